package com.solraro.warehousechampions.apputils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 类功能：图片压缩
 */
public class CompressImageUtils {

	/** 压缩后图片的最长边（像素） */
	private static final int K_MAX_SIDE = 1280;

	/**
	 * 方法功能：把 srcPath 的图片缩到最长边不超过 1280 像素，以 quality 写成 JPEG 存到 destPath，
	 * 返回写出的文件路径；读写失败时返回原路径
	 */
	public static String compressImage(Context context, String srcPath, String destPath, int quality) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, options);
		int sample = 1;
		while (Math.max(options.outWidth, options.outHeight) / sample > K_MAX_SIDE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
		if (bitmap == null) {
			return srcPath;
		}
		File dest = new File(destPath);
		if (dest.getParentFile() != null) {
			dest.getParentFile().mkdirs();
		}
		try {
			FileOutputStream out = new FileOutputStream(dest);
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			out.flush();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			return srcPath;
		} finally {
			bitmap.recycle();
		}
		return destPath;
	}
}
