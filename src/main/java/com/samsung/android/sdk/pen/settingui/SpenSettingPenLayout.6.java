package com.samsung.android.sdk.pen.settingui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.SpenSettingViewInterface;
import com.samsung.android.sdk.pen.SpenSettingViewPenInterface;
import com.samsung.android.sdk.pen.util.SPenUtilImage;
import com.samsung.android.sdk.pen.util.SPenUtilText;
import com.samsung.android.sdk.pen.util.SpenUtilImageLoader;
import com.samsung.android.sdk.pen.util.SpenUtilLayout;
import java.util.ArrayList;

@SuppressLint({"ViewConstructor"})
public class SpenSettingPenLayout extends RelativeLayout {
    private static int PEN_BUTTON_WIDTH;
    private static int PEN_BUTTON_UNSELECTED_HEIGHT;

    private static int BODY_LAYOUT_HEIGHT_BEAUTIFY_PEN;
    private static int BEAUTIFY_RESET_BUTTON_HEIGHT;
    private static int GRADATION_HEIGHT;

    private static float mScale = 1.0f;

    private static final String popupBtnBgPath = (mDefaultPath + "popup_btn_selector");
    private static final int mSdkVersion = Build.VERSION.SDK_INT;

    private RelativeLayout mDividerline;
    private DisplayMetrics localDisplayMetrics;
    private Button mBeautifyAdvanceResetButton;
    private LinearLayout beautifyContainerSeekbarsLayout;
    Context mPenContext;
    SpenColorPalleteView mColorPaletteView;
    private SpenUtilLayout mLayoutUtil;
    private SPenSeekBarView mModulationSeekbarView;
    private SPenSeekBarView mCursiveSeekbarView;
    private SPenSeekBarView mSustenanceSeekbarView;
    private SPenSeekBarView mDummySeekbarView;
    private SpenUtilImageLoader mImageLoader;
    SpenSettingPenInfo mSettingInfo;
    int mPenAlpha = 255;
    int mCanvasSize = 1440;
    ArrayList mPenPluginInfoList;
    SpenPenPluginManager mPenPluginManager;
    SpenPenPreview mPenPreview;
    SPenUtilImage mDrawableImg;
    private ArrayList mPenImages;
    SpenSettingViewInterface mSettingViewInterface = null;
    SpenSettingViewPenInterface mSettingViewPenInterface = null;
    private SPenUtilText mStringUtil;

    boolean isMagicPenEnable = false;

    int mCurrentBeautifyStyle = 0;
    int mCurrentBeautifyStyleF = -1;
    float mMinPensize = 0.0f;
    private float mMaxPensize = 0.0f;
    private boolean isPenImageChanged = false;

    SPenSeekBarView mPenSizeSeekbarView;
    SPenSeekBarView mPenAlphaSeekbarView;
    private boolean mSupportBeautifyPen = false;
    int mPenNameIndex = 0;
    int mViewMode = 0;

    SPenSeekBarView.SPenSeekBarChangeListner mAdvancedSeekBarChangeListner = new SPenSeekBarView.SPenSeekBarChangeListner() {
        public void onProgressChanged(SPenSeekBarView seekBar, int progress) {
            // The raw progress is passed through the density conversion before being stored; the
            // stored value is therefore in the converted units, not seek bar steps.
            int intProgress =mDrawableImg. getIntValueAppliedDensity(progress);
            // Seek bar types equal parameter indices in the advanced-setting row: 2 cursive, 3
            // sustenance, 4 the dummy bar, 6 modulation. Other types are ignored.
            switch (seekBar.getType()) {
                case 2:
                    setBeautifyAdvancedDataToPlugin(2, intProgress);
                    return;
                case 3:
                    setBeautifyAdvancedDataToPlugin(3, intProgress);
                    return;
                case 4:
                    setBeautifyAdvancedDataToPlugin(4, intProgress);
                    return;
                case 6:
                    setBeautifyAdvancedDataToPlugin(6, intProgress);
                    return;
                default:
                    return;
            }
        }

        // Starting a drag on any advanced seek bar closes the soft keyboard so it does not cover
        // the preview.
        public void onStartTrackingTouch(SPenSeekBarView arg0) {
            InputMethodManager imm = (InputMethodManager) mPenContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mPenPreview.getWindowToken(), 0);
        }

        public void onStopTrackingTouch(SPenSeekBarView arg0) {
        }
    };
    ArrayList mPenImageStoreList = new ArrayList();

    @TargetApi(16)
    public void setPenImage(String penName, Drawable defaultDrawable, Drawable selectedDrawable, Drawable PressedDrawable, Drawable focusedDrawable) {
        StateListDrawable stateList;
        int i = 0;
        while (i < this.mPenImages.size()) {
            if (((View) this.mPenImages.get(i)).getTag().toString().equals(penName)) {
                // If any of the four drawables is missing, the supplied ones are all ignored and
                // the plugin's own unselected and selected icons are used instead;
                // isPenImageChanged stays false in that case.
                if (defaultDrawable == null || selectedDrawable == null || PressedDrawable == null || focusedDrawable == null) {
                    int penPluginIndex = this.mPenPluginManager.getPenPluginIndexByPenName(penName);
                    // Assumes penName is known to the plugin manager; the returned index is used
                    // directly on mPenPluginInfoList.
                    SpenPenPluginInfo fragment = (SpenPenPluginInfo) this.mPenPluginInfoList.get(penPluginIndex);
                    String unselectedIconImageUri = fragment.getPluginInfo().iconImageUri;
                    String selectedIconImageUri = fragment.getPluginInfo().selectedIconImageUri;
                    stateList =  mDrawableImg.setDrawableSelectedFocusImg(unselectedIconImageUri, selectedIconImageUri, selectedIconImageUri, unselectedIconImageUri, PEN_BUTTON_WIDTH, PEN_BUTTON_UNSELECTED_HEIGHT);
                    // setBackground only exists from API 16, so older devices use the deprecated
                    // setBackgroundDrawable.
                    if (this.mSdkVersion < 16) {
                        ((View) this.mPenImages.get(i)).setBackgroundDrawable(stateList);
                        break;
                    }
                    ((View) this.mPenImages.get(i)).setBackground(stateList);
                    break;
                }
                this.isPenImageChanged = true;
                stateList = new StateListDrawable();
                // The first state matches only when not pressed, not selected and not focused;
                // StateListDrawable picks the first matching entry, so this ordering decides which
                // image wins when several states hold.
                stateList.addState(new int[]{-16842919, -16842913, -16842908}, defaultDrawable);
                stateList.addState(new int[]{16842919}, selectedDrawable);
                // The focused state shows the drawable passed as PressedDrawable, and pressed
                // shows selectedDrawable; the parameter names do not match the states they feed.
                stateList.addState(new int[]{16842908}, PressedDrawable);
                stateList.addState(new int[]{16842913}, selectedDrawable);
                if (this.mImageLoader.mLoaded) {
                    if (this.mSdkVersion < 16) {
                        ((View) this.mPenImages.get(i)).setBackgroundDrawable(stateList);
                        break;
                    }
                    ((View) this.mPenImages.get(i)).setBackground(stateList);
                    break;
                }
                // Images are applied later, once the image loader has finished
                this.mPenImageStoreList.add(new PenDrawable(stateList, penName));
                // Only the first view whose tag matches penName is updated; the loop stops there.
                break;
            }
            i++;
        }

    }

    private View beautifyAdvanceSettingSeekbars() {
        this.beautifyContainerSeekbarsLayout = new LinearLayout(this.mPenContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        this.beautifyContainerSeekbarsLayout.setLayoutParams(layoutParams);
        this.beautifyContainerSeekbarsLayout.setOrientation(LinearLayout.VERTICAL);
        return this.beautifyContainerSeekbarsLayout;
    }

    private void addBeautifyContainerSeekbarsLayout() {
        // Builds the four advanced seek bars and the reset button only once; later calls find
        // children already present and do nothing.
        if (this.beautifyContainerSeekbarsLayout.getChildCount() <= 0) {
            this.mCursiveSeekbarView = new SPenSeekBarView(this.mPenContext, mScale, this.mImageLoader, 2);
            this.mSustenanceSeekbarView = new SPenSeekBarView(this.mPenContext, mScale, this.mImageLoader, 3);
            this.mDummySeekbarView = new SPenSeekBarView(this.mPenContext, mScale, this.mImageLoader, 4);
            this.mModulationSeekbarView = new SPenSeekBarView(this.mPenContext, mScale, this.mImageLoader, 6);
            this.mCursiveSeekbarView.setSPenSeekBarChangeListener(this.mAdvancedSeekBarChangeListner);
            this.mSustenanceSeekbarView.setSPenSeekBarChangeListener(this.mAdvancedSeekBarChangeListner);
            this.mDummySeekbarView.setSPenSeekBarChangeListener(this.mAdvancedSeekBarChangeListner);
            this.mModulationSeekbarView.setSPenSeekBarChangeListener(this.mAdvancedSeekBarChangeListner);
            // Child order here fixes the on-screen order: cursive, sustenance, dummy, modulation,
            // then the reset row.
            this.beautifyContainerSeekbarsLayout.addView(this.mCursiveSeekbarView);
            this.beautifyContainerSeekbarsLayout.addView(this.mSustenanceSeekbarView);
            this.beautifyContainerSeekbarsLayout.addView(this.mDummySeekbarView);
            this.beautifyContainerSeekbarsLayout.addView(this.mModulationSeekbarView);
            this.beautifyContainerSeekbarsLayout.addView(this.beautifyAdvanceResetBtn());
        }
    }

    final void setBeautifyAdvanceSeekbarColor(int color) {
        // The advanced seek bars are only assumed to exist when beautify support is on; they are
        // null until addBeautifyContainerSeekbarsLayout has run.
        if (this.mSupportBeautifyPen) {
            this.mCursiveSeekbarView.setColor(color);
            this.mDummySeekbarView.setColor(color);
            this.mSustenanceSeekbarView.setColor(color);
            this.mModulationSeekbarView.setColor(color);
        }
    }

    private View beautifyAdvanceResetBtn() {
        RelativeLayout resetLayout = new RelativeLayout(this.mPenContext);
        resetLayout.setLayoutParams(new RelativeLayout.LayoutParams(-1, this.mLayoutUtil.getDimensionPixelSize("beautify_option_reset_button_layout_height")));
        this.mBeautifyAdvanceResetButton = new Button(this.mPenContext);
        RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(-1, BEAUTIFY_RESET_BUTTON_HEIGHT);
        buttonLayoutParams.topMargin = this.mLayoutUtil.getDimensionPixelSize("beautify_option_reset_margin_top");
        buttonLayoutParams.leftMargin = this.mLayoutUtil.getDimensionPixelSize("beautify_option_reset_button_margin_left");
        buttonLayoutParams.rightMargin = this.mLayoutUtil.getDimensionPixelSize("beautify_option_reset_button_margin_right");
        this.mBeautifyAdvanceResetButton.setLayoutParams(buttonLayoutParams);
        // From API 21 the button keeps its platform default background; only older versions get
        // the popup selector image.
        if (this.mSdkVersion < 21) {
            this.mDrawableImg.setViewBackground(this.mBeautifyAdvanceResetButton, this.mDrawableImg.setDrawableImg(popupBtnBgPath));
        }
        this.mBeautifyAdvanceResetButton.setTextColor(-16777216);
        this.mBeautifyAdvanceResetButton.setGravity(17);
        this.mBeautifyAdvanceResetButton.setTextSize(0, (float) this.mLayoutUtil.getDimensionPixelSize("beautify_option_reset_button_text_size"));
        this.mBeautifyAdvanceResetButton.setText(this.mStringUtil.setString("pen_string_reset"));
        this.mDividerline = new RelativeLayout(this.mPenContext);
        RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(-1, this.mLayoutUtil.getDimensionPixelSize("common_bottom_devider_height"));
        // Rule 12 aligns the divider with the parent bottom, under the reset button.
        dividerParams.addRule(12);
        dividerParams.leftMargin = this.mLayoutUtil.getInteger("seekbar_divider_margin_side");
        dividerParams.rightMargin = dividerParams.leftMargin;
        this.mDividerline.setBackgroundColor(-3684409);
        this.mDividerline.setLayoutParams(dividerParams);
        resetLayout.addView(this.mBeautifyAdvanceResetButton);
        resetLayout.addView(this.mDividerline);
        return resetLayout;
    }

    final boolean isBeautifyPen(String penName) {
        return penName != null && "com.samsung.android.sdk.pen.pen.preload.Beautify".equals(penName);
    }

    final boolean isChinesePen(String penName) {
        return penName != null && "com.samsung.android.sdk.pen.pen.preload.ChineseBrush".equals(penName);
    }

    private int getBeautifyAdvanceParamDataFromString(String paramData, int paramIndex) {
        String[] brushParams = paramData.split(";");
        int advanceParamData = 0;
        // Advanced settings are valid only with exactly 10 semicolon-separated fields; anything
        // else, including an empty string, yields 0. A non-numeric field would throw
        // NumberFormatException.
        if (!paramData.isEmpty() && brushParams.length == 10) {
            return  Integer.parseInt(brushParams[paramIndex]);

        }else{

        return advanceParamData;
        }
    }

    private int getBeautifyAdvanceParamDataFromArray(int[] paramData, int paramIndex) {
        int advanceParamData = 0;
        // A null array or one not of length 10 yields 0 rather than throwing.
        if (paramData != null && paramData.length == 10) {

            advanceParamData = paramData[paramIndex];
        }
        return advanceParamData;
    }

    private String getBeautifyAdvanceArrayDataToString(int[] data) {
        StringBuffer string = new StringBuffer();
        // Assumes data has at least 10 entries; a shorter row throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < 10; i++) {
            string.append(data[i]);
            string.append(';');
        }
        return string.toString();
    }

    private void setBeautifyAdvanceStringToCurrentAdvanceData(String paramData) {
        // Oblique and fountain pens never update the stored beautify rows, even though they may
        // carry advanced settings.
        if (!this.mSettingInfo.name.equals("com.samsung.android.sdk.pen.pen.preload.ObliquePen")
                && !this.mSettingInfo.name.equals("com.samsung.android.sdk.pen.pen.preload.FountainPen")) {
            if (isBeautifyPen(this.mSettingInfo.name) || isChinesePen(this.mSettingInfo.name)) {
                if (this.mSupportBeautifyPen && hasBeautifyPen()) {
                    int index = getBeautifyStyleBtnIndex(paramData);
                    String[] tempData = paramData.split(";");
                    if (tempData.length == 10) {
                        if (this.mViewMode != 12) {
                            this.mCurrentBeautifyStyle = index;
                        } else {
                            this.mCurrentBeautifyStyleF = index;
                        }

                            if (!paramData.isEmpty() || tempData.length == 10) {
                                for (int i = 0; i < 10; i++) {
                                    // Overwrites the whole 10-value row for the style parsed from
                                    // the string, so later seek bar edits start from these values.
                                    this.mCurrentBeautifyAdvanceSettingValues[index][i] = Integer.parseInt(tempData[i]);
                                }
                            }
                    }
                }
            }
        }
    }

    private void updateBeautifySeekBarsFromString(String data) {
        updateBeautifySeekBars(getBeautifyAdvanceParamDataFromString(data, 2), getBeautifyAdvanceParamDataFromString(data, 3), getBeautifyAdvanceParamDataFromString(data, 4), getBeautifyAdvanceParamDataFromString(data, 6));
    }

    private void updateBeautifySeekBarsFromArray(int[] data) {
        updateBeautifySeekBars(getBeautifyAdvanceParamDataFromArray(data, 2), getBeautifyAdvanceParamDataFromArray(data, 3), getBeautifyAdvanceParamDataFromArray(data, 4), getBeautifyAdvanceParamDataFromArray(data, 6));
    }

    // Each value is clamped to its seek bar range before display: cursive 0..12, sustenance 0..16,
    // dummy 0..20, modulation 0..100. For example cursive 15 shows as 12 and modulation -3 as 0.
    private void updateBeautifySeekBars(int cursiveParam, int sustenanceParam, int dummyParam, int modulationParam) {
        int updatedParam = cursiveParam;
        if (12 < cursiveParam) {
            updatedParam = 12;
        } else if (cursiveParam < 0) {
            updatedParam = 0;
        }
        // The parameter variables are reused to hold the clamped value of the next bar, so after
        // this point the names no longer match their contents.
        cursiveParam = sustenanceParam;
        if (16 < sustenanceParam) {
            cursiveParam = 16;
        } else if (sustenanceParam < 0) {
            cursiveParam = 0;
        }
        sustenanceParam = dummyParam;
        if (20 < dummyParam) {
            sustenanceParam = 20;
        } else if (dummyParam < 0) {
            sustenanceParam = 0;
        }
        dummyParam = modulationParam;
        if (100 < modulationParam) {
            dummyParam = 100;
        } else if (modulationParam < 0) {
            dummyParam = 0;
        }
        // Seek bars may not have been built yet, so each is null-checked before updating.
        if (this.mCursiveSeekbarView != null) {
            this.mCursiveSeekbarView.setProgress(updatedParam);
        }
        if (this.mSustenanceSeekbarView != null) {
            this.mSustenanceSeekbarView.setProgress(cursiveParam);
        }
        if (this.mDummySeekbarView != null) {
            this.mDummySeekbarView.setProgress(sustenanceParam);
        }
        if (this.mModulationSeekbarView != null) {
            this.mModulationSeekbarView.setProgress(dummyParam);
        }
    }

    final void resetBeautifyAdvanceDataAndUpdateSeekBarUi(int paramStyle) {
        // paramStyle must be a valid row index into the default table; the seek bars show those
        // defaults, but nothing is written to the plugin here.
        updateBeautifySeekBarsFromArray(BEAUTIFY_ADVANCE_DEFAULT_SETTING_VALUES[paramStyle]);
        setExpandBarPosition(mDrawableImg.getIntValueAppliedDensity(BODY_LAYOUT_HEIGHT_BEAUTIFY_PEN - GRADATION_HEIGHT));
    }

    final void updateBeautifySettingData(boolean isUpdateBridgeInterface) {
        // A missing plugin object is loaded on demand; if it is still missing afterwards, the
        // settings are left unchanged.
        if (((SpenPenPluginInfo) this.mPenPluginInfoList.get(this.mPenNameIndex)).getPenPluginObject() == null) {
            this.mPenPluginManager.loadPenPlugin(this.mPenContext, this.mSettingInfo.name);
            if (((SpenPenPluginInfo) this.mPenPluginInfoList.get(this.mPenNameIndex)).getPenPluginObject() == null) {
                return;
            }
        }
        this.mSettingInfo.size = ((SpenPenPluginInfo) this.mPenPluginInfoList.get(this.mPenNameIndex)).getPenPluginObject().getSize();
        this.mSettingInfo.color = ((SpenPenPluginInfo) this.mPenPluginInfoList.get(this.mPenNameIndex)).getPenPluginObject().getColor();
        // Pen attribute 4 marks support for advanced settings; pens without it get an empty
        // advanced string, which the string parser turns into all zeros.
        if (((SpenPenPluginInfo) this.mPenPluginInfoList.get(this.mPenNameIndex)).getPenPluginObject().getPenAttribute(4)) {
            this.mSettingInfo.advancedSetting = ((SpenPenPluginInfo) this.mPenPluginInfoList.get(this.mPenNameIndex)).getPenPluginObject().getAdvancedSetting();
        } else {
            this.mSettingInfo.advancedSetting = "";
        }
        this.mPenPreview.setStrokeAdvancedSetting(this.mSettingInfo.advancedSetting);
        this.mPenPreview.invalidate();
        SpenSettingPenInfo penInfo;
        if (this.mSettingViewPenInterface != null && isUpdateBridgeInterface) {
            penInfo = this.mSettingViewPenInterface.getPenSettingInfo();
            if (penInfo != null) {
                penInfo.name = this.mSettingInfo.name;
                penInfo.size = this.mSettingInfo.size;
                penInfo.color = this.mSettingInfo.color;
                penInfo.advancedSetting = this.mSettingInfo.advancedSetting;
                // Mode 12 fills in the bridge's pen info object but never calls setPenSettingInfo.
                if (this.mViewMode != 12) {
                    this.mSettingViewPenInterface.setPenSettingInfo(penInfo);
                }
            }
        }
    }

    final void setBeautifyAdvancedDataToPlugin(int updatedPenPackage, int finalValue) {
        if (((SpenPenPluginInfo) this.mPenPluginInfoList.get(this.mPenNameIndex)).getPenPluginObject() != null && ((SpenPenPluginInfo) this.mPenPluginInfoList.get(this.mPenNameIndex)).getPenPluginObject().getPenAttribute(4)) {

        // -1 means no mode-12 style has been recorded, so edits go to the row of
        // mCurrentBeautifyStyle; once mCurrentBeautifyStyleF is set, every later edit goes to that
        // row instead.
        if (this.mCurrentBeautifyStyleF==-1){
            // updatedPenPackage is the seek bar type (2, 3, 4 or 6) and doubles as the column in
            // the 10-entry parameter row, so the types must stay in sync with the semicolon
            // layout.
            this.mCurrentBeautifyAdvanceSettingValues[this.mCurrentBeautifyStyle][updatedPenPackage] = finalValue;
            // The whole 10-value row is re-serialised and pushed, so the plugin always receives a
            // complete "a;b;...;j;" string, with a trailing semicolon after the tenth value.
            String data = getBeautifyAdvanceArrayDataToString(this.mCurrentBeautifyAdvanceSettingValues[this.mCurrentBeautifyStyle]);
            ((SpenPenPluginInfo) this.mPenPluginInfoList.get(this.mPenNameIndex)).getPenPluginObject().setAdvancedSetting(data);}else{

            this.mCurrentBeautifyAdvanceSettingValues[this.mCurrentBeautifyStyleF][updatedPenPackage] = finalValue;
            String data = getBeautifyAdvanceArrayDataToString(this.mCurrentBeautifyAdvanceSettingValues[this.mCurrentBeautifyStyleF]);
            ((SpenPenPluginInfo) this.mPenPluginInfoList.get(this.mPenNameIndex)).getPenPluginObject().setAdvancedSetting(data);
        }
            }
    }

    private void setColorSelectorViewForBeautifyPen() {
        // Beautify style 5, or the magic pen, has no user colour: the palette is hidden and all
        // bars drawn with colour 0.
        if ((this.mCurrentBeautifyStyle == 5 && isBeautifyPen(this.mSettingInfo.name)) || this.isMagicPenEnable) {
            this.mColorPaletteView.setVisibility(GONE);
            if (this.mSupportBeautifyPen) {
                this.mPenSizeSeekbarView.setColor(0);
                this.mCursiveSeekbarView.setColor(0);
                this.mSustenanceSeekbarView.setColor(0);
                this.mDummySeekbarView.setColor(0);
                this.mModulationSeekbarView.setColor(0);
                if (this.mDividerline != null) {
                    this.mDividerline.setVisibility(GONE);
                    return;
                }
                return;
            }
            return;
        }
        this.mColorPaletteView.setVisibility(VISIBLE);
        this.mColorPaletteView.setColor(this.mSettingInfo.color);
        if (((SpenPenPluginInfo) this.mPenPluginInfoList.get(this.mPenNameIndex)).getPenPluginObject() == null) {
            this.mPenPluginManager.loadPenPlugin(this.mPenContext, this.mSettingInfo.name);
            if (((SpenPenPluginInfo) this.mPenPluginInfoList.get(this.mPenNameIndex)).getPenPluginObject() == null) {
                return;
            }
        }
        if (((SpenPenPluginInfo) this.mPenPluginInfoList.get(this.mPenNameIndex)).getPenPluginObject().getPenAttribute(1)) {
            // For pens with attribute 1 the alpha comes from the top byte of the ARGB colour and
            // maps 0..255 to progress 0..99, e.g. alpha 128 gives round(128/255*99) = 50.
            this.mPenAlpha = (this.mSettingInfo.color >> 24) & 255;
            this.mPenAlphaSeekbarView.setProgress(Math.round((((float) this.mPenAlpha) / 255.0f) * 99.0f));
            // The size bar is shown fully opaque by replacing the alpha byte with 0xFF while
            // keeping the RGB part; this path also returns before the advanced bars are recoloured
            // or the divider shown.
            this.mPenSizeSeekbarView.setColor((this.mSettingInfo.color & 16777215) | -16777216);
            return;
        }
        this.mPenSizeSeekbarView.setColor(this.mSettingInfo.color);
        setBeautifyAdvanceSeekbarColor(this.mSettingInfo.color);
        if (this.mSupportBeautifyPen && this.mDividerline != null) {
            this.mDividerline.setVisibility(VISIBLE);
        }
    }

    final void beautifyUpdateSettingUI(boolean isSetBeautifyAdvanceSeekbarProgress) {
        // Assumes the plugin object for mPenNameIndex is already loaded; unlike the other entry
        // points there is no null check here.
        float mMinPensize = ((SpenPenPluginInfo) this.mPenPluginInfoList.get(this.mPenNameIndex)).getPenPluginObject().getMinSettingValue();
        float mMaxPensize = ((SpenPenPluginInfo) this.mPenPluginInfoList.get(this.mPenNameIndex)).getPenPluginObject().getMaxSettingValue();
        this.mMinPensize = mMinPensize;
        this.mMaxPensize = mMaxPensize;
        if (this.mSettingViewInterface == null || this.localDisplayMetrics == null) {
            this.mCanvasSize = 1440;
        } else {
            // The canvas size is the shorter screen side; e.g. 1440x2560 gives 1440.
            if (this.localDisplayMetrics.widthPixels < this.localDisplayMetrics.heightPixels) {
                this.mCanvasSize = this.localDisplayMetrics.widthPixels;
            } else {
                this.mCanvasSize = this.localDisplayMetrics.heightPixels;
            }
            // A zero size, and the specific shorter sides 1520 and 1532, are replaced by 1440,
            // also the value used without a view interface or display metrics.
            if (this.mCanvasSize == 0 || this.mCanvasSize == 1520 || this.mCanvasSize == 1532) {
                this.mCanvasSize = 1440;
            }
        }
        this.mPenSizeSeekbarView.setPenInfo(this.mSettingInfo, this.mMaxPensize, this.mMinPensize, this.mCanvasSize);
        if (isSetBeautifyAdvanceSeekbarProgress) {
            updateBeautifySeekBarsFromString(this.mSettingInfo.advancedSetting);
        }
        this.mPenPreview.setPenType(this.mSettingInfo.name);
        this.mPenPreview.setStrokeSize(this.mSettingInfo.size);
        this.mPenPreview.setStrokeColor(this.mSettingInfo.color);
        this.mPenPreview.setStrokeAdvancedSetting(this.mSettingInfo.advancedSetting);
        this.mPenPreview.invalidate();
        // Style 5 takes colour 0 for every bar regardless of pen name, and the palette colour is
        // left unchanged.
        if (this.mCurrentBeautifyStyle == 5) {
            this.mPenSizeSeekbarView.setColor(0);
            this.mCursiveSeekbarView.setColor(0);
            this.mSustenanceSeekbarView.setColor(0);
            this.mDummySeekbarView.setColor(0);
            this.mModulationSeekbarView.setColor(0);
            return;
        }
        this.mColorPaletteView.setColor(this.mSettingInfo.color);
        this.mPenSizeSeekbarView.setColor(this.mSettingInfo.color);
        this.mCursiveSeekbarView.setColor(this.mSettingInfo.color);
        this.mSustenanceSeekbarView.setColor(this.mSettingInfo.color);
        this.mDummySeekbarView.setColor(this.mSettingInfo.color);
        this.mModulationSeekbarView.setColor(this.mSettingInfo.color);
    }
    // Holds a pen icon state list until the image loader reports it has loaded, keyed by the pen
    // name it belongs to.
    private class PenDrawable {
        Drawable penIconImage;
        String penName;

        PenDrawable(Drawable penIconImg, String penNm) {
            this.penIconImage = penIconImg;
            this.penName = penNm;
        }
    }
}
