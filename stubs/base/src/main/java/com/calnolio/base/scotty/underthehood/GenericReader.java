// Stand-in for com.calnolio.base's Scotty: reads one value of a type argument, or of a nullable
// field.
package com.calnolio.base.scotty.underthehood;

import java.io.IOException;

@FunctionalInterface
public interface GenericReader<T> {
    T read(ValueReader reader) throws IOException;
}
