/*
 * Each level of the area hierarchy comes back as the same flat list of string ID and NAME pairs.
 */
package com.prirolix.elinker.vo;

import java.util.List;

/**
 * 小区、楼栋、单元、房号列表
 */
public class RsArea extends BaseModel {

    private List<Area> data;

    public List<Area> getData() {
        return data;
    }

    public static class Area {
        private String ID;
        private String NAME;

        public String getID() {
            return ID;
        }

        public String getNAME() {
            return NAME;
        }
    }
}
