// Stand-in for the Aliyun push SDK (com.alibaba.sdk.android.push): 取推送服务（单例）
package com.alibaba.sdk.android.push.noonesdk;

import com.alibaba.sdk.android.push.CloudPushService;

public class PushServiceFactory {

	private static final CloudPushService SERVICE = new CloudPushService();

	public static CloudPushService getCloudPushService() {
		return SERVICE;
	}
}
