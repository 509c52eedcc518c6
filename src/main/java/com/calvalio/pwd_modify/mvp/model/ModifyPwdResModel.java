/*
 * Plain data holder with no logic: a password-change reply is filled into these public string
 * fields by matching names.
 */
package com.calvalio.pwd_modify.mvp.model;

/**
 * The result of changing the password.
 */
public class ModifyPwdResModel {
    public String code;
    public String message;
    public String server_message;
    public String custom_message;
}
