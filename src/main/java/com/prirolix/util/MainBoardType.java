/*
 * Four board kinds; the declaration order fixes ordinal() and values().
 */
package com.prirolix.util;

/**
 * 门禁主板类型
 */
public enum MainBoardType {
	XZY, ZY, ZXZL, APP
}
