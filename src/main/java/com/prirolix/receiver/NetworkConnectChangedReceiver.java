/*
 * Handles three network broadcasts. Wi-Fi state and Wi-Fi network changes are only logged. On a
 * general connectivity change it starts ConnectionService and sends the YZXLOGIIN broadcast, both
 * when a Wi-Fi or mobile network comes up and when the network is down or unavailable.
 */
package com.prirolix.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.wifi.WifiManager;
import android.os.Parcelable;
import android.util.Log;

import com.yzx.service.ConnectionService;

public class NetworkConnectChangedReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
			// Falls back to 0 when the extra is missing.
			int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
            Log.e("TAG", "wifiState:" + wifiState);
		}
		
		if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
			Parcelable parcelableExtra = intent
			.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
			if (null != parcelableExtra) {
				NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
				State state = networkInfo.getState();
				boolean isConnected = state == State.CONNECTED;
				Log.e("TAG", "isConnected:" + isConnected);
			}
		}
		
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
			NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
	        if(networkInfo != null){
	            // A connected network of any other type, such as ethernet, matches neither branch
	            // and triggers nothing.
	            if(NetworkInfo.State.CONNECTED == networkInfo.getState() && networkInfo.isAvailable()){
	            	if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI
	                        || networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
	            		Log.i("TAG", getConnectionType(networkInfo.getType()) + "连上");
	            		context.startService(new Intent(context,
	    						ConnectionService.class));
	    				context.sendBroadcast(new Intent("YZXLOGIIN"));
					}
	            }else{
	            	// Same service start and broadcast as on connect, so both losing and gaining a
	            	// network trigger them.
	            	context.startService(new Intent(context,
							ConnectionService.class));
					context.sendBroadcast(new Intent("YZXLOGIIN"));
	            	Log.i("TAG", getConnectionType(networkInfo.getType()) + "断开");
	            }
	        }
		}
	}
	/**
	 * 网络类型名称
	 */
	private String getConnectionType(int type) {
		// Other network types give an empty name, so the log line shows only the status word.
		String connType = "";
		if (type == ConnectivityManager.TYPE_MOBILE) {
			connType = "移动网络";
		} else if (type == ConnectivityManager.TYPE_WIFI) {
			connType = "WIFI网络";
		}
		return connType;
	}
}
