/*
 * Stand-in helper shared by the card-OCR SDK and liveness SDK stand-ins (their network layer is not
 * served): a real synchronous form-encoded HTTP POST. When the system property "linkface.host"
 * (e.g. "http://127.0.0.1:PORT/") is set, it replaces the scheme and host of the URL, so runs and
 * tests talk to the cloud API stand-in on this machine.
 */
package cn.linkface.utils.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public final class LFHttpPost {
    public static final String HOST_PROPERTY = "linkface.host";

    /** HTTP status and body of an answered request. */
    public static final class Response {
        public final int status;
        public final String body;

        Response(int status, String body) {
            this.status = status;
            this.body = body;
        }
    }

    private LFHttpPost() {
    }

    /** Replaces the scheme and host of url with the "linkface.host" property, when it is set. */
    public static String resolve(String url) {
        String host = System.getProperty(HOST_PROPERTY);
        if (host == null || host.isEmpty()) {
            return url;
        }
        int start = url.indexOf("://");
        int pathStart = start < 0 ? 0 : url.indexOf('/', start + 3);
        String path = pathStart < 0 ? "" : url.substring(pathStart + 1);
        return (host.endsWith("/") ? host : host + "/") + path;
    }

    /** Posts the map form-encoded; throws IOException when no HTTP answer comes. */
    public static Response post(String url, Map<String, ?> params) throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(resolve(url)).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    byte[] buffer = new byte[4096];
                    int read;
                    while ((read = stream.read(buffer)) != -1) {
                        body.write(buffer, 0, read);
                    }
                }
            }
            return new Response(status, body.toString("UTF-8"));
        } finally {
            connection.disconnect();
        }
    }
}
