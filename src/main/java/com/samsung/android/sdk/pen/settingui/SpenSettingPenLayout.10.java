package com.samsung.android.sdk.pen.settingui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.SpenSettingViewInterface;
import com.samsung.android.sdk.pen.SpenSettingViewPenInterface;
import com.samsung.android.sdk.pen.util.SPenUtilImage;
import com.samsung.android.sdk.pen.util.SpenUtilImageLoader;
import java.util.ArrayList;
import java.util.List;

/**
 * A view that lays out pen choices and their settings.
 */
@SuppressLint("ViewConstructor")
public class SpenSettingPenLayout extends RelativeLayout {
    static int PEN_BUTTON_SELECTED_HEIGHT;
    private static int PEN_BUTTON_UNSELECTED_HEIGHT;
    private static int PEN_BUTTON_WIDTH;
    private static int PEN_TYPE_BUTTON_WIDTH;
    private static int PEN_TYPE_SCROLL_VIEW_SIDE_PADDING_INTEGER;
    private static int TOTAL_LAYOUT_WIDTH_INTEGER;

    private boolean isHighlightPenRemoved = false;
    private boolean isMagicPenRemoved = false;

    SpenPenPreview mPenPreview;
    ArrayList mPenPluginInfoList;
    SPenSeekBarView mPenSizeSeekbarView;
    SPenSeekBarView mPenAlphaSeekbarView;
    SpenSettingPenInfo mSettingInfo;
    SpenSettingViewInterface mSettingViewInterface = null;
    SpenSettingViewPenInterface mSettingViewPenInterface = null;
    int mPenAlpha = 255;
    SpenPenPluginManager mPenPluginManager;
    int mCanvasSize = 1440;
    private boolean mEnablePresetSave = true;
    ArrayList mPenTypeView = new ArrayList();
    int mPenNameIndex = 0;
    PresetListener mPresetListener = null;
    FavoritePenSettingClosedListener mFavoritePenSettingClosedListener = null;
    ActionListener mActionListener = null;

    SeekBarChangeListener mSeekBarChangeListener = null;
    private ViewListener mVisibilityListener = null;
    SpenPenSpuitViewListener mSpuitVisibilityListener = null;
    private int mBodyLayoutHeight = LayoutParams.WRAP_CONTENT;

    int mCurrentBeautifyStyle = 0;
    int mCurrentBeautifyStyleF = -1;

    private final ArrayList mPenList = new ArrayList<>();

    /**
     * Color palette view to set the pen color.
     */
    SpenColorPalleteView mColorPaletteView;

    private SpenPenBeautifyOptionView mSpenBeautifyOptionView;

    boolean isFavoritePenMode = false;

    SPenUtilImage mDrawableImg;

    private DisplayMetrics localDisplayMetrics;
    private RelativeLayout localPenTypeViewGroup;
    private int mPenPluginCount;

    /**
     * Color picker setting layout.
     */
    SpenColorPickerLayout mColorPickerSetting;
    private SpenSettingPenInfo mTempSettingInfo;
    boolean isColorPickerTool = false;

    private SpenUtilImageLoader mImageLoader;
    Context mPenContext;
    private List mPenDataList;
    private ViewGroup mPenTypeHorizontalScrollView;
    private boolean mSupportBeautifyPen = false;
    float mMinPensize = 0.0F;
    private float mMaxPensize = 0.0F;
    int mNumberOfPenExist = 7;
    private boolean mFirstTimeSetBeautify = true;
    private boolean isMontblancMode = false;

    /**
     * Applies a pen choice: validates the name, normalizes color and size, updates the plugin, the
     * buttons, seekbars, palette, preview and the host. Throws IllegalArgumentException for a null
     * info or name, and returns silently while no plugins are listed.
     */
    public void setInfo(SpenSettingPenInfo settingInfo) {
        if (settingInfo == null || settingInfo.name == null) {
            throw new IllegalArgumentException("E_INVALID_ARG : parameter 'settingInfo' is null.");
        }
        if (mPenPluginInfoList == null || mPenPluginInfoList.size() == 0) {
            return;
        }
        // When a beautify style is pending (mCurrentBeautifyStyleF not -1) and the current pen has
        // attribute 4, its stored advanced values are written to the old pen before the new info
        // replaces mSettingInfo; the flag is then cleared so this runs once.
        if (mCurrentBeautifyStyleF != -1 && ((SpenPenPluginInfo) mPenPluginInfoList
                .get(mPenNameIndex)).getPenPluginObject().getPenAttribute(4)) {
            String currentBeautifyAdvance = getBeautifyAdvanceArrayDataToString(mCurrentBeautifyAdvanceSettingValues[mCurrentBeautifyStyle]);
            ((SpenPenPluginInfo) mPenPluginInfoList.get(mPenNameIndex)).getPenPluginObject().setAdvancedSetting(currentBeautifyAdvance);
            mSettingInfo.advancedSetting = currentBeautifyAdvance;
            mCurrentBeautifyStyleF = -1;
        }

        // A color whose alpha byte is zero would draw nothing; Marker and MagicPen keep their RGB
        // with alpha raised to 1, every other pen falls back to opaque black.
        if (((0xff000000 & settingInfo.color) >> 24) == 0) {
            if ("com.samsung.android.sdk.pen.pen.preload.Marker".equals(settingInfo.name)
                    || "com.samsung.android.sdk.pen.pen.preload.MagicPen".equals(settingInfo.name)) {
                settingInfo.color = Color.argb(1, Color.red(settingInfo.color), Color.green(settingInfo.color),
                        Color.blue(settingInfo.color));
            } else {
                settingInfo.color = Color.rgb(0, 0, 0);
            }
        }

        int penIndex = mPenPluginManager.getPenPluginIndexByPenName(settingInfo.name);

        // A request for Brush is redirected to FountainPen when Brush is not in mPenList, and the
        // name is rewritten to match the index used from here on.
        if (penIndex == mPenPluginManager.getPenPluginIndexByPenName("com.samsung.android.sdk.pen.pen.preload.Brush") &&
                !mPenList.contains("com.samsung.android.sdk.pen.pen.preload.Brush")) {
            penIndex = mPenPluginManager.getPenPluginIndexByPenName("com.samsung.android.sdk.pen.pen.preload.FountainPen");
            if (mPenPluginInfoList != null) {
                settingInfo.name = ((SpenPenPluginInfo) mPenPluginInfoList.get(penIndex)).getPenName();
            }
        }

        // Montblanc pens outside Montblanc mode are likewise redirected to FountainPen.
        if (isMontblancMode == false && ("com.samsung.android.sdk.pen.pen.preload.MontblancFountainPen".equals(settingInfo.name)
                || "com.samsung.android.sdk.pen.pen.preload.MontblancCalligraphyPen".equals(settingInfo.name))) {
            penIndex = mPenPluginManager.getPenPluginIndexByPenName("com.samsung.android.sdk.pen.pen.preload.FountainPen");
            if (mPenPluginInfoList != null) {
                settingInfo.name = ((SpenPenPluginInfo) mPenPluginInfoList.get(penIndex)).getPenName();
            }
        }

        // A negative index means the name, after redirection, matched no plugin; this is reported
        // as a bad name even when mSettingInfo is the missing part.
        if (penIndex < 0 || mSettingInfo == null || mPenPluginInfoList == null) {
            throw new IllegalArgumentException("E_INVALID_ARG : parameter 'SettingPenInfo.name' is incorrect.");
        }
        mSettingInfo.color = settingInfo.color;
        mSettingInfo.isCurvable = settingInfo.isCurvable;
        mSettingInfo.name = settingInfo.name;
        mSettingInfo.size = settingInfo.size;
        mSettingInfo.advancedSetting = settingInfo.advancedSetting;

        Log.d("SpenSettingPenLayout", "setInfo: name:" + settingInfo.name + " color:" + settingInfo.color + " size:" + settingInfo.size);

        // The temporary copy tracks the pen only while the color picker tool is not active, so the
        // picker can restore the pen afterwards; advancedSetting is not copied.
        if (mTempSettingInfo != null && !isColorPickerTool) {
            mTempSettingInfo.name = mSettingInfo.name;
            mTempSettingInfo.color = mSettingInfo.color;
            mTempSettingInfo.size = mSettingInfo.size;
            mTempSettingInfo.isCurvable = mSettingInfo.isCurvable;

        }

        mPenNameIndex = penIndex;


        // The plugin is loaded on demand; if it still has no object the method returns, leaving
        // mSettingInfo and mPenNameIndex already updated but the views untouched.
        if (((SpenPenPluginInfo) mPenPluginInfoList.get(penIndex)).getPenPluginObject() == null) {
            mPenPluginManager.loadPenPlugin(mPenContext, settingInfo.name);
            if (((SpenPenPluginInfo) mPenPluginInfoList.get(penIndex)).getPenPluginObject() == null) {
                return;
            }
        }
        float localPenSettingMin = ((SpenPenPluginInfo) mPenPluginInfoList.get(mPenNameIndex))
                .getPenPluginObject().getMinSettingValue();

        float localPenSettingMax = ((SpenPenPluginInfo) mPenPluginInfoList.get(mPenNameIndex))
                .getPenPluginObject().getMaxSettingValue();
        mMinPensize = localPenSettingMin;
        mMaxPensize = localPenSettingMax;

        if (mSettingViewInterface != null && localDisplayMetrics != null) {
            // The canvas size is the shorter side of the display, so the result does not change
            // with orientation.
            if (localDisplayMetrics.widthPixels < localDisplayMetrics.heightPixels)
                mCanvasSize = localDisplayMetrics.widthPixels;
            else
                mCanvasSize = localDisplayMetrics.heightPixels;
            // Zero and the short sides 1520 and 1532 are mapped to 1440, so those displays size
            // pens as a 1440 canvas would.
            if (mCanvasSize == 0 || mCanvasSize == 1520 || mCanvasSize == 1532) {
                mCanvasSize = 1440;
            }
        } else
            mCanvasSize = 1440;

        // clamp to the maximum pen size
        if (Math.round(localPenSettingMax * (float) mCanvasSize / 360f) < Math.round(mSettingInfo.size)) {
            mSettingInfo.size = Math.round(localPenSettingMax * (float) mCanvasSize / 360f);
        }
        // clamp to the minimum pen size
        if (Math.round(localPenSettingMin * (float) mCanvasSize / 360f) > Math.round(mSettingInfo.size)) {
            mSettingInfo.size = Math.round(localPenSettingMin * (float) mCanvasSize / 360f);
        }

        ((SpenPenPluginInfo) mPenPluginInfoList.get(mPenNameIndex)).getPenPluginObject().setSize(mSettingInfo.size);
        ((SpenPenPluginInfo) mPenPluginInfoList.get(mPenNameIndex)).getPenPluginObject()
                .setColor(mSettingInfo.color);
        // Alpha is taken from the incoming color, not from mSettingInfo, and the host is notified
        // early only outside favorite pen mode.
        if (((SpenPenPluginInfo) mPenPluginInfoList.get(mPenNameIndex)).getPenPluginObject().getPenAttribute(1)) {

            mPenAlpha = settingInfo.color >> 24 & 0xff;

            if (mSettingViewPenInterface != null && !isFavoritePenMode) {
                mSettingViewPenInterface.setPenSettingInfo(mSettingInfo);
            }
        }

        if (((SpenPenPluginInfo) mPenPluginInfoList.get(mPenNameIndex)).getPenPluginObject().getPenAttribute(4)) {
            ((SpenPenPluginInfo) mPenPluginInfoList.get(mPenNameIndex)).getPenPluginObject()
                    .setAdvancedSetting(mSettingInfo.advancedSetting);
            setBeautifyAdvanceStringToCurrentAdvanceData(mSettingInfo.advancedSetting);
        }
        if (((SpenPenPluginInfo) mPenPluginInfoList.get(mPenNameIndex)).isLoaded() == false) {
            ((SpenPenPluginInfo) mPenPluginInfoList.get(penIndex)).setLoaded(true);
        }
        for (int i = 0; i < mPenPluginCount; i++) {
            if (mPenTypeView.size() > i && mPenTypeView.get(i) != null) {
                ((View) mPenTypeView.get(i)).setSelected(false);
            }
        }
        int tempIndex = getPenNameIndex(mSettingInfo.name);

        // Beautify and Chinese pens share one button, so the ChineseBrush button is selected for
        // either.
        if (isBeautifyPen(mSettingInfo.name) || isChinesePen(mSettingInfo.name)) {
            tempIndex = getPenNameIndex("com.samsung.android.sdk.pen.pen.preload.ChineseBrush");
            showBeautifyEnableLayout(true);
        }
        if (tempIndex < mPenTypeView.size() && tempIndex >= 0) {
            drawSelectedImage((View) mPenTypeView.get(tempIndex));
        } else if (mPenTypeView.size() >= 0) {
            drawSelectedImage((View) mPenTypeView.get(0));
        }

        mPenSizeSeekbarView.setPenInfo(mSettingInfo, mMaxPensize, mMinPensize, mCanvasSize);
        mPenAlphaSeekbarView.setPenInfo(mSettingInfo, mMaxPensize, mMinPensize, mCanvasSize);
        setPenPreviewDescription();

        mColorPaletteView.setColor(settingInfo.color);

        if (isMontblancMode && (mSettingInfo.name.equals("com.samsung.android.sdk.pen.pen.preload.MontblancFountainPen")
                || mSettingInfo.name.equals("com.samsung.android.sdk.pen.pen.preload.MontblancCalligraphyPen"))) {
            setMontBlancStyleButtonSelected(mSettingInfo.size);
        }
        setBeautifyAdvanceSeekbarColor(mSettingInfo.color);
        mPenPreview.setPenType(mSettingInfo.name);
        mPenPreview.setStrokeSize(mSettingInfo.size);
        mPenPreview.setStrokeColor(mSettingInfo.color);
        mPenPreview.setStrokeAdvancedSetting(mSettingInfo.advancedSetting);
        mPenPreview.invalidate();

        mColorPickerSetting.setColorPickerColor(mSettingInfo.color);

        // The host gets a separate copy of the settings, except in favorite pen mode, where it is
        // told only while this layout is hidden and the color picker tool is off.
        if (mSettingViewPenInterface != null && (!isFavoritePenMode
                || (getVisibility() != View.VISIBLE && !isColorPickerTool))) {
            SpenSettingPenInfo penInfo = new SpenSettingPenInfo();
            if (penInfo != null) {
                penInfo.color = mSettingInfo.color;
                penInfo.isCurvable = mSettingInfo.isCurvable;
                penInfo.name = mSettingInfo.name;
                penInfo.size = mSettingInfo.size;
                penInfo.advancedSetting = mSettingInfo.advancedSetting;
                Log.d("SpenSettingPenLayout", "setinfo canvas: " + penInfo.name);
                mSettingViewPenInterface.setPenSettingInfo(penInfo);
            }
        }
        drawExpendImage(mSettingInfo.name);
        setExpandBarPosition(mBodyLayoutHeight);
    }

    /**
     * Marks the given button selected at full height and shrinks every other button; a
     * Beautify-tagged button selects the ChineseBrush button instead.
     */
    private void drawSelectedImage(View localPenButton) {
        for (int idx = 0; idx < mPenTypeView.size(); idx++) {
            if (((View) mPenTypeView.get(idx)).equals(localPenButton)) {
                if ("com.samsung.android.sdk.pen.pen.preload.Beautify".equals(localPenButton.getTag())) {
                    int chineseBrushIdx = getPenNameIndex("com.samsung.android.sdk.pen.pen.preload.ChineseBrush");
                    if (chineseBrushIdx >= 0 && chineseBrushIdx < mPenTypeView.size()) {
                        RelativeLayout.LayoutParams layoutParams = (LayoutParams) ((View) mPenTypeView.get(
                                chineseBrushIdx)).getLayoutParams();
                        layoutParams.height = PEN_BUTTON_SELECTED_HEIGHT;
                        ((View) mPenTypeView.get(chineseBrushIdx)).setLayoutParams(layoutParams);
                        ((View) mPenTypeView.get(chineseBrushIdx)).setSelected(true);
                    }
                } else {
                    RelativeLayout.LayoutParams layoutParams = (LayoutParams) localPenButton.getLayoutParams();
                    layoutParams.height = PEN_BUTTON_SELECTED_HEIGHT;
                    localPenButton.setLayoutParams(layoutParams);
                    localPenButton.setSelected(true);
                }
                Log.d("SpenSettingPenLayout", "penSelection -selected pen: " + localPenButton.getTag());
            } else {
                RelativeLayout.LayoutParams layoutParams = (LayoutParams) ((View) mPenTypeView.get(
                        idx)).getLayoutParams();
                // Unselected height goes through density scaling, while the selected height above
                // is used as stored.
                layoutParams.height = mDrawableImg.getIntValueAppliedDensity(PEN_BUTTON_UNSELECTED_HEIGHT);
                ((View) mPenTypeView.get(idx)).setLayoutParams(layoutParams);
                ((View) mPenTypeView.get(idx)).setSelected(false);
            }
        }
    }

    public void setPenInfoList(List penInfoList) {
        if (penInfoList != null) {
            mPenDataList = penInfoList;
            for (int i = 0; i < mPenDataList.size(); i++) {
                Log.i("SpenSettingPenLayout",
                        "Pendata --- name: " + ((SpenSettingPenInfo) mPenDataList.get(i)).name
                                + ", color: " + ((SpenSettingPenInfo) mPenDataList.get(i)).color + ", size: "
                                + ((SpenSettingPenInfo) mPenDataList.get(i)).size);
            }
        }
    }

    /**
     * Removes a pen button by position. Removing MagicPen or Marker is recorded even when the
     * removal itself is refused below.
     */
    public void removePen(int typeId) {
        if (typeId < 0 || mPenTypeView == null || mPenTypeView.size() <= typeId) {
            return;
        }
        String paramString = ((View) mPenTypeView.get(typeId)).getTag()
                .toString();

        if ("com.samsung.android.sdk.pen.pen.preload.MagicPen".equals(paramString)) {
            isMagicPenRemoved = true;
        }
        if ("com.samsung.android.sdk.pen.pen.preload.Marker".equals(paramString)) {
            isHighlightPenRemoved = true;
        }
        // At least one pen always remains, and only positions among the existing pens are removed.
        if (mNumberOfPenExist <= 1 || mPenTypeHorizontalScrollView == null
                || typeId >= mNumberOfPenExist) {
            return;
        }
        mNumberOfPenExist--;
        localPenTypeViewGroup = (RelativeLayout) mPenTypeHorizontalScrollView
                .getChildAt(0);

        // The first child is anchored to the parent's left edge; when it is removed the next child
        // takes over that anchor before the removal.
        if (typeId != 0) {
            localPenTypeViewGroup.removeViewAt(typeId);
        } else {
            LayoutParams localLayoutParam = new LayoutParams(
                    PEN_TYPE_BUTTON_WIDTH,
                    mDrawableImg
                            .getIntValueAppliedDensity(PEN_BUTTON_UNSELECTED_HEIGHT));
            View localView = localPenTypeViewGroup.getChildAt(typeId + 1);
            localLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            localView.setLayoutParams(localLayoutParam);
            localPenTypeViewGroup.removeViewAt(typeId);
        }

        for (int htmp = 0; htmp < mPenTypeView.size(); htmp++) {
            if (paramString.equals(((View) mPenTypeView.get(htmp)).getTag())) {
                mPenTypeView.remove(htmp);
                break;
            }
        }

        // at most 7 pen buttons share the visible width
        int i = mNumberOfPenExist > 7 ? 7 : mNumberOfPenExist;
        int j = mDrawableImg
                .getIntValueAppliedDensity((float) (TOTAL_LAYOUT_WIDTH_INTEGER
                        - PEN_TYPE_SCROLL_VIEW_SIDE_PADDING_INTEGER * 2 - PEN_BUTTON_WIDTH
                        * i)
                        / (i - 1));
        // Each remaining button is chained to the right of the one before, since removal broke the
        // old RIGHT_OF links.
        for (int z = 1; z < mNumberOfPenExist; z++) {
            LayoutParams localLayoutParam = (LayoutParams) localPenTypeViewGroup
                    .getChildAt(z).getLayoutParams();
            localLayoutParam.leftMargin = j;
            localLayoutParam.addRule(RelativeLayout.RIGHT_OF,
                    localPenTypeViewGroup.getChildAt(z - 1).getId());
            localPenTypeViewGroup.getChildAt(z).setLayoutParams(
                    localLayoutParam);
        }

        // If the removed pen was in use, the first remaining button is selected.
        if (mSettingInfo != null && paramString.equals(mSettingInfo.name)) {
            if (localPenTypeViewGroup.getChildCount() > 1) {
                penSelection(localPenTypeViewGroup.getChildAt(0));
            }
        }
    }

    /**
     * Has effect only when a beautify pen exists. The first enable reloads images and installs
     * listeners once; disabling also unchecks the option view.
     */
    public void setBeautifyOptionEnabled(boolean checked) {
        if (hasBeautifyPen()) {
            if (checked) {
                addBeautifyContainerSeekbarsLayout();
                if (mFirstTimeSetBeautify) {
                    mFirstTimeSetBeautify = false;
                    if (mImageLoader.mLoaded) {
                        mImageLoader.mLoaded = false;
                        mImageLoader.loadImage();
                    }
                    setListener();
                }
            }
            mSupportBeautifyPen = checked;
            if (!checked) {
                if (mSpenBeautifyOptionView != null) {
                    mSpenBeautifyOptionView.setChecked(false);
                }
            }
            if (isChinesePen(mSettingInfo.name) || isBeautifyPen(mSettingInfo.name)) {
                drawExpendImage(mSettingInfo.name);
            }
        }
    }

    @Deprecated
    public void setPresetSaveEnabled(boolean enable) {
        mEnablePresetSave = enable;
    }

    /**
     * A null listener is ignored and keeps the previous one; the same holds for the other setters
     * below.
     */
    public void setFavoritePenSettingClosedListener(FavoritePenSettingClosedListener listener) {
        if (listener != null) {
            mFavoritePenSettingClosedListener = listener;
        }
    }

    public void setPresetListener(PresetListener listener) {
        if (listener != null) {
            mPresetListener = listener;
        }
    }

    public void setActionListener(ActionListener listener) {
        if (listener != null) {
            mActionListener = listener;
        }
    }

    public void setSeekBarChangeListener(SeekBarChangeListener listener) {
        if (listener != null) {
            mSeekBarChangeListener = listener;
        }
    }

    public void setVisibilityChangedListener(ViewListener listener) {
        if (listener != null) {
            mVisibilityListener = listener;
        }
    }

    public void setPenSpuitVisibilityChangedListener(SpenPenSpuitViewListener listener) {
        if (listener != null) {
            mSpuitVisibilityListener = listener;
        }
    }


}
