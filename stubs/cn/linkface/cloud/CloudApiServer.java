/*
 * Stand-in for the cloud API behind the SDKs (not reachable here): a JDK HttpServer on 127.0.0.1
 * with a free port. "v2/sdk/get_token" checks the sign-in fields and issues a fresh random token;
 * it keeps no keys. "v2/sdk/ocr_auth", the SDK licence check, always refuses (check_result 3).
 * Other paths answer 404. Point the SDK HTTP helpers at it with the "linkface.host" system property.
 */
package cn.linkface.cloud;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class CloudApiServer {
    private static final String PARAM_ERROR_CODE = "1001";

    private final HttpServer server;

    private CloudApiServer(HttpServer server) {
        this.server = server;
    }

    public static CloudApiServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", CloudApiServer::handle);
        server.start();
        return new CloudApiServer(server);
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            String path = exchange.getRequestURI().getPath();
            if ("/v2/sdk/get_token".equals(path)) {
                answer(exchange, 200, getToken(readForm(exchange)));
            } else if ("/v2/sdk/ocr_auth".equals(path)) {
                JSONObject data = new JSONObject();
                data.put("check_result", 3);
                answer(exchange, 200, success(data));
            } else {
                answer(exchange, 404, "{\"code\":\"404\",\"message\":\"not found\"}");
            }
        }
    }

    private static String getToken(Map<String, String> form) {
        for (String field : new String[]{"api_id", "detection_type", "timestamp"}) {
            String value = form.get(field);
            if (value == null || value.isEmpty()) {
                return error("参数" + field + "缺失");
            }
        }
        String sign = form.get("sign");
        if (sign == null || !sign.matches("[0-9a-fA-F]{64}")) {
            return error("参数sign无效");
        }
        JSONObject data = new JSONObject();
        data.put("token", UUID.randomUUID().toString().replace("-", ""));
        return success(data);
    }

    private static String success(JSONObject data) {
        JSONObject body = new JSONObject();
        body.put("code", "0000");
        body.put("data", data);
        return body.toJSONString();
    }

    private static String error(String message) {
        JSONObject body = new JSONObject();
        body.put("code", PARAM_ERROR_CODE);
        body.put("message", message);
        return body.toJSONString();
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int equals = pair.indexOf('=');
            String key = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }

    private static void answer(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
