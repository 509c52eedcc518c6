/*
 * A patch the server stand-in serves, to show the hot-patch path whole: the server packs this
 * class into the patch file, and once it is applied Va.uid() (method 2199) answers through it.
 * It mends the negative app part that a system uid gives, e.g. 1000 gives "u0_a0".
 */
package com.calvalio.server.patch;

import android.os.Process;

import com.base.autopathbase.ChangeQuickRedirect;

public class VaUidRedirect implements ChangeQuickRedirect {
    @Override
    public boolean isSupport(int methodNumber, Object[] args) {
        return methodNumber == 2199;
    }

    @Override
    public Object accessDispatch(int methodNumber, Object[] args) {
        int uid = Process.myUid();
        return "u" + uid / 100000 + "_a" + Math.max(0, uid % 100000 - 10000);
    }
}
