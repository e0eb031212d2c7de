package com.prirolix.util;

import android.util.Base64;

/**
 * 门禁二维码：Base64 编码的 10 个字节，
 * 第 1 字节 0xD0 表示门禁码，接着 6 字节门禁 MAC，最后 3 字节为 6 位数字密码（BCD）
 */
public class ZXingPaswUtil {

	/** 二维码内容转成十六进制串，不是 Base64 时返回 null */
	public static String decrypt(String code) {
		try {
			byte[] bytes = Base64.decode(code.trim(), Base64.DEFAULT);
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				sb.append(String.format("%02X", b & 0xFF));
			}
			return sb.toString();
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	private static boolean isDoorCode(String hex) {
		return hex != null && hex.length() == 20 && hex.startsWith("D0");
	}

	/** 门禁 MAC（12 位十六进制），不是门禁码时返回 null */
	public static String getMac(String hex) {
		return isDoorCode(hex) ? hex.substring(2, 14) : null;
	}

	/** 开门密码，不是门禁码时返回 null */
	public static String getPasw(String hex) {
		if (!isDoorCode(hex) || !hex.substring(14).matches("\\d{6}")) {
			return null;
		}
		return hex.substring(14);
	}
}
