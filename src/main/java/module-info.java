/**
 * Declares the logging module. It exports the public API packages, exports the internal packages
 * only to the test module, looks up RootLogDirectoryService providers, and provides one
 * ScottysAgent per package for serialization.
 */
module com.calnolio.log {
    requires java.logging;
    requires jul.to.slf4j;
    requires com.calnolio.base;
    requires com.calnolio.file;
    requires org.slf4j;
    requires logback.core;
    requires logback.classic;
    requires annotations;

    exports com.calnolio.log;
    exports com.calnolio.log.query;
    exports com.calnolio.log.records;
    exports com.calnolio.log.exceptions;

    exports com.calnolio.log._internal to test;
    exports com.calnolio.log._internal.query to test;

    // Lets ServiceLoader.load in LogManager.getRootDirectory find providers.
    uses com.calnolio.log.RootLogDirectoryService;

    provides com.calnolio.base.scotty.underthehood.ScottysAgent with
            com.calnolio.log._ScottysAgent,
            com.calnolio.log._internal._ScottysAgent,
            com.calnolio.log.exceptions._ScottysAgent,
            com.calnolio.log._internal.query._ScottysAgent,
            com.calnolio.log.records._ScottysAgent;
}
