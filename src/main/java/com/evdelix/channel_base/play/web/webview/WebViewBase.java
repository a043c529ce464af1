/*
 * WebView subclass that turns on JavaScript, cookies and the app cache, installs its own view and
 * chrome clients, and exposes a JavaInterface to page scripts. Its setters route each listener to
 * the right place. Quit and pay listeners go to the JavaInterface, the native bridge goes to the
 * view client, and the page loader goes to both clients.
 */
package com.evdelix.channel_base.play.web.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.evdelix.channel_base.play.web.iapi.INativePayBridge;
import com.evdelix.channel_base.play.web.iapi.IPageLoader;

@SuppressLint("SetJavaScriptEnabled")
public class WebViewBase extends WebView {
    private WebSettings settings;
    private Context context;
    /**
     * Field initializers run after super(context), so getContext() already returns the
     * constructor's context here.
     */
    private WebViewBaseClient webViewBaseClient = new WebViewBaseClient(getContext());
    private WebViewBaseChromeClient webViewBaseChromeClient = new WebViewBaseChromeClient();

    private JavaInterface javaInterface;

    public WebViewBase(Context context) {
        super(context);
        this.context = context;
        // Built before initSetting, which registers this object with the page.
        javaInterface = new JavaInterface(this);
        initSetting();
    }

    private void initSetting() {

        settings = this.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAppCacheEnabled(true);
        CookieManager.getInstance().setAcceptCookie(true);
        // Registered before any URL loads, so scripts on the first page can already reach
        // UnionSDK.
        addJavascriptInterface(javaInterface, JavaInterface.INTERFACE_NAME);
        setWebViewClient(webViewBaseClient);
        setWebChromeClient(webViewBaseChromeClient);
        // remote debugging only for debuggable builds
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // setWebContentsDebuggingEnabled exists from API 19 (KITKAT) onward, which the
            // enclosing version check ensures.
            if (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }
    }

    public void setQuitInterface(JavaInterface.QuitInterface quitInterface) {
        javaInterface.setQuitInterface(quitInterface);
    }

    public JavaInterface getJavaInterface() {
        return javaInterface;
    }

    public void setWebPayInterface(JavaInterface.WebPayInterface webPayInterface) {
        javaInterface.setWebPayInterface(webPayInterface);
    }
    public void setNativePayBridge(INativePayBridge nativePayBridge) {
        webViewBaseClient.setNativePayBridge(nativePayBridge);
    }

    public void setPageLoader(IPageLoader pageLoader) {
        // Progress comes from the chrome client and page completion from the view client, so both
        // need the loader. Either one throws if a page loads before this is called.
        webViewBaseClient.setPageLoader(pageLoader);
        webViewBaseChromeClient.setPageLoader(pageLoader);
    }
}
