/*
 * Wraps a native point of two floats behind a long handle. The public constructors allocate a
 * point and own it, getX and getY read its coordinates through JNI, and delete releases it once.
 */
package com.samsung.recognitionengine;

public class PointF2 {
    private long nativePointer;
    protected boolean memoryOwned;

    protected PointF2(final long swigPtr, final boolean memOwn) {
        memoryOwned = memOwn;
        nativePointer = swigPtr;
    }

    /**
     * Lets sibling wrappers pass this point's handle to native calls. A null point becomes handle
     * 0.
     */
    protected static long getCPtr(final PointF2 obj) {
        return (obj == null) ? 0 : obj.nativePointer;
    }

    @Override
    protected void finalize() {
        delete();
    }

    /**
     * Calling this twice does nothing the second time. Ownership is cleared before the native free
     * and the handle is set to 0, so a later call or the finalizer skips the free. A wrapper that
     * never owned its handle only forgets it.
     */
    public synchronized void delete() {
        if (nativePointer != 0) {
            if (memoryOwned) {
                memoryOwned = false;
                RecognitionEngineJNI.delete_PointF(nativePointer);
            }
            nativePointer = 0;
        }
    }

    public PointF2() {
        this(RecognitionEngineJNI.new_PointF__SWIG_0(), true);
    }

    public PointF2(final float _x, final float _y) {
        this(RecognitionEngineJNI.new_PointF__SWIG_1(_x, _y), true);
    }

    public float getX() {
        return RecognitionEngineJNI.PointF_getX(nativePointer, this);
    }

    public float getY() {
        return RecognitionEngineJNI.PointF_getY(nativePointer, this);
    }
}
