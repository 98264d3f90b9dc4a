/*
 * Relays text box events to the view's mTextChangeListener when one is set.
 */
package com.samsung.android.sdk.pen.engine;

import com.samsung.android.sdk.pen.SpenSettingTextInfo;
import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;

class SpenDirectView$OnTextActionListener implements SpenTextBoxInterface.ActionListener {
    final SpenDirectView directView;

    SpenDirectView$OnTextActionListener(SpenDirectView spenDirectView) {
        this.directView = spenDirectView;
    }

    public void onSettingTextInfoChanged(SpenSettingTextInfo info) {
        if (this.directView.mTextChangeListener != null) {
            // The info is passed on with a second argument of 0.
            this.directView.mTextChangeListener.onChanged(info, 0);
        }
    }

    /**
     * Without a listener, the selection change is accepted by returning true.
     */
    public boolean onSelectionChanged(int start, int end) {
        if (this.directView.mTextChangeListener != null) {
            return this.directView.mTextChangeListener.onSelectionChanged(start, end);
        }
        return true;
    }

    public void onMoreButtonDown(SpenObjectShape object) {
        // Only objects of type 2 are cast to a text box and relayed; other types are ignored.
        if (object.getType() == 2 && this.directView.mTextChangeListener != null) {
            this.directView.mTextChangeListener.onMoreButtonDown((SpenObjectTextBox) object);
        }
    }

    public void onFocusChanged(boolean hasFocus) {
        if (this.directView.mTextChangeListener != null) {
            this.directView.mTextChangeListener.onFocusChanged(hasFocus);
        }
    }
}
