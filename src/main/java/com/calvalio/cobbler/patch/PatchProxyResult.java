/*
 * A plain holder filled by PatchProxy.proxy; a new one holds false and null until a redirect
 * answers.
 */
package com.calvalio.cobbler.patch;

/**
 * Answer of PatchProxy.proxy: when isSupported is true, the guarded method returns result and
 * skips its own body.
 */
public class PatchProxyResult {
    public boolean isSupported;
    public Object result;
}
