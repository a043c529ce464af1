/*
 * Loads the anti-addiction page from a fixed remote address into a web view and controls how the
 * user may leave it. The "authType" extra (1 by default, 2 for strong auth) decides whether the
 * close icon shows and whether the back key is honoured. On either exit, AddictionManager's logout
 * is called first when getCanPlayTime() returns 0. PreventActivity launches this screen with its
 * own authType.
 */
package com.evdelix.channel_base.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.evdelix.channel_base.http.AddictionManager;
import com.evdelix.channel_base.utils.LogUtil;
import com.evdelix.channel_base.view.BaseWebView;

public class AddicationActivity extends Activity {
    private static final int WEAK_AUTH=1;//弱认证
    private static final int STRONG_AUTH=2;//强认证

    private BaseWebView webView;
    private ImageView imgClose;
    private int authType= WEAK_AUTH;
    private String REAL_NAME_ACTION="com_rn_real_name_action";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and view ids are looked up by name at run time, so each named resource must exist
        // in the host package or the lookup yields id 0.
        setContentView(getResources().getIdentifier("darkhorse_activity_addication", "layout", getPackageName()));
        webView= findViewById(getResources().getIdentifier("darkhorse_web_addication", "id", getPackageName()));
        if(getIntent()!=null){
            authType=getIntent().getIntExtra("authType", WEAK_AUTH);
        }

        webView= findViewById(getResources().getIdentifier("darkhorse_web_addication", "id", getPackageName()));
        webView.loadUrl("https://authorize.sdk-vendor.example/v1/userCenter/addictionUI?from=android");

        imgClose= findViewById(getResources().getIdentifier("darkhorse_img_close", "id", getPackageName()));
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout happens only when getCanPlayTime() is exactly 0; any other value,
                // negative included, just closes the screen.
                if(AddictionManager.getInstance().getCanPlayTime()==0){
                    LogUtil.d("防沉迷退出登录 1");
                    AddictionManager.getInstance().logout();
                }

                finish();
            }
        });
        // An authType other than 1 or 2 leaves the icon with whatever visibility the layout gives
        // it.
        if (authType == WEAK_AUTH) {//弱认证 需要关闭按钮
            imgClose.setVisibility(View.VISIBLE);
        }else if(authType==STRONG_AUTH){//强认证需要去掉关闭按钮
            imgClose.setVisibility(View.GONE);
        }
    }


    @Override
    public void onBackPressed() {
        if(AddictionManager.getInstance().getCanPlayTime()==0){
            LogUtil.d("防沉迷退出登录2");
            AddictionManager.getInstance().logout();
        }
        // With strong auth the back key does nothing beyond the possible logout above, so the
        // screen stays open.
        if(authType!=STRONG_AUTH){//弱认证时可退出，不允许退出
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
