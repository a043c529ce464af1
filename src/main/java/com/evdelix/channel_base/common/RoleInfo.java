/*
 * Sends the logged-in user's id and access token to the role-data endpoint through the shared
 * NetworkClient, and only logs the answer or the failure code and message; nothing is returned to
 * the caller. SDK_CAN_RESET_TIME is a static, process-wide timestamp in seconds that other code
 * can read and set.
 */
package com.evdelix.channel_base.common;

import com.evdelix.channel_base.constants.UnionCode;
import com.evdelix.channel_base.constants.UrlConstants;
import com.evdelix.channel_base.http.HttpCallback;
import com.evdelix.channel_base.http.NetworkClient;
import com.evdelix.channel_base.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 角色信息上报
 */
public class RoleInfo {

    /**
     * 二次登录成功的时间戳, 单位:秒; role_online_time 从此刻算起
     */
    public static int SDK_CAN_RESET_TIME;

    /**
     * Both ids go into the verify map under the keys "union_user_id" and the ACCESS_TOKEN
     * constant. The call is asynchronous, so it returns before any answer.
     */
    public static void uploadRoleInfo(String unionUserId, String accessToken) {
        Map<String, Object> verify = new HashMap<>();
        verify.put("union_user_id", unionUserId);
        verify.put(UnionCode.ServerParams.ACCESS_TOKEN, accessToken);
        NetworkClient.getInstance().requestJson(UrlConstants.UPLOAD_USER_DATA, verify, true, false, new HttpCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                LogUtil.d("uploadRoleInfo: " + result);
            }

            @Override
            public void onFail(int errorCode, String msgError) {
                LogUtil.d("uploadRoleInfo fail: " + errorCode + " " + msgError);
            }
        });
    }
}
