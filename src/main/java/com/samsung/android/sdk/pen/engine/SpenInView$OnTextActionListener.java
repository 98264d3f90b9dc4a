/*
 * Routes text-editing events to the view's listeners according to the type of the object held by
 * the current control. Type 2 goes to mTextChangeListener and type 7 to mShapeChangeListener. An
 * event is dropped when there is no control, the control holds no object, the matching listener is
 * unset, or the type is neither 2 nor 7. onMoreButtonDown differs: it takes the type from its
 * argument rather than from the control.
 */
package com.samsung.android.sdk.pen.engine;

import com.samsung.android.sdk.pen.SpenSettingTextInfo;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;

class SpenInView$OnTextActionListener implements SpenTextBoxInterface.ActionListener {
    final SpenInView mSpenView;

    SpenInView$OnTextActionListener(SpenInView view) {
        this.mSpenView = view;
    }

    @Override
    public void onSettingTextInfoChanged(SpenSettingTextInfo info) {
        if (this.mSpenView.mControl != null) {
            SpenObjectBase tempOb = this.mSpenView.mControl.getObjectBase();
            if (tempOb != null) {
                if (tempOb.getType() == 2) {
                    if (this.mSpenView.mTextChangeListener != null) {
                        // The second argument is 0 for both the text and the shape listener.
                        this.mSpenView.mTextChangeListener.onChanged(info, 0);
                    }
                } else if (tempOb.getType() == 7 && this.mSpenView.mShapeChangeListener != null) {
                    this.mSpenView.mShapeChangeListener.onTextChanged(info, 0);
                }
            }
        }
    }

    @Override
    public boolean onSelectionChanged(int start, int end) {
        if (this.mSpenView.mControl != null) {
            SpenObjectBase tempOb = this.mSpenView.mControl.getObjectBase();
            if (tempOb != null) {
                if (tempOb.getType() == 2) {
                    if (this.mSpenView.mTextChangeListener != null) {
                        // Only the text listener's answer is passed back; the shape path falls
                        // through to true.
                        return this.mSpenView.mTextChangeListener.onSelectionChanged(start, end);
                    }
                } else if (tempOb.getType() == 7 && this.mSpenView.mShapeChangeListener != null) {
                    this.mSpenView.mShapeChangeListener.onTextSelectionChanged(start, end);
                }
            }
        }
        // Reached when there is no control or object, no text listener, a type 7 object, or any
        // other type.
        return true;
    }

    @Override
    public void onMoreButtonDown(SpenObjectShape Object) {
        // Because the type comes from the argument, this path works even when no control is set;
        // type 2 is cast to SpenObjectTextBox for the text listener.
        if (Object.getType() == 2) {
            if (this.mSpenView.mTextChangeListener != null) {
                this.mSpenView.mTextChangeListener.onMoreButtonDown((SpenObjectTextBox) Object);
            }
        } else if (Object.getType() == 7 && this.mSpenView.mShapeChangeListener != null) {
            this.mSpenView.mShapeChangeListener.onTextMoreButtonDown(Object);
        }
    }

    @Override
    public void onFocusChanged(boolean isFocus) {
        if (this.mSpenView.mControl != null) {
            SpenObjectBase tempOb = this.mSpenView.mControl.getObjectBase();
            if (tempOb != null) {
                if (tempOb.getType() == 2) {
                    if (this.mSpenView.mTextChangeListener != null) {
                        this.mSpenView.mTextChangeListener.onFocusChanged(isFocus);
                    }
                } else if (tempOb.getType() == 7 && this.mSpenView.mShapeChangeListener != null) {
                    this.mSpenView.mShapeChangeListener.onTextFocusChanged(isFocus);
                }
            }
        }
    }
}
