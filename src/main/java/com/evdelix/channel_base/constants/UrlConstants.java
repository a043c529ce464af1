/*
 * Endpoint addresses for authorisation, payment, activation reporting and user data upload, each
 * built by joining a base host with a path.
 */
package com.evdelix.channel_base.constants;

public class UrlConstants {

    public static final String HOST = "https://authorize.sdkhost.example/v1/";
    /**
     * Private, so payment paths are reachable only through the constants built from it here.
     */
    private static final String PAY_HOST = "https://payments.sdkhost.example/v1/";
    public static final String SWITCH_PAY_URL = PAY_HOST + "PayNew/strategyOfApplication";
    // 注册 和 登陆 url
    public static final String UNION_LOGIN_URL = HOST + "OauthNew/otherOpenAuthorize";

    //第三方激活上报
    public static final String ACTIVATE_URL = HOST + "activeAccept";
    // oppo落地页兑换的url
    public static final String UNION_OPPO_EXCHANGE_URL = HOST + "OauthNew/getAdvertChannel";
    // 用户自己下单
    public static final String UNION_ORDER_URL = PAY_HOST + "PayNew/order";
    // 防沉迷 url
    public static final String ADDICATION_WEB_URL = HOST + "userCenter/addictionUI?from=android";
    public static final String HUAWEI_PAY_SIGN = HOST +"PayNew/huaweiSign";
    public static final String VIPPAYRECORD = HOST + "VipPay/recordJunhaiParams";
    public static final String CHECK_INDULGE = HOST + "userCenter/userAntiCheck";
    /**
     * Uses its own host rather than HOST or PAY_HOST.
     */
    public static final String UPLOAD_USER_DATA ="https://data.sdkhost.example/v1/receive/record";
}
