/*
 * Door-open history response with code and msg inherited from BaseModel. Each record holds the
 * lock name, open type and open time as strings.
 */
package com.prirolix.elinker.vo;

import java.util.List;

/**
 * 开门记录
 */
public class OpenDoorRecordBen extends BaseModel {

	private List<Record> data;

	public List<Record> getData() {
		return data;
	}

	public static class Record {
		private String LOCKNAME;
		private String OPENTYPE;// 远程开门 / 蓝牙开门
		private String OPENTIME;

		public String getLOCKNAME() {
			return LOCKNAME;
		}

		public String getOPENTYPE() {
			return OPENTYPE;
		}

		public String getOPENTIME() {
			return OPENTIME;
		}
	}
}
