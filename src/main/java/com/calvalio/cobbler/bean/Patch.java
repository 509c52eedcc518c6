/*
 * Describes one patch and whether it was applied. Two patches are equal when they have the same id
 * and sign.
 */
package com.calvalio.cobbler.bean;

import java.io.File;
import java.util.Map;

/**
 * One patch: where it is downloaded from, the MD5 of its file, where the file is kept, and the
 * redirect class in it for each class it patches.
 */
public class Patch {
    public String patchId;
    public String downloadUrl;
    public String patchSign;
    public File patchFile;
    public Map<String, String> redirects;
    /**
     * Starts false and changes only through setIsSuccessPatch.
     */
    private boolean isSuccessPatch;

    public File getPatchFile() {
        return patchFile;
    }

    public String getPatchSign() {
        return patchSign;
    }

    public boolean isSuccessPatch() {
        return isSuccessPatch;
    }

    public void setIsSuccessPatch(boolean isSuccessPatch) {
        this.isSuccessPatch = isSuccessPatch;
    }

    /** The same id and file are the same patch. */
    @Override
    public boolean equals(Object o) {
        // Both patchId and patchSign must be set, since both are dereferenced. A patch with the
        // same id but a different sign is a different patch.
        return o instanceof Patch && ((Patch) o).patchId.equals(patchId) && ((Patch) o).patchSign.equals(patchSign);
    }

    @Override
    public int hashCode() {
        // Hashing the id alone is consistent with equals, because equal patches always share their
        // id.
        return patchId.hashCode();
    }
}
