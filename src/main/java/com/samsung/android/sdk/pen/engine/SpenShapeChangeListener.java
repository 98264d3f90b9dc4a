package com.samsung.android.sdk.pen.engine;

import com.samsung.android.sdk.pen.SpenSettingShapeInfo;
import com.samsung.android.sdk.pen.SpenSettingTextInfo;
import com.samsung.android.sdk.pen.document.SpenObjectShape;

/**
 * The CONTROL_STATE values are not in declaration order: selected is 0, unselected is 1 and not
 * changed is 2, so compare against the named constants rather than ordering.
 */
public interface SpenShapeChangeListener {
    public static final int CONTROL_STATE_NOT_CHANGED = 2;
    public static final int CONTROL_STATE_SELECTED = 0;
    public static final int CONTROL_STATE_UNSELECTED = 1;
    
    /**
     * Called when setting info of selected shape object is changed.
     * @param settingShapeInfo Setting shape information
     */
    void onChanged(SpenSettingShapeInfo settingShapeInfo);
    
    /**
     * Called when setting info of text box object is changed.
     * @param settingTextInfo Setting text information
     * @param drawingMode     Text status
     */
    void onTextChanged(SpenSettingTextInfo settingTextInfo, int drawingMode);
    
    /**
     * Called when text is on focus or not.
     * @param isFocused On or off focus
     * @remarks If "isFocused" is false, it indicates text editing is released.
     */
    void onTextFocusChanged(boolean isFocused);
    
    /**
     * Called when more button is down.
     * @param shape Shape object containing text
     */
    void onTextMoreButtonDown(SpenObjectShape shape);
    
    /**
     * Called when text selection in the text box is changed.
     * @param start  Start position of selected text
     * @param end    End position of selected text
     * @return Whether text is successfully edited or not.
     */
    boolean onTextSelectionChanged(int start, int end);
}
