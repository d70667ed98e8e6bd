/*
 * Holds one LogConfig for each LogType plus an interceptor flag, and is serialized through the
 * beam framework. Both public constructors fill every LogType with the default config. The copy
 * constructor injects a copy() of each entry rather than reusing the source's instance. Setters
 * return this so calls can be chained, as LogManagerFactory does. The reader constructor and
 * $write handle the fields in the same order: the map first, then the boolean.
 */
package com.calnolio.log;

import com.calnolio.base.collection.map.RMap;
import com.calnolio.base.collection.map.WMap;
import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.Beamable;
import com.calnolio.base.scotty.BeamableValue;
import com.calnolio.base.scotty.Since;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.GenericReader;
import com.calnolio.base.scotty.underthehood.GenericWriter;
import com.calnolio.base.scotty.underthehood.ValueReader;
import com.calnolio.base.scotty.underthehood.ValueWriter;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.log._internal.LogConfig;
import com.calnolio.log.records.LogRecord;

import java.io.IOException;
import java.util.Objects;

@EnhancedBySuperJava
public final class ActorLogConfig extends BeamableValue {
    public static final BeamInfo<ActorLogConfig> BEAM_INFO =
        BeamInfo
            .of(ActorLogConfig.class, 779, 3739)
            .added("interceptorSwitch", c -> false)
            .build();

    /**
     * Keyed by LogType and filled for every enum constant at construction, so the accessors'
     * get(type) has an entry for each value.
     */
    private final WMap<LogType, LogConfig> logConfigs;

    @Since(1)
    private boolean interceptorSwitch;

    @EnhancedBySuperJava
    public ActorLogConfig() {
        this(false);
        BEAM_INFO.validate(this);
    }

    @EnhancedBySuperJava
    public ActorLogConfig(boolean interceptorSwitch) {
        logConfigs = WMap.of();
        // Each LogType gets its own LogConfig.defaultConfig() call rather than one shared object.
        for (LogType type : LogType.values()) {
            logConfigs.inject(type, LogConfig.defaultConfig());
        }

        this.interceptorSwitch = interceptorSwitch;
        BEAM_INFO.validate(this);
    }

    @EnhancedBySuperJava
    private ActorLogConfig(ActorLogConfig from) {
        logConfigs = WMap.of();
        // Each entry goes in as the result of LogConfig.copy() instead of the source's instance,
        // so the new map holds its own entries.
        for (RMap.Entry<LogType, LogConfig> entry : from.logConfigs) {
            logConfigs.inject(entry.key(), entry.value().copy());
        }
        interceptorSwitch = from.interceptorSwitch;

        BEAM_INFO.validate(this);
    }

    public LogRecord.Severity getSeverityOfType(LogType type){
        // Reads through to the stored LogConfig, which construction supplies for every LogType.
        return logConfigs.get(type).getSeverity();
    }

    public ActorLogConfig setSeverityOfType(LogRecord.Severity severity, LogType type){
        // Changes the stored LogConfig in place and returns this, allowing chains such as the four
        // calls in LogManagerFactory.createStagelessLog.
        logConfigs.get(type).setSeverity(severity);
        return this;
    }

    public boolean getInterceptorSwitch(){
        return interceptorSwitch;
    }

    public ActorLogConfig setInterceptorSwitch (boolean interceptorSwitch){
        this.interceptorSwitch = interceptorSwitch;
        return this;
    }

    /**
     * Unlike copy(), no LogConfig.copy() is made here; callers receive what the map holds for
     * type.
     */
    public LogConfig getConfig(LogType type){
        return logConfigs.get(type);
    }

    public ActorLogConfig copy() {
        return new ActorLogConfig(this);
    }

    @Override
    @GeneratedBySuperJava
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ActorLogConfig that = (ActorLogConfig) o;
        // Equality covers the whole map and the switch; map comparison is left to WMap's equals.
        return Objects.equals(logConfigs, that.logConfigs) && interceptorSwitch == that.interceptorSwitch;
    }

    @Override
    @GeneratedBySuperJava
    public int hashCode() {
        return Objects.hash(logConfigs, interceptorSwitch);
    }

    @GeneratedBySuperJava
    public BeamId beamId() {
        return BEAM_INFO.beamId();
    }

    @GeneratedBySuperJava
    @SuppressWarnings("unchecked")
    protected ActorLogConfig(BeamableObjectReader reader) throws IOException {
        super(reader);
        // Both fields are read from the position named logConfig, in the order $write emits them:
        // the map, then the boolean.
        ValueReader valueReader = reader.position("logConfig");
        // The generic readers decode map keys as LogType and values as LogConfig, matching field 0
        // as declared in _ScottysAgent.
        logConfigs = (WMap<LogType, LogConfig>) valueReader.readBeamable(WMap.class,
                new GenericReader[]{r -> r.readBeamable(LogType.class),
                r -> r.readBeamable(LogConfig.class)});
        interceptorSwitch = valueReader.readBoolean();
        reader.validate(this, BEAM_INFO);
    }

    @GeneratedBySuperJava
    protected static void $write(ActorLogConfig config, ValueWriter writer) throws IOException {
        // Writes the map with key and value writers that treat both as Beamable, then the boolean;
        // this order must match the reader constructor.
        writer.writeBeamable(config.logConfigs,
                new GenericWriter[]{(w, v) -> w.writeBeamable((Beamable) v),
                (w, v) -> w.writeBeamable((Beamable) v)}).writeBoolean(config.interceptorSwitch);
    }
}
