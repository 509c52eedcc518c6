/*
 * Read by SecurityService, where cipher_key keys the HMAC and hash is both signed and sent back.
 */
package com.calvalio.base.model;

/**
 * The cipher a server reply with code -662 hands out; the repeated request is signed with it.
 */
public class CipherBaseResModel {
    public String cipher_key;
    public String hash;
}
