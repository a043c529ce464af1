/*
 * Tests each adapter job end to end through EvdelixXiaoMiChannelAPI: app start, init and
 * activation, login, the second login with its anti-addiction answers, role upload, native and web
 * payment, the pay page's links and back button, logout, exit and lifecycle forwarding. Each test
 * scripts the server with server.answer for a path before the step that calls it, and sets
 * MiCommplatform's account or pay result. It then asserts the callback code, the request bodies
 * the server got and any Activity or dialog started. Codes seen here: 0 for success, 4 for failed
 * login, 11 for unpaid or refused purchase, 22 for logout and 26 for exit.
 */
package com.cysarel.evdelix_xiaomi;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evdelix.channel_base.activity.AddicationActivity;
import com.evdelix.channel_base.activity.PreventActivity;
import com.evdelix.channel_base.common.CacheManager;
import com.evdelix.channel_base.http.AddictionManager;
import com.evdelix.channel_base.play.web.WebActivity;
import com.evdelix.channel_base.play.web.webview.JavaInterface;
import com.evdelix.channel_base.play.web.webview.WebViewBase;
import com.evdelix.xiaomi_sdk_evdelix.XiaoMiAppApplication;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One test a job, driven through the adapter the union SDK host loads. */
public class EvdelixXiaoMiChannelAPITest extends ChannelTestBase {

    /**
     * Checks that Robolectric started XiaoMiAppApplication and that MiCommplatform holds the
     * expected app id and key once the app is up.
     */
    @Test
    public void appStartHandsTheXiaomiIdsAfterTheEqualsSignToTheSdk() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof XiaoMiAppApplication);
        assertEquals("2882303761517000000", MiCommplatform.getInstance().getAppInfo().getAppId());
        assertEquals("5171700000000", MiCommplatform.getInstance().getAppInfo().getAppKey());
    }

    /**
     * init answers 0 before any waiting, so its callback is synchronous, and it asks for
     * READ_PHONE_STATE with code 262626.
     */
    @Test
    public void initAnswers0AndActivatesOnThePermissionResult() throws Exception {
        Cb cb = new Cb();
        api.init(activity, false, cb);
        assertEquals(Integer.valueOf(0), cb.code);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(262626, asked.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, asked.requestedPermissions);
        // another request code is not the SDK's
        api.onRequestPermissionsResult(activity, 1, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        JSONObject vip = requests("VipPay/recordJunhaiParams", 1).get(0).getJSONObject("verify");
        assertEquals("jh_game_1", vip.getString("game_id"));
        Thread.sleep(300);
        assertTrue(server.received("activeAccept").isEmpty());

        // With the right code, even a denial activates once; app_data carries the union app id,
        // the channel and action "start". The sign has the 32 lowercase hex form that
        // EncryptUtil.md5 produces.
        api.onRequestPermissionsResult(activity, 262626, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        JSONObject activation = requests("activeAccept", 1).get(0);
        JSONObject appData = activation.getJSONObject("verify").getJSONObject("app_data");
        assertEquals("10086", appData.getString("union_app_id"));
        assertEquals("6001", appData.getString("union_channel"));
        assertEquals("start", appData.getString("action_type"));
        assertTrue(activation.getString("sign").matches("[0-9a-f]{32}"));
    }

    /**
     * A ret of 1 with content.authorize_code "AC123" comes back as session_id, channel_id is the
     * mChannelId set in setup, and the Mi account's uid and session go up as open_id and open_key.
     */
    @Test
    public void loginAnswersTheServersAuthorizeCode() throws Exception {
        init();
        server.answer("OauthNew/otherOpenAuthorize", "{\"ret\":1,\"content\":{\"authorize_code\":\"AC123\",\"union_user_account\":\"u1\"}}");
        Cb cb = login();
        assertEquals(Integer.valueOf(0), cb.code);
        assertEquals("AC123", cb.data.getString("session_id"));
        assertEquals("xiaomi", cb.data.getString("channel_id"));
        JSONObject verify = server.received("OauthNew/otherOpenAuthorize").get(0).getJSONObject("verify");
        assertEquals(UID, verify.getString("open_id"));
        assertEquals("mi-session-7f3a", verify.getString("open_key"));
    }

    /**
     * Both kinds of failure answer 4: no signed-in Mi account, and a server answer with ret 0.
     */
    @Test
    public void loginFailuresAnswer4() {
        init();
        MiCommplatform.getInstance().signIn(null);
        assertEquals(Integer.valueOf(4), login().code);

        MiCommplatform.getInstance().signIn(new MiAccountInfo(UID, "s"));
        server.answer("OauthNew/otherOpenAuthorize", "{\"ret\":0,\"msg\":\"签名错误\"}");
        assertEquals(Integer.valueOf(4), login().code);
    }

    /**
     * An anti-check answer with online_time 0 and user_anti_type 1 opens PreventActivity, with
     * wallow_notify as msg and 1 as userType.
     */
    @Test
    public void secondLoginWithNoPlayTimeLeftShowsThePreventScreen() throws Exception {
        server.answer("userCenter/userAntiCheck", "{\"ret\":1,\"content\":{\"online_time\":0,\"user_anti_type\":1,"
                + "\"anti_notify\":\"a\",\"wallow_notify\":\"今日游戏时间已用完\"}}");
        loginTwice();
        JSONObject verify = server.received("userCenter/userAntiCheck").get(0).getJSONObject("verify");
        assertTrue(verify.getString("access_token").startsWith("ac_"));
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent prevent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreventActivity.class.getName(), prevent.getComponent().getClassName());
        assertEquals("今日游戏时间已用完", prevent.getStringExtra("msg"));
        assertEquals(1, prevent.getIntExtra("userType", -1));
    }

    /**
     * With the server's default answer nothing is started and the play time becomes -1. onLoginRsp
     * still returns true for text that is not JSON and for loginInfo without a token.
     */
    @Test
    public void secondLoginWithoutLimitShowsNothingAndBadJsonIsOnlyPrinted() throws Exception {
        loginTwice();
        await(() -> AddictionManager.getInstance().getCanPlayTime() == -1);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(api.onLoginRsp("not json"));
        assertTrue(api.onLoginRsp("{\"loginInfo\":{}}"));
    }

    /**
     * Before login, action 1 only fills the cache; after the second login, action 2 sends one
     * receive/record with the new name and level and the uid. Action 4 leaves the cached name at
     * "Hero2".
     */
    @Test
    public void roleIsCachedAndSentOnceLoggedInButAction4IsIgnored() throws Exception {
        init();
        api.uploadUserData(activity, new JSONObject("{\"action\":1,\"roleID\":\"r1\",\"roleName\":\"Hero\"}"));
        assertEquals("Hero", CacheManager.getInstance().getGameInfo().getRole_name());

        JSONObject session = login().data;
        api.onLoginRsp("{\"loginInfo\":{\"token\":\"" + session.getString("session_id") + "\",\"uid\":\"" + UID + "\"}}");
        api.uploadUserData(activity, new JSONObject("{\"action\":2,\"roleID\":\"r1\",\"roleName\":\"Hero2\",\"roleLevel\":\"12\"}"));
        JSONObject record = requests("receive/record", 1).get(0);
        assertEquals("Hero2", record.getJSONObject("role").getString("role_name"));
        assertEquals("12", record.getJSONObject("role").getString("role_level"));
        assertEquals(UID, record.getJSONObject("verify").getString("union_user_id"));

        api.uploadUserData(activity, new JSONObject("{\"action\":4,\"roleID\":\"r1\",\"roleName\":\"Ghost\"}"));
        assertEquals("Hero2", CacheManager.getInstance().getGameInfo().getRole_name());
    }

    /**
     * Before the second login, buy answers 11 at once without waiting. After it, with PAY_FAILED,
     * buy still ends 11, and the strategy request carries verify.method. With PAY_SUCCESS, a
     * realPayMoney of 650 gives a Mi amount of 6, so the remaining 50 is dropped, while
     * total_charge stays "650". The order number SN777 becomes the cp order id. Exactly two orders
     * exist because the buy before login sent none.
     */
    @Test
    public void buyNeedsTheSecondLoginThenEndsUnpaidOrPaid() throws Exception {
        init();
        assertEquals(Integer.valueOf(11), buy(650).code);

        JSONObject session = login().data;
        api.onLoginRsp("{\"loginInfo\":{\"token\":\"" + session.getString("session_id") + "\",\"uid\":\"" + UID + "\"}}");
        assertEquals(Integer.valueOf(11), buy(650).await().code);
        assertTrue(server.received("PayNew/strategyOfApplication").get(0).getJSONObject("verify").has("method"));

        MiCommplatform.getInstance().setPayResult(MiCommplatform.PAY_SUCCESS);
        server.answer("PayNew/order", "{\"ret\":1,\"content\":{\"order_sn\":\"SN777\",\"callback_url\":\"cb\"}}");
        assertEquals(Integer.valueOf(0), buy(650).await().code);
        MiBuyInfo sent = MiCommplatform.getInstance().getLastBuyInfo();
        assertEquals("SN777", sent.getCpOrderId());
        assertEquals(6, sent.getAmount());
        assertEquals("pay_type=38", sent.getCpUserInfo());
        JSONObject order = server.received("PayNew/order").get(1).getJSONObject("verify");
        assertEquals("650", order.getString("total_charge"));
        assertEquals(38, order.getInt("pay_type"));
        assertEquals(2, server.received("PayNew/order").size());
    }

    /**
     * An order refused with ret 0 and msg "未实名" ends the buy with 11 and shows the real-name
     * dialog; its confirm button opens AddicationActivity.
     */
    @Test
    public void orderRefusedForNoRealNameShowsTheRealNameDialog() throws Exception {
        loginTwice();
        server.answer("PayNew/order", "{\"ret\":0,\"msg\":\"未实名\"}");
        assertEquals(Integer.valueOf(11), buy(600).await().code);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent realName = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddicationActivity.class.getName(), realName.getComponent().getClassName());
    }

    /**
     * A strategy answer with a url sends the buy to WebActivity at that url instead of the Mi SDK.
     * The page's bridge hands out the pay info, with the cp order as out_trade_no, and a 32-hex
     * sign. invokePay(9, "") places an order with pay_type 9 and opens its h5_pay_info url in a
     * new WebActivity. paySuccess then answers the buy with 0 and finishes the page.
     */
    @Test
    public void webPayRunsThroughThePageBridge() throws Exception {
        loginTwice();
        server.answer("PayNew/strategyOfApplication", "{\"ret\":1,\"content\":{\"url\":\"https://pay.example/h5\"}}");
        server.answer("PayNew/order", "{\"ret\":1,\"content\":{\"order_sn\":\"SN9\",\"h5_pay_info\":{\"url\":\"https://pay.example/alipay/SN9\"}}}");
        Cb cb = buy(600);
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://pay.example/h5", page.getStringExtra(WebActivity.PARAM_URL));

        WebActivity web = Robolectric.buildActivity(WebActivity.class, page).setup().get();
        // The page's WebView is the first child of the content view, and it is a WebViewBase whose
        // bridge is the registered interface.
        WebView webView = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://pay.example/h5", shadowOf(webView).getLastLoadedUrl());
        JavaInterface bridge = (JavaInterface) shadowOf(webView).getJavascriptInterface(JavaInterface.INTERFACE_NAME);
        assertSame(((WebViewBase) webView).getJavaInterface(), bridge);
        assertEquals("cp_order_1", new JSONObject(bridge.getPayInfo()).getString("out_trade_no"));
        assertTrue(bridge.getSign().matches("[0-9a-f]{32}"));

        bridge.invokePay(9, "");
        assertEquals(9, requests("PayNew/order", 1).get(0).getJSONObject("verify").getInt("pay_type"));
        await(() -> shadowOf(web).peekNextStartedActivity() != null);
        assertEquals("https://pay.example/alipay/SN9", shadowOf(web).getNextStartedActivity().getStringExtra(WebActivity.PARAM_URL));

        bridge.paySuccess();
        assertEquals(Integer.valueOf(0), cb.code);
        assertTrue(web.isFinishing());
    }

    /**
     * http(s) links stay in the WebView (false), while a link with another scheme is handed out as
     * an ACTION_VIEW intent and the page stays open. Back shows a quit dialog: "continue" only
     * closes it, and "cancel" finishes the page.
     */
    @Test
    public void payPageAsksBeforeQuittingAndHandsWalletLinksToTheirApps() {
        Intent intent = new Intent(activity, WebActivity.class).putExtra(WebActivity.PARAM_URL, "https://pay.example/h5");
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView webView = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://pay.example/next"));
        assertTrue(client.shouldOverrideUrlLoading(webView, "alipays://platformapi/startapp?id=1"));
        Intent wallet = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, wallet.getAction());
        assertEquals("alipays://platformapi/startapp?id=1", wallet.getDataString());
        assertFalse(web.isFinishing());

        web.onBackPressed();
        Dialog quit = ShadowDialog.getLatestDialog();
        assertTrue(quit.isShowing());
        // The button ids are looked up by name in the app's resources.
        quit.findViewById(web.getResources().getIdentifier("evdelix_btn_play_continue", "id", web.getPackageName())).performClick();
        assertFalse(quit.isShowing());
        assertFalse(web.isFinishing());
        web.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(web.getResources().getIdentifier("evdelix_btn_play_cancel", "id", web.getPackageName())).performClick();
        assertTrue(web.isFinishing());
    }

    /**
     * An SDK logout with no game logout pending goes to the listener (count 1). api.logout answers
     * 22 at once without calling the listener. After that, a new SDK logout again goes to the
     * listener (count 2) and leaves the logout callback's code null.
     */
    @Test
    public void logoutAnswers22AndTheSdkLogoutReachesTheListenerWhileNoneIsPending() throws Exception {
        loginTwice();
        AddictionManager.getInstance().logout();
        assertEquals(1, accountLogouts);

        Cb cb = new Cb();
        api.logout(activity, cb);
        assertEquals(Integer.valueOf(22), cb.code);
        assertEquals(1, accountLogouts);
        // the game's logout is done: a later SDK logout goes to the listener, not to that callback
        cb.code = null;
        AddictionManager.getInstance().logout();
        assertNull(cb.code);
        assertEquals(2, accountLogouts);
    }

    /**
     * exit answers 26 at once and sends a second anti-addiction check, after the one from
     * loginTwice.
     */
    @Test
    public void exitAnswers26AndChecksAntiAddictionAgain() throws Exception {
        loginTwice();
        Cb cb = new Cb();
        api.exit(activity, cb);
        assertEquals(Integer.valueOf(26), cb.code);
        requests("userCenter/userAntiCheck", 2);
    }

    /**
     * onCreate hands the Activity to MiCommplatform, and onDestroy clears it. The onStop before
     * login sends no check: after loginTwice's one, the second onStop makes exactly two, which
     * requests asserts.
     */
    @Test
    public void lifecycleIsForwardedToTheSdkAndTheAntiAddictionCheck() throws Exception {
        api.onCreate(activity);
        assertSame(activity, MiCommplatform.getInstance().getMainActivity());
        api.onStop(activity);
        loginTwice();
        api.onStop(activity);
        requests("userCenter/userAntiCheck", 2);
        api.onDestroy(activity);
        assertNull(MiCommplatform.getInstance().getMainActivity());
    }
}
