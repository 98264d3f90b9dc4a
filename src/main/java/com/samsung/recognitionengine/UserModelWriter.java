/*
 * Base wrapper for native model writers accepted by UserModel.writeModel. Having only a protected
 * constructor, it is created through subclasses such as UserModelStringWriter, whose delete clears
 * ownership before calling this one.
 */
package com.samsung.recognitionengine;

public class UserModelWriter {
    private long nativePointer;
    protected boolean memoryOwned;

    protected UserModelWriter(final long swigPtr, final boolean memOwn) {
        memoryOwned = memOwn;
        nativePointer = swigPtr;
    }

    protected static long getCPtr(final UserModelWriter obj) {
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
                RecognitionEngineJNI.delete_UserModelWriter(nativePointer);
            }
            nativePointer = 0;
        }
    }
}
