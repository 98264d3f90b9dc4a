package com.samsung.android.sdk.pen.settingui;

/**
 * Callbacks for changes to the settings panel; onResized is deprecated and onMoved reports
 * movement.
 */
public interface SpenSettingPenLayout$ActionListener {
    @Deprecated
    void onResized();

    void onMoved();
}
