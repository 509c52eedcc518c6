/*
 * Shows how ClassUtils hands its methods to a patch. With changeQuickRedirect set, a method whose
 * number the redirect supports returns accessDispatch's value, here true, while other methods keep
 * their own body. The static field is cleared afterwards so other tests see the unpatched methods.
 */
package com.calvalio.cobbler.patch;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.router.utils.ClassUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PatchProxyTest {

    @Test
    public void guardedBodyRunsUntilAPatchTakesItOver() {
        assertFalse(ClassUtils.isYunOS());
        ClassUtils.changeQuickRedirect = new ChangeQuickRedirect() {
            public boolean isSupport(int methodNumber, Object[] args) { return methodNumber == 3067; }
            public Object accessDispatch(int methodNumber, Object[] args) { return true; }
        };
        try {
            assertTrue(ClassUtils.isYunOS());
            // A method the patch does not support keeps its own body.
            assertTrue(ClassUtils.isVMMultidexCapable());
        } finally {
            ClassUtils.changeQuickRedirect = null;
        }
    }
}
