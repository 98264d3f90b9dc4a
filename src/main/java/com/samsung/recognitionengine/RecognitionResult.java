/*
 * Maps the integer status codes returned by Trainer.addSignature to constants. The first constant
 * is fixed at 0 and each later one takes the next number, so WARN_SIGNATURE_IS_SIMPLE is 6.
 */
package com.samsung.recognitionengine;

public enum RecognitionResult {
    RES_OK(0),
    ERR_DECREASING_TIMESTAMPS,
    ERR_NOT_ENOUGH_POINTS_IN_SIGNATURE,
    ERR_EMPTY_STROKES_NOT_ALLOWED,
    ERR_MAX_SIGNATURES_AMOUNT_EXCEEDED,
    ERR_SIGNATURE_WOULD_INVALIDATE_MODEL,
    WARN_SIGNATURE_IS_SIMPLE;

    public static RecognitionResult fromValue(final int value) {
        RecognitionResult[] values = RecognitionResult.class.getEnumConstants();
        // The constant at index value is used directly when its code equals value. Otherwise a
        // linear search runs, and a code such as 7 or -1 matches nothing and throws
        // IllegalArgumentException.
        if (value >= values.length || value < 0 || values[value].value != value) {
            for (RecognitionResult v : values) {
                if (v.value == value) {
                    return v;
                }
            }
            throw new IllegalArgumentException("No enum " + RecognitionResult.class + " with value " + value);
        }
        return values[value];
    }

    private RecognitionResult() { this.value = RecognitionResultCounter.nextValue++; }
    private RecognitionResult(final int value) { this.value = value; RecognitionResultCounter.nextValue = value+1; }

    private final int value;
}
