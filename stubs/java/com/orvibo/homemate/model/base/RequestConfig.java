// Stand-in for the hub SDK: request options of a reconnect.
package com.orvibo.homemate.model.base;

public class RequestConfig {
    public int state, type, target;
}
