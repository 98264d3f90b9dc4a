package com.samsung.android.sdk.pen.settingui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.SpenSettingViewInterface;
import com.samsung.android.sdk.pen.SpenSettingViewPenInterface;
import com.samsung.android.sdk.pen.plugin.framework.SpenPluginManager;
import com.samsung.android.sdk.pen.util.SPenUtilImage;
import com.samsung.android.sdk.pen.util.SpenUtilLayout;
import java.util.ArrayList;

@SuppressLint("ViewConstructor")
public class SpenSettingPenLayout extends RelativeLayout {
    private static int TOTAL_LAYOUT_WIDTH = 0;
    private static int TOTAL_LAYOUT_HEIGHT_NORMAL = 0;
    private static int BODY_LAYOUT_HEIGHT = 0;
    private static int BODY_LAYOUT_HEIGHT_CHINESE = 0;
    private static int BODY_LAYOUT_HEIGHT_WITH_ALPHA = 0;
    private static int BODY_LAYOUT_HEIGHT_MAGIC_PEN = 0;
    private static int BODY_LAYOUT_HEIGHT_BEAUTIFY_PEN = 0;
    private static int BODY_LAYOUT_HEIGHT_BEAUTIFY_RAINBOW = 0;
    private static int TITLE_LAYOUT_HEIGHT = 0;
    private static int TOTAL_BG_MARGIN = 0;
    private SpenPluginManager mPluginManager;
    private SpenPenScrollView mScrollView;
    private RelativeLayout mBodyLayout;
    private ImageView totalBg;
    SPenUtilImage mDrawableImg;
    private SpenUtilLayout mLayoutUtil;
    Rect mMovableRect;
    int[] mOldLocation;
    Rect mOldMovableRect;
    SPenSeekBarView mPenAlphaSeekbarView;
    private DisplayMetrics localDisplayMetrics;
    SpenSettingViewInterface mSettingViewInterface = null;
    SpenSettingViewPenInterface mSettingViewPenInterface = null;
    SpenSettingPenInfo mSettingInfo;
    int mCanvasSize = 1440;
    private boolean mOnsizeChange = false;
    int mCurrentLeftMargin = 0;
    int mCurrentTopMargin = 0;
    int mViewMode = 0;
    private int mBodyLayoutHeight = -2;
    private int minHeight = 0;
    boolean isMagicPenEnable = false;
    boolean mIsMaxHeight = false;
    int mCurrentBeautifyStyle = 0;
    int mCurrentBeautifyStyleF = -1;
    private boolean mSupportBeautifyPen = false;
    SpenPenPluginManager mPenPluginManager;
    private int mPenPluginCount;
    ArrayList mPenPluginInfoList;

    /**
     * Works out the panel's minimum height (totalLayoutHeight) from the pen type and whether the
     * alpha bar is shown, clamps expandavleHeight to the full height of that pen type and to
     * mMovableRect, and sizes the body, scroll view and background. A negative expandavleHeight
     * means use the full height. mIsMaxHeight records whether the full height was reached.
     */
    final void setExpandBarPosition(int expandavleHeight) {
        int totalLayoutHeight;
        if (isMagicPenEnable || mPenAlphaSeekbarView.getVisibility() != View.VISIBLE) {
            if (isMagicPenEnable) {
                totalLayoutHeight = mDrawableImg.getIntValueAppliedDensity(BODY_LAYOUT_HEIGHT_MAGIC_PEN);
            } else {
                if (isBeautifyPen(mSettingInfo.name) && mSupportBeautifyPen && hasBeautifyPen()) {
                    totalLayoutHeight = mDrawableImg.getIntValueAppliedDensity(BODY_LAYOUT_HEIGHT_BEAUTIFY_PEN);
                    if (mCurrentBeautifyStyle == 5) {
                        // Unlike the other heights, the rainbow height is not passed through
                        // getIntValueAppliedDensity, so it is already in pixels here and in the
                        // rainbow branch below.
                        totalLayoutHeight = BODY_LAYOUT_HEIGHT_BEAUTIFY_RAINBOW;
                    }
                } else if (isChinesePen(mSettingInfo.name) && mSupportBeautifyPen && hasBeautifyPen()) {
                    totalLayoutHeight = mDrawableImg
                        .getIntValueAppliedDensity(mLayoutUtil.getInteger("pen_beautify_enable_layout_height") + BODY_LAYOUT_HEIGHT);
                } else {
                    totalLayoutHeight = TOTAL_LAYOUT_HEIGHT_NORMAL;
                }
            }
        } else {
            totalLayoutHeight = mDrawableImg.getIntValueAppliedDensity(BODY_LAYOUT_HEIGHT_WITH_ALPHA);
        }
        minHeight = totalLayoutHeight;
        int maxHeight = expandavleHeight;
        if (isMagicPenEnable) {
            // For the magic pen the maximum is capped at its full height here; the branches below
            // may still check the alpha or normal heights, and these only clear mIsMaxHeight when
            // the magic pen is off.
            if (maxHeight >= mDrawableImg.getIntValueAppliedDensity(BODY_LAYOUT_HEIGHT_MAGIC_PEN)) {
                maxHeight = mDrawableImg.getIntValueAppliedDensity(BODY_LAYOUT_HEIGHT_MAGIC_PEN);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
                params.setMargins(0, TOTAL_BG_MARGIN, 0, 0);
                totalBg.setLayoutParams(params);
                mIsMaxHeight = true;
            } else {
                mIsMaxHeight = false;
            }
        }
        // A pending beautify style in mCurrentBeautifyStyleF (-1 means none) is swapped in only
        // while the color selector and the height limits are worked out; the saved style is put
        // back afterwards, so both swaps must stay paired.
        int oldStyle = -1;
        if (mCurrentBeautifyStyleF != -1) {
            oldStyle = mCurrentBeautifyStyle;
            mCurrentBeautifyStyle = mCurrentBeautifyStyleF;
        }
        setColorSelectorViewForBeautifyPen();
        if ((!isBeautifyPen(mSettingInfo.name) && !isChinesePen(mSettingInfo.name)) || !mSupportBeautifyPen || !hasBeautifyPen()) {
            if (mPenAlphaSeekbarView.getVisibility() == View.VISIBLE) {
                if (maxHeight < 0) {
                    maxHeight = mDrawableImg.getIntValueAppliedDensity(BODY_LAYOUT_HEIGHT_WITH_ALPHA);
                }
                if (maxHeight >= mDrawableImg.getIntValueAppliedDensity(BODY_LAYOUT_HEIGHT_WITH_ALPHA)) {
                    maxHeight = mDrawableImg.getIntValueAppliedDensity(BODY_LAYOUT_HEIGHT_WITH_ALPHA);
                    RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(-1, -2);
                    params2.setMargins(0, TOTAL_BG_MARGIN, 0, 0);
                    totalBg.setLayoutParams(params2);
                    mIsMaxHeight = true;
                } else if (!isMagicPenEnable) {
                    mIsMaxHeight = false;
                }
            } else {
                if (maxHeight < 0) {
                    maxHeight = mDrawableImg.getIntValueAppliedDensity(BODY_LAYOUT_HEIGHT);
                }
                if (maxHeight >= mDrawableImg.getIntValueAppliedDensity(BODY_LAYOUT_HEIGHT)) {
                    maxHeight = mDrawableImg.getIntValueAppliedDensity(BODY_LAYOUT_HEIGHT);
                    RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(-1, -2);
                    params3.setMargins(0, TOTAL_BG_MARGIN, 0, 0);
                    totalBg.setLayoutParams(params3);
                    mIsMaxHeight = true;
                } else {
                    mIsMaxHeight = false;
                }
            }
        } else {
            if (isBeautifyPen(mSettingInfo.name)) {
                if (mCurrentBeautifyStyle == 5) {
                    // the rainbow height is used as a raw pixel value
                    if (maxHeight < 0) {
                        maxHeight = BODY_LAYOUT_HEIGHT_BEAUTIFY_RAINBOW;
                    }
                    if (maxHeight >= BODY_LAYOUT_HEIGHT_BEAUTIFY_RAINBOW) {
                        maxHeight = BODY_LAYOUT_HEIGHT_BEAUTIFY_RAINBOW;
                        RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(-1, -2);
                        params4.setMargins(0, TOTAL_BG_MARGIN, 0, 0);
                        totalBg.setLayoutParams(params4);
                        mIsMaxHeight = true;
                    } else {
                        mIsMaxHeight = false;
                    }
                } else {
                    if (maxHeight < 0) {
                        maxHeight = mDrawableImg.getIntValueAppliedDensity(BODY_LAYOUT_HEIGHT_BEAUTIFY_PEN);
                    }
                    if (maxHeight >= mDrawableImg.getIntValueAppliedDensity(BODY_LAYOUT_HEIGHT_BEAUTIFY_PEN)) {
                        maxHeight = mDrawableImg.getIntValueAppliedDensity(BODY_LAYOUT_HEIGHT_BEAUTIFY_PEN);
                        RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(-1, -2);
                        params5.setMargins(0, TOTAL_BG_MARGIN, 0, 0);
                        totalBg.setLayoutParams(params5);
                        mIsMaxHeight = true;
                    } else {
                        mIsMaxHeight = false;
                    }
                }
            } else {
                if (maxHeight < 0) {
                    maxHeight = mDrawableImg.getIntValueAppliedDensity(BODY_LAYOUT_HEIGHT_CHINESE);
                }
                if (maxHeight >= mDrawableImg.getIntValueAppliedDensity(BODY_LAYOUT_HEIGHT_CHINESE)) {
                    maxHeight = mDrawableImg.getIntValueAppliedDensity(BODY_LAYOUT_HEIGHT_CHINESE);
                    RelativeLayout.LayoutParams params6 = new RelativeLayout.LayoutParams(-1, -2);
                    params6.setMargins(0, TOTAL_BG_MARGIN, 0, 0);
                    totalBg.setLayoutParams(params6);
                    mIsMaxHeight = true;
                } else {
                    mIsMaxHeight = false;
                }
            }
        }
        if (oldStyle != -1) {
            mCurrentBeautifyStyle = oldStyle;
        }
        Rect totalLayoutRect2 = mMovableRect;
        int totalLayoutRectHeight = totalLayoutRect2.bottom - totalLayoutRect2.top;
        // mMovableRect caps the height only once it has a positive height; an empty rect leaves
        // maxHeight as it is.
        if (totalLayoutRectHeight > 0 && maxHeight >= totalLayoutRectHeight) {
            maxHeight = totalLayoutRectHeight;
        }
        // The stored body height follows the clamped maximum unless the panel sits low enough that
        // it would overrun the bottom of mMovableRect; then it shrinks to the space left below the
        // current top margin. A zero top margin or a pending size change always takes the clamped
        // maximum.
        if (totalLayoutRectHeight <= 0 || maxHeight < totalLayoutRectHeight - mCurrentTopMargin || mCurrentTopMargin == 0 || mOnsizeChange) {
            mBodyLayoutHeight = maxHeight;
        } else {
            mBodyLayoutHeight = mMovableRect.bottom - mMovableRect.top - mCurrentTopMargin;
        }
        RelativeLayout.LayoutParams param2 = (RelativeLayout.LayoutParams) mBodyLayout.getLayoutParams();
        // Body and scroll view are sized to the minimum height less the title strip; only the
        // background carries the title height as well.
        param2.height = totalLayoutHeight - TITLE_LAYOUT_HEIGHT;
        mBodyLayout.setLayoutParams(param2);
        RelativeLayout.LayoutParams param3 = (RelativeLayout.LayoutParams) mScrollView.getLayoutParams();
        param3.height = totalLayoutHeight - TITLE_LAYOUT_HEIGHT;
        mScrollView.setLayoutParams(param3);
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) totalBg.getLayoutParams();
        param.height = totalLayoutHeight;
        param.setMargins(0, TOTAL_BG_MARGIN, 0, 0);
        totalBg.setLayoutParams(param);
        // The size-change flag only affects one pass and is cleared here.
        mOnsizeChange = false;
    }

    final void rotatePosition() {
        Log.v("SpenSettingPenLayout", "==== SettingPen ====");
        Log.i("SpenSettingPenLayout", "old  = " + mOldMovableRect.left + ", " + mOldMovableRect.top + ", " +
            mOldMovableRect.right + ", " + mOldMovableRect.bottom);
        Log.e("SpenSettingPenLayout", "new  = " + mMovableRect.left + ", " + mMovableRect.top + ", " +
            mMovableRect.right + ", " + mMovableRect.bottom);
        Rect vr = new Rect();
        vr.left = mOldLocation[0];
        vr.top = mOldLocation[1];
        vr.right = vr.left + getWidth();
        vr.bottom = vr.top + getHeight();
        Log.d("SpenSettingPenLayout", "view = " + vr.left + ", " + vr.top + ", " + vr.right + ", " + vr.bottom);
        float disLeft = (vr.left - mOldMovableRect.left);
        float disRight = (mOldMovableRect.right - vr.right);
        float disTop = (vr.top - mOldMovableRect.top);
        float disBottom = (mOldMovableRect.bottom - vr.bottom);
        // hRatio and vRatio give where the panel sat in the old free space, from 0 at the left or
        // top edge to 1 at the right or bottom. For example, 100 px free on the left and 300 px on
        // the right gives 0.25. If the panel filled the old rect, the sum is zero and the ratio is
        // NaN; both clamps below are skipped and Math.round then yields a margin of 0.
        float hRatio = disLeft / (disLeft + disRight);
        float vRatio = disTop / (disTop + disBottom);
        Log.w("SpenSettingPenLayout", "left :" + disLeft + ", right :" + disRight);
        Log.w("SpenSettingPenLayout", "top :" + disTop + ", bottom :" + disBottom);
        Log.v("SpenSettingPenLayout", "hRatio = " + hRatio + ", vRatio = " + vRatio);
        // Ratios above 0.99 snap to 1 so a panel docked at the far edge stays docked after
        // rotation, despite rounding. Negative ratios, from a panel partly outside the old rect,
        // clamp to 0.
        if (hRatio > 0.99f) {
            hRatio = 1;
        } else if (hRatio < 0) {
            hRatio = 0;
        }
        if (vRatio > 0.99f) {
            vRatio = 1;
        } else if (vRatio < 0) {
            vRatio = 0;
        }
        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) getLayoutParams();
        // The same ratio is applied to the new free space. With hRatio 0.25 and 800 px free,
        // leftMargin becomes 200. If the panel is not smaller than the new rect, it is pinned to
        // the origin.
        if (vr.width() < mMovableRect.width()) {
            p.leftMargin = Math.round((hRatio * (mMovableRect.width() - vr.width())));
        } else {
            p.leftMargin = 0;
        }
        if (vr.height() < mMovableRect.height()) {
            p.topMargin = Math.round((vRatio * (mMovableRect.height() - vr.height())));
        } else {
            p.topMargin = 0;
        }
        // In mode 12 the margins set here are not kept as the current margins, since
        // setFavoritePenPosition places the panel afterwards.
        if (mViewMode != 12) {
            mCurrentLeftMargin = p.leftMargin;
            mCurrentTopMargin = p.topMargin;
        }
        // mOldLocation is kept in screen coordinates, as margin plus rect origin, so the next
        // rotation or checkPosition starts from where the panel now is.
        mOldLocation[0] = p.leftMargin + mMovableRect.left;
        mOldLocation[1] = p.topMargin + mMovableRect.top;
        Log.e("SpenSettingPenLayout", "lMargin = " + p.leftMargin + ", tMargin = " + p.topMargin);
        setLayoutParams(p);
        if (mViewMode == 12) { // SpenSettingViewName.FAVORITE_PEN
            Log.d("SpenSettingPenLayout", "RotatePosition === Favorite Pen");
            setFavoritePenPosition();
        }
    }

    /**
     * Pulls the panel back inside mMovableRect after a move or resize, using the full width and
     * the minimum height from setExpandBarPosition. A panel too large for the rect is pinned at
     * margin 0 and never given a negative margin. Mode 12 is left alone, as its position is set
     * elsewhere.
     */
    final void checkPosition() {
        if (mViewMode != 12) { // SpenSettingViewName.FAVORITE_PEN
            int[] loc = new int[2];
            loc[0] = mOldLocation[0];
            loc[1] = mOldLocation[1];
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) getLayoutParams();
            if (loc[0] < mMovableRect.left) {
                p.leftMargin = 0;
            }
            if (loc[1] < mMovableRect.top) {
                p.topMargin = 0;
            }
            // Checked after the left edge, so a panel that overflows both sides ends at the
            // right-aligned margin, or at 0 when it is wider than the rect.
            if (mMovableRect.right - loc[0] < TOTAL_LAYOUT_WIDTH) {
                p.leftMargin = mMovableRect.width() - TOTAL_LAYOUT_WIDTH;
                if (p.leftMargin < 0) {
                    p.leftMargin = 0;
                }
            }
            if (mMovableRect.bottom - loc[1] < minHeight) {
                p.topMargin = mMovableRect.height() - minHeight;
                if (p.topMargin < 0) {
                    p.topMargin = 0;
                }
            }
            mCurrentLeftMargin = p.leftMargin;
            mCurrentTopMargin = p.topMargin;
            mOldLocation[0] = p.leftMargin + mMovableRect.left;
            mOldLocation[1] = p.topMargin + mMovableRect.top;
            setLayoutParams(p);
        }
    }

    private void initPenPlugin(Context context) {
        mPenPluginManager = new SpenPenPluginManager(mPluginManager);
        mPenPluginCount = mPenPluginManager.getPenCount();
        mPenPluginInfoList = mPenPluginManager.getPenPluginInfoList();
    }

    public void setCanvasView(SpenSettingViewInterface view) {
        if (view != null) {
            SpenSettingViewInterface.BackgroundColorChangeListener bgChangeListener = new SpenSettingViewInterface.BackgroundColorChangeListener() {
                @Override
                public void onChanged(int color, boolean isTransparent, boolean isDarkTheme) {
                    // The scroll view border follows the canvas background, and is set only when
                    // the background is opaque and dark.
                    mScrollView.setBorderColor(!isTransparent && BackgroundUtil.isColorDarkTone(color));
                }
            };
            ((SpenSettingViewPenInterface) view).setBackgroundColorChangeListener(this, bgChangeListener);
            // The first canvas view sets the canvas size. A later one only replaces the reference
            // and receives the current pen info right away.
            if (mSettingViewInterface == null) {
                mSettingViewInterface = view;
                mSettingViewPenInterface = (SpenSettingViewPenInterface) view;
                if (localDisplayMetrics != null) {
                    // The canvas size is the shorter screen side. Zero, 1520 and 1532 are replaced
                    // by 1440, which is also used when no display metrics are known.
                    mCanvasSize = localDisplayMetrics.widthPixels < localDisplayMetrics.heightPixels ? localDisplayMetrics.widthPixels
                        : localDisplayMetrics.heightPixels;
                    if ((mCanvasSize == 0) || (mCanvasSize == 1520) || (mCanvasSize == 1532)) {
                        mCanvasSize = 1440;
                    }
                } else {
                    mCanvasSize = 1440;
                }
            } else {
                mSettingViewInterface = view;
                mSettingViewPenInterface = (SpenSettingViewPenInterface) view;
                if (mSettingInfo != null) {
                    mSettingViewPenInterface.setPenSettingInfo(mSettingInfo);
                }
            }
            // Preferences are loaded before the pen info is pushed, so the canvas gets the info as
            // it stands after loading.
            loadPreferences();
            if ((mSettingViewPenInterface != null) && (mSettingInfo != null)) {
                mSettingViewPenInterface.setPenSettingInfo(mSettingInfo);
            }
        }
    }

    public SpenSettingPenInfo getInfo() {
        return mSettingInfo;
    }
}
