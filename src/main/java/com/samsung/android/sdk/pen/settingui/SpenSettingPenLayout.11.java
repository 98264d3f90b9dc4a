package com.samsung.android.sdk.pen.settingui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.SpenSettingViewInterface;
import com.samsung.android.sdk.pen.SpenSettingViewPenInterface;
import com.samsung.android.sdk.pen.util.SPenUtilImage;
import com.samsung.android.sdk.pen.util.SPenUtilText;
import com.samsung.android.sdk.pen.util.SpenUtilImageLoader;
import com.samsung.android.sdk.pen.util.SpenUtilLayout;
import java.util.ArrayList;

@SuppressLint("ViewConstructor")
public class SpenSettingPenLayout extends RelativeLayout {
    private static float FOUNTAIN_MONTBLANC_PEN_SIZE_EF;
    private static float FOUNTAIN_MONTBLANC_PEN_SIZE_STEP;
    private static float OBLIQUE_MONTBLANC_PEN_SIZE_B;
    private static float OBLIQUE_MONTBLANC_PEN_SIZE_CAL;
    private static float OBLIQUE_MONTBLANC_PEN_SIZE_STEP;
    private static final int mSdkVersion = Build.VERSION.SDK_INT;
    private static final String montblancButtonBg = (SpenSettingPenLayout.mDefaultPath + "tw_btn_default_mtrl");
    private static final String montblancButtonLeftBg = (SpenSettingPenLayout.mDefaultPath + "montblanc_option_button_left_bg");
    private static final String montblancButtonRightBg = (SpenSettingPenLayout.mDefaultPath + "montblanc_option_button_right_bg");
    private static final String montblancButtonCenterBg = (SpenSettingPenLayout.mDefaultPath + "montblanc_option_button_center_bg");
    private TextView mAddButton;
    TextView mCancelButton;
    RelativeLayout mCanvasLayout;
    private TextView mCloseButton;
    private SpenColorGradationPopup mColorGradationPopup;
    SpenColorPalleteView mColorPaletteView;
    SpenColorPickerLayout mColorPickerSetting;
    SPenUtilImage mDrawableImg;
    private SpenUtilImageLoader mImageLoader;
    private SpenUtilLayout mLayoutUtil;
    ArrayList mMonblancStyleBtnViews;
    Rect mMovableRect;
    MarginLayoutParams mParentParams;
    SPenSeekBarView mPenAlphaSeekbarView;
    Context mPenContext;
    private ArrayList mPenImages;
    ArrayList mPenPluginInfoList;
    SpenPenPreview mPenPreview;
    SPenSeekBarView mPenSizeSeekbarView;
    int mPreCanvasFingerAction;
    int mPreCanvasMouseAction;
    int mPreCanvasPenAction;
    private View mPreviewLayout;
    SpenSettingPenInfo mSettingInfo;
    private SPenUtilText mStringUtil;
    private boolean mIsFirstShown = true;
    SpenSettingViewInterface mSettingViewInterface = null;
    SpenSettingViewPenInterface mSettingViewPenInterface = null;
    boolean requestLayoutDisable = false;
    private boolean mOnsizeChange = false;
    int mPenNameIndex = 0;
    SpenPenSpuitViewListener mSpuitVisibilityListener = null;
    int mViewMode = 0;
    private int mBodyLayoutHeight = -2;
    private int mWindowHeight = 0;
    boolean mIsRotated2 = false;
    private int mParenTopMargin = 0;
    private int mParentLeftMargin = 0;
    private boolean isPenImageChanged = false;
    boolean isColorPickerTool = false;
    private boolean isMontblancMode = false;
    int mCurrentMonblancStyle = 0;
    private final OnClickListener mMonblancStyleBtnsListener = new OnClickListener() {
        public void onClick(View v) {
            setButtonState(v, true);
            // The loop both selects the clicked button and clears the filter on every other one,
            // so exactly one style button stays highlighted.
            for (int i = 0; i < mMonblancStyleBtnViews.size(); i++) {
                View btn = (View) mMonblancStyleBtnViews.get(i);
                if (btn == v) {
                    if (mSettingInfo.name.equals("com.samsung.android.sdk.pen.pen.preload.MontblancFountainPen")) {
                        // Fountain pen sizes are evenly spaced from EF: button i gets EF + i *
                        // STEP, so the left, center and right buttons map to indices 0, 1 and 2.
                        mSettingInfo.size = SpenSettingPenLayout.FOUNTAIN_MONTBLANC_PEN_SIZE_EF + ((float) i) * SpenSettingPenLayout.FOUNTAIN_MONTBLANC_PEN_SIZE_STEP;
                    } else {
                        if (mSettingInfo.name.equals("com.samsung.android.sdk.pen.pen.preload.MontblancCalligraphyPen")) {
                            // Calligraphy pen: only the first two buttons lie on the B + i * STEP
                            // scale; the third jumps to the fixed CAL size rather than continuing
                            // the step.
                            if (i < 2) {
                                mSettingInfo.size = SpenSettingPenLayout.OBLIQUE_MONTBLANC_PEN_SIZE_B + ((float) i) * SpenSettingPenLayout.OBLIQUE_MONTBLANC_PEN_SIZE_STEP;
                            } else {
                                mSettingInfo.size = SpenSettingPenLayout.OBLIQUE_MONTBLANC_PEN_SIZE_CAL;
                            }
                        }
                    }
                    try {
                        // The seek bar takes an int, so a fractional Montblanc size is truncated
                        // here, while the preview and plugin below still get the exact float.
                        mPenSizeSeekbarView.onSizeChanged((int) mSettingInfo.size, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mPenPreview.setStrokeSize(mSettingInfo.size);
                    if (((SpenPenPluginInfo) mPenPluginInfoList.get(mPenNameIndex)).getPenPluginObject() != null) {
                        ((SpenPenPluginInfo) mPenPluginInfoList.get(mPenNameIndex)).getPenPluginObject().setSize(mSettingInfo.size);
                    }
                    // View mode 12 does not push the setting back through the pen interface; other
                    // modes report every style change at once.
                    if (!(mSettingViewPenInterface == null || mViewMode == 12)) {
                        mSettingViewPenInterface.setPenSettingInfo(mSettingInfo);
                    }
                    mPenPreview.invalidate();
                } else {
                    setButtonState(btn, false);
                }
            }
        }
    };
    ArrayList mPenImageStoreList = new ArrayList();
    boolean mIsColorPickerEnabled = true;
    SpenColorGradationPopup.ColorPickerGradientChangedListener mColorPickerGradientChangedListener = new SpenColorGradationPopup.ColorPickerGradientChangedListener() {
        public boolean onPreColorChanged(int newColor) {
            // Colors that are too transparent for the current pen are refused before they are
            // applied: below 20 alpha for the ink pen, below 10 for the marker and oblique pen.
            // Returning false cancels the change.
            if (("com.samsung.android.sdk.pen.pen.preload.InkPen".equals(mSettingInfo.name) && Color.alpha(newColor) < 20) || (("com.samsung.android.sdk.pen.pen.preload.Marker".equals(mSettingInfo.name) || "com.samsung.android.sdk.pen.pen.preload.ObliquePen".equals(mSettingInfo.name)) && Color.alpha(newColor) < 10)) {
                return false;
            }
            mColorPaletteView.notifyClickEventColorChange(true);
            return true;
        }

        public void onColorChanged(int newColor) {
            // Only fully opaque colors are stored; a color with any alpha below 0xFF is silently
            // ignored here.
            if ((newColor & 0xff000000) == 0xff000000) {
                mSettingInfo.color = newColor;
                mColorPickerSetting.setThirdButtonBackground(newColor);
                mColorPaletteView.addCustomColor(newColor);
                mPenPreview.invalidate();
            }
        }

        public void onSelectedEvent(int selectedColor) {
            int color = selectedColor;
            // Forces full alpha so the selection is never dropped by the opaque-only check in
            // onColorChanged; for example 0x80FF0000 becomes 0xFFFF0000.
            if ((color & 0xff000000) != 0xff000000) {
                color |= 0xff000000;
                Log.w("SpenSettingPenLayout", "onSelectedEvent: Alpha value of slectedColor must be 0xFF.");
            }
            onColorChanged(color);
        }
    };

    @Override
    @TargetApi(16)
    public void setVisibility(int visibility) {
        Log.d("SpenSettingPenLayout", "setVisibility: " + visibility);
        try {
            // 0 is View.VISIBLE. Images are loaded lazily on first show, and any pen backgrounds
            // replaced while unloaded are applied afterwards by matching each view's tag to a
            // stored drawable name.
            if (visibility == 0) {
                if (!this.mImageLoader.mLoaded) {
                    this.mImageLoader.loadImage();
                    if (this.isPenImageChanged) {
                        int i2 = 0;
                        while (i2 < this.mPenImages.size()) {
                            int j = 0;
                            while (j < this.mPenImageStoreList.size()) {
                                if (((View) this.mPenImages.get(i2)).getTag().equals(((PenDrawable) this.mPenImageStoreList.get(j)).getName())) {
                                    if (mSdkVersion >= 16) {
                                        ((View) this.mPenImages.get(i2)).setBackground(((PenDrawable) this.mPenImageStoreList.get(j)).getImageDrawable());
                                    } else {
                                        ((View) this.mPenImages.get(i2)).setBackgroundDrawable(((PenDrawable) this.mPenImageStoreList.get(j)).getImageDrawable());
                                    }
                                }
                                j++;
                            }
                            i2++;
                        }
                        this.isPenImageChanged = false;
                    }
                }
            } else if (!this.mIsFirstShown && this.mViewMode == 12) {
                this.mParentParams = (MarginLayoutParams) ((ViewGroup) getParent()).getLayoutParams();
                if (!(this.mParentParams.leftMargin == this.mParentLeftMargin && this.mParentParams.topMargin == this.mParenTopMargin)) {
                    this.mParentParams.leftMargin = this.mParentLeftMargin;
                    this.mParentParams.topMargin = this.mParenTopMargin;
                    ((ViewGroup) getParent()).setLayoutParams(this.mParentParams);
                }
            }
            if (this.mCloseButton != null) {
                this.mCloseButton.setVisibility(visibility);
            }
            if (this.mCancelButton != null) {
                this.mCancelButton.setVisibility(visibility);
            }
            if (this.mAddButton != null) {
                this.mAddButton.setVisibility(visibility);
            }
            if (this.mColorPickerSetting != null && this.mColorPickerSetting.mSpuitSettings != null) {
                // Hiding the layout while the spuit picker is open also closes the picker and
                // restores the canvas tool actions that were saved for pen, finger and mouse.
                if (this.mColorPickerSetting.mSpuitSettings.isShown()) {
                    this.isColorPickerTool = false;
                    this.mColorPickerSetting.hide();
                    if (this.mSettingViewInterface != null) {
                        this.mSettingViewInterface.setToolTypeAction(2, this.mPreCanvasPenAction);
                        this.mSettingViewInterface.setToolTypeAction(1, this.mPreCanvasFingerAction);
                        this.mSettingViewInterface.setToolTypeAction(3, this.mPreCanvasMouseAction);
                    }
                    if (this.mSpuitVisibilityListener != null) {
                        this.mSpuitVisibilityListener.onVisibilityChanged(8);
                    }
                }
                // super.setVisibility runs only when the color picker and its spuit settings
                // exist. Any NullPointerException in the steps above is caught, so the call can
                // leave the view's own visibility unchanged.
                super.setVisibility(visibility);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    protected void onScroll(MotionEvent event) {
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        try {
            if (getVisibility() == 0) {
                // After a rotation the size is recomputed once against the movable area's height.
                // The flag is cleared first so the recursive call takes the normal branch.
                if (this.mIsRotated2) {
                    this.mIsRotated2 = false;
                    onSizeChanged(w, this.mMovableRect.height(), oldw, oldh);
                    requestLayout();
                } else {
                    this.mWindowHeight = h;
                    // If the body is taller than the new window height, the expand bar is moved so
                    // the content fits in the height h.
                    if (this.mBodyLayoutHeight > h) {
                        this.mOnsizeChange = true;
                        setExpandBarPosition(h);
                    }
                    this.requestLayoutDisable = false;
                    // The scroll adjustment is posted so it runs after the current layout pass. It
                    // keeps an open color picker or spuit panel scrolled into view, or dismisses
                    // the gradation popup, and otherwise scrolls back to the top.
                    new Handler().post(new Runnable() {
                        public void run() {
                            if (mColorPickerSetting != null) {
                                if (mColorPickerSetting.mIsColorPickerShown) {
                                    mColorPickerSetting.mSettingView.scrollTo(0, mColorPickerSetting.mSettingViewHeight);
                                    return;
                                } else if (mColorPickerSetting.mSpuitSettings != null && mColorPickerSetting.mSpuitSettings.isShown()) {
                                    mColorPickerSetting.mSettingView.scrollTo(0, mColorPickerSetting.mSpuitSettingViewHeight);
                                    return;
                                } else if (!isMontblancMode && mPenPluginInfoList != null && mPenPluginInfoList.size() > 0) {
                                    if (mColorGradationPopup != null && mColorGradationPopup.isShowing()) {
                                        mColorGradationPopup.dismiss();
                                        return;
                                    }
                                    return;
                                }
                            } else if (!isMontblancMode && mPenPluginInfoList != null && mPenPluginInfoList.size() > 0) {
                                if (mColorGradationPopup != null && mColorGradationPopup.isShowing()) {
                                    mColorGradationPopup.dismiss();
                                    return;
                                }
                                return;
                            }
                            scrollTo(0, 0);
                        }
                    });
                    super.onSizeChanged(w, h, oldw, oldh);
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void setMontblancMode(boolean montblanc) {
        this.isMontblancMode = montblanc;
        // Listeners are attached only in Montblanc mode. The initial highlight is taken from the
        // current size, and only for the two Montblanc pens.
        if (this.isMontblancMode && this.mMonblancStyleBtnViews != null) {
            for (int i = 0; i < this.mMonblancStyleBtnViews.size(); i++) {
                ((Button) this.mMonblancStyleBtnViews.get(i)).setOnClickListener(this.mMonblancStyleBtnsListener);
            }
            if (this.mSettingInfo != null && (this.mSettingInfo.name.equals("com.samsung.android.sdk.pen.pen.preload.MontblancFountainPen") || this.mSettingInfo.name.equals("com.samsung.android.sdk.pen.pen.preload.MontblancCalligraphyPen"))) {
                setMontBlancStyleButtonSelected(this.mSettingInfo.size);
            }
        }
    }

    private View montblancStyleBtnsLayout() {
        RelativeLayout mainLayout = (RelativeLayout) this.mLayoutUtil.getLayout("setting_montblac_option_view");
        // The list is created lazily and only ever appended to, so calling this again adds a
        // second set of buttons after the first.
        if (this.mMonblancStyleBtnViews == null) {
            this.mMonblancStyleBtnViews = new ArrayList();
        }
        RelativeLayout btnLayout = (RelativeLayout) mainLayout.getChildAt(0);
        RelativeLayout btnLayoutLines = (RelativeLayout) mainLayout.getChildAt(1);
        Button buttonLeft = (Button) btnLayoutLines.getChildAt(0);
        Button buttonCenter = (Button) btnLayoutLines.getChildAt(1);
        Button buttonRight = (Button) btnLayoutLines.getChildAt(2);
        // Below API 16 only setBackgroundDrawable exists. From API 21 each button background is
        // wrapped in a RippleDrawable for touch feedback, using the same drawable as its mask.
        if (mSdkVersion < 16) {
            buttonLeft.setBackgroundDrawable(this.mDrawableImg.setDrawableImg(montblancButtonLeftBg));
            buttonCenter.setBackgroundDrawable(this.mDrawableImg.setDrawableImg(montblancButtonCenterBg));
            buttonRight.setBackgroundDrawable(this.mDrawableImg.setDrawableImg(montblancButtonRightBg));
            btnLayout.setBackgroundDrawable(this.mDrawableImg.setDrawableImg(montblancButtonBg));
        } else if (mSdkVersion < 21 && mSdkVersion >= 16) {
            btnLayout.setBackground(this.mDrawableImg.setDrawableImg(montblancButtonBg));
            buttonLeft.setBackground(this.mDrawableImg.setDrawableImg(montblancButtonLeftBg));
            buttonCenter.setBackground(this.mDrawableImg.setDrawableImg(montblancButtonCenterBg));
            buttonRight.setBackground(this.mDrawableImg.setDrawableImg(montblancButtonRightBg));
        } else if (mSdkVersion >= 21) {
            btnLayout.setBackground(this.mDrawableImg.setDrawableImg(montblancButtonBg));
            buttonLeft.setBackground(new RippleDrawable(ColorStateList.valueOf(Color.argb(41, 0, 0, 0)), this.mDrawableImg.setDrawableImg(montblancButtonLeftBg), this.mDrawableImg.setDrawableImg(montblancButtonLeftBg)));
            buttonCenter.setBackground(new RippleDrawable(ColorStateList.valueOf(Color.argb(41, 0, 0, 0)), this.mDrawableImg.setDrawableImg(montblancButtonCenterBg), this.mDrawableImg.setDrawableImg(montblancButtonCenterBg)));
            buttonRight.setBackground(new RippleDrawable(ColorStateList.valueOf(Color.argb(41, 0, 0, 0)), this.mDrawableImg.setDrawableImg(montblancButtonRightBg), this.mDrawableImg.setDrawableImg(montblancButtonRightBg)));
        }
        // Left is selected by default. setMontBlancStyleButtonSelected later moves the highlight
        // to match the real size.
        setButtonState(buttonLeft, true);
        this.mMonblancStyleBtnViews.add(buttonLeft);
        this.mMonblancStyleBtnViews.add(buttonCenter);
        this.mMonblancStyleBtnViews.add(buttonRight);
        return mainLayout;
    }

    final void setButtonState(View button, boolean isSelected) {
        if (isSelected) {
            // SRC_ATOP tints only the opaque pixels of the background. A filter color of 0 is
            // fully transparent, which in effect clears the tint.
            button.getBackground().setColorFilter(-924786464, PorterDuff.Mode.SRC_ATOP);
        } else {
            button.getBackground().setColorFilter(0, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Style 0..2 picks the button label: EF, F or M for the fountain pen, and B, BB or Cal
     * otherwise. Any other style leaves the text unchanged.
     */
    private void setText(Button button, int style) {
        switch (style) {
            case 0:
                if (this.mSettingInfo.name.equals("com.samsung.android.sdk.pen.pen.preload.MontblancFountainPen")) {
                    button.setText("EF");
                } else {
                    button.setText("B");
                }
                break;
            case 1:
                if (this.mSettingInfo.name.equals("com.samsung.android.sdk.pen.pen.preload.MontblancFountainPen")) {
                    button.setText("F");
                } else {
                    button.setText("BB");
                }
                break;
            case 2:
                if (this.mSettingInfo.name.equals("com.samsung.android.sdk.pen.pen.preload.MontblancFountainPen")) {
                    button.setText("M");
                } else {
                    button.setText("Cal");
                }
                break;
            default:
                break;
        }
        // Pick the typeface from the name of the current flip font
        try {
            String fontName = this.mStringUtil.getFontPathFlipFont(this.mPenContext, 1);
            String[] fontPathParts = fontName.split("/");
            // Keeps only the last path segment as the font name; a name without '/' is used as is.
            if (fontPathParts != null && fontPathParts.length - 1 > 0) {
                fontName = fontPathParts[fontPathParts.length - 1];
            }
            // A custom flip font falls back to the default typeface. The monotype, default or
            // empty names load Roboto from the system fonts directory.
            if (!"monotype".equalsIgnoreCase(fontName) && !"default".equalsIgnoreCase(fontName) && !"".equals(fontName)) {
                button.setTypeface(Typeface.DEFAULT);
            } else {
                button.setTypeface(Typeface.createFromFile("/system/fonts/Roboto-Regular.ttf"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (NoSuchMethodError e) {
            e.printStackTrace();
        }
    }

    final void resetMonblancStyle(int style) {
        // Does nothing until the settings, the pen interface and the preview all exist. The plugin
        // object is not null-checked here, unlike in the other size paths.
        if (this.mSettingInfo != null && this.mSettingViewPenInterface != null && this.mPenPreview != null) {
            if (this.mSettingInfo.name.equals("com.samsung.android.sdk.pen.pen.preload.MontblancFountainPen")) {
                this.mSettingInfo.size = (((float) style) * FOUNTAIN_MONTBLANC_PEN_SIZE_STEP) + FOUNTAIN_MONTBLANC_PEN_SIZE_EF;
            } else if (this.mSettingInfo.name.equals("com.samsung.android.sdk.pen.pen.preload.MontblancCalligraphyPen")) {
                if (style < 2) {
                    this.mSettingInfo.size = (((float) style) * OBLIQUE_MONTBLANC_PEN_SIZE_STEP) + OBLIQUE_MONTBLANC_PEN_SIZE_B;
                } else {
                    this.mSettingInfo.size = OBLIQUE_MONTBLANC_PEN_SIZE_CAL;
                }
            }
            this.mPenPreview.setPenType(this.mSettingInfo.name);
            this.mPenPreview.setStrokeSize(this.mSettingInfo.size);
            this.mPenPreview.setStrokeColor(this.mSettingInfo.color);
            this.mPenPreview.setStrokeAdvancedSetting(this.mSettingInfo.advancedSetting);
            ((SpenPenPluginInfo) this.mPenPluginInfoList.get(this.mPenNameIndex)).getPenPluginObject().setSize(this.mSettingInfo.size);
            this.mSettingViewPenInterface.setPenSettingInfo(this.mSettingInfo);
            this.mPenPreview.invalidate();
            // Only sets the highlight on the chosen style and does not clear the others; callers
            // need to reset the rest.
            setButtonState((View) this.mMonblancStyleBtnViews.get(style), true);
        }
    }

    private void setMontBlancStyleButtonSelected(float penSize) {
        int currentStyle;
        if (this.mSettingInfo.name.equals("com.samsung.android.sdk.pen.pen.preload.MontblancFountainPen")) {
            // Inverts the size formula to find the nearest button: with EF = 1 and STEP = 2, a
            // size of 4.8 gives round(1.9) = 2, the third button. The stored size is then snapped
            // to that button's exact value.
            currentStyle = Math.round((penSize - FOUNTAIN_MONTBLANC_PEN_SIZE_EF) / FOUNTAIN_MONTBLANC_PEN_SIZE_STEP);
            this.mCurrentMonblancStyle = currentStyle;
            this.mSettingInfo.size = FOUNTAIN_MONTBLANC_PEN_SIZE_EF + (((float) this.mCurrentMonblancStyle) * FOUNTAIN_MONTBLANC_PEN_SIZE_STEP);
        } else if (this.mSettingInfo.name.equals("com.samsung.android.sdk.pen.pen.preload.MontblancCalligraphyPen")) {
            currentStyle = Math.round((penSize - OBLIQUE_MONTBLANC_PEN_SIZE_B) / OBLIQUE_MONTBLANC_PEN_SIZE_STEP);
            // Any calligraphy size past the second step counts as the CAL style, even if it would
            // round to 1, because CAL is not on the B + i * STEP scale.
            if ((penSize - OBLIQUE_MONTBLANC_PEN_SIZE_B) / OBLIQUE_MONTBLANC_PEN_SIZE_STEP > 1.0f) {
                currentStyle = 2;
            }
            this.mCurrentMonblancStyle = currentStyle;
            if (this.mCurrentMonblancStyle < 2) {
                this.mSettingInfo.size = OBLIQUE_MONTBLANC_PEN_SIZE_B + (((float) this.mCurrentMonblancStyle) * OBLIQUE_MONTBLANC_PEN_SIZE_STEP);
            } else {
                this.mSettingInfo.size = OBLIQUE_MONTBLANC_PEN_SIZE_CAL;
            }
        } else {
            currentStyle = 0;
        }
        for (int i = 0; i < this.mMonblancStyleBtnViews.size(); i++) {
            setButtonState((View) this.mMonblancStyleBtnViews.get(i), false);
        }
        // Clamps the index so a size larger than the last style still selects the last button
        // instead of going out of range. A size below the base can round to a negative index,
        // which this check does not catch.
        if (currentStyle >= this.mMonblancStyleBtnViews.size()) {
            currentStyle = this.mMonblancStyleBtnViews.size() - 1;
        }
        this.mPenPreview.setStrokeSize(this.mSettingInfo.size);
        if (((SpenPenPluginInfo) this.mPenPluginInfoList.get(this.mPenNameIndex)).getPenPluginObject() != null) {
            ((SpenPenPluginInfo) this.mPenPluginInfoList.get(this.mPenNameIndex)).getPenPluginObject().setSize(this.mSettingInfo.size);
        }
        if (!(this.mSettingViewPenInterface == null || this.mViewMode == 12)) {
            this.mSettingViewPenInterface.setPenSettingInfo(this.mSettingInfo);
        }
        this.mPenPreview.invalidate();
        Log.d("SpenSettingPenLayout", "tbn selected: " + currentStyle + " - size: " + penSize);
        // All buttons were cleared above, so only the chosen style ends up highlighted.
        setButtonState((View) this.mMonblancStyleBtnViews.get(currentStyle), true);
    }

    public void setColorPickerEnable(boolean enable) {
        this.mIsColorPickerEnabled = enable;
        if (this.mColorPaletteView != null) {
            this.mColorPaletteView.setColorPickerEnable(this.mIsColorPickerEnabled);
        }
    }

    final void showDialog() {
        // A new popup is created only when none is showing, so repeated taps do not stack dialogs.
        // It starts from the current pen color.
        if (this.mSettingInfo != null && (this.mColorGradationPopup == null || !this.mColorGradationPopup.isShowing())) {
            this.mColorGradationPopup = new SpenColorGradationPopup(this.mCanvasLayout.getContext(), this.mSettingInfo.color);
            this.mColorGradationPopup.setColorPickerGradientChangeListener(this.mColorPickerGradientChangedListener);
            this.mColorGradationPopup.show(this.mCanvasLayout);
        }
    }

    final void setPenPreviewDescription() {
        String mPenPreviewContentDesc = "" + getPenContentDescription(this.mSettingInfo.name);
        // The accessibility description is built as comma-separated fields: pen name, size, then
        // alpha for the marker only, and the color name when one is known.
        mPenPreviewContentDesc = mPenPreviewContentDesc + "," + this.mPenSizeSeekbarView.getCurrentProgress();
        if (this.mSettingInfo.name.equals("com.samsung.android.sdk.pen.pen.preload.Marker")) {
            mPenPreviewContentDesc = mPenPreviewContentDesc + "," + this.mPenAlphaSeekbarView.getCurrentProgress();
        }
        String colorName;
        if (this.mSettingInfo.name.equals("com.samsung.android.sdk.pen.pen.preload.Marker")) {
            // For the marker, the color is looked up as opaque because its alpha is carried
            // separately by the alpha seek bar.
            colorName = this.mColorPaletteView.getColorDescription((this.mSettingInfo.color & 16777215) | 0xff000000);
        } else {
            colorName = this.mColorPaletteView.getColorDescription(this.mSettingInfo.color);
        }
        if (colorName != null) {
            mPenPreviewContentDesc = mPenPreviewContentDesc + "," + colorName;
        }
        this.mPreviewLayout.setContentDescription(mPenPreviewContentDesc);
    }
}
