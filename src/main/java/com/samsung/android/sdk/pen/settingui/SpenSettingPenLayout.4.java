package com.samsung.android.sdk.pen.settingui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.samsung.android.sdk.pen.util.SPenUtilImage;
import com.samsung.android.sdk.pen.util.SpenUtilImageLoader;
import com.samsung.android.sdk.pen.util.SpenUtilLayout;

import java.lang.reflect.Method;
import java.util.ArrayList;

@SuppressLint("ViewConstructor")
public class SpenSettingPenLayout extends RelativeLayout {

    private RelativeLayout penTypeLayout = null;
    Rect mOldMovableRect;
    int[] mOldLocation;
    int mViewMode = 0;

    Context mPenContext;

    int mPenAlpha = 255;
    SPenSeekBarView mPenSizeSeekbarView;
    SPenSeekBarView mPenAlphaSeekbarView;
    private RelativeLayout mPenTypeLayout;
    private RelativeLayout localPenTypeViewGroup;

    RelativeLayout mCanvasLayout = null;
    boolean requestLayoutDisable = false;

    SpenColorPickerLayout  mColorPickerSetting;
    // setting layout indicator
    ImageView mIndicator;
    int mCurrentLeftMargin = 0;
    int mCurrentTopMargin = 0;

    Rect mMovableRect;
    SpenColorPalleteView mColorPaletteView;
    // button
    TextView mCancelButton;
    private TextView mCloseButton;
    SPenUtilImage mDrawableImg;
    RelativeLayout mPenAlphaPreview;
    SpenPenPreview mPenPreview;
    private TextView mAddButton;
    private Button mBeautifyAdvanceResetButton;
    private View mAdvancedSettingButton;
    private View mBeautifyAdvanceSettingLayout;
    private View mMonblancStyleBtnsLayout;

    // Plugin
    SpenPenPluginManager mPenPluginManager;

    // Image
    private SpenUtilImageLoader mImageLoader;
    // Layout
    private SpenUtilLayout mLayoutUtil;

    private View mColorPickerSettingExitButton;
    private View mColorPickerColorImage;
    private View mColorPickerCurrentColor;
    private View mPenSeekbarLayout;
    private RelativeLayout mTitleLayout;
    private SpenPenBeautifyOptionView mSpenBeautifyOptionView;
    private SpenPenScrollView mScrollView;
    GestureDetector mGestureDetector = null;
    private int mBodyLayoutHeight = LayoutParams.WRAP_CONTENT;

    boolean mFirstLongPress = true;
    private int minHeight = 0;

    boolean isMagicPenEnable = false;
    boolean mMoveSettingLayout = false;
    boolean mIsMaxHeight = false;
    int mCurrentBeautifyStyle = 0;
    int mCurrentBeautifyStyleF = -1;

    private boolean mSupportBeautifyPen = false;
    private final ArrayList mPenList = new ArrayList<>();
    private static float mScale = 1.0f;
    private static final int mSdkVersion = Build.VERSION.SDK_INT;
    private static final String progressAlphaPath = 	SpenSettingPenLayout.mDefaultPath + "progress_bg_alpha_sdk4";
    private static final String previewAlphaPath =	SpenSettingPenLayout.mDefaultPath + "snote_popup_pensetting_preview_correctpen";
    private static final String mImagePath_snote_add =	SpenSettingPenLayout.mDefaultPath + "snote_add";
    private static final String mImagePath_snote_add_press =	SpenSettingPenLayout.mDefaultPath+ "snote_add_press";
    private static final String mImagePath_snote_add_dim =	SpenSettingPenLayout.mDefaultPath + "snote_add_dim";

	private static int BODY_LAYOUT_HEIGHT_WITH_ALPHA;
	private static int TOTAL_LAYOUT_WIDTH;
	private static int PEN_PREVIEW_LAYOUT_WIDTH;
	private static int PEN_PREVIEW_LAYOUT_HEIGHT;
	private static int PEN_PREVIEW_LAYOUT_MARGIN_BOTTOM;

    SpenColorPalleteView.OnColorChangedListener mOnColorPaletteChangeListener = new SpenColorPalleteView.OnColorChangedListener() {
        @Override
        public void onColorChanged(int color) {
            mPenPreview.setPenColor(color);
        }
    };
    private SPenSeekBarView.SPenSeekBarChangeListner mPenAlphaChangeListner = new SPenSeekBarView.SPenSeekBarChangeListner() {
        @Override
        public void onProgressChanging(int seekbarId, int progress) {
            // The alpha is cached so that it can be reapplied to the seekbar when the magic pen is
            // selected.
            mPenAlpha = progress;
            mPenPreview.setPenAlpha(progress);
        }

        @Override
        public void onProgressChanged(int arg0, int progress) {
            // Do nothing
        }

        @Override
        public void onStartTrackingTouch(int arg0) {
            // Do nothing
        }

        @Override
        public void onStopTrackingTouch(int arg0) {
            // Do nothing
        }
    };
    private SPenSeekBarView.SPenSeekBarChangeListner mPenSizeChangeListner = new SPenSeekBarView.SPenSeekBarChangeListner() {
		@Override
        public void onProgressChanging(int seekbarId, int progress) {
            // Seekbar progress starts at 0, but pen size starts at 1, so progress 0 gives a
            // preview size of 1.
            mPenPreview.setPenSize(progress + 1);
        }

        @Override
        public void onProgressChanged(int arg0, int progress) {
            // Do nothing
        }

        @Override
        public void onStartTrackingTouch(int arg0) {
            // Do nothing

        }

        @Override
        public void onStopTrackingTouch(int arg0) {
            // Do nothing
        }
    };
    private final View.OnClickListener mColorPickerCurrentColorListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tapping the current color closes the layout in the same way as the close button.
            mCloseButtonListener.onClick(v);
        }
    };
    private View.OnClickListener mCloseButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SpenSettingPenLayout.this.setVisibility(View.GONE);
        }
    };
    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (mGestureDetector != null) {
                mGestureDetector.onTouchEvent(event);
            }
            // Returning true consumes every touch on the title, even when no detector exists yet,
            // so touches do not reach views underneath.
            return true;
        }
    };
    private View.OnClickListener mAdvancedSettingButtonListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showBeautifySettingViews(true);
        }
    };
    private View.OnClickListener mPreSetAddButtonListner = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            mPenSetListener.penSetAddButtonClicked();

        }
    };
    private GestureDetector.OnGestureListener mGestureListener = new GestureDetector.OnGestureListener() {

		@Override
        public boolean onDown(MotionEvent event) {
            // Do nothing
            return false;
        }

        @Override
        public void onLongPress(MotionEvent event) {
            float x = event.getX();
            // The indicator is centred under the long-press point. x = 100 with an indicator 20
            // wide gives 90, and negative results are clamped to 0.
            int leftMargin = (int) (x - mIndicator.getWidth() / 2);
            setIndicatorPosition(leftMargin <= 0 ? 0 : leftMargin);
        }

        @Override
        public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent arg0) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent arg0) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
            return false;
        }

    };
    private SpenPenBeautifyOptionView.BeautifyStyleButtonClickListener mBeautifyStyleButtonClickListener = new SpenPenBeautifyOptionView.BeautifyStyleButtonClickListener() {
        @Override
        public void onButtonClicked(int index) {
            // The selection is stored in the field that matches the current view mode, so the two
            // modes do not overwrite each other.
            if (mViewMode == 12) {
                mCurrentBeautifyStyleF = index;
            } else {
                mCurrentBeautifyStyle = index;
            }
            mSpenBeautifyOptionView.setSelectedButton(index);
        }
    };
    private View.OnClickListener mBeautifyAdvanceResetButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mViewMode == 12) {
                // Reset always returns the style for the current mode to button 0.
                mCurrentBeautifyStyleF = 0;
            } else {
                mCurrentBeautifyStyle = 0;
            }
            mSpenBeautifyOptionView.setSelectedButton(0);
        }
    };
    private void setListener() {
        if (mTitleLayout != null) {
            mTitleLayout.setOnTouchListener(mOnTouchListener);
        }
        if (mCloseButton != null) {
            mCloseButton.setOnClickListener(mCloseButtonListener);
        }
        if (mCancelButton != null) {
            mCancelButton.setOnClickListener(mCloseButtonListener);
        }
        // Update TextView listener
        if (mAddButton != null) {
            mAddButton.setOnClickListener(mPreSetAddButtonListner);
        }
        if (mPenSizeSeekbarView != null) {
            mPenSizeSeekbarView.setSPenSeekBarChangeListener(mPenSizeChangeListner);
        }

        if (mPenAlphaSeekbarView != null) {
            mPenAlphaSeekbarView.setSPenSeekBarChangeListener(mPenAlphaChangeListner);

        }
        if (mAdvancedSettingButton != null) {
            mAdvancedSettingButton.setOnClickListener(mAdvancedSettingButtonListner);
        }

        // The detector is always created here, so the title touch listener is active once
        // setListener has run.
        mGestureDetector = new GestureDetector(mPenContext, mGestureListener);
        if (mSpenBeautifyOptionView != null) {
            mSpenBeautifyOptionView.setBeautifyStyleButtonClickListener(mBeautifyStyleButtonClickListener);
        }

        if (mBeautifyAdvanceResetButton != null) {
            mBeautifyAdvanceResetButton.setOnClickListener(mBeautifyAdvanceResetButtonListener);
        }
        if (mColorPaletteView != null) {
            mColorPaletteView.setColorChangeListener(mOnColorPaletteChangeListener);
        }
        if (mScrollView != null) {
            mScrollView.setOnScrollChangedListener(mScrollViewListner);
        }

    }

    private void ColorPickerSettingInit() {
        // The color picker starts at position 0,0 inside the canvas layout and is moved later
        // through setColorPickerPosition.
        mColorPickerSetting = new SpenColorPickerLayout(mPenContext, mCanvasLayout, 0,
                0);
        mColorPickerSettingExitButton = mColorPickerSetting.mColorPickerdExitBtn;
        // Its exit button shares the close listener, so it hides the whole pen layout.
        mColorPickerSettingExitButton.setOnClickListener(mCloseButtonListener);
        mColorPickerColorImage = mColorPickerSetting.mColorPickerColorImage;
        mColorPickerCurrentColor = mColorPickerSetting.mColorPickerCurrentColor;
        mColorPickerCurrentColor.setOnClickListener(mColorPickerCurrentColorListener);
    }

    // set the position of setting layout indicator
    public void setIndicatorPosition(int leftMargin) {
        if (leftMargin < 0) {
            mIndicator.setVisibility(View.GONE);
            // A leftMargin of exactly -99 hides the indicator and resets the move and long-press
            // state; any other negative value hides it and sets mMoveSettingLayout so the layout
            // is treated as being moved.
            if (leftMargin == -99) {
                mMoveSettingLayout = false;
                mFirstLongPress = true;
            } else {
                mMoveSettingLayout = true;
            }
        } else {
            int padding = mLayoutUtil.getInteger("common_setting_layout_pading");
            leftMargin = leftMargin + padding;
            mMoveSettingLayout = false;
            mIndicator.setVisibility(View.VISIBLE);
            // The indicator is hidden when it would not fit: the padded margin must leave room for
            // the indicator width plus the padding before TOTAL_LAYOUT_WIDTH. With width 400,
            // indicator 30 and padding 10, margins above 360 hide it.
            if (leftMargin > TOTAL_LAYOUT_WIDTH
                    - mLayoutUtil.getDimensionPixelSize("common_indicator_width") - padding) {
                mIndicator.setVisibility(View.GONE);
            } else {
                LayoutParams params = new LayoutParams(
                        mLayoutUtil.getDimensionPixelSize("common_indicator_width"),
                        mLayoutUtil.getDimensionPixelSize("common_indicator_height"));
                // getLayoutDirection on Configuration only exists above API 16, so older platforms
                // always use a left margin.
                if (mSdkVersion > 16) {

                    // In right-to-left layouts the same offset is measured from the right edge, so
                    // the margin goes into the right slot and the view is pinned to the parent's
                    // right side.
                    if (mPenContext.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        params.setMargins(0, 0, leftMargin, 0);
                    } else {
                        params.setMargins(leftMargin, 0, 0, 0);
                    }

                } else {
                    params.setMargins(leftMargin, 0, 0, 0);
                }
                mIndicator.setLayoutParams(params);

            }
            // Any non-negative position, shown or hidden, re-arms the first long press so the next
            // scroll can hide the indicator again.
            mFirstLongPress = true;
        }
    }

    // set the position of color picker setting
    public void setColorPickerPosition(int x, int y) {
        if (mColorPickerSetting != null) {
            mColorPickerSetting.movePosition(x, y);
        }
    }

    // set the position of setting popup
    boolean mNeedRotateWhenSetPosition = true;
    private final Handler handlerRotate = new Handler();
    private final Runnable runnableRotate = new Runnable() {
		@Override
        public void run() {
            mNeedRotateWhenSetPosition = true;

            // The runnable clears any other pending copy of itself so the flag is set only once
            // per window.
            handlerRotate.removeCallbacks(runnableRotate);
        }
    };

    final int[] mLastSetPosition = new int[2];

    public void setPosition(int x, int y) {
        Log.i("SpenSettingPenLayout", "set Position x,y : " + x + "," + y);
        mLastSetPosition[0] = x;
        mLastSetPosition[1] = y;
        // Support screen rotate after set position method
        mNeedRotateWhenSetPosition = false;
        // Rotation handling stays off for one second after an explicit position, so a rotation
        // right after this call does not move the popup. Re-posting restarts the one-second window
        // on every call.
        handlerRotate.removeCallbacks(runnableRotate);
        handlerRotate.postDelayed(runnableRotate, 1000);

        MarginLayoutParams params = (MarginLayoutParams) getLayoutParams();
        int width = TOTAL_LAYOUT_WIDTH;
        // x is clamped so the whole popup stays inside the movable rect, with 2 extra pixels of
        // room on the right. With a rect width of 1000 and TOTAL_LAYOUT_WIDTH 400, x = 700 becomes
        // 598.
        if (x > mMovableRect.width() - width) {
            x = mMovableRect.width() - width - 2;
        }
        if (x < 0) {
            x = 0;
        }
        // y is clamped so at least minHeight stays visible below the top margin. With a rect
        // height of 800 and minHeight 300, y = 600 becomes 500.
        if (y > mMovableRect.height() - minHeight) {
            y = mMovableRect.height() - minHeight;
        }
        // When the rect is no taller than minHeight, the popup is always pinned to the top.
        if ((y < 0) || (mMovableRect.height() <= minHeight)) {
            y = 0;
        }
        params.leftMargin = x;
        params.topMargin = y;
        mCurrentLeftMargin = x;
        mCurrentTopMargin = y;

        setLayoutParams(params);

        // Save information of the location
        mOldMovableRect.set(getMovableRect());
        mOldLocation[0] = x + mOldMovableRect.left;
        mOldLocation[1] = y + mOldMovableRect.top;
    }

    // Scrollview Listener
    private SpenPenScrollView.scrollChangedListener mScrollViewListner = new SpenPenScrollView.scrollChangedListener() {
		@Override
        public void onScrollStateChanged(int state) {

            if (mIndicator == null) {
                return;
            }

            // The indicator is hidden when scrolling stops or flings. While touch-scrolling in
            // portrait, it is hidden only on the first scroll after a long press.
            if ((state == SpenPenScrollView.SCROLL_STATE_IDLE)
                    || (state == SpenPenScrollView.SCROLL_STATE_FLING)) {
                mIndicator.setVisibility(View.GONE);
            } else {
                if (mFirstLongPress && (mPenContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)) {
                    mIndicator.setVisibility(View.GONE);
                    mFirstLongPress = false;
                }
            }
        }

    };
    private void findMinValue(TextView textview1, TextView textview2, int scope) {

        // Shrink both text sizes until the two views fit within scope

        float textview1Size = textview1.getTextSize();
        float textview2Size = textview2.getTextSize();
        // Each pass lowers both text sizes by one pixel and remeasures. The loop exits only once
        // the two measured widths together fit within scope.
        while (true) {
            textview1.measure(0, 0);
            textview2.measure(0, 0);
            if ((textview1.getMeasuredWidth() + textview2.getMeasuredWidth()) <= scope) {
                break;
            } else {
                textview1Size--;
                textview2Size--;
                textview1.setTextSize(TypedValue.COMPLEX_UNIT_PX, textview1Size);
                textview2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textview2Size);
            }
        }
        // The final sizes are applied once more so both views end on the sizes that fit.
        textview1.setTextSize(TypedValue.COMPLEX_UNIT_PX, textview1Size);
        textview2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textview2Size);
    }

    private void penLayout() {
        mScrollView = new SpenPenScrollView(mPenContext);

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mScrollView.setLayoutParams(params);
        mScrollView.setVerticalFadingEdgeEnabled(false);
        mScrollView.setFadingEdgeLength(0);
        mScrollView.setVerticalScrollBarEnabled(true);
        // These scroll bar methods are looked up by reflection because the platform may not
        // provide them. Any failure is logged and the layout continues without them.
        try {
            Class<?> scrollView = mScrollView.getClass();
            Method mVerticalScrollBarPaddingEnabled = scrollView.getMethod(
                    "setVerticalScrollBarPadding", boolean.class);
            Method mVerticalScrollBarPaddingPosition = scrollView.getMethod(
                    "setVerticalScrollBarPaddingPosition", int.class);
            mVerticalScrollBarPaddingEnabled.invoke(mScrollView, true);
            mVerticalScrollBarPaddingPosition.invoke(mScrollView,
                    mLayoutUtil.getInteger("pen_scroll_bottom_padding"));
        } catch (NoSuchMethodError e) {
            Log.e("SpenSettingPenLayout", "Exception is occurred with API of samsung android.");
            e.printStackTrace();
        } catch (Exception e) {
            Log.e("SpenSettingPenLayout", "Exception is occurred with API of samsung android.");
            e.printStackTrace();
        } catch (Error e) {
            Log.e("SpenSettingPenLayout", "Error is occurred with API of samsung android.");
            e.printStackTrace();
        }

        mScrollView.setOverScrollMode(ScrollView.OVER_SCROLL_IF_CONTENT_SCROLLS);
        // This bottom padding uses the same "pen_scroll_bottom_padding" value that is passed to
        // the scroll bar padding position.
        mScrollView.setPaddingRelative(0, 0, 0, mLayoutUtil.getInteger("pen_scroll_bottom_padding"));

        SpenPenPalletView view = new SpenPenPalletView(mPenContext);
        view.setLayoutParams(new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        view.setOrientation(LinearLayout.VERTICAL);

        // Pen Type Layout
        penTypeLayout();
        mColorPaletteView = new SpenColorPalleteView(mPenContext, "", 0);
        // Pen Slider SeekbarLayout
        mPenSeekbarLayout = penSeekbarLayout();

        // Montblanc Styles layout
        mMonblancStyleBtnsLayout = montblancStyleBtnsLayout();

        // Beautify Pen Advanced Option layout
        mSpenBeautifyOptionView = new SpenPenBeautifyOptionView(mPenContext, "");
        // The order of these addView calls sets the vertical order inside the vertical palette
        // view: pen types, beautify options, style buttons, seekbars, then palette.
        view.addView(mPenTypeLayout);
        view.addView(mSpenBeautifyOptionView);
        view.addView(mMonblancStyleBtnsLayout);
        view.addView(mPenSeekbarLayout);
        view.addView(mColorPaletteView);
        mScrollView.addView(view);

    }

    final void showBeautifySettingViews(boolean doAction) {
        int visibility = View.GONE;

        // Beautify views become visible only when the action is requested, beautify is supported,
        // and the beautify plugin is installed. Otherwise they are hidden.
        if (doAction && mSupportBeautifyPen) {
            if (hasBeautifyPen()) {
                visibility = View.VISIBLE;
            }
        }

        // Visibility is changed only when it differs, which avoids redundant visibility updates.
        if (mBeautifyAdvanceSettingLayout != null
                && mBeautifyAdvanceSettingLayout.getVisibility() != visibility) {
            mBeautifyAdvanceSettingLayout.setVisibility(visibility);
        }
    }

    private void showBeautifyEnableLayout(boolean doAction) {
        int visibility = View.GONE;

        if (doAction && mSupportBeautifyPen) {
            if (hasBeautifyPen()) {
                visibility = View.VISIBLE;
            }
        }

        if (mSpenBeautifyOptionView != null
                && mSpenBeautifyOptionView.getVisibility() != visibility) {
            mSpenBeautifyOptionView.setVisibility(visibility);
        }
    }

    private boolean hasBeautifyPen() {
        String beautifyPen = "com.samsung.android.sdk.pen.pen.preload.Beautify";
        int idx = mPenPluginManager.getPenPluginIndexByPenName(beautifyPen);

        // The plugin manager returns -1 when the pen name is not found, so any index of 0 or more
        // counts as present.
        if (-1 < idx) {
            return true;
        }

        return false;
    }

    private int getBeautifyStyleBtnIndex(String beautifyParamData) {
        int index = 0;
        int paramdata = getBeautifyAdvanceParamDataFromString(beautifyParamData, 0);
        // This maps the first advanced parameter to a style button. For example, a value of 12
        // selects button 1 and 3 selects button 5. Any unlisted value selects button 0.
        switch (paramdata) {
        case 12:
            index = 1;
            break;

        case 5:
            index = 2;
            break;

        case 6:
            index = 3;
            break;

        case 1:
            index = 4;
            break;

        case 3:
            index = 5;
            break;
        }

        return index;
    }

    private void updateBeautifyStyleBtnFromString(String advanceOption) {
        int index = getBeautifyStyleBtnIndex(advanceOption);
        // View mode 12 keeps its style in mCurrentBeautifyStyleF, separate from
        // mCurrentBeautifyStyle. The button listener, the reset button and this method all follow
        // the same split.
        if (mViewMode == 12) {
            mCurrentBeautifyStyleF = index;
            mSpenBeautifyOptionView.setSelectedButton(mCurrentBeautifyStyleF);
        } else {
            mCurrentBeautifyStyle = index;
            mSpenBeautifyOptionView.setSelectedButton(mCurrentBeautifyStyle);
        }
    }

    private View penSeekbarLayout() {
        LinearLayout penSeekbarLayout = new LinearLayout(mPenContext);
        penSeekbarLayout
                .setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        penSeekbarLayout.setOrientation(LinearLayout.VERTICAL);
        mPenAlphaSeekbarView = new SPenSeekBarView(mPenContext, mScale, mImageLoader, 0, progressAlphaPath);
        mPenSizeSeekbarView = new SPenSeekBarView(mPenContext, mScale, mImageLoader, -1);
        mBeautifyAdvanceSettingLayout = beautifyAdvanceSettingSeekbars();
        penSeekbarLayout.addView(mPenSizeSeekbarView);
        penSeekbarLayout.addView(mPenAlphaSeekbarView);
        penSeekbarLayout.addView(mBeautifyAdvanceSettingLayout);

        return penSeekbarLayout;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private View preview() {
        RelativeLayout previewLayout = new RelativeLayout(mPenContext);
        LayoutParams param = new LayoutParams(PEN_PREVIEW_LAYOUT_WIDTH, PEN_PREVIEW_LAYOUT_HEIGHT);
        param.setMargins(0, 0, 0, PEN_PREVIEW_LAYOUT_MARGIN_BOTTOM);
        param.addRule(RelativeLayout.CENTER_HORIZONTAL);
        param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        previewLayout.setLayoutParams(param);

        mPenPreview = new SpenPenPreview(mPenContext);
        mPenPreview.setPenPlugin(mPenPluginManager);

        RelativeLayout.LayoutParams previewParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        mPenPreview.setLayoutParams(previewParams);

        mPenAlphaPreview = new RelativeLayout(mPenContext);

        LayoutParams previewAlphaParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                mLayoutUtil.getDimensionPixelSize("pen_pen_alpha_preview_height"));

        previewAlphaParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mPenAlphaPreview.setLayoutParams(previewAlphaParams);
        // setBackground was added in API 16, so older versions use the older setBackgroundDrawable
        // call.
        if (mSdkVersion < 16) {
            mPenAlphaPreview.setBackgroundDrawable(mDrawableImg.setDrawableImg(previewAlphaPath));
        } else {
            mPenAlphaPreview.setBackground(mDrawableImg.setDrawableImg(previewAlphaPath));
        }
        // The alpha preview and the advanced button start hidden. Pen selection and the beautify
        // checks reveal them.
        mPenAlphaPreview.setVisibility(View.GONE);
        previewLayout.addView(mPenPreview);
        previewLayout.addView(mPenAlphaPreview);

        mAdvancedSettingButton = advancedSettingButton();
        mAdvancedSettingButton.setFocusable(false);
        mAdvancedSettingButton.setVisibility(View.GONE);
        previewLayout.addView(mAdvancedSettingButton);

        return previewLayout;
    }

    private View advancedSettingButton() {
         ImageButton advancedSettingButton = new ImageButton(mPenContext);
         FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
         advancedSettingButton.setLayoutParams(layoutParam);
         advancedSettingButton.setFocusable(true);
         advancedSettingButton.setBackgroundDrawable(mDrawableImg
                 .setDrawableSelectImg(mImagePath_snote_add, mImagePath_snote_add_press,
                         mImagePath_snote_add_press, mImagePath_snote_add_dim));
        return advancedSettingButton;
    }

    private void penSelectIndex(int index) {
        try {
            // A brush index is ignored when the brush is not in the pen list. That return skips
            // the animation and the height update.
            if ((index == getPenNameIndex("com.samsung.android.sdk.pen.pen.preload.Brush")
                    && (!mPenList
                            .contains("com.samsung.android.sdk.pen.pen.preload.Brush")))) {
                return;
            } else if (index == getPenNameIndex("com.samsung.android.sdk.pen.pen.preload.MagicPen")) {

                // For the magic pen, the alpha preview is shown and the cached alpha is pushed
                // back to the seekbar.
                mPenAlphaPreview.setVisibility(View.VISIBLE);
                setMagicPenMode(99999);
                mPenAlphaSeekbarView.setAlpha(mPenAlpha);
            } else {
                mPenAlphaPreview.setVisibility(View.GONE);
                isMagicPenEnable = false;
                mColorPaletteView.setVisibility(View.VISIBLE);
                // Leaving the magic pen while at maximum height resets the expand bar to the alpha
                // body height, scaled for density.
                if (mIsMaxHeight) {
                    setExpandBarPosition(mDrawableImg
                            .getIntValueAppliedDensity(BODY_LAYOUT_HEIGHT_WITH_ALPHA));
                }

            }
            // Animation
            requestLayoutDisable = false;
            penSelectAnimation(index);
            // Updating the height of popup
            setExpandBarPosition(mBodyLayoutHeight);

            this.requestLayout();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    private void penSelectAnimation(int index) {

        // 1. find current selected(bg changed) pen
        int currentSelected = -1;
        // This finds the pen whose view is currently selected. It stays -1 when none is selected.
        for (int i = 0; i < mPenTypeView.size(); i++) {
            if ((((View) mPenTypeView.get(i)).isSelected())) {
                currentSelected = i;
                break;
            }
        }
        // 2. if touched pen is same to the current we won't animate.
        if (localPenTypeViewGroup.getChildAt(index) == mPenTypeView.get(index)
                && (currentSelected != index)) {
            mAnimIndex = index;
            mPrevAnimIndex = currentSelected;

            // Create Animation instance
            Animation preScaleAnim = new ScaleAnimation(1.1f, 1.0f, 1.1f, 1.0f,
                    PEN_TYPE_BUTTON_WIDTH / 2.0f, 0);
            preScaleAnim.setDuration(200);
            Animation postScaleAnim = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f,
                    PEN_TYPE_BUTTON_WIDTH / 2.0f, 0);
            postScaleAnim.setDuration(200);

            // PathInterpolator exists only from Lollipop onward, so older platforms fall back to
            // linear timing.
            if (mSdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
                float c1 = 0.33f;
                float c2 = 0.0f;
                float c3 = 0.1f;
                float c4 = 1.0f;
                PathInterpolator preScaleInterpolator;
                preScaleInterpolator = new PathInterpolator(c1, c2, c3, c4);
                preScaleAnim.setInterpolator(preScaleInterpolator);

                c1 = 0.0f;
                c2 = 0.0f;
                c3 = 0.2f;
                c4 = 1.0f;
                PathInterpolator postScaleInterpolator;
                postScaleInterpolator = new PathInterpolator(c1, c2, c3, c4);
                postScaleAnim.setInterpolator(postScaleInterpolator);

            } else {
                LinearInterpolator preScaleInterpolator;
                preScaleInterpolator = new LinearInterpolator();
                preScaleInterpolator.getInterpolation(0.33f);
                preScaleAnim.setInterpolator(preScaleInterpolator);

                LinearInterpolator postScaleInterpolator;
                postScaleInterpolator = new LinearInterpolator();
                postScaleInterpolator.getInterpolation(0.8f);
                postScaleAnim.setInterpolator(postScaleInterpolator);

            }

            // Start animation
            (((View) mPenTypeView.get(currentSelected))).startAnimation(preScaleAnim);
            (((View) mPenTypeView.get(mAnimIndex))).startAnimation(postScaleAnim);
            postScaleAnim.setAnimationListener(mAnimationListener);

            // The touched pen is marked as selected after both animations are started.
            penSelection(((View) mPenTypeView.get(mAnimIndex)));
        }
    }

}
