package com.samsung.android.sdk.pen.engine;

import com.samsung.android.sdk.pen.document.SpenPageDoc;

/**
 * Told when the view has finished showing a new page doc.
 */
public interface SpenSetPageDocListener {
    void onCompleted(SpenPageDoc pageDoc);
}
