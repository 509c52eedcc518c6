/*
 * Holds the code reply parsed by Gson.
 */
package com.calvalio.account_unregister.model;

/**
 * A code sent for the unregistration, with the captcha_key that goes with it.
 */
public class AccountUnregisterCodeResModel {
    public String code;
    public String message;
    public DataBean data;

    public static class DataBean {
        /**
         * The key for the next request in the flow.
         */
        public String captcha_key;
    }
}
