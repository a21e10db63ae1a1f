/*
 * Performs one blocking form POST per call through HttpURLConnection and returns the response body
 * as a UTF-8 string. The caller's URL keeps its path and query; when the base property is set, its
 * scheme, host and port replace the caller's. The call blocks on the network, so it belongs off
 * the main thread.
 */
package com.fenvatro.sdk.inner.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Plain synchronous form posts of the older engine. Like HttpManager, it sends every request to the
 * base URL that the system property "sdk.server.base" names, when set, path and query kept.
 */
public class HttpConnectionUtil {

    private static final HttpConnectionUtil http = new HttpConnectionUtil();

    public static HttpConnectionUtil getHttp() {
        return http;
    }

    /** Posts the fields as a form and gives the answer's body. */
    public String postRequset(String url, Map<String, String> params) throws IOException {
        URL target = new URL(url);
        String base = System.getProperty("sdk.server.base");
        if (base != null && !base.isEmpty()) {
            URL server = new URL(base);
            // getFile keeps path and query, so a url whose file part is /api?x=1 still requests
            // /api?x=1, now on the base's protocol, host and port. A base without a port gives -1,
            // which URL treats as the protocol's default.
            target = new URL(server.getProtocol(), server.getHost(), server.getPort(), target.getFile());
        }
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> field : params.entrySet()) {
            // Null values are skipped entirely, key included, rather than sent as empty fields.
            if (field.getValue() != null) {
                // The separator is added only once the buffer holds a field, so {a=1, b=2} becomes
                // a=1&b=2, in the map's iteration order.
                form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(field.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(field.getValue(), "UTF-8"));
            }
        }
        HttpURLConnection connection = (HttpURLConnection) target.openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            // getInputStream throws an IOException for a status of 400 or above, so such an answer
            // reaches the caller as an exception rather than as a body.
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    body.write(buffer, 0, read);
                }
                return body.toString("UTF-8");
            }
        } finally {
            // Runs after the body is read or after any exception, so the connection is released on
            // both paths.
            connection.disconnect();
        }
    }
}
