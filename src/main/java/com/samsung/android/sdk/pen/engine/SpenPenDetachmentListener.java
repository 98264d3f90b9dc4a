package com.samsung.android.sdk.pen.engine;

/**
 * Told when the pen is taken out of (false) or put back into (true) the device.
 */
public interface SpenPenDetachmentListener {
    void onPenDetached(boolean inserted);
}
