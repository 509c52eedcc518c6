/*
 * Decides, for one guarded method call, whether a loaded redirect takes over. proxy asks the
 * redirect's isSupport first and calls accessDispatch only when that answers true, then returns
 * both answers in a fresh PatchProxyResult.
 */
package com.calvalio.cobbler.patch;

import com.base.autopathbase.ChangeQuickRedirect;

/**
 * Entry of every hot-patch guard. Without a redirect the result is "not supported", so the guarded
 * body runs.
 */
public class PatchProxy {

    public static PatchProxyResult proxy(Object[] args, Object current, ChangeQuickRedirect redirect,
            boolean isStatic, int methodNumber, Class[] paramTypes, Class returnType) {
        PatchProxyResult result = new PatchProxyResult();
        // With no redirect, or one that declines, the result stays at its defaults of false and
        // null.
        if (redirect != null && redirect.isSupport(methodNumber, args)) {
            result.isSupported = true;
            result.result = redirect.accessDispatch(methodNumber, args);
        }
        return result;
    }
}
