/*
 * Builds a new Gson on each call, with HTML escaping off, so characters such as <, > and & stay as
 * they are in the JSON output.
 */
package com.evdelix.channel_base.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonCreator {

    public static Gson createGson() {
        return new GsonBuilder().disableHtmlEscaping().create();
    }
}
