package com.samsung.android.sdk.pen.util;

import com.samsung.android.sdk.pen.document.SpenAlreadyClosedException;
import com.samsung.android.sdk.pen.document.SpenInvalidPasswordException;

/**
 * Error codes of the pen SDK, and the unchecked exceptions they stand for. The native side records
 * the code of a failed call, which the Java side reads back with getError.
 */
public class SpenError {
    private static final int E_OUT_OF_MEMORY = 2;
    private static final int E_INVALID_ARG = 3;
    private static final int E_INVALID_STATE = 4;
    private static final int E_INVALID_DATA = 6;
    private static final int E_OUT_OF_RANGE = 7;
    private static final int E_NOT_INITIALIZED = 8;
    private static final int E_IO = 11;
    private static final int E_UNSUPPORTED_TYPE = 13;
    private static final int E_INVALID_PASSWORD = 17;
    private static final int E_ALREADY_CLOSED = 19;

    /**
     * This is one value for the whole process, not one per thread. Each failure overwrites the
     * code of the one before.
     */
    private static int lastError = 0;

    /**
     * The code of the last failed call.
     */
    public static int getError() {
        return lastError;
    }

    /**
     * Records the code of a failed call, as the native side does.
     */
    public static void setError(int error) {
        lastError = error;
    }

    public static void ThrowUncheckedException(int error) {
        ThrowUncheckedException(error, "");
    }

    /**
     * Always throws: the callers go on as if the call could not return.
     */
    public static void ThrowUncheckedException(int error, String message) {
        // Example: code 3 with message "bad size" gives "error 3: bad size". A null or empty
        // message gives just "error 3".
        String text = "error " + error + (message == null || message.isEmpty() ? "" : ": " + message);
        switch (error) {
            // OutOfMemoryError is an Error, so a catch of RuntimeException does not take it.
            case E_OUT_OF_MEMORY:
                throw new OutOfMemoryError(text);
            case E_INVALID_ARG:
            case E_OUT_OF_RANGE:
                throw new IllegalArgumentException(text);
            case E_INVALID_STATE:
            case E_INVALID_DATA:
            case E_NOT_INITIALIZED:
                throw new IllegalStateException(text);
            case E_UNSUPPORTED_TYPE:
                throw new UnsupportedOperationException(text);
            case E_INVALID_PASSWORD:
                throw new SpenInvalidPasswordException(text);
            case E_ALREADY_CLOSED:
                throw new SpenAlreadyClosedException(text);
            // Any code not listed, 0 among them, still throws, as a plain RuntimeException.
            default:
                throw new RuntimeException(text);
        }
    }
}
