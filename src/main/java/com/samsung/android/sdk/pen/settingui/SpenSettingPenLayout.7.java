package com.samsung.android.sdk.pen.settingui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build.VERSION_CODES;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.SpenSettingViewInterface;
import com.samsung.android.sdk.pen.SpenSettingViewPenInterface;
import com.samsung.android.sdk.pen.util.SPenUtilImage;
import com.samsung.android.sdk.pen.util.SPenUtilText;
import com.samsung.android.sdk.pen.util.SpenUtilLayout;
import java.util.ArrayList;

@SuppressLint("ViewConstructor")
public class SpenSettingPenLayout extends RelativeLayout {
    private static int BODY_LAYOUT_HEIGHT;
    private static int BODY_LAYOUT_HEIGHT_BEAUTIFY_PEN;
    private static int BODY_LAYOUT_HEIGHT_CHINESE;
    private static int BODY_LAYOUT_HEIGHT_WITH_ALPHA;
    private static int COLOR_PALTTE_LAYOUT_HEIGHT;
    private static int GRADATION_HEIGHT;
    private static int SEEKBAR_LAYOUT_HEIGHT;
    private static int TOTAL_BG_MARGIN;
    private static int TOTAL_LAYOUT_HEIGHT_NORMAL;
    private static int TOTAL_LAYOUT_WIDTH;
    private static int minHeightNormal = 0;
    private RelativeLayout mBodyLayout;
    RelativeLayout mCanvasLayout;
    private TextView mCloseButton;
    SpenColorPalleteView mColorPaletteView;
    SpenColorPickerLayout mColorPickerSetting;
    SPenUtilImage mDrawableImg;
    private RelativeLayout mFavoriteTitleLayout;
    private SpenUtilLayout mLayoutUtil;
    ArrayList mMonblancStyleBtnViews;
    private View mMonblancStyleBtnsLayout;
    Rect mMovableRect;
    ViewGroup.MarginLayoutParams mParentParams;
    RelativeLayout mPenAlphaPreview;
    SPenSeekBarView mPenAlphaSeekbarView;
    Context mPenContext;
    ArrayList mPenPluginInfoList;
    SpenPenPluginManager mPenPluginManager;
    private View mPenSeekbarLayout;
    SPenSeekBarView mPenSizeSeekbarView;
    private RelativeLayout mPenTypeLayout;
    int mPreCanvasFingerAction;
    int mPreCanvasMouseAction;
    int mPreCanvasPenAction;
    private View mPreviewLayout;
    private SpenPenScrollView mScrollView;
    SpenSettingPenInfo mSettingInfo;
    private SpenPenBeautifyOptionView mSpenBeautifyOptionView;
    private SPenUtilText mStringUtil;
    private SpenSettingPenInfo mTempSettingInfo;
    private RelativeLayout mTitleLayout;
    private TextView mTitleView;
    RelativeLayout mTotalLayout;
    private boolean mIsFirstShown = true;
    SpenSettingViewInterface mSettingViewInterface = null;
    SpenSettingViewPenInterface mSettingViewPenInterface = null;
    int mPenAlpha = 255;
    boolean requestLayoutDisable = false;
    int mCurrentLeftMargin = 0;
    int mCurrentTopMargin = 0;
    ArrayList mPenTypeView = new ArrayList<>();
    SpenPenSpuitViewListener mSpuitVisibilityListener = null;
    int mViewMode = 0;  // 0: normal pen view, 12: favorite pen view
    private int mBodyLayoutHeight = -2;
    private int mWindowHeight = 0;
    private int minHeight = 0;
    boolean isMagicPenEnable = false;
    private int mParenTopMargin = 0;
    private int mParentLeftMargin = 0;
    private boolean mSupportBeautifyPen = false;
    boolean isFavoritePenMode = false;
    boolean isColorPickerTool = false;
    private boolean isMontblancMode = false;

    /**
     * Shows or hides the size, alpha, beautify and Montblanc controls to suit the named pen, then
     * sets the expand bar height. This returns without changes if the plugin manager or list is
     * null, the pen is unknown (-1), or the plugin cannot be loaded.
     */
    final void drawExpendImage(String penName) {
        if (mPenPluginManager != null && mPenPluginInfoList != null) {
            int penPluginIndex = mPenPluginManager.getPenPluginIndexByPenName(penName);
            if (penPluginIndex != -1) {
                // load the plugin on demand
                if (((SpenPenPluginInfo) mPenPluginInfoList.get(penPluginIndex)).getPenPluginObject() == null) {
                    // This loads by mSettingInfo.name rather than penName, so the plugin is looked
                    // up again afterwards to check whether the load filled it.
                    mPenPluginManager.loadPenPlugin(mPenContext, mSettingInfo.name);
                    if (((SpenPenPluginInfo) mPenPluginInfoList.get(penPluginIndex)).getPenPluginObject() == null) {
                        return;
                    }
                }
                setColorSelectorViewForBeautifyPen();
                mMonblancStyleBtnsLayout.setVisibility(View.GONE);
                mPenSizeSeekbarView.setVisibility(View.VISIBLE);
                if (((SpenPenPluginInfo) mPenPluginInfoList.get(penPluginIndex)).getPenName()
                        .equals("com.samsung.android.sdk.pen.pen.preload.MagicPen")) {
                    mPenAlphaPreview.setVisibility(View.VISIBLE);
                    // 99999 is passed through unchanged to setMagicPenMode.
                    setMagicPenMode(99999);
                    mPenAlphaSeekbarView.setAlpha(mPenAlpha);
                } else {
                    mPenAlphaPreview.setVisibility(View.GONE);
                    isMagicPenEnable = false;
                    mPenAlphaSeekbarView.setAlpha(255);
                    mColorPaletteView.setVisibility(View.VISIBLE);
                }

                // This takes the non-beautify path unless the pen is a beautify or Chinese pen and
                // beautify is both supported and available. Java's && binds tighter than ||, so
                // the first two tests group together.
                if (!isBeautifyPen(mSettingInfo.name) && !isChinesePen(mSettingInfo.name) || !mSupportBeautifyPen
                        || !hasBeautifyPen()) {
                    // pen supports alpha
                    if (((SpenPenPluginInfo) mPenPluginInfoList.get(penPluginIndex)).getPenPluginObject()
                            .getPenAttribute(1)) {
                        if (mPenAlphaSeekbarView.getVisibility() == View.VISIBLE) {
                            if (mSpenBeautifyOptionView.getVisibility() == View.VISIBLE) {
                                showBeautifyEnableLayout(false);
                                showBeautifySettingViews(false);
                            }
                            setExpandBarPosition(mBodyLayoutHeight);
                        } else {
                            mPenAlphaSeekbarView.setVisibility(View.VISIBLE);
                            if (mSpenBeautifyOptionView.getVisibility() == View.VISIBLE) {
                                showBeautifyEnableLayout(false);
                                showBeautifySettingViews(false);
                            }
                            // A height of zero or less means nothing has been measured yet, so the
                            // density-scaled default for the alpha layout is used.
                            if (mBodyLayoutHeight <= 0) {
                                setExpandBarPosition(mDrawableImg.getIntValueAppliedDensity(BODY_LAYOUT_HEIGHT_WITH_ALPHA));
                            } else if (mBodyLayoutHeight >= mDrawableImg.getIntValueAppliedDensity(BODY_LAYOUT_HEIGHT)) {
                                // There is room to grow the body by one seekbar row only if the
                                // window is taller than the current body plus that row.
                                if (mWindowHeight > mBodyLayoutHeight + SEEKBAR_LAYOUT_HEIGHT) {
                                    setExpandBarPosition(mBodyLayoutHeight + SEEKBAR_LAYOUT_HEIGHT);
                                }
                                // This call follows the conditional one and always runs in this
                                // branch, so 1500 is the height that takes effect here.
                                setExpandBarPosition(1500);
                            }
                        }
                    } else if (isMontblancMode) {
                        if (mSettingInfo.name.equals("com.samsung.android.sdk.pen.pen.preload.MontblancFountainPen")) {
                            mPenSizeSeekbarView.setVisibility(View.GONE);
                            mMonblancStyleBtnsLayout.setVisibility(View.VISIBLE);
                        } else if (mSettingInfo.name.equals("com.samsung.android.sdk.pen.pen.preload.MontblancCalligraphyPen")) {
                            mPenSizeSeekbarView.setVisibility(View.GONE);
                            mMonblancStyleBtnsLayout.setVisibility(View.VISIBLE);
                        }
                        // Button labels are set by index, so mMonblancStyleBtnViews must stay in
                        // display order.
                        for (int i = 0; i < mMonblancStyleBtnViews.size(); i++) {
                            setText((Button) mMonblancStyleBtnViews.get(i), i);
                        }
                        if (mPenAlphaSeekbarView.getVisibility() == View.GONE
                                && mSpenBeautifyOptionView.getVisibility() == View.GONE) {
                            showBeautifyEnableLayout(false);
                            showBeautifySettingViews(false);
                            mPenAlphaSeekbarView.setVisibility(View.GONE);
                            setExpandBarPosition(mBodyLayoutHeight);
                        } else {
                            mPenAlphaSeekbarView.setVisibility(View.GONE);
                            showBeautifyEnableLayout(false);
                            showBeautifySettingViews(false);
                            if (mBodyLayoutHeight <= 0) {
                                setExpandBarPosition(TOTAL_LAYOUT_HEIGHT_NORMAL);
                            } else {
                                setExpandBarPosition(mBodyLayoutHeight);
                            }
                        }
                    } else if (mPenAlphaSeekbarView.getVisibility() == View.GONE
                            && mSpenBeautifyOptionView.getVisibility() == View.GONE) {
                        showBeautifyEnableLayout(false);
                        showBeautifySettingViews(false);
                        mPenAlphaSeekbarView.setVisibility(View.GONE);
                        setExpandBarPosition(mBodyLayoutHeight);
                    } else {
                        mPenAlphaSeekbarView.setVisibility(View.GONE);
                        showBeautifyEnableLayout(false);
                        showBeautifySettingViews(false);
                        if (mBodyLayoutHeight <= 0) {
                            setExpandBarPosition(TOTAL_LAYOUT_HEIGHT_NORMAL);
                        } else {
                            setExpandBarPosition(mBodyLayoutHeight);
                        }
                    }
                } else {
                    boolean beautifyPen = isBeautifyPen(mSettingInfo.name);
                    if (mSpenBeautifyOptionView.isSwitchChecked() != beautifyPen) {
                        mSpenBeautifyOptionView.setChecked(beautifyPen);
                    }
                    showBeautifySettingViews(beautifyPen);
                    if (beautifyPen) {
                        updateBeautifyStyleBtnFromString(mSettingInfo.advancedSetting);
                        updateBeautifySeekBarsFromString(mSettingInfo.advancedSetting);
                    }
                    if (mPenAlphaSeekbarView.getVisibility() == View.VISIBLE) {
                        mPenAlphaSeekbarView.setVisibility(View.GONE);
                    }
                    // Heights for the beautify and Chinese pens exclude the gradation strip; the
                    // subtraction is done before density scaling.
                    if (beautifyPen) {
                        setExpandBarPosition(mDrawableImg.getIntValueAppliedDensity(BODY_LAYOUT_HEIGHT_BEAUTIFY_PEN
                                - GRADATION_HEIGHT));
                    } else {
                        setExpandBarPosition(mDrawableImg.getIntValueAppliedDensity(BODY_LAYOUT_HEIGHT_CHINESE
                                - GRADATION_HEIGHT));
                    }
                }
            }
        }
    }

    public int getViewMode() {
        return this.mViewMode;
    }

    @TargetApi(VERSION_CODES.JELLY_BEAN)
    public void setViewMode(int viewMode) {
        Log.d("SpenSettingPenLayout", "setViewMode: " + viewMode);

        // use alphaAnimation
        mTotalLayout.setAlpha(0);
        // View뷰를 0~1.0까지 알파효과를 주며 나타나게해줌
        mTotalLayout.animate()
                .alpha(1.0f)
                .setDuration(150)
                .setListener(null);

        // On the very first show the parent margins are left as they are, since no saved margins
        // apply yet.
        if (!mIsFirstShown) {
            // Favorite mode places this view relative to the canvas, so the parent is pinned to
            // the top-left corner first.
            if (viewMode == 12) {    // favorite pen mode

                // Show FavoritePen View
                // set position info for ParentView
                mParentParams = (ViewGroup.MarginLayoutParams) ((ViewGroup) getParent()).getLayoutParams();
                mParentParams.leftMargin = 0;
                mParentParams.topMargin = 0;
                ((ViewGroup) getParent()).setLayoutParams(mParentParams);

            }

            // Leaving favorite mode puts back the parent margins and recomputes the movable area,
            // because favorite mode pinned the parent to 0,0.
            if (mViewMode == 12 && viewMode != 12) {    // close favorite pen mode

                // Show SpenPenView
                // reset position info for ParentView
                mParentParams = (ViewGroup.MarginLayoutParams) ((ViewGroup) getParent()).getLayoutParams();
                mParentParams.leftMargin = mParentLeftMargin;
                mParentParams.topMargin = mParenTopMargin;
                ((ViewGroup) getParent()).setLayoutParams(mParentParams);
                mMovableRect.set(getMovableRect());

            }
        }
        mViewMode = viewMode;
        // Layout requests are forced on while the view is rebuilt below, and the caller's setting
        // is put back afterwards, so the visibility and size changes in between are laid out.
        boolean prevLayoutState = requestLayoutDisable;
        requestLayoutDisable = false;

        // show default view in case color picker is showing (handler and spuit view visibility)
        if (mColorPickerSetting.mSpuitSettings.isShown()) {
            isColorPickerTool = false;
            mColorPickerSetting.hide();
            if (mSettingViewInterface != null) {
                mSettingViewInterface.setToolTypeAction(2, mPreCanvasPenAction);
                mSettingViewInterface.setToolTypeAction(1, mPreCanvasFingerAction);
                mSettingViewInterface.setToolTypeAction(3, mPreCanvasMouseAction);
            }
            if (mSpuitVisibilityListener != null) {
                mSpuitVisibilityListener.onVisibilityChanged(GONE);
            }
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                mLayoutUtil.getDimensionPixelSize("pen_color_palette_layout_height"));
        mColorPaletteView.setLayoutParams(params);
        mScrollView.setScrollingEnabled(true);

        mTitleView.setText(mStringUtil.setString("pen_string_pen_settings"));

        findMinValue(mTitleView, mCloseButton, TOTAL_LAYOUT_WIDTH);
        ViewGroup.MarginLayoutParams params_total = (ViewGroup.MarginLayoutParams) getLayoutParams();

        // Mode 0 and any unknown mode take the same normal-view path. Unknown values are turned
        // into 0.
        switch (mViewMode) {
            case 0:
                params_total.leftMargin = mCurrentLeftMargin;
                params_total.topMargin = mCurrentTopMargin;

                setLayoutParams(params_total);
                mTitleLayout.setVisibility(View.VISIBLE);
                mFavoriteTitleLayout.setVisibility(View.GONE);
                mBodyLayout.setVisibility(View.VISIBLE);
                mPreviewLayout.setVisibility(View.VISIBLE);
                mPenTypeLayout.setVisibility(View.VISIBLE);
                mPenSeekbarLayout.setVisibility(View.VISIBLE);
                mColorPaletteView.setVisibility(View.VISIBLE);
                mColorPaletteView.setVisibility(VISIBLE);
                drawExpendImage(mSettingInfo.name);
                // The body is capped at the canvas height so the panel fits. A canvas height of 0
                // means it is not laid out yet, and the cap is skipped.
                if (mCanvasLayout.getHeight() > 0 && mBodyLayoutHeight > mCanvasLayout.getHeight()) {
                    setExpandBarPosition(mCanvasLayout.getHeight());
                } else {
                    int bodyHeight = TOTAL_LAYOUT_HEIGHT_NORMAL;

                    params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, COLOR_PALTTE_LAYOUT_HEIGHT);
                    mColorPaletteView.setLayoutParams(params);
                    // The alpha seekbar adds one row. For example, NORMAL 300 plus SEEKBAR 50
                    // gives 350, which is then capped at the canvas height if the canvas is
                    // shorter.
                    if (mPenAlphaSeekbarView.getVisibility() == View.VISIBLE) {
                        bodyHeight += SEEKBAR_LAYOUT_HEIGHT;
                    }

                    if (mCanvasLayout.getHeight() > 0 && bodyHeight > mCanvasLayout.getHeight()) {
                        bodyHeight = mCanvasLayout.getHeight();
                    }
                    setExpandBarPosition(bodyHeight);
                }

                minHeight = minHeightNormal;

                break;

            case 12: // favorite pen mode

                // Favorite Pen View
                mTitleLayout.setVisibility(View.GONE);
                mFavoriteTitleLayout.setVisibility(View.VISIBLE);

                // Snapshot the current pen only when entering favorite mode from a non-favorite
                // state; isFavoritePenMode is still false here on the first call, so re-entering
                // mode 12 does not overwrite the saved pen with a favorite one.
                if (mSettingInfo != null && mTempSettingInfo != null && !isFavoritePenMode) {
                    mTempSettingInfo.name = mSettingInfo.name;
                    mTempSettingInfo.color = mSettingInfo.color;
                    mTempSettingInfo.size = mSettingInfo.size;
                    mTempSettingInfo.isCurvable = mSettingInfo.isCurvable;

                    if (mSettingViewPenInterface != null) {
                        mSettingViewPenInterface.setPenSettingInfo(mTempSettingInfo);
                    }
                }
                break;

            default:
                mViewMode = 0;    // default
                params_total.leftMargin = mCurrentLeftMargin;
                params_total.topMargin = mCurrentTopMargin;

                setLayoutParams(params_total);
                mTitleLayout.setVisibility(View.VISIBLE);
                mFavoriteTitleLayout.setVisibility(View.GONE);
                mBodyLayout.setVisibility(View.VISIBLE);
                mPreviewLayout.setVisibility(View.VISIBLE);
                mPenTypeLayout.setVisibility(View.VISIBLE);
                mPenSeekbarLayout.setVisibility(View.VISIBLE);
                mColorPaletteView.setVisibility(View.VISIBLE);
                drawExpendImage(mSettingInfo.name);
                if (mCanvasLayout.getHeight() > 0 && mBodyLayoutHeight > mCanvasLayout.getHeight()) {
                    setExpandBarPosition(mCanvasLayout.getHeight());
                } else {
                    int bodyHeight = TOTAL_LAYOUT_HEIGHT_NORMAL;

                    params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, COLOR_PALTTE_LAYOUT_HEIGHT);
                    mColorPaletteView.setLayoutParams(params);
                    if (mPenAlphaSeekbarView.getVisibility() == View.VISIBLE) {
                        bodyHeight += SEEKBAR_LAYOUT_HEIGHT;
                    }

                    if (mCanvasLayout.getHeight() > 0 && bodyHeight > mCanvasLayout.getHeight()) {
                        bodyHeight = mCanvasLayout.getHeight();
                    }
                    setExpandBarPosition(bodyHeight);
                }
                minHeight = minHeightNormal;
        }
        requestLayoutDisable = prevLayoutState;

        int index;
        // This loop finds the first selected pen type, or leaves size() if none is selected; the
        // result is not used later in this method.
        for (index = 0; index < mPenTypeView.size(); index++) {
            if (((View) mPenTypeView.get(index)).isSelected()) {
                break;
            }
        }

        // Alpha 0..255 is scaled to at most 99 and rounded, then divided by 100, so the preview
        // alpha tops out at 0.99 and never reaches 1.0. For example, mPenAlpha 255 gives
        // round(99.0) = 99, then 0.99; mPenAlpha 128 gives round(49.69) = 50, then 0.50.
        double calculatedCeil= Math.round(mPenAlpha/255f*99.0f);
        calculatedCeil = calculatedCeil/100;
        mPenAlphaPreview.setAlpha((float) (calculatedCeil));

        if (mViewMode == 12) {
            isFavoritePenMode = true;
        } else {
            // restore the setting that was active before the favorite pen mode
            if (isFavoritePenMode && mSettingInfo != null && mTempSettingInfo != null) {
                mSettingInfo.name = mTempSettingInfo.name;
                mSettingInfo.color = mTempSettingInfo.color;
                mSettingInfo.size = mTempSettingInfo.size;
                mSettingInfo.isCurvable = mTempSettingInfo.isCurvable;
                setInfo(mSettingInfo);
            }
            isFavoritePenMode = false;
        }

        if (isMagicPenEnable && mSettingInfo != null) {
            setMagicPenMode(99999);
        }

        // The position is checked only while visible, since a hidden view has no meaningful
        // placement yet.
        if (getVisibility() == View.VISIBLE) {
            checkPosition();
        }

        setFavoritePenPosition();
    }

    /**
     * This centers the panel horizontally over the canvas in favorite mode. In landscape it is
     * also centered vertically within the movable area; in portrait it uses a fixed top margin. It
     * does nothing outside mode 12 or without a canvas.
     */
    final void setFavoritePenPosition() {
        int tempHeight = 0;
        if (mCanvasLayout != null && mViewMode == 12) {
            int[] location = new int[2];
            mCanvasLayout.getLocationOnScreen(location);

            // get default size
            int rectWidth = TOTAL_LAYOUT_WIDTH;
            int rectHeight = TOTAL_LAYOUT_HEIGHT_NORMAL;

            // get center position of CanvasView
            int tempPosX = (mCanvasLayout.getWidth() - rectWidth) / 2;
            int tempPosY;
            if (mPenContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                tempPosY = (mMovableRect.height() - rectHeight + mParenTopMargin) / 2 - TOTAL_BG_MARGIN;
            } else {
                tempPosY = mLayoutUtil.getDimensionPixelSize("pen_favorite_layout_portrait_margin_top");
            }

            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();  // set viewPos


            // set layoutRect for ParentView
            if (tempPosX > mMovableRect.width() - rectWidth) {
                tempPosX = mMovableRect.width() - rectWidth - 2;
            }
            if (tempPosX < 0) {
                tempPosX = 0;
            }

            // If the movable area is shorter than the panel, the top margin stays 0 instead of the
            // computed position, which could be negative.
            if (mMovableRect.height() - rectHeight + mParenTopMargin >= 0) {
                tempHeight = tempPosY;
            }

            params.leftMargin = tempPosX;
            params.topMargin = tempHeight;

            Log.d("SpenSettingPenLayout", "Favorite pen Pos: " + tempPosX + ", y: " + tempHeight);

            setLayoutParams(params);
        }
    }
}
