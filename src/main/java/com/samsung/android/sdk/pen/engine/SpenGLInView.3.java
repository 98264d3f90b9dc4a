package com.samsung.android.sdk.pen.engine;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.sdk.multiwindow.SMultiWindowActivity;
import com.samsung.android.sdk.pen.SpenSettingTextInfo;
import com.samsung.android.sdk.pen.SpenSettingViewPenInterface;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectContainer;
import com.samsung.android.sdk.pen.document.SpenObjectImage;
import com.samsung.android.sdk.pen.document.SpenObjectLine;
import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.document.textspan.SpenHyperTextSpan;
import com.samsung.android.sdk.pen.document.textspan.SpenTextSpanBase;
import com.samsung.android.sdk.pen.util.SpenEngineUtil;

import java.util.ArrayList;

class SpenGLInView implements SpenInViewInterface {
    long nativeCanvas;
    Context mContext = null;
    View mView;
    SpenPageDoc mPageDoc = null;
    ViewGroup mParentLayout;
    private boolean mMagicPenEnabled = true;
    SpenNotePad mNotePad;
    SpenControlBase mControl;
    SpenControlListener mControlListener = null;
    private SpenSettingViewPenInterface.SpenBackgroundColorChangeListener mBackgroundColorChangeListener = null;
    private SpenHyperTextListener mHyperTextListener = null;
    private SpenSettingTextInfo mTextSettingInfo = null;
    ArrayList mSelectObjectList = null;
    float mDeltaX;
    float mDeltaY;
    float mRatio;
    float mMaxDeltaX;
    float mMaxDeltaY;
    int mScreenStartX = 0;
    int mScreenStartY = 0;
    SpenHoverPointerIconWrapper mHoverPointer = null;
    private long mHoverEnterTime;
    private SpenHyperTextSpan mHoverSpan;
    private int mScreenOrientation;
    private SpenTextMeasure mTextMeasure;
    private DisplayInfo mDisplayInfo;
    private SMultiWindowActivity mMultiWindowActivity;
    private boolean mIsTouchPre;
    SpenGLImageAnimation mImageAnimation;


    /**
     * Shows a link preview when a pen hovers over a hypertext span in a text box. It returns true
     * only while a span is being tracked or shown. Any miss resets the hover state, so a stale
     * preview never stays up.
     */
    private boolean onHoverHyperText(MotionEvent event) {
        SpenObjectTextBox textBox;
        if (event == null || this.nativeCanvas == 0 || this.mPageDoc == null) {
            return false;
        }

        if (this.mPageDoc.isValid() == false || this.mView == null) {
            return false;
        }

        if (this.mHoverPointer == null || this.mParentLayout == null) {
            return false;
        }

        int action = event.getActionMasked();
        // Hover exit always clears the preview and the timer before any other check, even when
        // link preview is turned off.
        if (action == MotionEvent.ACTION_HOVER_EXIT) {
            resetVariableForHoverHyperText();
            return false;
        }

        if (SpenEngineUtil.isLinkPreviewEnabled(this.mContext, event.getToolType(0)) == false) {
            return false;
        }

        if (action == MotionEvent.ACTION_HOVER_MOVE) {
            // The event is shifted in place, so the caller sees view-local coordinates after this
            // call.
            event.offsetLocation(-this.mScreenStartX, -this.mScreenStartY);
            // Only right and bottom carry the point, with left and top fixed at 0. The rect is a
            // way to map a single point into page coordinates.
            RectF rect = new RectF(0, 0, event.getX(), event.getY());
            SpenEngineUtil.absoluteCoordinate(rect, rect, this.mDeltaX, this.mDeltaY, this.mRatio);
            PointF position = new PointF(rect.right, rect.bottom);

            if (this.mPageDoc != null) {
                // 2 is the text box object type
                textBox = (SpenObjectTextBox) this.mPageDoc.findTopObjectAtPosition(2, position.x, position.y);
            } else {
                textBox = null;
            }

            if (textBox == null || textBox.isSelectable() == false || textBox.isVisible() == false) {
                resetVariableForHoverHyperText();
                return false;
            }

            // A text box that is open for editing in the current control gets no preview, since
            // the hover is inside its editor.
            if (this.mControl instanceof SpenTextBoxInterface) {
                if (this.mControl.getObjectBase().equals(textBox)) {
                    if (((SpenTextBoxInterface) this.mControl).isEditable()) {
                        resetVariableForHoverHyperText();
                        return false;
                    }
                }
            }

            if (textBox.getText() == null) {
                resetVariableForHoverHyperText();
                return false;
            }

            int textLength = textBox.getText().length();
            if (textLength <= 0) {
                resetVariableForHoverHyperText();
                return false;
            }

            PointF positionText = new PointF(position.x, position.y);
            float rotation = textBox.getRotation();
            RectF orgObjectRect = textBox.getDrawnRect();
            RectF boundaryRect = textBox.getRect();

            // Rotates the hover point by -rotation around the drawn rect's center to get back into
            // the unrotated text frame. For rotation 90, rad is 270 degrees, cos is 0 and sin is
            // -1, so an offset of (10, 0) from the center becomes (0, -10).
            if (rotation != 0) {
                double rad = (360 - rotation) / 180.0 * Math.PI;
                double cos = Math.cos(rad);
                double sin = Math.sin(rad);
                double x = positionText.x - orgObjectRect.centerX();
                double y = positionText.y - orgObjectRect.centerY();
                positionText.x = (float) (x * cos - y * sin) + orgObjectRect.centerX();
                positionText.y = (float) (x * sin + y * cos) + orgObjectRect.centerY();
            }

            // Character rects from the text measure are relative to the object's top-left, so the
            // point is shifted to match.
            positionText.offset(-boundaryRect.left, -boundaryRect.top);

            if (this.mTextMeasure == null) {
                this.mTextMeasure = new SpenTextMeasure();
            }

            ArrayList<SpenTextSpanBase> spanList = null;
            SpenHyperTextSpan span = null;
            RectF curRectHyperText = null;

            this.mTextMeasure.setObjectText(textBox);
            int charIndex = -1;
            // This is a linear scan. The first character rect containing the point wins, and
            // characters with no rect are skipped.
            for (int index = 0; index < textLength; index++) {
                RectF curRect = this.mTextMeasure.getTextRect(index);
                if (curRect == null) {
                    continue;
                }

                if (curRect.contains(positionText.x, positionText.y)) {
                    charIndex = index;
                    break;
                }
            }

            if (charIndex < 0 || charIndex >= textLength) {
                resetVariableForHoverHyperText();
                return false;
            }

            spanList = textBox.findTextSpan(charIndex, charIndex);
            if (spanList == null) {
                resetVariableForHoverHyperText();
                return false;
            }

            // Only a hypertext span of type 3 triggers a preview. Other span kinds at this
            // character are ignored.
            for (int index = 0; index < spanList.size(); index++) {
                SpenTextSpanBase tempSpan = spanList.get(index);
                if (tempSpan != null && tempSpan instanceof SpenHyperTextSpan) {
                    if (((SpenHyperTextSpan) tempSpan).getHyperTextType() == 3) {
                        span = (SpenHyperTextSpan) tempSpan;
                        break;
                    }
                }
            }

            if (span == null) {
                resetVariableForHoverHyperText();
                return false;
            }

            int spanStart = 0;
            int spanEnd = textLength;
            // The span bounds are clamped to the text, so substring stays in range. A span of
            // 5..40 on a 30-character text yields 5..30.
            if (span.getStart() > 0)
                spanStart = span.getStart();
            if (span.getEnd() <= textLength)
                spanEnd = span.getEnd();
            String hyperString = textBox.getText().substring(spanStart, spanEnd);
            if (hyperString == null || hyperString.length() <= 0) {
                resetVariableForHoverHyperText();
                return false;
            }

            // The preview reacts only when the span changes. Moving within the same span keeps the
            // current state and falls through to return false.
            if (this.mHoverSpan == null || spanStart != this.mHoverSpan.getStart() || spanEnd != this.mHoverSpan.getEnd()) {
                // The first hover on a new span only records the time and sets the pointer icon. A
                // later move more than 300 ms after that shows the preview. After it is shown, the
                // -1 value stops it from being re-shown until the span changes.
                if (this.mHoverEnterTime > 0) {
                    if (System.currentTimeMillis() - this.mHoverEnterTime > 300) {
                        if (this.mHoverSpan != null) {
                            SpenEngineUtil.dismissHermes(this.mContext);
                        }
                        this.mHoverEnterTime = -1;
                        this.mHoverSpan = span;
                        // The rect is of the single hovered character and not the whole span. It
                        // is taken from text-local coordinates back to screen.
                        curRectHyperText = this.mTextMeasure.getTextRect(charIndex);
                        if (curRectHyperText == null) {
                            resetVariableForHoverHyperText();
                            return false;
                        }

                        curRectHyperText.offset(boundaryRect.left, boundaryRect.top);
                        SpenEngineUtil.relativeCoordinate(curRectHyperText, curRectHyperText, this.mDeltaX, this.mDeltaY, this.mRatio);
                        // The boundary rect is moved into the same screen space, so its center can
                        // serve as the pivot for rotating the character rect.
                        SpenEngineUtil.relativeCoordinate(boundaryRect, boundaryRect, this.mDeltaX, this.mDeltaY, this.mRatio);
                        curRectHyperText.offset(this.mScreenStartX, this.mScreenStartY);
                        boundaryRect.offset(mScreenStartX, mScreenStartY);
                        if (rotation != 0) {
                            Matrix rotMatrix = new Matrix();
                            rotMatrix.reset();
                            rotMatrix.setRotate(rotation, boundaryRect.centerX(), boundaryRect.centerY());
                            rotMatrix.mapRect(curRectHyperText);
                        }

                        Rect screenRect = new Rect();
                        this.mView.getGlobalVisibleRect(screenRect);
                        curRectHyperText.offset(screenRect.left, screenRect.top);
                        // Orientation values 0 and 8 swap width and height so the clip rect
                        // matches the current screen shape.
                        RectF sReal = new RectF(0, 0, mDisplayInfo.width, mDisplayInfo.height);
                        if (mScreenOrientation == 0 || mScreenOrientation == 8) {
                            sReal = new RectF(0, 0, mDisplayInfo.height, mDisplayInfo.width);
                        }

                        curRectHyperText.intersect(sReal);
                        int posX = (int) event.getRawX();
                        // The preview anchor is narrowed to a 1-pixel column at the raw pointer x,
                        // keeping the character's vertical extent.
                        curRectHyperText.left = posX;
                        curRectHyperText.right = posX + 1;
                        if (mMultiWindowActivity == null && mParentLayout != null) {
                            Context ctx = this.mParentLayout.getContext();
                            if (ctx != null && (ctx instanceof Activity)) {
                                // The multi-window class may be missing at runtime. In that case
                                // the lookup is retried on a later hover, because the field stays
                                // null.
                                try {
                                    mMultiWindowActivity = new SMultiWindowActivity((Activity) ctx);
                                } catch (NoClassDefFoundError e) {
                                    Log.d("SpenGLInView", "SMultiWindowActivity NoClassDefFoundError");
                                    mMultiWindowActivity = null;
                                }
                            }
                        }

                        if (mMultiWindowActivity != null && mMultiWindowActivity.isMultiWindow()) {
                            Rect windowRect = mMultiWindowActivity.getRectInfo();
                            if (mMultiWindowActivity.isScaleWindow()) {
                                // In a scaled window, screen coordinates shrink by window width /
                                // screen width. A 540-wide window on a 1080-wide screen gives 0.5,
                                // so x=800 maps to 400 before the window offset is added.
                                float ratio = windowRect.width() / sReal.width();
                                curRectHyperText.set(
                                        (int) (curRectHyperText.left * ratio), (int) (curRectHyperText.top * ratio),
                                        (int) (curRectHyperText.left * ratio) + 1, (int) (curRectHyperText.bottom * ratio)
                                );
                                curRectHyperText.offset(windowRect.left, windowRect.top);
                            } else {
                                // An unscaled multi-window only moves vertically by the window's
                                // top.
                                curRectHyperText.offset(0, windowRect.top);
                            }
                        }
                        Rect finalRect = new Rect((int) curRectHyperText.left, (int) curRectHyperText.top, (int) curRectHyperText.right, (int) curRectHyperText.bottom);
                        SpenEngineUtil.showHermes(mContext, hyperString, finalRect);
                    }
                } else {
                    this.mHoverEnterTime = System.currentTimeMillis();
                    if (this.mHoverPointer != null) {
                        this.mHoverPointer.setSpenIconMore(true);
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the control for the selected objects. A true return means the selection was handled,
     * including when the listener vetoes the control.
     */
    private boolean onSelectObject(ArrayList objectList, int listType, int inputType, float x, float y, int option) {
        /* Check conditions */
        if (this.mControl != null && inputType == 0 && objectList.equals(this.mSelectObjectList)) {
            return false;
        }

        if (this.mControl != null) {
            // An open control that does not accept touch blocks a new selection entirely.
            if (this.mControl.isTouchEnabled() == false) {
                return false;
            } else {
                closeControl();
            }
        }

        if (!this.mSelectObjectList.isEmpty()) {
            this.mSelectObjectList.clear();
            this.mSelectObjectList = null;
            this.mSelectObjectList = new ArrayList();
        }

        // The selection list is replaced by the caller's list, even when that list is null or
        // empty and the method then returns false.
        this.mSelectObjectList = objectList;
        if (objectList == null) {
            Log.d("SpenGLInView", "onSelectObject ObjectList is nulll");
            return false;
        }
        if (objectList.size() == 0) {
            Log.d("SpenGLInView", "onSelectObject : selected list size is zero.");
            return false;
        }

        /* Initialize */
        ArrayList<Rect> rectList = new ArrayList<Rect>();
        ArrayList<Integer> contextMenuList = new ArrayList<Integer>();
        ArrayList<Integer> styleList = new ArrayList<Integer>();
        PointF refPoint = new PointF(x, y);
        RectF selectionRectF = new RectF();
        Rect selectionRectI = new Rect(0, 0, 0, 0);

        /* Get selection rect */
        Log.d("SpenGLInView", "onSelectObject : objectList.size() =" + objectList.size());

        // A single null entry aborts the whole selection. Each rect is in screen space, and
        // selectionRectI collects their union.
        for (int i = 0; i < objectList.size(); i++) {
            SpenObjectBase obj = (SpenObjectBase) objectList.get(i);
            if (obj == null) {
                Log.d("SpenGLInView", "onSelectObject : object is null.");
                return false;
            }

            Rect rect = new Rect();
            SpenEngineUtil.relativeCoordinate(selectionRectF, obj.getRect(), this.mDeltaX, this.mDeltaY, this.mRatio);
            selectionRectF.round(rect);
            rectList.add(rect);
            selectionRectI.union(rect);
        }

        Log.d("SpenGLInView", "onSelectObject : boundaryRect finished");
        styleList.add(0);

        /* Select objects */
        SpenControlBase control = null;
        // Two or more objects always get a list control. The per-type controls below apply only to
        // a single object.
        if (objectList.size() > 1) {
            if (this.mControlListener != null) {
                // When the listener returns false, the selection counts as handled but no control
                // is created.
                if (this.mControlListener.onCreated(objectList, rectList, contextMenuList, styleList, inputType, refPoint) == false) {
                    return true;
                }
            }
            // if page document doesn't have selected object, select objects.
            if (this.mPageDoc.getSelectedObjectCount() == 0) {
                try {
                    this.mPageDoc.selectObject(objectList);
                } catch (IllegalArgumentException e) {
                    Log.e("SpenGLInView", "selectObject : object is not in current layer");
                    return false;
                } catch (IllegalStateException e) {
                    Log.e("SpenGLInView", "selectObject : pageDoc is not loaded");
                    return false;
                }
            }
            control = new SpenControlList(this.mContext, this.mPageDoc);
            control.setStyle(styleList.get(0));
            control.setContextMenu(contextMenuList);
            ((SpenControlList) control).setObject(objectList);
            setControl(control);
            return true;
        }

        /* Select first object */
        SpenObjectBase obj = (SpenObjectBase) objectList.get(0);

        // if page document doesn't have selected object, select object.
        if (this.mPageDoc.getSelectedObjectCount() == 0) {
            try {
                this.mPageDoc.selectObject(obj);
            } catch (IllegalArgumentException e) {
                Log.e("SpenGLInView", "selectObject : object is not in current layer");
                return false;
            } catch (IllegalStateException e) {
                Log.e("SpenGLInView", "selectObject : pageDoc is not loaded");
                return false;
            }
        }

        switch (obj.getType()) {
            case 3:
                Log.d("SpenGLInView", "TYPE_IMAGE");
                control = new SpenControlImage(this.mContext, this.mPageDoc);
                ((SpenControlImage) control).setObject((SpenObjectImage) obj);
                break;
            case 2:
                Log.d("SpenGLInView", "TYPE_TEXT_BOX");
                boolean editable = true;
                // When any tool is set to action 6, a text box opens read-only, as it does for
                // input type 2.
                if (getToolTypeAction(MotionEvent.TOOL_TYPE_FINGER) == 6) {
                    editable = false;
                } else if (getToolTypeAction(MotionEvent.TOOL_TYPE_STYLUS) == 6) {
                    editable = false;
                } else if (getToolTypeAction(MotionEvent.TOOL_TYPE_ERASER) == 6) {
                    editable = false;
                } else if (getToolTypeAction(MotionEvent.TOOL_TYPE_MOUSE) == 6) {
                    editable = false;
                } else if (inputType == 2) {
                    editable = false;
                }
                if (this.mTextSettingInfo == null) {
                    this.mTextSettingInfo = new SpenSettingTextInfo();
                }
                SpenEngineUtil.applyTextSetting((SpenObjectShape) obj, this.mTextSettingInfo);
                control = new SpenControlTextBox(this.mContext, this.mPageDoc);
                ((SpenControlTextBox) control).setObject((SpenObjectTextBox) obj);
                // The soft keyboard setting is applied only for editable text boxes selected by
                // input type 0.
                if (inputType == 0 && editable == true) {
                    ((SpenControlTextBox) control).setShowSoftInputEnable(this.mIsTouchPre);
                }
                ((SpenControlTextBox) control).setEditable(editable);
                break;
            case 1:
                Log.d("SpenGLInView", "TYPE_STROKE");
                control = new SpenControlStroke(this.mContext, this.mPageDoc);
                ((SpenControlStroke) control).setObject((SpenObjectStroke) obj);
                break;
            case 7:
                Log.d("SpenGLInView", "TYPE_SHAPE");
                editable = false;
                // A shape's text becomes editable only when a tool is set to action 7 and the
                // input type is 1.
                if (getToolTypeAction(MotionEvent.TOOL_TYPE_FINGER) == 7
                        || getToolTypeAction(MotionEvent.TOOL_TYPE_STYLUS) == 7
                        || getToolTypeAction(MotionEvent.TOOL_TYPE_MOUSE) == 7) {
                    if (inputType == 1) {
                        editable = true;
                    }
                }
                if (this.mTextSettingInfo == null) {
                    this.mTextSettingInfo = new SpenSettingTextInfo();
                }
                SpenEngineUtil.applyTextSetting((SpenObjectShape) obj, this.mTextSettingInfo);
                control = new SpenControlShape(this.mContext, this.mPageDoc);
                ((SpenControlShape) control).setObject((SpenObjectShape) obj);
                if (editable == true) {
                    ((SpenControlShape) control).setShowSoftInputEnable(this.mIsTouchPre);
                }
                ((SpenControlShape) control).setEditable(editable);
                break;
            case 8:
                Log.d("SpenGLInView", "TYPE_LINE");
                control = new SpenControlLine(this.mContext, this.mPageDoc);
                ((SpenControlLine) control).setObject((SpenObjectLine) obj);
                break;
            case 4:
                Log.d("SpenGLInView", "TYPE_CONTAINER");
                control = new SpenControlContainer(this.mContext, this.mPageDoc);
                ((SpenControlContainer) control).setObject((SpenObjectContainer) obj);
                break;
            default:
                break;
        }
        // For a single object, the listener is asked after the control is built, so a veto
        // discards a control that was already configured.
        if (this.mControlListener != null) {
            if (this.mControlListener.onCreated(objectList, rectList, contextMenuList, styleList, inputType, refPoint) == false) {
                return true;
            }
        }
        if (control != null) {
            control.setStyle(styleList.get(0));
            control.setContextMenu(contextMenuList);
            control.setFocusable(true);
            control.requestFocus();
            control.setNextFocusDownId(240784);
            // Regaining focus reselects all and refreshes the control and the note pad to match.
            control.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        mPageDoc.selectAll();
                        if (mControl != null) {
                            mControl.update();
                        }
                        if (mNotePad != null && mNotePad.isEnabled() == true) {
                            mNotePad.updateLayout();
                        }

                    }
                }
            });
            setControl(control);
            return true;
        }
        return false;
    }

    private void onHyperText(String url, int hyperType, int objectHandle) {
        if (this.mHyperTextListener != null && this.mPageDoc != null) {
            SpenObjectBase selectedObject = this.mPageDoc.getObjectByRuntimeHandle(objectHandle);
            // A shape's text is copied into a detached text box, so the listener always receives a
            // text box type. Other object types produce no callback.
            if (selectedObject.getType() == 2) {
                this.mHyperTextListener.onSelected(url, hyperType, (SpenObjectTextBox) selectedObject);
            } else if (selectedObject.getType() == 7) {
                SpenObjectTextBox newObject = new SpenObjectTextBox(false);
                newObject.setText(((SpenObjectShape) selectedObject).getText());
                newObject.setTextSpan(((SpenObjectShape) selectedObject).getTextSpan());
                newObject.setTextParagraph(((SpenObjectShape) selectedObject).getTextParagraph());
                this.mHyperTextListener.onSelected(url, hyperType, newObject);
            }
        }
    }

    private void resetVariableForHoverHyperText() {
        if (this.mHoverSpan != null) {
            SpenEngineUtil.dismissHermes(this.mContext);
            this.mHoverSpan = null;
        }

        this.mHoverEnterTime = -1;
        if (this.mHoverPointer != null) {
            this.mHoverPointer.setSpenIconMore(false);
        }
    }

    /**
     * Only the first object of the control is checked. If it has left the page, the whole control
     * is closed instead of refitted.
     */
    private void fitControlToObject() {
        if (this.mControl != null) {
            if (this.mPageDoc.isObjectContained((SpenObjectBase) this.mControl.getObjectList().get(0))) {
                this.mControl.fit();
                this.mControl.invalidate();
            } else {
                closeControl();
            }
        }
    }

    /**
     * The note pad is only synced while it is enabled. The pan and zoom state must be set before
     * the layout and pad are redrawn.
     */
    final void updateNotepad() {
        if (this.mNotePad != null && this.mNotePad.isEnabled() == true) {
            this.mNotePad.setPanAndZoom(mDeltaX, mDeltaY, mMaxDeltaX, mMaxDeltaY, mRatio);
            this.mNotePad.setScreenStart(mScreenStartX, mScreenStartY);
            this.mNotePad.checkBox();
            this.mNotePad.updateLayout();
            this.mNotePad.updatePad();
        }
    }

    private void onNotifyImageAnimation(int action, int left, int top, int right, int bottom) {
        Log.d("SpenGLInView", "onNotifyImageAnimation=" + action + " left=" + left + " top=" + top + " right=" + right + " bottom=" + bottom);
        Rect rect = new Rect(left, top, right, bottom);
        // Only action 1 starts an animation. Failures are logged so a notification cannot throw
        // back into the caller.
        if (action == 1) {
            try {
                this.mImageAnimation.startAnimation(rect);
            } catch (Exception e) {
                Log.d("SpenGLInView", "onNotifyImageAnimation=" + e.getMessage());
            }
        }
    }

    @Override
    public synchronized void update() {
        if (this.nativeCanvas != 0) {
            // The bitmap for the current page is prepared before the native redraw.
            createBitmap(this.mPageDoc);
            Native_update(this.nativeCanvas);
            if (this.mPageDoc != null && this.mPageDoc.isValid() == true && this.mBackgroundColorChangeListener != null) {
                boolean nowMagicPenEnable = false;
                int pageDocFlag = 0;
                int backColor = this.mPageDoc.getBackgroundColor();
                int bgImage = 0;
                int bgMask = 0;
                // The top byte of the color is alpha, so only a fully opaque color counts.
                // 0xFF000000 passes and 0x80FFFFFF does not.
                if (((backColor >> 24) & 0xff) == 0xff) {
                    pageDocFlag = 1;
                }

                if (this.mPageDoc.hasBackgroundImage() == true) {
                    bgImage = 1;
                }

                // Magic pen is on when the page has an opaque background color, a background
                // image, or both.
                bgMask = pageDocFlag | bgImage;
                if (bgMask == 1) {
                    nowMagicPenEnable = true;
                }

                // The listener fires only on a change of state, not on every update.
                if (nowMagicPenEnable != this.mMagicPenEnabled) {
                    this.mBackgroundColorChangeListener.onChanged(nowMagicPenEnable);
                    this.mMagicPenEnabled = nowMagicPenEnable;
                }
            }
            updateNotepad();
        }
    }

    @Override
    public synchronized void updateWithAnimation() {
        // Unlike update, this path neither rebuilds the bitmap nor syncs the note pad.
        if (this.nativeCanvas != 0) {
            Native_updateWithAnimation(this.nativeCanvas);
            if (this.mPageDoc != null && this.mPageDoc.isValid() == true && this.mBackgroundColorChangeListener != null) {
                boolean nowMagicPenEnable = false;
                int pageDocFlag = 0;
                int backColor = this.mPageDoc.getBackgroundColor();
                int bgImage = 0;
                int bgMask = 0;
                if (((backColor >> 24) & 0xff) == 0xff) {
                    pageDocFlag = 1;
                }

                if (this.mPageDoc.hasBackgroundImage() == true) {
                    bgImage = 1;
                }

                bgMask = pageDocFlag | bgImage;
                if (bgMask == 1) {
                    nowMagicPenEnable = true;
                }

                if (nowMagicPenEnable != this.mMagicPenEnabled) {
                    this.mBackgroundColorChangeListener.onChanged(nowMagicPenEnable);
                    this.mMagicPenEnabled = nowMagicPenEnable;
                }
            }
        }
    }

    @Override
    public void updateScreen() {
        // The screen is refreshed only while the replay state is 0.
        if (this.nativeCanvas != 0 && this.getReplayState() == 0) {
            Log.d("SpenGLInView", "updateScreen");
            Native_updateScreen(this.nativeCanvas);
        }
    }
}
