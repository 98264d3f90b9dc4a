/*
 * Base wrapper for native model readers used by UserModel.readModel. It has no public constructor,
 * so instances come from subclasses such as UserModelStringReader, which pass it an upcast handle.
 */
package com.samsung.recognitionengine;

public class UserModelReader {
    private long nativePointer;
    protected boolean memoryOwned;

    protected UserModelReader(final long swigPtr, final boolean memOwn) {
        memoryOwned = memOwn;
        nativePointer = swigPtr;
    }

    protected static long getCPtr(final UserModelReader obj) {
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
                RecognitionEngineJNI.delete_UserModelReader(nativePointer);
            }
            nativePointer = 0;
        }
    }
}
