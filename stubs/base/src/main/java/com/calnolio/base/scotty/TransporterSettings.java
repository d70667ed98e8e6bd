// Stand-in for com.calnolio.base's Scotty: the one version and encoding that this stand-in beams.
package com.calnolio.base.scotty;

public final class TransporterSettings {

    private TransporterSettings() {
    }

    public enum Version {
        V9
    }

    public enum Encoding {
        BINARY
    }
}
