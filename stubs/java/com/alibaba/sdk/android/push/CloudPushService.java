// Stand-in for the Aliyun push SDK (com.alibaba.sdk.android.push): 推送服务，记下绑定的别名
package com.alibaba.sdk.android.push;

import java.util.ArrayList;
import java.util.List;

public class CloudPushService {

	private final List<String> aliases = new ArrayList<>();

	public void addAlias(String alias, CommonCallback callback) {
		if (!aliases.contains(alias)) aliases.add(alias);
		callback.onSuccess(alias);
	}

	/** 已绑定的别名 */
	public List<String> getAliases() {
		return aliases;
	}
}
