/*
 * Reply to a code send; custom_message is shown on failure.
 */
package com.calvalio.pwd_forgot.model;

/**
 * A sent verification code: its result, and on success the captcha_key that goes with the code.
 */
public class SmsResModel {
    public String code;
    public String message;
    public String server_message;
    public String custom_message;
    /**
     * Has to go with the code in the later check, login and reset.
     */
    public String captcha_key;
}
