/*
 * Describes one native touch sample. Its position comes from a PointF2, its timestamp is a double,
 * and its pressure, tilt and orientation are floats, each written by its own setter before the
 * point is added to a Stroke.
 */
package com.samsung.recognitionengine;

public class TouchPoint {
    private long nativePointer;
    protected boolean memoryOwned;

    protected TouchPoint(final long swigPtr, final boolean memOwn) {
        memoryOwned = memOwn;
        nativePointer = swigPtr;
    }

    protected static long getCPtr(final TouchPoint obj) {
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
                RecognitionEngineJNI.delete_TouchPoint(nativePointer);
            }
            nativePointer = 0;
        }
    }

    public TouchPoint() {
        // A new point owns its native object, which delete or finalization frees.
        this(RecognitionEngineJNI.new_TouchPoint__SWIG_0(), true);
    }

    public void setPoint(final PointF2 p) {
        // Only the PointF2's handle is passed, so a null point becomes handle 0.
        RecognitionEngineJNI.TouchPoint_setPoint(nativePointer, this, PointF2.getCPtr(p), p);
    }

    public void setTimestamp(final double timestamp) {
        // Timestamps are doubles, while the other readings are floats.
        RecognitionEngineJNI.TouchPoint_setTimestamp(nativePointer, this, timestamp);
    }

    public void setPressure(final float pressure) {
        RecognitionEngineJNI.TouchPoint_setPressure(nativePointer, this, pressure);
    }

    public void setTilt(final float tilt) {
        RecognitionEngineJNI.TouchPoint_setTilt(nativePointer, this, tilt);
    }

    public void setOrientation(final float orientation) {
        RecognitionEngineJNI.TouchPoint_setOrientation(nativePointer, this, orientation);
    }
}
