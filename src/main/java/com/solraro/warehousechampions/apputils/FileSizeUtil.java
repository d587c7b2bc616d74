package com.solraro.warehousechampions.apputils;

import java.io.File;

/**
 * 类功能：文件大小
 */
public class FileSizeUtil {

	public static final int SIZETYPE_B = 1;
	public static final int SIZETYPE_KB = 2;
	public static final int SIZETYPE_MB = 3;
	public static final int SIZETYPE_GB = 4;

	/**
	 * 方法功能：文件或文件夹的大小，sizeType 1 为 B、2 为 KB、3 为 MB、4 为 GB；文件不存在时为 0
	 */
	public static double getFileOrFilesSize(String filePath, int sizeType) {
		long size = filePath == null ? 0 : getSize(new File(filePath));
		return size / Math.pow(1024, Math.max(sizeType, 1) - 1);
	}

	private static long getSize(File file) {
		if (file.isDirectory()) {
			long size = 0;
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					size += getSize(child);
				}
			}
			return size;
		}
		return file.exists() ? file.length() : 0;
	}
}
