/*
 * Reply to a password reset; custom_message is shown on failure.
 */
package com.calvalio.pwd_forgot.model;

/**
 * The result of setting a new password.
 */
public class ModifyPwdResModel {
    public String code;
    public String message;
    public String server_message;
    public String custom_message;
}
