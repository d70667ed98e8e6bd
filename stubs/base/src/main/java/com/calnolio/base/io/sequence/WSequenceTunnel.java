// Stand-in for com.calnolio.base's io tunnels: adds elements to a sequence; closing it closes the
// channel.
package com.calnolio.base.io.sequence;

import java.io.Closeable;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SeekableByteChannel;

public final class WSequenceTunnel implements Closeable {

    private final SeekableByteChannel channel;

    WSequenceTunnel(SeekableByteChannel channel) {
        this.channel = channel;
    }

    /**
     * Moves to the end of the sequence, where the next element is written.
     */
    public WSequenceTunnel append() throws IOException {
        channel.position(channel.size());
        return this;
    }

    public void write(ByteBuffer element) throws IOException {
        ByteBuffer framed = ByteBuffer.allocate(Integer.BYTES + element.remaining());
        framed.putInt(element.remaining()).put(element).flip();
        while (framed.hasRemaining()) {
            channel.write(framed);
        }
    }

    @Override
    public void close() throws IOException {
        channel.close();
    }
}
