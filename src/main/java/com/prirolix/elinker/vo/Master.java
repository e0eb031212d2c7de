/*
 * Write-only main order record: every field has a setter and none has a getter, so its values
 * leave the object only through reflection or serialization. It holds the delivery and customer
 * details, remarks, shop, totals, operation type, platform, pay type, order number and state.
 */
package com.prirolix.elinker.vo;

/**
 * 主订单
 */
public class Master {

    private String address;
    private int customId;
    private String customName;
    private String customPhone;
    private String remarks;
    private int shopId;
    /**
     * totalNum and totalVal are set separately from the detail lines, and nothing here checks that
     * they agree with them.
     */
    private int totalNum;
    private double totalVal;
    private int OPERTYPE;//1 新增
    private int platForm;//1 Android
    private String payType;//W 微信
    /**
     * ORDERNO and STATE stay null, and the int fields stay 0, until their setters run.
     */
    private String ORDERNO;
    private String STATE;

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCustomId(int customId) {
        this.customId = customId;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    public void setCustomPhone(String customPhone) {
        this.customPhone = customPhone;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public void setTotalVal(double totalVal) {
        this.totalVal = totalVal;
    }

    public void setOPERTYPE(int OPERTYPE) {
        this.OPERTYPE = OPERTYPE;
    }

    public void setPlatForm(int platForm) {
        this.platForm = platForm;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setORDERNO(String ORDERNO) {
        this.ORDERNO = ORDERNO;
    }

    public void setSTATE(String STATE) {
        this.STATE = STATE;
    }
}
