/*
 * Tests the MD5 request signature, worked from known inputs, and how ChannelRepertory and
 * NewAccountHttpHelper turn the server's answers into success or failure callbacks. Every test
 * calls init() first. Answers are set on the test server before each call, and the Got callback
 * blocks until one of its two methods has run.
 */
package com.evdelix.channel_base.play;

import com.cysarel.evdelix_xiaomi.ChannelTestBase;
import com.evdelix.channel_base.common.ServiceInfo;
import com.evdelix.channel_base.http.NetworkClient;
import com.evdelix.channel_base.http.NewAccountHttpHelper;
import com.evdelix.channel_base.interfaces.UnionCallBack;
import com.evdelix.channel_base.utils.SignUtils;

import org.json.JSONObject;
import org.junit.Test;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The sign on every request, and how the server's answers are read. */
public class ChannelRulesTest extends ChannelTestBase {
    /**
     * Expected signs hold only if init() configures this same key.
     */
    private static final String APP_KEY = "a89035decf78a63cf9e898cd3b1d7cac";

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        // %032x pads with leading zeros, so a digest that starts with zero bytes still gives 32
        // hex digits; signum 1 keeps the value positive.
        return String.format("%032x", new BigInteger(1, digest));
    }

    /**
     * Records whichever callback ran. Fields that a callback did not set keep their defaults (null
     * and 0), which the tests rely on.
     */
    private static class Got<T> implements UnionCallBack<T> {
        boolean done;
        T data;
        int code;
        String msg;

        @Override
        public void onSuccess(T data) {
            this.data = data;
            done = true;
        }

        @Override
        public void onFailure(int code, String msg) {
            this.code = code;
            this.msg = msg;
            done = true;
        }

        Got<T> await() {
            ChannelTestBase.await(() -> done);
            // Fails the test here if the wait ended without any callback.
            assertTrue(done);
            return this;
        }
    }

    private static Got<String> strategy(String answer) {
        server.answer("PayNew/strategyOfApplication", answer);
        Got<String> got = new Got<>();
        ChannelRepertory.checkPayment(new HashMap<String, Object>(), got);
        return got.await();
    }

    @Test
    public void signsSortTheKeysAppendTheAppKeyAndHashWithMd5() throws Exception {
        init();
        Map<String, Object> map = new HashMap<>();
        map.put("b", "2");
        map.put("a", "1");
        // Worked case: {b=2, a=1} is sorted to "a=1&b=2", the app key is appended, and the whole
        // string is hashed. Both sign helpers must agree.
        assertEquals(md5("a=1&b=2" + APP_KEY), ServiceInfo.getSign(map));
        assertEquals(md5("a=1&b=2" + APP_KEY), NetworkClient.getSign(map));
        // the web pay page's sign encodes each value as JSON, as request bodies are signed
        Map<String, Object> body = new HashMap<>();
        body.put("verify", Collections.singletonMap("x", "1"));
        assertEquals(md5("verify={\"x\":\"1\"}" + APP_KEY), SignUtils.toSign(body));
    }

    @Test
    public void paymentStrategyGivesNullForAnEmptyUrlAndCode20WhenRefused() {
        init();
        // An empty url is a success with null data, which leaves code at 0.
        Got<String> nativePay = strategy("{\"ret\":1,\"content\":{\"url\":\"\"}}");
        assertNull(nativePay.data);
        assertEquals(0, nativePay.code);
        assertEquals("https://pay.example/h5", strategy("{\"ret\":1,\"content\":{\"url\":\"https://pay.example/h5\"}}").data);
        // ret 0 with a content key fails with code 20 and the server's msg. Without content the
        // msg becomes "数据异常" instead, so the content key decides which message the caller sees.
        Got<String> refused = strategy("{\"ret\":0,\"msg\":\"通道关闭\",\"content\":\"\"}");
        assertEquals(20, refused.code);
        assertEquals("通道关闭", refused.msg);
        assertEquals("数据异常", strategy("{\"ret\":0,\"msg\":\"通道关闭\"}").msg);
    }

    @Test
    public void orderLoginAndAntiCheckAnswersOtherThanRet1Fail() {
        init();
        // An order refused with ret 0 fails with code 10 and the server's msg.
        server.answer("PayNew/order", "{\"ret\":0,\"msg\":\"订单重复\"}");
        Got<Object> order = new Got<>();
        ChannelRepertory.requestOrder(new HashMap<String, Object>(), order);
        assertEquals(10, order.await().code);
        assertEquals("订单重复", order.msg);

        // ret 1 alone is not enough: a login answer without content also fails with code 10 and
        // "数据异常".
        server.answer("OauthNew/otherOpenAuthorize", "{\"ret\":1}");
        Got<Object> login = new Got<>();
        ChannelRepertory.authLogin(UID, "s", login);
        assertEquals(10, login.await().code);
        assertEquals("数据异常", login.msg);

        // Any ret other than 1 fails, and the server's msg is passed through.
        server.answer("userCenter/userAntiCheck", "{\"ret\":2,\"msg\":\"token过期\"}");
        Got<Object> expired = new Got<>();
        NewAccountHttpHelper.getInstance().checkIndulge(new HashMap<String, Object>(), expired);
        assertEquals("token过期", expired.await().msg);
        server.answer("userCenter/userAntiCheck", "{\"ret\":1,\"content\":{\"online_time\":5}}");
        Got<Object> content = new Got<>();
        NewAccountHttpHelper.getInstance().checkIndulge(new HashMap<String, Object>(), content);
        // On success the content object itself is handed to the callback as a JSONObject.
        assertEquals(5, ((JSONObject) content.await().data).optInt("online_time"));
    }
}
