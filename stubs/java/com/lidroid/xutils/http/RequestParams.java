// Replacement for xUtils 2 (com.lidroid.xutils): 请求参数（表单字段与文件）
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

	/** 表单字段，按加入顺序 */
	public final List<String[]> bodyParams = new ArrayList<>();
	/** 文件字段：名字、文件、类型 */
	public final List<Object[]> fileParams = new ArrayList<>();

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new String[]{name, value});
	}

	public void addBodyParameter(String name, File file, String mimeType) {
		fileParams.add(new Object[]{name, file, mimeType});
	}
}
