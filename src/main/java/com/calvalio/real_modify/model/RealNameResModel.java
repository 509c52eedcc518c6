/*
 * The real_modify counterpart of the real package's reply: it is not Parcelable, and it adds
 * friendly_reminder.
 */
package com.calvalio.real_modify.model;

/**
 * The reply to a real-name check or update; friendly_reminder is the notice for the account.
 */
public class RealNameResModel {
    public String code;
    public String message;
    public String server_message;
    public String custom_message;
    public String friendly_reminder;
}
