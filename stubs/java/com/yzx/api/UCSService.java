// Stand-in for the UCS VoIP SDK (com.yzx): 连接状态（ConnectionService 启动后为已连接）与呼叫（在线的号码由 setOnline 告知）
package com.yzx.api;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class UCSService {

	/** 在线的用户（号码），由 setOnline 告知 */
	private static final Set<String> ONLINE = Collections.synchronizedSet(new HashSet<String>());

	private static volatile boolean connected;

	public static boolean isConnected() {
		return connected;
	}

	/** 由 ConnectionService 设置 */
	public static void setConnected(boolean isConnected) {
		connected = isConnected;
	}

	public static void setOnline(String number, boolean online) {
		if (online) ONLINE.add(number); else ONLINE.remove(number);
	}

	/** 呼叫一个号码：对方在线即接通（true），否则 false */
	public static boolean dial(String number) {
		return ONLINE.contains(number);
	}
}
