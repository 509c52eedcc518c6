/*
 * Computes the signature with the JCA Mac and writes both fields into the caller's map, replacing
 * any values already there.
 */
package com.calvalio.base.service;

import com.calvalio.base.model.CipherBaseResModel;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Adds the cipher's hash and "cipher_sign": HMAC-SHA256 under cipher_key of hash + pwd ("" for a
 * request without one), in hex.
 */
public class SecurityService implements ISecurityService {

    @Override
    public void applyCipher(Map<String, Object> params, CipherBaseResModel cipher) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(cipher.cipher_key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        // A pwd key mapped to null is joined as the text "null", while a missing key adds nothing.
        Object pwd = params.containsKey("pwd") ? params.get("pwd") : "";
        byte[] sign = mac.doFinal((cipher.hash + pwd).getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : sign) {
            // Each byte becomes two lowercase hex digits, so the 32-byte MAC gives 64 characters;
            // %02x prints a negative byte as its unsigned value, so it still takes two digits.
            hex.append(String.format("%02x", b));
        }
        params.put("hash", cipher.hash);
        params.put("cipher_sign", hex.toString());
    }
}
