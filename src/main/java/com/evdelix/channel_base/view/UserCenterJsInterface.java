/*
 * Exposes a JavaScript bridge through which a user-center page in a BaseWebView can read device,
 * user and anti-addiction data as JSON strings, copy text to the clipboard, open the real-name
 * activity and report a real-name result. The web view is held in a static field set by
 * setWebView, so every instance shares it, and it must be set before the page calls any method
 * that reads it. The data comes from the DeviceInfo, UnionSdkInfo and AddictionManager singletons
 * and from the web view's own user info.
 */
package com.evdelix.channel_base.view;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.evdelix.channel_base.activity.AddicationActivity;
import com.evdelix.channel_base.bean.UnionUserInfo;
import com.evdelix.channel_base.common.DeviceInfo;
import com.evdelix.channel_base.common.UnionSdkInfo;
import com.evdelix.channel_base.http.AddictionManager;
import com.evdelix.channel_base.utils.GsonCreator;
import com.evdelix.channel_base.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCenterJsInterface
{
    public static final String INTERFACE_NAME = "UnionSDK";
    private static BaseWebView mWebView;

    void setWebView(BaseWebView webView)
    {
        mWebView = webView;
    }

    @JavascriptInterface
    public String getDeviceInfo()
    {
        LogUtil.i("UserCenterJsInterface JS 调起 getDeviceInfo");
        // DeviceInfo's extra data is serialized with Gson; this method does not touch mWebView, so
        // it works even before setWebView has run.
        String deviceInfo = GsonCreator.createGson().toJson(DeviceInfo.getInstance().getExtraData());
        LogUtil.i("getDeviceInfo =  " + deviceInfo);
        return deviceInfo;
    }

    @JavascriptInterface
    public void realNameCallback(int flag)
    {
        // A flag of 1 means success: the hosting activity gets RESULT_OK and is finished, and the
        // toast is posted to the UI thread because bridge methods are called off it. Any other
        // flag logs the user out only when AddictionManager reports zero playable time.
        if (flag == 1)
        {
            //实名认证成功
            ((Activity) mWebView.getContext()).setResult(Activity.RESULT_OK);
            ((Activity) mWebView.getContext()).finish();
            ((Activity) mWebView.getContext()).runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    Toast.makeText(mWebView.getContext(), "实名认证成功", Toast.LENGTH_SHORT).show();
                }
            });
        }
        else
        {
            if (AddictionManager.getInstance().getCanPlayTime() == 0)
            {
                LogUtil.d("防沉迷退出登录 usercenter 5");
                AddictionManager.getInstance().logout();
            }
        }
    }

    @JavascriptInterface
    public String getUserInfo()
    {
        LogUtil.i("UserCenterJsInterface JS 调起 getUserInfo");
        // The app id and channel code from UnionSdkInfo are added to the user object before Gson
        // serializes it.
        UnionUserInfo unionUserInfo = mWebView.getUserInfo();
        unionUserInfo.setUnion_app_id(UnionSdkInfo.getInstance().getAppId());
        unionUserInfo.setUnion_channel(UnionSdkInfo.getInstance().getUnionChannel());//渠道编码
        String userInfo = GsonCreator.createGson().toJson(unionUserInfo);
        LogUtil.i("getUserInfo done");
        return userInfo;
    }

    @JavascriptInterface
    public String getAddicaionInfo()
    {
        LogUtil.i("UserCenterJsInterface JS 调起  getAddicaionInfo");
        JSONObject json = new JSONObject();
        // Stays null if any put throws JSONException, so the page then receives null rather than a
        // partial object.
        String jsonString = null;
        try
        {
            json.put("accessToken", AddictionManager.getInstance().getUnionUserInfo().getAccess_token());
            json.put("appId", UnionSdkInfo.getInstance().getAppId());
            json.put("userAccount", AddictionManager.getInstance().getUnionUserInfo().getUnion_user_account());
            json.put("userId", AddictionManager.getInstance().getUnionUserInfo().getUnion_user_id());
            LogUtil.d("UserCenterJsInterface getAddicaionInfo done");
            jsonString = json.toString();
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return jsonString;
    }

    @JavascriptInterface
    public void copyText(String text)
    {
        LogUtil.i("UserCenterJsInterface JS 调起 copyText");
        // Uses the web view's context, so setWebView must have run first.
        ClipboardManager cm = (ClipboardManager) mWebView.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("Label", text);
        cm.setPrimaryClip(clipData);
    }

    @JavascriptInterface
    public void invokeRealName()
    {
        LogUtil.i("UserCenterJsInterface JS 调起 invokeRealName");
        // 打开实名认证页面
        Intent addicationIntent = new Intent(mWebView.getContext(), AddicationActivity.class);
        addicationIntent.putExtra("authType", 0);
        mWebView.getContext().startActivity(addicationIntent);
    }
}
