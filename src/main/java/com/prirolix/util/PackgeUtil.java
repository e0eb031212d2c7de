/*
 * Opens the system installer for an apk through a FileProvider content URI, granting the installer
 * read access.
 */
package com.prirolix.util;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 安装 apk
 */
public class PackgeUtil {

	public static void install_apk(Context context, String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		// The authority must match the provider declared in the manifest, and the path must lie in
		// one of its configured folders, or getUriForFile throws.
		intent.setDataAndType(FileProvider.getUriForFile(context, "com.prirolix.elinker.fileProvider", new File(path)),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}
}
