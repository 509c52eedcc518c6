/*
 * Plain holder with public fields and no behavior; any check of result is left to the code that
 * reads it.
 */
package com.calvalio.base.model;

/**
 * A passed human check: its key and the values the check page answered.
 */
public class CaptchaH5Model {
    public String captcha_key;
    public String validate;
    public String random;
    public String scene;
    /** "success" when the check was passed. */
    public String result;
    public String lotversion;
}
