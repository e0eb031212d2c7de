/*
 * Version-check response: a single data object carrying the block type, the update flag, an
 * integer version and the download URL, with code and msg inherited from BaseModel. All fields are
 * read only through getters.
 */
package com.prirolix.elinker.vo;

/**
 * 新版本检查（checkversion）
 */
public class ApkUpdataVo extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int mainblocktype;
        private int updateFlag;// 2 强制更新
        private int version;
        private String downLoadUrl;

        public int getMainblocktype() {
            return mainblocktype;
        }

        public int getUpdateFlag() {
            return updateFlag;
        }

        public int getVersion() {
            return version;
        }

        public String getDownLoadUrl() {
            return downLoadUrl;
        }
    }
}
