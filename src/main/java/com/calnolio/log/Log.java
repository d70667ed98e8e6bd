package com.calnolio.log;

import com.calnolio.base.misc.Uuid;

import org.jetbrains.annotations.Nullable;

/**
 * Every method creates and saves one record and returns its UUID; message and throwable may both
 * be null.
 */
public interface Log {

    /**
     * Creates and saves a record with the log type and green severity.
     * @return the UUID of the created record.
     */
    Uuid green(@Nullable String message);

    /**
     * Creates and saves a record with the log type and red severity.
     * @return the UUID of the created record.
     */
    Uuid red(@Nullable String message);

    /**
     * Creates and saves a record with the log type and yellow severity.
     * @return the UUID of the created record.
     */
    Uuid yellow(@Nullable String message);

    /**
     * Creates and saves a record with the log type and green severity.
     * @return the UUID of the created record.
     */
    Uuid green(@Nullable String message, @Nullable Throwable throwable);

    /**
     * Creates and saves a record with the log type and red severity.
     * @return the UUID of the created record.
     */
    Uuid red(@Nullable String message, @Nullable Throwable throwable);

    /**
     * Creates and saves a record with the log type and yellow severity.
     * @return the UUID of the created record.
     */
    Uuid yellow(@Nullable String message, @Nullable Throwable throwable);
}
