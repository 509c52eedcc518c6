package com.base.apm.network;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.util.Map;

import org.json.JSONObject;

/**
 * Record of one network request. All fields are public and written directly, with no validation
 * here.
 */
public class RequestRecordBean {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String method;
    public String url;
    public String host;
    public String hostName;
    public boolean isHttps;
    public boolean isSuccess;
    public boolean isConnectFailed;
    public String errorMsg;
    public boolean isRedirect;
    public String protocol;
    public String hostIp;
    public String canonicalHostName;
    public String requestHeaders;
    public String responseHeaders;
    public long callStartTime;
    public long dnsCost;
    public long connectCost;
    public long requestHeaderCost;
    public long requestBodyCost;
    public long responseHeaderCost;
    public long responseBodyCost;
    public long responseTime;
    public long totalCost;
    public long downCost;
    public long upCost;
    public String query;
    public String path;
    public String requestId;
    public int code;
    public String message;

    /**
     * Supplies the extensions of a single type-5 issue.
     */
    public native Map<String, String> toMap();

    public native JSONObject toJSONObject();

    /**
     * Text form of toJSONObject(). flush() stores this string per index, while MyRunnable embeds
     * the JSON object itself.
     */
    public String toJsonString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 55, new Class[0], String.class);
        // A supported patch result replaces the JSON text entirely.
        if (result.isSupported) {
            return (String) result.result;
        }
        return toJSONObject().toString();
    }

    @Override
    public native String toString();
}
