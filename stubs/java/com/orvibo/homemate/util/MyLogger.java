// Stand-in for the hub SDK: its logger, onto android.util.Log.
package com.orvibo.homemate.util;

import android.util.Log;

public class MyLogger {
    private static final String TAG = "MyLogger";
    private static final MyLogger LOGGER = new MyLogger();

    public static MyLogger jLog() {
        return LOGGER;
    }

    public void d(Object o) {
        Log.d(TAG, String.valueOf(o));
    }

    public void d() {
        Log.d(TAG, "");
    }

    public void i(String s) {
        Log.i(TAG, s);
    }
}
