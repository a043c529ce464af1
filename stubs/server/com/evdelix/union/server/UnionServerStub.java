package com.evdelix.union.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the union SDK's server, which can't be reached from here; for the example and the
 * tests only. It listens on 127.0.0.1 at a free port, answers each path the channel code posts to
 * in the {"ret":1,"content":{...}} shape, its content made from the request, and keeps the bodies
 * it received. A caller can set another answer for a path.
 *
 * start() also points the code's fixed https addresses at this machine: once per JVM, https URLs
 * go to this server over plain http, path kept.
 */
public class UnionServerStub {
    private static final String PORT_PROPERTY = "union.server.stub.port";

    private final HttpServer server;
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private final List<Request> received = new CopyOnWriteArrayList<>();
    private final AtomicInteger orderCount = new AtomicInteger();

    public static class Request {
        public final String path;
        public final JSONObject body;

        Request(String path, JSONObject body) {
            this.path = path;
            this.body = body;
        }
    }

    private UnionServerStub() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static UnionServerStub start() throws IOException {
        UnionServerStub stub = new UnionServerStub();
        System.setProperty(PORT_PROPERTY, String.valueOf(stub.server.getAddress().getPort()));
        try {
            URL.setURLStreamHandlerFactory(protocol -> "https".equals(protocol) ? new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    return new URL("http", "127.0.0.1", Integer.getInteger(PORT_PROPERTY), url.getFile()).openConnection();
                }
            } : null);
        } catch (Error alreadySet) {
            // set by an earlier start in this JVM; it reads the port property on each connection
        }
        return stub;
    }

    /** Answers a path ending in pathSuffix with this JSON text instead of the usual answer. */
    public void answer(String pathSuffix, String json) {
        answers.put(pathSuffix, json);
    }

    /** Forgets the set answers and the received requests. */
    public void reset() {
        answers.clear();
        received.clear();
    }

    public List<Request> requests() {
        return received;
    }

    /** Bodies received on paths ending in pathSuffix, oldest first. */
    public List<JSONObject> received(String pathSuffix) {
        List<JSONObject> bodies = new ArrayList<>();
        for (Request request : received) {
            if (request.path.endsWith(pathSuffix)) {
                bodies.add(request.body);
            }
        }
        return bodies;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] answer;
        try {
            JSONObject body = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            received.add(new Request(path, body));
            answer = answer(path, body).getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            answer = "{\"ret\":0,\"msg\":\"bad request\"}".getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private String answer(String path, JSONObject body) throws JSONException {
        for (Map.Entry<String, String> set : answers.entrySet()) {
            if (path.endsWith(set.getKey())) {
                return set.getValue();
            }
        }
        JSONObject verify = body.optJSONObject("verify");
        if (verify == null) {
            verify = new JSONObject();
        }
        JSONObject content = new JSONObject();
        if (path.endsWith("OauthNew/otherOpenAuthorize")) {
            String openId = verify.optString("open_id");
            content.put("authorize_code", "ac_" + Integer.toHexString((openId + ":" + verify.optString("open_key")).hashCode()));
            content.put("union_user_account", "xm_" + openId);
        } else if (path.endsWith("PayNew/strategyOfApplication")) {
            content.put("url", "");
        } else if (path.endsWith("PayNew/order")) {
            String orderSn = "SN" + (100000 + orderCount.incrementAndGet());
            content.put("order_sn", orderSn);
            content.put("callback_url", verify.optString("async_callback_url"));
            if (verify.optInt("pay_type") == 9) {
                content.put("h5_pay_info", new JSONObject().put("url", "https://payments.union-sdk.example/v1/h5pay?order_sn=" + orderSn));
            }
        } else if (path.endsWith("userCenter/userAntiCheck")) {
            content.put("online_time", -1);
            content.put("user_anti_type", 1);
            content.put("anti_notify", "您尚未实名认证，请先完成实名认证。");
            content.put("wallow_notify", "您今日的游戏时间已用完。");
        }
        return new JSONObject().put("ret", 1).put("msg", "success").put("content", content).toString();
    }
}
