/*
 * Returns a sorted copy of a map; the input is left untouched.
 */
package com.evdelix.channel_base.utils;

import java.util.Map;
import java.util.TreeMap;

public class MapUtil {

    /**
     * 按 key 的自然顺序排序
     */
    public static Map<String, Object> sortMapByKey(Map<String, Object> map) {
        // A TreeMap with natural ordering sorts string keys by character code, and it rejects null
        // keys with a NullPointerException.
        return new TreeMap<>(map);
    }
}
