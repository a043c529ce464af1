/*
 * Shared setup and helpers for the adapter tests. One UnionServerStub is started on first use and
 * reset before every test. Static singletons (AddictionManager, UnionXiaoMiSdk, ChannelPayManager
 * and UnionSdkInfo's context) are cleared by reflection, and a default MiCommplatform account and
 * a failing pay result are set, so no state leaks between tests. Helpers chain the host's steps:
 * init with the forwarded permission result, login, the second login, and buy. The waits idle the
 * main looper and poll a condition for about 5 seconds. requests asserts that a path was hit
 * exactly count times, so a step that sends one request too many fails the test.
 */
package com.cysarel.evdelix_xiaomi;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.evdelix.channel_base.common.CacheManager;
import com.evdelix.channel_base.common.UnionSdkInfo;
import com.evdelix.channel_base.http.AddictionManager;
import com.evdelix.channel_base.play.ChannelPayManager;
import com.evdelix.union.dl_base.interfaces.IAccountActionListener;
import com.evdelix.union.dl_base.interfaces.IDispatcherCb;
import com.evdelix.union.server.UnionServerStub;
import com.evdelix.xiaomi_sdk_evdelix.UnionXiaoMiSdk;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the adapter as the union SDK host would, against the union server and Xiaomi stand-ins.
 * The program's singletons live for the whole process, so each test starts them afresh.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ChannelTestBase {
    /**
     * The uid signed in to MiCommplatform in every test and sent back in the second login; tests
     * expect it as open_id and union_user_id.
     */
    protected static final String UID = "20231001";
    /**
     * Static, so one server serves every test in the process; startChannel only starts it when it
     * is still null.
     */
    protected static UnionServerStub server;
    protected Activity activity;
    protected EvdelixXiaoMiChannelAPI api;
    /**
     * Counts onAccountLogout calls on the listener passed by login().
     */
    protected int accountLogouts;

    @Before
    public void startChannel() throws Exception {
        if (server == null) {
            server = UnionServerStub.start();
        }
        server.reset();
        // The running manager is stopped before its instance field is nulled, so work it started
        // does not carry into the next test.
        AddictionManager.getInstance().stop();
        clear(AddictionManager.class, "sInstance", null);
        clear(UnionXiaoMiSdk.class, "mInstance", null);
        clear(ChannelPayManager.class, "mInstance", null);
        // mContext is an instance field, so the UnionSdkInfo instance is passed as its owner; the
        // other three are static and take null.
        clear(UnionSdkInfo.class, "mContext", UnionSdkInfo.getInstance());
        CacheManager.getInstance().setGameInfo(null);
        MiCommplatform.getInstance().signIn(new MiAccountInfo(UID, "mi-session-7f3a"));
        // Mi payments fail by default, so buy ends unpaid unless a test switches to PAY_SUCCESS.
        MiCommplatform.getInstance().setPayResult(MiCommplatform.PAY_FAILED);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        api = new EvdelixXiaoMiChannelAPI();
        api.mChannelId = "xiaomi";
    }

    /**
     * Nulls a field; owner is null for static fields.
     */
    private static void clear(Class<?> type, String name, Object owner) throws Exception {
        set(type, name, owner, null);
    }

    /**
     * getDeclaredField only finds fields declared on type itself, and setAccessible lets private
     * fields be written.
     */
    protected static void set(Class<?> type, String name, Object owner, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, value);
    }

    /** init, with the permission result passed on as the host does. */
    protected void init() {
        // 262626 is PermissionUtils.REQUEST_CODE and the permission is READ_PHONE_STATE, as the
        // adapter asks for them; a denied result still leads to exactly one activeAccept request.
        api.init(activity, false, new Cb());
        api.onRequestPermissionsResult(activity, 262626, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_DENIED});
        requests("activeAccept", 1);
        // the permission request screen
        shadowOf(activity).clearNextStartedActivities();
    }

    /**
     * Waits for the login callback, so the returned Cb holds the code and, on success, a
     * session_id in data.
     */
    protected Cb login() {
        Cb cb = new Cb();
        api.login(activity, cb, new IAccountActionListener() {
            @Override
            public void onAccountLogout() {
                accountLogouts++;
            }
        });
        return cb.await();
    }

    /** init, login and the second login, up to the first anti-addiction check. */
    protected void loginTwice() throws Exception {
        init();
        JSONObject response = login().data;
        api.onLoginRsp("{\"loginInfo\":{\"token\":\"" + response.getString("session_id") + "\",\"uid\":\"" + UID + "\"}}");
        requests("userCenter/userAntiCheck", 1);
    }

    /**
     * Returns without waiting, so a test can read a code answered at once or call await() for one
     * that comes after server round trips.
     */
    protected Cb buy(int realPayMoney) {
        Cb cb = new Cb();
        api.buy(activity, "cp_order_1", "r1001", "Hero", "12", "s1", "Server 1", "60 gems", "gem60",
                "60 gems", 1, realPayMoney, "https://game.example/notify", "", cb);
        return cb;
    }

    /** Bodies received on the path once there are count of them. */
    protected static List<JSONObject> requests(final String path, final int count) {
        await(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return server.received(path).size() >= count;
            }
        });
        List<JSONObject> received = server.received(path);
        assertEquals(path, count, received.size());
        return received;
    }

    /** Idles the main looper, where Volley delivers its answers, until done or 5 seconds pass. */
    protected static void await(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // BooleanSupplier polling cannot throw a checked exception here, so an interrupt
                // becomes a test failure.
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static class Cb implements IDispatcherCb {
        /**
         * Boxed so that null means "not called yet"; await() polls for it to become non-null.
         */
        public Integer code;
        public JSONObject data;

        @Override
        public void onFinished(int code, JSONObject data) {
            this.code = code;
            this.data = data;
        }

        public Cb await() {
            ChannelTestBase.await(new BooleanSupplier() {
                @Override
                public boolean getAsBoolean() {
                    return code != null;
                }
            });
            return this;
        }
    }
}
