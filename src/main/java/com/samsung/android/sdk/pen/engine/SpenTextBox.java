/*
 * Edits the text of a SpenObjectShape in place on screen. The Editable holds the live text and
 * selection, and changes to it reach the object through the ChangeWatcher span. Every change to
 * the object's text, styles or paragraphs ends in measureText, which rebuilds a StaticLayout from
 * the object's spans scaled by the zoom ratio and renders it, scrolled by mScroll, into mBitmap.
 * fit must run after the object moves or the zoom changes: it fetches coordinate info from the
 * owner, sizes and places the view, and lays the text out again. The cursor, the handles, the
 * context menu and hit tests all map through that one layout.
 */
package com.samsung.android.sdk.pen.engine;

import android.animation.ValueAnimator;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Layout;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.KeyListener;
import android.text.method.TextKeyListener;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.text.style.UnderlineSpan;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.samsung.android.sdk.pen.SpenSettingTextInfo;
import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.sdk.pen.document.textspan.SpenAlignmentParagraph;
import com.samsung.android.sdk.pen.document.textspan.SpenBoldSpan;
import com.samsung.android.sdk.pen.document.textspan.SpenFontNameSpan;
import com.samsung.android.sdk.pen.document.textspan.SpenFontSizeSpan;
import com.samsung.android.sdk.pen.document.textspan.SpenForegroundColorSpan;
import com.samsung.android.sdk.pen.document.textspan.SpenItalicSpan;
import com.samsung.android.sdk.pen.document.textspan.SpenLineSpacingParagraph;
import com.samsung.android.sdk.pen.document.textspan.SpenTextParagraphBase;
import com.samsung.android.sdk.pen.document.textspan.SpenTextSpanBase;
import com.samsung.android.sdk.pen.document.textspan.SpenUnderlineSpan;

import java.util.ArrayList;

/**
 * The editor laid over a text box or shape while its text is edited. It keeps the text in an
 * Editable that the input method writes through SpenTextBox$EditableInputConnection; its
 * ChangeWatcher carries every change into the object. The text is laid out with StaticLayout in
 * the object's rect on screen, with the object's styles; the cursor, the selection and its three
 * handles (start, cursor, end), scrolling and fling, the context menu and the delete popup work on
 * that layout.
 */
class SpenTextBox extends View {
    static boolean DBG = false;
    static boolean mHoverCursorEnable = false;

    private static final int HANDLE_DURATION = 3000;
    private static final int SCROLL_BAR_DURATION = 500;
    /**
     * This base text size comes from a fresh SpenSettingTextInfo; measureText scales it by the
     * zoom ratio, and it applies to text that has no size span.
     */
    private static final float DEFAULT_SIZE = new SpenSettingTextInfo().size;

    final Context mContext;
    Editable mEditable;
    SpenObjectShape mObjectText = null;
    String lastText = null;
    SpenTextBox$CContextMenu mContextMenu = new SpenTextBox$CContextMenu();
    final SpenTextBox$Blink mBlink;
    final SpenTextBox$Typing mTyping;
    final SpenTextBox$Flinger mFlinger;
    SpenTextBoxDeletePopup mDeleteTextPopup = null;
    SpenHoverPointerIconWrapper mHoverPointer;
    SpenTextBox$TextBoxActionListener mTextBoxActionListener = null;
    final AccessibilityManager mAccessibilityManager;
    KeyListener mKeyListener = TextKeyListener.getInstance();
    final View[] mHandleButton = new View[3];
    final PointF mPrevTouchPos = new PointF();
    final ValueAnimator mValueAnimator = ValueAnimator.ofInt(120, 0);
    final ValueAnimator mSelectionAnimator = ValueAnimator.ofInt(0, 128);
    final Paint mScrollBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final Paint mSelectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Bitmap mBitmap = null;
    SpenTextBox mTextView = null;
    ArrayList mSurroundingTextSpan = null;
    /**
     * The layout is this class's own (StaticLayout); the handle only marks that one exists.
     */
    long mNativeTextView = 0;

    boolean mTouchEnable = true;
    boolean mIsDeletedText = false;
    boolean mHighlightPathBogus = false;
    boolean mIsViewMode = false;
    boolean mDisableDoubleTapTextSelection = false;
    boolean mIsTyping = false;
    boolean mIsSelectByKey = false;
    boolean mSelectionDisable = false;
    boolean mIsUndoOrRedo = false;
    boolean mIsChangedByKeyShortCut = false;
    boolean recordedDelete = false;
    boolean mIsEditableClear = false;
    boolean mIsCommitText = false;
    boolean mIsComposingText = false;
    boolean mIsSetEmptyText = false;
    boolean mCursorVisible = true;
    boolean mPreventShowSoftInput = false;
    boolean mCursorHandleVisible = false;
    boolean mScrollBarVisible = false;
    int mLineCount = 0;
    int mDragSelectionStartIndex = 0;
    int mDragSelectionEndIndex = 0;
    int mPrevCurPos = 0;
    int mSurroundingTextLength = 0;
    int mPrevSurroundingTextLength = 0;
    int mAfterCurPos = 0;
    int mBatchEditNesting = 0;
    float mCanvasScroll = 0;

    private final ViewGroup mParent;
    private final GestureDetector mGestureDetector;
    private final SpenTextBox$3 mInputMethodReceiver;
    private final SpenTextBox$HandleDuration mHandleDuration;
    private final SpenTextBox$ScrollBarDuration mScrollBarDuration;
    private final SpenTextBox$SelectionPaintOpacity mSelectionPaintOpacity;
    private final TextPaint mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCursorPaint = new Paint();
    private final float mDensity;
    /**
     * The handle diameter is 22 dp in pixels (66 px at density 3); it is also the touch band for
     * the scroll cues and the gap left under the context menu.
     */
    private final int mHandleSize;
    private StaticLayout mLayout = null;
    private float mRatio = 1.0f;
    private float mScroll = 0;
    private int mBoxWidth = 0;
    private int mBoxHeight = 0;
    private final Rect mMargin = new Rect();
    private int mTextLimit = SpenTextBoxInterface.TEXT_INPUT_UNLIMITED;
    private boolean mShowSoftInputEnable = true;
    private boolean mCheckCursorOnScroll = false;
    private boolean mContextMenuVisible = true;

    /**
     * A length limit that tells the owner when it cuts input off.
     */
    private class LimitFilter extends InputFilter.LengthFilter {
        LimitFilter(int max) {
            super(max);
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            CharSequence result = super.filter(source, start, end, dest, dstart, dend);
            // LengthFilter returns null when it keeps the input unchanged, so a non-null result
            // means the input was cut or dropped, and only then is the owner told.
            if (result != null && mTextBoxActionListener != null) {
                mTextBoxActionListener.onExceedLimit();
            }
            return result;
        }
    }

    public SpenTextBox(Context context, ViewGroup parent, int pageWidth, int pageHeight) {
        super(context);
        mContext = context;
        mParent = parent;
        mDensity = context.getResources().getDisplayMetrics().density;
        mHandleSize = (int) (22 * mDensity);
        mAccessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        mHoverPointer = new SpenHoverPointerIconWrapper(context);
        mEditable = Editable.Factory.getInstance().newEditable("");
        // The watcher span is inclusive at both ends, so it grows with text inserted at its edges
        // and keeps covering the whole text as it is typed.
        mEditable.setSpan(new SpenTextBox$ChangeWatcher(this), 0, 0, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        mBlink = new SpenTextBox$Blink(this);
        mTyping = new SpenTextBox$Typing(this);
        mFlinger = new SpenTextBox$Flinger(this, this);
        mHandleDuration = new SpenTextBox$HandleDuration(this);
        mScrollBarDuration = new SpenTextBox$ScrollBarDuration(this);
        mSelectionPaintOpacity = new SpenTextBox$SelectionPaintOpacity(this);
        mGestureDetector = new GestureDetector(context, new SpenTextBox$GestureListener(this));
        mGestureDetector.setOnDoubleTapListener(new SpenTextBox$DoubleTapListener(this));
        mScrollBarPaint.setColor(0xFF808080);
        mScrollBarPaint.setAlpha(120);
        mSelectPaint.setColor(0xFF4A90E2);
        mSelectPaint.setAlpha(128);
        mCursorPaint.setColor(0xFF1E88E5);
        // The cursor line is at least 2 px wide and wider on denser screens.
        mCursorPaint.setStrokeWidth(Math.max(2, mDensity));
        setFocusable(true);
        setFocusableInTouchMode(true);
        setWillNotDraw(false);
        if (parent != null) {
            // The box starts at 1x1; fit later sets its real size from the object's rect.
            parent.addView(this, new ViewGroup.LayoutParams(1, 1));
            // Handles 0 and 2 mark the selection's start and end, handle 1 marks the cursor, and
            // each one gets its own touch listener.
            View.OnTouchListener[] listeners = {new SpenTextBox$6(this), new SpenTextBox$7(this), new SpenTextBox$8(this)};
            int[] colors = {0xFF1E88E5, 0xFF43A047, 0xFF1E88E5};
            for (int i = 0; i < 3; i++) {
                View handle = new View(context);
                GradientDrawable dot = new GradientDrawable();
                dot.setShape(GradientDrawable.OVAL);
                dot.setColor(colors[i]);
                handle.setBackground(dot);
                handle.setOnTouchListener(listeners[i]);
                handle.setVisibility(View.GONE);
                parent.addView(handle, new ViewGroup.LayoutParams(mHandleSize, mHandleSize));
                mHandleButton[i] = handle;
            }
            // The delete popup is attached to the parent only when the parent is a RelativeLayout;
            // otherwise the fallback below gives it a detached RelativeLayout.
            if (parent instanceof RelativeLayout) {
                mDeleteTextPopup = new SpenTextBoxDeletePopup(context, parent);
                mDeleteTextPopup.setListener(new SpenTextBox$2(this));
            }
        } else {
            // Without a parent, the handles are plain hidden views, so code that indexes
            // mHandleButton still finds three.
            for (int i = 0; i < 3; i++) {
                mHandleButton[i] = new View(context);
                mHandleButton[i].setVisibility(View.GONE);
            }
        }
        if (mDeleteTextPopup == null) {
            mDeleteTextPopup = new SpenTextBoxDeletePopup(context, new RelativeLayout(context));
            mDeleteTextPopup.setListener(new SpenTextBox$2(this));
        }
        mInputMethodReceiver = new SpenTextBox$3(this);
        // This receiver stays registered until close unregisters it.
        context.registerReceiver(mInputMethodReceiver, new IntentFilter(Intent.ACTION_INPUT_METHOD_CHANGED));
    }

    public void close() {
        mBlink.stopBlink();
        mTyping.stopInput();
        mHandleDuration.removeCallbacks(mHandleDuration);
        mScrollBarDuration.removeCallbacks(mScrollBarDuration);
        mSelectionPaintOpacity.removeCallbacks(mSelectionPaintOpacity);
        hideSoftInput();
        mContextMenu.hide();
        mDeleteTextPopup.hide();
        // Unregistering a receiver that is not registered throws IllegalArgumentException; it is
        // caught and printed so the rest of close still runs.
        try {
            mContext.unregisterReceiver(mInputMethodReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        if (mParent != null) {
            for (View handle : mHandleButton) {
                mParent.removeView(handle);
            }
            mParent.removeView(mDeleteTextPopup.getDeleteTextPopupView());
            mParent.removeView(this);
        }
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }
        // With the layout dropped and its handle zeroed, ensureLayout rebuilds the layout if the
        // box is used again.
        mLayout = null;
        mNativeTextView = 0;
        mObjectText = null;
    }

    public void setObjectText(SpenObjectShape objectText) {
        mObjectText = objectText;
        String text = objectText.getText() == null ? "" : objectText.getText();
        // The flag is set only around this replace, so anything watching the Editable can tell the
        // reload of the object's text from an edit.
        mIsEditableClear = true;
        mEditable.replace(0, mEditable.length(), text);
        mIsEditableClear = false;
        // The object's stored cursor is capped at the text length, so a cursor of 12 with a
        // 5-character text becomes 5.
        Selection.setSelection(mEditable, Math.min(objectText.getCursorPosition(), text.length()));
        lastText = text;
        measureText();
    }

    public SpenObjectShape getObjectText() {
        return mObjectText;
    }

    public void setTextBoxListener(SpenTextBox$TextBoxActionListener listener) {
        mTextBoxActionListener = listener;
    }

    public void setDisableDoubleTapTextSelection(boolean disable) {
        mDisableDoubleTapTextSelection = disable;
    }

    public void setMargin(int left, int top, int right, int bottom) {
        mMargin.set(left, top, right, bottom);
        measureText();
    }

    public void setShowSoftInputEnable(boolean enable) {
        mShowSoftInputEnable = enable;
    }

    /**
     * Editing on: the box takes the focus and the keyboard, and the cursor blinks. Off: the text
     * is only shown.
     */
    public void enableTextInput(boolean enable) {
        if (enable) {
            mTextView = this;
            setVisibility(View.VISIBLE);
            requestFocus();
            mBlink.startBlink();
            if (mShowSoftInputEnable) {
                // The keyboard is requested after a 100 ms delay rather than at once.
                postDelayed(new SpenTextBox$5(this), 100);
            }
        } else {
            mTextView = null;
            mBlink.stopBlink();
            // The handles are hidden, but the selection in the Editable is left as it is.
            for (View handle : mHandleButton) {
                handle.setVisibility(View.GONE);
            }
        }
        invalidate();
    }

    public void enableTouch(boolean enable) {
        mTouchEnable = enable;
    }

    public void setHoverEnabled(boolean enable) {
        setOnHoverListener(enable ? new SpenTextBox$1(this) : null);
    }

    public void setTextLimit(int limit) {
        mTextLimit = limit;
        // A negative limit removes all filters; a limit of zero or more installs a LimitFilter of
        // that length.
        mEditable.setFilters(limit < 0 ? new InputFilter[0] : new InputFilter[] {new LimitFilter(limit)});
    }

    public int getTextLimit() {
        return mTextLimit;
    }

    public String getText(boolean hasSpan) {
        // The text is read from the object, not from the Editable, and hasSpan does not change the
        // result; with no object the result is null.
        return mObjectText == null ? null : mObjectText.getText();
    }

    public void setText(String text) {
        // As with the reload in setObjectText, the flag marks this replace for the watcher.
        mIsSetEmptyText = true;
        mEditable.replace(0, mEditable.length(), text);
        mIsSetEmptyText = false;
        setSelection(text.length(), false);
        // restartInput makes the input method drop its view of the old text, and it runs only
        // while editing is on.
        restartInput();
    }

    public void appendText(String text) {
        // The cursor moves to the end in both the Editable and the object before the append, so
        // the new text lands after the cursor.
        Selection.setSelection(mEditable, mEditable.length());
        if (mObjectText != null) {
            mObjectText.setCursorPosition(mEditable.length());
        }
        mEditable.append(text);
        restartInput();
    }

    public void removeText() {
        mIsSetEmptyText = true;
        mEditable.clear();
        mIsSetEmptyText = false;
        restartInput();
    }

    public int getCursorPos() {
        return Selection.getSelectionEnd(mEditable);
    }

    public void setCursorPos(int index) {
        setSelection(index, true);
    }

    /**
     * Puts the cursor at the character nearest the point (in the box).
     */
    public void setCursorPos(float x, float y) {
        ensureLayout();
        // y picks the line and x picks the offset on it, both in the box's own coordinates with
        // the margins included.
        int line = getLineForVertical(y);
        setSelection(getCursorIndex(line, x), true);
        showCursorHandle();
    }

    /**
     * Selects the word at the point (in the box).
     */
    public void setSelection(float x, float y) {
        ensureLayout();
        int index = getCursorIndex(getLineForVertical(y), x);
        SpenTextBox$Word word = getWord(index);
        // A point not on a letter or digit gives an empty word, and then only a cursor is placed,
        // with its handle.
        if (word.startIndex == word.endIndex) {
            setSelection(index, true);
            showCursorHandle();
        } else {
            setSelection(word.startIndex, word.endIndex, true, true);
        }
    }

    /**
     * A cursor at index; the owner is told of it when notify is set.
     */
    public void setSelection(int index, boolean notify) {
        // The index is clamped to 0..length, so 10 in a 6-character text becomes 6.
        index = Math.max(0, Math.min(index, mEditable.length()));
        if (notify) {
            // The owner's answer is ignored here, unlike the range form, which stops when the
            // owner refuses.
            onSelectionChanged(index, index);
        }
        Selection.setSelection(mEditable, index);
        updateSelection();
        mContextMenu.hide();
        onDrawHandle();
        invalidate();
    }

    /**
     * The text from start to end selected; with showHandles the handles and the context menu
     * follow it.
     */
    public void setSelection(int start, int end, boolean notify, boolean showHandles) {
        int length = mEditable.length();
        start = Math.max(0, Math.min(start, length));
        end = Math.max(0, Math.min(end, length));
        // The owner can veto the change: when onSelectionChanged returns false, nothing changes.
        if (notify && !onSelectionChanged(start, end)) {
            return;
        }
        Selection.setSelection(mEditable, start, end);
        updateSelection();
        if (start != end) {
            // A non-empty selection starts the selection-opacity runnable.
            mSelectionPaintOpacity.post(mSelectionPaintOpacity);
        }
        if (showHandles) {
            onDrawHandle();
            updateContextmenu();
        }
        invalidate();
    }

    public void setSelectionAll() {
        setSelection(0, mEditable.length(), true, true);
    }

    public void fit(boolean checkCursorPosition, boolean typed) {
        if (mObjectText == null) {
            return;
        }
        SpenControlBase.CoordinateInfo info = new SpenControlBase.CoordinateInfo();
        if (mTextBoxActionListener != null) {
            mTextBoxActionListener.onRequestCoordinateInfo(info);
        }
        // A zero or missing zoom ratio falls back to 1, and a missing pan falls back to the
        // origin.
        mRatio = info.zoomRatio > 0 ? info.zoomRatio : 1.0f;
        PointF pan = info.pan == null ? new PointF() : info.pan;
        RectF rect = mObjectText.getRect();
        // The box size in pixels is the object's page size times the ratio, at least 1 each way;
        // 300x100 at ratio 1.5 gives 450x150.
        mBoxWidth = Math.max(1, (int) (rect.width() * mRatio));
        mBoxHeight = Math.max(1, (int) (rect.height() * mRatio));
        ViewGroup.LayoutParams params = getLayoutParams();
        // The layout params are replaced only when the size has changed, because setLayoutParams
        // requests a new layout.
        if (params != null && (params.width != mBoxWidth || params.height != mBoxHeight)) {
            params.width = mBoxWidth;
            params.height = mBoxHeight;
            setLayoutParams(params);
        }
        // Screen position is (page position - pan) * ratio + frame offset; a left of 200 with pan
        // 50, ratio 2 and frame left 10 gives 310.
        setX((rect.left - pan.x) * mRatio + info.frameRect.left);
        setY((rect.top - pan.y) * mRatio + info.frameRect.top);
        // The pivot sits at the centre, so the object's rotation turns the box about its middle.
        setPivotX(mBoxWidth / 2.0f);
        setPivotY(mBoxHeight / 2.0f);
        setRotation(mObjectText.getRotation());
        measureText();
        // A pending check set through setCheckCursorOnScroll runs once here and is then cleared.
        if (checkCursorPosition || mCheckCursorOnScroll) {
            mCheckCursorOnScroll = false;
            checkForVerticalScroll(getCursorPos());
        }
        onDrawHandle();
    }

    /**
     * Lays the text out again, with the object's styles, in the box.
     */
    public void measureText() {
        CharSequence text = buildStyledText();
        // The base size is scaled like everything else, so the text keeps its size on the page at
        // any zoom.
        mTextPaint.setTextSize(DEFAULT_SIZE * mRatio);
        // The wrap width is the box width less both scaled margins, at least 1, so StaticLayout
        // never gets a width of zero.
        int width = Math.max(1, mBoxWidth - textLeft() - textRight());
        Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
        float spacingMult = 1.0f;
        float spacingAdd = 0;
        ArrayList<SpenTextParagraphBase> paragraphs = mObjectText == null ? null : mObjectText.getTextParagraph();
        if (paragraphs != null) {
            // The last alignment paragraph and the last spacing paragraph in the list apply to the
            // whole text; paragraph positions are not read here.
            for (SpenTextParagraphBase paragraph : paragraphs) {
                if (paragraph instanceof SpenAlignmentParagraph) {
                    int align = ((SpenAlignmentParagraph) paragraph).getAlignment();
                    // Right maps to ALIGN_OPPOSITE, centre maps to ALIGN_CENTER, and anything else
                    // maps to ALIGN_NORMAL.
                    alignment = align == SpenAlignmentParagraph.ALIGN_RIGHT ? Layout.Alignment.ALIGN_OPPOSITE
                            : (align == SpenAlignmentParagraph.ALIGN_CENTER ? Layout.Alignment.ALIGN_CENTER
                            : Layout.Alignment.ALIGN_NORMAL);
                } else if (paragraph instanceof SpenLineSpacingParagraph) {
                    SpenLineSpacingParagraph spacing = (SpenLineSpacingParagraph) paragraph;
                    // Type 0 is a factor of the line height, type 1 a distance in page units.
                    if (spacing.getLineSpacingType() == 0) {
                        spacingMult = spacing.getLineSpacing();
                    } else {
                        // Added spacing is in page units, so it is scaled like the text.
                        spacingAdd = spacing.getLineSpacing() * mRatio;
                    }
                }
            }
        }
        mLayout = StaticLayout.Builder.obtain(text, 0, text.length(), mTextPaint, width).setAlignment(alignment)
                .setLineSpacing(spacingAdd, spacingMult).build();
        // This marks the layout as fresh; initMeasureInfo sets it back to 0 when the text changes.
        mNativeTextView = 1;
        // An empty text counts as zero lines, although StaticLayout reports one.
        mLineCount = text.length() == 0 ? 0 : mLayout.getLineCount();
        // The scroll is clamped to the new layout, so a shorter text cannot leave the view
        // scrolled past its end.
        mScroll = Math.max(0, Math.min(mScroll, maxScroll()));
        renderBitmap();
        invalidate();
    }

    public void hideTextBox() {
        setVisibility(View.GONE);
        for (View handle : mHandleButton) {
            handle.setVisibility(View.GONE);
        }
        mContextMenu.hide();
    }

    public void showSoftInput() {
        // The keyboard is requested only while editing is on and while mPreventShowSoftInput is
        // off.
        if (mShowSoftInputEnable && !mPreventShowSoftInput && mTextView != null) {
            postDelayed(new SpenTextBox$4(this), 100);
        }
    }

    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    public boolean needSoftInputShow() {
        return mShowSoftInputEnable && !mPreventShowSoftInput;
    }

    /**
     * In view mode taps and presses neither move the cursor nor select.
     */
    public void setViewModeEnabled(boolean enable) {
        mIsViewMode = enable;
    }

    public void longPress(float x, float y) {
        if (mIsViewMode) {
            return;
        }
        setSelection(x, y);
        // The selected word's ends are kept in the drag-selection fields.
        mDragSelectionStartIndex = Selection.getSelectionStart(mEditable);
        mDragSelectionEndIndex = Selection.getSelectionEnd(mEditable);
    }

    /**
     * After a long press ends, the selection it made is shown with its menu.
     */
    public void selectionChange() {
        onDrawHandle();
        updateContextmenu();
    }

    public void setCheckCursorOnScroll(boolean check) {
        mCheckCursorOnScroll = check;
    }

    public void setContextMenu(SpenContextMenu menu) {
        mContextMenu.setInstance(menu);
    }

    public void setContextMenuVisible(boolean visible) {
        mContextMenuVisible = visible;
        if (!visible) {
            mContextMenu.hide();
        }
    }

    public boolean isContextMenuVisible() {
        return mContextMenuVisible;
    }

    public boolean isContextMenuShowing() {
        return mContextMenu.isShowing();
    }

    /**
     * Moves the menu above the selection (below it when there is no room above).
     */
    public void updateContextMenuLocation(boolean animation) {
        RectF cursor = getRelativeCursorRect(Selection.getSelectionStart(mEditable));
        if (cursor == null) {
            return;
        }
        // The menu is placed its own height above the selection start; when that would fall above
        // the parent's top, it goes a handle size below the cursor instead, clear of the handle.
        int top = (int) (cursor.top - mContextMenu.getMenuHeight());
        if (top < 0) {
            top = (int) cursor.bottom + mHandleSize;
        }
        // A zero-size rect at the cursor's left edge serves as the menu's anchor.
        mContextMenu.setRect(new Rect((int) cursor.left, top, (int) cursor.left, top), animation);
    }

    /**
     * Bold (1), italic (2) or underline (4) set on or off over the selection.
     */
    public void setTextStyle(int style, boolean enable) {
        // Start and end are ordered, because a selection made backwards has its start after its
        // end.
        int start = Math.min(Selection.getSelectionStart(mEditable), Selection.getSelectionEnd(mEditable));
        int end = Math.max(Selection.getSelectionStart(mEditable), Selection.getSelectionEnd(mEditable));
        SpenTextSpanBase span;
        // Any style other than 1 or 2 is taken as underline.
        if (style == 1) {
            span = new SpenBoldSpan(start, end, 0, enable);
        } else if (style == 2) {
            span = new SpenItalicSpan(start, end, 0, enable);
        } else {
            span = new SpenUnderlineSpan(start, end, 0, enable);
        }
        applySpan(span);
    }

    /**
     * A colour, size or font set over the selection.
     */
    public void setTextFont(SpenTextSpanBase span) {
        span.setPosition(Math.min(Selection.getSelectionStart(mEditable), Selection.getSelectionEnd(mEditable)),
                Math.max(Selection.getSelectionStart(mEditable), Selection.getSelectionEnd(mEditable)));
        applySpan(span);
    }

    /**
     * An alignment, line spacing or bullet set on the lines of the selection, in place of the one
     * of its kind there.
     */
    public void setParagraph(SpenTextParagraphBase paragraph) {
        if (mObjectText == null) {
            return;
        }
        ensureLayout();
        int start = Math.min(Selection.getSelectionStart(mEditable), Selection.getSelectionEnd(mEditable));
        int end = Math.max(Selection.getSelectionStart(mEditable), Selection.getSelectionEnd(mEditable));
        // The paragraph widens to whole lines, from the start of the first selected line to the
        // end of the last.
        paragraph.setPosition(mLayout.getLineStart(mLayout.getLineForOffset(start)),
                mLayout.getLineEnd(mLayout.getLineForOffset(end)));
        ArrayList<SpenTextParagraphBase> paragraphs = new ArrayList<SpenTextParagraphBase>();
        if (mObjectText.getTextParagraph() != null) {
            for (SpenTextParagraphBase old : mObjectText.getTextParagraph()) {
                // One paragraph of each type is kept: the new one replaces any old one of its
                // type, and the others stay.
                if (old.getType() != paragraph.getType()) {
                    paragraphs.add(old);
                }
            }
        }
        paragraphs.add(paragraph);
        mObjectText.setTextParagraph(paragraphs);
        objectChanged();
    }

    public boolean isSelectByKey() {
        return mIsSelectByKey;
    }

    public int getPixel(int x, int y) {
        // Outside the rendered bitmap, or before the first render, the pixel is 0.
        if (mBitmap == null || x < 0 || y < 0 || x >= mBitmap.getWidth() || y >= mBitmap.getHeight()) {
            return 0;
        }
        return mBitmap.getPixel(x, y);
    }

    // The pieces' side: geometry of the layout in the box.

    /**
     * A point on screen (raw) in the box's own, unturned, coordinates.
     */
    float[] getAbsolutePoint(float rawX, float rawY) {
        if (mParent == null) {
            return null;
        }
        int[] location = new int[2];
        mParent.getLocationOnScreen(location);
        // Taking away the parent's screen position and the box's layout offset gives a point in
        // the box's untransformed frame.
        float[] point = {rawX - location[0] - getLeft(), rawY - location[1] - getTop()};
        Matrix inverse = new Matrix();
        // The view matrix holds the rotation about the centre, and its inverse undoes it; if the
        // matrix cannot be inverted, the result is null.
        if (!getMatrix().invert(inverse)) {
            return null;
        }
        inverse.mapPoints(point);
        return point;
    }

    Rect getCursorRect(int index) {
        if (!ensureLayout()) {
            return null;
        }
        // The index is clamped to the laid-out text.
        index = Math.max(0, Math.min(index, mLayout.getText().length()));
        int line = mLayout.getLineForOffset(index);
        // The cursor is a 2 px wide rect at the character's x that spans the line's height,
        // shifted by the margins and the scroll.
        int x = (int) (mLayout.getPrimaryHorizontal(index) + textLeft());
        int top = (int) (mLayout.getLineTop(line) + textTop() - mScroll);
        int bottom = (int) (mLayout.getLineBottom(line) + textTop() - mScroll);
        return new Rect(x - 1, top, x + 1, bottom);
    }

    /**
     * The cursor's rect in the parent's coordinates.
     */
    RectF getRelativeCursorRect(int index) {
        Rect cursor = getCursorRect(index);
        if (cursor == null) {
            return null;
        }
        RectF rect = new RectF(cursor);
        // The view's matrix turns the rect with the box, and the box's position then puts it in
        // the parent's frame.
        getMatrix().mapRect(rect);
        rect.offset(getLeft(), getTop());
        return rect;
    }

    int getLineForVertical(float y) {
        if (!ensureLayout()) {
            return 0;
        }
        // The scroll is added, so a y on screen maps to the right line of the whole layout.
        return mLayout.getLineForVertical((int) (y - textTop() + mScroll));
    }

    int getCursorIndex(int line, float x) {
        if (!ensureLayout()) {
            return 0;
        }
        // The line index is capped at the last line, and x is measured from the left margin.
        return mLayout.getOffsetForHorizontal(Math.min(line, mLayout.getLineCount() - 1), x - textLeft());
    }

    /**
     * Scrolls so the cursor at index is inside the box; returns how far, in pixels.
     */
    int checkForVerticalScroll(int index) {
        Rect cursor = getCursorRect(index);
        if (cursor == null) {
            return 0;
        }
        float old = mScroll;
        int bottom = mBoxHeight - textBottom();
        // A cursor below the visible bottom scrolls the text down by its overshoot, and one above
        // the top scrolls it up; a cursor bottom of 220 against a visible bottom of 200 scrolls by
        // 20.
        if (cursor.bottom > bottom) {
            mScroll += cursor.bottom - bottom;
        } else if (cursor.top < textTop()) {
            mScroll -= textTop() - cursor.top;
        }
        mScroll = Math.max(0, Math.min(mScroll, maxScroll()));
        if (mScroll != old) {
            renderBitmap();
            invalidate();
        }
        // The result is old minus new, so scrolling down gives a negative value.
        return (int) (old - mScroll);
    }

    boolean isPointOutsideTextBound(float x, float y) {
        // The margins count as outside, while the edges themselves count as inside.
        return x < textLeft() || y < textTop() || x > mBoxWidth - textRight() || y > mBoxHeight - textBottom();
    }

    void showCursorHandle() {
        mCursorHandleVisible = true;
        mHandleDuration.removeCallbacks(mHandleDuration);
        // Any pending HandleDuration run is dropped and a new one is posted 3 s later.
        mHandleDuration.postDelayed(mHandleDuration, HANDLE_DURATION);
        onDrawHandle();
    }

    void hideCursorHandle() {
        mCursorHandleVisible = false;
        mHandleButton[1].setVisibility(View.GONE);
    }

    /**
     * The text changed: the layout is stale until measured again.
     */
    void initMeasureInfo() {
        // A zero handle makes ensureLayout measure again on its next use.
        mNativeTextView = 0;
    }

    /**
     * Puts the handles at the selection's ends, or the cursor handle under the cursor.
     */
    void onDrawHandle() {
        // Handles are placed only with a parent and only while editing is on.
        if (mParent == null || mTextView == null) {
            return;
        }
        int start = Selection.getSelectionStart(mEditable);
        int end = Selection.getSelectionEnd(mEditable);
        if (start != end) {
            // Start and end are ordered, so handle 0 always sits at the earlier end in text order.
            placeHandle(mHandleButton[0], Math.min(start, end));
            placeHandle(mHandleButton[2], Math.max(start, end));
            mHandleButton[1].setVisibility(View.GONE);
        } else {
            mHandleButton[0].setVisibility(View.GONE);
            mHandleButton[2].setVisibility(View.GONE);
            if (mCursorHandleVisible) {
                placeHandle(mHandleButton[1], end);
            }
        }
    }

    /**
     * The object's cursor follows the selection's end, and the input method is told.
     */
    void updateSelection() {
        int start = Selection.getSelectionStart(mEditable);
        int end = Selection.getSelectionEnd(mEditable);
        // The object's cursor is set only when the end lies within the object's text length, so it
        // never points past that text.
        if (mObjectText != null && end >= 0 && end <= (mObjectText.getText() == null ? 0 : mObjectText.getText().length())) {
            mObjectText.setCursorPosition(end);
        }
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && mTextView != null) {
            // A composing range of -1, -1 tells the input method that there is none.
            imm.updateSelection(this, start, end, -1, -1);
        }
        invalidate();
    }

    void updateContextmenu() {
        int start = Selection.getSelectionStart(mEditable);
        int end = Selection.getSelectionEnd(mEditable);
        // The menu shows only for a non-empty selection, and only when menus are allowed.
        if (start != end && mContextMenuVisible) {
            updateContextMenuLocation(false);
            mContextMenu.show();
        } else {
            mContextMenu.hide();
        }
    }

    /**
     * After text was removed from the object, its cursor is set back to the selection.
     */
    void updateEditable() {
        if (mObjectText != null) {
            int length = mObjectText.getText() == null ? 0 : mObjectText.getText().length();
            mObjectText.setCursorPosition(Math.min(Selection.getSelectionEnd(mEditable), length));
        }
        objectChanged();
    }

    /**
     * Tells the owner the style at the cursor, as the setting panel shows it.
     */
    void updateSettingInfo() {
        if (mObjectText == null || mTextBoxActionListener == null) {
            return;
        }
        SpenSettingTextInfo info = new SpenSettingTextInfo();
        // The style is read at the character before the cursor, and at the first character when
        // the cursor is at 0.
        int cursor = Math.max(0, getCursorPos() - 1);
        ArrayList<SpenTextSpanBase> spans = mObjectText.findTextSpan(cursor, cursor);
        if (spans != null) {
            for (SpenTextSpanBase span : spans) {
                if (span instanceof SpenFontSizeSpan) {
                    info.size = ((SpenFontSizeSpan) span).getSize();
                } else if (span instanceof SpenForegroundColorSpan) {
                    info.color = ((SpenForegroundColorSpan) span).getColor();
                } else if (span instanceof SpenFontNameSpan) {
                    info.font = ((SpenFontNameSpan) span).getName();
                } else if (span instanceof SpenBoldSpan) {
                    // Bold, italic and underline are the bits 1, 2 and 4, and a later span can
                    // clear a bit that an earlier one set.
                    info.style = ((SpenBoldSpan) span).isBoldStyleEnabled() ? info.style | 1 : info.style & ~1;
                } else if (span instanceof SpenItalicSpan) {
                    info.style = ((SpenItalicSpan) span).isItalicStyleEnabled() ? info.style | 2 : info.style & ~2;
                } else if (span instanceof SpenUnderlineSpan) {
                    info.style = ((SpenUnderlineSpan) span).isUnderlineStyleEnabled() ? info.style | 4 : info.style & ~4;
                }
            }
        }
        mTextBoxActionListener.onSettingTextInfoChanged(info, true);
    }

    boolean onSelectionChanged(int start, int end) {
        // With no owner, every selection is allowed.
        return mTextBoxActionListener == null || mTextBoxActionListener.onSelectionChanged(start, end);
    }

    /**
     * Scrolls the text by distance pixels (down for positive), within the text.
     */
    void scrollTextbox(float distance) {
        float old = mScroll;
        // With a scroll of 40 and a distance of -60, the scroll is clamped to 0; when nothing
        // moves, there is no redraw and no scroll bar.
        mScroll = Math.max(0, Math.min(mScroll + distance, maxScroll()));
        if (mScroll == old) {
            return;
        }
        mScrollBarVisible = true;
        mScrollBarDuration.removeCallbacks(mScrollBarDuration);
        // The scroll bar is shown, and its hide timer is restarted at 500 ms.
        mScrollBarDuration.postDelayed(mScrollBarDuration, SCROLL_BAR_DURATION);
        renderBitmap();
        onDrawHandle();
        invalidate();
    }

    float Native_getPan(long handle) {
        // This reports the scroll of this box's layout and ignores the handle.
        return mScroll;
    }

    int Native_getHeight(long handle) {
        // This reports the most the text can scroll, not the layout's height.
        return (int) maxScroll();
    }

    void sendAccessibilityEventTypeViewTextChanged(CharSequence beforeText, int fromIndex, int removedCount, int addedCount) {
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_VIEW_TEXT_CHANGED);
        event.setFromIndex(fromIndex);
        event.setRemovedCount(removedCount);
        event.setAddedCount(addedCount);
        event.setBeforeText(beforeText);
        sendAccessibilityEventUnchecked(event);
    }

    /**
     * A tap on the top edge while the text is scrolled down: there is more text above.
     */
    boolean onCueTopButtonDown(MotionEvent event) {
        // The top cue area is a handle-size band under the top margin.
        return mScroll > 0 && event.getY() < textTop() + mHandleSize;
    }

    /**
     * A tap on the bottom edge while more text lies below.
     */
    boolean onCueBottomButtonDown(MotionEvent event) {
        return mScroll < maxScroll() && event.getY() > mBoxHeight - textBottom() - mHandleSize;
    }

    boolean selectAll() {
        setSelectionAll();
        return true;
    }

    boolean cut(ClipboardManager clipboard, int start, int end) {
        if (!copy(clipboard, start, end)) {
            return false;
        }
        // The flag marks only this delete, in the same way the setText flags mark theirs.
        mIsDeletedText = true;
        mEditable.delete(start, end);
        mIsDeletedText = false;
        // The cursor goes where the cut text began, without asking the owner.
        setSelection(start, false);
        return true;
    }

    boolean copy(ClipboardManager clipboard, int start, int end) {
        // An empty or reversed range copies nothing, so cut then does nothing as well.
        if (start >= end) {
            return false;
        }
        clipboard.setPrimaryClip(ClipData.newPlainText(null, mEditable.subSequence(start, end).toString()));
        return true;
    }

    boolean paste(ClipboardManager clipboard, int start, int end) {
        ClipData clip = clipboard.getPrimaryClip();
        // With nothing to paste, the text is left as it is.
        if (clip == null || clip.getItemCount() == 0) {
            return false;
        }
        // coerceToText turns the first clip item into text, whatever kind of item it is.
        CharSequence text = clip.getItemAt(0).coerceToText(mContext);
        // A selection is replaced: it is deleted first, and the clip then goes in at its start.
        if (start != end) {
            mIsDeletedText = true;
            mEditable.delete(start, end);
            mIsDeletedText = false;
        }
        Selection.setSelection(mEditable, start);
        updateSelection();
        mEditable.insert(start, text);
        return true;
    }

    // The view's side.

    @Override
    public boolean onCheckIsTextEditor() {
        // The input method treats the box as a text editor only while editing is on.
        return mTextView != null;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // The input type is multi-line text, and the full-screen extract editor is turned off.
        outAttrs.inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
        outAttrs.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI;
        outAttrs.initialSelStart = Selection.getSelectionStart(mEditable);
        outAttrs.initialSelEnd = Selection.getSelectionEnd(mEditable);
        return new SpenTextBox$EditableInputConnection(this, this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mTextView != null && mKeyListener.onKeyDown(this, mEditable, keyCode, event)) {
            // After a key the listener handled, the shift state records whether that key extended
            // the selection.
            mIsSelectByKey = event.isShiftPressed();
            updateSelection();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnable) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mPrevTouchPos.set(event.getRawX(), event.getRawY());
            // A new touch stops a running text fling.
            mFlinger.mScroller.forceFinished(true);
        }
        mGestureDetector.onTouchEvent(event);
        // Every touch is consumed while touch is enabled, so none reaches the views beneath.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap == null) {
            return;
        }
        int start = Selection.getSelectionStart(mEditable);
        int end = Selection.getSelectionEnd(mEditable);
        // The selection path is drawn under the text bitmap, with the same margin and scroll
        // offset as the text.
        if (start != end && ensureLayout()) {
            Path path = new Path();
            mLayout.getSelectionPath(Math.min(start, end), Math.max(start, end), path);
            canvas.save();
            canvas.translate(textLeft(), textTop() - mScroll);
            canvas.drawPath(path, mSelectPaint);
            canvas.restore();
        }
        canvas.drawBitmap(mBitmap, 0, 0, null);
        // The cursor line shows only while editing is on, with no selection, and while both
        // mCursorVisible and mHighlightPathBogus are set.
        if (mTextView != null && start == end && mCursorVisible && mHighlightPathBogus) {
            Rect cursor = getCursorRect(end);
            if (cursor != null) {
                canvas.drawLine(cursor.centerX(), cursor.top, cursor.centerX(), cursor.bottom, mCursorPaint);
            }
        }
        float max = maxScroll();
        if (mScrollBarVisible && max > 0) {
            float visible = mBoxHeight - textTop() - textBottom();
            // The bar length is visible² / (visible + max), so 300 px visible with 600 px hidden
            // gives 100 px; its top moves from the top margin to the bottom as mScroll goes from 0
            // to max.
            float length = visible * visible / (visible + max);
            float top = textTop() + (visible - length) * mScroll / max;
            // The bar is drawn 2 dp wide, 1 dp in from the right edge.
            canvas.drawRect(mBoxWidth - 3 * mDensity, top, mBoxWidth - mDensity, top + length, mScrollBarPaint);
        }
    }

    private void applySpan(SpenTextSpanBase span) {
        if (mObjectText == null) {
            return;
        }
        // The span is added to the object, and objectChanged then lays the text out again and
        // tells the owner.
        mObjectText.appendTextSpan(span);
        objectChanged();
    }

    private void objectChanged() {
        measureText();
        if (mTextBoxActionListener != null && mObjectText != null) {
            mTextBoxActionListener.onObjectChanged(mObjectText);
        }
    }

    private void restartInput() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && mTextView != null) {
            imm.restartInput(this);
        }
    }

    private boolean ensureLayout() {
        // The layout is rebuilt when it is missing, when it is marked stale, or when its text
        // length differs from the Editable's.
        if (mLayout == null || mNativeTextView == 0 || mLayout.getText().length() != mEditable.length()) {
            measureText();
        }
        return mLayout != null;
    }

    /**
     * The object's styles as Android spans on its text, at the present zoom.
     */
    private CharSequence buildStyledText() {
        // The object's text is used first; the Editable is used only when there is no object or no
        // object text.
        String text = mObjectText == null || mObjectText.getText() == null ? mEditable.toString() : mObjectText.getText();
        SpannableStringBuilder styled = new SpannableStringBuilder(text);
        ArrayList<SpenTextSpanBase> spans = mObjectText == null ? null : mObjectText.getTextSpan();
        if (spans == null) {
            return styled;
        }
        for (SpenTextSpanBase span : spans) {
            // Span ends are clamped to the text, and a span that ends up empty is skipped.
            int start = Math.max(0, Math.min(span.getStart(), text.length()));
            int end = Math.max(start, Math.min(span.getEnd(), text.length()));
            if (start == end) {
                continue;
            }
            Object style = null;
            if (span instanceof SpenFontSizeSpan) {
                // Font sizes are scaled by the zoom ratio, with a minimum of 1 px.
                style = new AbsoluteSizeSpan(Math.max(1, (int) (((SpenFontSizeSpan) span).getSize() * mRatio)));
            } else if (span instanceof SpenForegroundColorSpan) {
                style = new ForegroundColorSpan(((SpenForegroundColorSpan) span).getColor());
            } else if (span instanceof SpenFontNameSpan) {
                style = new TypefaceSpan(Typeface.create(((SpenFontNameSpan) span).getName(), Typeface.NORMAL));
            } else if (span instanceof SpenBoldSpan && ((SpenBoldSpan) span).isBoldStyleEnabled()) {
                style = new StyleSpan(Typeface.BOLD);
            } else if (span instanceof SpenItalicSpan && ((SpenItalicSpan) span).isItalicStyleEnabled()) {
                style = new StyleSpan(Typeface.ITALIC);
            } else if (span instanceof SpenUnderlineSpan && ((SpenUnderlineSpan) span).isUnderlineStyleEnabled()) {
                style = new UnderlineSpan();
            }
            if (style != null) {
                styled.setSpan(style, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return styled;
    }

    private void renderBitmap() {
        if (mBoxWidth <= 0 || mBoxHeight <= 0 || mLayout == null) {
            return;
        }
        // The bitmap is reused while the box size stays the same; a new size replaces it.
        if (mBitmap == null || mBitmap.getWidth() != mBoxWidth || mBitmap.getHeight() != mBoxHeight) {
            if (mBitmap != null) {
                mBitmap.recycle();
            }
            mBitmap = Bitmap.createBitmap(mBoxWidth, mBoxHeight, Bitmap.Config.ARGB_8888);
        }
        mBitmap.eraseColor(0);
        Canvas canvas = new Canvas(mBitmap);
        // The text is clipped to the area inside the margins, so scrolled lines do not draw over
        // them.
        canvas.clipRect(textLeft(), textTop(), mBoxWidth - textRight(), mBoxHeight - textBottom());
        canvas.translate(textLeft(), textTop() - mScroll);
        mLayout.draw(canvas);
    }

    private float maxScroll() {
        if (mLayout == null) {
            return 0;
        }
        // This is how far the laid-out text overflows the area inside the margins; a 500 px layout
        // in a 300 px box with margins of 20 and 20 gives 240.
        return Math.max(0, mLayout.getHeight() - (mBoxHeight - textTop() - textBottom()));
    }

    private void placeHandle(View handle, int index) {
        RectF cursor = getRelativeCursorRect(index);
        if (cursor == null) {
            handle.setVisibility(View.GONE);
            return;
        }
        handle.setX(cursor.centerX() - mHandleSize / 2.0f);
        handle.setY(cursor.bottom);
        handle.setVisibility(View.VISIBLE);
        handle.bringToFront();
    }

    private SpenTextBox$Word getWord(int index) {
        SpenTextBox$Word word = new SpenTextBox$Word();
        String text = mEditable.toString();
        int start = Math.max(0, Math.min(index, text.length()));
        int end = start;
        // A word is the run of letters and digits around the index; in "hi there", index 5 gives
        // 3..8.
        while (start > 0 && Character.isLetterOrDigit(text.charAt(start - 1))) {
            start--;
        }
        while (end < text.length() && Character.isLetterOrDigit(text.charAt(end))) {
            end++;
        }
        word.startIndex = start;
        word.endIndex = end;
        return word;
    }

    private int textLeft() {
        // Each margin is the set margin plus the object's own base margin, both scaled by the zoom
        // ratio.
        return (int) ((mMargin.left + (mObjectText == null ? 0 : mObjectText.getLeftBaseMargin())) * mRatio);
    }

    private int textTop() {
        return (int) ((mMargin.top + (mObjectText == null ? 0 : mObjectText.getTopBaseMargin())) * mRatio);
    }

    private int textRight() {
        return (int) ((mMargin.right + (mObjectText == null ? 0 : mObjectText.getRightBaseMargin())) * mRatio);
    }

    private int textBottom() {
        return (int) ((mMargin.bottom + (mObjectText == null ? 0 : mObjectText.getBottomBaseMargin())) * mRatio);
    }
}
