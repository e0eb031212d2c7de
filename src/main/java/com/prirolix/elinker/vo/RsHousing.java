/*
 * Holds the user's houses as a list in data. Each House carries ids and numbers for community,
 * block, cell and unit, a combined address text and a service phone, all read-only Strings that
 * only reflection, such as a JSON parser, can fill.
 */
package com.prirolix.elinker.vo;

import java.util.List;

/**
 * 我的房屋列表
 */
public class RsHousing extends BaseModel {

    private List<House> data;

    public List<House> getData() {
        return data;
    }

    /**
     * Unlike HouseLease this is not Serializable, so a House cannot be passed as a Serializable
     * extra as it stands.
     */
    public static class House {
        /**
         * All ids are kept as Strings, so compare them with equals and not as numbers; for example
         * "07" and "7" differ.
         */
        private String COMMUNITYID;
        private String COMMUNITYNAME;
        private String BLOCKID;
        private String BLOCKNO;
        private String CELLID;
        private String UNITID;
        private String UNITNO;
        private String OPERID;
        private String HOUSING;// 小区楼栋单元房号
        private String SERVICEPHONE;// 物业服务电话

        public String getCOMMUNITYID() {
            return COMMUNITYID;
        }

        public String getCOMMUNITYNAME() {
            return COMMUNITYNAME;
        }

        public String getBLOCKID() {
            return BLOCKID;
        }

        public String getBLOCKNO() {
            return BLOCKNO;
        }

        public String getCELLID() {
            return CELLID;
        }

        public String getUNITID() {
            return UNITID;
        }

        public String getUNITNO() {
            return UNITNO;
        }

        public String getOPERID() {
            return OPERID;
        }

        public String getHOUSING() {
            return HOUSING;
        }

        public String getSERVICEPHONE() {
            return SERVICEPHONE;
        }
    }
}
