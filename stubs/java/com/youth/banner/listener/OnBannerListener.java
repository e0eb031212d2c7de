// Replacement for the banner library (com.youth.banner): 图片点击
package com.youth.banner.listener;

public interface OnBannerListener {
	void OnBannerClick(int position);
}
