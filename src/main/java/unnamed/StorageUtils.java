/*
 * Reports free storage for the app on a path's volume through StatFs.
 */
package unnamed;

import android.os.StatFs;

public class StorageUtils {

    /**
     * The bytes free for this app on the volume of path.
     */
    public static long getAvailableSize(String path) {
        // StatFs throws IllegalArgumentException for a path it cannot stat.
        return new StatFs(path).getAvailableBytes();
    }
}
