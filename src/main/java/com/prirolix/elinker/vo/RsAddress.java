/*
 * Delivery-address list response with code and msg inherited from BaseModel. Each address has a
 * string ID, receiver name, phone and address text, all read only.
 */
package com.prirolix.elinker.vo;

import java.util.List;

/**
 * 收货地址列表
 */
public class RsAddress extends BaseModel {

    private List<Address> data;

    public List<Address> getData() {
        return data;
    }

    public static class Address {
        private String ID;
        private String NAME;
        private String PHONE;
        private String ADDRESS;

        public String getID() {
            return ID;
        }

        public String getNAME() {
            return NAME;
        }

        public String getPHONE() {
            return PHONE;
        }

        public String getADDRESS() {
            return ADDRESS;
        }
    }
}
