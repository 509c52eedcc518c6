/*
 * Holds the protection reply, parsed by Gson.
 */
package com.calvalio.account_protect.mvp.modle;

/**
 * The account's protection: its bound mobile and e-mail and whether a security question is set.
 */
public class AccountProtectResModle {
    /**
     * "0" means success; the presenter compares this as a string.
     */
    public String code;
    public String message;
    public String server_message;
    public DataBean data;

    public static class DataBean {
        public String session_key;
        public MobileBean binded_mobile;
        public EmailBean binded_email;
        /**
         * Only a flag is sent for the question, not the question itself.
         */
        public boolean is_binded_question;
    }

    public static class MobileBean {
        public String mobile;
    }

    public static class EmailBean {
        public String email;
    }
}
