package com.samsung.android.sdk.pen;

/**
 * The text settings of a drawing view.
 */
public interface SpenSettingViewTextInterface {
    /**
     * Takes the whole settings object, so every text attribute changes together.
     */
    void setTextSettingInfo(SpenSettingTextInfo info);

    SpenSettingTextInfo getTextSettingInfo();
}
