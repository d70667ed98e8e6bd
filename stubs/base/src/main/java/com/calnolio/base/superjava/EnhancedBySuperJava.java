// Stand-in for com.calnolio.base: marks code that the maker's code generator has enhanced.
package com.calnolio.base.superjava;

import java.lang.annotation.Documented;

@Documented
public @interface EnhancedBySuperJava {
}
