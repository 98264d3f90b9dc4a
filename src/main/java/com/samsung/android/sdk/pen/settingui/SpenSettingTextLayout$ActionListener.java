package com.samsung.android.sdk.pen.settingui;

/**
 * Kept only so existing callers still compile.
 */
@Deprecated
public interface SpenSettingTextLayout$ActionListener {
    @Deprecated
    void onMoved();

    @Deprecated
    void onResized();
}
