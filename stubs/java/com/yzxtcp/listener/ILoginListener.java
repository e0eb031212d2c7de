// Stand-in for the UCS VoIP SDK (com.yzxtcp): 登录监听
package com.yzxtcp.listener;

import com.yzxtcp.data.UcsReason;

public interface ILoginListener {
	void onLogin(UcsReason reason);
}
