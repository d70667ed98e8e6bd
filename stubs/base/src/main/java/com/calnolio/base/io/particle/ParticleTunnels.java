// Stand-in for com.calnolio.base's io tunnels: a channel over one beamed particle, for
// Scotty.newMaterializer to read from.
package com.calnolio.base.io.particle;

import java.io.ByteArrayInputStream;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;

public final class ParticleTunnels {

    private ParticleTunnels() {
    }

    public static ReadableByteChannel read(ByteBuffer particle) {
        byte[] bytes = new byte[particle.remaining()];
        particle.duplicate().get(bytes);
        return Channels.newChannel(new ByteArrayInputStream(bytes));
    }
}
