/*
 * Shrinks an image file in two decode passes. The first pass reads only the dimensions to pick a
 * power-of-two sample size; the second decodes the reduced bitmap, which is then written as JPEG
 * to the destination. The caller always gets a usable path, which falls back to the source
 * whenever decoding or writing fails.
 */
package com.solraro.warehousechampions.apputils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;

/**
 * 类功能：图片压缩。按尺寸缩小（长边不超过 K_MAX_SIDE 像素）后存为 JPEG
 */
public class CompressImageUtils {

	private static final int K_MAX_SIDE = 1280;

	/**
	 * 方法功能：把 srcPath 的图片压缩后写到 destPath，返回压缩后文件的路径；不能压缩时返回 srcPath
	 */
	public static String compressImage(Context context, String srcPath, String destPath, int quality) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, options);
		int side = Math.max(options.outWidth, options.outHeight);
		options.inSampleSize = 1;
		// Doubles the sample size until the longer side fits: a 4000-pixel side tries 4000, then
		// 2000, then 1000, and stops at a sample size of 4.
		while (side / options.inSampleSize > K_MAX_SIDE) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
		if (bitmap == null) {
			return srcPath;
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(destPath);
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			return destPath;
		} catch (Exception e) {
			e.printStackTrace();
			return srcPath;
		} finally {
			// The bitmap is recycled on every exit path, whether or not it was written.
			bitmap.recycle();
			try {
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
