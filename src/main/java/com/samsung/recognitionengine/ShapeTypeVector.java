/*
 * Builds a native list of shape types that limits a ShapeRecognizer. Create it, optionally reserve
 * capacity, add the wanted types, then pass it to the ShapeRecognizer constructor.
 */
package com.samsung.recognitionengine;

public class ShapeTypeVector {
    private long nativePointer;
    protected boolean memoryOwned;

    protected ShapeTypeVector(final long swigPtr, final boolean memOwn) {
        memoryOwned = memOwn;
        nativePointer = swigPtr;
    }

    protected static long getCPtr(final ShapeTypeVector obj) {
        return (obj == null) ? 0 : obj.nativePointer;
    }

    @Override
    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (nativePointer != 0) {
            if (memoryOwned) {
                memoryOwned = false;
                RecognitionEngineJNI.delete_ShapeTypeVector(nativePointer);
            }
            nativePointer = 0;
        }
    }

    public ShapeTypeVector() {
        this(RecognitionEngineJNI.new_ShapeTypeVector__SWIG_0(), true);
    }

    public void reserve(final long n) {
        // Only the count is sent to native code; the list's contents are not changed here.
        RecognitionEngineJNI.ShapeTypeVector_reserve(nativePointer, this, n);
    }

    public void add(final ShapeType value) {
        // Only the integer code crosses to native code, so a null type throws NullPointerException
        // here.
        RecognitionEngineJNI.ShapeTypeVector_add(nativePointer, this, value.getValue());
    }
}
