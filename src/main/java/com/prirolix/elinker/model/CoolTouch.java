/*
 * Groups an AccessToken type that has no fields or methods.
 */
package com.prirolix.elinker.model;

/**
 * 描述：CoolTouch 遥控云的令牌（智能家居页只声明了它）
 */
public class CoolTouch {

	public static class AccessToken {
	}
}
