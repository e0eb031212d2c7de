/*
 * Order request that pairs one Master with its Detail list. Both are stored and returned by
 * reference through plain accessors.
 */
package com.prirolix.elinker.vo;

import java.util.List;

/**
 * 下单/支付的订单：主订单和商品明细
 */
public class OrderRequest {

    private Master master;
    private List<Detail> detail;

    public Master getMaster() {
        return master;
    }

    public void setMaster(Master master) {
        this.master = master;
    }

    public List<Detail> getDetail() {
        return detail;
    }

    public void setDetail(List<Detail> detail) {
        this.detail = detail;
    }
}
