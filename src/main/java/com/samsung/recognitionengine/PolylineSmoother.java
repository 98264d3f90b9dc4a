/*
 * Exposes two native calls on point lists. smoothPolyline needs an instance from the public
 * constructor and turns a PointFVector2 into a ShapeInfoVector. The static linearize turns one
 * into a LinesFVector without any instance handle.
 */
package com.samsung.recognitionengine;

public class PolylineSmoother {
    private long nativePointer;
    protected boolean memoryOwned;

    protected PolylineSmoother(final long swigPtr, final boolean memOwn) {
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
                RecognitionEngineJNI.delete_PolylineSmoother(nativePointer);
            }
            nativePointer = 0;
        }
    }

    public ShapeInfoVector smoothPolyline(final PointFVector2 polyline) {
        // The result wrapper owns its native vector, so the caller frees it with delete or leaves
        // it to finalization.
        return new ShapeInfoVector(RecognitionEngineJNI.PolylineSmoother_smoothPolyline(nativePointer, this, PointFVector2.getCPtr(polyline), polyline), true);
    }

    public static LinesFVector linearize(final PointFVector2 data, final float widthMmMax, final float maxPointerSize, final float pointerUnit) {
        // Only the data handle and the three floats are sent; a null data list becomes handle 0.
        return new LinesFVector(RecognitionEngineJNI.PolylineSmoother_linearize(PointFVector2.getCPtr(data), data, widthMmMax, maxPointerSize, pointerUnit), true);
    }

    public PolylineSmoother() {
        this(RecognitionEngineJNI.new_PolylineSmoother(), true);
    }
}
