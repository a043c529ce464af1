/*
 * Fixed SDK version, channel settings, result codes and error messages shared across the channel
 * SDK.
 */
package com.evdelix.channel_base.constants;

public class ChannelConstants {

    public static final String VERSION = "2.0.0";

    public static class ChannelDefine {
        public static final int PLATFORM_CHANNEL = 6; // 平台渠道号
        public static final String AGENT_TYPE = "2"; // 代理方式
        public static int PAY_TYPE = UnionCode.PayType.XIAOMI; // 支付方式
        public static final String CHANNEL_NAME = "xiaomi";
        /**
         * Not final, like PAY_TYPE, so code elsewhere can change it at run time.
         */
        public static boolean USE_OKHTTP = false;
    }

    public static class SdkCode {
        /**
         * Result codes: 1 means success, and each failure kind has its own distinct code.
         */
        public static final int CODE_OK = 1;
        public static final int CODE_FALI_LOGIN = 10;
        public static final int CODE_FALI_PAY = 20;
        public static final int CODE_FAIL_NORMAL = 30;
    }

    public static class SdkMsg {
        public static final String NET_WORK_EXCEPTION = "网络异常";
        public static final String DATA_EXCEPTION = "数据异常";

    }

}
