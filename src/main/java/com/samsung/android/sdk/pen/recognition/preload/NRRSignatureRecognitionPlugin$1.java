/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.samsung.android.sdk.pen.recognition.preload;

class NRRSignatureRecognitionPlugin$1 {
}
