/*
 * Forwards page-load progress to an IPageLoader. setPageLoader must be called before the first
 * page loads, or the first progress report throws NullPointerException.
 */
package com.evdelix.channel_base.play.web.webview;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.evdelix.channel_base.play.web.iapi.IPageLoader;

public class WebViewBaseChromeClient extends WebChromeClient {
    private IPageLoader pageLoader;

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        pageLoader.onProgressChanged(newProgress);
    }
    public void setPageLoader(IPageLoader pageLoader) {
        this.pageLoader = pageLoader;
    }
}
