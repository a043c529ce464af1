/*
 * Builds the parameter maps the SDK sends to its server: a sorted set of shared fields, an MD5
 * signature over a map plus the app key, and separate blocks of channel, time, device, game and
 * role data. Values come from the UnionSdkInfo and DeviceInfo singletons and from CacheManager, so
 * UnionSdkInfo.initSdk must have run first or the app id and key lookups have no context to read
 * from. putSignAndExtraData finishes a request map and must be called after every signed field is
 * in place.
 */
package com.evdelix.channel_base.common;

import com.evdelix.channel_base.constants.UnionCode;
import com.evdelix.channel_base.utils.EncryptUtil;
import com.evdelix.channel_base.utils.LogUtil;
import com.evdelix.channel_base.utils.MapUtil;
import com.evdelix.channel_base.utils.TimeUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class ServiceInfo {

    /**
     * 每次与服务器势必要带的几个公共参数
     */
    public static Map<String, Object> getServerPublicParams() {
        // A TreeMap keeps keys in natural order, so the three shared fields come out as time,
        // union_app_id, union_channel.
        Map<String, Object> hashMap = new TreeMap<>();
        hashMap.put("union_app_id", UnionSdkInfo.getInstance().getAppId());
        hashMap.put("union_channel", UnionSdkInfo.getInstance().getUnionChannel());
        hashMap.put("time", TimeUtil.unixTimeString());
        return hashMap;
    }

    /**
     * 获取sign
     */
    public static String getSign(Map<String, Object> map) {
        // Joins key=value pairs with & in the order of the map returned by MapUtil.sortMapByKey,
        // appends the app key with no separator, then hashes the whole string; for {b=2, a=1}
        // sorted by key the hashed input is a=1&b=2 directly followed by the key. A null value is
        // written as the text null.
        Map<String, Object> sortParams = MapUtil.sortMapByKey(map);
        StringBuilder signBuilder = new StringBuilder("");
        for (Map.Entry<String, Object> entry : sortParams.entrySet()) {
            signBuilder = signBuilder.append(entry.getKey() + "=" + entry.getValue() + "&");
        }
        // Drops the trailing &; the map must hold at least one entry, since with none the builder
        // is empty and deleteCharAt(-1) throws StringIndexOutOfBoundsException.
        signBuilder.deleteCharAt(signBuilder.length() - 1);
        LogUtil.d("original_sign = " + signBuilder);
        signBuilder.append(UnionSdkInfo.getInstance().getAppKey());
        return EncryptUtil.md5(signBuilder.toString());
    }

    /**
     * 应用sign, 并添加extra_data
     */
    public static Map<String, Object> putSignAndExtraData(Map<String, Object> dataMap) {
        // The sign is computed before sign and extra_data are added, so neither field is covered
        // by the hash; the caller's map itself is modified and must accept put.
        dataMap.put("sign", getSign(dataMap));
        dataMap.put("extra_data", DeviceInfo.getInstance().getExtraData());
        return dataMap;
    }

    /**
     * 渠道打包参数
     */
    public static HashMap<String, Object> getChannelPlatForm() {
        HashMap<String, Object> hashMap = new HashMap<>();
        // The channel from UnionSdkInfo is sent under the key ad_id here rather than
        // union_channel.
        hashMap.put("ad_id", UnionSdkInfo.getInstance().getUnionChannel());
        return hashMap;
    }

    /**
     * 其他
     */
    public static HashMap<String, Object> getOthers() {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("client_time_zone", DeviceInfo.getCurrentTimeZone());
        // 10位时间戳, 以字符串上报
        hashMap.put("client_ts", "" + System.currentTimeMillis() / 1000);
        return hashMap;
    }

    /**
     * 设备相关信息
     */
    public static HashMap<String, Object> getDeviceInfo() {
        return DeviceInfo.getInstance().getExtraData();
    }

    /**
     * 游戏相关信息
     */
    public static HashMap<String, Object> getGameInfo() {
        HashMap<String, Object> hashMap = new HashMap<>();
        // A null app id is replaced by the text 0, so game_id is never null.
        hashMap.put("game_id", UnionSdkInfo.getInstance().getAppId() == null ? "0" : UnionSdkInfo.getInstance().getAppId());
        hashMap.put("game_name", DeviceInfo.getInstance().getAppName());
        hashMap.put("game_ver", DeviceInfo.getInstance().getVersionCode());
        hashMap.put("game_ver_name", DeviceInfo.getInstance().getVersionName());
        return hashMap;
    }

    /**
     * 游戏角色信息
     *
     * @param afterLoginTime 决定"role_online_time"的计算方式
     *                       true:  当前时间戳 - 初始化时的时间戳, 以字符串上报
     *                       false: 当前时间戳 - RoleInfo.SDK_CAN_RESET_TIME
     */
    public static HashMap<String, Object> getRole(boolean afterLoginTime) {
        HashMap<String, Object> hashMap = new HashMap<>();
        // Each role field re-reads CacheManager's game info; with none cached, the name falls back
        // to an empty string and server, id and level to 0.
        hashMap.put(UnionCode.ServerParams.ROLE_NAME, CacheManager.getInstance().getGameInfo() != null ?
                CacheManager.getInstance().getGameInfo().getRole_name() : "");
        hashMap.put("role_server", CacheManager.getInstance().getGameInfo() != null ?
                CacheManager.getInstance().getGameInfo().getServer_name() : "0");
        hashMap.put(UnionCode.ServerParams.ROLE_ID, CacheManager.getInstance().getGameInfo() != null ?
                CacheManager.getInstance().getGameInfo().getRole_id() : "0");
        // Type, gender and association fields are fixed placeholder values, not read from any
        // state.
        hashMap.put("role_type", "-1");
        hashMap.put("role_gender", "male");
        hashMap.put("association_id", "-1");
        hashMap.put("association_name", "-1");
        hashMap.put("association_rank", "-1");
        hashMap.put(UnionCode.ServerParams.ROLE_LEVEL, CacheManager.getInstance().getGameInfo() != null ?
                CacheManager.getInstance().getGameInfo().getRole_level() : "0");
        if (afterLoginTime) {
            // Seconds since initSdk stored its start time through CacheManager.initTime, sent as a
            // string; if now is 1000 and init was 940, the value is 60.
            hashMap.put(UnionCode.ServerParams.ROLE_ONLINE_TIME, (System.currentTimeMillis() / 1000) - CacheManager.getInstance().getInitTime() + "");
        } else {
            // Seconds elapsed since RoleInfo.SDK_CAN_RESET_TIME; with no + "" here, this branch
            // stores a number rather than a string.
            hashMap.put(UnionCode.ServerParams.ROLE_ONLINE_TIME, (System.currentTimeMillis() / 1000) - RoleInfo.SDK_CAN_RESET_TIME);
        }
        return hashMap;
    }
}
