// Stand-in for the hub SDK: product facts by model.
package com.orvibo.homemate.core.product;

public class ProductManage {

    /** 带云台的摄像头型号含 PTZ */
    public static boolean isCradleCamera(String model) {
        return model != null && model.contains("PTZ");
    }
}
