/*
 * Response listing property department names with their phone numbers, both strings, plus the
 * inherited code and msg.
 */
package com.prirolix.elinker.vo;

import java.util.List;

/**
 * 物业各部门电话
 */
public class RsContact extends BaseModel {

	private List<Contact> data;

	public List<Contact> getData() {
		return data;
	}

	public static class Contact {
		private String DEPARTMENT;
		private String TEL;

		public String getDEPARTMENT() {
			return DEPARTMENT;
		}

		public String getTEL() {
			return TEL;
		}
	}
}
