// Stand-in for the hub SDK: result callbacks of the api calls.
package com.orvibo.homemate.api.listener;

import com.orvibo.homemate.event.BaseEvent;

public interface BaseResultListener {
    void onResultReturn(BaseEvent event);

    interface DataListener {
        void onResultReturn(BaseEvent event, Object data);
    }

    interface DataListListener {
        void onResultReturn(BaseEvent event, Object[] datas);
    }
}
