package com.samsung.android.sdk.pen.engine;

import com.samsung.android.sdk.pen.SpenSettingSelectionInfo;

/**
 * Told when the view changes its selection settings.
 */
public interface SpenSelectionChangeListener {
    void onChanged(SpenSettingSelectionInfo info);
}
