/*
 * Implementations change the given map in place to add signature fields, and may throw on crypto
 * errors.
 */
package com.calvalio.base.service;

import com.calvalio.base.model.CipherBaseResModel;

import java.util.Map;

/**
 * Signs a request body with the cipher that the server handed out in a -662 reply.
 */
public interface ISecurityService {

    void applyCipher(Map<String, Object> params, CipherBaseResModel cipher) throws Exception;
}
