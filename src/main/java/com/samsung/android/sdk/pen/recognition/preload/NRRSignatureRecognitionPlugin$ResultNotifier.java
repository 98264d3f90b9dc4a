/*
 * Runnable that hands one finished verification outcome, together with the strokes it was computed
 * from, to the plugin's result listener; it is posted to the main-thread handler by the
 * recognition task.
 */
package com.samsung.android.sdk.pen.recognition.preload;

import com.samsung.android.sdk.pen.plugin.interfaces.SpenSignatureVerificationInterface;

import java.util.List;

class NRRSignatureRecognitionPlugin$ResultNotifier implements Runnable {
    private final List mSpenObjectStrokes;
    private final boolean mResult;

    final NRRSignatureRecognitionPlugin plugin;

    NRRSignatureRecognitionPlugin$ResultNotifier(final NRRSignatureRecognitionPlugin plugin, final List spenObjectStrokes, final boolean result) {
        this.plugin = plugin;
        this.mSpenObjectStrokes = spenObjectStrokes;
        this.mResult = result;
    }

    @Override // java.lang.Runnable
    public void run() {
        // The listener is read when the notifier runs, not when it was created, so a listener
        // replaced or cleared in the meantime is the one used; with none set, the result is
        // dropped.
        final SpenSignatureVerificationInterface.ResultListener listener = this.plugin.mListener;
        if (listener != null) {
            listener.onResult(this.mSpenObjectStrokes, this.mResult);
        }
    }
}
