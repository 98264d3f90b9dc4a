package com.samsung.android.sdk.pen.engine;

/**
 * Follows a stroke replay: its progress, and its end.
 */
public interface SpenReplayListener {
    void onProgressChanged(int progress, int maxProgress);

    void onCompleted();
}
