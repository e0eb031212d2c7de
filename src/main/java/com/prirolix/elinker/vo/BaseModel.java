/*
 * Response base holding read-only code and msg strings that the response classes inherit.
 */
package com.prirolix.elinker.vo;

/**
 * 接口返回的公共部分：code "101" 为成功
 */
public class BaseModel {

	private String code;
	private String msg;

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}
}
