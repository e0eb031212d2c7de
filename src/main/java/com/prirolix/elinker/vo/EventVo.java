/*
 * Immutable event pair: a string key and an untyped info payload, both fixed in the constructor.
 */
package com.prirolix.elinker.vo;

/**
 * EventBus 事件：key 区分事件，info 为附带内容
 */
public class EventVo {

	private String key;
	private Object info;

	public EventVo(String key, Object info) {
		this.key = key;
		this.info = info;
	}

	public String getKey() {
		return key;
	}

	public Object getInfo() {
		return info;
	}
}
