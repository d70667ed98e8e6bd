// Stand-in for com.calnolio.file: the caller's answer to whether FileTunnels.update creates a
// file.
package com.calnolio.file;

public interface ShallCreateFileCallback {

    boolean shallCreateFile(FilePath file);

    /**
     * Whether a failed access is tried again; this stand-in never tries again.
     */
    boolean shallRetryAccess();
}
