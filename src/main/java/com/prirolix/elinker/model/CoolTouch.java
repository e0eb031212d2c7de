package com.prirolix.elinker.model;

/**
 * 描述：酷控云的数据
 */
public class CoolTouch {

	public static class AccessToken {
	}
}
