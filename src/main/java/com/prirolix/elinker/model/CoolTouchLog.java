/*
 * Holds an alarm-log reply: a result code and a list of entries, each with a device image, device
 * name, description and time text. The fields are only read through getters, and nothing here sets
 * them.
 */
package com.prirolix.elinker.model;

import java.util.List;

/**
 * 描述：设备报警记录
 */
public class CoolTouchLog {

	private String code;
	private List<LogsBean> logs;

	public String getCode() {
		return code;
	}

	public List<LogsBean> getLogs() {
		return logs;
	}

	public static class LogsBean {
		private String device_image;
		private String device_name;
		private String description;
		private String at;

		public String getDevice_image() {
			return device_image;
		}

		public String getDevice_name() {
			return device_name;
		}

		public String getDescription() {
			return description;
		}

		public String getAt() {
			return at;
		}
	}
}
