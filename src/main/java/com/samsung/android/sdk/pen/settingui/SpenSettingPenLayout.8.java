package com.samsung.android.sdk.pen.settingui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.SpenSettingViewInterface;
import com.samsung.android.sdk.pen.SpenSettingViewPenInterface;
import com.samsung.android.sdk.pen.util.SPenUtilImage;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("ViewConstructor")
public class SpenSettingPenLayout extends RelativeLayout {
    private static int BODY_LAYOUT_HEIGHT_MAGIC_PEN;
    private DisplayMetrics localDisplayMetrics;
    private View mAdvancedSettingButton;
    SpenColorPalleteView mColorPaletteView;
    SpenColorPickerLayout mColorPickerSetting;
    private SPenSeekBarView mCursiveSeekbarView;
    SPenUtilImage mDrawableImg;
    private SPenSeekBarView mDummySeekbarView;
    private SPenSeekBarView mModulationSeekbarView;
    RelativeLayout mPenAlphaPreview;
    SPenSeekBarView mPenAlphaSeekbarView;
    Context mPenContext;
    private List mPenDataList;
    ArrayList mPenPluginInfoList;
    SpenPenPluginManager mPenPluginManager;
    SpenPenPreview mPenPreview;
    SPenSeekBarView mPenSizeSeekbarView;
    SpenSettingPenInfo mSettingInfo;
    private SpenPenBeautifyOptionView mSpenBeautifyOptionView;
    private SPenSeekBarView mSustenanceSeekbarView;
    private SpenSettingPenInfo mTempSettingInfo;
    SpenSettingViewInterface mSettingViewInterface = null;
    SpenSettingViewPenInterface mSettingViewPenInterface = null;
    int mPenAlpha = 255;
    int mCanvasSize = 1440;
    ArrayList mPenTypeView = new ArrayList();
    int mPenNameIndex = 0;
    int mViewMode = 0;
    boolean isMagicPenEnable = false;
    int mCurrentBeautifyStyleF = -1;
    private boolean mSupportBeautifyPen = false;
    float mMinPensize = 0.0f;
    private float mMaxPensize = 0.0f;
    private boolean mIsSetPenList = false;
    private boolean mPenFoundFlag = true;

    /**
     * Applies the pen whose type view equals targetView. It resolves the plugin, picks its saved
     * or default values, clamps the size to the canvas, and refreshes the listener, seek bars,
     * palette, preview and buttons. It does nothing if mSettingInfo is null.
     */
    private void penSelection(View targetView) {
        if (this.mSettingInfo != null) {
            // Any pending beautify style is cleared whenever a pen is selected.
            if (this.mCurrentBeautifyStyleF != -1) {
                this.mCurrentBeautifyStyleF = -1;
            }
            for (int i = 0; i < this.mPenTypeView.size(); i++) {
                // A view matches by equals(). Its tag must be non-null, since it is read as the
                // plugin name.
                if (this.mPenTypeView.size() > i && this.mPenTypeView.get(i) != null && this.mPenTypeView.size() > i && targetView.equals(this.mPenTypeView.get(i))) {
                    String sTag = ((View) this.mPenTypeView.get(i)).getTag().toString();
                    boolean isFound = false;
                    this.mPenNameIndex = this.mPenPluginManager.getPenPluginIndexByPenName(sTag);
                    // With the beautify switch on, the Chinese brush view selects the Beautify
                    // plugin instead, so every later step uses Beautify's name and values.
                    if (sTag.equals("com.samsung.android.sdk.pen.pen.preload.ChineseBrush") && this.mSpenBeautifyOptionView.isSwitchChecked()) {
                        this.mPenNameIndex = this.mPenPluginManager.getPenPluginIndexByPenName("com.samsung.android.sdk.pen.pen.preload.Beautify");
                    }
                    this.mSettingInfo.name = ((SpenPenPluginInfo) this.mPenPluginInfoList.get(this.mPenNameIndex)).getPenName();
                    if (isBeautifyPen(this.mSettingInfo.name)) {
                        showBeautifyEnableLayout(true);
                    } else if (isChinesePen(this.mSettingInfo.name)) {
                        showBeautifyEnableLayout(true);
                    } else {
                        showBeautifyEnableLayout(false);
                        showBeautifySettingViews(false);
                    }
                    // Load the plugin on demand; if it still has no object, this view is skipped
                    // and nothing is updated for it.
                    if (((SpenPenPluginInfo) this.mPenPluginInfoList.get(this.mPenNameIndex)).getPenPluginObject() == null) {
                        this.mPenPluginManager.loadPenPlugin(this.mPenContext, this.mSettingInfo.name);
                        if (((SpenPenPluginInfo) this.mPenPluginInfoList.get(this.mPenNameIndex)).getPenPluginObject() == null) {
                            continue;
                        }
                    }
                    // Take color, size and advanced setting from the plugin object when there is
                    // no stored pen list, when this plugin was already loaded once, or when its
                    // name is empty; otherwise prefer the stored data.
                    if (this.mPenDataList == null || ((SpenPenPluginInfo) this.mPenPluginInfoList.get(this.mPenNameIndex)).isLoaded() || ((SpenPenPluginInfo) this.mPenPluginInfoList.get(this.mPenNameIndex)).getPenName().equals("")) {
                        this.mSettingInfo.color = ((SpenPenPluginInfo) this.mPenPluginInfoList.get(this.mPenNameIndex)).getPenPluginObject().getColor();
                        this.mSettingInfo.size = ((SpenPenPluginInfo) this.mPenPluginInfoList.get(this.mPenNameIndex)).getPenPluginObject().getSize();
                        if (((SpenPenPluginInfo) this.mPenPluginInfoList.get(this.mPenNameIndex)).getPenPluginObject().getPenAttribute(4)) {
                            this.mSettingInfo.advancedSetting = ((SpenPenPluginInfo) this.mPenPluginInfoList.get(this.mPenNameIndex)).getPenPluginObject().getAdvancedSetting();
                        } else {
                            this.mSettingInfo.advancedSetting = "";
                        }
                    } else {
                        // Use the first stored pen data matching this pen's name
                        for (int j = 0; j < this.mPenDataList.size(); j++) {
                            if (this.mSettingInfo.name.equals(((SpenSettingPenInfo) this.mPenDataList.get(j)).name)) {
                                this.mSettingInfo.color = ((SpenSettingPenInfo) this.mPenDataList.get(j)).color;
                                this.mSettingInfo.isCurvable = ((SpenSettingPenInfo) this.mPenDataList.get(j)).isCurvable;
                                this.mSettingInfo.size = ((SpenSettingPenInfo) this.mPenDataList.get(j)).size;
                                this.mSettingInfo.advancedSetting = ((SpenSettingPenInfo) this.mPenDataList.get(j)).advancedSetting;
                                isFound = true;
                                break;
                            }
                        }
                        // No stored entry has this pen's name, so fall back to the plugin object's
                        // own values.
                        if (!isFound) {
                            this.mSettingInfo.color = ((SpenPenPluginInfo) this.mPenPluginInfoList.get(this.mPenNameIndex)).getPenPluginObject().getColor();
                            this.mSettingInfo.size = ((SpenPenPluginInfo) this.mPenPluginInfoList.get(this.mPenNameIndex)).getPenPluginObject().getSize();
                            if (((SpenPenPluginInfo) this.mPenPluginInfoList.get(this.mPenNameIndex)).getPenPluginObject().getPenAttribute(4)) {
                                this.mSettingInfo.advancedSetting = ((SpenPenPluginInfo) this.mPenPluginInfoList.get(this.mPenNameIndex)).getPenPluginObject().getAdvancedSetting();
                            } else {
                                this.mSettingInfo.advancedSetting = "";
                            }
                        }
                    }
                    // Mark the plugin loaded so later selections of the same pen read its live
                    // values instead of the stored list.
                    if (!((SpenPenPluginInfo) this.mPenPluginInfoList.get(this.mPenNameIndex)).isLoaded()) {
                        ((SpenPenPluginInfo) this.mPenPluginInfoList.get(this.mPenNameIndex)).setLoaded(true);
                    }
                    if (this.mSettingViewInterface != null && this.localDisplayMetrics != null) {
                        // The canvas size is the shorter display side, so portrait and landscape
                        // give the same scale.
                        if (this.localDisplayMetrics.widthPixels < this.localDisplayMetrics.heightPixels) {
                            this.mCanvasSize = this.localDisplayMetrics.widthPixels;
                        } else {
                            this.mCanvasSize = this.localDisplayMetrics.heightPixels;
                        }
                        Log.i("SpenSettingPenLayout", "canvas size: " + this.mCanvasSize);
                        // Zero and these two specific sizes are replaced with 1440 rather than
                        // used for scaling.
                        if (this.mCanvasSize == 0 || this.mCanvasSize == 1520 || this.mCanvasSize == 1532) {
                            this.mCanvasSize = 1440;
                        }
                    } else {
                        this.mCanvasSize = 1440;
                    }
                    float minSize = ((SpenPenPluginInfo) this.mPenPluginInfoList.get(this.mPenNameIndex)).getPenPluginObject().getMinSettingValue();
                    float maxSize = ((SpenPenPluginInfo) this.mPenPluginInfoList.get(this.mPenNameIndex)).getPenPluginObject().getMaxSettingValue();
                    this.mMinPensize = minSize;
                    this.mMaxPensize = maxSize;
                    // Clamp the stored size to the pen's maximum scaled to the canvas, since
                    // plugin max/min values are per 360 units of the shorter screen side. Example:
                    // canvas 1440 and maxSize 20 give round(1440*20/360) = 80, so a stored size of
                    // 95 becomes 80 and is pushed back into the plugin.
                    if (Math.round(((float) this.mCanvasSize) * maxSize / 360.0f) < Math.round(this.mSettingInfo.size)) {
                        this.mSettingInfo.size = Math.round(((float) this.mCanvasSize) * maxSize / 360.0f);
                        ((SpenPenPluginInfo) this.mPenPluginInfoList.get(this.mPenNameIndex)).getPenPluginObject().setSize(this.mSettingInfo.size);
                    }
                    // The lower bound is applied after the upper one, so if the scaled minimum
                    // exceeds the scaled maximum the minimum wins. Example: canvas 1440 and
                    // minSize 0.5 give a floor of 2.
                    if (Math.round(((float) this.mCanvasSize) * minSize / 360.0f) > Math.round(this.mSettingInfo.size)) {
                        this.mSettingInfo.size = Math.round(((float) this.mCanvasSize) * minSize / 360.0f);
                        ((SpenPenPluginInfo) this.mPenPluginInfoList.get(this.mPenNameIndex)).getPenPluginObject().setSize(this.mSettingInfo.size);
                    }
                    ((SpenPenPluginInfo) this.mPenPluginInfoList.get(this.mPenNameIndex)).getPenPluginObject().setColor(this.mSettingInfo.color);
                    // Only pens with attribute 4 get the advanced setting pushed back into the
                    // plugin and the beautify advance data.
                    if (((SpenPenPluginInfo) this.mPenPluginInfoList.get(this.mPenNameIndex)).getPenPluginObject().getPenAttribute(4)) {
                        ((SpenPenPluginInfo) this.mPenPluginInfoList.get(this.mPenNameIndex)).getPenPluginObject().setAdvancedSetting(this.mSettingInfo.advancedSetting);
                        setBeautifyAdvanceStringToCurrentAdvanceData(this.mSettingInfo.advancedSetting);
                    }
                    if (this.mSettingViewPenInterface != null) {
                        // In view mode 12 with a pen found, the listener gets the temporary info
                        // instead of the live one. Otherwise the temp copy is refreshed first
                        // (name, color, size and curvability only, not the advanced setting), but
                        // only once a pen list has been set.
                        if (this.mViewMode != 12 || !this.mPenFoundFlag) {
                            if (!(this.mSettingInfo == null || this.mTempSettingInfo == null || !this.mIsSetPenList)) {
                                this.mTempSettingInfo.name = this.mSettingInfo.name;
                                this.mTempSettingInfo.color = this.mSettingInfo.color;
                                this.mTempSettingInfo.size = this.mSettingInfo.size;
                                this.mTempSettingInfo.isCurvable = this.mSettingInfo.isCurvable;
                            }
                            this.mSettingViewPenInterface.setPenSettingInfo(this.mSettingInfo);
                        } else {
                            this.mSettingViewPenInterface.setPenSettingInfo(this.mTempSettingInfo);
                        }
                    }
                    if (((SpenPenPluginInfo) this.mPenPluginInfoList.get(this.mPenNameIndex)).getPenPluginObject().getPenAttribute(1)) {
                        // Alpha is the top byte of the ARGB color. The magic pen preview maps
                        // 0..255 onto 0..0.99. Example: alpha 128 gives round(128/255*99) = 50, so
                        // the preview alpha is 0.50.
                        this.mPenAlpha = (this.mSettingInfo.color >> 24) & 255;
                        if (this.mSettingInfo.name.equals("com.samsung.android.sdk.pen.pen.preload.MagicPen")) {
                            this.mPenAlphaPreview.setAlpha((float) (((double) Math.round((((float) this.mPenAlpha) / 255.0f) * 99.0f)) / 100.0d));
                        }
                    } else {
                        // Pens without attribute 1 tint the beautify seek bars with the pen color
                        // instead of tracking alpha.
                        setBeautifyAdvanceSeekbarColor(this.mSettingInfo.color);
                    }
                    this.mPenSizeSeekbarView.setPenInfo(this.mSettingInfo, this.mMaxPensize, this.mMinPensize, this.mCanvasSize);
                    this.mPenAlphaSeekbarView.setPenInfo(this.mSettingInfo, this.mMaxPensize, this.mMinPensize, this.mCanvasSize);
                    setPenPreviewDescription();
                    // The four beautify seek bars are refreshed only for beautify or Chinese pens,
                    // and only when beautify is supported.
                    if ((isBeautifyPen(this.mSettingInfo.name) || isChinesePen(this.mSettingInfo.name)) && this.mSupportBeautifyPen) {
                        this.mCursiveSeekbarView.setPenInfo(this.mSettingInfo, this.mMaxPensize, this.mMinPensize, this.mCanvasSize);
                        this.mSustenanceSeekbarView.setPenInfo(this.mSettingInfo, this.mMaxPensize, this.mMinPensize, this.mCanvasSize);
                        this.mDummySeekbarView.setPenInfo(this.mSettingInfo, this.mMaxPensize, this.mMinPensize, this.mCanvasSize);
                        this.mModulationSeekbarView.setPenInfo(this.mSettingInfo, this.mMaxPensize, this.mMinPensize, this.mCanvasSize);
                    }
                    if (this.mSettingInfo.name.equals("com.samsung.android.sdk.pen.pen.preload.MontblancFountainPen")) {
                        this.mColorPaletteView.setMontblancColorPalette(true);
                    } else {
                        this.mColorPaletteView.setMontblancColorPalette(false);
                    }
                    this.mColorPaletteView.setColor(this.mSettingInfo.color);
                    this.mPenPreview.setPenType(this.mSettingInfo.name);
                    this.mPenPreview.setStrokeSize(this.mSettingInfo.size);
                    this.mPenPreview.setStrokeColor(this.mSettingInfo.color);
                    this.mPenPreview.setStrokeAdvancedSetting(this.mSettingInfo.advancedSetting);
                    this.mPenPreview.invalidate();
                    if (this.mColorPickerSetting != null) {
                        this.mColorPickerSetting.setColorPickerColor(this.mSettingInfo.color);
                    }
                    // The advanced setting button is hidden for the beautify pen even when it has
                    // attribute 4.
                    if (isBeautifyPen(this.mSettingInfo.name) || !((SpenPenPluginInfo) this.mPenPluginInfoList.get(this.mPenNameIndex)).getPenPluginObject().getPenAttribute(4)) {
                        this.mAdvancedSettingButton.setVisibility(8);
                    } else {
                        this.mAdvancedSettingButton.setVisibility(0);
                    }
                }
            }
            // This runs after the loop, so it uses the name and size of whichever pen was selected
            // last, or the previous one if nothing matched.
            if (this.mSettingInfo.name.equals("com.samsung.android.sdk.pen.pen.preload.MontblancFountainPen") || this.mSettingInfo.name.equals("com.samsung.android.sdk.pen.pen.preload.MontblancCalligraphyPen")) {
                setMontBlancStyleButtonSelected(this.mSettingInfo.size);
            }
            drawSelectedImage(targetView);
            drawExpendImage(this.mSettingInfo.name);
        }
    }

    /**
     * Switches to magic pen mode: hides the color palette, shows the alpha bar and resets both
     * seek bar colors to 0.
     */
    private void setMagicPenMode(int expandBarHeight) {
        this.isMagicPenEnable = true;
        this.mColorPaletteView.setVisibility(8);
        this.mPenAlphaSeekbarView.setVisibility(0);
        this.mPenSizeSeekbarView.setColor(0);
        this.mPenAlphaSeekbarView.setColor(0);
        // 99999 means no height was given. The density-scaled default for the magic pen body is
        // used instead.
        if (expandBarHeight == 99999) {
            setExpandBarPosition(this.mDrawableImg.getIntValueAppliedDensity(BODY_LAYOUT_HEIGHT_MAGIC_PEN));
        } else {
            setExpandBarPosition(expandBarHeight);
        }
    }
}
