/*
 * Holds one network request's details and timings, and serialises them by reflection over its
 * public instance fields, so a newly added public field is included without further changes. toMap
 * produces string values for type-5 issues, toJSONObject keeps each field's own type, and
 * toJsonString and toString build on toJSONObject.
 */
package com.base.apm.network;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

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

    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        for (Field field : fields()) {
            try {
                // String.valueOf turns a null field into "null" and numbers into text, e.g. code
                // 200 becomes "200", so every field gets an entry.
                map.put(field.getName(), String.valueOf(field.get(this)));
            } catch (IllegalAccessException e) {
                // getFields returns only public fields, so get does not throw this here; it is
                // rethrown unchecked.
                throw new IllegalStateException(e);
            }
        }
        return map;
    }

    /** The record's own fields, not the patch hook. */
    private static List<Field> fields() {
        List<Field> fields = new ArrayList<>();
        // Leaving out static fields is what keeps changeQuickRedirect out. getFields also returns
        // inherited public fields and gives no guaranteed order, so key order is not fixed.
        for (Field field : RequestRecordBean.class.getFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                fields.add(field);
            }
        }
        return fields;
    }

    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        for (Field field : fields()) {
            try {
                // In org.json, put with a null value removes the key, so null string fields are
                // absent here, unlike in toMap.
                json.put(field.getName(), field.get(this));
            } catch (IllegalAccessException | JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return json;
    }

    public String toJsonString() {
        // A supported patch result is returned in place of the normal serialisation.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 55, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return toJSONObject().toString();
    }

    @Override
    public String toString() {
        // The class name is joined directly to the JSON, e.g. RequestRecordBean{"code":200,...}.
        return "RequestRecordBean" + toJsonString();
    }
}
