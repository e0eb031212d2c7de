// Stand-in for the hub SDK: one entry of a sensor's status history.
package com.orvibo.homemate.bo;

public class StatusRecord {
    private final String updateTimeString, text;

    public StatusRecord(String updateTimeString, String text) {
        this.updateTimeString = updateTimeString;
        this.text = text;
    }

    public String getUpdateTimeString() {
        return updateTimeString;
    }

    public String getText() {
        return text;
    }
}
