/*
 * Sends the anti-addiction check and unwraps the reply envelope. checkIndulge passes the caller's
 * map to NetworkClient.requestJson with role data added. Only ret == 1 together with a "content"
 * object reaches UnionCallBack.onSuccess; every other outcome calls onFailure with code 10.
 */
package com.evdelix.channel_base.http;

import android.text.TextUtils;

import com.evdelix.channel_base.interfaces.UnionCallBack;
import com.evdelix.channel_base.utils.LogUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *   desc:  http请求
 */
public class NewAccountHttpHelper {

    /**
     * Created on the first getInstance call.
     */
    private static NewAccountHttpHelper mInstance;
    //网络错误
    public static final String ERROR_NET_EXCEPTION = "网络错误～";
    public static final String ERROR_NET_EXCEPTION_O = "网络异常";
    //数据解析失败
    public static final String ERROR_DATA_ANALAYSIS = "数据解析失败";

    public static NewAccountHttpHelper getInstance() {
        if (mInstance == null) {
            synchronized (NewAccountHttpHelper.class) {
                if (mInstance == null) {
                    mInstance = new NewAccountHttpHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * 获取防沉迷数据
     */
    public void checkIndulge(Map<String, Object> map, final UnionCallBack unionCallBack){
        // The third argument adds role data, and afterLoginTime defaults to true in the
        // four-argument overload.
        NetworkClient.getInstance().requestJson("https://authorize.sdk-host.example/v1/userCenter/userAntiCheck",map,true,new HttpCallback<JSONObject>() {

            @Override
            public void onSuccess(JSONObject jsonObject) {

                if (jsonObject != null){
                    try {
                        // optInt gives 0 when "ret" is missing, so a reply without it counts as a
                        // failure.
                        int ret = jsonObject.optInt("ret");
                        String msg = jsonObject.optString("msg");
                        if (ret == 1){
                            // getJSONObject throws when "content" is missing or is not an object;
                            // the catch below turns that into a failure.
                            JSONObject contentJson = jsonObject.getJSONObject("content");
                            unionCallBack.onSuccess(contentJson);
                        }else {
                            // The server's msg is passed on when it is not empty; otherwise the
                            // generic text is used.
                            unionCallBack.onFailure(10,TextUtils.isEmpty(msg)?"数据异常":msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        unionCallBack.onFailure(10,"数据异常");
                    }
                }else {
                    unionCallBack.onFailure(10,"数据异常");
                }
            }

            @Override
            public void onFail(int code,String error) {
                LogUtil.d("request_order:onFailure");
                // NetworkClient's code and message are replaced by 10 and ERROR_NET_EXCEPTION_O.
                unionCallBack.onFailure(10,NewAccountHttpHelper.ERROR_NET_EXCEPTION_O);
            }

        });
    }
}
