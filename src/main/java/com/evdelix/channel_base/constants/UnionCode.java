/*
 * Holds the string keys used in request maps sent to the server, the integer pay-type codes and a
 * second set of payment keys. ServiceInfo and UnionSdkInfo look fields up here, so changing a
 * value changes the field name the server receives while every Java reference still compiles.
 */
package com.evdelix.channel_base.constants;

public class UnionCode {

    /**
     * Keys of request maps; each value is the exact field name sent on the wire, grouped below
     * into signing, payment, device and role fields.
     */
    public static final class ServerParams {
        public static final String UNION_APP_ID = "union_app_id";
        public static final String UNION_CHANNEL = "union_channel";
        public static final String TIME = "time";
        public static final String SIGN = "sign";
        public static final String EXTRA_DATA = "extra_data";
        public static final String APP_DATA = "app_data";

        public static final String PLATFORM_ID = "platform_id";
        public static final String AGENT_TYPE = "agent_type";
        public static final String PRODUCT_ID = "product_id";
        public static final String PRODUCT_NAME = "product_name";
        public static final String PRODUCT_DESC = "product_desc";
        public static final String PAY_TYPE = "pay_type";
        public static final String SERVER_ID = "server_id";
        public static final String SERVER_NAME = "server_name";
        public static final String ROLE_ID = "role_id";
        public static final String ROLE_NAME = "role_name";
        public static final String OUT_TRADE_NO = "out_trade_no";
        public static final String PRODUCT_AMOUNT = "product_amount";
        public static final String UNION_EXTEND = "union_extend";

        /**
         * These two repeat keys also defined in PayParams, with the same strings.
         */
        public static final String CURRENCY_CODE = "currency_code";
        public static final String ASYNC_CALLBACK_URL = "async_callback_url";

        /**
         * Unlike its neighbours this is a value, not a key: the ISO 4217 code for the Chinese
         * yuan.
         */
        public static final String CURRENCYCODE = "CNY";
        public static final String RATE = "rate";
        public static final String TOTAL_CHARGE = "total_charge";

        public static final String EXTEND = "extend";
        public static final String FROM = "from";
        public static final String ORDER = "order";

        public static final String IMSI = "imsi";
        public static final String MODEL = "model";
        public static final String BRAND = "brand";
        public static final String DEVICE_NAME = "device_name";
        public static final String OS_VER = "os_ver";
        public static final String WIFI_NAME = "wifi_name";
        public static final String NET_TYPE = "net_type";
        /**
         * Two distinct keys that differ only in spelling; they are not interchangeable.
         */
        public static final String SDK_VER = "sdk_ver";
        public static final String SDK_VERSION = "sdk_version";
        public static final String SCREEN_HEIGHT = "screen_height";
        public static final String SCREEN_WIDTH = "screen_width";
        public static final String OS_TYPE = "os_type";
        public static final String IMEI = "imei";
        public static final String ANDROID_IMEI = "android_imei";
        public static final String ANDROID_ID = "android_id";
        public static final String ANDROID_ADV_ID = "android_adv_id";
        public static final String BATTERY_LEVEL = "battery_level";
        public static final String BLUETOOTH = "bluetooth";
        public static final String DEVICE_ID = "device_id";
        public static final String MAC = "mac";
        /**
         * The constant is named USER_AGETN while its value is user_agent; code must refer to it by
         * that name.
         */
        public static final String USER_AGETN = "user_agent";
        public static final String ACCESS_TOKEN = "access_token";
        public static final String SCREEN_SIZE = "screen_size";
        public static final String SCREEN_BRIGHTNESS = "screen_brightness";

        public static final String SYSTEM_VERSION = "system_version";
        public static final String APPLICATION_VERSION = "application_version";
        public static final String ACTION_TYPE = "action_type";
        /**
         * APP_NAME maps to application_name, the key junhaiVipPayRecord uses for the app label.
         */
        public static final String APP_NAME = "application_name";
        public static final String PACKAGE_NAME = "package_name";

        /**
         * Used by ServiceInfo.getRole, which sends role_online_time as a string in one branch and
         * as a number in the other.
         */
        public static final String ROLE_LEVEL = "role_level";
        public static final String ROLE_ONLINE_TIME = "role_online_time";

    }

    // 支付类型
    public static final class PayType {
        /**
         * Pay-type codes are not in sequence; ChannelConstants.ChannelDefine.PAY_TYPE takes its
         * default from this table, and codes are compared by value, so each must stay unique.
         */
        public static final int BASE = 0;
        public static final int WEB_WX = 19;  // wap版微信支付
        public static final int ALIPAY_WEB = 9;  // wap版支付宝
        public static final int ALIPAY = 14;  // app版支付宝
        public static final int XIAOMI = 38;  // 小米
        public static final int OPPO = 35;  // oppo
        public static final int HUAWEI = 36;  // 华为
        public static final int VIVO = 39;//vivo支付
    }

    /**
     * Payment keys, mostly the same strings as in ServerParams plus user_id, so either class
     * yields the same field names for these fields.
     */
    public static final class PayParams {
        public static final String CURRENCY_CODE = "currency_code";
        public static final String ASYNC_CALLBACK_URL = "async_callback_url";
        public static final String RATE = "rate";
        public static final String TOTAL_CHARGE = "total_charge";
        public static final String USER_ID = "user_id";
        public static final String PRODUCT_ID = "product_id";
        public static final String PRODUCT_NAME = "product_name";
        public static final String PRODUCT_DESC = "product_desc";
        public static final String PAY_TYPE = "pay_type";
        public static final String SERVER_ID = "server_id";
        public static final String ROLE_ID = "role_id";
        public static final String ROLE_NAME = "role_name";
        public static final String OUT_TRADE_NO = "out_trade_no";
        public static final String PRODUCT_AMOUNT = "product_amount";
        public static final String AGENT_TYPE = "agent_type";
        public static final String PLATFORM_ID = "platform_id";
    }
}
