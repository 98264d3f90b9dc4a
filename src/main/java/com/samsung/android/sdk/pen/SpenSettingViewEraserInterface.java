package com.samsung.android.sdk.pen;

/**
 * The eraser settings of a drawing view.
 */
public interface SpenSettingViewEraserInterface {
    /**
     * Takes the whole settings object, so size and type change together.
     */
    void setEraserSettingInfo(SpenSettingEraserInfo info);

    SpenSettingEraserInfo getEraserSettingInfo();
}
