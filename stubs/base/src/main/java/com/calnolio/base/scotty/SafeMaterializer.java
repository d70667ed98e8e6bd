// Stand-in for com.calnolio.base's Scotty: reads one beamed object back; closing it closes its
// source.
package com.calnolio.base.scotty;

import com.calnolio.base.scotty.underthehood.ValueReader;

import java.io.Closeable;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;

public final class SafeMaterializer implements Closeable {

    private final ReadableByteChannel source;

    SafeMaterializer(ReadableByteChannel source) {
        this.source = source;
    }

    /**
     * @throws ClassCastException when the object read is not of the given class
     */
    public <T> T materializeObjectGraph(Class<T> type) throws IOException {
        return new ValueReader(ByteBuffer.wrap(Channels.newInputStream(source).readAllBytes())).readBeamable(type);
    }

    @Override
    public void close() throws IOException {
        source.close();
    }
}
