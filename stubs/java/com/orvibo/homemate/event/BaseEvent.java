// Stand-in for the hub SDK: the result of a call (0 = success).
package com.orvibo.homemate.event;

public class BaseEvent {
    private final int result;

    public BaseEvent(int result) {
        this.result = result;
    }

    public int getResult() {
        return result;
    }

    public boolean isSuccess() {
        return result == 0;
    }

    public int getBaseResult() {
        return result;
    }
}
