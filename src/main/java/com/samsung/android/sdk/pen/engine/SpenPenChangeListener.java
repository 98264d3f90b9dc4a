package com.samsung.android.sdk.pen.engine;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;

/**
 * Told when the view changes its pen settings.
 */
public interface SpenPenChangeListener {
    void onChanged(SpenSettingPenInfo info);
}
