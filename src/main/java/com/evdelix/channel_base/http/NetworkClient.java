/*
 * Sends JSON POST requests through one Volley RequestQueue, which init must create before any
 * request is made. requestJsonNormal posts the caller's map as it is. requestJson first runs
 * transferParams, which puts the map under "verify" next to channel, device, game and optional
 * role data. toSignParam then adds an md5 "sign" built from the sorted key=value text plus the app
 * key. Responses go to HttpCallback.onSuccess, and every Volley error goes to onFail with code
 * -101. On API level 19 and below, nested maps become JSONObjects and escaped slashes are removed
 * before signing.
 */
package com.evdelix.channel_base.http;

import android.content.Context;
import android.os.Build;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.android.volley.toolbox.Volley;
import com.evdelix.channel_base.common.ServiceInfo;
import com.evdelix.channel_base.common.UnionSdkInfo;
import com.evdelix.channel_base.utils.EncryptUtil;
import com.evdelix.channel_base.utils.LogUtil;
import com.evdelix.channel_base.utils.MapUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class NetworkClient implements INetworkRequests {
    /**
     * Created when the class loads; mRequestQueue stays null until init is called.
     */
    private static NetworkClient mInstance = new NetworkClient();
    private RequestQueue mRequestQueue;
    private int REQUEST_TIME_OUT = 5 * 1000;
    //返回请求失败错误码
    private static final int sErrorCode = -101;
    private final String TAG = NetworkClient.class.getName();
    private static final int READ_TIME_OUT = 5000;

    private NetworkClient() {
    }

    /**
     * Must be called before either request method, because both add to this queue.
     */
    public void init(Context context) {
        mRequestQueue = Volley.newRequestQueue(context);
    }

    public static NetworkClient getInstance() {
        return mInstance;
    }

    public void requestJsonNormal(String url, Map<String, Object> params, final HttpCallback callback) {
        // When params is null, the POST is sent with no JSON body.
        JSONObject jsonObject = null;
        if (params != null) {
            jsonObject = new JSONObject(params);
        }

        JsonRequest<JSONObject> jsonRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        //请求成功
                        if (callback != null) {
                            callback.onSuccess(response);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        //请求失败
                        if (callback != null) {
                            // Every failure, whether timeout, HTTP error or parse error, is
                            // reported with the same code; the message comes from Volley and may
                            // be null.
                            callback.onFail(sErrorCode, error.getMessage());
                        }
                    }
                });

        mRequestQueue.add(jsonRequest);
    }

    public void requestJson(String url, Map<String, Object> verify, boolean addRole, HttpCallback callback){
        // Defaults afterLoginTime to true.
        requestJson(url,verify,addRole,true,callback);
    }

    public void requestJson(String url, Map<String, Object> verify, boolean addRole, boolean afterLoginTime, final HttpCallback callback) {

        Map<String, Object> tempMap = transferParams(verify, addRole, afterLoginTime);

        JSONObject jsonObject = new JSONObject(tempMap);

        JsonRequest<JSONObject> jsonRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        //请求成功
                        if (callback != null) {
                            callback.onSuccess(response);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        //请求失败
                        if (callback != null) {
                            callback.onFail(sErrorCode, error.getMessage());
                        }
                    }
                });

        mRequestQueue.add(jsonRequest);
    }

    /**
     * 添加系统参数、签名
     */
    public Map transferParams(Map<String, Object> verify,boolean addRole,boolean afterLoginTime) {

        // The TreeMap keeps the top-level keys sorted, and four of them are always present, so the
        // map is never empty when it is signed.
        Map<String, Object> result = new TreeMap<>();

        result.put("other", ServiceInfo.getOthers());
        result.put("channel_platform", ServiceInfo.getChannelPlatForm());
        result.put("device", ServiceInfo.getDeviceInfo());
        result.put("game", ServiceInfo.getGameInfo());
        if (addRole) {
            result.put("role", ServiceInfo.getRole(afterLoginTime));
        }
        // An empty or null verify map is left out of both the body and the sign.
        if (verify != null && !verify.isEmpty()) {
            result.put("verify", verify);
        }
        // The result becomes a HashMap here, but toSignParam copies it into a TreeMap, so the
        // signing order stays sorted.
        if (Build.VERSION.SDK_INT <= 19) {
            result = compatibleTransfer(result);
        }
        return toSignParam(result);
    }

    /**
     * 兼容4.4处理
     * json的toString()方法默认将斜杠/转义，
     */
    private Map<String, Object> compatibleTransfer(Map<String, Object> verify) {
        LogUtil.d("Build.VERSION.SDK_INT compatibleTransfer " + Build.VERSION.SDK_INT);
        Map<String, Object> result = new HashMap<String, Object>();
        for (Map.Entry<String, Object> entry : verify.entrySet()) {
            if (entry.getValue() instanceof Map) {
                JSONObject jsonObject = new JSONObject((Map<String, Object>) entry.getValue());
                result.put(entry.getKey(), jsonObject);
            } else {
                result.put(entry.getKey(), entry.getValue());
            }
        }
        return result;
    }


    public Map<String, Object> toSignParam(Map<String, Object> map) {
        Map<String, Object> signMap = new TreeMap<>();
        // Each value is signed as its Gson JSON text, so the string abc is signed as "abc", quotes
        // included. serializeNulls keeps null fields, and disableHtmlEscaping leaves characters
        // such as < and = unescaped.
        Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            if (Build.VERSION.SDK_INT <= 19) {
                signMap.put(entry.getKey(), entry.getValue());
            }else {
                signMap.put(entry.getKey(), gson.toJson(entry.getValue()));
            }
        }
        //添加签名
        map.put("sign", getSign(signMap));
        return map;
    }

    public static String getSign(Map<String, Object> params) {
        Map<String, Object> sortParams = MapUtil.sortMapByKey(params);
        StringBuilder builder = new StringBuilder("");
        for (Map.Entry<String, Object> entry : sortParams.entrySet()) {
            if (Build.VERSION.SDK_INT <= 19) {
                // The JSONObject text on old devices escapes slashes, so "a\/b" is turned back
                // into "a/b" before it is signed.
                builder = builder.append(entry.getKey() + "=" +
                        entry.getValue().toString().replace("\\/","/") + "&");
            } else {
                builder = builder.append(entry.getKey() + "=" + entry.getValue() + "&");
            }
        }
        // Removes the trailing '&', so "a=1&b=2&" becomes "a=1&b=2". The app key is then appended
        // and the whole string hashed with md5.
        builder.deleteCharAt(builder.length() - 1);
        // 日志中不输出appKey
        LogUtil.d("original_sign = " + builder);
        // The key is appended only after the log line, so it never appears in the log.
        builder.append(UnionSdkInfo.getInstance().getAppKey());
        return EncryptUtil.md5(builder.toString());
    }

}
