// Stand-in for com.calnolio.base's Scotty: the field types that the agents describe.
package com.calnolio.base.scotty.underthehood;

import java.util.Arrays;

public final class Types {

    public static final Type STRING = new Type("String");
    public static final Type BOOLEAN = new Type("boolean");
    public static final Type INT = new Type("int");
    public static final Type LONG = new Type("long");

    private Types() {
    }

    public static Type nullable(Type type) {
        return new Type(type + "?");
    }

    public static Type generified(Type type, Type... arguments) {
        return new Type(type + Arrays.toString(arguments));
    }

    public static Type ofInterface(String name) {
        return new Type(name);
    }
}
