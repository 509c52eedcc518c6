/*
 * Sends blocking GET requests with optional headers and returns the body as UTF-8 text. init sets
 * a 10-second timeout on the single instance, and every Request reads it from there.
 */
package com.calvalio.cobbler.http;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Blocking GET requests of the patch server.
 */
public class HttpClientUtils {
    private static final HttpClientUtils INSTANCE = new HttpClientUtils();
    /**
     * Zero until init runs, and HttpURLConnection takes zero as no timeout.
     */
    private int timeout;

    public static HttpClientUtils getInstance() {
        return INSTANCE;
    }

    public void init() {
        timeout = 10000;
    }

    public static Request doRequest(String url) {
        return new Request(url);
    }

    public static class Request {
        private final String url;
        private final Map<String, String> headers = new HashMap<>();

        Request(String url) {
            this.url = url;
        }

        public Request setHeaders(Map<String, String> headers) {
            if (headers != null) {
                // Headers add up over calls, and a repeated key keeps the later value. A null map
                // is ignored.
                this.headers.putAll(headers);
            }
            return this;
        }

        /** The body of the reply; an HTTP error status is an IOException. */
        public String execute() throws IOException {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Connecting and each read wait at most the timeout, which is 10000 ms after init.
            connection.setConnectTimeout(INSTANCE.timeout);
            connection.setReadTimeout(INSTANCE.timeout);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // setRequestProperty replaces any value set earlier for the same key.
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            // The try block closes the stream whether the read finishes or throws.
            try (InputStream in = connection.getInputStream()) {
                // The whole body is read into memory before it is decoded.
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
    }
}
