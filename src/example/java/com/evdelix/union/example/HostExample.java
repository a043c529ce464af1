/*
 * Runs EvdelixXiaoMiChannelAPI through one full session as the union SDK host would, under
 * Robolectric, against a local UnionServerStub and the MiCommplatform SDK. It prints every
 * callback, and at the end each request the server received with its sign and verify fields. The
 * steps run in a fixed order: lifecycle and init, the permission result, first login, the second
 * login through onLoginRsp, role upload, purchase, logout, exit, stop and destroy. Each step that
 * talks to the server is followed by an await helper, so the next step sees the previous one's
 * effects.
 */
package com.evdelix.union.example;

import android.app.Activity;
import android.os.Looper;

import com.cysarel.evdelix_xiaomi.EvdelixXiaoMiChannelAPI;
import com.evdelix.union.dl_base.interfaces.IAccountActionListener;
import com.evdelix.union.dl_base.interfaces.IDispatcherCb;
import com.evdelix.union.server.UnionServerStub;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the union SDK host's part, and no more, under Robolectric (Android's host here), against
 * the union server stand-in and the Xiaomi stand-in: it drives the channel adapter the way the
 * union SDK does and prints each callback and what reached the server.
 *
 * Run: mvn -q test -Dtest=HostExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    /**
     * Last data delivered to each named callback, keyed by the name given to callback();
     * await(String) polls it for the key.
     */
    private final Map<String, JSONObject> results = new HashMap<>();

    @Test
    public void run() throws Exception {
        // One server for the whole run; every request path counted by await(server, ...) is read
        // from it.
        UnionServerStub server = UnionServerStub.start();
        // setup() takes the Activity through create, start and resume, so it can request
        // permissions and start activities.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the player signs in with this Xiaomi account
        MiCommplatform.getInstance().signIn(new MiAccountInfo("20231001", "mi-session-7f3a"));

        // mChannelId is set before any call because the login callback reports it back as
        // channel_id.
        EvdelixXiaoMiChannelAPI api = new EvdelixXiaoMiChannelAPI();
        api.mChannelId = "xiaomi";
        api.onCreate(activity);
        // init asks for a permission through the Activity, so the request read just below exists
        // only after this call.
        api.init(activity, true, callback("init"));
        // the host hands Android's answer to the permission request on
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // -1 is PackageManager.PERMISSION_DENIED, so the host passes on a refusal with the same
        // request code the adapter used; activation is then awaited as one activeAccept request.
        api.onRequestPermissionsResult(activity, request.requestCode, request.requestedPermissions, new int[]{-1});
        await(server, "activeAccept", 1);

        // The listener receives logouts that start on the SDK side, separately from the logout
        // callback passed to api.logout.
        api.login(activity, callback("login"), new IAccountActionListener() {
            @Override
            public void onAccountLogout() {
                System.out.println("account listener: onAccountLogout");
            }
        });
        await("login");
        // The session_id from the first login becomes the token of the second login below; if the
        // login callback never came, results.get("login") is null here.
        String sessionId = results.get("login").optString("session_id");
        // Second login: the host passes the login response as JSON with loginInfo.token and
        // loginInfo.uid; the uid matches the account signed in above. It leads to one
        // anti-addiction check.
        api.onLoginRsp("{\"loginInfo\":{\"token\":\"" + sessionId + "\",\"uid\":\"20231001\"}}");
        await(server, "userCenter/userAntiCheck", 1);

        // action 1 with role fields; after the second login this is sent to the server as one
        // receive/record request.
        api.uploadUserData(activity, new JSONObject("{\"action\":1,\"roleID\":\"r1001\",\"roleLevel\":\"12\","
                + "\"roleName\":\"Hero\",\"serverID\":\"s1\",\"serverName\":\"Server 1\"}"));
        await(server, "receive/record", 1);

        // The 600 here is realPayMoney. The callback ends the purchase, and "buy" is awaited
        // before logout.
        api.buy(activity, "cp_order_1", "r1001", "Hero", "12", "s1", "Server 1", "60 gems", "gem60",
                "60 gems", 1, 600, "https://game.example/notify", "", callback("buy"));
        await("buy");
        // Logout, exit, stop and destroy run back to back, and no callback is awaited between
        // them.
        api.logout(activity, callback("logout"));
        api.exit(activity, callback("exit"));
        api.onStop(activity);
        api.onDestroy(activity);
        // exit and onStop each ask the server's anti-addiction check again
        await(server, "userCenter/userAntiCheck", 3);

        // Prints every request in arrival order with its sign and verify fields; optJSONObject
        // yields null when a body has no verify object.
        System.out.println("requests that reached the union server stand-in:");
        for (UnionServerStub.Request received : server.requests()) {
            System.out.println("  " + received.path + "  sign=" + received.body.optString("sign")
                    + "  verify=" + received.body.optJSONObject("verify"));
        }
    }

    /**
     * Builds a callback that prints its result and records it under name, so await(name) can wait
     * for it.
     */
    private IDispatcherCb callback(final String name) {
        return new IDispatcherCb() {
            @Override
            public void onFinished(int code, JSONObject data) {
                System.out.println(name + " -> code " + code + ", data " + data);
                // A null data is stored as an empty object, so containsKey still turns true and
                // optString on it returns "".
                results.put(name, data == null ? new JSONObject() : data);
            }
        };
    }

    /**
     * Waits for the named callback by idling the main looper, where answers are delivered, for up
     * to 1000 rounds of 10 ms (about 10 seconds). On timeout it returns quietly.
     */
    private void await(String name) throws InterruptedException {
        for (int i = 0; i < 1000 && !results.containsKey(name); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Waits until the server has received at least count requests on path, with the same 10-second
     * limit as above. A final idle lets callbacks posted by the last request run before the caller
     * continues.
     */
    private void await(UnionServerStub server, String path, int count) throws InterruptedException {
        for (int i = 0; i < 1000 && server.received(path).size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
