/*
 * Notice item with read-only title, creation date and remark strings, plus one settable boolean
 * that starts false.
 */
package com.prirolix.elinker.vo;

/**
 * 通知公告
 */
public class Msg {

	private String NOTICETITLE;
	private String CREDATE;
	private String REMARK;
	/** 列表中是否展开 */
	private boolean expend;

	public String getNOTICETITLE() {
		return NOTICETITLE;
	}

	public String getCREDATE() {
		return CREDATE;
	}

	public String getREMARK() {
		return REMARK;
	}

	public boolean isExpend() {
		return expend;
	}

	public void setExpend(boolean expend) {
		this.expend = expend;
	}
}
