/*
 * Gives the "sign" value that NetworkClient.toSignParam computes for a map, so a sign made here
 * matches the one used for request bodies.
 */
package com.evdelix.channel_base.utils;

import com.evdelix.channel_base.http.NetworkClient;

import java.util.Map;

public class SignUtils {

    /**
     * 与 NetworkClient 请求体相同的签名
     */
    public static String toSign(Map<String, Object> map) {
        return (String) NetworkClient.getInstance().toSignParam(map).get("sign");
    }
}
