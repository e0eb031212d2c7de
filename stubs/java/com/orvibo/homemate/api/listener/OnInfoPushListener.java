// Stand-in for the hub SDK: listener of info pushes.
package com.orvibo.homemate.api.listener;

import com.orvibo.homemate.model.push.InfoPushMsg;

public interface OnInfoPushListener {
    void onInfoPush(InfoPushMsg msg);
}
