/*
 * One product line of an order request with count, product id and value. All three can be set, but
 * only prodId can be read back.
 */
package com.prirolix.elinker.vo;

/**
 * 订单中的一种商品
 */
public class Detail {

    private int count;
    private int prodId;
    private double val;

    public void setCount(int count) {
        this.count = count;
    }

    public int getProdId() {
        return prodId;
    }

    public void setProdId(int prodId) {
        this.prodId = prodId;
    }

    public void setVal(double val) {
        this.val = val;
    }
}
