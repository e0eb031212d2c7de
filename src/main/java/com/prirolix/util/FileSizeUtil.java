/*
 * Gives a file's byte count and formats it in steps of 1024.
 */
package com.prirolix.util;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 文件大小
 */
public class FileSizeUtil {

	/** 文件字节数，不存在为 0 */
	public static long getFileSize(File file) {
		return file != null && file.isFile() ? file.length() : 0;
	}

	/** 转成 B/KB/MB/GB */
	public static String FormetFileSize(long size) {
		// "#.00" keeps two decimals; for example 1536 becomes 1.50KB and 1048576 becomes 1.00MB.
		// Below 1024 bytes, no decimals are shown.
		DecimalFormat df = new DecimalFormat("#.00");
		if (size < 1024) {
			return size + "B";
		} else if (size < 1048576) {
			return df.format(size / 1024.0) + "KB";
		} else if (size < 1073741824) {
			return df.format(size / 1048576.0) + "MB";
		}
		return df.format(size / 1073741824.0) + "GB";
	}
}
