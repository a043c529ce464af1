/*
 * At application start, reads the Xiaomi app id and key from an XML resource, registers them with
 * MiCommplatform, then initializes the shared NetworkClient.
 */
package com.evdelix.xiaomi_sdk_evdelix;

import android.app.Application;

import com.evdelix.channel_base.http.NetworkClient;
import com.evdelix.channel_base.utils.XmlTools;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import java.util.List;

public class XiaoMiAppApplication extends Application
{
    /**
     * Filled in onCreate and readable from anywhere through the static field.
     */
    public static MiAppInfo appInfo;
    @Override
    public void onCreate()
    {
        super.onCreate();
        String appid = XmlTools.getXmlTagWithKey(this, "mi_appid");
        String appkey = XmlTools.getXmlTagWithKey(this, "mi_appkey");
        appInfo = new MiAppInfo();
        // Keeps the text after the first '=': a value a=b yields b, and a value without '=' is
        // kept whole because indexOf returns -1.
        appInfo.setAppId(appid.substring(appid.indexOf("=")+1));
        appInfo.setAppKey(appkey.substring(appkey.indexOf("=")+1));

        MiCommplatform.Init(this, appInfo, new OnInitProcessListener() {
            @Override
            public void finishInitProcess(List<String> loginMethod, int gameConfig)
            {
            }
            @Override
            public void onMiSplashEnd()
            {
            }
        });
        NetworkClient.getInstance().init(this);
    }

}
