/*
 * WebView with JavaScript turned on that exposes one UserCenterJsInterface to page scripts, and
 * gives the current user from AddictionManager.
 */
package com.evdelix.channel_base.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.evdelix.channel_base.bean.UnionUserInfo;
import com.evdelix.channel_base.http.AddictionManager;

/**
 * 用户中心/防沉迷页面的 WebView, 页面 JS 通过 {@link UserCenterJsInterface} 调用 SDK
 */
@SuppressLint("SetJavaScriptEnabled")
public class BaseWebView extends WebView {

    public BaseWebView(Context context) {
        this(context, null);
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        UserCenterJsInterface jsInterface = new UserCenterJsInterface();
        // The bridge gets its WebView before it is registered, so it can reach the view from any
        // page call.
        jsInterface.setWebView(this);
        addJavascriptInterface(jsInterface, UserCenterJsInterface.INTERFACE_NAME);
    }

    /**
     * 当前登录用户
     */
    public UnionUserInfo getUserInfo() {
        // Delegates to the AddictionManager singleton, so the value reflects whatever user it
        // holds at call time.
        return AddictionManager.getInstance().getUnionUserInfo();
    }
}
