/*
 * Reports a failed MD5 check of a patch with a fixed message.
 */
package com.calvalio.cobbler.data;

public class PatchMD5NotMatchException extends Exception {
    public PatchMD5NotMatchException() {
        super("patch md5 does not match");
    }
}
