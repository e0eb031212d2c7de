// Replacement for the banner library (com.youth.banner): 指示器样式
package com.youth.banner;

public class BannerConfig {
	/** 圆点指示器 */
	public static final int CIRCLE_INDICATOR = 1;
}
