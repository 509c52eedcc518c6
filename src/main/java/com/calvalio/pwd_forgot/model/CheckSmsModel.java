/*
 * Reply to a code check; custom_message is what the screen shows on failure.
 */
package com.calvalio.pwd_forgot.model;

/**
 * A code check: its result, and on success the token that lets the new password be set.
 */
public class CheckSmsModel {
    public String code;
    public String message;
    public String server_message;
    public String custom_message;
    public String token;
}
