// Stand-in for the Intelligoo Bluetooth door SDK (com.intelligoo.sdk): 回调接口
package com.intelligoo.sdk;

import android.os.Bundle;

public class LibInterface {
	public interface ManagerCallback {
		void setResult(int result, Bundle bundle);
	}
}
