/*
 * Computes MD5 digests of text or files and writes them as lowercase hex. toHex gives two
 * characters per byte, so a 16-byte digest becomes 32 characters.
 */
package com.prirolix.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * MD5 工具
 */
public class MD5Util {

	/** 字符串的 MD5（32位小写） */
	public static String MD5Encode(String origin) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// Text is hashed as UTF-8; a null origin throws inside the try and yields null.
			return toHex(md.digest(origin.getBytes("UTF-8")));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 文件的 MD5，出错返回 null */
	public static String getFileMD5(File file) {
		if (file == null || !file.isFile()) {
			return null;
		}
		try (InputStream in = new FileInputStream(file)) {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] buffer = new byte[8192];
			int len;
			// The file is read in 8 KB chunks, so a large file is never held in memory whole.
			while ((len = in.read(buffer)) != -1) {
				md.update(buffer, 0, len);
			}
			return toHex(md.digest());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
