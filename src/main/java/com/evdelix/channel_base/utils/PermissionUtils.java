/*
 * Requests permissions with a fixed request code and keeps the caller's callback in a static
 * field. The host is expected to hand its permission result to that callback.
 */
package com.evdelix.channel_base.utils;

import android.app.Activity;

import com.evdelix.channel_base.interfaces.OnPermissionCallback;

public class PermissionUtils {

    public static final int REQUEST_CODE = 262626;

    /**
     * 宿主把 onRequestPermissionsResult 转给它
     */
    public static OnPermissionCallback mPermissionCallback;

    public static void requestPermissions(Activity activity, String[] permissions, OnPermissionCallback callback) {
        // Stored before the request is made, so the callback is in place whatever path the result
        // takes back to the host.
        mPermissionCallback = callback;
        activity.requestPermissions(permissions, REQUEST_CODE);
    }
}
