package com.samsung.android.sdk.pen;

/**
 * The remover settings of a drawing view.
 */
public interface SpenSettingViewRemoverInterface {
    /**
     * Takes the whole settings object, so size and type change together.
     */
    void setRemoverSettingInfo(SpenSettingRemoverInfo info);

    SpenSettingRemoverInfo getRemoverSettingInfo();
}
