/*
 * Shows at most one blocking progress dialog at a time, through a static field, and shows short
 * toasts.
 */
package com.evdelix.channel_base.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

public class UiUtil {

    private static ProgressDialog sProgressDialog;

    /**
     * Any dialog already showing is dismissed first, so a second call replaces it rather than
     * stacking another one. setCancelable(false) means only hideProgressDialog closes it.
     */
    public static void showProgressDialog(Activity activity) {
        hideProgressDialog();
        sProgressDialog = new ProgressDialog(activity);
        sProgressDialog.setMessage("加载中...");
        sProgressDialog.setCancelable(false);
        sProgressDialog.show();
    }

    /**
     * Safe to call when nothing is showing; the field is cleared so a second call does nothing.
     */
    public static void hideProgressDialog() {
        if (sProgressDialog != null) {
            sProgressDialog.dismiss();
            sProgressDialog = null;
        }
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
