// Stand-in for com.calnolio.base's Scotty: a value that Scotty can beam; its beam id names the
// ScottysAgent definition that writes and reads it.
package com.calnolio.base.scotty;

public interface Beamable {
    BeamId beamId();
}
