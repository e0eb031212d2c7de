/*
 * Order submitted from the shop web page. It holds the delivery address, customer name and phone,
 * item count, total value and the product lines, all read only through getters.
 */
package com.prirolix.elinker.vo;

import java.util.List;

/**
 * 商城网页提交的订单
 */
public class Data {

    private String address;
    private String customName;
    private String customPhone;
    private int totalNum;
    private double totalVal;
    private List<ProductBean> product;

    public String getAddress() {
        return address;
    }

    public String getCustomName() {
        return customName;
    }

    public String getCustomPhone() {
        return customPhone;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public double getTotalVal() {
        return totalVal;
    }

    public List<ProductBean> getProduct() {
        return product;
    }

    /**
     * Each product line has a count, a product id and a value, the same three fields as Detail,
     * but here they can only be read.
     */
    public static class ProductBean {
        private int count;
        private int prodId;
        private double val;

        public int getCount() {
            return count;
        }

        public int getProdId() {
            return prodId;
        }

        public double getVal() {
            return val;
        }
    }
}
