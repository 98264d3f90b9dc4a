/*
 * Builds the text toolbar from an inflated layout, wires its buttons to listener objects, and adds
 * two more views to the canvas layout: a hidden full-size view that takes touches, and a colour
 * picker. setInfo copies a text setting into mSettingInfo and redraws every control from it.
 * setVisibility, setPosition and onConfigurationChanged track the canvas layout's screen area in
 * mMovableRect and mOldMovableRect, so that rotatePosition and checkPosition can rescale and clamp
 * the toolbar's top margin. Pop-ups are made only when opened, and are closed on hide, rotation
 * and close. close undoes what the constructor added to the canvas layout.
 */
package com.samsung.android.sdk.pen.settingui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.sdk.pen.SpenSettingTextInfo;
import com.samsung.android.sdk.pen.SpenSettingViewInterface;
import com.samsung.android.sdk.pen.SpenSettingViewTextInterface;
import com.samsung.android.sdk.pen.util.SPenUtilImage;
import com.samsung.android.sdk.pen.util.SPenUtilText;
import com.samsung.android.sdk.pen.util.SpenFont;
import com.samsung.android.sdk.pen.util.SpenUtilImageLoader;
import com.samsung.android.sdk.pen.util.SpenUtilLayout;
import com.samsung.android.sdk.pen.util.SpenUtilTypedArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A RelativeLayout that holds the text setting toolbar across the canvas: font name, font size,
 * bold, italic and underline, font colour (palette pop-up, colour wheel, eyedropper), alignment and
 * bullet. Every change goes to the canvas through SpenSettingViewTextInterface.
 */
@SuppressLint("ViewConstructor")
public class SpenSettingTextLayout extends RelativeLayout {
    static final int SDK_VERSION = Build.VERSION.SDK_INT;
    /**
     * Font sizes the size dropdown offers, as shown text.
     */
    private static final String[] FONT_SIZES = {"8", "9", "10", "11", "12", "14", "16", "18", "20", "22", "24", "28",
            "32", "36", "40", "48", "56", "64"};
    /** Dropdown positions and align values map both ways: left 0, centre 2, right 1, justify 3. */
    private static final int[] ALIGN_POSITION = {0, 2, 1, 3};

    private final Context mTextContext;
    SPenUtilImage mUtilImage;
    SPenUtilText mUtilText;
    SpenUtilImageLoader mImageLoader;
    private SpenUtilLayout mUtilLayout;

    SPenDropdownFontName mFontNameDropdown;
    SPenDropdownFontSize mFontSizeDropdown;
    SPenDropdownAlign mTextAlignDropdown;
    SpenTextFontColorPopup mTextColorPalletDialog;
    SpenColorPickerLayout mColorPickerSetting;
    View mConsumeTouchLayout;
    /**
     * A copy of FONT_SIZES, so the list can change without touching the shared array.
     */
    ArrayList<String> mTextFontSizeList = new ArrayList<String>(Arrays.asList(FONT_SIZES));
    /**
     * Drawable names in dropdown order: left, centre, right, justify. ALIGN_POSITION turns an
     * align value into an index here.
     */
    ArrayList<String> mTextAlignList = new ArrayList<String>(Arrays.asList("text_setting_align_left",
            "text_setting_align_center", "text_setting_align_right", "text_setting_align_allcenter"));

    int DROPDOWN_FONT_SIZE_WIDTH;
    int DROPDOWN_FONT_NAME_WIDTH;
    int DROPDOWN_ALIGN_WIDTH;
    int DROPDOWN_HEIGHT;
    int FONT_NAME_ELLIP_SIZE_END;
    int ICON_IMAGE_WIDTH;
    int ICON_IMAGE_HEIGHT;
    /**
     * Opaque colour; setRippleSelected takes only its red, green and blue.
     */
    int mSelectedItemColor = 0xFFFE4702;
    /**
     * Shorter screen side in pixels, used by setInfo to turn canvas sizes into shown sizes. 1440
     * is also its fallback.
     */
    int mCanvasWidth = 1440;
    int mPreCanvasPenAction;
    int mPreCanvasFingerAction;
    /**
     * Last visibility asked for through setVisibility. The constructor hides the view through
     * super, so this stays GONE until then.
     */
    int mVisibility = View.GONE;

    /**
     * Canvas layout's screen area, taken when the toolbar is shown. rotatePosition and
     * checkPosition read it.
     */
    Rect mMovableRect = new Rect();
    /**
     * Canvas layout's area when setPosition last ran. rotatePosition scales from it.
     */
    Rect mOldMovableRect = new Rect();
    int[] mCurrentLocation = new int[2];
    boolean mIsRotated = false;
    boolean mIsRotated2 = false;
    boolean mNeedRotateWhenSetPosition = false;
    boolean mNeedRecalculateRotate = false;
    boolean mColorPickerSettingShown = false;

    SpenSettingViewInterface mSettingViewInterface;
    SpenSettingViewTextInterface mSettingViewTextInterface;
    DisplayMetrics localDisplayMetrics;
    SpenSettingTextInfo mSettingInfo = new SpenSettingTextInfo();
    String mCurrentFontSize;
    String mCurrentFontName;
    String mCurrentTextAlign;
    String mCurrentFontColorDescription = "";

    HorizontalScrollView mHorizontalScrollView;
    Button mFontTypeButton;
    Button mFontSizeButton;
    View mBoldBtn;
    View mItalicBtn;
    View mUnderlineBtn;
    View mBulletBtn;
    ImageButton mAlignBtn;
    View mTextColorButton;
    View mTextColorTTSView;
    View mTextColorBar;
    View mTextCoverLayout;
    RelativeLayout mCanvasLayout;

    PopupWindow.OnDismissListener mOnPopupDismissListener = new SpenSettingTextLayout$6(this);
    SpenTextSpuitViewListener mSpuitVisibilityListener = null;
    private final View.OnLayoutChangeListener mLayoutChangeListener = new SpenSettingTextLayout$16(this);

    public SpenSettingTextLayout(Context context, String iconPath, RelativeLayout canvasLayout) {
        super(context);
        mTextContext = context;
        mCanvasLayout = canvasLayout;
        mUtilImage = new SPenUtilImage(context, iconPath, 1.0f);
        mUtilText = new SPenUtilText(context);
        mUtilLayout = new SpenUtilLayout(context);
        mImageLoader = new SpenUtilImageLoader(mUtilImage);
        localDisplayMetrics = context.getResources().getDisplayMetrics();
        DROPDOWN_FONT_NAME_WIDTH = mUtilImage.getIntValueAppliedDensity(160);
        DROPDOWN_FONT_SIZE_WIDTH = mUtilImage.getIntValueAppliedDensity(80);
        DROPDOWN_ALIGN_WIDTH = mUtilLayout.getDimensionPixelSize("text_dropdown_align_list_width");
        // Four item heights, one per entry of mTextAlignList.
        DROPDOWN_HEIGHT = mUtilLayout.getDimensionPixelSize("text_dropdown_align_list_item_height") * 4;
        FONT_NAME_ELLIP_SIZE_END = mUtilImage.getIntValueAppliedDensity(8);
        // An integer resource, not a pixel size. setDrawableImg later scales it as dp.
        ICON_IMAGE_WIDTH = mUtilLayout.getInteger("text_dropdown_align_image_width");
        ICON_IMAGE_HEIGHT = ICON_IMAGE_WIDTH;
        // initView must run before the first setVisibility, because postVisibility uses the cover
        // view, the image loader and the touch view that it sets up.
        initView();
        // Goes straight to super, so hiding at construction skips postVisibility, and with it
        // image loading and closing pop-ups.
        super.setVisibility(View.GONE);
    }

    private void initView() {
        // The code finds each control by its child position in this layout. Reordering the layout
        // breaks these casts and swaps the buttons.
        RelativeLayout totalLayout = (RelativeLayout) mUtilLayout.getLayout("setting_text_layout_v40");
        mHorizontalScrollView = (HorizontalScrollView) totalLayout.getChildAt(0);
        LinearLayout row = (LinearLayout) mHorizontalScrollView.getChildAt(0);
        mFontTypeButton = (Button) row.getChildAt(0);
        mFontSizeButton = (Button) row.getChildAt(1);
        mBoldBtn = row.getChildAt(2);
        mItalicBtn = row.getChildAt(3);
        mUnderlineBtn = row.getChildAt(4);
        mTextColorButton = row.getChildAt(5);
        mTextColorTTSView = ((ViewGroup) mTextColorButton).getChildAt(0);
        mTextColorBar = ((ViewGroup) mTextColorButton).getChildAt(1);
        mAlignBtn = (ImageButton) row.getChildAt(6);
        mBulletBtn = row.getChildAt(7);
        mTextCoverLayout = totalLayout.getChildAt(1);

        mFontSizeButton.setOnClickListener(new SpenSettingTextLayout$1(this));
        mFontTypeButton.setOnClickListener(new SpenSettingTextLayout$2(this));
        // One listener serves bold, italic and underline, so it has to tell them apart by the view
        // it gets.
        View.OnClickListener styleListener = new SpenSettingTextLayout$3(this);
        mBoldBtn.setOnClickListener(styleListener);
        mItalicBtn.setOnClickListener(styleListener);
        mUnderlineBtn.setOnClickListener(styleListener);
        mTextColorButton.setOnClickListener(new SpenSettingTextLayout$4(this));
        mBulletBtn.setOnClickListener(new SpenSettingTextLayout$8(this));
        mAlignBtn.setOnClickListener(new SpenSettingTextLayout$9(this));
        addView(totalLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // Full-size view on the canvas layout, hidden until needed. postVisibility hides it again
        // whenever the toolbar is hidden.
        mConsumeTouchLayout = new View(mTextContext);
        mConsumeTouchLayout.setVisibility(View.GONE);
        mConsumeTouchLayout.setOnTouchListener(new SpenSettingTextLayout$12(this));
        mCanvasLayout.addView(mConsumeTouchLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mColorPickerSetting = new SpenColorPickerLayout(mTextContext, mCanvasLayout, 0, 0);
        mColorPickerSetting.mColorPickerdExitBtn.setOnClickListener(new SpenSettingTextLayout$10(this));
        mColorPickerSetting.mColorPickerCurrentColor.setOnClickListener(new SpenSettingTextLayout$11(this));
        mCanvasLayout.addOnLayoutChangeListener(mLayoutChangeListener);
        // Copies mSettingInfo onto itself. With no canvas view set yet, this draws the controls
        // from default values at width 1440.
        setInfo(mSettingInfo);
    }

    /**
     * The first canvas view sets the canvas size; the panel then shows the canvas's text settings.
     */
    public void setCanvasView(SpenSettingViewInterface view) {
        // The view must implement SpenSettingViewTextInterface, or this cast throws
        // ClassCastException.
        mSettingViewInterface = view;
        mSettingViewTextInterface = (SpenSettingViewTextInterface) view;
        SpenSettingTextInfo info = mSettingViewTextInterface.getTextSettingInfo();
        if (info != null) {
            setInfo(info);
        }
    }

    /**
     * Shows the given settings; the size is in canvas units, shown as entry = size * 360 / the
     * shorter screen side.
     */
    public void setInfo(SpenSettingTextInfo info) {
        mSettingInfo.size = info.size;
        mSettingInfo.style = info.style;
        mSettingInfo.color = info.color;
        mSettingInfo.font = info.font;
        mSettingInfo.align = info.align;
        mSettingInfo.bulletType = info.bulletType;
        mSettingInfo.isRTLmode = info.isRTLmode;

        // Uses the shorter screen side, so the shown size stays the same in both orientations.
        mCanvasWidth = Math.min(localDisplayMetrics.widthPixels, localDisplayMetrics.heightPixels);
        // Without a canvas view, and for a width of 0, 1520 or 1532, the width falls back to 1440.
        // This also keeps the division below from dividing by zero.
        if (mSettingViewInterface == null || mCanvasWidth == 0 || mCanvasWidth == 1520 || mCanvasWidth == 1532) {
            mCanvasWidth = 1440;
        }
        // Example: size 40 at width 1440 gives round(40 * 360 / 1440) = 10, which is shown as
        // "10".
        mCurrentFontSize = String.valueOf(Math.round(info.size * 360.0f / mCanvasWidth));
        mFontSizeButton.setText(mCurrentFontSize);

        List fonts = SpenFont.getFontList();
        // The font name and typeface change only when a font matches. An unknown font leaves the
        // button as it was.
        for (int i = 0; i < fonts.size(); i++) {
            if (SpenFont.getFontName(i).equals(info.font)) {
                mCurrentFontName = (String) fonts.get(i);
                mFontTypeButton.setText(mCurrentFontName);
                mFontTypeButton.setTypeface(SpenFont.getTypeFace(i));
            }
        }
        // Style bits: 1 bold, 2 italic, 4 underline. A value of 5 selects bold and underline only.
        setStyleButton(mBoldBtn, (info.style & 1) != 0);
        setStyleButton(mItalicBtn, (info.style & 2) != 0);
        setStyleButton(mUnderlineBtn, (info.style & 4) != 0);
        setStyleButton(mBulletBtn, info.bulletType != 0);

        mTextColorBar.setBackgroundColor(info.color);
        // A colour not in the palette gets an empty name, so the description ends with a bare
        // comma.
        mCurrentFontColorDescription = findContentDescriptionFromColor(info.color);
        mTextColorTTSView.setContentDescription(mUtilText.setString("pen_string_font_color") + "," + mCurrentFontColorDescription);
        mColorPickerSetting.setColorPickerColor(info.color);

        // align must be 0 to 3, or the array lookup throws. Example: align 1 gives position 2,
        // which is the right-align icon.
        mCurrentTextAlign = mTextAlignList.get(ALIGN_POSITION[info.align]);
        mAlignBtn.setImageDrawable(mUtilImage.setDrawableImg(mCurrentTextAlign, ICON_IMAGE_WIDTH, ICON_IMAGE_HEIGHT));
    }

    public SpenSettingTextInfo getInfo() {
        // Returns the same object that setInfo writes into, not a copy.
        return mSettingInfo;
    }

    private void setStyleButton(View button, boolean selected) {
        button.setSelected(selected);
        setRippleSelected(button, selected);
    }

    /**
     * A selected toggle shows a tinted background.
     */
    final void setRippleSelected(View view, boolean selected) {
        // Keeps the colour's red, green and blue at alpha 0x40. The default 0xFFFE4702 becomes
        // 0x40FE4702.
        view.setBackgroundColor(selected ? Color.argb(0x40, Color.red(mSelectedItemColor),
                Color.green(mSelectedItemColor), Color.blue(mSelectedItemColor)) : Color.TRANSPARENT);
    }

    /**
     * The palette's name of the colour, or an empty string for a colour not in the palette.
     */
    final String findContentDescriptionFromColor(int color) {
        // Reads two palette tables of eight colours, table 1 then table 2, and returns the first
        // match. Null names are skipped.
        SpenUtilTypedArray typedArray = new SpenUtilTypedArray(mTextContext);
        for (int table = 1; table <= 2; table++) {
            int[] colors = new int[8];
            String[] names = new String[8];
            typedArray.setColorArray(colors, "spen_setting_v40_color_table_" + table);
            typedArray.setStringArray(names, "spen_setting_v40_color_table_string_" + table);
            for (int i = 0; i < colors.length; i++) {
                if (colors[i] == color && names[i] != null) {
                    return mUtilText.setString(names[i]);
                }
            }
        }
        return "";
    }

    final void showColorPalletDialog() {
        // A new pop-up each time. Only the latest one is kept in the field that dismissPopups
        // closes.
        mTextColorPalletDialog = new SpenTextFontColorPopup(mTextContext, mTextColorButton, mSettingInfo.color);
        mTextColorPalletDialog.setColorChangeListener(new SpenSettingTextLayout$5(this));
        mTextColorPalletDialog.show(mCanvasLayout);
    }

    final void showColorGradientPopup() {
        SpenColorGradationPopup popup = new SpenColorGradationPopup(mTextContext, mSettingInfo.color);
        popup.setColorPickerGradientChangeListener(new SpenSettingTextLayout$7(this));
        popup.show(mCanvasLayout);
    }

    /**
     * The canvas layout's area on the screen.
     */
    final Rect getMovableRect() {
        // Screen coordinates. checkPosition uses only the height, against the top margin.
        int[] location = new int[2];
        mCanvasLayout.getLocationOnScreen(location);
        return new Rect(location[0], location[1], location[0] + mCanvasLayout.getWidth(),
                location[1] + mCanvasLayout.getHeight());
    }

    /**
     * Places the toolbar at the given margins inside the canvas layout.
     */
    public void setPosition(int x, int y) {
        // Both this flag and mOldMovableRect are set before the posted runnable runs after layout.
        mNeedRotateWhenSetPosition = true;
        MarginLayoutParams params = (MarginLayoutParams) getLayoutParams();
        params.leftMargin = x;
        params.topMargin = y;
        setLayoutParams(params);
        // Taken at this moment, so rotatePosition later scales from the area the position was
        // given for.
        mOldMovableRect.set(getMovableRect());
        post(new SpenSettingTextLayout$15(this));
    }

    /**
     * After a rotation the toolbar keeps its place in proportion to the canvas height.
     */
    final void rotatePosition() {
        MarginLayoutParams params = (MarginLayoutParams) getLayoutParams();
        if (mOldMovableRect.height() > 0) {
            // Example: margin 300, old height 1000, new height 600 gives 300 * 600 / 1000 = 180. A
            // zero old height skips the scaling.
            params.topMargin = params.topMargin * mMovableRect.height() / mOldMovableRect.height();
            setLayoutParams(params);
        }
        // Runs even when scaling was skipped, so the margin is clamped either way.
        checkPosition();
    }

    /**
     * Keeps the whole toolbar inside the canvas layout.
     */
    final void checkPosition() {
        mNeedRecalculateRotate = false;
        MarginLayoutParams params = (MarginLayoutParams) getLayoutParams();
        // The top margin is kept between 0 and the canvas height minus the toolbar height. If the
        // toolbar is taller than the canvas, max makes it 0.
        int top = Math.max(0, Math.min(params.topMargin, mMovableRect.height() - getHeight()));
        if (top != params.topMargin) {
            params.topMargin = top;
            setLayoutParams(params);
        }
    }

    final void updatePopup() {
        post(new SpenSettingTextLayout$17(this));
    }

    @Override
    public void setVisibility(int visibility) {
        mVisibility = visibility;
        postVisibility(visibility);
    }

    /**
     * Shows the toolbar from behind its cover, or hides it with every pop-up it opened.
     */
    final void postVisibility(int visibility) {
        // Drawables are loaded on the first show only, while the loader reports them not loaded.
        if (visibility == View.VISIBLE) {
            if (!mImageLoader.mLoaded) {
                mImageLoader.loadImage();
            }
            // The area is refreshed on every show, because the canvas layout may have moved or
            // resized while hidden.
            mMovableRect.set(getMovableRect());
            mTextCoverLayout.setVisibility(View.VISIBLE);
            mTextCoverLayout.setAlpha(1);
            // The cover fades from opaque to clear over 150 ms, showing the toolbar beneath it.
            mTextCoverLayout.animate().alpha(0).setDuration(150).setListener(new SpenSettingTextLayout$14(this));
        } else {
            dismissPopups();
            mConsumeTouchLayout.setVisibility(View.GONE);
        }
        // Called last, after the pop-ups are closed or the area is taken.
        super.setVisibility(visibility);
    }

    private void dismissPopups() {
        // Each pop-up is null until first opened, hence the null checks. The colour picker and the
        // gradient pop-up are not closed here.
        if (mFontSizeDropdown != null && mFontSizeDropdown.isShowing()) {
            mFontSizeDropdown.dismiss();
        }
        if (mFontNameDropdown != null && mFontNameDropdown.isShowing()) {
            mFontNameDropdown.dismiss();
        }
        if (mTextAlignDropdown != null && mTextAlignDropdown.isShowing()) {
            mTextAlignDropdown.dismiss();
        }
        if (mTextColorPalletDialog != null && mTextColorPalletDialog.isShowing()) {
            mTextColorPalletDialog.dismiss();
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mIsRotated = true;
        if (getVisibility() != View.VISIBLE) {
            // While hidden, the repositioning waits and is marked pending.
            mNeedRecalculateRotate = true;
        }
        dismissPopups();
        post(new SpenSettingTextLayout$13(this));
    }

    public void setTextSpuitVisibilityChangedListener(SpenTextSpuitViewListener listener) {
        mSpuitVisibilityListener = listener;
    }

    public void close() {
        Log.d("SpenSettingTextLayout", "close");
        dismissPopups();
        // The listener and touch view were added to the canvas layout, not to this view, so they
        // must be taken off explicitly.
        mCanvasLayout.removeOnLayoutChangeListener(mLayoutChangeListener);
        mCanvasLayout.removeView(mConsumeTouchLayout);
        mColorPickerSetting.close();
        mImageLoader.close();
        mUtilImage.unbindDrawables(this);
        // After close, setInfo no longer treats a canvas view as set, until setCanvasView is
        // called again.
        mSettingViewInterface = null;
        mSettingViewTextInterface = null;
        mSpuitVisibilityListener = null;
    }

    @Deprecated
    public interface ActionListener {
        @Deprecated
        void onMoved();

        @Deprecated
        void onResized();
    }

    public interface SpenTextSpuitViewListener {
        void onVisibilityChanged(int visibility);
    }
}
