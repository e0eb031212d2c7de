/*
 * Temporary-parking prepay response whose data adds nothing to WxPayInfo.
 */
package com.prirolix.elinker.vo;

/**
 * 临时停车缴费的预下单返回
 */
public class NewTemParking {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean extends WxPayInfo {
    }
}
