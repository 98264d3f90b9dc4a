package com.samsung.android.sdk.pen.document;

/**
 * Thrown when a locked note is opened without its password or with a wrong one.
 */
public class SpenInvalidPasswordException extends IllegalArgumentException {
    /**
     * Unchecked; SpenNoteDoc throws it when a note's password does not match.
     */
    public SpenInvalidPasswordException(String message) {
        super(message);
    }
}
