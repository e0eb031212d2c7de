// Stand-in for the UCS VoIP SDK (com.yzxtcp): 登录结果原因
package com.yzxtcp.data;

public class UcsReason {
}
