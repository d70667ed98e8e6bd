/*
 * Holds the minimum severity a LogImpl needs before it stores a record, as a mutable value that
 * Scotty can serialize. defaultConfig starts at RED_FLAG. copy makes an independent instance,
 * while setSeverity changes the one object that every holder shares. Equality and hash depend on
 * the severity alone.
 */
package com.calnolio.log._internal;

import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.BeamableValue;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.ValueWriter;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.log.records.LogRecord;

import java.io.IOException;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

@EnhancedBySuperJava
public final class LogConfig extends BeamableValue {

    @NotNull
    private LogRecord.Severity severity;

    public static LogConfig defaultConfig() {
        return new LogConfig(LogRecord.Severity.RED_FLAG);
    }


    @NotNull
    public static final BeamInfo<LogConfig> BEAM_INFO = BeamInfo.of(LogConfig.class, 779, 3741);

    @EnhancedBySuperJava
    public LogConfig(@NotNull LogRecord.Severity severity) {
        this.severity = severity;
        BEAM_INFO.validate(this);

    }

    @EnhancedBySuperJava
    private LogConfig(LogConfig source) {
        severity = source.severity;
        BEAM_INFO.validate(this);
    }

    /**
     * Takes effect on the next record written by any LogImpl holding this instance, because
     * LogImpl reads the severity on every write.
     */
    public void setSeverity(LogRecord.Severity severity) {
        this.severity = severity;
    }

    public LogRecord.Severity getSeverity() {
        return severity;
    }

    /**
     * Goes through the private copy constructor, so the copy passes the same BEAM_INFO validation
     * as a freshly built config.
     */
    public LogConfig copy() {
        return new LogConfig(this);
    }

    @GeneratedBySuperJava
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && this.getClass() == o.getClass()) {
            LogConfig that = (LogConfig) o;
            return Objects.equals(this.severity, that.severity);
        } else {
            return false;
        }
    }

    @GeneratedBySuperJava
    @Override
    public int hashCode() {
        return Objects.hash(severity);
    }

    @GeneratedBySuperJava
    public BeamId beamId() {
        return BEAM_INFO.beamId();
    }

    @GeneratedBySuperJava
    protected LogConfig(BeamableObjectReader in) throws IOException {
        super(in);
        // The reader takes the value from the position named "severityLevel", and $write stores
        // just this one field, so both sides must change together if fields are added.
        this.severity = in.position("severityLevel").readBeamable(LogRecord.Severity.class);
        in.validate(this, BEAM_INFO);
    }

    @GeneratedBySuperJava
    protected static void $write(LogConfig object, ValueWriter out) throws IOException {
        out.writeBeamable(object.severity);
    }
}
