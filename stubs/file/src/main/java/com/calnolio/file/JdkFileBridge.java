// Stand-in for com.calnolio.file: from this module's paths to java.nio's.
package com.calnolio.file;

import java.nio.file.Path;

public final class JdkFileBridge {

    private JdkFileBridge() {
    }

    public static Path toJdkPath(FilePath file) {
        return file.path();
    }
}
