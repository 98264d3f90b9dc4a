package com.samsung.android.sdk.pen;

/**
 * The selection settings of a drawing view.
 */
public interface SpenSettingViewSelectionInterface {
    /**
     * Takes the whole settings object that holds the selection type.
     */
    void setSelectionSettingInfo(SpenSettingSelectionInfo info);

    SpenSettingSelectionInfo getSelectionSettingInfo();
}
