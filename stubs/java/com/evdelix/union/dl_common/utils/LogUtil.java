package com.evdelix.union.dl_common.utils;

import android.util.Log;

/**
 * Stand-in for the union SDK host's logger (the host is not served by any registry).
 */
public class LogUtil {

    private static final String TAG = "UnionSDK";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
