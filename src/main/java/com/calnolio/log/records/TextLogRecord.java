package com.calnolio.log.records;

import com.calnolio.base.misc.Uuid;
import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.ValueReader;
import com.calnolio.base.scotty.underthehood.ValueWriter;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.base.time.InstantInMillis;
import com.calnolio.log.LogType;
import com.calnolio.log.SourceSystemID;

import java.io.IOException;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Log record that adds free text, capped at MAX_TEXT_LENGTH characters, to the LogRecord fields;
 * equality and hashing cover the text plus inherited state.
 */
@EnhancedBySuperJava
public final class TextLogRecord extends LogRecord {

    /**
     * Upper bound applied by the public constructors; the deserializing constructor keeps the text
     * exactly as read.
     */
    private static final int MAX_TEXT_LENGTH = 5000;

    /**
     * Null when no text was given; null and empty text differ in equals but both are left out of
     * toString.
     */
    public final @Nullable String text;

    /**
     * @param sourceSystemID    Identifier which determines the source system that reports a {@link LogRecord}
     * @param text              Text of the log entry
     * @param severity          Severity of the log entry
     * @param instantInMillis   Time of occurrence of the reported issue
     * @param id                    Unique ID to trace the log on a PIM
     */
    @Deprecated(since = "2.1.0", forRemoval = true)
    @EnhancedBySuperJava
    public TextLogRecord(@NotNull SourceSystemID sourceSystemID, @Nullable String text, @NotNull Severity severity, @NotNull InstantInMillis instantInMillis, @NotNull Uuid id) {
        // Legacy form with no cause and the audience fixed to LogType.DEVELOPER.
        this(sourceSystemID, text, severity, instantInMillis, id, null, LogType.DEVELOPER);
        BEAM_INFO.validate(this);
    }

    /**
     * @param sourceSystemID    Identifier which determines the source system that reports a {@link LogRecord}
     * @param text              Text of the log entry
     * @param severity          Severity of the log entry
     * @param instantInMillis   Time of occurrence of the reported issue
     * @param id                Unique ID to trace the log on a PIM
     * @param cause             The original cause of the log entry which is reported by source system
     */
    @Deprecated(since = "2.1.0", forRemoval = true)
    @EnhancedBySuperJava
    public TextLogRecord(@NotNull SourceSystemID sourceSystemID, @Nullable String text, @NotNull Severity severity, @NotNull InstantInMillis instantInMillis, @NotNull Uuid id, @Nullable Cause cause) {
        super(sourceSystemID, severity, instantInMillis, id, cause, LogType.DEVELOPER);
        if (text != null) {
            // Longer text keeps only its head, so a 6000-char text is stored as its first 5000
            // chars; shorter text is kept unchanged.
            this.text = text.length() > MAX_TEXT_LENGTH ? text.substring(0, MAX_TEXT_LENGTH) : text;
        } else {
            this.text = null;
        }
        // Runs after text is assigned, so validation sees the final field values.
        BEAM_INFO.validate(this);
    }

    /**
     * @param sourceSystemID    Identifier which determines the source system that reports a {@link LogRecord}
     * @param text              Text of the log entry
     * @param severity          Severity of the log entry
     * @param instantInMillis   Time of occurrence of the reported issue
     * @param id                    Unique ID to trace the log on a PIM
     * @param logType               Identifier that determines the target audience of a {@link LogRecord}
     */
    @EnhancedBySuperJava
    public TextLogRecord(@NotNull SourceSystemID sourceSystemID, @Nullable String text, @NotNull Severity severity, @NotNull InstantInMillis instantInMillis, @NotNull Uuid id, @NotNull LogType logType) {
        this(sourceSystemID, text, severity, instantInMillis, id, null, logType);
        BEAM_INFO.validate(this);
    }

    /**
     * @param sourceSystemID    Identifier which determines the source system that reports a {@link LogRecord}
     * @param text              Text of the log entry
     * @param severity          Severity of the log entry
     * @param instantInMillis   Time of occurrence of the reported issue
     * @param id                Unique ID to trace the log on a PIM
     * @param cause             The original cause of the log entry which is reported by source system
     * @param logType           Identifier that determines the target audience of a {@link LogRecord}
     */
    @EnhancedBySuperJava
    public TextLogRecord(@NotNull SourceSystemID sourceSystemID, @Nullable String text, @NotNull Severity severity, @NotNull InstantInMillis instantInMillis, @NotNull Uuid id, @Nullable Cause cause, @NotNull LogType logType) {
        super(sourceSystemID, severity, instantInMillis, id, cause, logType);
        if (text != null) {
            this.text = text.length() > MAX_TEXT_LENGTH ? text.substring(0, MAX_TEXT_LENGTH) : text;
        } else {
            this.text = null;
        }
        BEAM_INFO.validate(this);
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(instantInMillis.toString());
        stringBuilder.append("\tSource ID: ").append(sourceSystemID.getValue());
        // The text part and its trailing newline are written only for non-empty text.
        if (text != null && !text.isEmpty()) {
            stringBuilder.append("\tText: ").append(text).append("\n");
        }
        if (cause != null) {
            stringBuilder.append(cause.toString());
        }
        return stringBuilder.toString();
    }

    @Override
    @GeneratedBySuperJava
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Compares exact classes; since the class is final, only other TextLogRecord instances can
        // match.
        if (o != null && getClass() == o.getClass()) {
            TextLogRecord record = (TextLogRecord) o;
            return Objects.equals(text, record.text) && super.equals(o);
        }
        return false;
    }

    @Override
    @GeneratedBySuperJava
    public int hashCode() {
        // Uses the same fields as equals, so equal records hash alike; a null text contributes
        // Objects.hash(null), which is 31.
        return Objects.hash(text) * 31 + super.hashCode();
    }

    @GeneratedBySuperJava
    public BeamId beamId() {
        return BEAM_INFO.beamId();
    }

    /**
     * Reads the superclass fields first and then text, which is the order $write emits them.
     */
    @GeneratedBySuperJava
    protected TextLogRecord(BeamableObjectReader reader) throws IOException {
        super(reader);
        text = reader.position("text").readNullable(ValueReader::readString);
        reader.validate(this, BEAM_INFO);
    }

    /**
     * Must keep the order the reading constructor consumes: LogRecord fields, then text.
     */
    @GeneratedBySuperJava
    protected static void $write(TextLogRecord record, ValueWriter writer) throws IOException {
        LogRecord.$write(record, writer);
        writer.writeString(record.text);
    }

    /**
     * Module 779 and id 3743; these must agree with the case in _ScottysAgent.load that registers
     * this type.
     */
    public static final BeamInfo<TextLogRecord> BEAM_INFO = BeamInfo.of(TextLogRecord.class, 779, 3743);
}
