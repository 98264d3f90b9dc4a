/*
 * Reader over a model held in a String. The public constructor passes the content to native code,
 * and UserModel.readModel uses it through the base class handle.
 */
package com.samsung.recognitionengine;

public class UserModelStringReader extends UserModelReader {
    private long nativePointer;
    protected UserModelStringReader(final long swigPtr, final boolean memOwn) {
        super(RecognitionEngineJNI.UserModelStringReader_SWIGUpcast(swigPtr), memOwn);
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
                RecognitionEngineJNI.delete_UserModelStringReader(nativePointer);
            }
            nativePointer = 0;
        }
        // Runs after memoryOwned was cleared, so the base only sets its handle to 0 and makes no
        // second native delete call.
        super.delete();
    }

    public UserModelStringReader(final String content) {
        this(RecognitionEngineJNI.new_UserModelStringReader(content), true);
    }
}
