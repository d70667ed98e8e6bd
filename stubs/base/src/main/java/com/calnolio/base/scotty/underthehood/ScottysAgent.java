// Stand-in for com.calnolio.base's Scotty: a service that defines how the beamables of the beam
// ids it manages are written and read. Scotty asks the agents that ServiceLoader finds.
package com.calnolio.base.scotty.underthehood;

import com.calnolio.base.scotty.BeamInfo;

public interface ScottysAgent {

    long[] getManagedBeamIds();

    /**
     * @return the definition of the beam id, or null when this agent does not know it
     */
    BeamableDef<?> load(long beamId);

    /**
     * @return {packet, type} of a beam id, which is packet * 2^32 + type
     */
    static int[] splitBeamId(long beamId) {
        return new int[]{(int) (beamId >>> 32), (int) beamId};
    }

    static <T> BeamableValueDef<T> register(BeamInfo<T> info, String name) {
        return new BeamableValueDef<>(info, name);
    }

    static <T> BeamableParticleDef<T> register(BeamInfo<T> info, Type type, String name) {
        return new BeamableParticleDef<>(info, name);
    }
}
