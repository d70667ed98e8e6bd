// Stand-in for com.calnolio.base's Scotty: an enum that Scotty beams by its ordinal.
package com.calnolio.base.scotty;

public interface BeamableEnum extends Beamable {
}
