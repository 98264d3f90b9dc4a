/*
 * Controls one selected shape object on a page. It draws the shape's border and a handle for each
 * control point, lets the user drag those control points, and hosts a SpenTextBox for editing the
 * shape's text. Touch input enters through onTouchEvent, which tracks down, move and up state,
 * then passes each event to the touch manager (which drives the handleTouch*Event overrides) and
 * to a GestureDetector for single tap, long press and double tap. During a control-point drag only
 * mObjectShapeForMove changes; it is an unrotated copy in view coordinates, and the final position
 * is written to the real shape on touch up. The text box exists only after onAttachedToWindow, so
 * most text methods do nothing or return defaults before then, and mEditable switches between
 * handle mode and text-edit mode.
 */
package com.samsung.android.sdk.pen.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

import com.samsung.android.sdk.pen.SpenSettingTextInfo;
import com.samsung.android.sdk.pen.document.SpenAlreadyClosedException;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.document.SpenPath;
import com.samsung.android.sdk.pen.document.textspan.SpenAlignmentParagraph;
import com.samsung.android.sdk.pen.document.textspan.SpenBulletParagraph;
import com.samsung.android.sdk.pen.document.textspan.SpenFontNameSpan;
import com.samsung.android.sdk.pen.document.textspan.SpenFontSizeSpan;
import com.samsung.android.sdk.pen.document.textspan.SpenForegroundColorSpan;
import com.samsung.android.sdk.pen.document.textspan.SpenLineSpacingParagraph;
import com.samsung.android.sdk.pen.engine.ControlTouchManager.TouchZone;
import com.samsung.android.sdk.pen.util.SpenControlUtil;
import com.samsung.android.sdk.pen.util.SpenError;

public class SpenControlShape extends SpenControlBase implements SpenTextBoxInterface {
    /**
     * Created in onAttachedToWindow only when the shape rect is non-empty and the page is valid,
     * and set back to null by close. Most methods test it through checkTextBoxValidation before
     * use.
     */
    SpenTextBox mTextBox;
    /**
     * Cached copy of the current text settings. setTextSettingInfo compares against it so that
     * only changed attributes reach the text box, and the text box callback keeps it in step with
     * edits made inside the box.
     */
    SpenSettingTextInfo mTextSettingInfo = null;
    private final Context mContext;
    private GestureListener mGestureListener = null;
    private final GestureDetector mGestureDetector;
    /**
     * Set by onSizeChanged. onDraw consumes it to refit the text box, and a control-point drag
     * that sees it drops its preview.
     */
    private boolean mSizeChanged = false;
    boolean mEditable = false;
    /**
     * Starts from the reflective feature lookup in the constructor and is forwarded to the text
     * box, where it gates double-tap selection.
     */
    boolean mDisableDoubleTapTextSelection = false;
    /**
     * Position of the current gesture's down event. ACTION_MOVE measures drag distance from it.
     */
    private final PointF mTouchDownPoint;
    /**
     * One-shot flag that isObjectChanged reads and clears. While it is set, the next change check
     * reports false.
     */
    private boolean mBlockObjectChanged = false;
    /**
     * One-shot value. It is handed to the text box once, in setEditable or onAttachedToWindow, and
     * then reset to true.
     */
    private boolean mIsShowSoftInputEnable = true;
    /**
     * -1 means no limit has been stored. Any other value is applied when the text box is created.
     */
    private int mTextLimitCount = -1;
    SpenTextBoxInterface.ActionListener mActionListener = null;
    /**
     * Bound to the thread that constructed the control. fit posts text-box refits to it when it is
     * called from another thread.
     */
    private final Handler mTextUpdateHandler = new Handler();
    private static final String DEFAULT_EDIT_POINT = "shape_point_edit";
    private Drawable mControlPointDrawable;
    /**
     * Thread that ran the constructor. fit compares the calling thread against it to decide
     * between a direct refit and a posted one.
     */
    private final Thread mCurrentThread;
    /**
     * Copy of the shape with rotation 0 and its rect converted to relative coordinates. Drags move
     * its control points for the preview path, and setObject, fit and onSizeChanged rebuild it
     * from the real object.
     */
    private SpenObjectShape mObjectShapeForMove = null;
    /**
     * Becomes true once a control-point drag moves 20 or more on either axis. While it is true,
     * drawControlPoint also draws the preview path.
     */
    private boolean mTrivialMovingEn = false;
    /**
     * Last pointer position, rotated into the shape's unrotated frame around the control pivot.
     * Each move measures its delta from this point.
     */
    private PointF mPrevRotatedPoint;
    /**
     * Control-point count recorded by the last registerTouchZone outside edit mode. fit
     * re-registers the zones when the object's count differs from it.
     */
    private int mShapeControlPointCount = 0;
    /**
     * Whether a down event was seen for the current gesture. A move that arrives without one is
     * rewritten as a down.
     */
    private boolean mIsTouchDownEventHistory = false;
    /**
     * Set when a move is rewritten as a down. handleTouchDownEvent then passes true for
     * bObjectTouch and does not close the control on a type -1 zone, and clears the flag
     * afterwards.
     */
    private boolean mIsTouchDownOnFirstSelection = false;
    private Bitmap mControlShapePointShadowBitmap = null;
    private float mControlPointZoneSize;
    /**
     * True while handleTouchUpEvent runs, so that fitInternal does not block the object-changed
     * report raised by the up.
     */
    private boolean mTransactionTouchUpEvent = false;
    private static final String TAG = "SpenControlShape";
    private static final boolean DBG = true;
    /**
     * The four margins are stored even before the text box exists, so that onAttachedToWindow can
     * apply them to the box it creates.
     */
    private int LEFT_MARGIN;
    private int RIGHT_MARGIN;
    private int TOP_MARGIN;
    private int BOTTOM_MARGIN;

    public SpenControlShape(Context context, SpenPageDoc pageDoc) {
        super(context, pageDoc);
        if (DBG) {
            Log.d(TAG, "SpenControlShape()");
        }
        mContext = context;
        mTouchDownPoint = new PointF();
        mTextSettingInfo = new SpenSettingTextInfo();
        mGestureListener = new GestureListener();
        mGestureDetector = new GestureDetector(mContext, mGestureListener);
        mGestureDetector.setOnDoubleTapListener(new DoubleTapListener());
        // The edit-point handle is scaled to the square icon dimension and tinted by multiplying
        // with the color of control paint 10.
        int resizeControlSize = SpenControlUtil.getDimensionPixelSize(mContext, "control_handler_edit_icon_size");
        mControlPointDrawable = resizeImage(DEFAULT_EDIT_POINT, resizeControlSize, resizeControlSize);
        if (mControlPointDrawable != null) {
            mControlPointDrawable.setColorFilter(getControlPaint().getPaint(10).getColor(),
                    PorterDuff.Mode.MULTIPLY);
            // The shadowed bitmap is built once here and is what drawControlPoint paints. When the
            // drawable fails to load it stays null, and drawControlPoint returns early on the null
            // drawable.
            mControlShapePointShadowBitmap = addShadow(mControlPointDrawable,
                    mControlPointDrawable.getIntrinsicHeight(), mControlPointDrawable.getIntrinsicWidth(),
                    Color.BLACK, 3, 1.0f, 3);
        }
        // The feature flag is read by reflection. A missing class or any failed lookup or call
        // leaves double-tap text selection disabled.
        try {
            final Class<?> cscFeatureClass = Class.forName("com.sec.android.app.CscFeature");
            final Object object = cscFeatureClass.getMethod("getInstance").invoke(null);
            final Class<?>[] cArgs = new Class[] { String.class, boolean.class };
            mDisableDoubleTapTextSelection = (boolean) object
                    .getClass()
                    .getMethod("getEnableStatus", cArgs)
                    .invoke(object, "CscFeature_Framework_DisableDoubleTapTextSelection", false);
        } catch (NoClassDefFoundError error) {
            mDisableDoubleTapTextSelection = true;
            error.printStackTrace();
        } catch (Exception exc) {
            mDisableDoubleTapTextSelection = true;
            exc.printStackTrace();
        }
        // Recorded so that fit can tell whether it is running on the thread that built the
        // control.
        mCurrentThread = Thread.currentThread();
    }

    @Override
    public void setEditable(boolean editable) {
        if (DBG) {
            Log.d(TAG, "setEditable() " + (editable ? "true" : "false"));
        }
        if (isClosed()) {
            return;
        }
        // Acts only on a real change, so repeated calls with the same value skip the menu, focus
        // and zone work.
        if (mEditable != editable) {
            mEditable = editable;
            if (mEditable) {
                // Entering edit mode hides the control's own context menu and hands the one-shot
                // soft-input flag to the text box before text input is enabled.
                super.setContextMenuVisible(false);
                if (mTextBox != null) {
                    mTextBox.bringToFront();
                    mTextBox.setShowSoftInputEnable(mIsShowSoftInputEnable);
                    mIsShowSoftInputEnable = true;
                    mTextBox.enableTextInput(true);
                }
            } else {
                super.setContextMenuVisible(true);
                if (mTextBox != null) {
                    // Leaving edit mode reports the edited object first, then hides the text box
                    // and keyboard and notifies the listener that the object is visible again.
                    onObjectChanged();
                    mTextBox.setFocusable(false);
                    mTextBox.hideTextBox();
                    mTextBox.hideSoftInput();
                    if (getListener() != null) {
                        getListener().onVisibleUpdated(getObjectList(), true, true);
                    }
                }
            }
            if (getObject() != null) {
                // Zones are rebuilt on every mode switch because registerTouchZone adds
                // control-point zones only outside edit mode.
                registerTouchZone();
            }
            if (!mEditable) {
                bringToFront();
            }
        }
    }

    @Override
    public boolean isEditable() {
        return mEditable;
    }

    @Override
    public void showSoftInput() {
        if (DBG) {
            Log.d(TAG, "showSoftInput()");
        }
        if (checkTextBoxValidation()) {
            mTextBox.showSoftInput();
        }
    }

    @Override
    public void hideSoftInput() {
        if (DBG) {
            Log.d(TAG, "hideSoftInput()");
        }
        if (checkTextBoxValidation()) {
            mTextBox.hideSoftInput();
        }
    }

    /**
     * Posted by fit when it is called off the owning thread. It checks mTextBox again when it
     * runs, because close may have cleared the field in the meantime.
     */
    class UpdateRunnable implements Runnable {
        private final boolean checkCursorPosition;

        public UpdateRunnable(boolean checkCursorPosition) {
            this.checkCursorPosition = checkCursorPosition;
        }

        @Override
        public void run() {
            if (mTextBox != null) {
                mTextBox.fit(checkCursorPosition, false);
            }
        }
    }

    @Override
    public void fit(boolean bTextOnly) {
        if (DBG) {
            Log.d(TAG, "fit() checkCursorPosition = " + (bTextOnly ? "true" : "false"));
        }
        // This calls the base fit directly, so the control-point zone and preview refresh in this
        // class's fit() override does not run here.
        super.fit();
        if (mTextBox != null && mEditable) {
            // The text box is fitted directly on the owning thread. From any other thread the
            // refit is posted to mTextUpdateHandler so that it runs there.
            if (mCurrentThread == Thread.currentThread()) {
                mTextBox.fit(bTextOnly, false);
            } else {
                mTextUpdateHandler.post(new UpdateRunnable(bTextOnly));
            }
        }
    }

    void fitInternal(boolean checkCursorPosition) {
        // Outside a touch-up transaction, the object-changed report that follows this fit is
        // suppressed. During touch up the flag is left untouched so the drag result is still
        // reported.
        if (!mTransactionTouchUpEvent) {
            mBlockObjectChanged = true;
        }
        super.fit();
        if (mTextBox != null) {
            mTextBox.fit(checkCursorPosition, false);
        }
    }

    public void setObject(SpenObjectShape shape) {
        if (DBG) {
            Log.d(TAG, "setObject()");
        }
        // A null shape is ignored, so the previous object and preview copy stay in place.
        if (shape == null) {
            return;
        }
        setObjectBase(shape);
        // Builds the unrotated preview copy that control-point drags move while the real shape is
        // left alone until touch up.
        mObjectShapeForMove = new SpenObjectShape();
        mObjectShapeForMove.copy(getObject());
        mObjectShapeForMove.setRotation(0);
        RectF rect = new RectF();
        relativeCoordinate(rect, getObject().getRect(), getCoodinateInfo());
        mObjectShapeForMove.setRect(rect, false);
    }

    public SpenObjectShape getObject() {
        if (DBG) {
            Log.d(TAG, "getObject()");
        }
        // The base object is cast to SpenObjectShape. setObject only accepts that type.
        return (SpenObjectShape) getObjectBase();
    }

    @Override
    public void appendText(String string) {
        if (DBG) {
            Log.d(TAG, "appendText()");
        }
        if (checkTextBoxValidation()) {
            // Null text is reported through SpenError with code 7, and nothing is appended.
            if (string == null) {
                SpenError.ThrowUncheckedException(7);
            } else {
                mTextBox.appendText(string);
                // After an append, a control context menu that is already showing is shown again.
                if (isControlContextMenuShowing()) {
                    showControlContextMenu();
                }
            }
        }
    }

    @Override
    public void removeText() {
        if (DBG) {
            Log.d(TAG, "removeText()");
        }
        if (checkTextBoxValidation()) {
            mTextBox.removeText();
        }
    }

    @Override
    public void setMargin(int left, int top, int right, int bottom) {
        if (DBG) {
            Log.d(TAG, "setMargin() left : " + left + ", top : " + top + ", right : " + right + ", bottom : "
                    + bottom);
        }
        // Stored before the text box check, so the margins are not lost when the box does not
        // exist yet.
        LEFT_MARGIN = left;
        RIGHT_MARGIN = right;
        TOP_MARGIN = top;
        BOTTOM_MARGIN = bottom;
        if (checkTextBoxValidation()) {
            mTextBox.setMargin(left, top, right, bottom);
        }
    }

    @Override
    public void setText(String string) {
        if (DBG) {
            Log.d(TAG, "setText()");
        }
        if (checkTextBoxValidation()) {
            if (string == null) {
                SpenError.ThrowUncheckedException(7);
            } else {
                mTextBox.setText(string);
            }
        }
    }

    @Override
    public String getText(boolean appendSpen) {
        if (DBG) {
            Log.d(TAG, "getText()");
        }
        // Returns null when there is no text box yet.
        return !checkTextBoxValidation() ? null : mTextBox.getText(appendSpen);
    }

    @Override
    public void setTextCursorPosition(int index) {
        if (DBG) {
            Log.d(TAG, "setTextCursorPosition() index = " + index);
        }
        if (checkTextBoxValidation()) {
            // Edit mode is required, and code 8 is reported otherwise. The index may range from 0
            // to the text length inclusive, so for "abc" the values 0 through 3 are accepted and 4
            // is rejected with code 7.
            checkInvalidStateEditable();
            String text = mTextBox.getText(false);
            if (text == null) {
                SpenError.ThrowUncheckedException(7);
            } else if (index < 0 || index > text.length()) {
                SpenError.ThrowUncheckedException(7);
            } else {
                mTextBox.setCursorPos(index);
            }
        }
    }

    @Override
    public int getTextCursorPosition() {
        if (DBG) {
            Log.d(TAG, "getTextCursorPosition()");
        }
        if (!checkTextBoxValidation()) {
            // Returns 0 when there is no text box yet. In edit mode the box's caret position is
            // returned.
            return 0;
        }
        checkInvalidStateEditable();
        return mTextBox.getCursorPos();
    }

    @Override
    public void setTextLimit(int count) {
        if (DBG) {
            Log.d(TAG, "setTextLimit() count : " + count);
        }
        // Negative counts are reported with code 7, and 0 or more is cached for a text box created
        // later.
        if (count > -1) {
            mTextLimitCount = count;
        } else {
            SpenError.ThrowUncheckedException(7);
        }
        if (checkTextBoxValidation()) {
            mTextBox.setTextLimit(count);
        }
    }

    @Override
    public int getTextLimit() {
        if (DBG) {
            Log.d(TAG, "getTextLimit()");
        }
        // Returns -1 when no text box exists, which matches the cached "no limit" value.
        return !checkTextBoxValidation() ? -1 : mTextBox.getTextLimit();
    }

    @Override
    public void setSelection(int start, int end) {
        if (DBG) {
            Log.d(TAG, "setSelection() start : " + start + ", end : " + end);
        }
        if (checkTextBoxValidation()) {
            // The range must satisfy 0 <= start <= end <= length. Equal ends place the caret, so
            // (2, 2) puts the caret at 2, while (1, 4) selects three characters.
            checkInvalidStateEditable();
            String text = mTextBox.getText(false);
            if (text == null || start > end) {
                SpenError.ThrowUncheckedException(7);
            } else if (start < 0 || end > text.length()) {
                SpenError.ThrowUncheckedException(7);
            } else if (start == end) {
                mTextBox.setSelection(start, true);
            } else {
                mTextBox.setSelection(start, end, true, true);
            }
        }
    }

    @Override
    public void selectAllText() {
        if (DBG) {
            Log.d(TAG, "selectAllText()");
        }
        if (checkTextBoxValidation()) {
            checkInvalidStateEditable();
            // Edit mode is required, as it is for the other selection calls.
            mTextBox.setSelectionAll();
        }
    }

    @Override
    public void setTextSelectionContextMenu(SpenContextMenu menu) {
        if (DBG) {
            Log.d(TAG, "setTextSelectionContextMenu()");
        }
        if (mTextBox != null) {
            mTextBox.setContextMenu(menu);
        }
    }

    @Override
    public void setTextSettingInfo(SpenSettingTextInfo info) {
        if (DBG) {
            Log.d(TAG, "setTextSettingInfo()");
            if (info != null) {
                Log.d(TAG, "size : " + info.size + ", color : " + info.color + ", style : " + info.style + ", align : "
                        + info.align + ", lineSpacing : " + info.lineSpacing + ", bullet :" + info.bulletType
                        + ", isRTL : " + ((info.isRTLmode) ? "true" : "false"));
            }
        }
        if (checkTextBoxValidation()) {
            // Each attribute is checked against its allowed range first, then compared with the
            // cached settings. Only changed attributes are applied, each as a span or a paragraph
            // on the text box.
            checkSettingTextInfo(info);
            boolean bAdd = true;
            int apply = 0;
            // Style is a bit set in 0..7. The bits of 1, 2 and 4 that differ between the old and
            // new value go to setTextStyle, added when set in the new value and removed otherwise.
            // Example: 1 to 3 gives 2, so bit 2 is added.
            if (mTextSettingInfo.style != info.style) {
                apply = mTextSettingInfo.style ^ info.style;
                if ((apply & 1) == 1) {
                    bAdd = (info.style & 1) == 1;
                    mTextBox.setTextStyle(1, bAdd);
                }
                if ((apply & 2) == 2) {
                    bAdd = (info.style & 2) == 2;
                    mTextBox.setTextStyle(2, bAdd);
                }
                if ((apply & 4) == 4) {
                    bAdd = (info.style & 4) == 4;
                    mTextBox.setTextStyle(4, bAdd);
                }
            }
            if (mTextSettingInfo.color != info.color) {
                SpenForegroundColorSpan span = new SpenForegroundColorSpan();
                span.setColor(info.color);
                mTextBox.setTextFont(span);
            }
            if (mTextSettingInfo.size != info.size) {
                SpenFontSizeSpan span = new SpenFontSizeSpan();
                span.setSize(info.size);
                mTextBox.setTextFont(span);
            }
            // compareTo needs a non-null cached font. checkSettingTextInfo only guarantees that
            // the incoming font is non-null.
            if (mTextSettingInfo.font.compareTo(info.font) != 0) {
                SpenFontNameSpan span = new SpenFontNameSpan();
                span.setName(info.font);
                mTextBox.setTextFont(span);
            }
            if (mTextSettingInfo.align != info.align) {
                SpenAlignmentParagraph paragraph = new SpenAlignmentParagraph();
                paragraph.setAlignment((char) info.align);
                mTextBox.setParagraph(paragraph);
            }
            // Line spacing is re-applied when either its value or its type changed, and both are
            // set together on one paragraph.
            if (mTextSettingInfo.lineSpacing != info.lineSpacing
                    || mTextSettingInfo.lineSpacingType != info.lineSpacingType) {
                SpenLineSpacingParagraph paragraph = new SpenLineSpacingParagraph();
                paragraph.setLineSpacingType(info.lineSpacingType);
                paragraph.setLineSpacing(info.lineSpacing);
                mTextBox.setParagraph(paragraph);
            }
            if (mTextSettingInfo.bulletType != info.bulletType) {
                SpenBulletParagraph paragraph = new SpenBulletParagraph();
                paragraph.setBulletType(info.bulletType);
                mTextBox.setParagraph(paragraph);
            }
            // The cache is updated only after every changed attribute has been applied, so the
            // comparisons above all see the old values.
            mTextSettingInfo.style = info.style;
            mTextSettingInfo.color = info.color;
            mTextSettingInfo.size = info.size;
            mTextSettingInfo.font = info.font;
            mTextSettingInfo.align = info.align;
            mTextSettingInfo.lineSpacing = info.lineSpacing;
            mTextSettingInfo.lineSpacingType = info.lineSpacingType;
            mTextSettingInfo.direction = info.direction;
            mTextSettingInfo.bulletType = info.bulletType;
            mTextSettingInfo.isRTLmode = info.isRTLmode;
            // Outside edit mode the control is refitted and the change is reported at once,
            // because no later edit-mode exit will report it.
            if (!mEditable) {
                super.fit();
                onObjectChanged();
            }
        }
    }

    @Override
    public SpenSettingTextInfo getTextSettingInfo() {
        if (DBG) {
            Log.d(TAG, "getTextSettingInfo() size : " + mTextSettingInfo.size + ", color : " + mTextSettingInfo.color
                    + ", style : " + mTextSettingInfo.style + ", align : " + mTextSettingInfo.align + ", lineSpacing : "
                    + mTextSettingInfo.lineSpacing + ", bullet :" + mTextSettingInfo.bulletType + ", isRTL : "
                    + ((mTextSettingInfo.isRTLmode) ? "true" : "false"));
        }
        // A fresh object is returned, so callers that change it do not alter the cached settings.
        SpenSettingTextInfo settingTextInfo = new SpenSettingTextInfo();
        settingTextInfo.style = mTextSettingInfo.style;
        settingTextInfo.color = mTextSettingInfo.color;
        settingTextInfo.size = mTextSettingInfo.size;
        settingTextInfo.font = mTextSettingInfo.font;
        settingTextInfo.align = mTextSettingInfo.align;
        settingTextInfo.lineIndent = mTextSettingInfo.lineIndent;
        settingTextInfo.lineSpacing = mTextSettingInfo.lineSpacing;
        settingTextInfo.lineSpacingType = mTextSettingInfo.lineSpacingType;
        settingTextInfo.direction = mTextSettingInfo.direction;
        settingTextInfo.bulletType = mTextSettingInfo.bulletType;
        settingTextInfo.isRTLmode = mTextSettingInfo.isRTLmode;
        return settingTextInfo;
    }

    protected void setDisableDoubleTapTextSelection(boolean enable) {
        mDisableDoubleTapTextSelection = enable;
        // The flag is stored even without a text box, so onAttachedToWindow forwards it when the
        // box is created.
        if (checkTextBoxValidation()) {
            mTextBox.setDisableDoubleTapTextSelection(enable);
        }
    }

    @Override
    public boolean isSelectByKey() {
        if (DBG) {
            Log.d(TAG, "isSelectByKey()");
        }
        // Without a text box, code 8 is reported and false is returned.
        if (!checkTextBoxValidation()) {
            SpenError.ThrowUncheckedException(8);
            return false;
        } else {
            return mTextBox.isSelectByKey();
        }
    }

    @Override
    public int getPixel(int x, int y) {
        if (DBG) {
            Log.d(TAG, "getPixel() x : " + x + ", y : " + y);
        }
        int color = 0;
        if (mTextBox != null) {
            // Converts view coordinates into the text box's own coordinates by subtracting its
            // position plus 1, truncated. For example, x = 50 with the box at 20.4 gives 50 - 21 =
            // 29. The result is 0 when no text box exists.
            x -= ((int) (mTextBox.getX() + 1));
            y -= ((int) (mTextBox.getY() + 1));
            color = mTextBox.getPixel(x, y);
        }
        return color;
    }

    @Override
    public void setContextMenuVisible(boolean visible) {
        if (DBG) {
            Log.d(TAG, "setContextMenuVisible() visible : " + (visible ? "true" : "false"));
        }
        // In edit mode the text box's selection menu is toggled and repositioned. Otherwise the
        // control's own context menu is used.
        if (mTextBox != null && isEditable()) {
            mTextBox.setContextMenuVisible(visible);
            mTextBox.updateContextMenuLocation(false);
        } else {
            super.setContextMenuVisible(visible);
        }
    }

    @Override
    public boolean isContextMenuVisible() {
        if (DBG) {
            Log.d(TAG, "isContextMenuVisible()");
        }
        if (mTextBox != null && isEditable()) {
            return mTextBox.isContextMenuVisible();
        } else {
            return super.isContextMenuVisible();
        }
    }

    @Override
    public void setTouchEnabled(boolean enable) {
        if (DBG) {
            Log.d(TAG, "setTouchEnabled() enable : " + (enable ? "true" : "false"));
        }
        super.setTouchEnabled(enable);
        // Touch enablement is mirrored to the text box, so it accepts input only when the control
        // does.
        if (mTextBox != null) {
            mTextBox.enableTouch(enable);
        }
    }

    class DoubleTapListener implements GestureDetector.OnDoubleTapListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // The tap is rotated around the shape rect's center by the negative shape rotation,
            // which maps it into the unrotated rect for the containment test. A tap inside the
            // rect in edit mode selects text at the offset from the rect's top-left corner and
            // raises the keyboard. The method returns true whether or not anything was selected.
            if (!mDisableDoubleTapTextSelection) {
                SpenObjectShape shape = (SpenObjectShape) SpenControlShape.this.getObjectBase();
                ControlTouchManager touchManager = SpenControlShape.this.getTouchManager();
                if (touchManager != null) {
                    RectF rect = touchManager.getRelativeRect(shape.getRect());
                    if (rect != null) {
                        PointF pos = touchManager.getRotatedPoint((int) e.getX(), (int) e.getY(), rect.centerX(),
                                rect.centerY(), SpenControlShape.this.getObject().getRotation() * -1);
                        if (rect.contains(pos.x, pos.y)) {
                            if (mEditable) {
                                mTextBox.setSelection(pos.x - rect.left, pos.y - rect.top);
                                mTextBox.needSoftInputShow();
                                mTextBox.showSoftInput();
                            }
                        }
                    }
                }
            }
            return true;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return false;
        }
    }

    /**
     * A GestureListener for long press text selection and single tap editing.
     */
    class GestureListener implements GestureDetector.OnGestureListener {
        /**
         * Set on every ACTION_DOWN by onTouchEvent. onSingleTapUp acts only once it has been set.
         */
        boolean mIsStart = false;

        void start() {
            mIsStart = true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // Uses the same rotate-into-rect mapping as the double tap. Only a press inside the
            // rect in edit mode starts a text long press, and the long-press status set here makes
            // ACTION_UP call selectionChange.
            SpenObjectShape shape = (SpenObjectShape) SpenControlShape.this.getObjectBase();
            ControlTouchManager touchManager = SpenControlShape.this.getTouchManager();
            if (touchManager != null) {
                RectF rect = touchManager.getRelativeRect(shape.getRect());
                if (rect == null) {
                    return;
                }
                PointF pos = touchManager.getRotatedPoint((int) e.getX(), (int) e.getY(), rect.centerX(),
                        rect.centerY(), SpenControlShape.this.getObject().getRotation() * -1);
                if (rect.contains(pos.x, pos.y) && mEditable) {
                    mTextBox.setViewModeEnabled(false);
                    mTextBox.longPress(pos.x - rect.left, pos.y - rect.top);
                    SpenControlShape.this.setLongPressStatus(true);
                }
            }
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (mIsStart && mTextBox != null) {
                SpenObjectShape shape = (SpenObjectShape) SpenControlShape.this.getObjectBase();
                ControlTouchManager touchManager = SpenControlShape.this.getTouchManager();
                if (touchManager != null) {
                    RectF rect = touchManager.getRelativeRect(shape.getRect());
                    if (rect == null) {
                        return true;
                    }
                    PointF pos = touchManager.getRotatedPoint((int) e.getX(), (int) e.getY(), rect.centerX(),
                            rect.centerY(), SpenControlShape.this.getObject().getRotation() * -1);
                    // In edit mode, a tap inside the rect moves the caret and shows the keyboard.
                    // Outside edit mode, a tap on a shape whose text is not read-only prepares the
                    // text box (front, input, fit, measure) before setEditable(true), then hides
                    // the control menu.
                    if (rect.contains(pos.x, pos.y)) {
                        if (mEditable) {
                            mTextBox.setCursorPos(pos.x - rect.left, pos.y - rect.top);
                            mTextBox.needSoftInputShow();
                            mTextBox.showSoftInput();
                        } else if (!shape.isTextReadOnlyEnabled()) {
                            mTextBox.bringToFront();
                            mTextBox.enableTextInput(true);
                            mTextBox.fit(true, true);
                            mTextBox.measureText();
                            SpenControlShape.this.setEditable(true);
                            SpenControlShape.this.hideControlContextMenu();
                        }
                    }
                    // The control context menu is shown after the tap whenever the style is not 2,
                    // including taps outside the rect.
                    if (SpenControlShape.this.getStyle() != 2)
                        SpenControlShape.this.showControlContextMenu();
                }
            }
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Without a text box, or after close, every event is consumed and nothing else runs.
        if (mTextBox == null || isClosed()) {
            return true;
        }
        if (!isTouchEnabled()) {
            cancelTouchEvent();
            return false;
        }

        // The raw action is tested here, so only a primary-pointer down restarts the gesture
        // listener. The switch below masks the action to also handle pointer indices.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mGestureListener.start();
                break;
        }
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mIsTouchDownEventHistory = true;
                mTouchDownPoint.x = ev.getX();
                mTouchDownPoint.y = ev.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                // A move with no recorded down is rewritten as ACTION_DOWN. The touch manager and
                // gesture detector below therefore see a down, and mIsTouchDownOnFirstSelection
                // tells handleTouchDownEvent where it came from.
                if (!mIsTouchDownEventHistory) {
                    ev.setAction(MotionEvent.ACTION_DOWN);
                    mIsTouchDownEventHistory = true;
                    mIsTouchDownOnFirstSelection = true;
                    mTouchDownPoint.x = ev.getX();
                    mTouchDownPoint.y = ev.getY();
                } else {
                    if (mIsTouchDownEventHistory) {
                        PointF point = new PointF(ev.getX(), ev.getY());
                        double deltaX = Math.abs(mTouchDownPoint.x - point.x);
                        double deltaY = Math.abs(mTouchDownPoint.y - point.y);
                        // Straight-line distance from the down point, truncated to int. A down at
                        // (0, 0) and a move to (60, 40) gives sqrt(5200), about 72, which is above
                        // 70 and hides the menu, while (40, 30) gives 50 and keeps it.
                        int delta = (int) (Math.sqrt(Math.pow(deltaX, 2) + Math.pow(deltaY, 2)));
                        if (delta > 70) {
                            hideControlContextMenu();
                        }
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                mIsTouchDownEventHistory = false;
                performClick();
                // A long press that started a text selection is finished on the up event.
                if (isLongPressStatus()) {
                    mTextBox.selectionChange();
                }
                break;

            default:
                break;
        }
        // The touch manager gets the event first and its result is returned. The gesture detector
        // sees the same, possibly rewritten, event afterwards.
        boolean handled = getTouchManager().onTouchEvent(ev);
        mGestureDetector.onTouchEvent(ev);
        return handled;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (!checkTextBoxValidation()) {
            return;
        }
        // The text box is refitted once after a size change, but only in edit mode. Outside edit
        // mode the flag stays set.
        if (mSizeChanged) {
            if (mTextBox != null && mEditable) {
                mSizeChanged = false;
                mTextBox.fit(true, false);
            }
        }
        super.onDraw(canvas);
    }

    protected void setCheckCursorOnScroll(boolean check) {
        if (mTextBox != null && mEditable) {
            mTextBox.setCheckCursorOnScroll(check);
        }
    }

    @Override
    public void close() {
        if (DBG) {
            Log.d(TAG, "close()");
        }
        // The shadow bitmap is recycled before any early return, so it is released on both paths.
        if (mControlShapePointShadowBitmap != null) {
            mControlShapePointShadowBitmap.recycle();
            mControlShapePointShadowBitmap = null;
        }
        // When the page document is no longer valid, the text box is closed without touching the
        // shape object, then the base close runs.
        if (!getPageDoc().isValid()) {
            if (mTextBox != null) {
                mTextBox.close();
                mTextBox = null;
            }
            super.close();
            return;
        }
        try {
            if (mTextBox != null) {
                SpenObjectShape shape = mTextBox.getObjectText();
                if (shape != null) {
                    try {
                        // The shape's hypertext is parsed before the text box goes away. If the
                        // control was in edit mode, the keyboard is hidden and visibility is
                        // notified; otherwise the object change is reported.
                        shape.parseHyperText();
                        if (mEditable) {
                            mEditable = false;
                            mTextBox.hideSoftInput();
                            if (getListener() != null) {
                                getListener().onVisibleUpdated(getObjectList(), true, true);
                            }
                        } else {
                            mEditable = false;
                            onObjectChanged();
                        }
                    } catch (SpenAlreadyClosedException e) {
                        e.printStackTrace();
                    }
                }
                mTextBox.close();
                mTextBox = null;
            }
        } catch (SpenAlreadyClosedException e) {
            e.printStackTrace();
        }
        super.close();
    }

    @Override
    protected void onAttachedToWindow() {
        // The base fit runs first so that getRect reflects the current object before the rect is
        // validated.
        super.fit();
        RectF objRect = getRect();
        SpenObjectShape objectShape = (SpenObjectShape) getObjectBase();
        // The text box is only created for a rect with positive width and height on a valid page.
        // Otherwise mTextBox stays null and the text methods remain no-ops.
        if (verifyRect(objRect)) {
            if (!getPageDoc().isValid()) {
                return;
            }
            mTextBox = new SpenTextBox(getContext(), (ViewGroup) getParent(), getPageDoc().getWidth(),
                    getPageDoc().getHeight());
            mTextBox.setObjectText(objectShape);
            mTextBox.setDisableDoubleTapTextSelection(mDisableDoubleTapTextSelection);
            mTextBox.setTextBoxListener(mTextBoxActionListener);
            // The box is set up from state gathered earlier: the object's saved cursor position,
            // the stored margins, the one-shot soft-input flag, the edit mode, hover and any
            // cached text limit.
            mTextBox.setSelection(objectShape.getCursorPosition(), true);
            mTextBox.setMargin(LEFT_MARGIN, TOP_MARGIN, RIGHT_MARGIN, BOTTOM_MARGIN);
            mTextBox.setShowSoftInputEnable(mIsShowSoftInputEnable);
            mIsShowSoftInputEnable = true;
            mTextBox.enableTextInput(mEditable);
            mTextBox.setHoverEnabled(isHoverEnabled());
            if (mTextLimitCount != -1) {
                mTextBox.setTextLimit(mTextLimitCount);
            }
            String text = mTextBox.getText(false);
            // The accessibility description is "TextBox " followed by the current text, or nothing
            // when the text is null.
            String contentDescription = "TextBox " + ((text == null) ? "" : text);
            this.setContentDescription(contentDescription);
            this.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
            // In edit mode the box is fitted with a cursor check. Otherwise the control itself is
            // raised to the front.
            if (mEditable) {
                mTextBox.fit(true, false);
            } else {
                bringToFront();
            }
        }
        super.onAttachedToWindow();
    }

    protected void setShowSoftInputEnable(boolean showSIP) {
        mIsShowSoftInputEnable = showSIP;
    }

    @Override
    protected String getPanKey(int w, int h) {
        String key = null;
        // In edit mode the key depends on orientation. For example, 300 by 200 gives
        // "WidthHeight", while 200 by 300 and any square size give "HeightWidth". Outside edit
        // mode the base key is used.
        if (mTextBox != null && mEditable) {
            if (w > h) {
                key = new String("WidthHeight");
            } else {
                key = new String("HeightWidth");
            }
        } else {
            key = super.getPanKey(w, h);
        }
        return key;
    }

    /**
     * Receives callbacks from the text box and relays them to this control, its listener, or
     * mActionListener.
     */
    private final SpenTextBox$TextBoxActionListener mTextBoxActionListener = new SpenTextBox$TextBoxActionListener() {

        @Override
        public void onRequestScroll(float x, float y) {
            SpenControlShape.this.onRequestScroll(x, y);
        }

        @Override
        public void onSettingTextInfoChanged(SpenSettingTextInfo textInfo, boolean bReqSoftKeyboardUpdate) {
            if (DBG && textInfo != null) {
                Log.d(TAG, "onSettingTextInfoChanged() size = " + textInfo.size + ", color = " + textInfo.color
                        + ", style = " + textInfo.style + ", font = " + textInfo.font + ", align = " + textInfo.align
                        + ", lineSpacing = " + textInfo.lineSpacing + ", lineSpacingType = " + textInfo.lineSpacingType
                        + ", bulletType = " + textInfo.bulletType + ", isRTL = "
                        + (textInfo.isRTLmode ? "true" : "false"));
            }
            // The cache is refreshed for every non-null info. The action listener is told only
            // when the text box asks for a soft keyboard update.
            if (textInfo != null) {
                mTextSettingInfo.style = textInfo.style;
                mTextSettingInfo.color = textInfo.color;
                mTextSettingInfo.size = textInfo.size;
                mTextSettingInfo.font = textInfo.font;
                mTextSettingInfo.align = textInfo.align;
                mTextSettingInfo.lineIndent = textInfo.lineIndent;
                mTextSettingInfo.lineSpacing = textInfo.lineSpacing;
                mTextSettingInfo.lineSpacingType = textInfo.lineSpacingType;
                mTextSettingInfo.direction = textInfo.direction;
                mTextSettingInfo.bulletType = textInfo.bulletType;
                mTextSettingInfo.isRTLmode = textInfo.isRTLmode;
                if (mActionListener != null && bReqSoftKeyboardUpdate) {
                    mActionListener.onSettingTextInfoChanged(textInfo);
                }
            }
        }

        @Override
        public void onObjectChanged(SpenObjectShape object) {
            if (DBG) {
                Log.d(TAG, "onObjectChanged()");
            }
            // Does nothing when there is no object or rect. Otherwise the rect and coordinate info
            // are recomputed, the control is fitted to the object, and the touch zones are
            // refreshed before the redraw.
            if (getObject() == null || getObject().getRect() == null) {
                return;
            }
            SpenControlShape.this.resetCoordinateInfo();
            SpenControlShape.this.adjustObjectRect(SpenControlShape.this.getObject());
            SpenControlShape.this.fit(SpenControlShape.this.getObject(), getRect());
            getTouchManager().updateTouchZoneList();
            invalidate();
        }

        @Override
        public void onExceedLimit() {

        }

        @Override
        public boolean onSelectionChanged(int start, int end) {
            if (DBG) {
                Log.d(TAG, "onSelectionChanged() start = " + start + ", end = " + end);
            }
            // Without an action listener the selection change is accepted by returning true.
            if (mActionListener != null) {
                return mActionListener.onSelectionChanged(start, end);
            } else {
                return true;
            }
        }

        @Override
        public void onMoreButtonDown(SpenObjectShape object) {
            if (DBG) {
                Log.d(TAG, "onMoreButtonDown()");
            }
            if (mActionListener != null) {
                mActionListener.onMoreButtonDown(object);
            }
        }

        @Override
        public void onRequestCoordinateInfo(CoordinateInfo info) {
            if (getListener() != null) {
                getListener().onRequestCoordinateInfo(info);
            }
        }

        @Override
        public void onUndo() {
            if (DBG) {
                Log.d(TAG, "onUndo()");
            }
            // mEditable is cleared only around the onObjectChanged call and is then set to true
            // whatever it was before.
            mEditable = false;
            SpenControlShape.this.onObjectChanged();
            mEditable = true;
        }

        @Override
        public void onVisibleUpdated(SpenObjectShape object, boolean bVisible, boolean bRequestUpdate) {
            if (DBG) {
                Log.d(TAG, "onVisibleUpdated() visible = " + (bVisible ? "true" : "false"));
            }
            if (getListener() != null) {
                getListener().onVisibleUpdated(getObjectList(), bVisible, bRequestUpdate);
            }
        }

        @Override
        public void onFocusChanged(boolean isFocused) {
            if (DBG) {
                Log.d(TAG, "onFocusChanged() foucs = " + (isFocused ? "true" : "false"));
            }
            if (mActionListener != null) {
                mActionListener.onFocusChanged(isFocused);
            }
        }
    };

    protected void setActionListener(SpenTextBoxInterface.ActionListener actionListener) {
        mActionListener = actionListener;
    }

    /**
     * Reports code 8 when the control is not in edit mode. The cursor and selection methods call
     * it before touching the text.
     */
    private void checkInvalidStateEditable() {
        if (!mEditable) {
            SpenError.ThrowUncheckedException(8);
        }
    }

    /**
     * True exactly when a text box exists.
     */
    private boolean checkTextBoxValidation() {
        return (mTextBox == null) ? false : true;
    }

    private void checkSettingTextInfo(SpenSettingTextInfo info) {
        // Accepted ranges are: align -1 to 3, direction 0 or 1, font non-null, line spacing and
        // size at least 0, and style 0 to 7. Each failure is reported with code 7.
        if (info.align < -1 || info.align > 3) {
            SpenError.ThrowUncheckedException(7);
        }
        if (info.direction < 0 || info.direction > 1) {
            SpenError.ThrowUncheckedException(7);
        }
        if (info.font == null || info.lineSpacing < 0 || info.size < 0) {
            SpenError.ThrowUncheckedException(7);
        }
        if (info.style < 0 || info.style > 7) {
            SpenError.ThrowUncheckedException(7);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Set before the base call so that the object-changed check triggered by the resize
        // reports false.
        mBlockObjectChanged = true;
        super.onSizeChanged(w, h, oldw, oldh);
        mSizeChanged = true;
        // A showing text-selection menu is moved to follow the new size.
        if (mTextBox != null && mTextBox.isContextMenuShowing()) {
            mTextBox.updateContextMenuLocation(true);
        }
        // The preview copy is rebuilt from the real object in the new coordinates, so the next
        // drag starts from current positions.
        if (mObjectShapeForMove != null) {
            mObjectShapeForMove.copy(getObject());
            mObjectShapeForMove.setRotation(0);
            RectF rect = new RectF();
            relativeCoordinate(rect, getObject().getRect(), getCoodinateInfo());
            mObjectShapeForMove.setRect(rect, false);
        }
    }

    @Override
    protected PointF getControlPoint(int index, float angle) {
        return getObject().getControlPoint(index, angle);
    }

    private boolean verifyRect(RectF rect) {
        // Only a rect with strictly positive width and height passes. A null rect or a zero-height
        // line fails.
        if (rect == null || rect.width() <= 0 || rect.height() <= 0) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected boolean isObjectChanged() {
        // One-shot read. After onSizeChanged the first call returns false and clears the block,
        // and the next returns true.
        boolean bObjectChanged = !mBlockObjectChanged;
        mBlockObjectChanged = false;
        return bObjectChanged;
    }

    @Override
    public void fit() {
        int currentControlPointCount = getObject().getControlPointCount();
        // Zones are rebuilt when the shape gained or lost control points since the last
        // registration.
        if (mShapeControlPointCount != currentControlPointCount) {
            registerTouchZone();
        }
        // The preview copy is refreshed before the base fit, so a new drag begins from the fitted
        // geometry.
        if (mObjectShapeForMove != null) {
            mObjectShapeForMove.copy(getObject());
            mObjectShapeForMove.setRotation(0);
            RectF rect = new RectF();
            relativeCoordinate(rect, getObject().getRect(), getCoodinateInfo());
            mObjectShapeForMove.setRect(rect, false);
        }
        super.fit();
    }

    private void drawPath(Canvas canvas) {
        SpenPath _path = new SpenPath();
        mObjectShapeForMove.getPath(_path);
        // Draws the preview copy's path with control paint 0.
        canvas.drawPath(_path.copyToAndroidPath(), getControlPaint().getPaint(0));
    }

    private void drawControlPoint(Canvas canvas) {
        // No handles are drawn in edit mode or when the handle drawable failed to load.
        if (mControlPointDrawable == null || mEditable) {
            return;
        }
        int resizeControlSize = SpenControlUtil.getDimensionPixelSize(mContext, "control_handler_edit_icon_size");
        int pointCount = getObject().getControlPointCount();
        for (int i = 0; i < pointCount; i++) {
            PointF pos = getObject().getControlPoint(i, 0.0f);
            // Each handle is centered on its control point's touch rect. For an intrinsic width of
            // 25, round(12.5) = 13 on each side, so the bounds are 26 wide.
            RectF controlRect = getTouchManager().getControlRect(resizeControlSize, pos);
            int intrinsicWidth = mControlPointDrawable.getIntrinsicWidth();
            int intrinsicHeight = mControlPointDrawable.getIntrinsicHeight();
            int roundX = Math.round(intrinsicWidth / 2F);
            int roundY = Math.round(intrinsicHeight / 2F);
            int rectX = Math.round(controlRect.centerX());
            int rectY = Math.round(controlRect.centerY());
            android.graphics.Rect rect = new android.graphics.Rect();
            rect.set(rectX - roundX, rectY - roundY, rectX + roundX, rectY + roundY);
            mControlPointDrawable
                    .setBounds(new android.graphics.Rect(rect.left, rect.top, rect.right, rect.bottom));
            // The precomputed shadow bitmap is what gets painted, at the top-left corner of the
            // centered rect.
            canvas.drawBitmap(mControlShapePointShadowBitmap, rect.left, rect.top, null);
        }
        // The drag preview path is drawn only once a drag has really started and no resize has
        // happened since.
        if (mTrivialMovingEn && !mSizeChanged) {
            drawPath(canvas);
        }
    }

    @Override
    protected void registerTouchZone() {
        super.registerTouchZone();
        // Outside edit mode, one type 11 zone is added per control point, with a radius of half
        // the resize icon size and the point's index. Edit mode adds none, so control points
        // cannot be dragged while text is edited.
        if (!mEditable) {
            SpenObjectShape mVector = getObject();
            mShapeControlPointCount = mVector.getControlPointCount();
            Log.d(TAG, "controlPointCount = " + mShapeControlPointCount);
            mControlPointZoneSize = SpenControlUtil.getDimensionPixelSize(mContext, "control_handler_resize_icon_size");
            mControlPointZoneSize /= 2;
            if (mShapeControlPointCount > 0) {
                int[] ids = new int[mShapeControlPointCount];
                for (int i = 0; i < ids.length; i++) {
                    PointF controlPoint = mVector.getControlPoint(i, 0.f);
                    TouchZone touchZone = new TouchZone(11, mControlPointZoneSize, controlPoint, i);
                    ids[i] = (getTouchManager().add(touchZone));
                }
            }
        }
        // The type 9 zone is added in both modes, using the last computed zone size, which is 0
        // before any non-edit registration. The list is then refreshed so the new zones take
        // effect.
        TouchZone touchZone = new TouchZone(9, mControlPointZoneSize);
        getTouchManager().add(touchZone);
        getTouchManager().updateTouchZoneList();
    }

    @Override
    protected void onDrawBorder(Canvas canvas, RectF rect, SpenObjectBase base) {
        super.onDrawBorder(canvas, rect, base);
        // Handles are painted after the base border, so they sit on top of it.
        drawControlPoint(canvas);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        // The keyboard follows visibility. GONE neither shows nor hides it.
        if (visibility == View.INVISIBLE) {
            hideSoftInput();
        } else if (visibility == View.VISIBLE) {
            showSoftInput();
        }
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    protected void setHoverEnabled(boolean hoverEnable) {
        super.setHoverEnabled(hoverEnable);
        if (mTextBox != null) {
            mTextBox.setHoverEnabled(hoverEnable);
        }
    }

    @Override
    protected void handleTouchDownEvent(TouchZone touch, PointF point, boolean bObjectTouch) {
        // A down rewritten from a move is passed to the base as an object touch.
        if (mIsTouchDownOnFirstSelection) {
            super.handleTouchDownEvent(touch, point, true);
        } else {
            super.handleTouchDownEvent(touch, point, false);
        }
        // A down outside every zone closes the control. A type -1 zone also closes it unless the
        // down came from a rewritten move.
        if (touch == null) {
            close();
            return;
        }
        if (touch.getType() == -1 && mIsTouchDownOnFirstSelection != true) {
            close();
            return;
        }
        // The rewritten-down flag lasts for one down only.
        mIsTouchDownOnFirstSelection = false;
        // For a control-point zone, the start position is stored rotated around the pivot by the
        // negative border angle, so later deltas are measured in the shape's unrotated frame.
        if (touch.getType() == 11) {
            PointF pivot = getControlPivot(touch.getType());
            mPrevRotatedPoint = getTouchManager().getRotatedPoint((int) point.x, (int) point.y, pivot.x, pivot.y,
                    -getBorderAngle());
        }
        // In edit mode, touching an unfocused control puts the text box into view mode and raises
        // the control.
        if (mEditable && !isFocused()) {
            mTextBox.setViewModeEnabled(true);
            bringToFront();
        }
    }

    @Override
    protected void handleTouchMoveEvent(TouchZone touch, PointF point) {
        super.handleTouchMoveEvent(touch, point);
        if (touch == null) {
            return;
        }
        if (touch.getType() == -1) {
            return;
        }
        if (touch.getType() == 11) {
            PointF pivot = getControlPivot(touch.getType());
            PointF newRotatedPoint = getTouchManager().getRotatedPoint((int) point.x, (int) point.y, pivot.x, pivot.y,
                    -getBorderAngle());
            // The delta is taken from the previous rotated point, not from the down point, so each
            // move is incremental.
            int finalPointIndex = touch.getControlPointIndex();
            float deltaX = newRotatedPoint.x - mPrevRotatedPoint.x;
            float deltaY = newRotatedPoint.y - mPrevRotatedPoint.y;
            // Ignore small movements until the drag has clearly started
            if (!mTrivialMovingEn) {
                // Until the drag starts, moves below 20 on both axes are ignored. (15, 12) is
                // ignored, while (25, 3) starts the drag.
                if (Math.abs(deltaX) < 20 && Math.abs(deltaY) < 20) {
                    return;
                }
            }
            mTrivialMovingEn = true;
            Log.d(TAG, "orgControlPoint = " + mObjectShapeForMove.getControlPoint(finalPointIndex));
            // Only the preview copy moves here. The real shape is updated on touch up.
            mObjectShapeForMove.moveControlPoint(finalPointIndex, newRotatedPoint);
            mPrevRotatedPoint = newRotatedPoint;
            // A resize during the drag cancels the preview, so no final move is applied on touch
            // up.
            if (mSizeChanged) {
                mSizeChanged = false;
                mTrivialMovingEn = false;
            }
            invalidate();
        }
    }

    @Override
    protected void handleTouchUpEvent(TouchZone touch, PointF point) {
        // Marks the touch-up transaction, so a fitInternal called from inside it does not suppress
        // the change report.
        mTransactionTouchUpEvent = true;
        setLongPressStatus(false);
        super.handleTouchUpEvent(touch, point);
        if (touch == null) {
            return;
        }
        if (touch.getType() == -1) {
            return;
        }

        if (getObjectBase() == null) {
            return;
        }

        // Only a drag that passed the start threshold commits. The up point is converted to
        // absolute coordinates, applied to the real shape's control point, and reported as an
        // object change.
        if (touch.getType() == 11 && mTrivialMovingEn) {
            mTrivialMovingEn = false;
            int finalPointIndex = touch.getControlPointIndex();
            PointF absPoint = getTouchManager().getAbsoluteCoordinate(point);
            SpenObjectShape shapeObject = getObject();
            shapeObject.moveControlPoint(finalPointIndex, absPoint);
            onObjectChanged();
        }
        // In edit mode the text box returns from view mode and is refitted and re-measured after
        // the touch ends.
        if (mEditable && mTextBox != null) {
            mTextBox.setViewModeEnabled(false);
            mTextBox.fit(true, false);
            mTextBox.measureText();
        }
        mTransactionTouchUpEvent = false;
    }
}
