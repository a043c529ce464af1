package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.Collections;

/**
 * Stand-in for the Xiaomi game-center SDK, a sign-in and billing service that no registry serves.
 * Sign-in answers with the account signed in through {@link #signIn} once Init has run, and fails
 * otherwise. Billing answers unpaid unless a test's own call to {@link #setPayResult} says paid; it
 * keeps the last purchase request for the caller to read.
 */
public class MiCommplatform {
    public static final int LOGIN_FAILED = -102;
    public static final int PAY_FAILED = -18003;
    public static final int PAY_SUCCESS = 0;

    private static final MiCommplatform instance = new MiCommplatform();

    private MiAppInfo appInfo;
    private MiAccountInfo account;
    private int payResult = PAY_FAILED;
    private MiBuyInfo lastBuyInfo;
    private Activity mainActivity;

    public static void Init(Context context, MiAppInfo appInfo, OnInitProcessListener listener) {
        instance.appInfo = appInfo;
        listener.finishInitProcess(Collections.<String>emptyList(), 0);
        listener.onMiSplashEnd();
    }

    public static MiCommplatform getInstance() {
        return instance;
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        if (appInfo == null || account == null) {
            listener.finishLoginProcess(LOGIN_FAILED, null);
        } else {
            listener.finishLoginProcess(0, account);
        }
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        lastBuyInfo = buyInfo;
        listener.finishPayProcess(payResult);
    }

    public void onMainActivityCreate(Activity activity) {
        mainActivity = activity;
    }

    public void onMainActivityDestory(Activity activity) {
        mainActivity = null;
    }

    /** The account the player signed in with; null signs out. */
    public void signIn(MiAccountInfo account) {
        this.account = account;
    }

    /** Only a test sets this; the default is unpaid. */
    public void setPayResult(int code) {
        payResult = code;
    }

    public MiAppInfo getAppInfo() {
        return appInfo;
    }

    public MiBuyInfo getLastBuyInfo() {
        return lastBuyInfo;
    }

    public Activity getMainActivity() {
        return mainActivity;
    }
}
