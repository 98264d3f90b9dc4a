package com.samsung.android.sdk.pen.document;

/**
 * Thrown when an object, page or note is used after it was closed.
 */
public class SpenAlreadyClosedException extends IllegalStateException {
    /**
     * Unchecked, as an IllegalStateException, so callers need not declare it.
     */
    public SpenAlreadyClosedException(String message) {
        super(message);
    }
}
