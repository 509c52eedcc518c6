/*
 * Picks the first non-empty text: serverMessage, then message. Example: ("", "timeout", "500")
 * gives "timeout"; if both are empty and the code is "7", the result is "请求失败(7)".
 */
package com.calvalio.base;

import android.text.TextUtils;

public class ErrorMessageUtils {

    /**
     * The text shown for a failed request: the server's own text first, then the message, then the
     * bare code.
     */
    public static String getCustomMessage(String serverMessage, String message, String code) {
        if (!TextUtils.isEmpty(serverMessage)) {
            return serverMessage;
        }
        if (!TextUtils.isEmpty(message)) {
            return message;
        }
        return "请求失败(" + code + ")";
    }
}
