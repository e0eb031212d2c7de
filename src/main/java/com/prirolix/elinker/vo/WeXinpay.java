/*
 * Wraps a pre-order reply whose pay parameters sit under sAppWinXinPayResVO. Unlike
 * SAppWinXinPayVO, it does not extend BaseModel.
 */
package com.prirolix.elinker.vo;

/**
 * 月租车缴费的预下单返回
 */
public class WeXinpay {

    private SAppWinXinPayResVOBean sAppWinXinPayResVO;

    public SAppWinXinPayResVOBean getSAppWinXinPayResVO() {
        return sAppWinXinPayResVO;
    }

    public static class SAppWinXinPayResVOBean extends WxPayInfo {
    }
}
