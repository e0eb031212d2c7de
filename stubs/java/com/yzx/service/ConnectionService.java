// Stand-in for the UCS VoIP SDK (com.yzx): 连接服务，启动即视为已连上 VoIP 平台
package com.yzx.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.yzx.api.UCSService;

public class ConnectionService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		UCSService.setConnected(true);
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
