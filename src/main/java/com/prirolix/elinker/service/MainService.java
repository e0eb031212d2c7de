/*
 * Service that does no work; START_STICKY asks the system to recreate it after killing it, and
 * binding returns null.
 */
package com.prirolix.elinker.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 后台常驻服务
 */
public class MainService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
