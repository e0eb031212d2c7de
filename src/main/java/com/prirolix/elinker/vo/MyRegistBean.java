/*
 * Verification-code response whose map object holds its own code, separate from the inherited
 * response code.
 */
package com.prirolix.elinker.vo;

/**
 * 获取验证码
 */
public class MyRegistBean extends BaseModel {

    private MapBean map;

    public MapBean getMap() {
        return map;
    }

    public static class MapBean {
        private String code;

        public String getCode() {
            return code;
        }
    }
}
