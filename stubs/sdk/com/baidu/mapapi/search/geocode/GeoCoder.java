/*
 * Runs each reverse geocode as a blocking HTTP GET on a new thread and reads the reply's
 * result.location and addressComponent. A nonzero or missing status gives RESULT_NOT_FOUND. Any
 * thrown exception, including one from a malformed reply, gives NETWORK_ERROR.
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the Baidu map SDK (not available): reverse geocoding. It asks the map service's
 * geocoding web address ({@link #URL}, answered in tests by the server replacement's place table)
 * on a worker thread and hands the answer to the listener on the main thread.
 */
public class GeoCoder {

	static final String URL = "http://api.map.baidu.com/geocoder/v2/?output=json&location=";

	private OnGetGeoCoderResultListener mListener;
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		mListener = listener;
	}

	public void destroy() {
		mListener = null;
	}

	public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final ReverseGeoCodeResult result = ask(option.location);
				mMainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (mListener != null) {
							mListener.onGetReverseGeoCodeResult(result);
						}
					}
				});
			}
		}).start();
		return true;
	}

	private static ReverseGeoCodeResult ask(LatLng point) {
		ReverseGeoCodeResult result = new ReverseGeoCodeResult();
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(URL + point.latitude + "," + point.longitude).openConnection();
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				body.write(buffer, 0, n);
			}
			in.close();
			JSONObject reply = new JSONObject(body.toString("UTF-8"));
			if (reply.optInt("status", -1) != 0) {
				result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
				return result;
			}
			JSONObject found = reply.getJSONObject("result");
			JSONObject location = found.getJSONObject("location");
			result.location = new LatLng(location.getDouble("lat"), location.getDouble("lng"));
			JSONObject parts = found.getJSONObject("addressComponent");
			result.address.province = parts.optString("province");
			result.address.city = parts.optString("city");
			result.address.district = parts.optString("district");
			result.address.street = parts.optString("street");
			result.address.streetNumber = parts.optString("street_number");
		} catch (Exception e) {
			result.error = SearchResult.ERRORNO.NETWORK_ERROR;
		}
		return result;
	}
}
