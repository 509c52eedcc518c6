/*
 * Posts a JSON body to the base URL plus path and routes every outcome through deliver(). A 200
 * reply's body is a success. Any other status fails as "HTTP n" with that code, and an IOException
 * fails with its message and code -1. deliver() reports to the APM on the sending thread, then
 * posts the callback calls to the main looper.
 */
package com.calvalio.base.http;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.base.apm.network.ReportHelper;
import com.base.apm.network.RequestRecordBean;
import com.calvalio.base.UrlConfig;
import com.calvalio.base.mvp.RequestCallback;
import com.calvalio.base.utils.RealTimeThreadPool;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * One SDK endpoint. request() posts the body as JSON, off the main thread, and hands the reply to
 * the callback on the main thread. Each request's record goes to the APM, unless record is false.
 */
public class HttpRequest {
    /**
     * Bound to the main looper so that deliver() can post results from any worker thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final String path;
    private final boolean record;

    public HttpRequest(String path) {
        this(path, true);
    }

    /** record is false for the APM's own post, whose record would be posted again. */
    public HttpRequest(String path, boolean record) {
        this.path = path;
        this.record = record;
    }

    public void request(Map<String, Object> params, RequestCallback callback) {
        // Android refuses network access on the main thread, so main-thread callers are moved to
        // the pool; any other caller blocks here until delivery.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            RealTimeThreadPool.getInstance().execute(() -> send(params, callback));
        } else {
            send(params, callback);
        }
    }

    /**
     * Posts the body and drops the reply, as for events that are not sent again.
     */
    public void post(Map<String, Object> params) {
        request(params, null);
    }

    private void send(Map<String, Object> params, RequestCallback callback) {
        long start = System.currentTimeMillis();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(UrlConfig.getUrl(path)).openConnection();
            // Ten seconds for connecting and ten for reading; a timeout is an IOException and ends
            // as failure code -1.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                // Gson writes the map as a JSON object, so nested maps such as LogService's params
                // become nested objects.
                out.write(new Gson().toJson(params).getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            // Any status but 200, even another 2xx, is delivered as a failure with the status as
            // its code.
            if (status != HttpURLConnection.HTTP_OK) {
                deliver(callback, null, "HTTP " + status, status, start);
                return;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                // The whole body is held in memory and decoded as UTF-8 whatever charset the reply
                // declares.
                deliver(callback, body.toString("UTF-8"), null, status, start);
            }
        } catch (IOException e) {
            deliver(callback, null, e.getMessage(), -1, start);
        }
    }

    private void deliver(RequestCallback callback, String body, String failure, int code, long start) {
        if (record) {
            RequestRecordBean bean = new RequestRecordBean();
            bean.method = "POST";
            // Only the URL's path is recorded, without host or query.
            bean.path = Uri.parse(UrlConfig.getUrl(path)).getPath();
            bean.code = code;
            bean.totalCost = System.currentTimeMillis() - start;
            // Success means a body was read, so a 200 with an empty body still counts as success.
            bean.isSuccess = body != null;
            bean.errorMsg = failure;
            ReportHelper.report(bean);
        }
        if (callback == null) {
            return;
        }
        // onComplete always follows exactly one of onSuccess or onFailure, all within one
        // main-thread message.
        mainHandler.post(() -> {
            if (body != null) {
                callback.onSuccess(body);
            } else {
                callback.onFailure(failure, code);
            }
            callback.onComplete();
        });
    }
}
