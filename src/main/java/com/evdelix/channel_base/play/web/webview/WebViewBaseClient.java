/*
 * Decides how the WebView handles navigation. Web links load in place, Alipay and WeChat scheme
 * links go to the INativePayBridge, and page completion is passed to the IPageLoader.
 */
package com.evdelix.channel_base.play.web.webview;

import android.content.Context;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evdelix.channel_base.play.web.iapi.INativePayBridge;
import com.evdelix.channel_base.play.web.iapi.IPageLoader;
import com.evdelix.channel_base.utils.LogUtil;

public class WebViewBaseClient extends WebViewClient {

    private IPageLoader pageLoader;
    private INativePayBridge nativePayBridge;
    private Context mContext;

    public WebViewBaseClient(Context context) {
        this.mContext = context;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The base implementation cancels the load on a certificate error, so such pages do not
        // open; here the error is only logged.
        super.onReceivedSslError(view, handler, error);
        LogUtil.e("onReceivedSslError");
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the WebView load http and https URLs itself, and returning true
        // stops any other scheme. A URL starting with weixin goes to the bridge as Wx_Native, and
        // one starting with alipay goes as Alipay_Native. Any other scheme is blocked with no
        // further action, as is every non-web URL while no bridge is set.
        boolean result = true;
        if (url.startsWith("http:") || url.startsWith("https:")) {
            result = false;
        } else {
            if (nativePayBridge != null) {
                if(url.startsWith("alipay")){
                    nativePayBridge.onNativePayBridge(INativePayBridge.Alipay_Native, url);
                } else if(url.startsWith("weixin")) {
                    nativePayBridge.onNativePayBridge(INativePayBridge.Wx_Native, url);
                }
            }
        }
        return result;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Throws NullPointerException if no page loader has been set.
        pageLoader.onPageFinished();
    }

    public void setPageLoader(IPageLoader pageLoader) {
        this.pageLoader = pageLoader;
    }

    public void setNativePayBridge(INativePayBridge nativePayBridge) {
        this.nativePayBridge = nativePayBridge;
    }
}
