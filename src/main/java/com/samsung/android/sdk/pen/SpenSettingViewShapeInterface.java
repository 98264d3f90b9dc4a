package com.samsung.android.sdk.pen;

/**
 * The shape settings of a drawing view.
 */
public interface SpenSettingViewShapeInterface {
    /**
     * Takes the whole settings object, so outline and fill change together.
     */
    void setShapeSettingInfo(SpenSettingShapeInfo info);

    SpenSettingShapeInfo getShapeSettingInfo();
}
