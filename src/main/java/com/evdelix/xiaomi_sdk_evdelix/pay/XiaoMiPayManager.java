/*
 * Runs a channel payment in two stages that share static state. miPay stores the caller's callback
 * on the ChannelPayManager singleton and asks it first to switch payment, then to create an order.
 * From the returned order_sn and callback_url it builds a ChannelPayInfo for pay. pay reads the
 * current role data from UnionXiaoMiSdk into userDataParams, fills a MiBuyInfo, starts
 * MiCommplatform.miUniPay and turns the SDK's finish code into callback calls.
 */
package com.evdelix.xiaomi_sdk_evdelix.pay;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.evdelix.channel_base.bean.ChannelPayInfo;
import com.evdelix.channel_base.bean.UnionPayInfo;
import com.evdelix.channel_base.bean.UnionUserInfo;
import com.evdelix.channel_base.interfaces.UnionCallBack;
import com.evdelix.channel_base.play.ChannelPayManager;
import com.evdelix.channel_base.utils.LogUtil;
import com.evdelix.channel_base.utils.UiUtil;
import com.evdelix.channel_base.view.AntiAddictionDialog;
import com.evdelix.xiaomi_sdk_evdelix.UnionXiaoMiSdk;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import org.json.JSONObject;

public class XiaoMiPayManager {
    /**
     * Overwritten with the SDK's role data on every pay call and read only within that call.
     */
    private static JSONObject userDataParams;
    public static void pay(final Activity context, ChannelPayInfo channelPayInfo, final UnionCallBack callBack) {
        LogUtil.d("小米玩家参数 = " + UnionXiaoMiSdk.getInstance().getUserInfoParams());
        userDataParams = UnionXiaoMiSdk.getInstance().getUserInfoParams();
        MiBuyInfo miBuyInfo = new MiBuyInfo();
        miBuyInfo.setCpOrderId(channelPayInfo.getOutTradeNo());
        // Holds whatever text getAmount returns; when called from miPay that is "pay_type=38",
        // which is passed on as the CP user info.
        miBuyInfo.setCpUserInfo(channelPayInfo.getAmount());
        // Integer division: getTotalCharge is passed to the SDK in hundredths, so 650 becomes 6
        // and any remainder below 100 is dropped.
        miBuyInfo.setAmount(channelPayInfo.getTotalCharge()/100);
        LogUtil.d("Acme支付单号 = " + channelPayInfo.getOutTradeNo());
        if (UnionXiaoMiSdk.getInstance().getUserInfoParams() != null ) {
            // Role extras are attached only when role data exists and its action is not 4. optInt
            // gives 0 for a missing action, so such data still adds the bundle, and optString
            // sends any missing field as an empty string.
            if (userDataParams.optInt("action") != 4) {
                Bundle bundle = new Bundle();
                bundle.putString("lv", userDataParams.optString("roleLevel"));//角色等级
                bundle.putString("roleName", userDataParams.optString("roleName"));//角色名称
                bundle.putString("roleId", userDataParams.optString("roleID"));//角色id
                bundle.putString("serverName", userDataParams.optString("serverName"));//服务器名称
                miBuyInfo.setExtraInfo(bundle);
            }
        }

        try {
            MiCommplatform.getInstance().miUniPay(context, miBuyInfo, new OnPayProcessListener() {
                @Override
                public void finishPayProcess(final int code) {
                    // Each finish code leads to at most one callback: 0 calls onSuccess with 0,
                    // -18003 fails with 20 and the code in the message, and any code not listed
                    // fails with 20 and no code.
                    switch (code) {
                        case -18006:
                        case -18004:
                            // 取消支付或支付任务已在执行中时不回调
                            break;
                        case -18003:// 支付失败
                            callBack.onFailure(20, "支付失败 : " + code);
                            break;
                        case 0:// 支付成功
                            callBack.onSuccess(code);
                            break;
                        default:
                            callBack.onFailure(20, "支付失败 ");
                            break;
                    }
                }
            });
        }catch (Exception e) {
        }

    }

    public static void miPay(final Activity context, UnionUserInfo unionUserInfo, final UnionPayInfo payInfo, final UnionCallBack callBack) {
        UiUtil.showProgressDialog(context);
        // Stored on the shared ChannelPayManager before the flow starts, so a later miPay call
        // replaces it.
        ChannelPayManager.getInstance().payCallback = callBack;
        ChannelPayManager.getInstance().switchPayment(context, unionUserInfo, payInfo, new UnionCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                // Shown again for the order step and hidden by either order outcome.
                UiUtil.showProgressDialog(context);//开始支付
                ChannelPayManager.getInstance().pay(context, payInfo, new UnionCallBack<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject obj) {
                        UiUtil.hideProgressDialog();
                        // optString gives empty strings for missing keys, and these still go into
                        // the ChannelPayInfo.
                        String order_sn = obj.optString("order_sn");//订单号
                        String callback_url = obj.optString("callback_url");//回调地址
                        ChannelPayInfo channelPayInfo = new ChannelPayInfo();
                        channelPayInfo.setAmount("pay_type=38");
                        channelPayInfo.setCallBackUrl(callback_url);
                        channelPayInfo.setOutTradeNo(order_sn);
                        channelPayInfo.setProductDesc(payInfo.getProductDesc());
                        channelPayInfo.setProductName(payInfo.getProductName());
                        // The total charge is copied unchanged here; pay divides it by 100 for the
                        // SDK.
                        channelPayInfo.setTotalCharge(payInfo.getTotalCharge());
                        pay(context, channelPayInfo, callBack);
                    }

                    @Override
                    public void onFailure(int code, final String msg) {
                        UiUtil.hideProgressDialog();
                        LogUtil.d("pay" + " onFailure:下单失败");
                        // The toast and any anti-addiction dialog are posted to the UI thread,
                        // while the failure below is reported at once on the current thread, so
                        // the caller may hear of it first.
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                if (msg.contains("未实名")){
                                    AntiAddictionDialog antiAddictionDialog = new AntiAddictionDialog();
                                    antiAddictionDialog.showDialog(context);
                                }
                            }
                        });
                        callBack.onFailure(20, msg);
                    }
                });
            }

            @Override
            public void onFailure(int code, String msg) {
                // A failed payment switch is passed on with its own code and message, unlike order
                // failures, which are all reported as 20.
                callBack.onFailure(code, msg);
            }
        });
    }
}
