/*
 * Wraps the notice list: data holds one Msg per notice, read through getData.
 */
package com.prirolix.elinker.vo;

import java.util.List;

/**
 * 通知公告列表
 */
public class RsMsg extends BaseModel {

	private List<Msg> data;

	public List<Msg> getData() {
		return data;
	}
}
