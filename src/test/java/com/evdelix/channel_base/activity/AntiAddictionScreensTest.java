/*
 * Builds the two anti-addiction screens under Robolectric after a login whose anti-addiction check
 * sets the remaining play time, then checks their views, back and close handling, the screens they
 * start, the logout count and the web page's JavaScript bridge. Each test first calls
 * loginWithPlayTime so that AddictionManager holds the chosen play time before any screen exists.
 * The prevent and addiction helpers build a fully set-up activity from intent extras. The server,
 * activity, UID, accountLogouts, loginTwice and await members are inherited from ChannelTestBase.
 */
package com.evdelix.channel_base.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cysarel.evdelix_xiaomi.ChannelTestBase;
import com.evdelix.channel_base.http.AddictionManager;
import com.evdelix.channel_base.view.BaseWebView;
import com.evdelix.channel_base.view.UserCenterJsInterface;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** PreventActivity and AddicationActivity, opened after the second login as the program opens them. */
public class AntiAddictionScreensTest extends ChannelTestBase {

    /**
     * Looks a view up by its resource name in the app's "id" type, so the test needs no generated
     * id constant; the result is cast to whatever view type the caller assigns it to.
     */
    private static <T extends View> T view(Activity screen, String name) {
        return screen.findViewById(screen.getResources().getIdentifier(name, "id", screen.getPackageName()));
    }

    /**
     * setup() takes the activity through create, start and resume, so its views hold the extras'
     * effects before the test reads them.
     */
    private PreventActivity prevent(int authType, int userType, String msg) {
        Intent intent = new Intent(activity, PreventActivity.class)
                .putExtra("authType", authType).putExtra("userType", userType).putExtra("msg", msg);
        return Robolectric.buildActivity(PreventActivity.class, intent).setup().get();
    }

    private AddicationActivity addiction(int authType) {
        Intent intent = new Intent(activity, AddicationActivity.class).putExtra("authType", authType);
        return Robolectric.buildActivity(AddicationActivity.class, intent).setup().get();
    }

    /**
     * The answer is set before logging in so that the check made during login returns this
     * online_time. The wait is needed because the check is answered off the test thread. Passing
     * -1 leaves the player free, while 0 makes the screens log out, as the third test shows.
     */
    private void loginWithPlayTime(int onlineTime) throws Exception {
        server.answer("userCenter/userAntiCheck", "{\"ret\":1,\"content\":{\"online_time\":" + onlineTime + ",\"user_anti_type\":1}}");
        loginTwice();
        await(() -> AddictionManager.getInstance().getCanPlayTime() == onlineTime);
    }

    /**
     * An adult (authType 2, userType 0) sees the passed message and a confirm button, which opens
     * the addiction page with the same authType and closes this screen; a minor (userType 1) gets
     * no confirm button.
     */
    @Test
    public void preventScreenShowsTheMessageAndOffersConfirmToAdultsOnly() throws Exception {
        loginWithPlayTime(-1);
        PreventActivity adult = prevent(2, 0, "请先实名认证");
        assertEquals("请先实名认证", ((TextView) view(adult, "darkhorse_tv_prevent_content")).getText().toString());
        View sure = view(adult, "darkhorse_tv_prevent_sure");
        assertEquals(View.VISIBLE, sure.getVisibility());
        sure.performClick();
        Intent next = shadowOf(adult).getNextStartedActivity();
        assertEquals(AddicationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("authType", -1));
        assertTrue(adult.isFinishing());

        PreventActivity minor = prevent(1, 1, null);
        assertEquals(View.GONE, view(minor, "darkhorse_tv_prevent_sure").getVisibility());
        // With a null msg the content is still not empty, so the screen supplies its own text when
        // none is passed.
        assertFalse(((TextView) view(minor, "darkhorse_tv_prevent_content")).getText().toString().isEmpty());
    }

    /**
     * Under authType 2 the back key is ignored and only an explicit close works, while authType 1
     * lets back close the screen. With play time -1 none of these exits logs the account out.
     */
    @Test
    public void screensCloseAndGoBackByAuthType() throws Exception {
        loginWithPlayTime(-1);
        PreventActivity strong = prevent(2, 0, null);
        strong.onBackPressed();
        assertFalse(strong.isFinishing());
        view(strong, "darkhorse_img_close").performClick();
        assertTrue(strong.isFinishing());
        PreventActivity weak = prevent(1, 0, null);
        weak.onBackPressed();
        assertTrue(weak.isFinishing());

        AddicationActivity strongPage = addiction(2);
        assertEquals(View.GONE, view(strongPage, "darkhorse_img_close").getVisibility());
        strongPage.onBackPressed();
        assertFalse(strongPage.isFinishing());
        AddicationActivity weakPage = addiction(1);
        View close = view(weakPage, "darkhorse_img_close");
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertTrue(weakPage.isFinishing());
        assertEquals(0, accountLogouts);
    }

    /**
     * With no play time left, every way out adds one logout: closing the prevent screen, pressing
     * back on the authType 2 page, and a failed real-name result (0) from the page's bridge.
     */
    @Test
    public void noPlayTimeLeftLogsOutFromTheScreens() throws Exception {
        loginWithPlayTime(0);
        view(prevent(1, 1, null), "darkhorse_img_close").performClick();
        assertEquals(1, accountLogouts);
        AddicationActivity page = addiction(2);
        page.onBackPressed();
        assertEquals(2, accountLogouts);
        BaseWebView webView = view(page, "darkhorse_web_addication");
        ((UserCenterJsInterface) shadowOf(webView).getJavascriptInterface(UserCenterJsInterface.INTERFACE_NAME)).realNameCallback(0);
        assertEquals(3, accountLogouts);
    }

    @Test
    public void addictionPageBridgeAnswersForTheLoggedInUser() throws Exception {
        loginWithPlayTime(-1);
        AddicationActivity page = addiction(1);
        BaseWebView webView = view(page, "darkhorse_web_addication");
        // The page loads the addiction UI path with from=android appended.
        assertTrue(shadowOf(webView).getLastLoadedUrl().endsWith("/userCenter/addictionUI?from=android"));
        UserCenterJsInterface js = (UserCenterJsInterface) shadowOf(webView).getJavascriptInterface(UserCenterJsInterface.INTERFACE_NAME);

        JSONObject addiction = new JSONObject(js.getAddicaionInfo());
        assertEquals(UID, addiction.getString("userId"));
        assertEquals("10086", addiction.getString("appId"));
        // The access token is the authorize code that login received, and the server's default
        // authorize answer prefixes it with ac_.
        assertTrue(addiction.getString("accessToken").startsWith("ac_"));
        JSONObject user = new JSONObject(js.getUserInfo());
        assertEquals(UID, user.getString("union_user_id"));
        assertEquals("6001", user.getString("union_channel"));
        assertTrue(new JSONObject(js.getDeviceInfo()).has("model"));

        // copyText puts the text on the system clipboard as the first item of the primary clip.
        js.copyText("SN9");
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("SN9", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        js.invokeRealName();
        Intent realName = shadowOf(page).getNextStartedActivity();
        assertEquals(AddicationActivity.class.getName(), realName.getComponent().getClassName());
        // A successful real-name result (1) finishes the page with RESULT_OK.
        js.realNameCallback(1);
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }
}
