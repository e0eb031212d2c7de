/*
 * Holds the seven values a WeChat app payment needs, with getters only. Subclasses add nothing.
 * The field names are the JSON keys that Gson matches when WxBean parses them, so renaming a field
 * changes which key fills it.
 */
package com.prirolix.elinker.vo;

/**
 * 微信支付所需的参数（服务器预下单后返回）
 */
public class WxPayInfo {

    private String appId;
    private String partnerId;
    private String prepayId;
    private String nonceStr;
    private String timeStamp;
    private String packageValue;
    private String sign;

    public String getAppId() {
        return appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getSign() {
        return sign;
    }
}
