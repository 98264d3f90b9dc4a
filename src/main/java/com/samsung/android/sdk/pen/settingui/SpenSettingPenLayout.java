package com.samsung.android.sdk.pen.settingui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.SpenSettingViewInterface;
import com.samsung.android.sdk.pen.SpenSettingViewPenInterface;
import com.samsung.android.sdk.pen.plugin.framework.SpenPluginManager;
import com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface;
import com.samsung.android.sdk.pen.util.SPenUtilImage;
import com.samsung.android.sdk.pen.util.SPenUtilText;
import com.samsung.android.sdk.pen.util.SpenUtilImageLoader;
import com.samsung.android.sdk.pen.util.SpenUtilLayout;
import java.util.ArrayList;
import java.util.List;

/**
 * A RelativeLayout that holds the pen setting popup, including pen types, preview, size, alpha,
 * color and beautify options. The ViewConstructor lint warning is suppressed for this class.
 */
@SuppressLint("ViewConstructor")
public class SpenSettingPenLayout extends RelativeLayout {

    Context mPenContext;
    private DisplayMetrics localDisplayMetrics;
    private RelativeLayout localPenTypeViewGroup;
    private static final String TAG = "SpenSettingPenLayout";

    private TextView mTitleView;

    /**
     * Defines the normal view type.
     */
    public static final int VIEW_MODE_NORMAL = 0;

    /**
     * Defines the minimum view type.
     */
    @Deprecated
    public static final int VIEW_MODE_MINIMUM = 1;

    /**
     * Defines the extension view type.
     */
    @Deprecated
    public static final int VIEW_MODE_EXTENSION = 2;
    /**
     * Defines the quick tool extension window type.
     */
    @Deprecated
    public static final int VIEW_MODE_EXTENSION_WITHOUT_PRESET = 3;
    /**
     * Defines the quick tool extension window type.
     */
    @Deprecated
    public static final int VIEW_MODE_EXTENSION_WITHOUT_PRESET_NO_RESIZE = 9;
    /**
     * Defines the pen type only view type.
     */
    @Deprecated
    public static final int VIEW_MODE_TYPE = 4;
    /**
     * Defines Pen size type.
     */
    @Deprecated
    public static final int VIEW_MODE_SIZE = 5;
    /**
     * Defines color only type.
     */
    @Deprecated
    public static final int VIEW_MODE_COLOR = 6;
    /**
     * Defines the preset only type.
     */
    @Deprecated
    public static final int VIEW_MODE_PRESET = 7;
    /**
     * Defines pen title setting type.
     */
    @Deprecated
    public static final int VIEW_MODE_TITLE = 8;
    /**
     * Defines quick tool add preset type.
     */
    @Deprecated
    public static final int VIEW_MODE_QUICK_TOOL_ADD_PRESET   = 10;
    /**
     * Defines quick tool change preset type.
     */
    @Deprecated
    public static final int VIEW_MODE_QUICK_TOOL_CHANGE_PRESET = 11;
    /**
     * Defines favorite pen type.
     */
    public static final int VIEW_MODE_FAVORITE                 = 12;

    private static final int MAX_HEIGHT_FLAG = 99999;
    private static int minHeightNormal = 0;
    /**
     * Always equals MAX_HEIGHT_FLAG, because it is a final constant.
     */
    private static final int currenMagicPenHeight = MAX_HEIGHT_FLAG;

    private static final int MAGIC_PEN_ID = 1006;
    private static final String MAGIC_PEN_NAME = "com.samsung.android.sdk.pen.pen.preload.MagicPen";
    private static final String HIGHRIGHT_PEN_NAME = "com.samsung.android.sdk.pen.pen.preload.Marker";
    private static final String CHINESE_PEN_NAME = "com.samsung.android.sdk.pen.pen.preload.ChineseBrush";
    private static final String BRUSH_PEN_NAME = "com.samsung.android.sdk.pen.pen.preload.Brush";
    private static final String OBLIQUE_PEN_NAME = "com.samsung.android.sdk.pen.pen.preload.ObliquePen";
    private static final String FOUNTAIN_PEN_NAME = "com.samsung.android.sdk.pen.pen.preload.FountainPen";
    private static final String FOUNTAIN_MONTBLANC_PEN_NAME = "com.samsung.android.sdk.pen.pen.preload.MontblancFountainPen";
    private static final String OBLIQUE_MONBLANCE_PEN_NAME = "com.samsung.android.sdk.pen.pen.preload.MontblancCalligraphyPen";
    private static final String BEAUTIFY_PEN_NAME = "com.samsung.android.sdk.pen.pen.preload.Beautify";

    /**
     * These sizes are static, so every instance in the process shares them. They stay 0 until
     * something assigns them.
     */
    private static int TOTAL_LAYOUT_WIDTH = 0;
    private static int TOTAL_LAYOUT_WIDTH_INTEGER = 0;
    private static int PEN_TYPE_LAYOUT_HEIGHT = 0;

    private static int PEN_BUTTON_WIDTH = 0;
    static int PEN_BUTTON_SELECTED_HEIGHT = 0;
    private static int PEN_BUTTON_UNSELECTED_HEIGHT = 0;
    private static int TITLE_LAYOUT_HEIGHT = 0;
    private static int BODY_LAYOUT_HEIGHT = 0;
    private static int BODY_LAYOUT_HEIGHT_MAGIC_PEN = 0;
    private static int BODY_LAYOUT_HEIGHT_BEAUTIFY_PEN = 0;
    private static int BODY_LAYOUT_HEIGHT_BEAUTIFY_RAINBOW = 0;
    private static int BODY_LAYOUT_HEIGHT_CHINESE = 0;
    private static int BODY_LAYOUT_HEIGHT_WITH_ALPHA = 0;
    private static int BEAUTIFY_RESET_BUTTON_HEIGHT = 0;
    private static int GRADATION_HEIGHT = 0;
    private static int COLOR_PALTTE_LAYOUT_HEIGHT = 0;
    private static int SEEKBAR_LAYOUT_HEIGHT = 0;
    private static int PEN_PREVIEW_LAYOUT_HEIGHT = 0;
    private static int PEN_PREVIEW_LAYOUT_WIDTH = 0;
    private static int PEN_PREVIEW_LAYOUT_MARGIN_BOTTOM = 0;
    private static int TOTAL_LAYOUT_HEIGHT_NORMAL = 0;
    private static int EXIT_BUTTON_RIGHT_MARGIN = 0;
    private static int PEN_TYPE_SCROLL_VIEW_HEIGHT = 0;
    private static int PEN_TYPE_SCROLL_VIEW_SIDE_PADDING = 0;
    private static int PEN_TYPE_SCROLL_VIEW_SIDE_PADDING_INTEGER = 0;
    private static int PEN_TYPE_BUTTON_WIDTH = 0;
    private static int TOTAL_BG_MARGIN = 0;
    private static final int BEAUTIFY_RUNNING_HAND_S_INDEX = 5;

    private static int RIPPLE_EFFECT_OPACITY;

    private static final int BEAUTIFY_ADVANCE_CURSIVE_MAX_VALUE = 12;
    private static final int BEAUTIFY_ADVANCE_SUSTENANCE_MAX_VALUE = 16;
    private static final int BEAUTIFY_ADVANCE_MODULATION_MAX_VALUE = 100;
    private static final int BEAUTIFY_ADVANCE_DUMMY_MAX_VALUE = 20;

    private static final int BEAUTIFY_PARAMETER_STYLEID = 0;
    private static final int BEAUTIFY_PARAMETER_CURSIVE = 2;
    private static final int BEAUTIFY_PARAMETER_SUSTENANCE = 3;
    private static final int BEAUTIFY_PARAMETER_DUMMY = 4;
    private static final int BEAUTIFY_PARAMETER_MODULATION = 6;
    private static final int BEAUTIFY_PARAMETER_SLANT = 9;
    private static final int MAX_PARAMETER_INDEX = 10;

    private static final int BEAUTIFY_STYLEID_RUNNING_HAND_S = 1;
    private static final int BEAUTIFY_STYLEID_WANG = 3;
    private static final int BEAUTIFY_STYLEID_HUANG = 5;
    private static final int BEAUTIFY_STYLEID_HUI = 6;
    private static final int BEAUTIFY_STYLEID_HUAI = 12;
    private static final int BEAUTIFY_STYLEID_CURSIVE_LM = 11;
    private static final int BUTTON_COLOR = 0xc8e0e0e0;

    private static float PEN_TYPE_BUTTON_LEFT_MARGIN = 0;
    private static final float SCREEN_UNIT = 360.0f;

    private static final int SCREEN_WIDTH_WQHD = 1440;
    private static final int SCREEN_WIDTH_WQHD_TB = 1520;
    private static final int SCREEN_WIDTH_WQHD_TB_SPECIAL = 1532;

    /**
     * The alpha seekbar tops out at 99, while progress is scaled against 100.
     */
    private static final int PEN_ALPHA_MAX = 99;
    private static final float PEN_ALPHA_PROGRESS_MAX = 100f;
    static float PEN_ALPHA_PREVIEW_HEIGHT_DEFAULT = 0;
    static float PEN_ALPHA_PREVIEW_PROGRESS_DIVIDER = 0;

    private static final int RESET_MOVE_STATE_VALUE = -99;
    private static final int MAX_NUMBER_OF_PEN_WITHOUT_SCROLL = 7;
    private static final int COLOR_GRADATION_ITEM = 8;
    private static final int COLOR_PICKER_ITEM = 9;

    private ImageView totalBg;
    private RelativeLayout mTitleLayout;
    private RelativeLayout mBodyLayout;
    private RelativeLayout mDividerline;

    TextView mCancelButton;
    RelativeLayout mCanvasLayout;

    private RelativeLayout mPenTypeLayout;

    private View mPreviewLayout;
    private View mPenSeekbarLayout;
    private View mMonblancStyleBtnsLayout;

    private RelativeLayout mFavoriteTitleLayout;

    private TextView mCloseButton;
    private TextView mAddButton;
    private Button mBeautifyAdvanceResetButton;

    private View mAdvancedSettingButton;
    boolean mAdvancedSettingShow;
    private View mColorPickerSettingExitButton;
    private View mColorPickerCurrentColor;
    private View mBeautifyAdvanceSettingLayout;
    SpenColorPickerLayout mColorPickerSetting;
    private View mColorPickerColorImage;
    private SPenSeekBarView mCursiveSeekbarView;
    private SPenSeekBarView mSustenanceSeekbarView;
    private SPenSeekBarView mModulationSeekbarView;
    private SPenSeekBarView mDummySeekbarView;
    private LinearLayout beautifyContainerSeekbarsLayout;
    SPenSeekBarView mPenAlphaSeekbarView;
    RelativeLayout mPenAlphaPreview;
    SPenSeekBarView mPenSizeSeekbarView;

    SpenColorPalleteView mColorPaletteView;
    ImageView mIndicator;
    View mPenFocusedCursor;

    SpenSettingPenInfo mSettingInfo;
    private SpenSettingPenInfo mTempSettingInfo;
    SpenPenPreview mPenPreview;

    private ViewGroup mPenTypeHorizontalScrollView;
    private HorizontalScrollView mPenTypeHorizontalScrollView2;

    private SpenColorGradationPopup mColorGradationPopup;

    Rect mMovableRect;
    Rect mOldMovableRect;
    private Rect mTempMovableRect;
    int[] mOldLocation;

    SpenSettingViewInterface mSettingViewInterface = null;
    SpenSettingViewPenInterface mSettingViewPenInterface = null;
    /**
     * 255 is the full 8-bit alpha value, meaning fully opaque.
     */
    int mPenAlpha = 255;
    /**
     * Read once when the class loads, and used to gate the redraws above at API level 17.
     */
    private static final int mSdkVersion = Build.VERSION.SDK_INT;
    int mCanvasSize = 1440; // WQHD(1440X2560) as default
    GestureDetector mGestureDetector = null;
    boolean requestLayoutDisable = false;

    private boolean mEnablePresetSave = true;

    private SpenShowButtonBgObserver mSpenSettingObserver;

    boolean mBgTransparent = false;
    private boolean mOnsizeChange = false;
    int mCurrentLeftMargin = 0, mCurrentTopMargin = 0;
    boolean mMoveSettingLayout = false;
    ArrayList mPenTypeView = new ArrayList<>();
    int mPenNameIndex = 0;
    SpenSettingPenLayout.PresetListener mPresetListener = null;
    FavoritePenSettingClosedListener mFavoritePenSettingClosedListener = null;
    SpenSettingPenLayout.ActionListener mActionListener = null;
    SpenSettingPenLayout.SeekBarChangeListener mSeekBarChangeListener = null;
    private SpenSettingPenLayout.ViewListener mVisibilityListener = null;
    SpenSettingPenLayout.SpenPenSpuitViewListener mSpuitVisibilityListener = null;
    int mViewMode = VIEW_MODE_NORMAL;
    private int mBodyLayoutHeight = LinearLayout.LayoutParams.WRAP_CONTENT;
    private int mWindowHeight = 0;
    boolean mNeedRecalculateRotate = false;
    boolean mNeedCalculateMargin = true;
    boolean mFirstLongPress = true;
    boolean mIsRotated = false;
    boolean mIsRotated2 = false;
    private int minHeight = 0;
    boolean isMagicPenEnable = false;
    boolean mIsMaxHeight = false;

    private static final int MAX_MONTBLANC_INDEX = 3;

    private static float OBLIQUE_MONTBLANC_PEN_SIZE_B = 0;
    private static float OBLIQUE_MONTBLANC_PEN_SIZE_CAL = 0;
    private static float OBLIQUE_MONTBLANC_PEN_SIZE_STEP = 0;
    private static float FOUNTAIN_MONTBLANC_PEN_SIZE_EF = 0;
    private static float FOUNTAIN_MONTBLANC_PEN_SIZE_STEP = 0;

    private RelativeLayout penTypeLayout = null;

    RelativeLayout mTotalLayout;

    private boolean isHighlightPenRemoved = false;
    private boolean isMagicPenRemoved = false;

    private SpenUtilLayout mLayoutUtil;
    private SPenUtilText mStringUtil;

    int mLeftMargin;
    int mTopMargin;

    int mXDelta;
    int mYDelta;

    private int mParenTopMargin = 0;
    private int mParentLeftMargin = 0;
    ViewGroup.MarginLayoutParams mParentParams;

    /**
     * One row per beautify style, holding MAX_PARAMETER_INDEX (10) values. Each row is indexed by
     * the BEAUTIFY_PARAMETER_* constants, and column 0 is the style id. Example for the first row:
     * style id 11 (BEAUTIFY_STYLEID_CURSIVE_LM), cursive 5, sustenance 8, dummy 1, modulation 70,
     * slant 1. The cursive, sustenance, dummy and modulation values stay within the matching
     * BEAUTIFY_ADVANCE_*_MAX_VALUE limits (12, 16, 20, 100). Rows must keep this order to match
     * mCurrentBeautifyAdvanceSettingValues.
     */
    private static final int[][] BEAUTIFY_ADVANCE_DEFAULT_SETTING_VALUES = {
            {
                    11, 2, 5, 8, 1, 15, 70, 11, 0, 1 // cursive LM default style
            },
            {
                    12, 2, 5, 1, 1, 18, 70, 13, 0, 1 // huai default style
            },
            {
                    5, 2, 2, 2, 1, 18, 70, 5, 0, 1 // huang default style
            },
            {
                    6, 2, 3, 3, 1, 12, 70, 6, 0, 1 // hui default style
            },
            {
                    1, 2, 2, 8, 1, 15, 70, 3, 0, 1 // running hand default style
            },
            {
                    3, 1, 3, 5, 1, 12, 70, 1, 0, 1 // wang default style
            }
            };

    final SpenPenInterface.ChangeListener mAdvancedSettingListener = new SpenPenInterface.ChangeListener() {

        @Override
        public void onSettingCanceled() {
            // Nothing is kept from a canceled advanced setting.
        }

        // A null bundle is ignored, so mFirstTimeSetBeautify stays true until a real change
        // arrives.
        @Override
        public void onSettingChanged(Bundle value) {
            if (value == null) {
                return;
            }
            mFirstTimeSetBeautify = false;
        }

    };

    /**
     * The flag suppresses exactly one requestLayout call and is cleared by every call, whether or
     * not it was suppressed. Setting it and then calling requestLayout skips that single request
     * and leaves later ones working as usual.
     */
    @Override
    public void requestLayout() {
        if (requestLayoutDisable == false) {
            super.requestLayout();
        }
        requestLayoutDisable = false;
    }

    @Override
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);

        // postAtFrontOfQueue runs the redraw ahead of messages already waiting on this thread's
        // looper. The Handler is created here, so it is bound to the thread that delivers the
        // screen state change.
        new Handler().postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                // Redraw the whole window while the popup is shown.
                if (mSdkVersion >= 17 && getVisibility() == VISIBLE) {
                    getRootView().invalidate();
                }
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasfocus) {
        super.onWindowFocusChanged(hasfocus);

        // Same front-of-queue redraw as for screen state changes. It runs only while the popup is
        // VISIBLE and only on API level 17 or later.
        new Handler().postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                // Redraw the whole window while the popup is shown.
                if (mSdkVersion >= 17 && getVisibility() == VISIBLE) {
                    getRootView().invalidate();
                }
            }
        });
    }

    /**
     * The path constants below are concatenated once, when the class is initialized. Assigning
     * mDefaultPath later does not change them.
     */
    private static String mDefaultPath = "";

    private static final String totalBgPath = mDefaultPath + "snote_popup_bg";
    private static final String indicatorPath = mDefaultPath + "snote_popup_bg_arrow";
    private static final String penTypeBgPath = mDefaultPath + "snote_popup_pen_bg";
    private static final String mPenFocusedImagePath = mDefaultPath + "snote_popup_pensetting_focused";
    private static final String progressAlphaPath = mDefaultPath + "progress_bg_alpha_sdk4";
    private static final String previewAlphaPath = mDefaultPath + "snote_popup_pensetting_preview_correctpen";
    private static final String popupBtnBgPath = mDefaultPath + "popup_btn_selector";
    private static final String montblancButtonBg = mDefaultPath + "tw_btn_default_mtrl";
    private static final String montblancButtonLeftBg = mDefaultPath + "montblanc_option_button_left_bg";
    private static final String montblancButtonRightBg = mDefaultPath + "montblanc_option_button_right_bg";
    private static final String montblancButtonCenterBg = mDefaultPath + "montblanc_option_button_center_bg";
    private static final String showDialogActionPath = mDefaultPath + "dialog_action_button";
    private static final String showDialogActionFavoritePath = mDefaultPath + "dialog_action_button_favorite";

    private static final String mImagePath_snote_add = mDefaultPath + "snote_add";
    private static final String mImagePath_snote_add_press = mDefaultPath + "snote_add_press";
    private static final String mImagePath_snote_add_dim = mDefaultPath + "snote_add_dim";

    ArrayList mPenPluginInfoList;
    SpenPenPluginManager mPenPluginManager;
    private SpenPluginManager mPluginManager;

    private List mPenDataList;
    private int mPenPluginCount;

    SPenUtilImage mDrawableImg;
    private SpenUtilImageLoader mImageLoader;

    private SpenPenScrollView mScrollView;

    private ArrayList mPenImages;

    private SpenSharedPreferencesManager mPenSharedPreferencesManager;

    int mPreCanvasPenAction;
    int mPreCanvasFingerAction;
    int mPreCanvasMouseAction;

    private static float mScale = 1;

    private String mStartUpPreferencePenName = "";
    boolean mNeedRotateWhenSetPosition = true;

    protected static boolean mIsSwichTab = false;
    private boolean mIsFirstShown = true;
    /**
     * Runs after a rotation to mark that sizes must be recomputed in the next layout pass. Outside
     * VIEW_MODE_TITLE the requestLayout below is swallowed by the one-shot flag, so forceLayout
     * only marks this view. The new layout then happens when some other view requests one, not
     * straight away.
     */
    private final Runnable runnableRotate = new Runnable() {
        @Override
        public void run() {
            mNeedRecalculateRotate = true;
            mIsRotated = true;
            // In VIEW_MODE_TITLE the flag is left unset, so the requestLayout below goes through
            // and schedules a layout immediately.
            if (mViewMode != VIEW_MODE_TITLE) {
                requestLayoutDisable = true;
            }
            forceLayout();
            requestLayout();
        }
    };
    private final Handler handlerRotate = new Handler();

    /**
     * The field is final, but the array's contents are meant to be written.
     */
    final int[] mLastSetPosition = new int[2];
    int mAnimIndex = -1, mPrevAnimIndex = -1;
    /**
     * Records the index of the animation that is starting, so mPrevAnimIndex holds the last index
     * that actually began animating.
     */
    private final Animation.AnimationListener mAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            mPrevAnimIndex = mAnimIndex;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }
    };

    private final ArrayList mPenList = new ArrayList<>();
    private boolean mIsSetPenList = false;

    private boolean mPenFoundFlag = true;
    private boolean mPenButtonExisted = false;
    private boolean isPenImageChanged = false;

    int mCurrentBeautifyStyle = 0;
    int mCurrentBeautifyStyleF = -1;

    SPenSeekBarView.SPenSeekBarChangeListner mAdvancedSeekBarChangeListner = new SPenSeekBarView.SPenSeekBarChangeListner() {
        @Override
        public void onProgressChanged(SPenSeekBarView seekBar, int progress, boolean fromUser) {
            // The advanced values are applied by the beautify option view.
        }

        @Override
        public void onStartTrackingTouch(SPenSeekBarView seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SPenSeekBarView seekBar) {
        }
    };

    boolean isFavoritePenMode = false;
    boolean isColorPickerTool = false;
    /**
     * Starts at the number of pens that fit without scrolling.
     */
    int mNumberOfPenExist = MAX_NUMBER_OF_PEN_WITHOUT_SCROLL;

    private boolean mFirstTimeSetBeautify = true;

    OnLayoutChangeListener mLayoutChangeListener = new OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                   int oldRight, int oldBottom) {
            // Redraw only when the bounds really changed.
            if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
                invalidate();
            }
        }
    };

    /**
     * The focus cursor may not exist yet, so it is only shown or hidden when present.
     */
    private final View.OnFocusChangeListener mPenFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (mPenFocusedCursor != null) {
                mPenFocusedCursor.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
            }
        }
    };

    SpenColorPalleteView.OnColorChangedListener mOnColorPaletteChangeListener = new SpenColorPalleteView.OnColorChangedListener() {
        @Override
        public void onColorChanged(int color, int x, int y) {
            // The selected color is applied when the palette reports it.
        }
    };

    Handler handler = new Handler();

    private SPenSeekBarView.SPenSeekBarChangeListner mPenAlphaChangeListner = new SPenSeekBarView.SPenSeekBarChangeListner() {
        @Override
        public void onProgressChanged(SPenSeekBarView seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SPenSeekBarView seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SPenSeekBarView seekBar) {
        }
    };

    float mMinPensize = 0.0f;
    private float mMaxPensize = 0.0f;

    private SPenSeekBarView.SPenSeekBarChangeListner mPenSizeChangeListner = new SPenSeekBarView.SPenSeekBarChangeListner() {
        @Override
        public void onProgressChanged(SPenSeekBarView seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SPenSeekBarView seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SPenSeekBarView seekBar) {
        }
    };

    private final View.OnTouchListener mPenTypeTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return false;
        }
    };

    private final View.OnKeyListener mPenTypeKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            return false;
        }
    };

    private final View.OnClickListener mColorPickerCurrentColorListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    private View.OnClickListener mCloseButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    // Keeps touches on the popup from reaching the views below it.
    private final View.OnTouchListener mOnConsumedTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return true;
        }
    };

    // Keeps hover events on the popup from reaching the views below it.
    private final View.OnHoverListener mOnConsumedHoverListener = new View.OnHoverListener() {
        @Override
        public boolean onHover(View v, MotionEvent event) {
            return true;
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

    /**
     * Stores the index exactly as reported, with no range check.
     */
    private SpenPenBeautifyOptionView.BeautifyStyleButtonClickListener mBeautifyStyleButtonClickListener = new SpenPenBeautifyOptionView.BeautifyStyleButtonClickListener() {
        @Override
        public void onButtonClicked(int index) {
            mCurrentBeautifyStyle = index;
        }
    };

    private View.OnClickListener mBeautifyAdvanceResetButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    private SpenPenBeautifyOptionView mSpenBeautifyOptionView;

    private SpenPenScrollView.scrollChangedListener mScrollViewListner = new SpenPenScrollView.scrollChangedListener() {
        @Override
        public void onScrollMoved() {
        }

    };

    /**
     * Working copy of the beautify values. It starts equal to
     * BEAUTIFY_ADVANCE_DEFAULT_SETTING_VALUES but is a separate array, so edits here leave the
     * defaults available for a reset. The field is final but its contents can change, and each
     * instance has its own copy.
     */
    private final int[][] mCurrentBeautifyAdvanceSettingValues = {
            {
                    11, 2, 5, 8, 1, 15, 70, 11, 0, 1
                // cursive LM default style
            },
            {
                    12, 2, 5, 1, 1, 18, 70, 13, 0, 1
                // huai default style
            },
            {
                    5, 2, 2, 2, 1, 18, 70, 5, 0, 1
                // huang default style
            },
            {
                    6, 2, 3, 3, 1, 12, 70, 6, 0, 1
                // hui default style
            },
            {
                    1, 2, 2, 8, 1, 15, 70, 3, 0, 1
                // running hand s default style
            },
            {
                    3, 1, 3, 5, 1, 12, 70, 1, 0, 1
                // wang default style
            }
    };

    private boolean mSupportBeautifyPen = false;

    private boolean isMontblancMode = false;
    int mCurrentMonblancStyle = 0;

    ArrayList mMonblancStyleBtnViews;

    /**
     * Maps the clicked button to a style and updates the selection of every button. A view missing
     * from the list (indexOf returns -1) or a null list is ignored. Example with four buttons: a
     * click on index 3 gives style 0, so buttons 0 and 3 both show as selected.
     */
    private final View.OnClickListener mMonblancStyleBtnsListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mMonblancStyleBtnViews == null) {
                return;
            }
            int index = mMonblancStyleBtnViews.indexOf(v);
            if (index < 0) {
                return;
            }
            // The last button repeats the first style.
            mCurrentMonblancStyle = index == MAX_MONTBLANC_INDEX ? 0 : index;
            for (int i = 0; i < mMonblancStyleBtnViews.size(); i++) {
                // Uses the same mapping as above, so a button is selected exactly when it maps to
                // the current style.
                int style = i == MAX_MONTBLANC_INDEX ? 0 : i;
                ((View) mMonblancStyleBtnViews.get(i)).setSelected(style == mCurrentMonblancStyle);
            }
        }
    };

    ArrayList mPenImageStoreList = new ArrayList<>();

    boolean mIsColorPickerEnabled = true;

    SpenColorGradationPopup.ColorPickerGradientChangedListener mColorPickerGradientChangedListener = new SpenColorGradationPopup.ColorPickerGradientChangedListener() {
        @Override
        public void onColorChanged(int color) {
        }
    };
}
