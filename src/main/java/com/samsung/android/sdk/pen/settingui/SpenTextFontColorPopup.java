/*
 * Shows a popup window with a text color palette, placed above an anchor view and forwarding
 * palette picks to a registered listener. The constructor reads pixel sizes from layout resources
 * and builds the view tree in totalLayout. Only after that does it wire the close button and
 * palette listeners, because they use views created there. show places the window from the
 * anchor's window coordinates, and a layout-change listener keeps it placed as the anchor moves.
 * dismiss releases drawables and helpers and nulls the fields, so a dismissed instance keeps no
 * palette or helpers.
 */
package com.samsung.android.sdk.pen.settingui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.sdk.pen.util.SPenUtilImage;
import com.samsung.android.sdk.pen.util.SPenUtilText;
import com.samsung.android.sdk.pen.util.SpenUtilLayout;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class SpenTextFontColorPopup extends PopupWindow {
    private static final String TAG = "SpenTextFontColorPopup";

    protected final static int COLOR_TABLE_NUM = 2;
    protected final static int COLOR_NUM_MAX = 10;

    private static final int COLOR_PICKER_ITEM = 9;

    private static final String popupBg = "snote_popup_bg";
    private static final String showDialogActionPath = "dialog_action_button";

    private AccessibilityManager mAccessibilityManager;
    ColorChangedListener mColorChangedListener;
    private SpenColorPalleteView mColorPalleteView;
    Context mFontColorContext;
    /**
     * The constructor overwrites this with its color argument, and each palette pick replaces it.
     */
    int mCurrentColor = Color.BLACK;
    private ImageView mBgLayout;
    /**
     * Last computed top offset of the window, never below MIN_POSITION_Y once show or the layout
     * listener has run.
     */
    int mPositionY = 0;
    private RelativeLayout mTotalLayout;
    final View mAnchor;
    private SPenUtilImage mUtilImage;
    private SpenUtilLayout mUtilLayout;
    private SPenUtilText mUtilText;
    private RelativeLayout mPopupLayout;
    private SpenShowButtonBgObserver mSpenSettingObserver;
    private TextView mCloseButton;

    /**
     * Pixel sizes read once in the constructor from dimension resources; they stay 0 until then.
     */
    int FONT_LAYOUT_WIDTH = 0;
    int FONT_LAYOUT_HEIGHT = 0;
    int FONT_LAYOUT_MARGINE_BOTTOM = 0;
    int MIN_POSITION_Y = 0;
    private int RIPPLE_EFFECT_OPACITY;
    private static final int SDK_VERSION = Build.VERSION.SDK_INT;

    public SpenTextFontColorPopup(Context context, View anchor, int color) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        mFontColorContext = context;
        mCurrentColor = color;
        mAnchor = anchor;

        // A non-null background lets the window receive outside touches, so
        // setOutsideTouchable(true) can close it.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);

        mUtilImage = new SPenUtilImage(context, "", 1.0f);

        mUtilLayout = new SpenUtilLayout(context);
        mUtilText = new SPenUtilText(context);
        mSpenSettingObserver = new SpenShowButtonBgObserver(mFontColorContext, mUtilImage);
        mAccessibilityManager = (AccessibilityManager) mFontColorContext.getSystemService(Context.ACCESSIBILITY_SERVICE);

        FONT_LAYOUT_WIDTH = mUtilLayout.getDimensionPixelSize("common_total_layout_width");
        FONT_LAYOUT_HEIGHT = mUtilLayout.getDimensionPixelSize("text_font_color_popup_height");
        FONT_LAYOUT_MARGINE_BOTTOM = mUtilLayout.getDimensionPixelSize("text_font_color_popup_margine_bottom");
        MIN_POSITION_Y = mUtilLayout.getDimensionPixelSize("text_font_color_popup_min_y");
        RIPPLE_EFFECT_OPACITY = mUtilLayout.getInteger("common_ripple_effect_opacity");
        // totalLayout must run before setContentView and setListener, because it creates
        // mPopupLayout, mCloseButton and mColorPalleteView, which those calls use.
        totalLayout();
        setContentView(mPopupLayout);
        setFocusable(true);
        setListener();
    }

    public void show(View view) {
        // A nonzero keyboard state makes the popup focusable and hides the soft keyboard using the
        // token of the passed view rather than the anchor; otherwise the popup takes no focus,
        // overriding the constructor's setFocusable(true).
        if (isAccessoryKeyboardState() != 0) {
            setFocusable(true);
            InputMethodManager imm = (InputMethodManager) mFontColorContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            setFocusable(false);
        }

        int[] location = new int[2];
        mAnchor.getLocationInWindow(location);
        // Puts the popup's bottom a margin above the anchor's top, e.g. anchor y 500, height 300,
        // margin 20 gives 180; anchor y 350 gives 30, which is raised to MIN_POSITION_Y if that is
        // larger.
        mPositionY = location[1] - FONT_LAYOUT_HEIGHT - FONT_LAYOUT_MARGINE_BOTTOM;
        if (mPositionY < MIN_POSITION_Y) {
            mPositionY = MIN_POSITION_Y;
        }
        showAtLocation(mAnchor, Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, mPositionY);
        mAnchor.addOnLayoutChangeListener(mLayoutChangeListener);
    }

    /**
     * Calls the input manager's no-argument isAccessoryKeyboardState by reflection and returns its
     * int. It returns 0 whenever the method is absent or the call fails, so callers treat failure
     * like state 0.
     */
    private int isAccessoryKeyboardState() {
        InputMethodManager inputManager = (InputMethodManager) mAnchor.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        String keyBoardState = "isAccessoryKeyboardState";
        Class cls = inputManager.getClass();
        Method method = null;
        try {
            method = cls.getMethod(keyBoardState, (Class[]) null);
            try {
                // The reflective result is unboxed from Integer.
                int state = (Integer) method.invoke(inputManager);
                return state;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * TalkBack counts as on only when accessibility is enabled and touch exploration is active.
     */
    private boolean isTalkBackOn() {
        return mAccessibilityManager.isEnabled() && mAccessibilityManager.isTouchExplorationEnabled();
    }

    private SpenColorPalleteView.OnColorChangedListener mOnColorChangedListener = new SpenColorPalleteView.OnColorChangedListener() {

        // Records the pick, forwards it to the external listener if one is set, then pushes the
        // color back into the palette. With TalkBack on, it also asks the palette to put
        // accessibility focus on the chosen color.
        public void colorChanged(int color, int index, String description) {
            mCurrentColor = color;
            if (mColorChangedListener != null) {
                mColorChangedListener.onColorChanged(color, index, description);
            }
            if (isTalkBackOn()) {
                mColorPalleteView.setColor(color);
                mColorPalleteView.setColorFocusOnTalkback(true);
            } else {
                mColorPalleteView.setColor(color);
            }
        }
    };

    /**
     * Each view is checked for null before a listener is attached to it.
     */
    private void setListener() {
        if (mCloseButton != null) {
            mCloseButton.setOnClickListener(mCloseButtonClickListener);
        }
        if (mColorPalleteView != null) {
            mColorPalleteView.setColorChangeListener(mOnColorChangedListener);
        }
    }

    private final View.OnClickListener mCloseButtonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            dismiss();
        }
    };

    /**
     * The window is dismissed first, then close releases resources, so dismiss cannot be reversed
     * by showing again with the palette intact.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        close();
    }

    @SuppressLint("InlinedApi")
    private void totalLayout() {
        mPopupLayout = new RelativeLayout(mFontColorContext);
        if (SDK_VERSION >= 17) {
            mPopupLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        // The inflated layout is read by child index: 0 is the background image, 1 is the top area
        // (title at 0, and a bottom area at 1 whose child 0 is the close button), and 2 holds the
        // palette. The casts fail if that order changes.
        mTotalLayout = (RelativeLayout) mUtilLayout.getLayout("setting_font_color_layout_v40");
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(FONT_LAYOUT_WIDTH, FONT_LAYOUT_HEIGHT);
        mPopupLayout.setLayoutParams(layoutParams);

        mBgLayout = (ImageView) mTotalLayout.getChildAt(0);
        if (SDK_VERSION < 16) {
            mBgLayout.setBackgroundDrawable(mUtilImage.setDrawableImg(popupBg));
        } else {
            mBgLayout.setBackground(mUtilImage.setDrawableImg(popupBg));
        }
        RelativeLayout topLayout = (RelativeLayout) mTotalLayout.getChildAt(1);
        TextView titleText = (TextView) topLayout.getChildAt(0);
        try {
            // Takes the last "/"-separated segment of the font path, e.g. "/x/y/default" becomes
            // "default". A path with no "/" stays whole.
            String typeface = mUtilText.getFontPathFlipFont(mAnchor.getContext(), 1);
            String[] splitString = typeface.split("/");
            if (splitString != null) {
                int arraySize = splitString.length;
                if (arraySize - 1 > 0) {
                    typeface = splitString[arraySize - 1];
                }
            }
            // A font name of "monotype", "default" or an empty name gives the title the Roboto
            // Medium system font; any other name gives the default typeface.
            if ("monotype".equalsIgnoreCase(typeface) || "default".equalsIgnoreCase(typeface) || "".equals(typeface)) {
                titleText.setTypeface(Typeface.createFromFile("/system/fonts/Roboto-Medium.ttf"));
            } else {
                titleText.setTypeface(Typeface.DEFAULT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (NoSuchMethodError e) {
            e.printStackTrace();
        }
        titleText.setText(mUtilText.setString("pen_string_font_color"));

        RelativeLayout bottomLayout = (RelativeLayout) topLayout.getChildAt(1);
        mCloseButton = (TextView) bottomLayout.getChildAt(0);
        mCloseButton.setText(mUtilText.setString("pen_string_close").toUpperCase());
        // Spoken label built as close string, a space, popup string, a comma, then the button
        // string.
        mCloseButton.setContentDescription(mUtilText.setString("pen_string_close") + " "
                + mUtilText.setString("pen_string_popup") + "," + mUtilText.setString("pen_string_button"));
        // Shrinks the title and close-button text until both fit side by side in the popup width.
        findMinValue(titleText, mCloseButton, FONT_LAYOUT_WIDTH);
        if (SDK_VERSION > 19) {
            // The close button background is added only above API 19, in black, with a black
            // ripple whose alpha is RIPPLE_EFFECT_OPACITY.
            mSpenSettingObserver.addButtonBackground(mCloseButton, showDialogActionPath, Color.BLACK,
                    Color.argb(RIPPLE_EFFECT_OPACITY, 0x00, 0x00, 0x00));
        }
        mColorPalleteView = new SpenColorPalleteView(mFontColorContext, "", mCurrentColor);
        mColorPalleteView.setColor(mCurrentColor);
        if (isTalkBackOn()) {
            mColorPalleteView.setColorFocusOnTalkback(true);
        }
        RelativeLayout listLayout = (RelativeLayout) mTotalLayout.getChildAt(2);
        listLayout.addView(mColorPalleteView);
        // The same width-by-height params size both the outer layout and the inflated content.
        mPopupLayout.addView(mTotalLayout, layoutParams);
    }

    public static interface ColorChangedListener {
        void onColorChanged(int color, int index, String description);
    }

    private final View.OnLayoutChangeListener mLayoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                int oldRight, int oldBottom) {
            // close nulls mFontColorContext, so after dismiss this listener no longer moves the
            // window.
            if (mFontColorContext != null) {
                int[] location = new int[2];
                mAnchor.getLocationInWindow(location);
                mPositionY = location[1] - FONT_LAYOUT_HEIGHT - FONT_LAYOUT_MARGINE_BOTTOM;
                if (mPositionY < MIN_POSITION_Y) {
                    mPositionY = MIN_POSITION_Y;
                }
                // Repositions only vertically, using the same clamped formula as show, with x
                // fixed at 0 and the fixed popup size.
                update(0, mPositionY, FONT_LAYOUT_WIDTH, FONT_LAYOUT_HEIGHT);
            }
        }
    };

    /**
     * Unbinds drawables, closes the palette and button observer, and nulls helpers and listeners.
     * The mUtilImage check makes a second call do nothing, because the first call nulls it.
     */
    private void close() {
        if (mUtilImage != null) {
            mUtilImage.unbindDrawables(mPopupLayout);
            mUtilImage.unbindDrawables(mBgLayout);
            mBgLayout = null;
            if (mColorPalleteView != null) {
                mColorPalleteView.close();
                mColorPalleteView = null;
            }
            if (mSpenSettingObserver != null) {
                mSpenSettingObserver.close();
                mSpenSettingObserver = null;
            }
            mFontColorContext = null;
            mAccessibilityManager = null;
            mColorChangedListener = null;
            mOnColorChangedListener = null;
            mUtilLayout = null;
            mUtilText = null;
            mUtilImage = null;
        }
    }

    /**
     * Each pass measures both views at natural size and lowers both text sizes by 1 px while their
     * summed width exceeds totalRect. For example, title 200 plus close 150 is 350, which is over
     * 320, so both drop 1 px and are measured again.
     */
    private void findMinValue(TextView title, TextView description, int totalRect) {
        float tmpTitle = title.getTextSize();
        float tmpDesc = description.getTextSize();

        while (true) {
            // A measure spec of 0 is UNSPECIFIED, so the measured width is the text's own width.
            title.measure(0, 0);
            description.measure(0, 0);

            int sumWidth = (int) title.getMeasuredWidth() + description.getMeasuredWidth();
            if (sumWidth > totalRect) {
                tmpTitle = tmpTitle - 1;
                tmpDesc = tmpDesc - 1;
                title.setTextSize(TypedValue.COMPLEX_UNIT_PX, tmpTitle);
                description.setTextSize(TypedValue.COMPLEX_UNIT_PX, tmpDesc);
            } else {
                break;
            }
        }
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, tmpTitle);
        description.setTextSize(TypedValue.COMPLEX_UNIT_PX, tmpDesc);
    }

    /**
     * Does nothing after dismiss, since close nulls the palette.
     */
    public void setColorPalette(int color) {
        if (mColorPalleteView != null) {
            mColorPalleteView.setColor(color);
        }
    }

    public void setColorChangeListener(ColorChangedListener colorChangedListener) {
        mColorChangedListener = colorChangedListener;
    }
}
