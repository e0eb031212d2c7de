/*
 * Holds the user's key list in data. Each UsersKeys names a lock and keeps its MAC text, a type
 * code and an online code, all as raw Strings.
 */
package com.prirolix.elinker.vo;

import java.util.List;

/**
 * 我的钥匙列表
 */
public class RsUsersKeysListResultVO extends BaseModel {

	private List<UsersKeys> data;

	public List<UsersKeys> getData() {
		return data;
	}

	public static class UsersKeys {
		private String LOCKNAME;
		private String LOCKMAC;
		private String LOCKTYPE;// W 为远程开门
		private String GAP;// T 为在线

		public String getLOCKNAME() {
			return LOCKNAME;
		}

		public String getLOCKMAC() {
			return LOCKMAC;
		}

		public String getLOCKTYPE() {
			return LOCKTYPE;
		}

		public String getGAP() {
			return GAP;
		}
	}
}
