/*
 * Response listing the Bluetooth door devices the phone may open. Each device has a serial number,
 * MAC address, key, name and int type.
 */
package com.prirolix.elinker.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 手机能开的蓝牙门禁
 */
public class BlueToothDeviceBean extends BaseModel {

    private List<BlueToothDevice> data;

    public List<BlueToothDevice> getData() {
        return data;
    }

    /**
     * Serializable, so a device can travel in an Intent or Bundle. The class is static, so it
     * carries no outer instance.
     */
    public static class BlueToothDevice implements Serializable {
        private String devSn;
        private String devMac;
        private String eKey;
        private String devName;
        private int devType;

        public String getDevSn() {
            return devSn;
        }

        public String getDevMac() {
            return devMac;
        }

        public String getEKey() {
            return eKey;
        }

        public String getDevName() {
            return devName;
        }

        public int getDevType() {
            return devType;
        }
    }
}
