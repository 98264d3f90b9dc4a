package com.samsung.android.sdk.pen.engine;

import com.samsung.android.sdk.pen.SpenSettingRemoverInfo;

/**
 * Told when the view changes its remover settings.
 */
public interface SpenRemoverChangeListener {
    void onChanged(SpenSettingRemoverInfo info);
}
