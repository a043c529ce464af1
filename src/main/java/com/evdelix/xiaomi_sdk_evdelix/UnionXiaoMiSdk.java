/*
 * Adapts the Xiaomi game center SDK to the IUnionSdk interface as a lazily created singleton.
 * Login runs Xiaomi's login, then exchanges the returned uid and session through
 * ChannelRepertory.authLogin and reports the result to the caller. onLoginRsp stores the union
 * user, marks the second login as done and starts the anti-addiction check. pay and role uploads
 * need that stored user, and exit and onStop pass the login flag to AddictionManager. logout
 * clears this state only when a logout callback has been registered through setLogoutCallBack.
 */
package com.evdelix.xiaomi_sdk_evdelix;

import android.app.Activity;
import android.content.Context;

import com.evdelix.channel_base.bean.UnionGameInfo;
import com.evdelix.channel_base.bean.UnionLoginInfo;
import com.evdelix.channel_base.bean.UnionPayInfo;
import com.evdelix.channel_base.bean.UnionUserInfo;
import com.evdelix.channel_base.common.CacheManager;
import com.evdelix.channel_base.common.DeviceInfo;
import com.evdelix.channel_base.common.RoleInfo;
import com.evdelix.channel_base.common.UnionSdkInfo;
import com.evdelix.channel_base.constants.ChannelConstants;
import com.evdelix.channel_base.http.AddictionManager;
import com.evdelix.channel_base.interfaces.IUnionSdk;
import com.evdelix.channel_base.interfaces.UnionCallBack;
import com.evdelix.channel_base.play.ChannelRepertory;
import com.evdelix.channel_base.utils.LogUtil;
import com.evdelix.channel_base.utils.PermissionUtils;
import com.evdelix.xiaomi_sdk_evdelix.pay.XiaoMiPayManager;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import org.json.JSONObject;

public class UnionXiaoMiSdk implements IUnionSdk
{
    private static UnionXiaoMiSdk mInstance;
    /**
     * Set by setLogoutCallBack and invoked by logout; the setter rejects null.
     */
    private UnionCallBack mLogoutCallback;
    /**
     * Set by onLoginRsp and cleared by logout; while it is null, pay is refused and role info is
     * not uploaded.
     */
    private UnionUserInfo mUnionUserInfo;
    private boolean isSecondLoginSuccess;
    /**
     * Holds the last params passed to uploadUserData, kept even when they are null or the action
     * is 4, and returned by getUserInfoParams.
     */
    private JSONObject userInfoParams;
    public static UnionXiaoMiSdk getInstance()
    {
        // Checked once without the lock and again inside it, so concurrent first calls create only
        // one instance.
        if (mInstance == null)
        {
            synchronized (UnionXiaoMiSdk.class)
            {
                if (mInstance == null)
                {
                    mInstance = new UnionXiaoMiSdk();
                }
            }
        }
        return mInstance;
    }

    private UnionXiaoMiSdk(){}

    @Override
    public void init(Activity context)
    {
        DeviceInfo.getInstance().init(context);
        UnionSdkInfo.getInstance().initSdk(context);
    }

    @Override
    public void login(final Context context, final UnionCallBack callBack)
    {
        MiCommplatform.getInstance().miLogin((Activity) context, new OnLoginProcessListener()
        {
            @Override
            public void finishLoginProcess(int code, MiAccountInfo accountInfo)
            {
                switch (code)
                {
                    // Only code 0 goes on to the union server exchange; every other code is
                    // reported to the caller as result 10 with a message.
                    case 0:
                        // 登录成功
                        String uid = accountInfo.getUid();
                        String session = accountInfo.getSessionId();
                        // authLogin's success and failure are passed unchanged to the caller's
                        // callback when it is not null.
                        ChannelRepertory.authLogin(uid, session, new UnionCallBack<UnionLoginInfo>()
                        {
                            @Override
                            public void onSuccess(final UnionLoginInfo userInfo)
                            {
                                if (callBack != null)
                                    callBack.onSuccess(userInfo);
                            }

                            @Override
                            public void onFailure(int resultCode, String message)
                            {
                                if (callBack != null)
                                    callBack.onFailure(resultCode, message);
                            }
                        });
                        break;
                    case -18006:
                        // 登录操作正在进行中
                        callBack.onFailure(10, "登录操作正在进行中");
                        break;

                    case -12:
                        callBack.onFailure(10, "取消登录");
                        break;
                    case -102:
                        callBack.onFailure(10, "登录失败");
                        break;

                    default:
                        callBack.onFailure(10, "登录失败");
                        break;
                }

            }
        });
    }

    @Override
    public void pay(Activity context, UnionPayInfo unionPayInfo, UnionCallBack callBack)
    {
        // pay reports failure 10 and stops until onLoginRsp has stored a user.
        if (mUnionUserInfo == null)
        {
            LogUtil.d("pay...... please second login first");
            callBack.onFailure(10, "please second login first");
            return;
        }

        // The access token and platform id are written into the caller's pay info before
        // XiaoMiPayManager uses it, and role info is uploaded after the pay call starts.
        unionPayInfo.setAccessToken(mUnionUserInfo.getAccess_token());
        unionPayInfo.setPlatform_id(ChannelConstants.ChannelDefine.PLATFORM_CHANNEL);
        XiaoMiPayManager.miPay(context, mUnionUserInfo, unionPayInfo, callBack);
        RoleInfo.uploadRoleInfo(mUnionUserInfo.getUnion_user_id(), mUnionUserInfo.getAccess_token());
    }

    @Override
    public void exit(Activity context, UnionCallBack callBack)
    {
        // Exit does not call its callback here; it only sends the anti-addiction request with the
        // current login flag.
        AddictionManager.getInstance().requestIndulge(isSecondLoginSuccess);
    }

    @Override
    public void uploadUserData(Activity context, JSONObject params)
    {
        userInfoParams=params;
        // optInt yields 0 when action is missing, so such params are still processed; only action
        // 4 skips caching. For example, params with action 1 and roleID r fill a UnionGameInfo
        // that CacheManager stores, and role info is then uploaded if a user is stored.
        if (params != null && params.optInt("action") != 4)
        {
            UnionGameInfo unionGameInfo = new UnionGameInfo();
            LogUtil.d(params + "");
            unionGameInfo.setRole_id(params.optString("roleID"));//角色id
            unionGameInfo.setRole_level(params.optString("roleLevel"));//角色等级
            unionGameInfo.setRole_name(params.optString("roleName"));//角色名
            unionGameInfo.setServer_id(params.optString("serverID"));//服务器id
            unionGameInfo.setServer_name(params.optString("serverName"));//服务器名
            LogUtil.d("unionGameInfo:" + unionGameInfo.toString());
            CacheManager.getInstance().setGameInfo(unionGameInfo);
            if (mUnionUserInfo != null)
                RoleInfo.uploadRoleInfo(mUnionUserInfo.getUnion_user_id(), mUnionUserInfo.getAccess_token());
        }
    }
    public JSONObject getUserInfoParams()
    {
        return userInfoParams;
    }

    @Override
    public void onLoginRsp(Context context, UnionUserInfo unionUserInfo)
    {
        mUnionUserInfo = unionUserInfo;
        // Records the login time in whole seconds: 1,234,567 ms since the epoch becomes 1234.
        RoleInfo.SDK_CAN_RESET_TIME = (int) (System.currentTimeMillis() / 1000);
        isSecondLoginSuccess = true;
        AddictionManager.getInstance().checkIndulge(context, mUnionUserInfo, this);
    }

    @Override
    public void onCreate(Activity activity)
    {
        MiCommplatform.getInstance().onMainActivityCreate(activity);
    }

    @Override
    public void onDestroy(Activity activity)
    {
        MiCommplatform.getInstance().onMainActivityDestory(activity);

    }

    @Override
    public void onResume(Activity activity)
    {
    }

    @Override
    public void onStop(Activity activity)
    {
        // Sends the same anti-addiction request as exit each time the activity stops.
        AddictionManager.getInstance().requestIndulge(isSecondLoginSuccess);
    }

    @Override
    public void onPause(Activity activity)
    {
    }

    @Override
    public void onStart(Activity activity)
    {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // Forwards only results that carry PermissionUtils' request code, and only when a
        // permission callback is registered.
        if (requestCode == PermissionUtils.REQUEST_CODE && PermissionUtils.mPermissionCallback != null)
        {
            PermissionUtils.mPermissionCallback.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean isSecondLoginSuccess()
    {
        return isSecondLoginSuccess;
    }

    @Override
    public void setLogoutCallBack(UnionCallBack unionCallBack)
    {
        if (unionCallBack == null)
        {
            throw new RuntimeException( "UnionSDK logout fail,UnionCallBack can not be null");
        }
        mLogoutCallback = unionCallBack;
    }

    @Override
    public void logout(Context context, UnionCallBack callBack)
    {
        LogUtil.d("logout");
        // The callBack argument is not used. The registered logout callback receives null, then
        // the login flag and the user are cleared; without a registered callback nothing changes.
        if (mLogoutCallback != null)
        {
            mLogoutCallback.onSuccess(null);
            isSecondLoginSuccess=false;
            mUnionUserInfo = null;
        }
    }
}
