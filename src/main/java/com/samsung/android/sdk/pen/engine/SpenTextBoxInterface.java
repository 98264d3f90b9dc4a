/*
 * Declares the contract for an editable text box. It covers reading and replacing text, cursor and
 * selection control, the soft keyboard, editability, text settings and a length limit. The nested
 * ActionListener lets the implementation report focus, selection, setting and more-button events
 * back to its owner.
 */
package com.samsung.android.sdk.pen.engine;

import com.samsung.android.sdk.pen.SpenSettingTextInfo;
import com.samsung.android.sdk.pen.document.SpenObjectShape;

interface SpenTextBoxInterface {
    static final int DEFAULT_BORDER_LEFT_MARGIN = 3;
    /**
     * A sentinel value for the text-limit setting, next to the left border margin constant.
     */
    static final int TEXT_INPUT_UNLIMITED = -1;

    String getText(boolean hasSpan);

    void setMargin(int left, int top, int right, int bottom);

    void setTextSettingInfo(SpenSettingTextInfo info);

    void setText(String text);

    void appendText(String text);

    void removeText();

    int getTextCursorPosition();

    void setTextCursorPosition(int start);

    void hideSoftInput();

    void showSoftInput();

    void setEditable(boolean state);

    boolean isEditable();

    void fit(boolean isPortrait);

    void setTextSelectionContextMenu(SpenContextMenu contextMenu);

    SpenSettingTextInfo getTextSettingInfo();

    void selectAllText();

    void setSelection(int start, int end);

    void setTextLimit(int maxLength);

    int getTextLimit();

    boolean isSelectByKey();

    public static interface ActionListener {

        void onFocusChanged(boolean isFocused);

        /**
         * The implementation decides what the returned boolean means.
         */
        boolean onSelectionChanged(int selectionStart, int selectionEnd);

        void onSettingTextInfoChanged(SpenSettingTextInfo textInfo);

        void onMoreButtonDown(SpenObjectShape shape);
    }
}
