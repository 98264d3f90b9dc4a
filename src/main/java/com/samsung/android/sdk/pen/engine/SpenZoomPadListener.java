/*
 * Declares one callback, onStop, for implementers to receive.
 */
package com.samsung.android.sdk.pen.engine;

public interface SpenZoomPadListener {
    void onStop();
}
