package com.samsung.android.sdk.pen.engine;

import com.samsung.android.sdk.pen.SpenSettingEraserInfo;

/**
 * Told when the view changes its eraser settings.
 */
public interface SpenEraserChangeListener {
    /**
     * info carries the eraser settings as they stand after the change.
     */
    void onChanged(SpenSettingEraserInfo info);
}
