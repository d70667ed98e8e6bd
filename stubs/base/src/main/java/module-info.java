/**
 * Stand-in for the maker's module com.calnolio.base: only the members that com.calnolio.log calls,
 * written from those callers, with the work handed on to java.util and java.nio.
 */
module com.calnolio.base {
    exports com.calnolio.base.collection.iterate;
    exports com.calnolio.base.collection.list;
    exports com.calnolio.base.collection.map;
    exports com.calnolio.base.collection.set;
    exports com.calnolio.base.io.particle;
    exports com.calnolio.base.io.sequence;
    exports com.calnolio.base.misc;
    exports com.calnolio.base.scotty;
    exports com.calnolio.base.scotty.underthehood;
    exports com.calnolio.base.sugar;
    exports com.calnolio.base.superjava;
    exports com.calnolio.base.time;

    uses com.calnolio.base.scotty.underthehood.ScottysAgent;

    provides com.calnolio.base.scotty.underthehood.ScottysAgent with
            com.calnolio.base._ScottysAgent;
}
