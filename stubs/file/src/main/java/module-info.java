/**
 * Stand-in for the maker's module com.calnolio.file: only the members that com.calnolio.log calls,
 * written from those callers, with the work handed on to java.nio.
 */
module com.calnolio.file {
    exports com.calnolio.file;
}
