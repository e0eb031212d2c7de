/*
 * Carries one flag, set at construction, telling whether face registration succeeded.
 */
package com.prirolix.elinker.events;

/**
 * 人脸注册结果（RegisterActivity 发出）
 */
public class FaceCheckEvent {

	private boolean success;

	public FaceCheckEvent(boolean success) {
		this.success = success;
	}

	public boolean isSuccess() {
		return success;
	}
}
