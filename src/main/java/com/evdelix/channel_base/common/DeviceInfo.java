/*
 * Collects device and app facts once in init and hands out copies of them as the extra data sent
 * with requests. init must run first, because it stores the application context that getAppName
 * and the version getters use. init replaces the whole map in one assignment. getExtraData returns
 * a fresh HashMap each time, so callers can add their own keys without changing the shared one.
 */
package com.evdelix.channel_base.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.evdelix.channel_base.constants.ChannelConstants;
import com.evdelix.channel_base.constants.UnionCode;

import java.util.HashMap;
import java.util.TimeZone;

/**
 * 设备信息, 每次请求作为 extra_data / device 上报
 */
public class DeviceInfo {

    private static DeviceInfo instance = new DeviceInfo();

    private Context mContext;
    private HashMap<String, Object> extraData = new HashMap<>();

    private DeviceInfo() {
    }

    public static DeviceInfo getInstance() {
        return instance;
    }

    /**
     * Keeps the application context, not the passed one, so a short-lived Activity is not held.
     * Screen sizes are stored as strings, for example "1080" for a width of 1080 pixels.
     */
    public void init(Context context) {
        mContext = context.getApplicationContext();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        HashMap<String, Object> data = new HashMap<>();
        data.put(UnionCode.ServerParams.MODEL, Build.MODEL);
        data.put(UnionCode.ServerParams.BRAND, Build.BRAND);
        data.put(UnionCode.ServerParams.DEVICE_NAME, Build.DEVICE);
        data.put(UnionCode.ServerParams.OS_VER, Build.VERSION.RELEASE);
        data.put(UnionCode.ServerParams.OS_TYPE, "android");
        data.put(UnionCode.ServerParams.SCREEN_WIDTH, String.valueOf(metrics.widthPixels));
        data.put(UnionCode.ServerParams.SCREEN_HEIGHT, String.valueOf(metrics.heightPixels));
        data.put(UnionCode.ServerParams.ANDROID_ID, Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        data.put(UnionCode.ServerParams.SDK_VER, ChannelConstants.VERSION);
        data.put(UnionCode.ServerParams.PACKAGE_NAME, context.getPackageName());
        extraData = data;
    }

    /**
     * A copy: changing the returned map never alters the stored data.
     */
    public HashMap<String, Object> getExtraData() {
        return new HashMap<>(extraData);
    }

    public static String getCurrentTimeZone() {
        return TimeZone.getDefault().getID();
    }

    /**
     * Needs init to have run first; before that mContext is null.
     */
    public String getAppName() {
        PackageManager pm = mContext.getPackageManager();
        return mContext.getApplicationInfo().loadLabel(pm).toString();
    }

    /**
     * Falls back to 0, and getVersionName to "", when the package lookup fails.
     */
    public int getVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? 0 : info.versionCode;
    }

    public String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null ? "" : info.versionName;
    }

    private PackageInfo getPackageInfo() {
        try {
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
