/*
 * Parking payment history; each entry holds a pay type, amount, car number and completion time.
 */
package com.prirolix.elinker.vo;

import java.util.List;

/**
 * 停车缴费记录：amount 单位为分，payType "2" 为充值缴费
 */
public class ParkListBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String payType;
        /**
         * amount is a double in cents, so 1500 means 15.00 once divided by 100.
         */
        private double amount;
        private String carNo;
        private String payCompleteTime;

        public String getPayType() {
            return payType;
        }

        public double getAmount() {
            return amount;
        }

        public String getCarNo() {
            return carNo;
        }

        public String getPayCompleteTime() {
            return payCompleteTime;
        }
    }
}
