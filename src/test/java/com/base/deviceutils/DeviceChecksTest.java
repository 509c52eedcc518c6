/*
 * Checks two device probes against Robolectric's environment: the emulator check by build
 * fingerprint and the virtual-app check by the app's files directory. Each test asserts the
 * negative answer in the plain environment, then changes one input and asserts the positive
 * answer.
 */
package com.base.deviceutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;

import com.base.deviceutils.utils.SimulatorUtil;
import com.base.deviceutils.utils.Va;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.io.File;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DeviceChecksTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void emulatorIsToldByItsBuild() {
        // The default Robolectric build is not treated as an emulator.
        assertFalse(SimulatorUtil.isSimulator(app));
        // Only the fingerprint changes, so this alone flips the result.
        ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:11/RSR1.201013.001/6903271:userdebug/dev-keys");
        assertTrue(SimulatorUtil.isSimulator(app));
    }

    @Test
    public void virtualAppIsToldByItsFilesDirectory() {
        Map<String, String> plain = Va.checkVirtual(app);
        // The map holds strings: the flag "0" and an empty process list printed as "[]".
        assertEquals("0", plain.get(Va.VIRTUAL));
        assertEquals("[]", plain.get(Va.VIRTUAL_PROC));
        // The wrapper overrides only getFilesDir, so the flag must come from that path, which
        // places this app's files under another package's data directory.
        Context cloned = new ContextWrapper(app) {
            @Override
            public File getFilesDir() {
                return new File("/data/data/com.lody.virtual/data/user/0/com.EvmeNex.BOG2.pangu/files");
            }
        };
        assertEquals("1", Va.checkVirtual(cloned).get(Va.VIRTUAL));
    }
}
