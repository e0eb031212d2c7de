/*
 * Wraps a pre-order reply. The WeChat pay parameters sit under sAppWinXinPayResVO, whose class
 * adds nothing to WxPayInfo.
 */
package com.prirolix.elinker.vo;

/**
 * 预下单返回：code "101" 成功
 */
public class SAppWinXinPayVO extends BaseModel {

    private SAppWinXinPayResVO sAppWinXinPayResVO;

    public SAppWinXinPayResVO getsAppWinXinPayResVO() {
        return sAppWinXinPayResVO;
    }

    public static class SAppWinXinPayResVO extends WxPayInfo {
    }
}
