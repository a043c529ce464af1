/*
 * Shows a real-name verification prompt; confirming opens AddicationActivity with authType 0, and
 * the cancel button has no listener, so it only closes the dialog.
 */
package com.evdelix.channel_base.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.evdelix.channel_base.activity.AddicationActivity;

/**
 * 未实名时的提示, 确认后打开实名认证页面
 */
public class AntiAddictionDialog {

    public void showDialog(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("实名认证")
                .setMessage("根据国家防沉迷规定, 未实名认证的账号不能充值, 请先完成实名认证。")
                .setPositiveButton("去实名", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 打开实名认证页面
                        Intent addicationIntent = new Intent(activity, AddicationActivity.class);
                        addicationIntent.putExtra("authType", 0);
                        activity.startActivity(addicationIntent);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
