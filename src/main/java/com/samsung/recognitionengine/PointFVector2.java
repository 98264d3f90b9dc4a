/*
 * Holds a native list of native points. The public constructor builds it empty, add and set fill
 * it, and size and get read it. PolylineSmoother and ShapeInfo take or return it through getCPtr.
 */
package com.samsung.recognitionengine;

public class PointFVector2 {
    private long nativePointer;
    protected boolean memoryOwned;

    protected PointFVector2(final long swigPtr, final boolean memOwn) {
        memoryOwned = memOwn;
        nativePointer = swigPtr;
    }

    protected static long getCPtr(final PointFVector2 obj) {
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
                RecognitionEngineJNI.delete_PointFVector(nativePointer);
            }
            nativePointer = 0;
        }
    }

    public PointFVector2() {
        this(RecognitionEngineJNI.new_PointFVector__SWIG_0(), true);
    }

    public long size() {
        return RecognitionEngineJNI.PointFVector_size(nativePointer, this);
    }

    public void reserve(final long n) {
        RecognitionEngineJNI.PointFVector_reserve(nativePointer, this, n);
    }

    public void add(final PointF2 value) {
        // A null value is sent as handle 0.
        RecognitionEngineJNI.PointFVector_add(nativePointer, this, PointF2.getCPtr(value), value);
    }

    /**
     * The returned point is built with ownership false, so deleting or finalizing it never frees
     * the element. Only this vector's own delete releases native memory.
     */
    public PointF2 get(final int index) {
        return new PointF2(RecognitionEngineJNI.PointFVector_get(nativePointer, this, index), false);
    }

    public void set(final int index, final PointF2 value) {
        RecognitionEngineJNI.PointFVector_set(nativePointer, this, index, PointF2.getCPtr(value), value);
    }
}
