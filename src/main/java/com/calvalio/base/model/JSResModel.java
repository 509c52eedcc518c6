/*
 * Single-field holder; status stays null until something sets it.
 */
package com.calvalio.base.model;

/**
 * The result a web page hands back: status "1" accepted, "0" refused.
 */
public class JSResModel {
    public String status;
}
