/*
 * Process-wide singleton that holds the application context and answers app id, app key, channel,
 * package, label and display questions for the rest of the SDK. initSdk must run with a non-null
 * context before the getters are used; it records a start time, sends an activation report, asking
 * for phone-state permission first on Android 6.0 and later, and then syncs a one-time record
 * guarded by a stored preference flag. App id and app key are read from manifest meta-data and
 * cached in static fields after the first successful read.
 */
package com.evdelix.channel_base.common;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.evdelix.channel_base.constants.ChannelConstants;
import com.evdelix.channel_base.constants.UnionCode;
import com.evdelix.channel_base.interfaces.OnPermissionCallback;
import com.evdelix.channel_base.interfaces.UnionCallBack;
import com.evdelix.channel_base.play.ChannelRepertory;
import com.evdelix.channel_base.utils.ChannelUtils;
import com.evdelix.channel_base.utils.LogUtil;
import com.evdelix.channel_base.utils.PermissionUtils;
import com.evdelix.channel_base.utils.PreferenceUtil;
import com.evdelix.channel_base.utils.TimeUtil;
import com.evdelix.channel_base.utils.XmlTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UnionSdkInfo {

    /**
     * Manifest meta-data keys read by getAppId and getAppKey.
     */
    private static final String XML_DL_APP_ID = "DL_APPID";
    private static final String XML_DL_APP_KEY = "DL_APPKEY";

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static UnionSdkInfo instance = new UnionSdkInfo(); // sdk工具类对象

    private UnionSdkInfo() {
    }

    public static UnionSdkInfo getInstance() {
        return instance;
    }

    /**
     * Set only by initSdk; once non-null it marks the SDK as initialised and later initSdk calls
     * are ignored.
     */
    private Context mContext;

    public void initSdk(Context context) {
        if (context == null) {
            LogUtil.e(getClass().getSimpleName() + ", context is null");
            return;
        }

        if (mContext == null) {
            // The start time is stored in seconds before anything else; ServiceInfo.getRole later
            // subtracts it to get online time.
            CacheManager.getInstance().initTime((int) (System.currentTimeMillis() / 1000));
            LogUtil.d(getClass().getSimpleName() + ", init common sdk info");
            // The application context is kept instead of the caller's so an Activity is not held,
            // and it must be set before initCfg, activate and the getters that read it.
            mContext = context.getApplicationContext();
            initCfg();
            //判断是否为6.0以上系统
            if (context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissionAndActivate(context);
            } else {
                activate();
            }
            // Runs right after activation is started, so in the permission path it may run before
            // activate is called.
            junhaiVipPayRecord();
            LogUtil.d(getClass().getSimpleName() + ", version: " + ChannelConstants.VERSION);
        } else {
            LogUtil.d("SdkInfo 只初始化一次, 忽略重复调用");
        }
    }

    /**
     * The context is cast to Activity when the permission is missing, so in that case callers must
     * pass an Activity. activate runs from the callback whatever the grant results are, so the
     * report is sent whether or not the user allows it.
     */
    private void requestPermissionAndActivate(Context context) {
        List<String> needRequestPermissionList = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            needRequestPermissionList.add(Manifest.permission.READ_PHONE_STATE);
            PermissionUtils.requestPermissions((Activity) context, new String[]{Manifest.permission.READ_PHONE_STATE}, new OnPermissionCallback() {
                @Override
                public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                    LogUtil.d("检查权限onRequestPermissionsResult");
                    activate();
                }
            });
        } else {
            activate();
        }
    }

    private static String appId;

    /**
     * Returns the cached static value when present, else reads DL_APPID from meta-data. Without a
     * context it returns null and caches nothing, so a later call can still succeed.
     * String.valueOf turns a missing key into the text null, which is then cached.
     */
    public String getAppId() {
        String cachedAppId = null;
        try {
            if (appId != null) {
                cachedAppId = appId;
            } else {
                if (mContext == null) {
                    LogUtil.e("context is null");
                    return null;
                }
                ApplicationInfo applicationInfo = mContext.getPackageManager()
                        .getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
                appId = String.valueOf(applicationInfo.metaData.get(XML_DL_APP_ID));
                cachedAppId = appId;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return cachedAppId;
    }

    private static String appKey;

    /**
     * Reads DL_APPKEY with getString and caches it; a lookup failure leaves it null so the next
     * call tries again. Unlike getAppId it has no context check, so initSdk must have run first.
     */
    public String getAppKey() {
        try {
            LogUtil.d("getAppKey.....................................");
            if (appKey == null) {
                ApplicationInfo applicationInfo = mContext.getPackageManager()
                        .getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
                appKey = applicationInfo.metaData.getString(XML_DL_APP_KEY);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            appKey = null;
        }
        return appKey;
    }

    private static String xmlChannel;

    /**
     * Not cached: every call asks ChannelUtils again with the stored context.
     */
    public String getUnionChannel() {
        return ChannelUtils.getChannel(mContext);
    }

    /**
     * 获取屏幕方向
     */
    public int getRotation() {
        // Returns one of the Surface.ROTATION_* constants for the default display.
        Display display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        return display.getRotation();
    }

    private String mPackageName;

    /**
     * Reads the label fresh on every call; returns null if the package lookup fails.
     */
    public String getAppName() {
        String packAppName = null;
        try {
            packAppName = mContext.getPackageManager()
                    .getPackageInfo(mContext.getPackageName(), 0)
                    .applicationInfo.loadLabel(mContext.getPackageManager()).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packAppName;
    }


    public String getPackageName() {
        // Cached in the instance after the first call.
        if (mPackageName == null) {
            mPackageName = mContext.getPackageName();
        }
        return mPackageName;
    }

    // 初始化渠道配置属性
    public void initCfg() {

    }

    /**
     * 激活
     */
    private void activate() {
        // The activation body nests app_data (app id, channel, action_type start and time) beside
        // the device extra_data; the outcome is only logged, with no retry.
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put(UnionCode.ServerParams.UNION_APP_ID, getAppId());
        dataMap.put(UnionCode.ServerParams.UNION_CHANNEL, getUnionChannel());
        dataMap.put(UnionCode.ServerParams.ACTION_TYPE, "start");
        dataMap.put(UnionCode.ServerParams.TIME, TimeUtil.unixTimeString());
        Map<String, Object> params = new HashMap<>();
        params.put(UnionCode.ServerParams.EXTRA_DATA, DeviceInfo.getInstance().getExtraData());
        params.put(UnionCode.ServerParams.APP_DATA, dataMap);
        ChannelRepertory.activate(params, new UnionCallBack() {
            @Override
            public void onSuccess(Object data) {
                LogUtil.d("激活上报数据成功");
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                LogUtil.d("激活上报数据失败 = code = " + errorCode + "msg = " + msg);
            }
        });
    }

    private static final String JH_VIP_PAY_RECORD = "jh_vip_pay_record";

    private void junhaiVipPayRecord() {
        // The preference flag is set only in the success callback, so a failed or skipped sync is
        // tried again the next time initSdk runs in a new process.
        boolean isSyn = PreferenceUtil.getBoolean(mContext, JH_VIP_PAY_RECORD);
        if (!isSyn) {
            String jh_game_channel_id = XmlTools.getXmlTagWithKey(mContext, "JH_GAME_CHANNEL_ID");
            String jh_channel_id = XmlTools.getXmlTagWithKey(mContext, "JH_CHANNEL_ID");
            String game_id = XmlTools.getXmlTagWithKey(mContext, "GAME_ID");
            // The record is sent only when all three XML tags are non-empty; if any is missing
            // nothing is sent and the flag stays unset.
            if (!TextUtils.isEmpty(jh_game_channel_id) && !TextUtils.isEmpty(jh_channel_id) && !TextUtils.isEmpty(game_id)) {
                Map<String, Object> params = new HashMap<>();
                params.put(UnionCode.ServerParams.UNION_APP_ID, getAppId());
                params.put(UnionCode.ServerParams.APP_NAME, getAppName());
                params.put("game_id", game_id);
                params.put("game_channel_id", jh_game_channel_id);
                params.put("channel_id", jh_channel_id);
                ChannelRepertory.junhaiVipPayRecord(params, new UnionCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        PreferenceUtil.putBoolean(mContext, JH_VIP_PAY_RECORD, true);
                        LogUtil.d("大额支付同步君海数据成功");
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        LogUtil.d("大额支付同步君海数据失败 code =" + errorCode + " msg = " + msg);
                    }
                });
            }
        }
    }
}
