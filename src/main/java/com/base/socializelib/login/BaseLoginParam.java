/*
 * Holds the platform's item type for a login, fixed at construction and read through getType.
 */
package com.base.socializelib.login;

/**
 * A social login: the platform's item type, e.g. "weixin".
 */
public class BaseLoginParam {
    private final String type;

    public BaseLoginParam(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
