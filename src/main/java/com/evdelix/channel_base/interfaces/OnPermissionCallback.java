/*
 * Callback with the same arguments as Activity.onRequestPermissionsResult, so a host can forward
 * that call unchanged.
 */
package com.evdelix.channel_base.interfaces;

/**
 * 权限请求结果回调
 */
public interface OnPermissionCallback {

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
