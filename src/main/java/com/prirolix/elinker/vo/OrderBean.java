/*
 * Outer holder for order data with no fields of its own. The nested DataBean carries one order's
 * customer, address, state, shop, total, order number and product lines, each read only through
 * getters.
 */
package com.prirolix.elinker.vo;

import java.util.List;

/**
 * 订单
 */
public class OrderBean {

    /**
     * 一个订单；state: NEW/WZF 待支付，CFN 已支付，CNL 已取消
     */
    public static class DataBean {
        private String customName;
        private String customPhone;
        private String address;
        /**
         * state is kept as the raw code string; nothing here maps it to a label.
         */
        private String state;
        private String shopName;
        private int shopId;
        private double totalVal;
        /**
         * orderNum is the order's string key, separate from the int shopId.
         */
        private String orderNum;
        private List<ProductBean> product;

        public String getCustomName() {
            return customName;
        }

        public String getCustomPhone() {
            return customPhone;
        }

        public String getAddress() {
            return address;
        }

        public String getState() {
            return state;
        }

        public String getShopName() {
            return shopName;
        }

        public int getShopId() {
            return shopId;
        }

        public double getTotalVal() {
            return totalVal;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public List<ProductBean> getProduct() {
            return product;
        }

        /**
         * Product lines here use price, where Data and Detail use val. No line total is computed
         * in this class, and totalVal is taken from the response as it stands.
         */
        public static class ProductBean {
            private int count;
            private double price;
            private int prodId;

            public int getCount() {
                return count;
            }

            public double getPrice() {
                return price;
            }

            public int getProdId() {
                return prodId;
            }
        }
    }
}
