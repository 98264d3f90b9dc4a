package com.samsung.android.sdk.pen.document;

/**
 * Thrown when a file is not a note this SDK can read.
 */
public class SpenUnsupportedTypeException extends Exception {
    /**
     * A checked exception, so callers that open a note must catch or declare it.
     */
    public SpenUnsupportedTypeException(String message) {
        super(message);
    }
}
