/*
 * Reuses the FeedbackList screen for repair reports by returning a different title and two trouble
 * endpoints from urls().
 */
package com.prirolix.elinker;

import com.prirolix.elinker.base.Http;

/**
 * 维修申报：与投诉建议同一界面，用报修接口
 */
public class MaintainList extends FeedbackList {

    @Override
    protected String[] urls() {
        return new String[]{"维修申报", Http.GETMYTROUBLE, Http.ADDTROUBLE};
    }
}
