/*
 * Bridge object that WebViewBase exposes to page scripts as UnionSDK, so only its
 * @JavascriptInterface methods are callable from the page. Its getters return JSON strings of
 * payment, device, game, role, user and channel data taken from ChannelPayManager and ServiceInfo,
 * plus a signature over them. Its action methods forward quit, return-to-game and payment requests
 * to the QuitInterface and WebPayInterface listeners. Both listeners must be set before the page
 * calls an action, or the call throws NullPointerException. Page calls arrive on a WebView
 * background thread, not the main thread.
 */
package com.evdelix.channel_base.play.web.webview;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.evdelix.channel_base.bean.UnionPayInfo;
import com.evdelix.channel_base.common.DeviceInfo;
import com.evdelix.channel_base.common.ServiceInfo;
import com.evdelix.channel_base.constants.ChannelConstants;
import com.evdelix.channel_base.constants.UnionCode;
import com.evdelix.channel_base.play.ChannelPayManager;
import com.evdelix.channel_base.utils.GsonCreator;
import com.evdelix.channel_base.utils.LogUtil;
import com.evdelix.channel_base.utils.SignUtils;
import com.google.gson.Gson;

import java.util.Map;
import java.util.TreeMap;

public class JavaInterface {
    private WebView webView;
    private QuitInterface quitInterface;
    private WebPayInterface webPayInterface;
    /**
     * Name of the JavaScript global object, so page code calls, for example,
     * UnionSDK.invokePay(14, params).
     */
    public static final String INTERFACE_NAME = "UnionSDK";
    /**
     * Static, so one value is shared by every instance and outlives any single one.
     */
    private static String payParams;

    public interface QuitInterface {
        void onQuit();
        void back2Game();
    }
    public JavaInterface(WebView webView) {
        this.webView = webView;
        // The getters reuse this Gson, except getDeviceInfo and getUserInfo, which each build
        // their own.
        mGson = GsonCreator.createGson();
    }

    private String userInfo;
    private String payInfo;
    private Gson mGson;

    public static void setPayParams(String jsonString) {
        LogUtil.d("JavaInterface setPayParams = " +jsonString);
        payParams = jsonString;
    }

    public void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }

    @JavascriptInterface
    public void backPress() {
        LogUtil.d("JavaInterface backPress");
        quitInterface.onQuit();
    }

    public void setQuitInterface(QuitInterface quit) {
        this.quitInterface = quit;
    }

    public interface WebPayInterface {
        void invokePay(int type, String params);
        void onPayResult(int result);
        void showPayQuitDialog();
    }

    public void setWebPayInterface(WebPayInterface webPayInterface) {
        this.webPayInterface = webPayInterface;
    }
    @JavascriptInterface
    public void back2Game() {
        LogUtil.d("JavaInterface back2Game");
        quitInterface.back2Game();
    }

    @JavascriptInterface
    public void invokePay(int type, String params) {
        LogUtil.i(getClass().getSimpleName() + ", webview call invokePay( type: " + type + ", params: " + params+ ")");
        // invokePay and invokePayType both end in the same listener call and pass the second
        // argument through unchanged.
        webPayInterface.invokePay(type, params);
    }

    @JavascriptInterface
    public void invokePayType(int type, String extra) {
        LogUtil.i(getClass().getSimpleName() + ", webview call invokePay( type: " + type + ", params: " + extra+ ")");
        webPayInterface.invokePay(type, extra);
    }

    /**
     * 获取设备信息
     */
    @JavascriptInterface
    public String getDeviceInfo() {
        LogUtil.i("PayJsInterface JS 调起 getDeviceInfo");
        String deviceInfo = GsonCreator.createGson().toJson(DeviceInfo.getInstance().getExtraData());
        LogUtil.i("getDeviceInfo =  " + deviceInfo);
        return deviceInfo;
    }

    @JavascriptInterface
    public String getPayInfo() {
        UnionPayInfo unionPayInfo = ChannelPayManager.getInstance().getPayInfo();
        // The pay type and agent type are set on the object ChannelPayManager returns. The JSON
        // itself comes from the getWxPayInfo map, where pay_type is the fixed string "19".
        unionPayInfo.setPayType(UnionCode.PayType.WEB_WX);
        unionPayInfo.setAgent_type(ChannelConstants.ChannelDefine.AGENT_TYPE);
        String payInfo = mGson.toJson(getWxPayInfo(ChannelPayManager.getInstance().getPayInfo()));
        // the payload carries the access token, so it is not logged
        LogUtil.d("JavaInterface getPayInfo");
        return payInfo;
    }

    @JavascriptInterface
    public String getGameInfo() {
        return mGson.toJson(ServiceInfo.getGameInfo());
    }

    @JavascriptInterface
    public String getRoleInfo() {
        return  mGson.toJson(ServiceInfo.getRole(true));
    }

    @JavascriptInterface
    public String getChannelPlatform() {
        return mGson.toJson(ServiceInfo.getChannelPlatForm());
    }

    @JavascriptInterface
    public String getOtherInfo() {
        return mGson.toJson(ServiceInfo.getOthers());
    }
    /**
     * 获取用户身份信息
     */
    @JavascriptInterface
    public String getUserInfo() {
        LogUtil.i("PayJsInterface JS 调起 getUserInfo");
        String userInfo = GsonCreator.createGson().toJson(ChannelPayManager.getInstance().getUserInfo());
        LogUtil.i("getUserInfo =  " + userInfo);
        return userInfo;
    }


    @JavascriptInterface
    public String getSign() {
        // TreeMap sorts keys alphabetically, so the signed map always holds channel_platform,
        // device, game, other, role and verify in that order, whatever the insertion order.
        Map<String, Object> map = new TreeMap<String, Object>();
        map.put("verify", getWxPayInfo(ChannelPayManager.getInstance().getPayInfo()));
        map.put("other", ServiceInfo.getOthers());
        map.put("channel_platform", ServiceInfo.getChannelPlatForm());
        map.put("device", ServiceInfo.getDeviceInfo());
        map.put("game", ServiceInfo.getGameInfo());
        map.put("role", ServiceInfo.getRole(true));
        return SignUtils.toSign(map);
    }

    /**
     * Copies UnionPayInfo fields into a sorted map. Numeric fields go through String.valueOf, so
     * an amount of 6 becomes "6". currency_code, pay_type and platform_id are fixed, and the
     * sorted keys give a stable JSON field order.
     */
    private Map<String, Object> getWxPayInfo(UnionPayInfo unionPayInfo) {

        Map<String, Object> orderParams = new TreeMap<String, Object>();
        orderParams.put("access_token",  unionPayInfo.getAccessToken());
        orderParams.put("out_trade_no", unionPayInfo.getOutTradeNo());
        orderParams.put("async_callback_url", unionPayInfo.getCallBackUrl());
        orderParams.put("product_amount", String.valueOf(unionPayInfo.getProductAmount()));
        orderParams.put("product_desc", unionPayInfo.getProductDesc());
        orderParams.put("product_id", unionPayInfo.getProductId());
        orderParams.put("product_name", unionPayInfo.getProductName());
        orderParams.put("rate", String.valueOf(unionPayInfo.getRate()));
        orderParams.put("role_id", unionPayInfo.getRoleId());
        orderParams.put("role_name",unionPayInfo.getRoleName());
        orderParams.put("total_charge", String.valueOf(unionPayInfo.getTotalCharge()));
        orderParams.put("currency_code", "CNY");
        orderParams.put("server_id", unionPayInfo.getServerId());
        orderParams.put("pay_type", "19");
        orderParams.put("platform_id", "6");
        orderParams.put("agent_type", ChannelConstants.ChannelDefine.AGENT_TYPE);
        // log a copy without the access token
        Map<String, Object> logParams = new TreeMap<String, Object>(orderParams);
        logParams.remove("access_token");
        LogUtil.d("orderParams = " + GsonCreator.createGson().toJson(logParams));
        return orderParams;

    }

    /**
     * Same effect as back2Game, exposed to the page under a second name.
     */
    @JavascriptInterface
    public void backToGame() {
        LogUtil.d("JavaInterface backToGame");
        quitInterface.back2Game();
    }



    @JavascriptInterface
    public void paySuccess() {
        // Success goes to ChannelPayManager's payCallback only when one is set, and then the host
        // closes. The cast requires the WebView to have been built with an Activity context, as
        // WebActivity does.
        if (ChannelPayManager.getInstance().payCallback != null) {
            ChannelPayManager.getInstance().payCallback.onSuccess("支付成功");
        }
        ((Activity)webView.getContext()).finish();

    }

}
