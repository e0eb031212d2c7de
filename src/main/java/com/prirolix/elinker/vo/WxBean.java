package com.prirolix.elinker.vo;

/**
 * 网页传来的微信支付参数
 */
public class WxBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean extends WxPayInfo {
    }
}
