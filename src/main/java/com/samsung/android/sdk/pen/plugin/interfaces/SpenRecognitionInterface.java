package com.samsung.android.sdk.pen.plugin.interfaces;

import android.content.Context;
import android.os.Bundle;

import java.util.List;

/**
 * A recognition plug-in: it takes a list of page objects and hands back, through its listener,
 * the objects it recognised in them.
 */
public interface SpenRecognitionInterface {

    interface ResultListener {
        void onResult(List input, List output);
    }

    /**
     * SpenPluginManager.loadPlugin calls this straight after the no-argument constructor;
     * recognition plug-ins get no construct call.
     */
    void onLoad(Context context);

    void onUnload();

    long getNativeHandle();

    boolean unlock(String privateKey);

    String getPrivateKeyHint();

    void setProperty(Bundle property);

    void getProperty(Bundle property);

    /**
     * Results of request arrive only through this listener.
     */
    void setResultListener(ResultListener listener);

    void request(List input);
}
