/*
 * Holds a wallet's history as two lists. addWalletdetailList holds top-ups, each with an order id,
 * a time text and an amount. expendWalletList holds spending, each an order id with its products
 * and their total prices. Amounts are doubles, so sums can show binary rounding; for example 0.1 +
 * 0.2 gives 0.30000000000000004.
 */
package com.prirolix.elinker.vo;

import java.util.List;

/**
 * 钱包明细：充值记录和消费记录
 */
public class WalletDetail {

    private List<AddWalletdetailListBean> addWalletdetailList;
    private List<ExpendWalletListBean> expendWalletList;

    public List<AddWalletdetailListBean> getAddWalletdetailList() {
        return addWalletdetailList;
    }

    public List<ExpendWalletListBean> getExpendWalletList() {
        return expendWalletList;
    }

    public static class AddWalletdetailListBean {
        private String c_orderid;
        private String c_ctime;
        private double c_number;

        public String getC_orderid() {
            return c_orderid;
        }

        public String getC_ctime() {
            return c_ctime;
        }

        public double getC_number() {
            return c_number;
        }
    }

    /**
     * One spending order may list several products. An order's total is not kept as a field and
     * must be summed from each total_price.
     */
    public static class ExpendWalletListBean {
        private String orderid;
        private List<ProductBean> product;

        public String getOrderid() {
            return orderid;
        }

        public List<ProductBean> getProduct() {
            return product;
        }

        public static class ProductBean {
            private String prodName;
            private double total_price;

            public String getProdName() {
                return prodName;
            }

            public double getTotal_price() {
                return total_price;
            }
        }
    }
}
