package com.samsung.android.sdk.pen.engine;

import com.samsung.android.sdk.pen.SpenSettingViewEraserInterface;
import com.samsung.android.sdk.pen.SpenSettingViewInterface;
import com.samsung.android.sdk.pen.SpenSettingViewPenInterface;
import com.samsung.android.sdk.pen.SpenSettingViewRemoverInterface;
import com.samsung.android.sdk.pen.SpenSettingViewSelectionInterface;

/**
 * What the two simple pen canvases offer setting panels.
 */
public interface SpenSimpleViewInterface extends SpenSettingViewInterface, SpenSettingViewPenInterface,
        SpenSettingViewEraserInterface, SpenSettingViewRemoverInterface, SpenSettingViewSelectionInterface {
}
