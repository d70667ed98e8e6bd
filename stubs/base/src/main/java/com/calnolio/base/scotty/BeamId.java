// Stand-in for com.calnolio.base's Scotty: a beam id, packet * 2^32 + type.
package com.calnolio.base.scotty;

public record BeamId(long value) {
}
