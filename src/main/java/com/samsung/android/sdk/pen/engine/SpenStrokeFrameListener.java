package com.samsung.android.sdk.pen.engine;

import com.samsung.android.sdk.pen.document.SpenObjectContainer;

/**
 * Told how a stroke frame ended: completed with its frame type, or cancelled with a reason code.
 */
public interface SpenStrokeFrameListener {
    /**
     * type is the frame type that was passed to take or retake.
     */
    void onCompleted(int type, SpenObjectContainer container);

    /**
     * reason is the cause code given to cancel, such as the frame's failure code.
     */
    void onCanceled(int reason, SpenObjectContainer container);
}
