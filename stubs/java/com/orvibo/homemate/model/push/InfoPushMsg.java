// Stand-in for the hub SDK: an info push message.
package com.orvibo.homemate.model.push;

public class InfoPushMsg {
    private final String text;

    public InfoPushMsg(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
