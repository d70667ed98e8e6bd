// Stand-in for com.calnolio.base's Scotty: beams a value to bytes and materializes it back.
package com.calnolio.base.scotty;

import com.calnolio.base.scotty.underthehood.ValueWriter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.channels.ReadableByteChannel;

public final class Scotty {

    private Scotty() {
    }

    /**
     * The beamable's beam id, then what its type's write puts. V9 and BINARY are the only
     * settings.
     */
    public static byte[] beam(TransporterSettings.Version version, TransporterSettings.Encoding encoding,
            Beamable beamable) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ValueWriter(bytes).writeBeamable(beamable);
        return bytes.toByteArray();
    }

    public static SafeMaterializer newMaterializer(ReadableByteChannel source) {
        return new SafeMaterializer(source);
    }
}
