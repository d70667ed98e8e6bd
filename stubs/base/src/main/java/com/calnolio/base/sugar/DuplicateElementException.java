// Stand-in for com.calnolio.base: thrown where one element was expected and several were found.
package com.calnolio.base.sugar;

public class DuplicateElementException extends RuntimeException {

    public DuplicateElementException(String message) {
        super(message);
    }
}
