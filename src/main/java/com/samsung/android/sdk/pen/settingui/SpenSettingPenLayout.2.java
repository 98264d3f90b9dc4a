package com.samsung.android.sdk.pen.settingui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.SpenSettingViewInterface;
import com.samsung.android.sdk.pen.SpenSettingViewPenInterface;
import com.samsung.android.sdk.pen.plugin.framework.SpenPluginManager;
import com.samsung.android.sdk.pen.util.SPenUtilImage;
import com.samsung.android.sdk.pen.util.SPenUtilText;
import com.samsung.android.sdk.pen.util.SpenUtilImageLoader;
import com.samsung.android.sdk.pen.util.SpenUtilLayout;
import java.util.ArrayList;
import java.util.Locale;

@SuppressLint("ViewConstructor")
public class SpenSettingPenLayout extends RelativeLayout {

    private static int RIPPLE_EFFECT_OPACITY;
    private static int TOTAL_LAYOUT_WIDTH;
    private static float mScale = 1.0f;
    private static final int mSdkVersion = Build.VERSION.SDK_INT;
    private static final String totalBgPath = SpenSettingPenLayout.mDefaultPath + "snote_popup_bg";
    private static final String indicatorPath = SpenSettingPenLayout.mDefaultPath + "snote_popup_bg_arrow";
    private static final String showDialogActionPath = SpenSettingPenLayout.mDefaultPath + "dialog_action_button";
    private static final String showDialogActionFavoritePath = SpenSettingPenLayout.mDefaultPath
            + "dialog_action_button_favorite";
    private DisplayMetrics localDisplayMetrics;
    Context mPenContext;
    SpenColorPickerLayout mColorPickerSetting;
    RelativeLayout mTotalLayout;
    private RelativeLayout mTitleLayout;
    private RelativeLayout mBodyLayout;
    private RelativeLayout mFavoriteTitleLayout;
    private ImageView totalBg;
    ImageView mIndicator;
    private TextView mTitleView;
    SPenUtilImage mDrawableImg;
    private SPenUtilText mStringUtil;
    private SpenUtilLayout mLayoutUtil;
    private SpenUtilImageLoader mImageLoader;
    private SpenPluginManager mPluginManager;
    SPenSeekBarView mPenAlphaSeekbarView;
    TextView mCancelButton;
    private TextView mAddButton;
    private TextView mCloseButton;
    private SpenShowButtonBgObserver mSpenSettingObserver;
    RelativeLayout mPenAlphaPreview;
    RelativeLayout mCanvasLayout;
    private SpenPenScrollView mScrollView;
    boolean mNeedRecalculateRotate = false;
    private boolean mIsFirstShown = true;
    SpenSettingViewInterface mSettingViewInterface = null;
    SpenSettingViewPenInterface mSettingViewPenInterface = null;
    SpenSettingPenInfo mSettingInfo;
    private SpenSettingPenInfo mTempSettingInfo;
    int mPenAlpha = 255;
    int mCanvasSize = 1440;
    boolean requestLayoutDisable = false;
    private boolean mEnablePresetSave = true;
    boolean mBgTransparent = false;
    int mTopMargin;
    int mLeftMargin;
    int mCurrentTopMargin = 0;
    ArrayList mPenTypeView = new ArrayList();
    int mPenNameIndex = 0;
    private ViewListener mVisibilityListener = null;
    int mViewMode = 0;
    private int mBodyLayoutHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    boolean mNeedCalculateMargin = true;
    boolean mIsRotated = false;
    private boolean isMagicPenRemoved = false;
    private int mParenTopMargin = 0;
    private int mParentLeftMargin = 0;
    int[] mOldLocation;
    Rect mMovableRect;
    Rect mOldMovableRect;
    ViewGroup.MarginLayoutParams mParentParams;
    ArrayList mPenPluginInfoList;
    int mCurrentBeautifyStyle = 0;
    int mCurrentBeautifyStyleF = -1;
    private boolean mSupportBeautifyPen = false;
    float mMinPensize = 0f;

    // Consumes touches on the background so they do not reach the canvas
    private final View.OnTouchListener mOnConsumedTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return true;
        }
    };

    // Consumes hovers on the background so they do not reach the canvas
    private final View.OnHoverListener mOnConsumedHoverListener = new View.OnHoverListener() {
        @Override
        public boolean onHover(View v, MotionEvent event) {
            return true;
        }
    };

    boolean mNeedRotateWhenSetPosition = true;
    final int[] mLastSetPosition = new int[2];
    boolean isFavoritePenMode = false;
    boolean isColorPickerTool = false;
    int mNumberOfPenExist = 7;

    View.OnLayoutChangeListener mLayoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                int oldRight, int oldBottom) {
            // Keep the popup inside the canvas when the canvas bounds change
            if (mMovableRect != null && getVisibility() == View.VISIBLE
                    && (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom)) {
                mMovableRect.set(getMovableRect());
                checkPosition();
            }
        }
    };

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        try {
            if (visibility == View.VISIBLE) {
                // Apply the pending beautify advanced setting to the current pen
                if (mCurrentBeautifyStyleF != -1) {
                    // The deferred beautify style is applied once when the popup becomes visible;
                    // resetting mCurrentBeautifyStyleF to -1 keeps it from being reapplied on the
                    // next show.
                    String arrayStr = getBeautifyAdvanceArrayDataToString(mCurrentBeautifyAdvanceSettingValues[mCurrentBeautifyStyle]);
                    ((SpenPenPluginInfo) mPenPluginInfoList.get(mPenNameIndex)).getPenPluginObject().setAdvancedSetting(arrayStr);
                    mSettingInfo.advancedSetting = arrayStr;
                    mCurrentBeautifyStyleF = -1;
                }
            }

            Log.d("SpenSettingPenLayout", "visibility change  view:  " + visibility);
            if (changedView == this && mVisibilityListener != null) {
                mVisibilityListener.onVisibilityChanged(visibility);
            }


            if (!isMagicPenRemoved) {
                for (int i = 0; i < mPenTypeView.size(); i++) {
                    // Id 1006 is the pen-type view that switches the layout into magic pen mode
                    // and shows the alpha preview.
                    if (((View) mPenTypeView.get(i)).isSelected() && ((View) mPenTypeView.get(i)).getId() == 1006) {
                        setMagicPenMode(99999);
                        mPenAlphaPreview.setVisibility(View.VISIBLE);
                    }
                }
            }
            if (changedView == this && visibility == View.VISIBLE) {
                if (mPenAlphaSeekbarView != null && mSettingInfo.name.equals("com.samsung.android.sdk.pen.pen.preload.MagicPen")) {
                    mPenAlphaSeekbarView.setAlpha(mPenAlpha);
                }
                int[] curPos = new int[2];
                this.getLocationOnScreen(curPos);

                // The parent's margins are captured only on the first show, before any
                // repositioning changes them.
                if (mIsFirstShown) {
                    mParentParams = (ViewGroup.MarginLayoutParams) ((View) this.getParent()).getLayoutParams();
                    mParentLeftMargin = mParentParams.leftMargin;
                    mParenTopMargin = mParentParams.topMargin;
                    Log.d("SpenSettingPenLayout", "parent margin left: " + mParentLeftMargin + ", top: " + mParenTopMargin);
                    mIsFirstShown = false;
                }

                // Set after a rotation while hidden: rebuild the movable area and either rotate
                // the old position or reapply the last explicit setPosition, then record the new
                // area as the baseline.
                if (mNeedRecalculateRotate) {
                    mMovableRect.set(getMovableRect());
                    if (mNeedRotateWhenSetPosition) {
                        rotatePosition();
                    } else {
                        setPosition(mLastSetPosition[0], mLastSetPosition[1]);
                    }
                    mOldMovableRect.set(getMovableRect());
                    mNeedRecalculateRotate = false;
                } else {
                    // Margins from the canvas origin are measured once, from where the popup first
                    // appears, and later bound the top-left of the movable area.
                    if (mNeedCalculateMargin) {
                        int[] topLeftPos = new int[2];
                        mCanvasLayout.getLocationOnScreen(topLeftPos);
                        mLeftMargin = curPos[0] - topLeftPos[0];
                        mTopMargin = curPos[1] - topLeftPos[1];

                        final int[] rootViewPos = new int[2];
                        this.getRootView().getLocationOnScreen(rootViewPos);
                        mNeedCalculateMargin = false;
                    }
                    mMovableRect.set(getMovableRect());
                    Rect currentRect = new Rect(curPos[0], curPos[1],
                            curPos[0] + getWidth(), curPos[1] + getHeight());
                    // The popup is moved back only when part of it lies outside the movable area.
                    if (!mMovableRect.contains(currentRect)) {
                        checkPosition();
                    }
                }

                mIsRotated = false;
                Log.d("SpenSettingPenLayout", "onVisi-Change: mCurrentTopMargin" + mCurrentTopMargin);
            } else {
                // When hidden, the next show uses rotation-based placement unless setPosition
                // changes that.
                mNeedRotateWhenSetPosition = true;
                mNeedRecalculateRotate = false;
            }

            // Leaving favorite mode by hiding restores the pen name, color, size and curve setting
            // saved in mTempSettingInfo.
            if (changedView == this && visibility != View.VISIBLE && isFavoritePenMode && !isColorPickerTool && mSettingInfo != null && mTempSettingInfo != null) {
                mSettingInfo.name = mTempSettingInfo.name;
                mSettingInfo.color = mTempSettingInfo.color;
                mSettingInfo.size = mTempSettingInfo.size;
                mSettingInfo.isCurvable = mTempSettingInfo.isCurvable;
                setInfo(mSettingInfo);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }


        super.onVisibilityChanged(changedView, visibility);
    }

    private Rect mTempMovableRect;

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        Log.d("SpenSettingPenLayout", "onConfig pen " + getVisibility());
        try {
            if (mNeedCalculateMargin && mCanvasLayout != null) {
                mCurrentTopMargin = 0;
            }


            // A snapshot of the old movable area lets it be put back if the area has not moved
            // yet.
            mTempMovableRect.set(mOldMovableRect.left, mOldMovableRect.top,
                    mOldMovableRect.right, mOldMovableRect.bottom);
            if (getVisibility() == View.VISIBLE) {
                // An unchanged movable area means the layout has not been updated for the new
                // configuration, so the old area is kept; otherwise the current screen position is
                // saved for the later rotation.
                if (mOldMovableRect.left == mMovableRect.left && mOldMovableRect.top == mMovableRect.top && mOldMovableRect.right == mMovableRect.right && mOldMovableRect.bottom == mMovableRect.bottom) {
                    mOldMovableRect.set(mTempMovableRect.left, mTempMovableRect.top, mTempMovableRect.right, mTempMovableRect.bottom);
                    Log.d("SpenSettingPenLayout", "resote old moveable rect");
                } else {
                    this.getLocationOnScreen(mOldLocation);
                }
            } else if (!mIsFirstShown) {
                // Toggle recalculation so a hidden popup is repositioned when it is shown after rotation
                mNeedRecalculateRotate = !mNeedRecalculateRotate;
                if (mOldMovableRect.left == mMovableRect.left && mOldMovableRect.top == mMovableRect.top && mOldMovableRect.right == mMovableRect.right && mOldMovableRect.bottom == mMovableRect.bottom) {
                    mOldMovableRect.set(mTempMovableRect.left, mTempMovableRect.top, mTempMovableRect.right, mTempMovableRect.bottom);
                    Log.d("SpenSettingPenLayout", "resote old moveable rect");
                } else {
                    this.getLocationOnScreen(mOldLocation);
                }
            }

            // Marks that a configuration change happened, until the next time the popup is shown.
            mIsRotated = true;

            if (mColorPickerSetting != null) {
                mColorPickerSetting.setRotation();
            }

            super.onConfigurationChanged(newConfig);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }


    @Deprecated
    public SpenSettingPenLayout(Context pContext, String iconPath, RelativeLayout canvasLayout, float scale) {
        super(pContext);
        construct(pContext, iconPath, canvasLayout);
    }

    public SpenSettingPenLayout(Context pContext, String iconPath, RelativeLayout canvasLayout) {
        super(pContext);
        construct(pContext, iconPath, canvasLayout);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Converts a slider position into an absolute pen size and applies it to the selected pen
     * plugin. mPenNameIndex must be a valid index into mPenPluginInfoList.
     */
    final void updateCanvasSettingView(int current) {
        if (mSettingViewInterface == null || localDisplayMetrics == null) {
            mCanvasSize = 1440;
        } else {
            // The canvas size is the shorter screen edge, so the computed pen size is the same in
            // portrait and landscape.
            if (localDisplayMetrics.widthPixels < localDisplayMetrics.heightPixels) {
                mCanvasSize = localDisplayMetrics.widthPixels;
            } else {
                mCanvasSize = localDisplayMetrics.heightPixels;
            }

            // A zero edge, and the two listed edge values, fall back to 1440 so the size formula
            // keeps a nonzero, fixed scale.
            if (mCanvasSize == 0 || mCanvasSize == 1520 || mCanvasSize == 1532) {
                mCanvasSize = 1440;
            }
        }

        // Size is the slider step in tenths plus mMinPensize, scaled from a 360-wide reference to
        // the canvas edge; e.g. current 50, min 0, canvas 1440 gives (5 + 0) * 1440 / 360 = 20.
        mSettingInfo.size = ((current / 10f) + mMinPensize) * mCanvasSize / 360.0f;
        ((SpenPenPluginInfo) mPenPluginInfoList.get(mPenNameIndex)).getPenPluginObject().setSize(mSettingInfo.size);
        // View mode 12 updates only the local pen info and plugin and does not push the info back
        // through the pen interface.
        if (mSettingViewPenInterface != null && mViewMode != 12) {
            mSettingViewPenInterface.setPenSettingInfo(mSettingInfo);
        }
    }

    /**
     * Returns true only when the tapped view is a favorite-add slot; otherwise it selects the pen
     * and plays the click sound.
     */
    final boolean penTypePerformClick(View view) {
        int selectedIndex;
        boolean isFavoriteAddView = false;

        selectedIndex = getPenNameIndex(view.getTag().toString());

        Log.d("SpenSettingPenLayout", "selected Index: " + selectedIndex);
        // The tag lookup may return an index outside the pen row; clamp it into 0..size-1 before
        // use.
        if (selectedIndex < 0) {
            selectedIndex = 0;
        } else if (selectedIndex > mPenTypeView.size() - 1) {
            selectedIndex = mPenTypeView.size() - 1;
        }

        // Indices at or past mNumberOfPenExist are the favorite "add" slots rather than real pens,
        // so nothing is selected and the caller is told via the return value.
        if (selectedIndex >= mNumberOfPenExist) {
            isFavoriteAddView = true;

        } else {
            penSelectIndex(selectedIndex);
            playSoundEffect(SoundEffectConstants.CLICK);
        }

        return isFavoriteAddView;
    }

    /**
     * Shared setup for both constructors. The canvas layout must not be null, because a listener
     * is registered on it here. The helpers and the plugin list are created before initView, which
     * uses them. The rects are allocated last, so they are still null if an earlier step throws.
     */
    private void construct(Context pContext, String iconPath, RelativeLayout canvasLayout) {
        Log.d("SpenSettingPenLayout", "construct");
        requestLayoutDisable = false;
        mEnablePresetSave = true;
        mBgTransparent = false;
        mDrawableImg = new SPenUtilImage(pContext, iconPath, mScale);
        this.mStringUtil = new SPenUtilText(pContext);
        this.mLayoutUtil = new SpenUtilLayout(pContext);
        this.mImageLoader = new SpenUtilImageLoader(this.mDrawableImg);
        this.mSpenSettingObserver = new SpenShowButtonBgObserver(pContext, this.mDrawableImg);
        this.mPenContext = pContext;
        this.mCanvasLayout = canvasLayout;
        this.mCanvasLayout.addOnLayoutChangeListener(mLayoutChangeListener);
        this.mBodyLayoutHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        mPluginManager = SpenPluginManager.getInstance(this.mPenContext);
        if (mPluginManager != null) {
            // Pen plugins are loaded only when a plugin manager is available; otherwise
            // mPenPluginInfoList stays unset.
            initPenPlugin(this.mPenContext);
        }
        this.localDisplayMetrics = this.mPenContext.getResources().getDisplayMetrics();
        mSupportBeautifyPen = false;
        mSettingInfo = new SpenSettingPenInfo();
        mTempSettingInfo = new SpenSettingPenInfo();
        initView(iconPath);
        setListener();
        mMovableRect = new Rect();
        mOldMovableRect = new Rect();
        mOldLocation = new int[2];
        mTempMovableRect = new Rect();

        Log.d("SpenSettingPenLayout", "language: " + Locale.getDefault().getLanguage() + "&" + Locale.getDefault().getCountry());
    }

    /**
     * The child indices used here and in the title, favorite and body setup follow the order of
     * views in setting_pen_layout_v40: 0 background, 1 title, 2 favorite title, 3 body.
     */
    private void totalLayout() {
        this.setLayoutParams(new RelativeLayout.LayoutParams(TOTAL_LAYOUT_WIDTH, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.mTotalLayout = (RelativeLayout) this.mLayoutUtil.getLayout("setting_pen_layout_v40");
        this.totalBg = (ImageView) this.mTotalLayout.getChildAt(0);
        this.mImageLoader.addViewSetBackgroundImageLoad(this.totalBg, totalBgPath);
        // The background consumes touch and hover so that input over the popup does not reach the
        // canvas below.
        this.totalBg.setOnTouchListener(mOnConsumedTouchListener);
        this.totalBg.setOnHoverListener(mOnConsumedHoverListener);
        titleLayout();
        favoriteTitleLayout();
        bodyLayout();
        this.addView(mTotalLayout);
    }

    private void titleLayout() {
        mTitleLayout = (RelativeLayout) mTotalLayout.getChildAt(1);

        mIndicator = (ImageView) mTitleLayout.getChildAt(0);
        mIndicator.setImageDrawable(
                mDrawableImg.setDrawableImg(
                        indicatorPath,
                        mLayoutUtil.getInteger("pen_indicator_width"),
                        mLayoutUtil.getInteger("pen_indicator_height")));

        mTitleView = (TextView) mTitleLayout.getChildAt(1);
        mTitleView.setText(mStringUtil.setString("pen_string_pen_settings"));

        try {
            String FontPath = mStringUtil.getFontPathFlipFont(this.mPenContext, 1); // get flipFont path
            // Only the last path segment is compared with the font names; a path with no '/' is
            // compared whole.
            String[] splitFontPath = FontPath.split("/");
            if (splitFontPath != null && (splitFontPath.length - 1) > 0) {
                FontPath = splitFontPath[splitFontPath.length - 1];
            }
            if ("monotype".equalsIgnoreCase(FontPath) || "default".equalsIgnoreCase(FontPath) || "".equals(FontPath)) {
                mTitleView.setTypeface(Typeface.createFromFile("/system/fonts/Roboto-Medium.ttf"));
            } else {
                mTitleView.setTypeface(Typeface.DEFAULT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (NoSuchMethodError e) {
            e.printStackTrace();
        }

        mTitleView.setContentDescription(mStringUtil.setString("pen_string_pen_settings"));

        mCloseButton = (TextView) ((RelativeLayout) mTitleLayout.getChildAt(3)).getChildAt(0);
        mCloseButton.setText(mStringUtil.setString("pen_string_close").toUpperCase());
        mCloseButton.setContentDescription(mStringUtil.setString("pen_string_close")
                + " " + mStringUtil.setString("pen_string_popup") + "," + mStringUtil.setString("pen_string_button"));


        findMinValue(mTitleView, mCloseButton, SpenSettingPenLayout.TOTAL_LAYOUT_WIDTH);

        // Ripple button backgrounds are added only above API level 19.
        if (mSdkVersion > 19) {
            mSpenSettingObserver.addButtonBackground(mCloseButton, showDialogActionPath,
                    Color.BLACK, Color.argb(RIPPLE_EFFECT_OPACITY, 0, 0, 0));
        }

        Configuration configuration = getResources().getConfiguration();
        // getLayoutDirection exists only from JELLY_BEAN_MR1; in RTL layouts the close button is
        // pinned to the end edge.
        if (mSdkVersion >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (configuration.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                LayoutParams rlp = (LayoutParams) mCloseButton.getLayoutParams();
                rlp.addRule(RelativeLayout.ALIGN_PARENT_END);
                mCloseButton.setLayoutParams(rlp);
                mTitleLayout.setLayoutDirection(LAYOUT_DIRECTION_RTL);
            }

        }
    }

    private void favoriteTitleLayout() {
        mFavoriteTitleLayout = (RelativeLayout) mTotalLayout.getChildAt(2);

        mCancelButton = (TextView) mFavoriteTitleLayout.getChildAt(0);
        mCancelButton.setText(mStringUtil.setString("pen_string_cancel").toUpperCase());
        mCancelButton.setContentDescription(mStringUtil.setString("pen_string_cancel"));

        mAddButton = (TextView) mFavoriteTitleLayout.getChildAt(1);
        mAddButton.setText(mStringUtil.setString("pen_string_add").toUpperCase());
        mAddButton.setContentDescription(mStringUtil.setString("pen_string_add"));

        if (mSdkVersion > 19) {
            mSpenSettingObserver.addButtonBackground(mCancelButton, showDialogActionFavoritePath,
                    Color.BLACK, Color.argb(RIPPLE_EFFECT_OPACITY, 0, 0, 0));
            mSpenSettingObserver.addButtonBackground(mAddButton, showDialogActionFavoritePath,
                    Color.BLACK, Color.argb(RIPPLE_EFFECT_OPACITY, 0, 0, 0));
        }
    }

    private void bodyLayout() {
        mBodyLayout = (RelativeLayout) mTotalLayout.getChildAt(3);
        penLayout();
        mBodyLayout.addView(mScrollView);
    }

    /**
     * The movable area starts at the canvas origin offset by the measured margins and ends at the
     * canvas's far edges. It is an empty rect when there is no canvas.
     */
    final Rect getMovableRect() {
        int[] loc = new int[2];
        Rect rect = new Rect();

        if (this.mCanvasLayout != null) {
            this.mCanvasLayout.getLocationOnScreen(loc);
            rect.left = loc[0] + mLeftMargin;
            rect.top = loc[1] + mTopMargin;
            rect.right = loc[0] + this.mCanvasLayout.getWidth();
            rect.bottom = loc[1] + this.mCanvasLayout.getHeight();
        }

        return rect;
    }
}
