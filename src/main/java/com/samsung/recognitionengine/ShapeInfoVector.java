/*
 * Read-only wrapper over a native ShapeInfo list, returned owned by
 * PolylineSmoother.smoothPolyline. Callers walk it with size and get.
 */
package com.samsung.recognitionengine;

public class ShapeInfoVector {
    private long nativePointer;
    protected boolean memoryOwned;

    protected ShapeInfoVector(final long swigPtr, final boolean memOwn) {
        memoryOwned = memOwn;
        nativePointer = swigPtr;
    }

    @Override
    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (nativePointer != 0) {
            if (memoryOwned) {
                memoryOwned = false;
                RecognitionEngineJNI.delete_ShapeInfoVector(nativePointer);
            }
            nativePointer = 0;
        }
    }

    public ShapeInfoVector() {
        this(RecognitionEngineJNI.new_ShapeInfoVector__SWIG_0(), true);
    }

    public long size() {
        return RecognitionEngineJNI.ShapeInfoVector_size(nativePointer, this);
    }

    public ShapeInfo get(final int index) {
        // Elements come back unowned, so their delete only clears the handle. The native element
        // is released only through this vector.
        return new ShapeInfo(RecognitionEngineJNI.ShapeInfoVector_get(nativePointer, this, index), false);
    }
}
