/*
 * Read-only native list of indexes, returned owned by
 * ShapeRecognizer.getIndexesOfGesturesForShapeInfo. get returns each entry as a Java long, and
 * size gives the count.
 */
package com.samsung.recognitionengine;

public class SizeTVector2 {
    private long nativePointer;
    protected boolean memoryOwned;

    protected SizeTVector2(final long swigPtr, final boolean memOwn) {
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
                RecognitionEngineJNI.delete_SizeTVector(nativePointer);
            }
            nativePointer = 0;
        }
    }

    public SizeTVector2() {
        this(RecognitionEngineJNI.new_SizeTVector__SWIG_0(), true);
    }

    public long get(final int index) {
        // The index is an int on the Java side, while the entries and the count from size are
        // longs.
        return RecognitionEngineJNI.SizeTVector_get(nativePointer, this, index);
    }

    public long size() {
        return RecognitionEngineJNI.SizeTVector_size(nativePointer, this);
    }
}
