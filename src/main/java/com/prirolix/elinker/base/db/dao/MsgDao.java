/*
 * Takes a context at construction and holds no state or queries.
 */
package com.prirolix.elinker.base.db.dao;

import android.content.Context;

/**
 * 本地消息（启动时创建）
 */
public class MsgDao {

	public MsgDao(Context context) {
	}
}
