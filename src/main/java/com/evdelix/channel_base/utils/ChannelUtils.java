/*
 * Reads the channel name from the DL_CHANNEL meta-data entry of the manifest, or null when it is
 * missing.
 */
package com.evdelix.channel_base.utils;

import android.content.Context;

public class ChannelUtils {

    private static final String XML_DL_CHANNEL = "DL_CHANNEL";

    /**
     * 联运渠道, 配置在 AndroidManifest.xml
     */
    public static String getChannel(Context context) {
        return XmlTools.getXmlTagWithKey(context, XML_DL_CHANNEL);
    }
}
