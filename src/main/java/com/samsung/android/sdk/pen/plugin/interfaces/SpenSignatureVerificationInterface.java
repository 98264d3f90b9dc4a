package com.samsung.android.sdk.pen.plugin.interfaces;

import android.content.Context;
import android.os.Bundle;

import java.util.List;

/**
 * A signature verification plug-in: it registers the user's signatures, as lists of strokes, and
 * tells through its listener whether a new signature is theirs.
 */
public interface SpenSignatureVerificationInterface {

    interface ResultListener {
        void onResult(List strokes, boolean verified);
    }

    /**
     * SpenPluginManager.loadPlugin calls this straight after the no-argument constructor; there is
     * no construct call.
     */
    void onLoad(Context context);

    void onUnload();

    long getNativeHandle();

    boolean unlock(String privateKey);

    String getPrivateKeyHint();

    void setProperty(Bundle property);

    void getProperty(Bundle property);

    /**
     * The answer to request comes only through this listener, with the strokes and whether they
     * matched.
     */
    void setResultListener(ResultListener listener);

    void prepareRegistration(List strokes);

    void completeRegistration();

    boolean isRegistrationCompleted();

    boolean isRegistrationPrepared();

    void register(List strokes);

    void request(List strokes);

    int getMinimumRequiredCount();

    int getRegisteredCount();

    void unregisterAll();
}
