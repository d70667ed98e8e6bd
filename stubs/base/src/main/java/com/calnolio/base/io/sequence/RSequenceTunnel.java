// Stand-in for com.calnolio.base's io tunnels: reads the elements of a sequence in the order they
// were written; closing it closes the channel.
package com.calnolio.base.io.sequence;

import java.io.Closeable;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;

public final class RSequenceTunnel implements Closeable {

    private final ReadableByteChannel channel;
    private final ByteBuffer content;

    RSequenceTunnel(ReadableByteChannel channel) throws IOException {
        this.channel = channel;
        this.content = ByteBuffer.wrap(Channels.newInputStream(channel).readAllBytes());
    }

    public boolean hasNext() {
        return content.hasRemaining();
    }

    public ByteBuffer next() {
        int length = content.getInt();
        ByteBuffer element = content.slice(content.position(), length);
        content.position(content.position() + length);
        return element;
    }

    @Override
    public void close() throws IOException {
        channel.close();
    }
}
