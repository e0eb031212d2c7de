/*
 * Application subclass that stores itself as a static context at startup and sets up the OSS
 * manager and the image loader. Static fields and getters give access to the context, the screen
 * size and the smart-home account.
 */
package com.prirolix.app;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.prirolix.oss.OssManager;
import com.videogo.openapi.EZOpenSDK;

/**
 * 应用入口：全局上下文、屏幕尺寸、智能家居账号
 */
public class App extends Application {

	public static Context applicationContext;
	public static int screenHeight;
	public static int screenWidth;
	/** 智能家居云的账号和密码 */
	public static String userName;
	public static String password;
	/** 上次开过的蓝牙门禁 */
	public String lastMac;

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned before the two init calls, so getContext returns this instance from here on.
		applicationContext = this;
		OssManager.getInstance().init(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public static Context getContext() {
		return applicationContext;
	}

	/** 摄像头云的会话 */
	public static EZOpenSDK getOpenSDK() {
		return EZOpenSDK.getInstance();
	}

	/** 蓝牙打开后重新开始查找门禁 */
	public void initBle() {
		// Only clears lastMac; no search is started here.
		lastMac = null;
	}
}
