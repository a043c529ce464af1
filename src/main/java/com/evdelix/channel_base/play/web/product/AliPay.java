/*
 * Runs the web Alipay flow. It tags the parameters with the web Alipay pay type, asks the server
 * for an order through PayAction, takes the payment URL from the reply and opens it in
 * WebActivity. Errors from the order request or a malformed reply go straight to the caller's
 * callback. A Handler holds result parsing for messages that carry a PayResult string, and it
 * reports through the stored payCallback.
 */
package com.evdelix.channel_base.play.web.product;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.evdelix.channel_base.constants.UnionCode;
import com.evdelix.channel_base.interfaces.UnionCallBack;
import com.evdelix.channel_base.play.web.WebActivity;
import com.evdelix.channel_base.utils.LogUtil;

import java.util.Map;

import org.json.JSONObject;

public class AliPay extends IPay {


    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;

    @Override
    public void invokePay(final Activity context, Map<String, Object> params, final UnionCallBack callback) {
        LogUtil.i(getClass().getSimpleName() + ", invokePay, params: " + params);
        // The callback is kept in the inherited field so the handler can report through it after
        // this method returns.
        payCallback = callback;

        // This writes into the map passed in, so the caller's map holds pay_type afterwards.
        params.put("pay_type", UnionCode.PayType.ALIPAY_WEB);

        PayAction.getInstance().requestOrder(context, UnionCode.PayType.ALIPAY_WEB, params, new UnionCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                String payInfo = "";

                try {
                    // If h5_pay_info is absent, optJSONObject returns null and this call throws,
                    // ending in failure code 20. If only url is absent, optString returns an empty
                    // string and that value is opened.
                    payInfo = data.optJSONObject("h5_pay_info").optString("url");
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onFailure(20, "数据异常");
                    return;
                }
                invokeAlipay(context, payInfo);
            }

            @Override
            public void onFailure(int code, String msg) {
                callback.onFailure(code, msg);
            }
        });

    }

    private void invokeAlipay(Activity context, final String payInfo) {
        // Opens WebActivity on the order's payment URL; nothing is reported to the callback from
        // here.
        WebActivity.enter(context, payInfo);
    }

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that builds this
     * AliPay, so construction must happen on a Looper thread such as the main thread, or it
     * throws.
     */
    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj must hold a String, or this cast throws ClassCastException.
                    PayResult payResult = new PayResult((String) msg.obj);
                    LogUtil.d("alipay payResult: " + payResult);
                    String resultInfo = payResult.getResult();
                    // Status 8000 is only logged, with no callback. Any other status apart from
                    // 9000 reports failure code 20 with a null message.
                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        LogUtil.d("alipay success");
                        payCallback.onSuccess(null);
                    } else {
                        // 支付结果确认中还是失败
                        if (TextUtils.equals(resultStatus, "8000")) {
                            LogUtil.d("alipay in process");
                        } else {
                            // 其他值判断为支付失败
                            LogUtil.d("alipay fail");
                            payCallback.onFailure(20, null);
                        }
                    }
                    break;
                }
                // SDK_CHECK_FLAG and unknown message codes only write a log line.
                case SDK_CHECK_FLAG: {
                    LogUtil.d("alipay, check result");
                    break;
                }
                default:
                    LogUtil.d("alipay fail.");
                    break;
            }
        }
    };


}
