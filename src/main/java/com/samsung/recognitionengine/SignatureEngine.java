/*
 * Wraps a native signature engine with register and verify calls. initRegister and
 * registerSignature feed signatures to the engine, and getRegisteredCount returns its integer
 * count. getModel returns a model as a String, and verify checks a Signature against such a
 * string. After delete, each method sends handle 0 to native code.
 */
package com.samsung.recognitionengine;

public class SignatureEngine {
    private long nativePointer;
    protected boolean memoryOwned;

    protected SignatureEngine(final long swigPtr, final boolean memOwn) {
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
                RecognitionEngineJNI.delete_SignatureEngine(nativePointer);
            }
            nativePointer = 0;
        }
    }

    public SignatureEngine() {
        this(RecognitionEngineJNI.new_SignatureEngine(), true);
    }

    public void initRegister() {
        RecognitionEngineJNI.SignatureEngine_initRegister(nativePointer, this);
    }

    public boolean registerSignature(final Signature sign) {
        return RecognitionEngineJNI.SignatureEngine_signatureRegister(nativePointer, this, Signature.getCPtr(sign), sign);
    }

    public int getRegisteredCount() {
        return RecognitionEngineJNI.SignatureEngine_getRegisteredCount(nativePointer, this);
    }

    public String getModel() {
        return RecognitionEngineJNI.SignatureEngine_getModel(nativePointer, this);
    }

    public boolean verify(final String model, final Signature signature) {
        // The model arrives as a plain Java String, so a value from getModel can be stored and
        // passed back later.
        return RecognitionEngineJNI.SignatureEngine_verify(nativePointer, this, model, Signature.getCPtr(signature), signature);
    }
}
