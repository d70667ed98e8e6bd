/**
 * The library's tests, run on the module path so that module-info's uses and provides take effect;
 * com.calnolio.log exports its internal packages to this module.
 */
open module test {
    requires com.calnolio.log;
    requires com.calnolio.base;
    requires com.calnolio.file;
    requires java.logging;
    requires org.slf4j;
    requires logback.classic;
    requires logback.core;
    requires org.junit.jupiter.api;
}
