package com.samsung.android.sdk.pen.engine;

import com.samsung.android.sdk.pen.SpenSettingTextInfo;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;

/**
 * Public callback for text box changes; the controlState argument of onChanged is always one of
 * the three constants below.
 */
public interface SpenTextChangeListener {

    /**
     * Values for the controlState argument of onChanged.
     */
    public static final int CONTROL_STATE_SELECTED = 0;

    public static final int CONTROL_STATE_UNSELECTED = 1;

    /**
     * Tells onChanged that the properties changed while the control's selection state stayed the
     * same.
     */
    public static final int CONTROL_STATE_NOT_CHANGED = 2;

    /**
     * Callback method invoked when properties of a text box that has focus are changed.
     *
     * @param textInfo The character-setting information of changed text box.
     * @param controlState The value of control state. <br>
     *            0: Selected <br>
     *            1: Unselected <br>
     *            2: Not changed <br>
     * @see SpenSettingTextInfo
     */
    void onChanged(SpenSettingTextInfo textInfo, int controlState);

    /**
     * Called when the set focus of a text box is changed.
     *
     * @param status A boolean value that indicates focus. The value is true if the focus is set, or false if the focus is cleared.
     */
    void onFocusChanged(boolean status);

    /**
     * Called when the button to change the font attributes of text in the text box is clicked.
     *
     * @param textbox A reference to a SpenObjectTextBox instance representing the text box of which the font attributes are changed.
     */
    void onMoreButtonDown(SpenObjectTextBox textbox);

    /**
     * Called when the selected range is changed in the text box.
     *
     * @param selectionStart The start position of the selected range in the text.
     * @param selectionEnd The end position of the selected range in the text.
     * @return true If the structure of the text is changed in the text box
     */
    boolean onSelectionChanged(int selectionStart, int selectionEnd);
}
