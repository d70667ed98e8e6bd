// Stand-in for com.calnolio.base: the version of a beamable's layout in which a field was added.
package com.calnolio.base.scotty;

import java.lang.annotation.Documented;

@Documented
public @interface Since {
    int value();
}
