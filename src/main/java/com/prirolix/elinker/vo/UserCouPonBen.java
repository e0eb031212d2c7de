/*
 * Holds the coupon banner settings under map: a show flag, an image and a target URL, each a raw
 * String read through a getter.
 */
package com.prirolix.elinker.vo;

/**
 * 用户优惠券
 */
public class UserCouPonBen extends BaseModel {

    private MapBean map;

    public MapBean getMap() {
        return map;
    }

    public static class MapBean {
        private String couponHorizion;// "1" 显示
        private String couponImg;
        private String couponUrl;

        public String getCouponHorizion() {
            return couponHorizion;
        }

        public String getCouponImg() {
            return couponImg;
        }

        public String getCouponUrl() {
            return couponUrl;
        }
    }
}
