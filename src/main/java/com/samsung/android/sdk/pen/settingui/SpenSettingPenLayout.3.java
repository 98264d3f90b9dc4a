package com.samsung.android.sdk.pen.settingui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.SpenSettingViewInterface;
import com.samsung.android.sdk.pen.SpenSettingViewPenInterface;
import com.samsung.android.sdk.pen.plugin.framework.SpenPluginManager;
import com.samsung.android.sdk.pen.util.SPenUtilImage;
import com.samsung.android.sdk.pen.util.SpenUtilImageLoader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@SuppressLint("ViewConstructor")
public class SpenSettingPenLayout extends RelativeLayout
{
    private static int BEAUTIFY_RESET_BUTTON_HEIGHT;
    private static int BODY_LAYOUT_HEIGHT;
    private static int BODY_LAYOUT_HEIGHT_BEAUTIFY_PEN;
    private static int BODY_LAYOUT_HEIGHT_BEAUTIFY_RAINBOW;
    private static int BODY_LAYOUT_HEIGHT_CHINESE;
    private static int BODY_LAYOUT_HEIGHT_MAGIC_PEN;
    private static int BODY_LAYOUT_HEIGHT_WITH_ALPHA;
    private static int COLOR_PALTTE_LAYOUT_HEIGHT;
    private static int EXIT_BUTTON_RIGHT_MARGIN;
    private static float  FOUNTAIN_MONTBLANC_PEN_SIZE_EF;
    private static float  FOUNTAIN_MONTBLANC_PEN_SIZE_STEP;
    private static int GRADATION_HEIGHT;
    private static float  OBLIQUE_MONTBLANC_PEN_SIZE_B;
    private static String mDefaultPath = "";
    private TextView mAddButton;
    private Button mBeautifyAdvanceResetButton;
    private View mBeautifyAdvanceSettingLayout;
    private RelativeLayout mBodyLayout;
    TextView mCancelButton;
    RelativeLayout mCanvasLayout;
    private TextView mCloseButton;
    private SpenColorGradationPopup mColorGradationPopup;
    SpenColorPalleteView mColorPaletteView;
    private View mColorPickerColorImage;
    private View mColorPickerCurrentColor;
    SpenColorPickerLayout mColorPickerSetting;
    private View mColorPickerSettingExitButton;
    private SPenSeekBarView mCursiveSeekbarView;
    SPenUtilImage mDrawableImg;
    private SPenSeekBarView mDummySeekbarView;
    private SpenUtilImageLoader mImageLoader;
    private SPenSeekBarView mModulationSeekbarView;
    SPenSeekBarView mPenAlphaSeekbarView;
    Context mPenContext;
    private List mPenDataList;
    private ArrayList mPenImages;
    private int mPenPluginCount;
    ArrayList<SpenPenPluginInfo> mPenPluginInfoList;
    SpenPenPreview mPenPreview;
    private View mPenSeekbarLayout;
    SPenSeekBarView mPenSizeSeekbarView;
    private ViewGroup mPenTypeHorizontalScrollView;
    private RelativeLayout mPenTypeLayout;
    private SpenPluginManager mPluginManager;
    private View mPreviewLayout;
    private SpenPenScrollView mScrollView;
    SpenSettingPenInfo mSettingInfo;
    private SpenPenBeautifyOptionView mSpenBeautifyOptionView;
    private SpenShowButtonBgObserver mSpenSettingObserver;
    private SPenSeekBarView mSustenanceSeekbarView;
    private RelativeLayout mTitleLayout;
    private ImageView totalBg;
    SpenSettingViewInterface mSettingViewInterface = null;
    SpenSettingViewPenInterface mSettingViewPenInterface = null;
    GestureDetector mGestureDetector = null;
    private boolean mEnablePresetSave = true;
    boolean mBgTransparent = false;
    ArrayList<View> mPenTypeView = new ArrayList<>();
    PresetListener mPresetListener = null;
    FavoritePenSettingClosedListener mFavoritePenSettingClosedListener = null;
    ActionListener mActionListener = null;
    SeekBarChangeListener mSeekBarChangeListener = null;
    private ViewListener mVisibilityListener = null;
    SpenColorPalleteView.OnColorChangedListener mOnColorPaletteChangeListener = new SpenColorPalleteView.OnColorChangedListener() {
        @Override
        public void colorChanged(int color, int index) {
        }
    };
    private SPenSeekBarView.SPenSeekBarChangeListner mPenAlphaChangeListner = new SPenSeekBarView.SPenSeekBarChangeListner() {
        @Override
        public void onProgressChanged(int progress) {
        }
    };
    private SPenSeekBarView.SPenSeekBarChangeListner mPenSizeChangeListner = new SPenSeekBarView.SPenSeekBarChangeListner() {
        @Override
        public void onProgressChanged(int progress) {
        }
    };
    private View.OnClickListener mCloseButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };
    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return false;
        }
    };
    private View.OnClickListener mAdvancedSettingButtonListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };
    private View.OnClickListener mPreSetAddButtonListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };
    private GestureDetector.OnGestureListener mGestureListener = new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    };
    private SpenPenBeautifyOptionView.BeautifyStyleButtonClickListener mBeautifyStyleButtonClickListener = new SpenPenBeautifyOptionView.BeautifyStyleButtonClickListener() {
        @Override
        public void onButtonClicked(int index) {
        }
    };
    private View.OnClickListener mBeautifyAdvanceResetButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };
    private SpenPenScrollView.scrollChangedListener mScrollViewListner = new SpenPenScrollView.scrollChangedListener() {
        @Override
        public void onScrollChanged(int l, int t) {
        }
    };
    ArrayList mPenImageStoreList = new ArrayList<>();

    public void close() {
        Log.d("SpenSettingPenLayout", "close");
        mBgTransparent = false;
        if(mEnablePresetSave){
            // Saving runs before any field is nulled, because savePreferences needs mSettingInfo,
            // mPenPluginInfoList and the plugin manager, which later steps release.
            savePreferences();
        }

        if (mDrawableImg == null) {
            // Without a drawable helper nothing else can be unbound, so teardown stops here; the
            // preferences are already saved, so a second call only repeats the save.
            return;
        }

        if (mPenPluginInfoList != null && mSettingInfo != null && mPluginManager != null) {
            // The loop is bounded by mPenPluginCount, not the list size, so the count must never
            // exceed the list length or get() throws.
            for (int i = 0; i < mPenPluginCount; i++) {
                // mSettingInfo.name is overwritten on each pass and ends holding the name of the
                // last plugin in the range.
                mSettingInfo.name = mPenPluginInfoList.get(i).getPenName();
                if (mPenPluginInfoList.get(i).getPenPluginObject() != null) {
                    // The bitmap is detached before the plugin is unloaded, so the plugin object
                    // no longer references it.
                    mPenPluginInfoList.get(i).getPenPluginObject().setBitmap(null);
                    mPluginManager.unloadPlugin(mPenPluginInfoList.get(i)
                            .getPenPluginObject());
                }
            }
        }
        if (mPenPluginInfoList != null) {
            for (SpenPenPluginInfo info : mPenPluginInfoList) {
                // Every info is closed, including ones whose plugin object was already null and so
                // was skipped by the unload loop above.
                info.close();
            }
            mPenPluginInfoList.clear();
            mPenPluginInfoList = null;
        }
        if (mPenDataList != null) {
            mPenDataList.clear();
            mPenDataList = null;
        }

        // unbindDrawables is called here without a null check, so mDrawableImg must accept a null
        // view, since mScrollView and the other views may never have been set.
        mDrawableImg.unbindDrawables(mScrollView);
        mScrollView = null;

        if (mPenPreview != null) {
            mPenPreview.close();
            mDrawableImg.unbindDrawables(mPenPreview);
            mPenPreview = null;
        }
        mDrawableImg.unbindDrawables(mPenTypeLayout);
        mPenTypeLayout = null;

        if (mColorPaletteView != null) {
            mColorPaletteView.close();
            mDrawableImg.unbindDrawables(mColorPaletteView);
            mColorPaletteView = null;
        }

        if(mPenSizeSeekbarView != null){
            mPenSizeSeekbarView.close();
            mDrawableImg.unbindDrawables(mPenSizeSeekbarView);
            mPenSizeSeekbarView = null;
        }

        if(mPenAlphaSeekbarView != null){
            mPenAlphaSeekbarView.close();
            mDrawableImg.unbindDrawables(mPenAlphaSeekbarView);
            mPenAlphaSeekbarView = null;
        }

        if(mCursiveSeekbarView != null){
            mCursiveSeekbarView.close();
            mDrawableImg.unbindDrawables(mCursiveSeekbarView);
            mCursiveSeekbarView = null;
        }

        if(mSustenanceSeekbarView != null){
            mSustenanceSeekbarView.close();
            mDrawableImg.unbindDrawables(mSustenanceSeekbarView);
            mSustenanceSeekbarView = null;
        }

        if(mDummySeekbarView != null){
            mDummySeekbarView.close();
            mDrawableImg.unbindDrawables(mDummySeekbarView);
            mDummySeekbarView = null;
        }

        if(mModulationSeekbarView != null) {
            mModulationSeekbarView.close();
            mDrawableImg.unbindDrawables(mModulationSeekbarView);
            mModulationSeekbarView = null;
        }

        mOnTouchListener = null;
        mPreSetAddButtonListner = null;
        mCloseButtonListener = null;
        mPenSizeChangeListner = null;
        mPenAlphaChangeListner = null;
        mAdvancedSettingButtonListner = null;
        mGestureDetector = null;
        mGestureListener = null;
        mBeautifyStyleButtonClickListener = null;
        mBeautifyAdvanceResetButtonListener = null;
        mOnColorPaletteChangeListener = null;
        mScrollViewListner = null;

        mDrawableImg.unbindDrawables(mCloseButton);
        mCloseButton = null;
        mDrawableImg.unbindDrawables(mCancelButton);
        mCancelButton = null;
        mDrawableImg.unbindDrawables(mAddButton);
        mAddButton = null;
        mDrawableImg.unbindDrawables(mPreviewLayout);
        mPreviewLayout = null;
        // mColorPaletteView was already closed and nulled above, so this second unbind receives
        // null.
        mDrawableImg.unbindDrawables(mColorPaletteView);
        mColorPaletteView = null;
        mDrawableImg.unbindDrawables(mPenSeekbarLayout);
        mPenSeekbarLayout = null;

        if (mSpenBeautifyOptionView != null) {
            mSpenBeautifyOptionView.close();
            mDrawableImg.unbindDrawables(mSpenBeautifyOptionView);
            mSpenBeautifyOptionView = null;
        }

        if (mPenImageStoreList != null) {
            for (int i = 0; i < mPenImageStoreList.size(); i++) {
                ((PenDrawable)mPenImageStoreList.get(i)).close();
            }
            mPenImageStoreList.clear();
            mPenImageStoreList = null;
        }
        if (mPenImages != null) {
            for (int i = 0; i < mPenImages.size(); i++) {
                // Every entry of mPenImages must be a View, or the cast throws.
                View view = (View) mPenImages.get(i);
                mDrawableImg.unbindDrawables(view);
            }
            mPenImages.clear();
            mPenImages = null;
        }

        mDrawableImg.unbindDrawables(mBeautifyAdvanceResetButton);
        mBeautifyAdvanceResetButton = null;
        mDrawableImg.unbindDrawables(mBeautifyAdvanceSettingLayout);
        mBeautifyAdvanceSettingLayout = null;
        mDrawableImg.unbindDrawables(mColorPickerColorImage);
        mColorPickerColorImage = null;
        mDrawableImg.unbindDrawables(mColorPickerCurrentColor);
        mColorPickerCurrentColor = null;
        mDrawableImg.unbindDrawables(mColorPickerSettingExitButton);
        mColorPickerSettingExitButton = null;

        mDrawableImg.unbindDrawables(mPenTypeHorizontalScrollView);
        mPenTypeHorizontalScrollView = null;

        mDrawableImg.unbindDrawables(mTitleLayout);
        mTitleLayout = null;
        mDrawableImg.unbindDrawables(totalBg);
        totalBg = null;

        mDrawableImg.unbindDrawables(mBodyLayout);
        mBodyLayout = null;

        // mColorPickerSetting is dereferenced without a null check, so close() throws if the color
        // picker was never set up.
        mColorPickerSetting.close();
        mDrawableImg.unbindDrawables(mColorPickerSetting);
        mColorPickerSetting = null;
        if (mPenTypeView != null) {
            mPenTypeView.clear();
            mPenTypeView = null;
        }
        // mDefaultPath is static, so nulling it affects every instance of this class, not just
        // this one.
        mDefaultPath = null;
        mGestureDetector = null;
        mPresetListener = null;
        mFavoritePenSettingClosedListener = null;
        mActionListener = null;
        mSeekBarChangeListener = null;
        mVisibilityListener = null;
        mSettingInfo = null;
        mPenContext = null;
        mCanvasLayout = null;
        mSettingViewInterface = null;
        mSettingViewPenInterface = null;

        mDrawableImg.unbindDrawables(this);
        mDrawableImg = null;

        // mImageLoader is also dereferenced without a null check.
        mImageLoader.close();
        mImageLoader = null;

        if (mSpenSettingObserver != null) {
            mSpenSettingObserver.close();
            mSpenSettingObserver = null;
        }

        if (mColorGradationPopup != null) {
            // The popup is released only while it is showing; a hidden popup keeps its reference
            // and is not closed.
            if (mColorGradationPopup.isShowing()) {
                mColorGradationPopup.dismiss();
                mColorGradationPopup.close();
                mColorGradationPopup = null;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void initView(String penName) {
        // All the size constants are read again on every init, so they follow the current
        // resources; the static ones are shared by all instances.
        isMontblancMode = false;
        TOTAL_LAYOUT_WIDTH = mLayoutUtil.getDimensionPixelSize("common_total_layout_width");
        TOTAL_LAYOUT_WIDTH_INTEGER = mLayoutUtil.getInteger("common_total_layout_width");

        TOTAL_LAYOUT_HEIGHT_NORMAL = mLayoutUtil.getDimensionPixelSize("pen_total_layout_height_normal");
        minHeightNormal = TOTAL_LAYOUT_HEIGHT_NORMAL;
        minHeight = minHeightNormal;
        mPenSharedPreferencesManager = new SpenSharedPreferencesManager(
                mPenContext, mPenPluginInfoList, mScale);
        mPenDataList = mPenSharedPreferencesManager.getPenDataList();
        // The list returned by the preferences manager is replaced at once by an empty list, so
        // mPenDataList always starts empty here.
        mPenDataList = new ArrayList();
        RIPPLE_EFFECT_OPACITY = mLayoutUtil.getInteger("common_ripple_effect_opacity");
        TOTAL_BG_MARGIN = mLayoutUtil.getInteger("pen_total_bg_margin");
        TITLE_LAYOUT_HEIGHT = mLayoutUtil.getDimensionPixelSize("pen_title_layout_height");
        PEN_TYPE_LAYOUT_HEIGHT = mLayoutUtil.getDimensionPixelSize("pen_pen_type_layout_height");
        PEN_TYPE_SCROLL_VIEW_SIDE_PADDING_INTEGER = (mLayoutUtil.getInteger("pen_pen_type_scroll_view_side_padding"));
        PEN_TYPE_SCROLL_VIEW_HEIGHT = mLayoutUtil.getDimensionPixelSize("pen_pen_type_scroll_view_height");
        PEN_TYPE_SCROLL_VIEW_SIDE_PADDING = mLayoutUtil.getDimensionPixelSize("pen_pen_type_scroll_view_side_padding");
        PEN_PREVIEW_LAYOUT_WIDTH = mLayoutUtil.getDimensionPixelSize("pen_pen_preview_layout_width");
        PEN_PREVIEW_LAYOUT_HEIGHT = mLayoutUtil.getDimensionPixelSize("pen_pen_preview_layout_height");
        PEN_PREVIEW_LAYOUT_MARGIN_BOTTOM = mLayoutUtil.getDimensionPixelSize("pen_pen_preview_layout_margin_bottom");
        PEN_ALPHA_PREVIEW_HEIGHT_DEFAULT = mLayoutUtil.getInteger("pen_pen_alpha_preview_height_default");
        PEN_ALPHA_PREVIEW_PROGRESS_DIVIDER = mLayoutUtil.getInteger("pen_pen_alpha_preview_progress_divider");
        BODY_LAYOUT_HEIGHT_BEAUTIFY_PEN = mLayoutUtil.getInteger("pen_body_layout_height_beatify");
        BODY_LAYOUT_HEIGHT_BEAUTIFY_RAINBOW = mLayoutUtil.getDimensionPixelSize("pen_body_layout_height_beatify_rainbow");
        BODY_LAYOUT_HEIGHT = mLayoutUtil.getInteger("pen_body_layout_height");
        // The body with the alpha seekbar is the plain body height plus one seekbar row, e.g. 300
        // + 60 = 360.
        BODY_LAYOUT_HEIGHT_WITH_ALPHA = BODY_LAYOUT_HEIGHT + mLayoutUtil.getInteger("pen_seekbar_layout_height");
        BODY_LAYOUT_HEIGHT_CHINESE = mLayoutUtil.getInteger("pen_body_layout_chinese");
        // The magic pen body has no color palette, so the palette height is taken off the alpha
        // layout height, e.g. 360 - 100 = 260.
        BODY_LAYOUT_HEIGHT_MAGIC_PEN = BODY_LAYOUT_HEIGHT_WITH_ALPHA - mLayoutUtil.getInteger("pen_color_palette_layout_height");
        GRADATION_HEIGHT = mLayoutUtil.getInteger("pen_gradation_height");
        COLOR_PALTTE_LAYOUT_HEIGHT = mLayoutUtil.getDimensionPixelSize("pen_color_palette_layout_height");
        BEAUTIFY_RESET_BUTTON_HEIGHT = mLayoutUtil.getDimensionPixelSize("pen_beutify_reset_button_height");
        SEEKBAR_LAYOUT_HEIGHT = mLayoutUtil.getDimensionPixelSize("pen_seekbar_layout_height");
        EXIT_BUTTON_RIGHT_MARGIN = mLayoutUtil.getInteger("pen_exit_button_right_margin");
        PEN_TYPE_BUTTON_WIDTH = mLayoutUtil.getDimensionPixelSize("pen_pen_type_button_width");
        PEN_BUTTON_WIDTH = mLayoutUtil.getInteger("pen_pen_button_width");
        PEN_BUTTON_UNSELECTED_HEIGHT = mLayoutUtil.getInteger("pen_pen_button_unselected_height");
        PEN_BUTTON_SELECTED_HEIGHT = mLayoutUtil.getDimensionPixelSize("pen_pen_button_selected_height");
        // This spreads seven pen buttons evenly across the width left after side padding, with six
        // gaps between them; e.g. (400 - 2*20 - 7*40) / 6.0 = 13.33.
        PEN_TYPE_BUTTON_LEFT_MARGIN =
                (float) ((mLayoutUtil.getInteger("common_total_layout_width") -
                        mLayoutUtil.getInteger("pen_pen_type_scroll_view_side_padding") * 2
                        - PEN_BUTTON_WIDTH * 7) / 6.0);
        OBLIQUE_MONTBLANC_PEN_SIZE_CAL = mLayoutUtil.getInteger("pen_montblanc_oblique_size_cal");
        OBLIQUE_MONTBLANC_PEN_SIZE_STEP = mLayoutUtil.getInteger("pen_montblanc_oblique_pen_size_step");
        OBLIQUE_MONTBLANC_PEN_SIZE_B = mLayoutUtil.getInteger("pen_montblanc_oblique_size_b");
        FOUNTAIN_MONTBLANC_PEN_SIZE_STEP = mLayoutUtil.getInteger("pen_montblanc_fountain_step");
        FOUNTAIN_MONTBLANC_PEN_SIZE_EF = mLayoutUtil.getInteger("pen_montblanc_fountain_ef");
        // totalLayout must run before the lookup below, because it is what gives
        // mPenTypeHorizontalScrollView its child row.
        totalLayout();

        localPenTypeViewGroup = ((RelativeLayout) mPenTypeHorizontalScrollView
                .getChildAt(0));
        for (int i = 0; i < localPenTypeViewGroup.getChildCount(); i++) {
            // Beautify pens are left out, so indexes into mPenTypeView count only the non-beautify
            // pen buttons.
            if (!isBeautifyPen((String)localPenTypeViewGroup.getChildAt(i).getTag())) {
                this.mPenTypeView.add(localPenTypeViewGroup.getChildAt(i));
            }
        }

        showBeautifySettingViews(false);

        ColorPickerSettingInit();

        isPenImageChanged = false;
        // setLayoutDirection exists only from API 17 on, hence the version guard; the panel is
        // forced to left-to-right even in right-to-left locales.
        if (mSdkVersion > 17) {
            this.setLayoutDirection(LAYOUT_DIRECTION_LTR);
        }

        // The panel starts hidden and stays hidden until it is shown explicitly.
        this.setVisibility(View.GONE);
    }

    /**
     *   - loadPreferences
     *   Restores the saved current pen and selects its pen type view.
     */
    public void loadPreferences() {
        // If any dependency is missing, nothing is restored and the current selection is left as
        // it is.
        if (mPenSharedPreferencesManager == null || mPenPluginManager == null
                || mPenTypeView == null || mSettingInfo == null) {
            return;
        }
        String currentPenName = mPenSharedPreferencesManager
                .getCurrentPenName();
        if (isBeautifyPen(currentPenName)) {
            if (!mSupportBeautifyPen) {
                // When beautify pens are not supported, a saved beautify pen falls back to the
                // fountain pen.
                currentPenName = "com.samsung.android.sdk.pen.pen.preload.FountainPen";
            }
        }

        int idx = getPenNameIndex(currentPenName);
        // If the saved pen is no longer in the list, its stored data is dropped and the first pen
        // is selected; the name is kept in mStartUpPreferencePenName.
        if (idx < 0) {
            mStartUpPreferencePenName = currentPenName;
            mPenSharedPreferencesManager
                    .removeCurrentPenData();
            idx = 0;
        }

        int magicPenIdx = getPenNameIndex("com.samsung.android.sdk.pen.pen.preload.MagicPen");
        // With a transparent background the magic pen cannot be chosen, so the first pen is used
        // in its place. If the magic pen is absent, magicPenIdx may be negative and never match.
        if (mBgTransparent && idx == magicPenIdx) {
            idx = 0;
        }
        if (!mBgTransparent && idx == magicPenIdx) {
            isMagicPenRemoved = false;
        }
        Log.i("SpenSettingPenLayout", "loadPreference: " + currentPenName + " - index: " + idx + "-" + magicPenIdx);
        // mPenTypeView must not be empty, because index 0 is used as the fallback.
        penSelection(mPenTypeView.get(idx));
        // The stored pen data is cleared once it has been applied, so a later load finds no
        // per-pen values until the next save.
        mPenSharedPreferencesManager.clearSharedPenData();
    }

    /**
     *  - savePreferences
     *  Stores the size and color of every loaded pen and the current pen name.
     */
    public void savePreferences() {
        if (mPenSharedPreferencesManager == null || mSettingInfo == null || mPenPluginInfoList == null || mPenPluginManager == null) {
            return;
        }

        ArrayList<SpenSettingPenInfo> penDataList = new ArrayList<SpenSettingPenInfo>();
        Iterator iterPluginInfo = mPenPluginInfoList.iterator();
        // Both the counter and the iterator bound the loop; they advance together, so it visits
        // each plugin once.
        for (int countIndex = 0; countIndex < mPenPluginInfoList.size() && iterPluginInfo.hasNext(); countIndex++) {
            SpenPenPluginInfo pluginInfo = (SpenPenPluginInfo)iterPluginInfo.next();
            // The beautify plugin is never saved.
            if (!"com.samsung.android.sdk.pen.pen.preload.Beautify".equals(pluginInfo.getPenName())) {
                if (pluginInfo.getPenPluginObject() == null) {
                    // A plugin that is not loaded yet is loaded on demand so its size and color
                    // can be read; if loading still leaves it null, that pen is skipped.
                    mPenPluginManager.loadPenPlugin(mPenContext, pluginInfo.getPenName());
                    if (pluginInfo.getPenPluginObject() == null) {
                        continue;
                    }
                }
                SpenSettingPenInfo penData = new SpenSettingPenInfo();
                penData.name = pluginInfo.getPenName();
                penData.size = pluginInfo.getPenPluginObject().getSize();
                penData.color = pluginInfo.getPenPluginObject().getColor();
                penDataList.add(penData);
            }
        }

        // This check always passes here, since a null mSettingInfo already returned at the top.
        if (mSettingInfo != null) {
            mPenSharedPreferencesManager.setPenDataList(penDataList);
            mPenSharedPreferencesManager.setCurrentPenName(mSettingInfo.name);
        }
    }
}
