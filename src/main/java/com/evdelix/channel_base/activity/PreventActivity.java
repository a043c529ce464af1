/*
 * Shows a notice screen that either closes or hands the user on to AddicationActivity. It reads
 * authType, userType, lastLoginTime and msg from the launching Intent, puts msg into the content
 * view when non-empty, and keeps the last-login line hidden. The close icon and the back key both
 * log out through AddictionManager when play time is 0. The confirm view forwards authType to
 * AddicationActivity and then finishes this screen. A static field refers to the screen from the
 * end of onCreate until onDestroy.
 */
package com.evdelix.channel_base.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdelix.channel_base.http.AddictionManager;
import com.evdelix.channel_base.utils.LogUtil;
import com.evdelix.channel_base.utils.TimeUtil;

public class PreventActivity extends Activity {
    private static final int WEAK_AUTH=1;//弱认证
    private static final int STRONG_AUTH=2;//强认证

    /**
     * Assigned at the end of onCreate and reset to null in onDestroy.
     */
    public static PreventActivity instance =null;
    private TextView tv_msg,tvLastLoginTime,tvSure;
    private ImageView imgClose;
    private int authType= WEAK_AUTH;
    /**
     * Only the value 1 changes behaviour, by hiding the confirm view; any other value keeps it.
     */
    private int userType=0;//0成年 1未成年
    private String msg;
    private String last_login_timeStr="";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getResources().getIdentifier("darkhorse_activity_prevent", "layout", getPackageName()));
        if(getIntent()!=null){
            authType=getIntent().getIntExtra("authType", WEAK_AUTH);
            userType=getIntent().getIntExtra("userType",0);
            // Missing extras fall back to weak auth, userType 0 and a last-login time of 0; msg
            // may come back null.
            long last_login_time=getIntent().getLongExtra("lastLoginTime", 0);
            msg=getIntent().getStringExtra("msg");
            last_login_timeStr= TimeUtil.dateChange((int) last_login_time);
        }

        imgClose=findViewById(getResources().getIdentifier("darkhorse_img_close", "id", getPackageName()));
        tvSure= findViewById(getResources().getIdentifier("darkhorse_tv_prevent_sure", "id", getPackageName()));
        tvLastLoginTime= findViewById(getResources().getIdentifier("darkhorse_tv_prevent_time", "id", getPackageName()));
        tv_msg= findViewById(getResources().getIdentifier("darkhorse_tv_prevent_content", "id", getPackageName()));
        // The text is filled in, but the view is then made INVISIBLE, so it keeps its layout space
        // without showing.
        tvLastLoginTime.setText("上次登录时间："+last_login_timeStr);
        tvLastLoginTime.setVisibility(View.INVISIBLE);
        // When msg is null or empty, the layout's own text stays in place.
        if(!TextUtils.isEmpty(msg)){
            tv_msg.setText(msg);
        }

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (authType == WEAK_AUTH) {
                    //弱认证

                }
                if(AddictionManager.getInstance().getCanPlayTime()==0){
                    LogUtil.d("防沉迷退出登录3");
                    AddictionManager.getInstance().logout();
                }

                finish();
            }
        });

        // For a minor the confirm view is removed, leaving the close icon and, under weak auth,
        // the back key as the ways out; its click listener is still attached below.
        if(userType==1){
            //未成年人
            tvSure.setVisibility(View.GONE);
        }
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The next screen is started before this one finishes and gets the same authType,
                // so its close and back rules match this one.
                showAddictionUI();
                finish();
            }
        });
        instance=this;

    }

    private void showAddictionUI() {
        Intent dlIntent = new Intent(this, AddicationActivity.class);
        dlIntent.putExtra("authType",authType);
        startActivity(dlIntent);
    }

    @Override
    public void onBackPressed() {
        if(AddictionManager.getInstance().getCanPlayTime()==0){
            LogUtil.d("防沉迷退出登录4");
            AddictionManager.getInstance().logout();
        }
        // Strong auth keeps the screen open on back; the logout check above still runs first.
        if(authType!=STRONG_AUTH){//弱认证时可退出，不允许退出
            super.onBackPressed();
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance=null;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
