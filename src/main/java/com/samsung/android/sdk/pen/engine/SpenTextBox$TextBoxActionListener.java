/*
 * Callbacks the text box uses to report events to its host, such as a tap on the more button,
 * which onSingleTapUp reports with the current text object.
 */
package com.samsung.android.sdk.pen.engine;

import com.samsung.android.sdk.pen.SpenSettingTextInfo;
import com.samsung.android.sdk.pen.document.SpenObjectShape;

public interface SpenTextBox$TextBoxActionListener {
    void onExceedLimit();

    void onFocusChanged(boolean hasFocus);

    void onMoreButtonDown(SpenObjectShape objectShape);

    void onObjectChanged(SpenObjectShape objectShape);

    void onRequestCoordinateInfo(SpenControlBase.CoordinateInfo coordinateInfo);

    void onRequestScroll(float x, float y);

    /**
     * Returns a boolean to the text box, unlike the other callbacks.
     */
    boolean onSelectionChanged(int start, int end);

    void onSettingTextInfoChanged(SpenSettingTextInfo textInfo, boolean flag);

    void onUndo();

    void onVisibleUpdated(SpenObjectShape objectShape, boolean visible, boolean flag);
}
