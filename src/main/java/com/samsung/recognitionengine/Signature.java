/*
 * Collects native strokes into one signature. Strokes built from TouchPoints are added with add,
 * and the finished signature goes to Trainer.addSignature, SignatureEngine.registerSignature or
 * SignatureEngine.verify.
 */
package com.samsung.recognitionengine;

public class Signature {
    private long nativePointer;
    protected boolean memoryOwned;

    protected Signature(final long swigPtr, final boolean memOwn) {
        memoryOwned = memOwn;
        nativePointer = swigPtr;
    }

    protected static long getCPtr(final Signature obj) {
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
                RecognitionEngineJNI.delete_Signature(nativePointer);
            }
            nativePointer = 0;
        }
    }

    public Signature() {
        this(RecognitionEngineJNI.new_Signature__SWIG_0(), true);
    }

    public void add(final Stroke s) {
        // A null stroke is sent as handle 0.
        RecognitionEngineJNI.Signature_add(nativePointer, this, Stroke.getCPtr(s), s);
    }
}
