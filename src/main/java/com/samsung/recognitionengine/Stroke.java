/*
 * Collects native touch points into one stroke. Each TouchPoint is filled with its setters and
 * passed to add, and the finished stroke is added to a Signature.
 */
package com.samsung.recognitionengine;

public class Stroke {
    private long nativePointer;
    protected boolean memoryOwned;

    protected Stroke(final long swigPtr, final boolean memOwn) {
        memoryOwned = memOwn;
        nativePointer = swigPtr;
    }

    protected static long getCPtr(final Stroke obj) {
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
                RecognitionEngineJNI.delete_Stroke(nativePointer);
            }
            nativePointer = 0;
        }
    }

    public Stroke() {
        this(RecognitionEngineJNI.new_Stroke__SWIG_0(), true);
    }

    public void add(final TouchPoint p) {
        // A null point is sent as handle 0. The wrapper is passed too, which keeps it reachable
        // during the native call.
        RecognitionEngineJNI.Stroke_add(nativePointer, this, TouchPoint.getCPtr(p), p);
    }
}
