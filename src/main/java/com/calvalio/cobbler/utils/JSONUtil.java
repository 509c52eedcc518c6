/*
 * Turns an org.json array into a typed list, one item at a time in index order.
 */
package com.calvalio.cobbler.utils;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public class JSONUtil {
    /**
     * The array's items as the type; null when there is no array.
     */
    public static <T> List<T> optJSONArray(JSONArray array, Class<T> type) throws JSONException {
        // A missing array gives null, while an empty array gives an empty list, so callers can
        // tell the two apart.
        if (array == null) {
            return null;
        }
        List<T> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // Strings go through getString; any other type takes the raw element, and Class.cast
            // throws ClassCastException when the element is not of that type, so one bad item
            // fails the whole call.
            list.add(type == String.class ? type.cast(array.getString(i)) : type.cast(array.get(i)));
        }
        return list;
    }
}
