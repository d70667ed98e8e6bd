// Stand-in for com.calnolio.base: builds an ISet; the library adds nothing to it, so build()
// gives the empty set of any element type.
package com.calnolio.base.collection.set;

public final class ISetBuilder {

    private ISetBuilder() {
    }

    public static ISetBuilder of() {
        return new ISetBuilder();
    }

    public <T> ISet<T> build() {
        return ISet.of();
    }
}
