/*
 * Drives native model training. Signatures are added one by one with addSignature, whose integer
 * status becomes a RecognitionResult, and getSignaturesNumber reports the count. trainModel
 * returns a new owned UserModel. setSimplicityChecking, setSimplicityLevel and
 * setValidateNextSignature pass a flag or a level code to the same native trainer.
 */
package com.samsung.recognitionengine;

public class Trainer {
    private long nativePointer;
    protected boolean memoryOwned;

    protected Trainer(final long swigPtr, final boolean memOwn) {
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
                RecognitionEngineJNI.delete_Trainer(nativePointer);
            }
            nativePointer = 0;
        }
    }

    public Trainer() {
        this(RecognitionEngineJNI.new_Trainer__SWIG_0(), true);
    }

    public void setSimplicityChecking(final boolean enable) {
        RecognitionEngineJNI.Trainer_setSimplicityChecking(nativePointer, this, enable);
    }

    public void setSimplicityLevel(final SimplicityLevel level) {
        RecognitionEngineJNI.Trainer_setSimplicityLevel(nativePointer, this, level.getValue());
    }

    public RecognitionResult addSignature(final Signature signature) {
        // A status code with no matching constant makes fromValue throw IllegalArgumentException
        // instead of returning.
        return RecognitionResult.fromValue(RecognitionEngineJNI.Trainer_addSignature(nativePointer, this, Signature.getCPtr(signature), signature));
    }

    public long getSignaturesNumber() {
        return RecognitionEngineJNI.Trainer_getSignaturesNumber(nativePointer, this);
    }

    public UserModel trainModel() {
        // The returned wrapper owns its native model, so deleting it is the caller's job, separate
        // from deleting this trainer.
        return new UserModel(RecognitionEngineJNI.Trainer_trainModel(nativePointer, this), true);
    }

    public void setValidateNextSignature(final boolean validate) {
        RecognitionEngineJNI.Trainer_setValidateNextSignature(nativePointer, this, validate);
    }
}
