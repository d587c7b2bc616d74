/*
 * Adds up file lengths recursively under a path and converts the total into a larger unit by
 * repeated division by 1024.
 */
package com.solraro.warehousechampions.apputils;

import java.io.File;

/**
 * 类功能：取得文件或文件夹的大小
 */
public class FileSizeUtil {

	/**
	 * 方法功能：文件或文件夹（含其下所有文件）的大小，按 sizeType 换算（1 字节，2 KB，3 MB，4 GB）；路径不存在时为 0
	 */
	public static double getFileOrFilesSize(String filePath, int sizeType) {
		double size = filePath == null ? 0 : getSize(new File(filePath));
		for (int i = 1; i < sizeType; i++) {
			// sizeType 3 divides twice, so 3145728 bytes give 3.0. A sizeType of 1 or less leaves
			// the value in bytes.
			size /= 1024;
		}
		return size;
	}

	private static long getSize(File file) {
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		// listFiles returns null for an unreadable directory, which then counts as 0.
		if (children != null) {
			for (File child : children) {
				size += getSize(child);
			}
		}
		return size;
	}
}
