/*
 * Login response whose data is one User record. It holds id, user name, mobile, real name, photo,
 * sex, birth date, education, job, signature and PTNADDUP, plus the house. Every field except
 * house is a string, and all are read only through getters.
 */
package com.prirolix.elinker.vo;

/**
 * 登录返回的用户信息，house 为已认证的房屋（没有为 null）
 */
public class LoginVo extends BaseModel {

    private User data;

    public User getData() {
        return data;
    }

    public static class User {
        /**
         * USERID is kept as a string, so it is compared as text rather than as a number.
         */
        private String USERID;
        private String USERNAME;
        private String MOBILE;
        private String REALNAME;
        private String PHOTO;
        private String SEX;
        private String BIRTHDATE;
        private String EDUCATION;
        private String JOB;
        private String SIGNATURE;
        private String PTNADDUP;
        /**
         * house reuses RsHousing.House rather than a type of its own, so its shape follows that
         * class; it is the only non-string field of User.
         */
        private RsHousing.House house;

        public String getUSERID() {
            return USERID;
        }

        public String getUSERNAME() {
            return USERNAME;
        }

        public String getMOBILE() {
            return MOBILE;
        }

        public String getREALNAME() {
            return REALNAME;
        }

        public String getPHOTO() {
            return PHOTO;
        }

        public String getSEX() {
            return SEX;
        }

        public String getBIRTHDATE() {
            return BIRTHDATE;
        }

        public String getEDUCATION() {
            return EDUCATION;
        }

        public String getJOB() {
            return JOB;
        }

        public String getSIGNATURE() {
            return SIGNATURE;
        }

        public String getPTNADDUP() {
            return PTNADDUP;
        }

        public RsHousing.House getHouse() {
            return house;
        }
    }
}
