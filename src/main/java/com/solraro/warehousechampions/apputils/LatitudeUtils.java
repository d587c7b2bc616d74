/*
 * Looks up coordinates for a text address with one blocking HTTP GET to a geocoding service, reads
 * the whole JSON reply, and extracts longitude and latitude. Every failure ends in a null result,
 * including a null address, network errors, a non-2xx status, a non-zero reply status and missing
 * fields.
 */
package com.solraro.warehousechampions.apputils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 地址解析：由文字地址查经纬度（百度地图的地理编码接口），须在工作线程调用
 */
public class LatitudeUtils {

	private static final String K_GEOCODER_URL = "http://api.map.baidu.com/geocoder/v2/?output=json&address=";

	/**
	 * 方法功能：查地址的经纬度，返回 "lng"、"lat"；查不到或网络出错时返回 null
	 */
	public static Map<String, Object> getGeocoderLatitude(String address) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(K_GEOCODER_URL
					+ URLEncoder.encode(address, "UTF-8")).openConnection();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try {
				InputStream in = connection.getInputStream();
				try {
					byte[] buffer = new byte[4096];
					for (int n; (n = in.read(buffer)) > 0;) {
						body.write(buffer, 0, n);
					}
				} finally {
					in.close();
				}
			} finally {
				connection.disconnect();
			}
			JSONObject reply = new JSONObject(body.toString("UTF-8"));
			// A missing status counts as -1, so only an explicit 0 is treated as success.
			if (reply.optInt("status", -1) != 0) {
				return null;
			}
			JSONObject location = reply.getJSONObject("result").getJSONObject("location");
			Map<String, Object> map = new HashMap<String, Object>();
			// Both values are stored as Double objects.
			map.put("lng", location.getDouble("lng"));
			map.put("lat", location.getDouble("lat"));
			return map;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
