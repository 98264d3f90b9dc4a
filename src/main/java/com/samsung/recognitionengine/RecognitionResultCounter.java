/*
 * Numbering counter kept outside RecognitionResult, whose constructors cannot read its own static
 * fields.
 */
package com.samsung.recognitionengine;

class RecognitionResultCounter {
    static int nextValue = 0;
}
