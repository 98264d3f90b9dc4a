/*
 * Runs native shape recognition. A recognizer is built for the default types or for a
 * ShapeTypeVector of chosen types. recognize turns groups of point lists into groups of ShapeInfo
 * lists, and getIndexesOfGesturesForShapeInfo maps one recognized shape to a list of gesture
 * indexes. Both results come back owned by their new wrappers.
 */
package com.samsung.recognitionengine;

public class ShapeRecognizer {
    private long nativePointer;
    protected boolean memoryOwned;

    protected ShapeRecognizer(final long swigPtr, final boolean memOwn) {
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
                RecognitionEngineJNI.delete_ShapeRecognizer(nativePointer);
            }
            nativePointer = 0;
        }
    }

    public ShapeRecognizer() {
        this(RecognitionEngineJNI.new_ShapeRecognizer__SWIG_0(), true);
    }

    public ShapeRecognizer(final ShapeTypeVector types) {
        // A null types vector is passed as handle 0.
        this(RecognitionEngineJNI.new_ShapeRecognizer__SWIG_1(ShapeTypeVector.getCPtr(types), types), true);
    }

    public VectorShapeInfoVectors recognize(final VectorPointFVectors2 points) {
        return new VectorShapeInfoVectors(RecognitionEngineJNI.ShapeRecognizer_recognize(nativePointer, this, VectorPointFVectors2.getCPtr(points), points), true);
    }

    public SizeTVector2 getIndexesOfGesturesForShapeInfo(final ShapeInfo shapeInfo) {
        return new SizeTVector2(RecognitionEngineJNI.ShapeRecognizer_getIndexesOfGesturesForShapeInfo(nativePointer, this, ShapeInfo.getCPtr(shapeInfo), shapeInfo), true);
    }
}
