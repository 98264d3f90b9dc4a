/*
 * Wraps one native recognized shape with its type, points and relevance. Instances come owned from
 * the public constructors, copy and clone, or unowned from ShapeInfoVector.get. The accessors
 * forward the handle through JNI, and getShapeType converts the returned code with
 * ShapeType.fromValue. getRecognizedPoints and generatePoints each return a new container that
 * owns its native object.
 */
package com.samsung.recognitionengine;

public class ShapeInfo {
    private long nativePointer;
    protected boolean memoryOwned;

    @Override
    public Object clone() {
        // Delegates to copy instead of Object.clone, so the result wraps the handle from the
        // native clone call and owns it.
        return copy();
    }

    protected ShapeInfo(final long swigPtr, final boolean memOwn) {
        memoryOwned = memOwn;
        nativePointer = swigPtr;
    }

    protected static long getCPtr(final ShapeInfo obj) {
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
                RecognitionEngineJNI.delete_ShapeInfo(nativePointer);
            }
            nativePointer = 0;
        }
    }

    public ShapeInfo() {
        this(RecognitionEngineJNI.new_ShapeInfo__SWIG_0(), true);
    }

    public ShapeInfo(final ShapeType shapeType, final PointFVector2 recognizedPoints, final int relevance) {
        // shapeType is unwrapped with getValue before the native call, so a null type throws
        // NullPointerException. A null point list is sent as handle 0.
        this(RecognitionEngineJNI.new_ShapeInfo__SWIG_1(shapeType.getValue(), PointFVector2.getCPtr(recognizedPoints), recognizedPoints, relevance), true);
    }

    public ShapeInfo copy() {
        return new ShapeInfo(RecognitionEngineJNI.ShapeInfo_clone(nativePointer, this), true);
    }

    public ShapeType getShapeType() {
        // A code from native code with no matching constant makes fromValue throw
        // IllegalArgumentException.
        return ShapeType.fromValue(RecognitionEngineJNI.ShapeInfo_getShapeType(nativePointer, this));
    }

    public PointFVector2 getRecognizedPoints() {
        // Built with ownership true, so this container must be deleted or finalized on its own,
        // apart from this shape.
        return new PointFVector2(RecognitionEngineJNI.ShapeInfo_getRecognizedPoints(nativePointer, this), true);
    }

    public int getRelevance() {
        return RecognitionEngineJNI.ShapeInfo_getRelevance(nativePointer, this);
    }

    public String shapeTypeToString() {
        return RecognitionEngineJNI.ShapeInfo_shapeTypeToString(nativePointer, this);
    }

    public boolean isClosedShape() {
        return RecognitionEngineJNI.ShapeInfo_isClosedShape(nativePointer, this);
    }

    public void adjustToAxis(final float minSnapAngleDeg) {
        RecognitionEngineJNI.ShapeInfo_adjustToAxis__SWIG_0(nativePointer, this, minSnapAngleDeg);
    }

    public VectorPointFVectors2 generatePoints(final long height) {
        return new VectorPointFVectors2(RecognitionEngineJNI.ShapeInfo_generatePoints(nativePointer, this, height), true);
    }
}
