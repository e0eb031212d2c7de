package com.prirolix.elinker.base;

//Activity 用来接收请求的数据
public interface HttpListener {
	/**
	 * @param response
	 *            返回的内容，请求失败时为null
	 * @param type
	 *            请求的标识
	 */
	public void OnResponse(String response,int type);
}
