/*
 * Holds the user's indoor units as a list in data, each an id and a display name, both read-only
 * Strings.
 */
package com.prirolix.elinker.vo;

import java.util.List;

/**
 * 我的室内机列表
 */
public class RsIndoorUnit extends BaseModel {

    private List<IndoorUnit> data;

    public List<IndoorUnit> getData() {
        return data;
    }

    public static class IndoorUnit {
        private String INDOORUNITID;
        private String NAME;

        public String getINDOORUNITID() {
            return INDOORUNITID;
        }

        public String getNAME() {
            return NAME;
        }
    }
}
