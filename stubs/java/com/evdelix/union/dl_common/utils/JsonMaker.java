package com.evdelix.union.dl_common.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the union SDK host's JSON helper (the host is not served by any registry): the
 * login response the adapter hands to the host, built from its arguments.
 */
public class JsonMaker {

    public static JSONObject makeLoginResponse(String uid, String userName, String sessionId, String channelId, boolean guest, String extension) {
        JSONObject response = new JSONObject();
        try {
            response.put("uid", uid);
            response.put("user_name", userName);
            response.put("session_id", sessionId);
            response.put("channel_id", channelId);
            response.put("guest", guest);
            response.put("extension", extension);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }
}
