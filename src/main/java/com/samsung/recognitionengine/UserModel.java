/*
 * Wraps a native trained model that moves through writers and readers. writeModel hands it to any
 * UserModelWriter, such as UserModelStringWriter. The static readModel builds a new owned model
 * from a UserModelReader, such as UserModelStringReader. isValid and getSignaturesNumber query the
 * wrapped model.
 */
package com.samsung.recognitionengine;

public class UserModel {
    private long nativePointer;
    protected boolean memoryOwned;

    protected UserModel(final long swigPtr, final boolean memOwn) {
        memoryOwned = memOwn;
        nativePointer = swigPtr;
    }

    protected static long getCPtr(final UserModel obj) {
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
                RecognitionEngineJNI.delete_UserModel(nativePointer);
            }
            nativePointer = 0;
        }
    }

    public UserModel() {
        this(RecognitionEngineJNI.new_UserModel__SWIG_0(), true);
    }

    public boolean isValid() {
        return RecognitionEngineJNI.UserModel_isValid(nativePointer, this);
    }

    public boolean writeModel(final UserModelWriter writer) {
        // The writer's base-class handle is sent; for UserModelStringWriter this is the upcast
        // handle its constructor gave the superclass.
        return RecognitionEngineJNI.UserModel_writeModel(nativePointer, this, UserModelWriter.getCPtr(writer), writer);
    }

    public static UserModel readModel(final UserModelReader reader) {
        return new UserModel(RecognitionEngineJNI.UserModel_readModel(UserModelReader.getCPtr(reader), reader), true);
    }

    public long getSignaturesNumber() {
        return RecognitionEngineJNI.UserModel_getSignaturesNumber(nativePointer, this);
    }
}
