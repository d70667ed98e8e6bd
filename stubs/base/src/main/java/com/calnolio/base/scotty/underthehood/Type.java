// Stand-in for com.calnolio.base's Scotty: the described type of a field.
package com.calnolio.base.scotty.underthehood;

public final class Type {

    private final String name;

    public Type(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
