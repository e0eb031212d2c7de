/*
 * Update-info response listing packages, each with a double version number and a download URL; a
 * double can hold fractional versions such as 1.5.
 */
package com.prirolix.elinker.vo;

import java.util.List;

/**
 * 版本更新（findUpdateInfo）
 */
public class NewAppUpdateBen extends BaseModel {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private double package_version_number;
        private String package_url;

        public double getPackage_version_number() {
            return package_version_number;
        }

        public String getPackage_url() {
            return package_url;
        }
    }
}
