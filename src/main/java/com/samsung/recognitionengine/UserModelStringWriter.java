/*
 * Writer that collects a model into a String. Pass it to UserModel.writeModel, then call
 * getString, which reads the result through the derived handle.
 */
package com.samsung.recognitionengine;

public class UserModelStringWriter extends UserModelWriter {
    private long nativePointer;
    protected UserModelStringWriter(final long swigPtr, final boolean memOwn) {
        super(RecognitionEngineJNI.UserModelStringWriter_SWIGUpcast(swigPtr), memOwn);
        nativePointer = swigPtr;
    }

    @Override
    protected void finalize() {
        delete();
    }

    @Override
    public synchronized void delete() {
        if (nativePointer != 0) {
            if (memoryOwned) {
                memoryOwned = false;
                RecognitionEngineJNI.delete_UserModelStringWriter(nativePointer);
            }
            nativePointer = 0;
        }
        // memoryOwned is already false here, so the base delete only forgets the upcast handle
        // instead of making a second native delete call.
        super.delete();
    }

    public UserModelStringWriter() {
        this(RecognitionEngineJNI.new_UserModelStringWriter(), true);
    }

    public String getString() {
        return RecognitionEngineJNI.UserModelStringWriter_getString(nativePointer, this);
    }
}
