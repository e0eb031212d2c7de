/*
 * My-cars response: a list of plate numbers, each with a lock status string. It has no code or msg
 * because it does not extend BaseModel.
 */
package com.prirolix.elinker.vo;

import java.util.List;

/**
 * 我的车辆：status "1" 未锁，"0" 已锁
 */
public class CarList {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String car_number;
        private String status;

        public String getCar_number() {
            return car_number;
        }

        public String getStatus() {
            return status;
        }
    }
}
