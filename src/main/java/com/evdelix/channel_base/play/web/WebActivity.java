/*
 * Hosts the payment web page. It builds a WebViewBase and registers itself with it as page loader,
 * app-scheme bridge, quit listener and web-pay listener, then loads the URL passed in PARAM_URL.
 * Load progress hides the loading dialog. Payment requests from the page go through CutPayManager
 * and report to ChannelPayManager's payCallback, and app-scheme links open through an external
 * intent. Back navigation walks the web history before it offers the quit dialog.
 */
package com.evdelix.channel_base.play.web;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.evdelix.channel_base.interfaces.UnionCallBack;
import com.evdelix.channel_base.play.ChannelPayManager;
import com.evdelix.channel_base.play.web.iapi.INativePayBridge;
import com.evdelix.channel_base.play.web.iapi.IPageLoader;
import com.evdelix.channel_base.play.web.webview.JavaInterface;
import com.evdelix.channel_base.play.web.webview.WebViewBase;
import com.evdelix.channel_base.utils.LogUtil;
import com.evdelix.channel_base.utils.UiUtil;

public class WebActivity extends Activity implements INativePayBridge, IPageLoader, JavaInterface.QuitInterface,JavaInterface.WebPayInterface {

    private WebViewBase webViewBase;
    public static final String PARAM_URL = "param_url";
    private static final String TAG = WebActivity.class.getName();
    private String originalUrl;

    /**
     * The URL extra is required, because initView reads the extras without a null check.
     */
    public static void enter(Context context, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(PARAM_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();

        initData();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must run before initView and initData, since both read the URL from
        // getIntent(); without it the previous URL would load again.
        setIntent(intent);
        // A new WebViewBase replaces the old content view, so the page and its back history start
        // over.
        initView();

        initData();

    }

    private void initView() {
        webViewBase = new WebViewBase(this);
        webViewBase.setPageLoader(this);
        webViewBase.setNativePayBridge(this);
        // getExtras() is null for an intent without extras, which makes this line throw; initData
        // then reads the same value again.
        originalUrl = getIntent().getExtras().getString(PARAM_URL);
        setContentView(webViewBase);
        webViewBase.setQuitInterface(this);
        webViewBase.setWebPayInterface(this);
        LogUtil.d(TAG + ",onCreate");
    }

    private void initData() {
        UiUtil.showProgressDialog(this);
        originalUrl = getIntent().getStringExtra(PARAM_URL);
        webViewBase.loadUrl(originalUrl);
    }

    @Override
    public void onProgressChanged(int progress) {
        // Progress runs from 0 to 100. The dialog closes at the first report above 60, for example
        // 61, not when loading completes.
        if (progress > 60) {
            UiUtil.hideProgressDialog();
        }
    }

    @Override
    public void onPageFinished() {

    }

    @Override
    public void onQuit() {
    }

    @Override
    public void back2Game() {
        finish();
    }

    @Override
    public void invokePay(int type, String params) {
        // Results go to ChannelPayManager's payCallback only when one is registered; a failure
        // message is also shown as a toast first.
        CutPayManager.getInstance().invokePay(this, type, new UnionCallBack() {
            @Override
            public void onSuccess(Object o) {
                if (ChannelPayManager.getInstance().payCallback != null) {
                    ChannelPayManager.getInstance().payCallback.onSuccess("支付成功");
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                UiUtil.showToast(WebActivity.this, msg);
                if (ChannelPayManager.getInstance().payCallback != null) {
                    ChannelPayManager.getInstance().payCallback.onFailure(code, msg);
                }
            }
        });
    }

    @Override
    public void onPayResult(int result) {
    }

    @Override
    public void showPayQuitDialog() {
        LogUtil.d("payActivity showDialog");
        LayoutInflater inflater = LayoutInflater.from(this);
        // Layout and view ids are resolved by name at runtime, so these resources must exist in
        // the host package or inflation fails.
        View view = inflater.inflate(getResources().getIdentifier("evdelix_channel_dialog_play", "layout", getPackageName()), null);
        final Dialog dialog = new AlertDialog.Builder(this).create();
        // The dialog is shown first, then its window content is replaced with the inflated view.
        dialog.show();
        dialog.getWindow().setContentView(view);
        Button payCancelBtn = view.findViewById(getResources().getIdentifier("evdelix_btn_play_cancel", "id", getPackageName()));
        Button payContinueBtn = view.findViewById(getResources().getIdentifier("evdelix_btn_play_continue", "id", getPackageName()));

        payCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel closes both the dialog and the activity, while continue closes only the
                // dialog and leaves the page open.
                dialog.dismiss();
                finish();
            }
        });

        payContinueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onNativePayBridge(int type, String url) {
        try {
            // The URL goes to whichever app handles its scheme. After a WeChat launch the activity
            // closes, and for Alipay it stays open.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
            if (INativePayBridge.Wx_Native == type) {
                finish();
            }
        } catch (Exception e) {
            // A failed launch, such as no app for the scheme, shows a message only for the WeChat
            // type; for Alipay nothing is shown.
            if (INativePayBridge.Wx_Native == type) {
                Toast.makeText(this, "请先安装微信", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (webViewBase.canGoBack()) {
            webViewBase.goBack();
        } else {
            showPayQuitDialog();
        }
    }
}
