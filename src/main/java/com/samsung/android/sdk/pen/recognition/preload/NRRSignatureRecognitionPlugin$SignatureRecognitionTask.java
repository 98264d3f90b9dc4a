/*
 * Runnable that performs one signature verification away from the caller's thread. The constructor
 * turns the plugin's integer strictness into an engine strictness level, run() asks the shared
 * static user model to verify the strokes at that level, and the boolean outcome is posted to the
 * plugin's main-thread handler as a result notifier.
 */
package com.samsung.android.sdk.pen.recognition.preload;

import com.samsung.recognitionengine.StrictnessLevel;

import java.util.List;

class NRRSignatureRecognitionPlugin$SignatureRecognitionTask implements Runnable {
    private final List mSpenObjectStrokes;
    private final StrictnessLevel mVerifierStrictLevel;

    final NRRSignatureRecognitionPlugin plugin;

    NRRSignatureRecognitionPlugin$SignatureRecognitionTask(final NRRSignatureRecognitionPlugin plugin, final List spenObjectStrokes, final int strictness) {
        this.plugin = plugin;
        this.mSpenObjectStrokes = spenObjectStrokes;
        // Mapping: 1 gives Low, 2 gives Medium, and 3 or any other value, such as 0 or 7, gives
        // High.
        switch (strictness) {
            case 1:
                this.mVerifierStrictLevel = StrictnessLevel.StrictnessLevel_Low;
                break;
            case 2:
                this.mVerifierStrictLevel = StrictnessLevel.StrictnessLevel_Medium;
                break;
            case 3:
                this.mVerifierStrictLevel = StrictnessLevel.StrictnessLevel_High;
                break;
            default:
                this.mVerifierStrictLevel = StrictnessLevel.StrictnessLevel_High;
                break;
        }
    }

    @Override // java.lang.Runnable
    public void run() {
        // The shared static model is read at run time on the executor thread, so the model current
        // at that moment is used.
        final boolean verify = NRRSignatureRecognitionPlugin.mModel.verify(this.mVerifierStrictLevel, this.mSpenObjectStrokes);
        // Posting to the handler built on the main looper makes the listener callback run on the
        // main thread.
        this.plugin.mUiHandler.post(new NRRSignatureRecognitionPlugin$ResultNotifier(this.plugin, this.mSpenObjectStrokes, verify));
    }
}
