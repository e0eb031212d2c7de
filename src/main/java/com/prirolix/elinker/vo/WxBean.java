/*
 * Parses payment data handed over from a web page. payData runs the text through
 * DataPaser.json2Bean and returns the inner data block, whose fields come from WxPayInfo.
 */
package com.prirolix.elinker.vo;

import com.prirolix.util.DataPaser;

/**
 * 网页传来的微信支付参数
 */
public class WxBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /** 网页传来的支付数据里的参数；数据为空、不是 json 或没有 data 时为 null */
    public static DataBean payData(String json) {
        WxBean wxBean = DataPaser.json2Bean(json, WxBean.class);
        return wxBean == null ? null : wxBean.getData();
    }

    public static class DataBean extends WxPayInfo {
    }
}
