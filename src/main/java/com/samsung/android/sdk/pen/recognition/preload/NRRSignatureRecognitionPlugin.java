/*
 * Adapts a signature-verification engine to the pen SDK plugin interface. onLoad must come first:
 * it initializes native signature support, creates a single-thread executor and a static user
 * model stored under the app's files directory, and onUnload discards both. Registration calls add
 * stroke samples to the model synchronously on the caller's thread, while request queues a
 * verification task on the executor; that task posts the outcome to the main thread for the
 * listener. The strictness set through setProperty is captured when each request is queued.
 */
package com.samsung.android.sdk.pen.recognition.preload;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.samsung.android.sdk.pen.plugin.interfaces.SpenSignatureVerificationInterface;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NRRSignatureRecognitionPlugin implements SpenSignatureVerificationInterface {
    /**
     * Static and volatile, so every plugin instance shares one model and the executor thread sees
     * the assignments made in onLoad and onUnload.
     */
    static volatile NRRUserModel mModel = null;
    private static final int m_nMaxNumRegistration = 3;
    SpenSignatureVerificationInterface.ResultListener mListener;
    private ExecutorService mExecutor;
    /**
     * Internal strictness on a 1 to 3 scale, starting at 3 (high); setProperty and getProperty
     * translate it to and from the caller's 0 to 2 scale.
     */
    private int mStrictLevel = 3;
    private static final String LOG_TAG = NRRSignatureRecognitionPlugin.class.getSimpleName();
    public static final int VERIFICATION_STRICTNESS_LOW = 1;
    public static final int VERIFICATION_STRICTNESS_MEDIUM = 2;
    public static final int VERIFICATION_STRICTNESS_HIGH = 3;
    public static final String VERIFICATION_LEVEL_KEY = "VerificationLevel";
    /**
     * Bound to the main looper, so results are delivered on the main thread whichever thread
     * queued the request.
     */
    final Handler mUiHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onLoad(Context context) {
        Log.d(LOG_TAG, "onLoad");
        NRRNativeInit.initializeSignature();
        // One worker thread means verifications run one at a time in the order they were
        // requested.
        this.mExecutor = Executors.newSingleThreadExecutor();
        mModel = new NRRUserModel(context.getFilesDir().getAbsolutePath());
    }

    @Override
    public void onUnload() {
        Log.d(LOG_TAG, "onUnload");
        // shutdownNow discards queued verifications that have not started, so their results never
        // reach the listener.
        this.mExecutor.shutdownNow();
        this.mExecutor = null;
        mModel = null;
    }

    @Override
    public long getNativeHandle() {
        return 0L;
    }

    @Override
    public void prepareRegistration(List strokes) {
        Log.d(LOG_TAG, "register");
        if (mModel == null || this.mExecutor == null) {
            throw new IllegalStateException("Signature Engine is not Opened!");
        }
        if (strokes == null) {
            throw new NullPointerException("stroke is null");
        }
        // Once the model already reports three samples, drop(false) is called on it before the new
        // sample is added.
        if (getRegisteredCount() >= 3) {
            mModel.drop(false);
        }
        // A sample the model refuses is reported as IllegalArgumentException rather than a false
        // return.
        if (!mModel.add(strokes)) {
            throw new IllegalArgumentException("Fail to register the signature!");
        }
    }

    @Override
    public void completeRegistration() {
        // apply() stores the collected samples as the signature model; a false result becomes
        // IllegalArgumentException.
        if (!mModel.apply()) {
            throw new IllegalArgumentException("Fail to store the signature model!");
        }
    }

    @Override
    public boolean isRegistrationCompleted() {
        if (mModel == null) {
            throw new IllegalStateException("E_INVALID_STATE : Signature Engine is not Opened!");
        }
        return mModel.checkRegistration();
    }

    @Override
    public boolean isRegistrationPrepared() {
        // True only when the registered count equals the minimum exactly; for example, with a
        // minimum of 3, two samples give false.
        return getMinimumRequiredCount() == getRegisteredCount();
    }

    @Override
    public boolean unlock(String password) {
        return true;
    }

    @Override
    public String getPrivateKeyHint() {
        return null;
    }

    @Override
    public void register(List strokes) {
        Log.d(LOG_TAG, "register");
        if (mModel == null || this.mExecutor == null) {
            throw new IllegalStateException("Signature Engine is not Opened!");
        }
        if (strokes == null) {
            throw new NullPointerException("stroke is null");
        }
        if (getRegisteredCount() >= 3) {
            mModel.drop(false);
        }
        // Same checks and replacement rule as prepareRegistration, but the sample is added through
        // addSignature instead of add.
        if (!mModel.addSignature(strokes)) {
            throw new IllegalArgumentException("Fail to register the signature!");
        }
    }

    @Override
    public void request(List strokes) {
        Log.d(LOG_TAG, "request");
        if (mModel == null || this.mExecutor == null) {
            throw new IllegalStateException("Signature Engine is not Opened!");
        }
        if (strokes == null) {
            throw new NullPointerException("stroke is null");
        }
        // Unlike the registration paths, an empty stroke list is rejected here, before anything
        // reaches the executor.
        if (strokes.isEmpty()) {
            throw new IllegalArgumentException("stroke is empty");
        }
        // The current strictness is copied into the task now, so a setProperty call made after
        // queuing does not change this verification.
        this.mExecutor.execute(new NRRSignatureRecognitionPlugin$SignatureRecognitionTask(this, strokes, this.mStrictLevel));
    }

    @Override
    public int getMinimumRequiredCount() {
        return NRRUserModel.getMinimumRequiredCount();
    }

    @Override
    public int getRegisteredCount() {
        return mModel.getSignaturesNumber();
    }

    @Override
    public void unregisterAll() {
        Log.d(LOG_TAG, "unregisterAll()");
        if (mModel == null) {
            throw new IllegalStateException(" Engine is not loaded yet");
        }
        mModel.drop();
    }

    @Override
    public void setResultListener(SpenSignatureVerificationInterface.ResultListener listener) {
        this.mListener = listener;
    }

    @Override
    public void setProperty(Bundle property) {
        if (property != null && property.containsKey(VERIFICATION_LEVEL_KEY)) {
            // Caller values 0, 1 and 2 become internal 1, 2 and 3; for example 1 gives 2 (medium),
            // and any other number gives 3. A null bundle or a missing key leaves the level
            // unchanged.
            switch (property.getInt(VERIFICATION_LEVEL_KEY)) {
                case 0:
                    this.mStrictLevel = 1;
                    break;
                case 1:
                    this.mStrictLevel = 2;
                    break;
                case 2:
                    this.mStrictLevel = 3;
                    break;
                default:
                    this.mStrictLevel = 3;
                    break;
            }
            Log.d(LOG_TAG, "setProperty: Strictness level set to " + this.mStrictLevel);
        }
    }

    @Override
    public void getProperty(Bundle property) {
        if (property != null) {
            // Inverse of setProperty: internal 1 to 3 is written back as 0 to 2 into the caller's
            // bundle, with any unexpected value reported as 2.
            switch (this.mStrictLevel) {
                case 1:
                    property.putInt(VERIFICATION_LEVEL_KEY, 0);
                    break;
                case 2:
                    property.putInt(VERIFICATION_LEVEL_KEY, 1);
                    break;
                case 3:
                    property.putInt(VERIFICATION_LEVEL_KEY, 2);
                    break;
                default:
                    property.putInt(VERIFICATION_LEVEL_KEY, 2);
                    break;
            }
        }
    }
}
