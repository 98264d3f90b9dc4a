package com.samsung.android.sdk.pen.settingui;

/**
 * Receives the visibility value when the spuit view is shown or hidden.
 */
public interface SpenSettingTextLayout$SpenTextSpuitViewListener {
    void onVisibilityChanged(int i);
}
