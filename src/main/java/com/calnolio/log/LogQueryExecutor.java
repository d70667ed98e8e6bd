/*
 * Read side of the log. Records can be fetched all at once, by UUID, by SourceSystemID or by a
 * Query; findByID gives an empty Optional when nothing matches.
 */
package com.calnolio.log;

import com.calnolio.base.collection.iterate.ObjectIterable;
import com.calnolio.base.misc.Uuid;
import com.calnolio.log.query.Query;
import com.calnolio.log.records.LogRecord;

import java.util.Optional;

import org.jetbrains.annotations.NotNull;

public interface LogQueryExecutor {

    ObjectIterable<LogRecord> query(@NotNull Query query);

    Optional<LogRecord> findByID(@NotNull Uuid logRecordUuid);

    ObjectIterable<LogRecord> findAll();

    ObjectIterable<LogRecord> findBySourceSystemID(@NotNull SourceSystemID sourceSystemID);

}
