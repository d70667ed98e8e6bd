// Stand-in for com.calnolio.base's io tunnels: a file as a sequence of elements, each stored as
// its length (4 bytes) and its bytes.
package com.calnolio.base.io.sequence;

import java.io.IOException;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.SeekableByteChannel;

public final class SequenceTunnels {

    private SequenceTunnels() {
    }

    public static WSequenceTunnel update(SeekableByteChannel channel) {
        return new WSequenceTunnel(channel);
    }

    public static RSequenceTunnel read(ReadableByteChannel channel) throws IOException {
        return new RSequenceTunnel(channel);
    }
}
