package com.samsung.android.sdk.pen;

/**
 * The pen settings of a drawing view, and the listener told whether the page behind a
 * background-colour pen is opaque.
 */
public interface SpenSettingViewPenInterface {
    void setPenSettingInfo(SpenSettingPenInfo info);

    SpenSettingPenInfo getPenSettingInfo();

    void setBackgroundColorChangeListener(Object key, SpenBackgroundColorChangeListener listener);

    interface SpenBackgroundColorChangeListener {
        /**
         * enable is true when the page behind the pen is opaque, false otherwise.
         */
        void onChanged(boolean enable);
    }
}
