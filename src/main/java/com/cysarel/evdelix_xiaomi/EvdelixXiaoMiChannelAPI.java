/*
 * Adapts the UnionXiaoMiSdk singleton to the SingleSDKChannelAPI.SingleSDK channel contract.
 * Lifecycle and permission callbacks run the base class first and then the SDK. Login, logout, pay
 * and exit turn SDK callbacks into numeric IDispatcherCb results. Login has two steps: login
 * returns only the SDK authorize code as the session id, and onLoginRsp later receives the
 * server's JSON reply, whose token and uid go back to the SDK. init must run before onLoginRsp
 * because it stores the activity that onLoginRsp uses.
 */
package com.cysarel.evdelix_xiaomi;

import android.app.Activity;

import com.evdelix.channel_base.bean.UnionLoginInfo;
import com.evdelix.channel_base.bean.UnionPayInfo;
import com.evdelix.channel_base.bean.UnionUserInfo;
import com.evdelix.channel_base.interfaces.UnionCallBack;
import com.evdelix.union.dl_base.channelapi.SingleSDKChannelAPI;
import com.evdelix.union.dl_base.channelapi.bean.DLUserInfo;
import com.evdelix.union.dl_base.interfaces.IAccountActionListener;
import com.evdelix.union.dl_base.interfaces.IDispatcherCb;
import com.evdelix.union.dl_base.interfaces.IRealNameCb;
import com.evdelix.union.dl_common.utils.JsonMaker;
import com.evdelix.union.dl_common.utils.LogUtil;
import com.evdelix.xiaomi_sdk_evdelix.UnionXiaoMiSdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类功能说明 :{@link com.evdelix.xiaomi_sdk_evdelix.UnionXiaoMiSdk}类的适配，对齐了渠道api
 */
public class EvdelixXiaoMiChannelAPI extends SingleSDKChannelAPI.SingleSDK{

    /**
     * 注销回调
     */
    private IDispatcherCb logoutCb;


    /**
     * Set from the server login reply in onLoginRsp and kept until the next reply; nothing else in
     * this class reads this field or union_user_id.
     */
    private String accessToken;
    private String union_user_id;
    /**
     * Assigned at the end of init and handed to the SDK in onLoginRsp; it is still null if
     * onLoginRsp runs before init.
     */
    private Activity mActivity;
    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
        UnionXiaoMiSdk.getInstance().onCreate(activity);
    }

    @Override
    public void onDestroy(Activity context) {
        super.onDestroy(context);
        UnionXiaoMiSdk.getInstance().onDestroy(context);
    }

    @Override
    public void init(Activity activity, boolean debug, IDispatcherCb cb) {
        LogUtil.d("UnionRebuild init");

        // The SDK is initialised before its logout listener is set, and cb receives 0 as soon as
        // these calls return, not from any SDK init result.
        UnionXiaoMiSdk.getInstance().init(activity);
        // SDK logout goes to the pending logout callback while logout runs, otherwise to the
        // account listener.
        UnionXiaoMiSdk.getInstance().setLogoutCallBack(new UnionCallBack() {
            @Override
            public void onSuccess(Object data) {
                LogUtil.d("UnionRebuild setLogoutCallBack onSuccess");
                if (logoutCb != null) {
                    LogUtil.d("UnionRebuild logoutCb");
                    logoutCb.onFinished(22, null);
                }else {
                    // If no logout is pending and there is no account listener, an SDK logout
                    // event is dropped.
                    if (accountActionListener != null) {
                        LogUtil.d("UnionRebuild accountActionListener");
                        accountActionListener.onAccountLogout();
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // A failed SDK logout is reported only to a pending logout; otherwise it is
                // ignored.
                if (logoutCb != null) {
                    logoutCb.onFinished(23, null);
                }
            }
        });
        cb.onFinished(0, null);
        mActivity = activity;
    }

    @Override
    public void login(final Activity activity, final IDispatcherCb cb, final IAccountActionListener accountActionListener) {
        super.login(activity, cb, accountActionListener);
        LogUtil.d("UnionRebuild  login");
        UnionXiaoMiSdk.getInstance().login(activity, new UnionCallBack<UnionLoginInfo>() {
            @Override
            public void onSuccess(UnionLoginInfo unionLoginInfo) {
                String authorize_code = unionLoginInfo.getAuthorize_code();
                LogUtil.i("UnionRebuild authorize_code: " + authorize_code);

                // Only sessionID is filled, with the authorize code; uid and name are passed as a
                // new DLUserInfo holds them, together with the base channel id mChannelId.
                DLUserInfo userInfo = new DLUserInfo();
                userInfo.sessionID = authorize_code;
                JSONObject data = JsonMaker.makeLoginResponse(userInfo.uid, userInfo.name, userInfo.sessionID, mChannelId, false, "");
                LogUtil.d("userInfo = " + data);
                cb.onFinished(0, data);
            }

            @Override
            public void onFailure(int code, String msg) {
                // The SDK failure code and message are dropped, so every login failure reaches cb
                // as 4.
                cb.onFinished(4, null);
            }
        });

    }

    @Override
    public void logout(Activity activity, IDispatcherCb cb) {
        LogUtil.d("UnionRebuild logout");
        // Kept while the SDK logs out, whose logout callback answers it with 22; cleared after, so
        // later SDK logout events reach the account listener.
        logoutCb = cb;
        UnionXiaoMiSdk.getInstance().logout(activity, null);
        logoutCb = null;
    }

    @Override
    public void buy(Activity activity, String orderId, String roleId, String roleName, String roleLevel, String serverId, String serverName, String productName, String productID, String payInfo, int productCount, int realPayMoney, String notifyUrl, String extra_info, final IDispatcherCb cb) {
        // Copies the order into the SDK's pay bean: orderId becomes the out trade number, payInfo
        // the product description, productCount the amount and realPayMoney the total charge;
        // roleLevel, serverName and extra_info are not passed on.
        UnionPayInfo unionPayInfo = new UnionPayInfo();
        unionPayInfo.setOutTradeNo(orderId);
        unionPayInfo.setRoleId(roleId);
        unionPayInfo.setRoleName(roleName);
        unionPayInfo.setServerId(serverId);
        unionPayInfo.setProductName(productName);
        unionPayInfo.setProductId(productID);
        unionPayInfo.setProductDesc(payInfo);
        unionPayInfo.setProductAmount(productCount);
        unionPayInfo.setTotalCharge(realPayMoney);
        unionPayInfo.setCallBackUrl(notifyUrl);

        UnionXiaoMiSdk.getInstance().pay(activity, unionPayInfo, new UnionCallBack() {
            @Override
            public void onSuccess(Object data) {
                cb.onFinished(0, null);
            }

            @Override
            public void onFailure(int code, String msg) {
                // Every SDK pay failure becomes 11 with no data; the SDK code and message are not
                // passed on.
                cb.onFinished(11, null);
            }
        });
    }

    @Override
    public void onBackPressed(Activity context) {
        super.onBackPressed(context);
    }

    @Override
    public void exit(final Activity activity, final IDispatcherCb callback) {
        // Both SDK exit callbacks are empty, so the caller is not told how the SDK exit ends.
        UnionXiaoMiSdk.getInstance().exit(activity, new UnionCallBack() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
        // Reported as 26 as soon as the SDK exit call returns.
        callback.onFinished(26, null);
    }

    @Override
    public boolean onLoginRsp(String authorize_code) {
        LogUtil.d("UnionRebuild loginRsp >>>>>>" + authorize_code);
        try {
            // Expects a JSON object holding loginInfo with string token and uid; for example
            // {"loginInfo":{"token":"t1","uid":"42"}} sets accessToken to t1 and union_user_id to
            // 42, and that pair is then sent to the SDK.
            JSONObject jsonObject = new JSONObject(authorize_code);
            JSONObject authorizeMessageObject = jsonObject.getJSONObject("loginInfo");
            accessToken = authorizeMessageObject.getString("token");
            union_user_id = authorizeMessageObject.getString("uid");
            UnionUserInfo unionUserInfo = new UnionUserInfo();
            unionUserInfo.setAccess_token(accessToken);
            unionUserInfo.setUnion_user_id(union_user_id);
            UnionXiaoMiSdk.getInstance().onLoginRsp(mActivity, unionUserInfo);
        } catch (JSONException e) {
            // If the text is not JSON, or lacks loginInfo, token or uid, the SDK is not told, the
            // fields keep their earlier values, and the base result is still returned.
            e.printStackTrace();
        }
        return super.onLoginRsp(authorize_code);
    }

    @Override
    public void uploadUserData(Activity context, JSONObject data) {
        super.uploadUserData(context, data);
        UnionXiaoMiSdk.getInstance().uploadUserData(context, data);
    }

    /**
     * Left empty, so the callback is never called.
     */
    @Override
    public void openUserCenter(Activity context, final IDispatcherCb callback) {
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        // The SDK call takes no activity, only the request code and the results.
        UnionXiaoMiSdk.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    @Override
    public void setRealNameCallback(IRealNameCb realNameCb) {
    }

    @Override
    public void onStop(Activity activity) {
        super.onStop(activity);
        UnionXiaoMiSdk.getInstance().onStop(activity);
    }
}
