/*
 * System message list response that has its own int status instead of BaseModel's code. Each item
 * has a title, a time and content.
 */
package com.prirolix.elinker.vo;

import java.util.List;

/**
 * 系统消息：status 0 成功
 */
public class BuisnessInfoBen {

    private int status;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String ctime;
        private String content;
        /**
         * expend is client-side list state that starts false; it is the only field with a setter.
         */
        private boolean expend;//是否展开

        public String getTitle() {
            return title;
        }

        public String getCtime() {
            return ctime;
        }

        public String getContent() {
            return content;
        }

        public boolean isExpend() {
            return expend;
        }

        public void setExpend(boolean expend) {
            this.expend = expend;
        }
    }
}
