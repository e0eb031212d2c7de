/*
 * Helpers for the smart home screens.
 */
package com.prirolix.elinker.wisdomhome;

import android.content.Context;
import android.widget.Toast;

import com.orvibo.homemate.bo.QRCode;
import com.orvibo.homemate.dao.QRCodeDao;

/**
 * 描述：智能家居页面的小工具
 */
public class Utils {

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/** 扫到的编号在二维码表里的记录；编号不是数字或表里没有时为 null */
	public static QRCode findQRCode(QRCodeDao qrCodeDao, String code) {
		// Only 1 to 9 digits pass, so Integer.valueOf cannot overflow. For example "12345" is
		// looked up, while "12a" or a 10-digit code gives null. A null code throws.
		return code.matches("\\d{1,9}") ? qrCodeDao.selQRCode(Integer.valueOf(code)) : null;
	}
}
