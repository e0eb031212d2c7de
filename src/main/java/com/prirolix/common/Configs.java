/*
 * Static settings: the board type, which defaults to APP, and the home pop-up ad image and link,
 * which start empty.
 */
package com.prirolix.common;

import com.prirolix.util.MainBoardType;

/**
 * 全局配置
 */
public class Configs {

	public static MainBoardType BOARDTYPE = MainBoardType.APP;
	/** 首页弹出广告的图片和链接 */
	public static String AD_IMG_URL = "";
	public static String AD_IMG_CLICK_URL = "";
}
