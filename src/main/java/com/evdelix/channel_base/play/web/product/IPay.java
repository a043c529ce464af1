/*
 * Base type for pay implementations, plus PayAction, a shared singleton that wraps the server
 * order request. Subclasses override invokePay. The base methods do nothing, so a plain IPay
 * accepts a call and never answers its callback.
 */
package com.evdelix.channel_base.play.web.product;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evdelix.channel_base.interfaces.UnionCallBack;
import com.evdelix.channel_base.play.ChannelRepertory;
import com.evdelix.channel_base.utils.LogUtil;

import java.util.Map;

import org.json.JSONObject;

public class IPay {

    /**
     * Subclasses set this when a payment starts, so results that arrive after invokePay returns
     * can still be reported.
     */
    protected UnionCallBack payCallback = null;

    public void invokePay(final Activity context, final Map<String, Object> params, final UnionCallBack callback) {

    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public static class PayAction {
        private static PayAction instance = new PayAction();

        private PayAction() {
        }

        public static PayAction getInstance() {
            return instance;
        }

        /**
         * A null reply from ChannelRepertory becomes failure code 20. Other failures pass through
         * with the server's own code and message.
         */
        public void requestOrder(final Activity context, int payType, Map<String, Object> params, final UnionCallBack<JSONObject> callback) {
            ChannelRepertory.requestOrder(params, new UnionCallBack<JSONObject>() {

                @Override
                public void onSuccess(JSONObject jsonObject) {
                    if (jsonObject != null) {
                        LogUtil.d("IPay requestOrder:" + jsonObject);
                        callback.onSuccess(jsonObject);
                    } else {
                        callback.onFailure(20, "数据异常");
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    callback.onFailure(code, msg);
                }
            });
        }

        /**
         * Returns the given bundle unchanged.
         */
        public Bundle getOrderParam(Activity context, Bundle orderData) {
            return orderData;
        }

    }
}
