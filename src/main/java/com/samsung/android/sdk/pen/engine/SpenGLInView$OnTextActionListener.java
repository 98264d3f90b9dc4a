/*
 * Routes text-editing events to the client listener that matches the type of object the current
 * control holds. Type 2 goes to mTextChangeListener and type 7 to mShapeChangeListener, each only
 * when that listener is set. Other types, a missing control or a null object are ignored.
 * onMoreButtonDown checks the type of the shape it is passed instead.
 */
package com.samsung.android.sdk.pen.engine;

import com.samsung.android.sdk.pen.SpenSettingTextInfo;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;

class SpenGLInView$OnTextActionListener implements SpenTextBoxInterface.ActionListener {

    final SpenGLInView spenView;

    SpenGLInView$OnTextActionListener(SpenGLInView view) {
        spenView = view;
    }

    @Override
    public void onSettingTextInfoChanged(SpenSettingTextInfo info) {
        if (spenView.mControl != null) {
            SpenObjectBase spenObject = spenView.mControl.getObjectBase();
            if (spenObject != null) {
                // Both listeners receive the new settings with a second argument of 0.
                if (spenObject.getType() == 2){
                    if (spenView.mTextChangeListener != null)
                        spenView.mTextChangeListener.onChanged(info, 0);
                }
                else if (spenObject.getType() == 7){
                    if (spenView.mShapeChangeListener != null) {
                        spenView.mShapeChangeListener.onTextChanged(info, 0);
                    }
                }
            }

        }
    }

    @Override
    public boolean onSelectionChanged(int start, int end) {
        // Defaults to true; only the text listener's answer can change it, and the shape path
        // always leaves it true.
        boolean ret = true;
        if (spenView.mControl != null) {
            SpenObjectBase spenObject = spenView.mControl.getObjectBase();
            if (spenObject != null) {
                if (spenObject.getType() == 2){
                    if (spenView.mTextChangeListener != null)
                       ret = spenView.mTextChangeListener.onSelectionChanged(start, end);
                }
                else if (spenObject.getType() == 7){
                    if (spenView.mShapeChangeListener != null) {
                        spenView.mShapeChangeListener.onTextSelectionChanged(start, end);
                    }
                }
            }
        }
        return ret;
    }

    @Override
    public void onMoreButtonDown(SpenObjectShape objShape) {
        // Checks the passed shape, not the control's object; type 2 is cast to SpenObjectTextBox
        // for the text listener, so a type-2 argument must be a text box.
        if (objShape.getType() == 2){
            if (spenView.mTextChangeListener != null)
                spenView.mTextChangeListener.onMoreButtonDown((SpenObjectTextBox) objShape);
        }
        else if (objShape.getType() == 7){
            if (spenView.mShapeChangeListener != null)
                spenView.mShapeChangeListener.onTextMoreButtonDown(objShape);
        }
    }

    @Override
    public void onFocusChanged(boolean hasFocus) {
        // Focus changes use the same type dispatch as settings changes.
        if (spenView.mControl != null) {
            SpenObjectBase spenObject = spenView.mControl.getObjectBase();
            if (spenObject != null) {
                if (spenObject.getType() == 2){
                    if (spenView.mTextChangeListener != null)
                        spenView.mTextChangeListener.onFocusChanged(hasFocus);
                }
                else if (spenObject.getType() == 7){
                    if (spenView.mShapeChangeListener != null){
                        spenView.mShapeChangeListener.onTextFocusChanged(hasFocus);
                    }
                }
            }
        }
    }
}
