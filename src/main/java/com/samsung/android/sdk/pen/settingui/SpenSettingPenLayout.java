/*
 * Builds and runs a floating pen-settings panel for a drawing canvas. It shows a row of pen-type
 * buttons built from the loaded pen plugins, a stroke preview, size and alpha seek bars, a colour
 * palette, optional beautify sliders and three style buttons for two particular preload pens, and
 * keeps all of them in step with one current SpenSettingPenInfo. User actions (penSelection,
 * setInfo, the seek bar and palette listeners) update mSettingInfo, push it into the matching
 * plugin object and, through setPenSettingInfo, into the canvas given to setCanvasView.
 * setExpandBarPosition sizes the panel from the current pen type and clamps it to the rectangle
 * from getMovableRect; setPosition, rotatePosition and checkPosition keep the panel inside that
 * rectangle across moves and rotation. View mode 12 saves the current setting in mTempSettingInfo
 * and restores it when the mode ends or the panel hides, and close() saves preferences and
 * releases plugins, views and listeners, leaving the object unusable.
 */
package com.samsung.android.sdk.pen.settingui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build.VERSION_CODES;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Panel placed by layout margins and checked against the canvas layout's on-screen rectangle. Many
 * size fields below are static and are written by initView, so every instance in the process
 * shares the values read by the most recent construction.
 */
@SuppressLint("ViewConstructor")
public class SpenSettingPenLayout extends RelativeLayout {

    Context mPenContext;
    /**
     * Read once in construct. The smaller of its width and height becomes mCanvasSize, the
     * reference length used in every conversion between setting values and pen sizes.
     */
    private DisplayMetrics localDisplayMetrics;
    /**
     * RelativeLayout that holds the pen buttons, taken as child 0 of mPenTypeHorizontalScrollView.
     * setPenList and removePen read it again because setPenList rebuilds that child.
     */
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

    /**
     * Sentinel height. setMagicPenMode treats exactly this value as "use the magic-pen body
     * height" rather than a pixel height; callers pass the literal 99999.
     */
    private static final int MAX_HEIGHT_FLAG = 99999;
    /**
     * Static copy of the normal total height set in initView. setViewMode resets minHeight to it
     * whenever the normal layout is rebuilt.
     */
    private static int minHeightNormal = 0;
    private static final int currenMagicPenHeight = MAX_HEIGHT_FLAG;

    /**
     * onVisibilityChanged compares button ids with the literal 1006. penTypeLayout gives buttons
     * the id 1000 plus their creation order, so this matches the seventh button created there;
     * buttons built by setPenList get no id.
     */
    private static final int MAGIC_PEN_ID = 1006;
    /**
     * Fully qualified plugin names used to recognise particular pens. Button tags, mPenList
     * entries and SpenSettingPenInfo.name all hold names in this form.
     */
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
     * Static layout sizes filled by initView. Values read with getInteger, including the *_INTEGER
     * fields, are unscaled and go through getIntValueAppliedDensity before use as pixels. Values
     * read with getDimensionPixelSize are already pixels and are used as they are.
     */
    private static int TOTAL_LAYOUT_WIDTH = 0;
    private static int TOTAL_LAYOUT_WIDTH_INTEGER = 0;
    private static int PEN_TYPE_LAYOUT_HEIGHT = 0;

    private static int PEN_BUTTON_WIDTH = 0;
    /**
     * Already in pixels. drawSelectedImage gives the selected button this height and gives
     * unselected buttons the density-scaled PEN_BUTTON_UNSELECTED_HEIGHT.
     */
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

    /**
     * Alpha of the black ripple colour given to the dialog-style buttons on API levels above 19.
     */
    private static int RIPPLE_EFFECT_OPACITY;

    /**
     * Upper bounds of the four beautify sliders. updateBeautifySeekBars clamps to the same
     * numbers, written there as literals.
     */
    private static final int BEAUTIFY_ADVANCE_CURSIVE_MAX_VALUE = 12;
    private static final int BEAUTIFY_ADVANCE_SUSTENANCE_MAX_VALUE = 16;
    private static final int BEAUTIFY_ADVANCE_MODULATION_MAX_VALUE = 100;
    private static final int BEAUTIFY_ADVANCE_DUMMY_MAX_VALUE = 20;

    /**
     * Positions inside the ten-value beautify parameter array and its ';'-separated string form.
     * Position 0 holds the style id, and the four sliders edit positions 2, 3, 4 and 6.
     */
    private static final int BEAUTIFY_PARAMETER_STYLEID = 0;
    private static final int BEAUTIFY_PARAMETER_CURSIVE = 2;
    private static final int BEAUTIFY_PARAMETER_SUSTENANCE = 3;
    private static final int BEAUTIFY_PARAMETER_DUMMY = 4;
    private static final int BEAUTIFY_PARAMETER_MODULATION = 6;
    private static final int BEAUTIFY_PARAMETER_SLANT = 9;
    /**
     * Length of a beautify parameter array. Parsing accepts only strings that split into exactly
     * this many fields, and serialising writes exactly this many.
     */
    private static final int MAX_PARAMETER_INDEX = 10;

    /**
     * Style ids stored at position 0. getBeautifyStyleBtnIndex maps 12, 5, 6, 1 and 3 to rows 1 to
     * 5. Every other id, including 11, maps to row 0.
     */
    private static final int BEAUTIFY_STYLEID_RUNNING_HAND_S = 1;
    private static final int BEAUTIFY_STYLEID_WANG = 3;
    private static final int BEAUTIFY_STYLEID_HUANG = 5;
    private static final int BEAUTIFY_STYLEID_HUI = 6;
    private static final int BEAUTIFY_STYLEID_HUAI = 12;
    private static final int BEAUTIFY_STYLEID_CURSIVE_LM = 11;
    private static final int BUTTON_COLOR = 0xc8e0e0e0;

    /**
     * Gap between adjacent buttons when seven share the width, in unscaled units. Computed in
     * initView and scaled by density when penTypeLayout places the buttons.
     */
    private static float PEN_TYPE_BUTTON_LEFT_MARGIN = 0;
    /**
     * Reference width for pen sizes. A size in canvas pixels is a setting value × mCanvasSize /
     * 360, and the size formulas use the literal 360.0f.
     */
    private static final float SCREEN_UNIT = 360.0f;

    /**
     * Screen widths. Wherever mCanvasSize is derived, a result of 0, 1520 or 1532 is replaced by
     * 1440.
     */
    private static final int SCREEN_WIDTH_WQHD = 1440;
    private static final int SCREEN_WIDTH_WQHD_TB = 1520;
    private static final int SCREEN_WIDTH_WQHD_TB_SPECIAL = 1532;

    /**
     * Alpha progress runs from 0 to 99. An alpha byte a maps to round(a / 255 × 99), so 255 gives
     * 99 and 128 gives 50.
     */
    private static final int PEN_ALPHA_MAX = 99;
    private static final float PEN_ALPHA_PROGRESS_MAX = 100f;
    static float PEN_ALPHA_PREVIEW_HEIGHT_DEFAULT = 0;
    static float PEN_ALPHA_PREVIEW_PROGRESS_DIVIDER = 0;

    /**
     * Argument value that makes setIndicatorPosition hide the arrow and end the move state. Any
     * other negative value hides the arrow and marks the panel as being moved.
     */
    private static final int RESET_MOVE_STATE_VALUE = -99;
    /**
     * At most seven buttons share the visible width. setPenList and removePen space the buttons
     * for min(count, 7), so any further buttons extend past the edge of the horizontal scroll
     * view.
     */
    private static final int MAX_NUMBER_OF_PEN_WITHOUT_SCROLL = 7;
    private static final int COLOR_GRADATION_ITEM = 8;
    private static final int COLOR_PICKER_ITEM = 9;

    /**
     * Background image. setExpandBarPosition sets its height to the computed minimum total height
     * and its top margin to TOTAL_BG_MARGIN.
     */
    private ImageView totalBg;
    private RelativeLayout mTitleLayout;
    private RelativeLayout mBodyLayout;
    private RelativeLayout mDividerline;

    TextView mCancelButton;

    /**
     * Layout whose on-screen rectangle bounds the panel. It must not be null at construction,
     * because construct adds a layout-change listener to it without a check.
     */
    RelativeLayout mCanvasLayout = null;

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
    /**
     * Colour-picker panel created in ColorPickerSettingInit. While its spuit view is showing,
     * setViewMode, setPenList and setVisibility hide it and restore the canvas tool actions kept
     * in the mPreCanvas*Action fields.
     */
    SpenColorPickerLayout mColorPickerSetting;
    private View mColorPickerColorImage;
    private SPenSeekBarView mCursiveSeekbarView;
    private SPenSeekBarView mSustenanceSeekbarView;
    private SPenSeekBarView mModulationSeekbarView;
    private SPenSeekBarView mDummySeekbarView;
    private LinearLayout beautifyContainerSeekbarsLayout;
    /**
     * Alpha slider. Its visibility is also read as state: setExpandBarPosition and setViewMode
     * size the panel for BODY_LAYOUT_HEIGHT_WITH_ALPHA whenever it is visible.
     */
    SPenSeekBarView mPenAlphaSeekbarView;
    /**
     * Overlay over the stroke preview, shown only for the magic pen. Its view alpha follows the
     * pen alpha as slider progress / 100.
     */
    RelativeLayout mPenAlphaPreview;
    SPenSeekBarView mPenSizeSeekbarView;

    SpenColorPalleteView mColorPaletteView;
    /**
     * Arrow under the title bar pointing at the caller's anchor. setIndicatorPosition places or
     * hides it, and the scroll listener hides it.
     */
    ImageView mIndicator;
    /**
     * Focus highlight placed in the same parent as the button row. It is created hidden.
     */
    View mPenFocusedCursor;

    /**
     * The current pen setting. getInfo returns this object itself, so a caller that changes it
     * changes the panel's state without updating the plugin or the canvas.
     */
    SpenSettingPenInfo mSettingInfo;
    /**
     * Saved setting for view mode 12. setViewMode fills it on entry, and setInfo and penSelection
     * also write it in some cases. It is copied back into mSettingInfo and re-applied through
     * setInfo when the mode ends or the panel hides.
     */
    private SpenSettingPenInfo mTempSettingInfo;
    SpenPenPreview mPenPreview;

    /**
     * A RelativeLayout, despite its name, holding the button row as child 0 and the focus cursor
     * as child 1. It is wrapped by the HorizontalScrollView in mPenTypeHorizontalScrollView2.
     */
    private ViewGroup mPenTypeHorizontalScrollView;
    private HorizontalScrollView mPenTypeHorizontalScrollView2;

    private SpenColorGradationPopup mColorGradationPopup;

    /**
     * Screen rectangle the panel may occupy, from getMovableRect. It is refreshed when the panel
     * shows, in setViewMode and after rotation, and setPosition and checkPosition clamp against
     * it.
     */
    Rect mMovableRect;
    /**
     * Movable rectangle recorded at the last setPosition or after a rotation. rotatePosition
     * measures the panel's old relative position against it.
     */
    Rect mOldMovableRect;
    private Rect mTempMovableRect;
    /**
     * Screen position of the panel's top-left corner, kept in step with its margins.
     * rotatePosition and checkPosition start from it.
     */
    int[] mOldLocation;

    /**
     * The same canvas object seen through two interfaces. setCanvasView casts it, so the object
     * passed there must also implement SpenSettingViewPenInterface.
     */
    SpenSettingViewInterface mSettingViewInterface = null;
    SpenSettingViewPenInterface mSettingViewPenInterface = null;
    /**
     * Alpha byte (0-255) of the current colour. It is taken from bits 24-31 of the colour whenever
     * a pen with attribute 1 is selected or set.
     */
    int mPenAlpha = 255;
    private static final int mSdkVersion = Build.VERSION.SDK_INT;
    /**
     * Reference length in pixels for size conversions: the smaller display side, or 1440 when
     * there is no canvas yet or the side is 0, 1520 or 1532.
     */
    int mCanvasSize = 1440; // WQHD(1440X2560) as default
    GestureDetector mGestureDetector = null;
    /**
     * One-shot switch for requestLayout. While it is true the next layout request is dropped and
     * the flag is cleared.
     */
    boolean requestLayoutDisable = false;

    /**
     * When false, close() skips savePreferences.
     */
    private boolean mEnablePresetSave = true;

    private SpenShowButtonBgObserver mSpenSettingObserver;

    /**
     * When true, loadPreferences never restores the magic pen as the current pen and falls back to
     * the first button.
     */
    boolean mBgTransparent = false;
    /**
     * Set by onSizeChanged before it shrinks the body, so setExpandBarPosition takes the requested
     * height without the top-margin check. Cleared at the end of every setExpandBarPosition.
     */
    private boolean mOnsizeChange = false;
    /**
     * Panel margins in the normal view mode. setViewMode reapplies them when leaving mode 12, and
     * setExpandBarPosition uses the top margin to fit the body into the movable height.
     */
    int mCurrentLeftMargin = 0, mCurrentTopMargin = 0;
    boolean mMoveSettingLayout = false;
    /**
     * Pen buttons in display order. getPenNameIndex returns positions in this list, which are a
     * different index space from mPenNameIndex.
     */
    ArrayList<View> mPenTypeView = new ArrayList<>();
    /**
     * Index of the current pen in mPenPluginInfoList, which is in plugin order. penSelection and
     * setInfo set it, and every plugin access for the current pen goes through it.
     */
    int mPenNameIndex = 0;
    SpenSettingPenLayout.PresetListener mPresetListener = null;
    FavoritePenSettingClosedListener mFavoritePenSettingClosedListener = null;
    SpenSettingPenLayout.ActionListener mActionListener = null;
    SpenSettingPenLayout.SeekBarChangeListener mSeekBarChangeListener = null;
    private SpenSettingPenLayout.ViewListener mVisibilityListener = null;
    SpenSettingPenLayout.SpenPenSpuitViewListener mSpuitVisibilityListener = null;
    /**
     * Current mode: 0 for normal or 12 for the favourite pen. setViewMode stores any other value
     * as 0.
     */
    int mViewMode = VIEW_MODE_NORMAL;
    /**
     * Last body height chosen by setExpandBarPosition. It starts as WRAP_CONTENT, which is
     * negative, so the first uses take the branches for "no height chosen yet".
     */
    private int mBodyLayoutHeight = LinearLayout.LayoutParams.WRAP_CONTENT;
    /**
     * Height from the last onSizeChanged. drawExpendImage adds room for the alpha bar only if this
     * height leaves space for it.
     */
    private int mWindowHeight = 0;
    /**
     * Toggled by onConfigurationChanged while the panel is hidden. The next show then repositions
     * the panel before doing anything else.
     */
    boolean mNeedRecalculateRotate = false;
    /**
     * True until the first show measures the panel's offset from the canvas into mLeftMargin and
     * mTopMargin.
     */
    boolean mNeedCalculateMargin = true;
    /**
     * Lets the scroll listener hide the indicator only on the first drag after
     * setIndicatorPosition shows it.
     */
    boolean mFirstLongPress = true;
    boolean mIsRotated = false;
    boolean mIsRotated2 = false;
    /**
     * Minimum total height for the current pen type, set by setExpandBarPosition. setPosition and
     * checkPosition keep this many pixels, measured from the top margin, inside the movable area.
     */
    private int minHeight = 0;
    /**
     * True while the magic-pen layout is active: no palette, alpha bar visible and a fixed body
     * height.
     */
    boolean isMagicPenEnable = false;
    /**
     * True when the last requested height reached the full height for the current pen type.
     * penSelectIndex then re-expands to the alpha height when switching away from the magic pen.
     */
    boolean mIsMaxHeight = false;

    private static final int MAX_MONTBLANC_INDEX = 3;

    /**
     * Read from integer resources in initView. The style buttons map to sizes of base + index ×
     * step, and the third calligraphy style uses the fixed CAL size.
     */
    private static float OBLIQUE_MONTBLANC_PEN_SIZE_B = 0;
    private static float OBLIQUE_MONTBLANC_PEN_SIZE_CAL = 0;
    private static float OBLIQUE_MONTBLANC_PEN_SIZE_STEP = 0;
    private static float FOUNTAIN_MONTBLANC_PEN_SIZE_EF = 0;
    private static float FOUNTAIN_MONTBLANC_PEN_SIZE_STEP = 0;

    private RelativeLayout penTypeLayout = null;

    RelativeLayout mTotalLayout;

    /**
     * Set by removePen. While isMagicPenRemoved is false, onVisibilityChanged re-enters magic-pen
     * mode if the selected button has id 1006.
     */
    private boolean isHighlightPenRemoved = false;
    private boolean isMagicPenRemoved = false;

    private SpenUtilLayout mLayoutUtil;
    private SPenUtilText mStringUtil;

    /**
     * Offset of the panel from the canvas measured at its first show. getMovableRect moves the
     * left and top of the movable area by this offset.
     */
    int mLeftMargin;
    int mTopMargin;

    int mXDelta;
    int mYDelta;

    /**
     * Parent margins recorded on the first show. Mode 12 zeroes the parent's margins, and these
     * values restore them.
     */
    private int mParenTopMargin = 0;
    private int mParentLeftMargin = 0;
    ViewGroup.MarginLayoutParams mParentParams;

    /**
     * Default ten-value beautify parameters per style row. Position 0 of each row is the style id
     * that getBeautifyStyleBtnIndex maps back to that row (11→0, 12→1, 5→2, 6→3, 1→4, 3→5).
     * resetBeautifyAdvanceDataAndUpdateSeekBarUi shows these values on the sliders; edits go to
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

    final SpenPenInterface.ChangeListener mAdvancedSettingListener = new SpenSettingPenLayout$3(this);

    /**
     * Drops exactly one layout request after requestLayoutDisable is set. The flag is cleared on
     * every call, so the request after the dropped one goes through. penSelectIndex and
     * setViewMode clear it first so their own changes get laid out.
     */
    @Override
    public void requestLayout() {
        if (requestLayoutDisable == false) {
            super.requestLayout();
        }
        requestLayoutDisable = false;
    }

    /**
     * Posts two tasks at the front of the current thread's message queue, so they run before
     * messages already waiting. The first one redraws the whole window while the panel is visible
     * on API 17 and later.
     */
    @Override
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);

        new Handler().postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                // Redraw the whole window while the popup is shown.
                if (mSdkVersion >= 17 && getVisibility() == VISIBLE) {
                    getRootView().invalidate();
                }
            }
        });
        new Handler().postAtFrontOfQueue(new SpenSettingPenLayout$1(this));
    }

    /**
     * Posts the same pair of front-of-queue tasks as onScreenStateChanged, this time when window
     * focus changes.
     */
    @Override
    public void onWindowFocusChanged(boolean hasfocus) {
        super.onWindowFocusChanged(hasfocus);

        new Handler().postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                // Redraw the whole window while the popup is shown.
                if (mSdkVersion >= 17 && getVisibility() == VISIBLE) {
                    getRootView().invalidate();
                }
            }
        });
        new Handler().postAtFrontOfQueue(new SpenSettingPenLayout$2(this));
    }

    /**
     * Prefix for the image names below. Each static final path is built once when the class is
     * initialised, so close() setting this field to null does not change them.
     */
    private static String mDefaultPath = "";
    private static final String totalBgPath = SpenSettingPenLayout.mDefaultPath + "snote_popup_bg";
    private static final String indicatorPath = SpenSettingPenLayout.mDefaultPath + "snote_popup_bg_arrow";
    private static final String penTypeBgPath = SpenSettingPenLayout.mDefaultPath + "snote_popup_pen_bg";
    private static final String mPenFocusedImagePath = SpenSettingPenLayout.mDefaultPath
            + "snote_popup_pensetting_focused";
    private static final String progressAlphaPath = 	SpenSettingPenLayout.mDefaultPath + "progress_bg_alpha_sdk4";
    private static final String previewAlphaPath =	SpenSettingPenLayout.mDefaultPath + "snote_popup_pensetting_preview_correctpen";

    private static final String popupBtnBgPath = (mDefaultPath + "popup_btn_selector");
    private static final String montblancButtonBg = (SpenSettingPenLayout.mDefaultPath + "tw_btn_default_mtrl");
    private static final String montblancButtonLeftBg = (SpenSettingPenLayout.mDefaultPath + "montblanc_option_button_left_bg");
    private static final String montblancButtonRightBg = (SpenSettingPenLayout.mDefaultPath + "montblanc_option_button_right_bg");
    private static final String montblancButtonCenterBg = (SpenSettingPenLayout.mDefaultPath + "montblanc_option_button_center_bg");
    private static final String showDialogActionPath = SpenSettingPenLayout.mDefaultPath + "dialog_action_button";
    private static final String showDialogActionFavoritePath = SpenSettingPenLayout.mDefaultPath
            + "dialog_action_button_favorite";
    private static final String mImagePath_snote_add =	SpenSettingPenLayout.mDefaultPath + "snote_add";
    private static final String mImagePath_snote_add_press =	SpenSettingPenLayout.mDefaultPath+ "snote_add_press";
    private static final String mImagePath_snote_add_dim =	SpenSettingPenLayout.mDefaultPath + "snote_add_dim";
    /**
     * Plugin entries in plugin order. Each holds a plugin object that may not be loaded yet; code
     * loads it on demand through mPenPluginManager.loadPenPlugin and checks for null again
     * afterwards.
     */
    ArrayList<SpenPenPluginInfo> mPenPluginInfoList;
    SpenPenPluginManager mPenPluginManager;
    private SpenPluginManager mPluginManager;

    /**
     * Saved per-pen settings from shared preferences or setPenInfoList. For a pen not yet marked
     * loaded, penSelection uses the first entry whose name matches.
     */
    private List mPenDataList;
    private int mPenPluginCount;

    SPenUtilImage mDrawableImg;
    private SpenUtilImageLoader mImageLoader;

    private SpenPenScrollView mScrollView;

    /**
     * Every pen button built so far, including buttons not currently in the row. setPenList reuses
     * them by tag, and setPenImage and setVisibility restyle them.
     */
    private ArrayList mPenImages;

    private SpenSharedPreferencesManager mPenSharedPreferencesManager;

    /**
     * Canvas tool actions for three tool types. They are restored with setToolTypeAction whenever
     * this panel closes the colour-picker spuit.
     */
    int mPreCanvasPenAction;
    int mPreCanvasFingerAction;
    int mPreCanvasMouseAction;
    private static float mScale = 1.0f;

    /**
     * Saved pen name that had no button when preferences were loaded. setPenList selects it once
     * the new row is built, then clears it.
     */
    private String mStartUpPreferencePenName = "";
    /**
     * Set false by setPenList... by setPosition, so that after a rotation the next show replays
     * the last explicit position instead of keeping the relative one. Hiding the panel sets it
     * back to true.
     */
    boolean mNeedRotateWhenSetPosition = true;

    protected static boolean mIsSwichTab = false;
    private boolean mIsFirstShown = true;
    /**
     * Scheduled one second after each setPosition. An earlier pending run is cancelled first, so
     * only the latest call's task runs.
     */
    private final Runnable runnableRotate = new SpenSettingPenLayout$20(this);
    private final Handler handlerRotate = new Handler();

    /**
     * Last x and y given to setPosition. onVisibilityChanged replays them after a rotation when
     * mNeedRotateWhenSetPosition is false.
     */
    final int[] mLastSetPosition = new int[2];
    /**
     * Indices of the newly selected and the previously selected button during the selection
     * animation.
     */
    int mAnimIndex = -1, mPrevAnimIndex = -1;
    private final Animation.AnimationListener mAnimationListener = new SpenSettingPenLayout$21(this);

    /**
     * Names of the pens currently shown as buttons, in order. Brush can be selected or set only if
     * its name is in this list.
     */
    private final ArrayList mPenList = new ArrayList<>();
    /**
     * True only while setPenList falls back to the first pen, so that penSelection also copies the
     * new pen into mTempSettingInfo.
     */
    private boolean mIsSetPenList = false;

    /**
     * False while setPenList is choosing its startup pen, so penSelection sends mSettingInfo to
     * the canvas even in mode 12. At other times mode 12 sends mTempSettingInfo.
     */
    private boolean mPenFoundFlag = true;
    private boolean mPenButtonExisted = false;
    private boolean isPenImageChanged = false;

    /**
     * Rows of mCurrentBeautifyAdvanceSettingValues for the normal mode and for mode 12. A value of
     * -1 in the second means no favourite edit is pending; a pending edit is written to the plugin
     * on the next show or setInfo.
     */
    int mCurrentBeautifyStyle = 0;
    int mCurrentBeautifyStyleF = -1;

    SPenSeekBarView.SPenSeekBarChangeListner mAdvancedSeekBarChangeListner = new SpenSettingPenLayout$22(this);

    /**
     * True from entering view mode 12 until another mode is set. It guards the save and restore of
     * mTempSettingInfo.
     */
    boolean isFavoritePenMode = false;
    boolean isColorPickerTool = false;
    /**
     * Number of buttons in the row. penTypePerformClick reports an index at or past it instead of
     * selecting a pen, and removePen never removes the last one.
     */
    int mNumberOfPenExist = MAX_NUMBER_OF_PEN_WITHOUT_SCROLL;

    /**
     * Lets setBeautifyOptionEnabled reload images and reattach listeners only on the first enable.
     */
    private boolean mFirstTimeSetBeautify = true;

    View.OnLayoutChangeListener mLayoutChangeListener = new SpenSettingPenLayout$25(this);
    private final View.OnFocusChangeListener mPenFocusChangeListener = new SpenSettingPenLayout$4(this);

    SpenColorPalleteView.OnColorChangedListener mOnColorPaletteChangeListener = new SpenSettingPenLayout$5(this);

    Handler handler = new Handler();
    private SPenSeekBarView.SPenSeekBarChangeListner mPenAlphaChangeListner = new SpenSettingPenLayout$6(this);

    float mMinPensize = 0.0f;
    private float mMaxPensize = 0.0f;
    private SPenSeekBarView.SPenSeekBarChangeListner mPenSizeChangeListner = new SpenSettingPenLayout$7(this);
    /**
     * Attached, together with the key and focus listeners below, to every pen button built in
     * penTypeLayout and setPenList.
     */
    private final View.OnTouchListener mPenTypeTouchListener = new SpenSettingPenLayout$8(this);
    private final View.OnKeyListener mPenTypeKeyListener = new SpenSettingPenLayout$9(this);
    private final View.OnClickListener mColorPickerCurrentColorListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mCloseButtonListener.onClick(v);
        }
    };
    private View.OnClickListener mCloseButtonListener = new SpenSettingPenLayout$11(this);
    private final View.OnClickListener mColorPickerExitButtonListener = new SpenSettingPenLayout$10(this);
    private final SpenSettingViewPenInterface.SpenBackgroundColorChangeListener mBackgroundColorChangeListener = new SpenSettingPenLayout$23(this);

    // Keeps touches on the popup from reaching the views below it.
    private final View.OnTouchListener mOnConsumedTouchListener = new SpenSettingPenLayout$12(this);

    // Keeps hover events on the popup from reaching the views below it.
    private final View.OnHoverListener mOnConsumedHoverListener = new SpenSettingPenLayout$13(this);
    private View.OnTouchListener mOnTouchListener = new SpenSettingPenLayout$14(this);
    private View.OnClickListener mAdvancedSettingButtonListner = new SpenSettingPenLayout$15(this);
    private View.OnClickListener mPreSetAddButtonListner = new SpenSettingPenLayout$16(this);
    private GestureDetector.OnGestureListener mGestureListener = new SpenSettingPenLayout$17(this);
    private SpenPenBeautifyOptionView.BeautifyStyleButtonClickListener mBeautifyStyleButtonClickListener = new SpenSettingPenLayout$18(this);
    private View.OnClickListener mBeautifyAdvanceResetButtonListener = new SpenSettingPenLayout$19(this);

    private SpenPenBeautifyOptionView mSpenBeautifyOptionView;

    // Scrollview Listener
    private SpenPenScrollView.scrollChangedListener mScrollViewListner = new SpenPenScrollView.scrollChangedListener() {
		// Idle or fling always hides the indicator. Any other scroll state hides it only on the
		// first change in portrait; after that mFirstLongPress stays false until
		// setIndicatorPosition sets it again.
		@Override
        public void onScrollStateChanged(int state) {

            if (mIndicator == null) {
                return;
            }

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

    /**
     * Working copy of the beautify parameters per style row, laid out like the defaults. Slider
     * changes and parsed advanced-setting strings write into it, and its rows are serialised and
     * sent back to the plugin.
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

    /**
     * Set only by setBeautifyOptionEnabled, and only when a Beautify plugin exists. When it is
     * true the four beautify seek bars have been built, which the methods that colour them rely
     * on.
     */
    private boolean mSupportBeautifyPen = false;

    /**
     * Turned on by setPenList when either style-button pen is in the list. While it is off,
     * setInfo replaces those pens with FountainPen.
     */
    private boolean isMontblancMode = false;
    int mCurrentMonblancStyle = 0;

    /**
     * The three style buttons from left to right; a button's position in this list is its style
     * number.
     */
    ArrayList mMonblancStyleBtnViews;
    private final OnClickListener mMonblancStyleBtnsListener = new SpenSettingPenLayout$27(this);

    /**
     * Custom button backgrounds from setPenImage that are waiting for the image loader.
     * setVisibility applies them when it loads the images.
     */
    ArrayList mPenImageStoreList = new ArrayList<>();

    boolean mIsColorPickerEnabled = true;
    SpenColorGradationPopup.ColorPickerGradientChangedListener mColorPickerGradientChangedListener = new SpenSettingPenLayout$28(this);

    /**
     * Runs when this panel or any ancestor changes visibility. On show it commits a pending
     * favourite beautify edit, restores magic-pen mode, records the parent's margins once and
     * repositions the panel. On hide it resets the rotation flags, and in mode 12 it restores the
     * saved setting. NullPointerExceptions from views not yet built are caught so the superclass
     * call still runs.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        try {
            if (visibility == View.VISIBLE) {
                // Apply the pending beautify advanced setting to the current pen
                if (mCurrentBeautifyStyleF != -1) {
                    // Writes the normal-mode row (mCurrentBeautifyStyle), not the favourite row,
                    // to the plugin, then marks the favourite edit as consumed.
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


            // Re-applies the magic-pen layout (alpha preview, no palette), because the magic pen
            // may have been selected while the panel was hidden.
            if (!isMagicPenRemoved) {
                for (int i = 0; i < mPenTypeView.size(); i++) {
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

                // The parent's margins are read once, on the first show, before mode 12 can change
                // them.
                if (mIsFirstShown) {
                    mParentParams = (ViewGroup.MarginLayoutParams) ((View) this.getParent()).getLayoutParams();
                    mParentLeftMargin = mParentParams.leftMargin;
                    mParenTopMargin = mParentParams.topMargin;
                    Log.d("SpenSettingPenLayout", "parent margin left: " + mParentLeftMargin + ", top: " + mParenTopMargin);
                    mIsFirstShown = false;
                }

                // After a rotation while hidden: either keep the panel's relative position
                // (rotatePosition) or replay the last setPosition. The new movable area is then
                // recorded as the old one.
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
                    // First show: measure the panel's offset from the canvas, which getMovableRect
                    // adds to the canvas origin from then on. Example: panel at (150, 300) and
                    // canvas at (100, 200) give mLeftMargin 50 and mTopMargin 100.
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
                    // If any part of the panel lies outside the movable area, checkPosition moves
                    // it back inside.
                    if (!mMovableRect.contains(currentRect)) {
                        checkPosition();
                    }
                }

                // Any pending rotation has been handled by the time the panel is visible.
                mIsRotated = false;
                Log.d("SpenSettingPenLayout", "onVisi-Change: mCurrentTopMargin" + mCurrentTopMargin);
            } else {
                // Hidden: the next show after a rotation keeps the relative position again instead
                // of replaying setPosition.
                mNeedRotateWhenSetPosition = true;
                mNeedRecalculateRotate = false;
            }

            // Leaving mode 12 by hiding puts back the setting saved on entry. This is skipped
            // while the colour picker is the active tool.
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

    /**
     * Prepares repositioning after a rotation. When visible, it keeps the old movable rectangle if
     * nothing changed, or otherwise stores the current screen corner in mOldLocation for
     * rotatePosition. When hidden after the first show, it flips mNeedRecalculateRotate. The
     * colour picker is told to rotate as well.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        Log.d("SpenSettingPenLayout", "onConfig pen " + getVisibility());
        try {
            // Before the first measured show the stored top margin is discarded.
            if (mNeedCalculateMargin && mCanvasLayout != null) {
                mCurrentTopMargin = 0;
            }


            // Copy of the old rectangle, used to put back the same values when old and current
            // match.
            mTempMovableRect.set(mOldMovableRect.left, mOldMovableRect.top,
                    mOldMovableRect.right, mOldMovableRect.bottom);
            if (getVisibility() == View.VISIBLE) {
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

            // onVisibilityChanged clears this again when the panel is shown.
            mIsRotated = true;

            if (mColorPickerSetting != null) {
                mColorPickerSetting.setRotation();
            }

            super.onConfigurationChanged(newConfig);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }


    /**
     * Deprecated form: scale is ignored and the static mScale of 1.0 is used.
     */
    @Deprecated
    public SpenSettingPenLayout(Context pContext, String iconPath, RelativeLayout canvasLayout, float scale) {
        super(pContext);
        construct(pContext, iconPath, canvasLayout);
    }

    /**
     * Builds the whole panel, hidden. canvasLayout must be non-null.
     */
    public SpenSettingPenLayout(Context pContext, String iconPath, RelativeLayout canvasLayout) {
        super(pContext);
        construct(pContext, iconPath, canvasLayout);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Converts size slider progress into a pen size. Progress counts tenths of a setting unit
     * above the plugin minimum, scaled from the 360-unit reference to mCanvasSize. Example:
     * progress 50, minimum 1.0 and canvas 1440 give (5 + 1) × 1440 / 360 = 24. The size goes to
     * the plugin, and also to the canvas except in view mode 12.
     */
    final void updateCanvasSettingView(int current) {
        if (mSettingViewInterface == null || localDisplayMetrics == null) {
            // Without a canvas or display metrics the size reference falls back to 1440.
            mCanvasSize = 1440;
        } else {
            if (localDisplayMetrics.widthPixels < localDisplayMetrics.heightPixels) {
                mCanvasSize = localDisplayMetrics.widthPixels;
            } else {
                mCanvasSize = localDisplayMetrics.heightPixels;
            }

            if (mCanvasSize == 0 || mCanvasSize == 1520 || mCanvasSize == 1532) {
                mCanvasSize = 1440;
            }
        }

        mSettingInfo.size = ((current / 10f) + mMinPensize) * mCanvasSize / 360.0f;
        ((SpenPenPluginInfo) mPenPluginInfoList.get(mPenNameIndex)).getPenPluginObject().setSize(mSettingInfo.size);
        if (mSettingViewPenInterface != null && mViewMode != 12) {
            mSettingViewPenInterface.setPenSettingInfo(mSettingInfo);
        }
    }

    /**
     * Selects the pen whose button was tapped, found by the button's tag. It returns true, and
     * selects nothing, when the index is at or past mNumberOfPenExist. An unknown tag gives -1 and
     * is clamped to the first button; a larger index is clamped to the last.
     */
    final boolean penTypePerformClick(View view) {
        int selectedIndex;
        boolean isFavoriteAddView = false;

        selectedIndex = getPenNameIndex(view.getTag().toString());

        Log.d("SpenSettingPenLayout", "selected Index: " + selectedIndex);
        if (selectedIndex < 0) {
            selectedIndex = 0;
        } else if (selectedIndex > mPenTypeView.size() - 1) {
            selectedIndex = mPenTypeView.size() - 1;
        }

        if (selectedIndex >= mNumberOfPenExist) {
            isFavoriteAddView = true;

        } else {
            penSelectIndex(selectedIndex);
            playSoundEffect(SoundEffectConstants.CLICK);
        }

        return isFavoriteAddView;
    }

    /**
     * Order matters. Plugins are loaded before initView, because the preference manager and the
     * button row read mPenPluginInfoList and mPenPluginManager. The rectangles are created after
     * initView, so nothing reached from initView may use them.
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
            initPenPlugin(this.mPenContext);
        }
        // Metrics are read after the plugins but before initView; the size conversions in
        // penSelection depend on them.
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
     * Inflates the panel skeleton and takes its children by position: 0 background, 1 title bar, 2
     * favourite title bar, 3 body. A layout resource that reorders them would break the casts in
     * the helpers.
     */
    private void totalLayout() {
        this.setLayoutParams(new RelativeLayout.LayoutParams(TOTAL_LAYOUT_WIDTH, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.mTotalLayout = (RelativeLayout) this.mLayoutUtil.getLayout("setting_pen_layout_v40");
        this.totalBg = (ImageView) this.mTotalLayout.getChildAt(0);
        this.mImageLoader.addViewSetBackgroundImageLoad(this.totalBg, totalBgPath);
        this.totalBg.setOnTouchListener(mOnConsumedTouchListener);
        this.totalBg.setOnHoverListener(mOnConsumedHoverListener);
        titleLayout();
        favoriteTitleLayout();
        bodyLayout();
        this.addView(mTotalLayout);
    }

    /**
     * Title bar children are taken by position: 0 arrow indicator, 1 title text, 3 a container
     * whose first child is the close button.
     */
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
            // Only the last segment of the flip-font path decides the typeface: "monotype",
            // "default" or an empty name load a font file from the system font folder, and any
            // other name uses Typeface.DEFAULT. Example: ".../fonts/default" yields "default".
            // Missing methods or files are logged and the existing typeface stays.
            String FontPath = mStringUtil.getFontPathFlipFont(this.mPenContext, 1); // get flipFont path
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


        // Shrinks the title and close texts together until both fit in the panel width.
        findMinValue(mTitleView, mCloseButton, SpenSettingPenLayout.TOTAL_LAYOUT_WIDTH);

        if (mSdkVersion > 19) {
            mSpenSettingObserver.addButtonBackground(mCloseButton, showDialogActionPath,
                    Color.BLACK, Color.argb(RIPPLE_EFFECT_OPACITY, 0, 0, 0));
        }

        // In right-to-left locales the close button is aligned to the end and the title bar is
        // mirrored. initView then forces the panel itself to left-to-right on API levels above 17.
        Configuration configuration = getResources().getConfiguration();
        if (mSdkVersion >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (configuration.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                LayoutParams rlp = (LayoutParams) mCloseButton.getLayoutParams();
                rlp.addRule(RelativeLayout.ALIGN_PARENT_END);
                mCloseButton.setLayoutParams(rlp);
                mTitleLayout.setLayoutDirection(LAYOUT_DIRECTION_RTL);
            }

        }
    }

    /**
     * Favourite-mode bar: child 0 is cancel and child 1 is add, and both get the ripple background
     * above API 19. setListener wires cancel to the same listener as close, and add to the
     * preset-add listener.
     */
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

    /**
     * The body container is child 3 of the skeleton; penLayout builds the scroll view that fills
     * it.
     */
    private void bodyLayout() {
        mBodyLayout = (RelativeLayout) mTotalLayout.getChildAt(3);
        penLayout();
        mBodyLayout.addView(mScrollView);
    }

    /**
     * Screen rectangle from the canvas origin plus the first measured offset, to the canvas's
     * bottom-right corner. Example: canvas at (0, 100) sized 1080 × 1800 with offsets 0 and 40
     * gives (0, 140, 1080, 1900). With no canvas it returns an empty rectangle.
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

    /**
     * Releases everything. Preferences are saved first, unless disabled, while the plugins are
     * still present; then every plugin is unloaded, each child view is closed and unbound, and
     * listeners and references are dropped. The object must not be used afterwards. A second call
     * returns early because mDrawableImg is then null.
     */
    public void close() {
        Log.d("SpenSettingPenLayout", "close");
        mBgTransparent = false;
        if(mEnablePresetSave){
            savePreferences();
        }

        if (mDrawableImg == null) {
            return;
        }

        // Each loaded plugin's bitmap is cleared before the plugin manager unloads it.
        if (mPenPluginInfoList != null && mSettingInfo != null && mPluginManager != null) {
            for (int i = 0; i < mPenPluginCount; i++) {
                mSettingInfo.name = mPenPluginInfoList.get(i).getPenName();
                if (mPenPluginInfoList.get(i).getPenPluginObject() != null) {
                    mPenPluginInfoList.get(i).getPenPluginObject().setBitmap(null);
                    mPluginManager.unloadPlugin(mPenPluginInfoList.get(i)
                            .getPenPluginObject());
                }
            }
        }
        if (mPenPluginInfoList != null) {
            for (SpenPenPluginInfo info : mPenPluginInfoList) {
                info.close();
            }
            mPenPluginInfoList.clear();
            mPenPluginInfoList = null;
        }
        if (mPenDataList != null) {
            mPenDataList.clear();
            mPenDataList = null;
        }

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

        mColorPickerSetting.close();
        mDrawableImg.unbindDrawables(mColorPickerSetting);
        mColorPickerSetting = null;
        if (mPenTypeView != null) {
            mPenTypeView.clear();
            mPenTypeView = null;
        }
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

        mImageLoader.close();
        mImageLoader = null;

        if (mSpenSettingObserver != null) {
            mSpenSettingObserver.close();
            mSpenSettingObserver = null;
        }

        // The gradation popup is dismissed and released only if it is currently showing.
        if (mColorGradationPopup != null) {
            if (mColorGradationPopup.isShowing()) {
                mColorGradationPopup.dismiss();
                mColorGradationPopup.close();
                mColorGradationPopup = null;
            }
        }
    }

    /**
     * Reads every layout dimension into the static fields, builds the view tree, collects the pen
     * buttons, prepares the colour picker and hides the panel.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void initView(String penName) {
        isMontblancMode = false;
        TOTAL_LAYOUT_WIDTH = mLayoutUtil.getDimensionPixelSize("common_total_layout_width");
        TOTAL_LAYOUT_WIDTH_INTEGER = mLayoutUtil.getInteger("common_total_layout_width");

        TOTAL_LAYOUT_HEIGHT_NORMAL = mLayoutUtil.getDimensionPixelSize("pen_total_layout_height_normal");
        minHeightNormal = TOTAL_LAYOUT_HEIGHT_NORMAL;
        minHeight = minHeightNormal;
        // Preferences are read here, after initPenPlugin has filled mPenPluginInfoList.
        mPenSharedPreferencesManager = new SpenSharedPreferencesManager(
                mPenContext, mPenPluginInfoList, mScale);
        mPenDataList = mPenSharedPreferencesManager.getPenDataList();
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
        // The alpha layout is the base body plus one seek bar, and the magic-pen layout is that
        // height minus the palette height.
        BODY_LAYOUT_HEIGHT_WITH_ALPHA = BODY_LAYOUT_HEIGHT + mLayoutUtil.getInteger("pen_seekbar_layout_height");
        BODY_LAYOUT_HEIGHT_CHINESE = mLayoutUtil.getInteger("pen_body_layout_chinese");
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
        // Gap when seven buttons share the width: (width - 2 × side padding - 7 × button width) /
        // 6. Example: 360, 12 and 40 give (360 - 24 - 280) / 6 ≈ 9.33 units.
        PEN_TYPE_BUTTON_LEFT_MARGIN =
                (float) ((mLayoutUtil.getInteger("common_total_layout_width") -
                        mLayoutUtil.getInteger("pen_pen_type_scroll_view_side_padding") * 2
                        - PEN_BUTTON_WIDTH * 7) / 6.0);
        OBLIQUE_MONTBLANC_PEN_SIZE_CAL = mLayoutUtil.getInteger("pen_montblanc_oblique_size_cal");
        OBLIQUE_MONTBLANC_PEN_SIZE_STEP = mLayoutUtil.getInteger("pen_montblanc_oblique_pen_size_step");
        OBLIQUE_MONTBLANC_PEN_SIZE_B = mLayoutUtil.getInteger("pen_montblanc_oblique_size_b");
        FOUNTAIN_MONTBLANC_PEN_SIZE_STEP = mLayoutUtil.getInteger("pen_montblanc_fountain_step");
        FOUNTAIN_MONTBLANC_PEN_SIZE_EF = mLayoutUtil.getInteger("pen_montblanc_fountain_ef");
        totalLayout();

        // Buttons are the children of the row layout. A Beautify button stays out of mPenTypeView,
        // so it never takes a display index.
        localPenTypeViewGroup = ((RelativeLayout) mPenTypeHorizontalScrollView
                .getChildAt(0));
        for (int i = 0; i < localPenTypeViewGroup.getChildCount(); i++) {
            if (!isBeautifyPen((String)localPenTypeViewGroup.getChildAt(i).getTag())) {
                this.mPenTypeView.add(localPenTypeViewGroup.getChildAt(i));
            }
        }

        // Beautify sliders start hidden; only an explicit enable can show them.
        showBeautifySettingViews(false);

        ColorPickerSettingInit();

        isPenImageChanged = false;
        if (mSdkVersion > 17) {
            this.setLayoutDirection(LAYOUT_DIRECTION_LTR);
        }

        // The panel stays hidden until the host shows it; this call goes through the overridden
        // setVisibility.
        this.setVisibility(View.GONE);
    }

    /**
     *   - loadPreferences
     *   Restores the saved current pen and selects its pen type view.
     */
    public void loadPreferences() {
        // Does nothing until construction has set up the preference manager, plugins, buttons and
        // setting info.
        if (mPenSharedPreferencesManager == null || mPenPluginManager == null
                || mPenTypeView == null || mSettingInfo == null) {
            return;
        }
        String currentPenName = mPenSharedPreferencesManager
                .getCurrentPenName();
        // A saved Beautify pen reopens as FountainPen when beautify is not supported.
        if (isBeautifyPen(currentPenName)) {
            if (!mSupportBeautifyPen) {
                currentPenName = "com.samsung.android.sdk.pen.pen.preload.FountainPen";
            }
        }

        int idx = getPenNameIndex(currentPenName);
        // A saved pen with no button is remembered for setPenList, its saved data is dropped, and
        // the first button is used in the meantime.
        if (idx < 0) {
            mStartUpPreferencePenName = currentPenName;
            mPenSharedPreferencesManager
                    .removeCurrentPenData();
            idx = 0;
        }

        int magicPenIdx = getPenNameIndex("com.samsung.android.sdk.pen.pen.preload.MagicPen");
        // With a transparent background the magic pen is not restored. When it is restored,
        // isMagicPenRemoved is cleared so magic-pen mode returns on show.
        if (mBgTransparent && idx == magicPenIdx) {
            idx = 0;
        }
        if (!mBgTransparent && idx == magicPenIdx) {
            isMagicPenRemoved = false;
        }
        Log.i("SpenSettingPenLayout", "loadPreference: " + currentPenName + " - index: " + idx + "-" + magicPenIdx);
        penSelection(mPenTypeView.get(idx));
        // Shared pen data is cleared once the selection is made.
        mPenSharedPreferencesManager.clearSharedPenData();
    }

    /**
     *  - savePreferences
     *  Stores the size and color of every loaded pen and the current pen name.
     */
    public void savePreferences() {
        // Stores the size and colour of every plugin except Beautify, loading unloaded plugins so
        // their values can be read. Plugins that fail to load are skipped. The list and the
        // current pen name go to the preference manager.
        if (mPenSharedPreferencesManager == null || mSettingInfo == null || mPenPluginInfoList == null || mPenPluginManager == null) {
            return;
        }

        ArrayList<SpenSettingPenInfo> penDataList = new ArrayList<SpenSettingPenInfo>();
        Iterator iterPluginInfo = mPenPluginInfoList.iterator();
        // Index and iterator walk the list together and advance in step.
        for (int countIndex = 0; countIndex < mPenPluginInfoList.size() && iterPluginInfo.hasNext(); countIndex++) {
            SpenPenPluginInfo pluginInfo = (SpenPenPluginInfo)iterPluginInfo.next();
            if (!"com.samsung.android.sdk.pen.pen.preload.Beautify".equals(pluginInfo.getPenName())) {
                if (pluginInfo.getPenPluginObject() == null) {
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

        if (mSettingInfo != null) {
            mPenSharedPreferencesManager.setPenDataList(penDataList);
            mPenSharedPreferencesManager.setCurrentPenName(mSettingInfo.name);
        }
    }
    /**
     * Attaches listeners to whichever views exist at the time, so it may be called again.
     * setBeautifyOptionEnabled calls it a second time once the beautify reset button exists. Each
     * call replaces the GestureDetector.
     */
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

    /**
     * Creates the colour-picker panel in the canvas layout at (0, 0) and borrows three of its
     * views. Tapping the picker's current-colour view runs the same listener as the close button.
     */
    private void ColorPickerSettingInit() {
        mColorPickerSetting = new SpenColorPickerLayout(mPenContext, mCanvasLayout, 0,
                0);
        mColorPickerSettingExitButton = mColorPickerSetting.mColorPickerdExitBtn;
        // Its exit button leaves the picker and shows the pen layout again.
        mColorPickerSettingExitButton.setOnClickListener(mColorPickerExitButtonListener);
        mColorPickerColorImage = mColorPickerSetting.mColorPickerColorImage;
        mColorPickerCurrentColor = mColorPickerSetting.mColorPickerCurrentColor;
        mColorPickerCurrentColor.setOnClickListener(mColorPickerCurrentColorListener);
    }

    // set the position of setting layout indicator
    public void setIndicatorPosition(int leftMargin) {
        // Negative values hide the arrow. RESET_MOVE_STATE_VALUE (-99) ends the move state; any
        // other negative value marks the panel as being moved.
        if (leftMargin < 0) {
            mIndicator.setVisibility(View.GONE);
            if (leftMargin == -99) {
                mMoveSettingLayout = false;
                mFirstLongPress = true;
            } else {
                mMoveSettingLayout = true;
            }
        } else {
            // The arrow is offset by the common padding and hidden when it would overhang the
            // right edge. Example with padding 8, panel 400 and arrow 20: 30 becomes 38 and shows,
            // while 380 becomes 388, which exceeds 400 - 20 - 8 = 372, so it hides.
            int padding = mLayoutUtil.getInteger("common_setting_layout_pading");
            leftMargin = leftMargin + padding;
            mMoveSettingLayout = false;
            mIndicator.setVisibility(View.VISIBLE);
            if (leftMargin > TOTAL_LAYOUT_WIDTH
                    - mLayoutUtil.getDimensionPixelSize("common_indicator_width") - padding) {
                mIndicator.setVisibility(View.GONE);
            } else {
                LayoutParams params = new LayoutParams(
                        mLayoutUtil.getDimensionPixelSize("common_indicator_width"),
                        mLayoutUtil.getDimensionPixelSize("common_indicator_height"));
                if (mSdkVersion > 16) {

                    // In right-to-left layouts the same distance is measured from the right edge.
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
            mFirstLongPress = true;
        }
    }

    // set the position of color picker setting
    public void setColorPickerPosition(int x, int y) {
        // Forwarded to the picker; ignored before it exists and after close().
        if (mColorPickerSetting != null) {
            mColorPickerSetting.movePosition(x, y);
        }
    }

    /**
     * Moves the panel to (x, y) in its parent, clamped so it stays inside the movable area, and
     * records the result as the reference for later rotation. Example: movable area 1000 × 800,
     * panel width 400, minHeight 500: x 700 becomes 598 and y 400 becomes 300. If the area is 500
     * pixels high or less, y is 0.
     */
    public void setPosition(int x, int y) {
        Log.i("SpenSettingPenLayout", "set Position x,y : " + x + "," + y);
        mLastSetPosition[0] = x;
        mLastSetPosition[1] = y;
        // Support screen rotate after set position method
        mNeedRotateWhenSetPosition = false;
        handlerRotate.removeCallbacks(runnableRotate);
        handlerRotate.postDelayed(runnableRotate, 1000);

        MarginLayoutParams params = (MarginLayoutParams) getLayoutParams();
        int width = TOTAL_LAYOUT_WIDTH;
        // The right limit leaves a 2-pixel gap. Negative values are clamped to 0 afterwards, so a
        // panel wider than the area sits at 0.
        if (x > mMovableRect.width() - width) {
            x = mMovableRect.width() - width - 2;
        }
        if (x < 0) {
            x = 0;
        }
        if (y > mMovableRect.height() - minHeight) {
            y = mMovableRect.height() - minHeight;
        }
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
        // Screen coordinates of the new corner, kept for rotatePosition and checkPosition.
        mOldLocation[0] = x + mOldMovableRect.left;
        mOldLocation[1] = y + mOldMovableRect.top;
    }
    /**
     * measure(0, 0) measures each text at its natural width. Every failing pass takes one pixel
     * off both text sizes, and the final calls set the sizes that fit.
     */
    private void findMinValue(TextView textview1, TextView textview2, int scope) {

        // Shrink both text sizes until the two views fit within scope

        float textview1Size = textview1.getTextSize();
        float textview2Size = textview2.getTextSize();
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
        textview1.setTextSize(TypedValue.COMPLEX_UNIT_PX, textview1Size);
        textview2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textview2Size);
    }

    /**
     * Builds the scrolling body: a vertical container inside a vertical scroll view holding, from
     * top to bottom, the pen-type area with the preview, the beautify option view, the style
     * buttons, the seek bars and the colour palette.
     */
    private void penLayout() {
        mScrollView = new SpenPenScrollView(mPenContext);

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mScrollView.setLayoutParams(params);
        mScrollView.setVerticalFadingEdgeEnabled(false);
        mScrollView.setFadingEdgeLength(0);
        mScrollView.setVerticalScrollBarEnabled(true);
        // The scroll-bar padding methods are looked up by name through reflection. When they are
        // absent the lookup fails, the problem is logged and the default scroll bar is used.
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

        // Bottom padding keeps the last row clear of the panel's rounded bottom edge while
        // scrolling.
        mScrollView.setOverScrollMode(ScrollView.OVER_SCROLL_IF_CONTENT_SCROLLS);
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
        view.addView(mPenTypeLayout);
        view.addView(mSpenBeautifyOptionView);
        view.addView(mMonblancStyleBtnsLayout);
        view.addView(mPenSeekbarLayout);
        view.addView(mColorPaletteView);
        mScrollView.addView(view);

    }

    /**
     * The beautify sliders show only when asked, when beautify is supported and when a Beautify
     * plugin exists. Visibility is set only when it changes.
     */
    final void showBeautifySettingViews(boolean doAction) {
        int visibility = View.GONE;

        if (doAction && mSupportBeautifyPen) {
            if (hasBeautifyPen()) {
                visibility = View.VISIBLE;
            }
        }

        if (mBeautifyAdvanceSettingLayout != null
                && mBeautifyAdvanceSettingLayout.getVisibility() != visibility) {
            mBeautifyAdvanceSettingLayout.setVisibility(visibility);
        }
    }

    /**
     * Same rule as showBeautifySettingViews, applied to the beautify option view with its switch
     * and style buttons.
     */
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

    /**
     * True when the plugin manager knows a Beautify plugin; an index below 0 means it does not.
     */
    private boolean hasBeautifyPen() {
        String beautifyPen = "com.samsung.android.sdk.pen.pen.preload.Beautify";
        int idx = mPenPluginManager.getPenPluginIndexByPenName(beautifyPen);

        if (-1 < idx) {
            return true;
        }

        return false;
    }

    /**
     * Maps the style id at position 0 of the string to its row. Unknown ids, and strings that are
     * empty or have the wrong field count (read as 0), give row 0. Example:
     * "5;2;2;2;1;18;70;5;0;1;" gives row 2.
     */
    private int getBeautifyStyleBtnIndex(String beautifyParamData) {
        int index = 0;
        int paramdata = getBeautifyAdvanceParamDataFromString(beautifyParamData, 0);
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

    /**
     * In view mode 12 the row goes to mCurrentBeautifyStyleF, which also marks a favourite edit as
     * pending; otherwise it goes to mCurrentBeautifyStyle.
     */
    private void updateBeautifyStyleBtnFromString(String advanceOption) {
        int index = getBeautifyStyleBtnIndex(advanceOption);
        if (mViewMode == 12) {
            mCurrentBeautifyStyleF = index;
            mSpenBeautifyOptionView.setSelectedButton(mCurrentBeautifyStyleF);
        } else {
            mCurrentBeautifyStyle = index;
            mSpenBeautifyOptionView.setSelectedButton(mCurrentBeautifyStyle);
        }
    }

    /**
     * Size bar above alpha bar above the beautify slider container, which stays empty until
     * beautify is enabled.
     */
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

    /**
     * Preview area centred at the bottom of the pen-type area. It holds the stroke preview, the
     * magic-pen overlay and the advanced-setting button; the last two start hidden, and
     * penSelection shows the button for pens with attribute 4 other than Beautify.
     */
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
        if (mSdkVersion < 16) {
            mPenAlphaPreview.setBackgroundDrawable(mDrawableImg.setDrawableImg(previewAlphaPath));
        } else {
            mPenAlphaPreview.setBackground(mDrawableImg.setDrawableImg(previewAlphaPath));
        }
        mPenAlphaPreview.setVisibility(View.GONE);
        previewLayout.addView(mPenPreview);
        previewLayout.addView(mPenAlphaPreview);

        mAdvancedSettingButton = advancedSettingButton();
        mAdvancedSettingButton.setFocusable(false);
        mAdvancedSettingButton.setVisibility(View.GONE);
        previewLayout.addView(mAdvancedSettingButton);

        return previewLayout;
    }

    /**
     * Image button whose background is a state list made from the add images by
     * setDrawableSelectImg.
     */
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

    /**
     * Handles a tap on the button at index. Brush is ignored unless it is in mPenList; the magic
     * pen enters magic-pen mode; other pens get the palette back and, if the body was at full
     * height, resize for the alpha layout. Then the button animates and the height is recomputed.
     * An index with no button throws IndexOutOfBoundsException, which is logged.
     */
    private void penSelectIndex(int index) {
        try {
            if ((index == getPenNameIndex("com.samsung.android.sdk.pen.pen.preload.Brush")
                    && (!mPenList
                            .contains("com.samsung.android.sdk.pen.pen.preload.Brush")))) {
                return;
            } else if (index == getPenNameIndex("com.samsung.android.sdk.pen.pen.preload.MagicPen")) {

                mPenAlphaPreview.setVisibility(View.VISIBLE);
                setMagicPenMode(99999);
                mPenAlphaSeekbarView.setAlpha(mPenAlpha);
            } else {
                mPenAlphaPreview.setVisibility(View.GONE);
                isMagicPenEnable = false;
                mColorPaletteView.setVisibility(View.VISIBLE);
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

            // Goes through because requestLayoutDisable was cleared before the animation.
            this.requestLayout();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Animates, and selects, only when the tapped button differs from the selected one and the row
     * layout holds the same view at that index. The old button shrinks from 110 % and the new one
     * grows from 90 % to full size over 200 ms, both pivoting on the top centre; penSelection then
     * applies the pen.
     */
    private void penSelectAnimation(int index) {

        // 1. find current selected(bg changed) pen
        int currentSelected = -1;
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

            // API 21 and later use cubic curves; older versions use linear interpolation.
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

            penSelection(((View) mPenTypeView.get(mAnimIndex)));
        }
    }

    /**
     * Chooses the spoken pen name by substring, so ChineseBrush must be tested before Brush, and
     * the longer fountain-pen name already matches the FountainPen test and gets the same text.
     * Unknown names leave the view unchanged. With tts, a position text is appended from a format
     * string given index + 1 and max; for example index 2 of 6 passes 3 and 6.
     */
    private void setPenContentDescription(String penName, View view, int index, int max, boolean tts) {
        String penDescription;
        if(penName.contains("ChineseBrush")) {
            penDescription = this.mStringUtil.setString("pen_string_chinese_brush");
        } else if(penName.contains("Brush")) {
            penDescription = this.mStringUtil.setString("pen_string_brush");
        } else if(penName.contains("InkPen")) {
            penDescription = this.mStringUtil.setString("pen_string_pen");
        } else if(penName.contains("Marker")) {
            penDescription = this.mStringUtil.setString("pen_string_marker");
        } else if(penName.contains("Pencil")) {
            penDescription = this.mStringUtil.setString("pen_string_pencil");
        } else if(penName.contains("MagicPen")) {
            penDescription = this.mStringUtil.setString("pen_string_correction_pen");
        } else if(penName.contains("FountainPen")) {
            penDescription = this.mStringUtil.setString("pen_string_fountain_pen");
        } else if(penName.contains("ObliquePen")) {
            penDescription = this.mStringUtil.setString("pen_string_calligraphy_pen");
        } else if(penName.contains("MontblancFountainPen")) {
            penDescription = this.mStringUtil.setString("pen_string_fountain_pen");
        } else {
            if(!penName.contains("MontblancCalligraphyPen")) {
                return;
            }

            penDescription = this.mStringUtil.setString("pen_string_calligraphy_pen");
        }

        if(tts) {
            penDescription = penDescription + "," + String.format(this.mStringUtil.setString("pen_string_tab_selected_tts"), new Object[]{Integer.valueOf(index + 1), Integer.valueOf(max)});
        }

        view.setContentDescription(penDescription);
    }

    /**
     * Matches the exact last dotted segment of the plugin name; unknown pens give an empty string.
     */
    private String getPenContentDescription(String penName) {
        String strRet = "";
        String[] pluginNames = penName.split("\\.");
        if(pluginNames[pluginNames.length - 1].equals("Brush")) {
            strRet = this.mStringUtil.setString("pen_string_brush");
        } else if(pluginNames[pluginNames.length - 1].equals("ChineseBrush")) {
            strRet = this.mStringUtil.setString("pen_string_chinese_brush");
        } else if(pluginNames[pluginNames.length - 1].equals("InkPen")) {
            strRet = this.mStringUtil.setString("pen_string_pen");
        } else if(pluginNames[pluginNames.length - 1].equals("Marker")) {
            strRet = this.mStringUtil.setString("pen_string_marker");
        } else if(pluginNames[pluginNames.length - 1].equals("Pencil")) {
            strRet = this.mStringUtil.setString("pen_string_pencil");
        } else if(pluginNames[pluginNames.length - 1].equals("MagicPen")) {
            strRet = this.mStringUtil.setString("pen_string_correction_pen");
        } else if(pluginNames[pluginNames.length - 1].equals("FountainPen")) {
            strRet = this.mStringUtil.setString("pen_string_fountain_pen");
        } else if(pluginNames[pluginNames.length - 1].equals("ObliquePen")) {
            strRet = this.mStringUtil.setString("pen_string_calligraphy_pen");
        } else if(pluginNames[pluginNames.length - 1].equals("MontblancFountainPen")) {
            strRet = this.mStringUtil.setString("pen_string_fountain_pen");
        } else if(pluginNames[pluginNames.length - 1].equals("MontblancCalligraphyPen")) {
            strRet = this.mStringUtil.setString("pen_string_calligraphy_pen");
        }

        return strRet;
    }

    /**
     * Builds one button per plugin except Brush and the two style-button pens, and records in
     * mPenList every plugin name except Beautify and Brush. Each button is a RelativeLayout tagged
     * with the plugin name, with id 1000 plus its order, placed right of the previous one. A
     * transparent, non-clickable ImageButton child carries a second content description, so
     * touches still reach the RelativeLayout.
     */
    @TargetApi(16)
    private void penTypeLayout() {
        this.penTypeLayout = new RelativeLayout(this.mPenContext);
        LayoutParams penTypeLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, PEN_TYPE_SCROLL_VIEW_HEIGHT);
        this.penTypeLayout.setLayoutParams(penTypeLayoutParams);
        this.penTypeLayout.setBackgroundColor(0);
        this.mPenTypeHorizontalScrollView = new RelativeLayout(this.mPenContext);
        this.mPenTypeHorizontalScrollView.setLayoutParams(penTypeLayoutParams);
        this.mPenTypeHorizontalScrollView.setPadding(PEN_TYPE_SCROLL_VIEW_SIDE_PADDING - EXIT_BUTTON_RIGHT_MARGIN, 0, PEN_TYPE_SCROLL_VIEW_SIDE_PADDING - EXIT_BUTTON_RIGHT_MARGIN, 0);
        this.mPenImages = new ArrayList();
        this.mPenPluginInfoList = this.mPenPluginManager.getPenPluginInfoList();
        int buttonCount = 0;
        int i = 0;
        Iterator iterator = mPenPluginInfoList.iterator();

        while(iterator.hasNext()) {
            SpenPenPluginInfo info = (SpenPenPluginInfo)iterator.next();
            if(!info.getPenName().equals("com.samsung.android.sdk.pen.pen.preload.Beautify") && !info.getPenName().equals("com.samsung.android.sdk.pen.pen.preload.Brush")) {
                this.mPenList.add(info.getPenName());
            }

            if(!info.getPenName().equals("com.samsung.android.sdk.pen.pen.preload.Brush") && !info.getPenName().equals("com.samsung.android.sdk.pen.pen.preload.MontblancFountainPen") && !info.getPenName().equals("com.samsung.android.sdk.pen.pen.preload.MontblancCalligraphyPen")) {
                RelativeLayout layout = new RelativeLayout(this.mPenContext);
                String iconImageUri = info.getPluginInfo().iconImageUri;
                String selectedIconImageUri = info.getPluginInfo().selectedIconImageUri;
                // An icon URI equal to the literal placeholder text is replaced with fixed image
                // names.
                if("iconImageUri".equals(iconImageUri)) {
                    iconImageUri = "snote_popup_pensetting_chinabrush_sdk4";
                }

                if("selectedIconImageURI".equals(selectedIconImageUri)) {
                    selectedIconImageUri = "snote_popup_pensetting_chinabrush_select_sdk4";
                }

                StateListDrawable drawable = this.mDrawableImg.setDrawableSelectedFocusImg(iconImageUri, selectedIconImageUri, selectedIconImageUri, iconImageUri, PEN_BUTTON_WIDTH, PEN_BUTTON_UNSELECTED_HEIGHT);
                this.mDrawableImg.setViewBackground(layout, drawable);
                layout.setTag(info.getPenName());
                layout.setFocusable(true);
                layout.setId(1000 + buttonCount);
                // A Beautify button is built but not shown. It still counts for ids and placement,
                // but not for the spoken pen count i.
                if(isBeautifyPen(info.getPenName())) {
                    layout.setVisibility(8);
                }

                LayoutParams penTypeButtonParams = new LayoutParams(PEN_TYPE_BUTTON_WIDTH, this.mDrawableImg.getIntValueAppliedDensity(PEN_BUTTON_UNSELECTED_HEIGHT));
                layout.setOnKeyListener(this.mPenTypeKeyListener);
                layout.setOnTouchListener(this.mPenTypeTouchListener);
                layout.setOnFocusChangeListener(this.mPenFocusChangeListener);
                if(buttonCount > 0) {
                    penTypeButtonParams.addRule(1, layout.getId() - 1);
                    penTypeButtonParams.leftMargin = this.mDrawableImg.getIntValueAppliedDensity(PEN_TYPE_BUTTON_LEFT_MARGIN);
                    this.penTypeLayout.addView(layout, penTypeButtonParams);
                } else {
                    penTypeButtonParams.addRule(9);
                    this.penTypeLayout.addView(layout, penTypeButtonParams);
                }

                ImageButton imgBtn = new ImageButton(this.mPenContext);
                imgBtn.setBackgroundColor(0);
                imgBtn.setClickable(false);
                imgBtn.setFocusable(false);
                imgBtn.setFocusableInTouchMode(false);
                RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(-1, -1);
                layout.addView(imgBtn, imgParams);
                this.mPenImages.add(layout);
                ++buttonCount;
                if(!isBeautifyPen(info.getPenName())) {
                    ++i;
                }
            }
        }

        // Descriptions are set after the loop, because the total i is known only then.
        for(int index = 0; index < this.mPenImages.size(); ++index) {
            this.setPenContentDescription(((View)this.mPenImages.get(index)).getTag().toString(), (View)this.mPenImages.get(index), index, i, true);
            this.setPenContentDescription(((RelativeLayout)this.mPenImages.get(index)).getTag().toString(), ((RelativeLayout)this.mPenImages.get(index)).getChildAt(0), index, i, false);
        }

        this.mPenFocusedCursor = new View(this.mPenContext);
        LayoutParams cursorParams = new LayoutParams(PEN_TYPE_BUTTON_WIDTH, this.mDrawableImg.getIntValueAppliedDensity(PEN_BUTTON_UNSELECTED_HEIGHT));
        this.mPenFocusedCursor.setLayoutParams(cursorParams);
        this.mDrawableImg.setViewBackground(this.mPenFocusedCursor, this.mDrawableImg.setDrawableImg(mPenFocusedImagePath));
        this.mPenFocusedCursor.setVisibility(View.GONE);
        this.mPenTypeHorizontalScrollView.addView(this.penTypeLayout);
        this.mPenTypeHorizontalScrollView.addView(this.mPenFocusedCursor);
        // Nesting: mPenTypeLayout holds the preview and this HorizontalScrollView, which holds the
        // RelativeLayout with the row and the focus cursor.
        this.mPenTypeHorizontalScrollView2 = new HorizontalScrollView(this.mPenContext);
        this.mPenTypeHorizontalScrollView2.addView(this.mPenTypeHorizontalScrollView);
        this.mPenTypeHorizontalScrollView2.setFadingEdgeLength(0);
        this.mPenTypeHorizontalScrollView2.setHorizontalScrollBarEnabled(false);
        RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(-1, -2);
        this.mPenTypeLayout = new RelativeLayout(this.mPenContext);
        LayoutParams layoutParams = new LayoutParams(-1, PEN_TYPE_LAYOUT_HEIGHT);
        this.mPenTypeLayout.setLayoutParams(layoutParams);
        this.mImageLoader.addViewSetBackgroundImageLoad(this.mPenTypeLayout, penTypeBgPath);
        this.mPreviewLayout = this.preview();
        this.mPenTypeLayout.addView(this.mPreviewLayout);
        this.mPenTypeLayout.addView(this.mPenTypeHorizontalScrollView2, scrollParams);
    }

    /**
     * Returns a copy, so callers cannot change mPenList.
     */
    public ArrayList getPenList() {
        ArrayList arrList = new ArrayList();

        for(int i = 0; i < this.mPenList.size(); ++i) {
            arrList.add((String)this.mPenList.get(i));
        }

        return arrList;
    }

    /**
     * Position of the button tagged penName in mPenTypeView, or -1 if none; the first match wins.
     */
    final int getPenNameIndex(String penName) {
        int index = -1;

        for(int i = 0; i < this.mPenTypeView.size(); ++i) {
            if(((View)this.mPenTypeView.get(i)).getTag().toString().equals(penName)) {
                index = i;
                break;
            }
        }

        return index;
    }

    /**
     * Rebuilds the button row for the given names in order. A null list throws
     * IllegalArgumentException and an empty one changes nothing. Beautify is folded into
     * ChineseBrush and turns the beautify option on; an open colour-picker spuit is closed first.
     * Existing buttons are reused by tag and missing ones are built from plugin info. The list
     * argument itself is changed when it contains Beautify.
     */
    @SuppressLint({"InlinedApi"})
    @TargetApi(16)
    public void setPenList(ArrayList penList) {
        if(penList == null) {
            throw new IllegalArgumentException("E_INVALID_ARG : parameter \'penList\' is null.");
        } else {
            if(penList.size() > 0) {
                int penCount;
                int buttonIndex;
                if(this.mColorPickerSetting != null && this.mColorPickerSetting.mSpuitSettings.isShown()) {
                    this.isColorPickerTool = false;
                    this.mColorPickerSetting.hide();
                    if(this.mSettingViewInterface != null) {
                        this.mSettingViewInterface.setToolTypeAction(2, this.mPreCanvasPenAction);
                        this.mSettingViewInterface.setToolTypeAction(1, this.mPreCanvasFingerAction);
                        this.mSettingViewInterface.setToolTypeAction(3, this.mPreCanvasMouseAction);
                    }

                    if(this.mSpuitVisibilityListener != null) {
                        this.mSpuitVisibilityListener.onVisibilityChanged(8);
                    }
                }

                // Beautify is shown through the ChineseBrush button
                if(penList.contains("com.samsung.android.sdk.pen.pen.preload.Beautify")) {
                    // Without ChineseBrush, the Beautify entry is renamed to ChineseBrush in
                    // place; with it, the Beautify entry is removed.
                    if(!penList.contains("com.samsung.android.sdk.pen.pen.preload.ChineseBrush")) {
                        for(penCount = 0; penCount < penList.size(); ++penCount) {
                            if("com.samsung.android.sdk.pen.pen.preload.Beautify".equals(penList.get(penCount))) {
                                penList.set(penCount, "com.samsung.android.sdk.pen.pen.preload.ChineseBrush");
                                break;
                            }
                        }
                    } else {
                        penList.remove("com.samsung.android.sdk.pen.pen.preload.Beautify");
                    }

                    this.setBeautifyOptionEnabled(true);
                }

                try {
                    this.mPenList.clear();
                    this.penTypeLayout.removeAllViews();
                    this.mPenTypeHorizontalScrollView.removeAllViews();
                    this.localPenTypeViewGroup.removeAllViews();
                    this.mPenTypeView.clear();
                    this.isMontblancMode = false;
                    // Spacing is computed for at most seven buttons, and further buttons continue
                    // at the same step. Example: width 360, padding 12, button 40 and five pens
                    // give (360 - 24 - 200) / 4 = 34, so button k starts at the density-scaled
                    // value of 74 × k.
                    if(penList.size() > 7) {
                        penCount = 7;
                    } else {
                        penCount = penList.size();
                    }

                    // Free width spread evenly between the visible buttons
                    float spacing = (float)(TOTAL_LAYOUT_WIDTH_INTEGER - 2 * PEN_TYPE_SCROLL_VIEW_SIDE_PADDING_INTEGER - PEN_BUTTON_WIDTH * penCount) / (float)(penCount - 1);
                    buttonIndex = 0;

                    for(int penIndex = 0; penIndex < penList.size(); ++penIndex) {
                        this.mPenButtonExisted = false;

                        // Every stored button with a matching tag is placed, so mPenImages is
                        // searched in full for each name.
                        for(int imageIndex = 0; imageIndex < this.mPenImages.size(); ++imageIndex) {
                            if(((String)penList.get(penIndex)).equals(((View)this.mPenImages.get(imageIndex)).getTag().toString())) {
                                this.mPenButtonExisted = true;
                                // Either style-button pen turns the style-button mode on.
                                if(!this.isMontblancMode && ("com.samsung.android.sdk.pen.pen.preload.MontblancFountainPen".equals(penList.get(penIndex)) || "com.samsung.android.sdk.pen.pen.preload.MontblancCalligraphyPen".equals(penList.get(penIndex)))) {
                                    this.setMontblancMode(true);
                                }

                                View penView = (View)this.mPenImages.get(imageIndex);
                                if(isBeautifyPen(((View)this.mPenImages.get(imageIndex)).getTag().toString())) {
                                    penView.setVisibility(8);
                                } else {
                                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(PEN_TYPE_BUTTON_WIDTH, this.mDrawableImg.getIntValueAppliedDensity(PEN_BUTTON_UNSELECTED_HEIGHT));
                                    penView.setOnKeyListener(this.mPenTypeKeyListener);
                                    penView.setOnTouchListener(this.mPenTypeTouchListener);
                                    penView.setOnFocusChangeListener(this.mPenFocusChangeListener);
                                    if(buttonIndex > 0) {
                                        // Left margins are counted from the row's left edge, not
                                        // from the previous button.
                                        params.leftMargin = this.mDrawableImg.getIntValueAppliedDensity(PEN_BUTTON_WIDTH + spacing) * buttonIndex;
                                        this.penTypeLayout.addView(penView, params);
                                    } else {
                                        params.addRule(9);
                                        this.penTypeLayout.addView(penView, params);
                                    }

                                    this.setPenContentDescription(((View)this.mPenImages.get(imageIndex)).getTag().toString(), penView, buttonIndex, penList.size(), true);
                                    this.setPenContentDescription(((RelativeLayout)this.mPenImages.get(imageIndex)).getTag().toString(), ((RelativeLayout)penView).getChildAt(0), buttonIndex, penList.size(), false);
                                    this.mPenList.add(penList.get(penIndex));
                                    ++buttonIndex;
                                }
                            }
                        }

                        // No stored button: one is built from the plugin's icons. For a name the
                        // plugin manager does not know, get throws IndexOutOfBoundsException and
                        // the catch below keeps the row built so far.
                        if(!this.mPenButtonExisted) {
                            if(((String)penList.get(penIndex)).equals("com.samsung.android.sdk.pen.pen.preload.MontblancFountainPen") || ((String)penList.get(penIndex)).equals("com.samsung.android.sdk.pen.pen.preload.MontblancCalligraphyPen")) {
                                if(!this.isMontblancMode) {
                                    this.setMontblancMode(true);
                                }
                            }

                            RelativeLayout layout = new RelativeLayout(this.mPenContext);
                            int pluginIndex = this.mPenPluginManager.getPenPluginIndexByPenName((String)penList.get(penIndex));
                            SpenPenPluginInfo info = (SpenPenPluginInfo)this.mPenPluginInfoList.get(pluginIndex);
                            String iconImageUri = info.getPluginInfo().iconImageUri;
                            String selectedIconImageUri = info.getPluginInfo().selectedIconImageUri;
                            StateListDrawable drawable = this.mDrawableImg.setDrawableSelectedFocusImg(iconImageUri, selectedIconImageUri, selectedIconImageUri, iconImageUri, PEN_BUTTON_WIDTH, PEN_BUTTON_UNSELECTED_HEIGHT);
                            if(mSdkVersion < 16) {
                                layout.setBackgroundDrawable(drawable);
                            } else {
                                layout.setBackground(drawable);
                            }

                            layout.setTag(info.getPenName());
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(PEN_TYPE_BUTTON_WIDTH, this.mDrawableImg.getIntValueAppliedDensity(PEN_BUTTON_UNSELECTED_HEIGHT));
                            layout.setOnKeyListener(this.mPenTypeKeyListener);
                            layout.setOnTouchListener(this.mPenTypeTouchListener);
                            layout.setOnFocusChangeListener(this.mPenFocusChangeListener);
                            if(buttonIndex > 0) {
                                params.leftMargin = this.mDrawableImg.getIntValueAppliedDensity(PEN_BUTTON_WIDTH + spacing) * buttonIndex;
                                this.penTypeLayout.addView(layout, params);
                            } else {
                                params.addRule(9);
                                this.penTypeLayout.addView(layout, params);
                            }

                            ImageButton button = new ImageButton(this.mPenContext);
                            button.setBackgroundColor(0);
                            button.setClickable(false);
                            button.setFocusable(false);
                            button.setFocusableInTouchMode(false);
                            RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(-1, -1);
                            layout.addView(button, buttonParams);
                            this.setPenContentDescription(layout.getTag().toString(), layout, buttonIndex, penList.size(), true);
                            this.setPenContentDescription(layout.getTag().toString(), layout.getChildAt(0), buttonIndex, penList.size(), false);
                            this.mPenImages.add(layout);
                            this.mPenList.add(penList.get(penIndex));
                            ++buttonIndex;
                        }
                    }

                    // Row and cursor go back into the same parent in the order penTypeLayout used,
                    // so child 0 is the row again.
                    this.mPenTypeHorizontalScrollView.addView(this.penTypeLayout);
                    this.mPenTypeHorizontalScrollView.addView(this.mPenFocusedCursor);
                    this.localPenTypeViewGroup = (RelativeLayout)this.mPenTypeHorizontalScrollView.getChildAt(0);

                    for(int index = 0; index < this.localPenTypeViewGroup.getChildCount(); ++index) {
                        this.mPenTypeView.add(this.localPenTypeViewGroup.getChildAt(index));
                    }

                    // The shown count drives penTypePerformClick and removePen.
                    this.mNumberOfPenExist = this.mPenList.size();
                    FrameLayout.LayoutParams scrollParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, PEN_TYPE_SCROLL_VIEW_HEIGHT);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, PEN_TYPE_SCROLL_VIEW_HEIGHT);
                    layoutParams.addRule(13);
                    this.penTypeLayout.setLayoutParams(layoutParams);
                    this.mPenTypeHorizontalScrollView.setLayoutParams(scrollParams);
                    this.mPenFoundFlag = false;
                    // Without a pending preference name, the current pen is selected again.
                    if("".equals(this.mStartUpPreferencePenName) && this.mSettingInfo != null) {
                        this.mStartUpPreferencePenName = this.mSettingInfo.name;
                    }

                    Log.d("SpenSettingPenLayout", "setPenList - preference name: " + this.mStartUpPreferencePenName);

                    for(int index = 0; index < this.mPenTypeView.size(); ++index) {
                        if(((View)this.mPenTypeView.get(index)).getTag().toString().equals(this.mStartUpPreferencePenName)) {
                            this.mPenFoundFlag = true;
                            this.penSelection((View)this.mPenTypeView.get(index));
                        } else {
                            ((View)this.mPenTypeView.get(index)).setSelected(false);
                        }
                    }

                    // Falls back to the first button with mIsSetPenList set, so penSelection also
                    // refreshes mTempSettingInfo.
                    if(!this.mPenFoundFlag) {
                        this.mIsSetPenList = true;
                        this.penSelection((View)this.mPenTypeView.get(0));
                        this.mPenFoundFlag = true;
                    }

                    this.mStartUpPreferencePenName = "";
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }

                this.mIsSetPenList = false;
            }

        }
    }

    /**
     * Replaces the state images of the button tagged penName. If any of the four drawables is
     * null, the plugin's own icons are restored. Otherwise a state list is built from them and
     * applied at once when the image loader has loaded, or else queued in mPenImageStoreList for
     * setVisibility to apply on the next show. Names without a button are ignored.
     */
    @TargetApi(16)
    public void setPenImage(String penName, Drawable defaultDrawable, Drawable selectedDrawable, Drawable PressedDrawable, Drawable focusedDrawable) {
        StateListDrawable stateList;
        int i = 0;
        while (i < this.mPenImages.size()) {
            if (((View) this.mPenImages.get(i)).getTag().toString().equals(penName)) {
                if (defaultDrawable == null || selectedDrawable == null || PressedDrawable == null || focusedDrawable == null) {
                    int penPluginIndex = this.mPenPluginManager.getPenPluginIndexByPenName(penName);
                    SpenPenPluginInfo fragment = (SpenPenPluginInfo) this.mPenPluginInfoList.get(penPluginIndex);
                    String unselectedIconImageUri = fragment.getPluginInfo().iconImageUri;
                    String selectedIconImageUri = fragment.getPluginInfo().selectedIconImageUri;
                    stateList =  mDrawableImg.setDrawableSelectedFocusImg(unselectedIconImageUri, selectedIconImageUri, selectedIconImageUri, unselectedIconImageUri, PEN_BUTTON_WIDTH, PEN_BUTTON_UNSELECTED_HEIGHT);
                    if (this.mSdkVersion < 16) {
                        ((View) this.mPenImages.get(i)).setBackgroundDrawable(stateList);
                        break;
                    }
                    ((View) this.mPenImages.get(i)).setBackground(stateList);
                    break;
                }
                this.isPenImageChanged = true;
                stateList = new StateListDrawable();
                stateList.addState(new int[]{-16842919, -16842913, -16842908}, defaultDrawable);
                stateList.addState(new int[]{16842919}, selectedDrawable);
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
                break;
            }
            i++;
        }

    }

    /**
     * Empty vertical container; addBeautifyContainerSeekbarsLayout fills it once beautify is
     * enabled.
     */
    private View beautifyAdvanceSettingSeekbars() {
        this.beautifyContainerSeekbarsLayout = new LinearLayout(this.mPenContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        this.beautifyContainerSeekbarsLayout.setLayoutParams(layoutParams);
        this.beautifyContainerSeekbarsLayout.setOrientation(LinearLayout.VERTICAL);
        return this.beautifyContainerSeekbarsLayout;
    }

    /**
     * Fills the container only while it is empty, so enabling beautify again adds no duplicates.
     * The slider type numbers 2, 3, 4 and 6 equal the parameter positions they edit, all four
     * share one change listener, and the reset button row comes last.
     */
    private void addBeautifyContainerSeekbarsLayout() {
        if (this.beautifyContainerSeekbarsLayout.getChildCount() <= 0) {
            this.mCursiveSeekbarView = new SPenSeekBarView(this.mPenContext, mScale, this.mImageLoader, 2);
            this.mSustenanceSeekbarView = new SPenSeekBarView(this.mPenContext, mScale, this.mImageLoader, 3);
            this.mDummySeekbarView = new SPenSeekBarView(this.mPenContext, mScale, this.mImageLoader, 4);
            this.mModulationSeekbarView = new SPenSeekBarView(this.mPenContext, mScale, this.mImageLoader, 6);
            this.mCursiveSeekbarView.setSPenSeekBarChangeListener(this.mAdvancedSeekBarChangeListner);
            this.mSustenanceSeekbarView.setSPenSeekBarChangeListener(this.mAdvancedSeekBarChangeListner);
            this.mDummySeekbarView.setSPenSeekBarChangeListener(this.mAdvancedSeekBarChangeListner);
            this.mModulationSeekbarView.setSPenSeekBarChangeListener(this.mAdvancedSeekBarChangeListner);
            this.beautifyContainerSeekbarsLayout.addView(this.mCursiveSeekbarView);
            this.beautifyContainerSeekbarsLayout.addView(this.mSustenanceSeekbarView);
            this.beautifyContainerSeekbarsLayout.addView(this.mDummySeekbarView);
            this.beautifyContainerSeekbarsLayout.addView(this.mModulationSeekbarView);
            this.beautifyContainerSeekbarsLayout.addView(this.beautifyAdvanceResetBtn());
        }
    }

    /**
     * Guarded by mSupportBeautifyPen, which is true only after the four sliders were built.
     */
    final void setBeautifyAdvanceSeekbarColor(int color) {
        if (this.mSupportBeautifyPen) {
            this.mCursiveSeekbarView.setColor(color);
            this.mDummySeekbarView.setColor(color);
            this.mSustenanceSeekbarView.setColor(color);
            this.mModulationSeekbarView.setColor(color);
        }
    }

    /**
     * Reset button above a thin divider at the bottom of its row. The image background is used
     * only below API 21, and setListener attaches the click listener when beautify is first
     * enabled.
     */
    private View beautifyAdvanceResetBtn() {
        RelativeLayout resetLayout = new RelativeLayout(this.mPenContext);
        resetLayout.setLayoutParams(new RelativeLayout.LayoutParams(-1, this.mLayoutUtil.getDimensionPixelSize("beautify_option_reset_button_layout_height")));
        this.mBeautifyAdvanceResetButton = new Button(this.mPenContext);
        RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(-1, BEAUTIFY_RESET_BUTTON_HEIGHT);
        buttonLayoutParams.topMargin = this.mLayoutUtil.getDimensionPixelSize("beautify_option_reset_margin_top");
        buttonLayoutParams.leftMargin = this.mLayoutUtil.getDimensionPixelSize("beautify_option_reset_button_margin_left");
        buttonLayoutParams.rightMargin = this.mLayoutUtil.getDimensionPixelSize("beautify_option_reset_button_margin_right");
        this.mBeautifyAdvanceResetButton.setLayoutParams(buttonLayoutParams);
        if (this.mSdkVersion < 21) {
            this.mDrawableImg.setViewBackground(this.mBeautifyAdvanceResetButton, this.mDrawableImg.setDrawableImg(popupBtnBgPath));
        }
        this.mBeautifyAdvanceResetButton.setTextColor(-16777216);
        this.mBeautifyAdvanceResetButton.setGravity(17);
        this.mBeautifyAdvanceResetButton.setTextSize(0, (float) this.mLayoutUtil.getDimensionPixelSize("beautify_option_reset_button_text_size"));
        this.mBeautifyAdvanceResetButton.setText(this.mStringUtil.setString("pen_string_reset"));
        this.mDividerline = new RelativeLayout(this.mPenContext);
        RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(-1, this.mLayoutUtil.getDimensionPixelSize("common_bottom_devider_height"));
        dividerParams.addRule(12);
        dividerParams.leftMargin = this.mLayoutUtil.getInteger("seekbar_divider_margin_side");
        dividerParams.rightMargin = dividerParams.leftMargin;
        this.mDividerline.setBackgroundColor(-3684409);
        this.mDividerline.setLayoutParams(dividerParams);
        resetLayout.addView(this.mBeautifyAdvanceResetButton);
        resetLayout.addView(this.mDividerline);
        return resetLayout;
    }

    /**
     * Exact name match; null gives false.
     */
    final boolean isBeautifyPen(String penName) {
        return penName != null && "com.samsung.android.sdk.pen.pen.preload.Beautify".equals(penName);
    }

    final boolean isChinesePen(String penName) {
        return penName != null && "com.samsung.android.sdk.pen.pen.preload.ChineseBrush".equals(penName);
    }

    /**
     * Returns one field of a ';'-separated ten-value string, or 0 when the string is empty or has
     * a different field count. String.split drops the trailing empty field, so
     * "11;2;5;8;1;15;70;11;0;1;" has ten fields and index 2 gives 5. A non-numeric field throws
     * NumberFormatException.
     */
    private int getBeautifyAdvanceParamDataFromString(String paramData, int paramIndex) {
        String[] brushParams = paramData.split(";");
        int advanceParamData = 0;
        if (!paramData.isEmpty() && brushParams.length == 10) {
            return  Integer.parseInt(brushParams[paramIndex]);

        }else{

        return advanceParamData;
        }
    }

    /**
     * Array form of the same lookup; a null array or a length other than ten gives 0.
     */
    private int getBeautifyAdvanceParamDataFromArray(int[] paramData, int paramIndex) {
        int advanceParamData = 0;
        if (paramData != null && paramData.length == 10) {

            advanceParamData = paramData[paramIndex];
        }
        return advanceParamData;
    }

    /**
     * Writes the first ten values, each followed by ';'. For example {3,1,3,5,1,12,70,1,0,1}
     * becomes "3;1;3;5;1;12;70;1;0;1;", the form the parsers above read back.
     */
    private String getBeautifyAdvanceArrayDataToString(int[] data) {
        StringBuffer string = new StringBuffer();
        for (int i = 0; i < 10; i++) {
            string.append(data[i]);
            string.append(';');
        }
        return string.toString();
    }

    /**
     * Copies a plugin advanced-setting string into the working row for its style. This happens
     * only for Beautify or ChineseBrush with beautify supported and a Beautify plugin present, and
     * only when the string has exactly ten fields. The row index comes from the style id, and in
     * view mode 12 it is stored in mCurrentBeautifyStyleF.
     */
    private void setBeautifyAdvanceStringToCurrentAdvanceData(String paramData) {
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
                                    this.mCurrentBeautifyAdvanceSettingValues[index][i] = Integer.parseInt(tempData[i]);
                                }
                            }
                    }
                }
            }
        }
    }

    /**
     * Reads positions 2, 3, 4 and 6 into the cursive, sustenance, dummy and modulation sliders.
     */
    private void updateBeautifySeekBarsFromString(String data) {
        updateBeautifySeekBars(getBeautifyAdvanceParamDataFromString(data, 2), getBeautifyAdvanceParamDataFromString(data, 3), getBeautifyAdvanceParamDataFromString(data, 4), getBeautifyAdvanceParamDataFromString(data, 6));
    }

    private void updateBeautifySeekBarsFromArray(int[] data) {
        updateBeautifySeekBars(getBeautifyAdvanceParamDataFromArray(data, 2), getBeautifyAdvanceParamDataFromArray(data, 3), getBeautifyAdvanceParamDataFromArray(data, 4), getBeautifyAdvanceParamDataFromArray(data, 6));
    }

    /**
     * Clamps each value to its slider range before setting it: cursive 0-12, sustenance 0-16,
     * dummy 0-20, modulation 0-100. The parameter variables are reused as temporaries, each
     * holding the clamped value for the next slider. Example: (15, 4, -1, 70) sets 12, 4, 0 and
     * 70. Sliders not built yet are skipped.
     */
    private void updateBeautifySeekBars(int cursiveParam, int sustenanceParam, int dummyParam, int modulationParam) {
        int updatedParam = cursiveParam;
        if (12 < cursiveParam) {
            updatedParam = 12;
        } else if (cursiveParam < 0) {
            updatedParam = 0;
        }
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

    /**
     * Shows the default values of a style row on the sliders and resizes for the beautify layout;
     * the working values are not changed here.
     */
    final void resetBeautifyAdvanceDataAndUpdateSeekBarUi(int paramStyle) {
        updateBeautifySeekBarsFromArray(BEAUTIFY_ADVANCE_DEFAULT_SETTING_VALUES[paramStyle]);
        setExpandBarPosition(mDrawableImg.getIntValueAppliedDensity(BODY_LAYOUT_HEIGHT_BEAUTIFY_PEN - GRADATION_HEIGHT));
    }

    /**
     * Refreshes size, colour and, for pens with attribute 4, the advanced setting from the current
     * plugin, then redraws the preview. When asked, it copies them into the canvas's own pen info
     * object and sends that back, except in view mode 12. Returns early if the plugin cannot be
     * loaded.
     */
    final void updateBeautifySettingData(boolean isUpdateBridgeInterface) {
        if (((SpenPenPluginInfo) this.mPenPluginInfoList.get(this.mPenNameIndex)).getPenPluginObject() == null) {
            this.mPenPluginManager.loadPenPlugin(this.mPenContext, this.mSettingInfo.name);
            if (((SpenPenPluginInfo) this.mPenPluginInfoList.get(this.mPenNameIndex)).getPenPluginObject() == null) {
                return;
            }
        }
        this.mSettingInfo.size = ((SpenPenPluginInfo) this.mPenPluginInfoList.get(this.mPenNameIndex)).getPenPluginObject().getSize();
        this.mSettingInfo.color = ((SpenPenPluginInfo) this.mPenPluginInfoList.get(this.mPenNameIndex)).getPenPluginObject().getColor();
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
                if (this.mViewMode != 12) {
                    this.mSettingViewPenInterface.setPenSettingInfo(penInfo);
                }
            }
        }
    }

    /**
     * Stores one parameter in the working row and sends the whole row to the plugin as a string. A
     * pending favourite row (mCurrentBeautifyStyleF not -1) takes the edit instead of the normal
     * row. Example: position 2 set to 7 on row 0 sends "11;2;7;8;1;15;70;11;0;1;". Pens without
     * attribute 4 or without a loaded plugin are ignored.
     */
    final void setBeautifyAdvancedDataToPlugin(int updatedPenPackage, int finalValue) {
        if (((SpenPenPluginInfo) this.mPenPluginInfoList.get(this.mPenNameIndex)).getPenPluginObject() != null && ((SpenPenPluginInfo) this.mPenPluginInfoList.get(this.mPenNameIndex)).getPenPluginObject().getPenAttribute(4)) {

        if (this.mCurrentBeautifyStyleF==-1){
            this.mCurrentBeautifyAdvanceSettingValues[this.mCurrentBeautifyStyle][updatedPenPackage] = finalValue;
            String data = getBeautifyAdvanceArrayDataToString(this.mCurrentBeautifyAdvanceSettingValues[this.mCurrentBeautifyStyle]);
            ((SpenPenPluginInfo) this.mPenPluginInfoList.get(this.mPenNameIndex)).getPenPluginObject().setAdvancedSetting(data);}else{

            this.mCurrentBeautifyAdvanceSettingValues[this.mCurrentBeautifyStyleF][updatedPenPackage] = finalValue;
            String data = getBeautifyAdvanceArrayDataToString(this.mCurrentBeautifyAdvanceSettingValues[this.mCurrentBeautifyStyleF]);
            ((SpenPenPluginInfo) this.mPenPluginInfoList.get(this.mPenNameIndex)).getPenPluginObject().setAdvancedSetting(data);
        }
            }
    }

    /**
     * Decides palette and slider colours. Row 5 of Beautify and the magic pen hide the palette and
     * clear the slider tints; every other case shows the palette with the current colour.
     */
    private void setColorSelectorViewForBeautifyPen() {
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
        // Alpha-capable pens: the alpha slider gets round(alpha / 255 × 99) and the size slider an
        // opaque copy of the colour. Example: 0x80FF0000 gives progress 50 and colour 0xFFFF0000.
        if (((SpenPenPluginInfo) this.mPenPluginInfoList.get(this.mPenNameIndex)).getPenPluginObject().getPenAttribute(1)) {
            this.mPenAlpha = (this.mSettingInfo.color >> 24) & 255;
            this.mPenAlphaSeekbarView.setProgress(Math.round((((float) this.mPenAlpha) / 255.0f) * 99.0f));
            this.mPenSizeSeekbarView.setColor((this.mSettingInfo.color & 16777215) | -16777216);
            return;
        }
        // Pens without alpha tint every slider with the colour as it is.
        this.mPenSizeSeekbarView.setColor(this.mSettingInfo.color);
        setBeautifyAdvanceSeekbarColor(this.mSettingInfo.color);
        if (this.mSupportBeautifyPen && this.mDividerline != null) {
            this.mDividerline.setVisibility(VISIBLE);
        }
    }

    /**
     * Re-reads the plugin's size range, refreshes the size slider and preview and, when asked, the
     * beautify sliders from the advanced-setting string. Row 5 leaves every slider untinted; other
     * rows tint palette and sliders with the current colour. It needs a loaded plugin and the
     * beautify sliders.
     */
    final void beautifyUpdateSettingUI(boolean isSetBeautifyAdvanceSeekbarProgress) {
        float mMinPensize = ((SpenPenPluginInfo) this.mPenPluginInfoList.get(this.mPenNameIndex)).getPenPluginObject().getMinSettingValue();
        float mMaxPensize = ((SpenPenPluginInfo) this.mPenPluginInfoList.get(this.mPenNameIndex)).getPenPluginObject().getMaxSettingValue();
        this.mMinPensize = mMinPensize;
        this.mMaxPensize = mMaxPensize;
        if (this.mSettingViewInterface == null || this.localDisplayMetrics == null) {
            this.mCanvasSize = 1440;
        } else {
            if (this.localDisplayMetrics.widthPixels < this.localDisplayMetrics.heightPixels) {
                this.mCanvasSize = this.localDisplayMetrics.widthPixels;
            } else {
                this.mCanvasSize = this.localDisplayMetrics.heightPixels;
            }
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
    /**
     * Pairs a custom button background with the pen name it belongs to until the image loader has
     * loaded.
     */
    private class PenDrawable {
        Drawable penIconImage;
        String penName;

        PenDrawable(Drawable penIconImg, String penNm) {
            this.penIconImage = penIconImg;
            this.penName = penNm;
        }

        String getName() {
            return penName;
        }

        Drawable getImageDrawable() {
            return penIconImage;
        }

        /**
         * Drops the drawable; close() of the panel calls this for each queued entry.
         */
        void close() {
            penIconImage = null;
        }
    }

    /**
     * Shows the controls for penName and sizes the body. By default the palette and size bar show,
     * and MagicPen gets magic-pen mode. After that one of three layouts applies: alpha-capable
     * pens show the alpha bar; the style-button pens replace the size bar with three style
     * buttons; Beautify or ChineseBrush with beautify support show the switch, and Beautify also
     * its style and sliders. Returns early for an unknown or unloadable plugin.
     */
    final void drawExpendImage(String penName) {
        if (mPenPluginManager != null && mPenPluginInfoList != null) {
            int penPluginIndex = mPenPluginManager.getPenPluginIndexByPenName(penName);
            if (penPluginIndex != -1) {
                // load the plugin on demand
                if (((SpenPenPluginInfo) mPenPluginInfoList.get(penPluginIndex)).getPenPluginObject() == null) {
                    // The plugin is loaded by the current setting's name; every caller passes that
                    // same name.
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
                    setMagicPenMode(99999);
                    mPenAlphaSeekbarView.setAlpha(mPenAlpha);
                } else {
                    mPenAlphaPreview.setVisibility(View.GONE);
                    isMagicPenEnable = false;
                    mPenAlphaSeekbarView.setAlpha(255);
                    mColorPaletteView.setVisibility(View.VISIBLE);
                }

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
                            // A negative body height, meaning none chosen yet, opens at the alpha
                            // layout height.
                            if (mBodyLayoutHeight <= 0) {
                                setExpandBarPosition(mDrawableImg.getIntValueAppliedDensity(BODY_LAYOUT_HEIGHT_WITH_ALPHA));
                            } else if (mBodyLayoutHeight >= mDrawableImg.getIntValueAppliedDensity(BODY_LAYOUT_HEIGHT)) {
                                if (mWindowHeight > mBodyLayoutHeight + SEEKBAR_LAYOUT_HEIGHT) {
                                    setExpandBarPosition(mBodyLayoutHeight + SEEKBAR_LAYOUT_HEIGHT);
                                }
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
                        // Button labels depend on which of the two style-button pens is current.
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
                    // The switch follows the current pen: checked for Beautify, unchecked for
                    // ChineseBrush.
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
                    // Beautify and ChineseBrush use their own body heights minus the gradation
                    // height.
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

    /**
     * Switches between the normal panel (0) and the favourite-pen panel (12); any other value acts
     * as 0. It fades the panel in over 150 ms, closes an open colour picker, rebuilds the visible
     * parts and heights, saves or restores mTempSettingInfo around mode 12, and checks the
     * position if the panel is shown. After the first show, entering mode 12 moves the parent to
     * margin 0 and leaving it restores the recorded parent margins.
     */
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

        if (!mIsFirstShown) {
            if (viewMode == 12) {    // favorite pen mode

                // Show FavoritePen View
                // set position info for ParentView
                mParentParams = (ViewGroup.MarginLayoutParams) ((ViewGroup) getParent()).getLayoutParams();
                mParentParams.leftMargin = 0;
                mParentParams.topMargin = 0;
                ((ViewGroup) getParent()).setLayoutParams(mParentParams);

            }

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
        // requestLayout is allowed during the rebuild, and the caller's suppression state is
        // restored afterwards.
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
                // A body taller than the canvas shrinks to the canvas height. Otherwise the height
                // is the normal total plus one seek bar when the alpha bar shows, capped at the
                // canvas height. Example: normal 600, seek bar 80 and canvas 650 give 650.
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

                break;

            case 12: // favorite pen mode

                // Favorite Pen View
                mTitleLayout.setVisibility(View.GONE);
                mFavoriteTitleLayout.setVisibility(View.VISIBLE);

                // Entering mode 12: the current setting is saved once, while isFavoritePenMode is
                // still false, and the canvas is given the saved copy.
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

            // Unknown modes are stored as 0 and get the normal layout.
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
        for (index = 0; index < mPenTypeView.size(); index++) {
            if (((View) mPenTypeView.get(index)).isSelected()) {
                break;
            }
        }

        // The overlay alpha is the slider progress over 100: alpha 255 gives 99 / 100 = 0.99.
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

        if (getVisibility() == View.VISIBLE) {
            checkPosition();
        }

        // Runs in every mode, but only acts in mode 12.
        setFavoritePenPosition();
    }

    /**
     * In mode 12 only, centres the panel horizontally over the canvas. Vertically it is centred in
     * landscape, using the movable height, the parent's top margin and the background margin, and
     * placed at a fixed margin in portrait; the top margin is 0 when the normal height does not
     * fit. Example: canvas 1080 wide and panel 400 wide give x = 340.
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

            // Keeps the computed top only when the normal height fits in the movable area plus the
            // parent's top margin.
            if (mMovableRect.height() - rectHeight + mParenTopMargin >= 0) {
                tempHeight = tempPosY;
            }

            params.leftMargin = tempPosX;
            params.topMargin = tempHeight;

            Log.d("SpenSettingPenLayout", "Favorite pen Pos: " + tempPosX + ", y: " + tempHeight);

            setLayoutParams(params);
        }
    }

    /**
     * Makes targetView's pen the current one. The plugin is found from the button tag
     * (ChineseBrush becomes Beautify while the beautify switch is on) and loaded if needed.
     * Colour, size and advanced setting come from the plugin, or for a pen not yet marked loaded
     * from the first matching saved entry. The size is clamped to the plugin range and the result
     * goes to plugin, canvas, sliders, palette, preview and picker. A view outside mPenTypeView
     * only unselects every button and refreshes the controls.
     */
    private void penSelection(View targetView) {
        if (this.mSettingInfo != null) {
            if (this.mCurrentBeautifyStyleF != -1) {
                this.mCurrentBeautifyStyleF = -1;
            }
            for (int i = 0; i < this.mPenTypeView.size(); i++) {
                if (this.mPenTypeView.size() > i && this.mPenTypeView.get(i) != null && this.mPenTypeView.size() > i && targetView.equals(this.mPenTypeView.get(i))) {
                    String sTag = ((View) this.mPenTypeView.get(i)).getTag().toString();
                    boolean isFound = false;
                    this.mPenNameIndex = this.mPenPluginManager.getPenPluginIndexByPenName(sTag);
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
                    // A plugin that cannot be loaded skips to the next button, and the rest of the
                    // loop finds no match.
                    if (((SpenPenPluginInfo) this.mPenPluginInfoList.get(this.mPenNameIndex)).getPenPluginObject() == null) {
                        this.mPenPluginManager.loadPenPlugin(this.mPenContext, this.mSettingInfo.name);
                        if (((SpenPenPluginInfo) this.mPenPluginInfoList.get(this.mPenNameIndex)).getPenPluginObject() == null) {
                            continue;
                        }
                    }
                    // The plugin's live values are used when there is no saved list, when the
                    // plugin was selected before, or when its name is empty; otherwise the saved
                    // data wins.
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
                    // Marks the plugin so later selections keep its live values instead of saved
                    // ones.
                    if (!((SpenPenPluginInfo) this.mPenPluginInfoList.get(this.mPenNameIndex)).isLoaded()) {
                        ((SpenPenPluginInfo) this.mPenPluginInfoList.get(this.mPenNameIndex)).setLoaded(true);
                    }
                    if (this.mSettingViewInterface != null && this.localDisplayMetrics != null) {
                        if (this.localDisplayMetrics.widthPixels < this.localDisplayMetrics.heightPixels) {
                            this.mCanvasSize = this.localDisplayMetrics.widthPixels;
                        } else {
                            this.mCanvasSize = this.localDisplayMetrics.heightPixels;
                        }
                        Log.i("SpenSettingPenLayout", "canvas size: " + this.mCanvasSize);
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
                    // Size range check in canvas pixels. A maximum setting of 10 on a 1440 canvas
                    // allows round(10 × 1440 / 360) = 40, so a size of 52 becomes 40; the minimum
                    // works the same way in the other direction.
                    if (Math.round(((float) this.mCanvasSize) * maxSize / 360.0f) < Math.round(this.mSettingInfo.size)) {
                        this.mSettingInfo.size = Math.round(((float) this.mCanvasSize) * maxSize / 360.0f);
                        ((SpenPenPluginInfo) this.mPenPluginInfoList.get(this.mPenNameIndex)).getPenPluginObject().setSize(this.mSettingInfo.size);
                    }
                    if (Math.round(((float) this.mCanvasSize) * minSize / 360.0f) > Math.round(this.mSettingInfo.size)) {
                        this.mSettingInfo.size = Math.round(((float) this.mCanvasSize) * minSize / 360.0f);
                        ((SpenPenPluginInfo) this.mPenPluginInfoList.get(this.mPenNameIndex)).getPenPluginObject().setSize(this.mSettingInfo.size);
                    }
                    ((SpenPenPluginInfo) this.mPenPluginInfoList.get(this.mPenNameIndex)).getPenPluginObject().setColor(this.mSettingInfo.color);
                    if (((SpenPenPluginInfo) this.mPenPluginInfoList.get(this.mPenNameIndex)).getPenPluginObject().getPenAttribute(4)) {
                        ((SpenPenPluginInfo) this.mPenPluginInfoList.get(this.mPenNameIndex)).getPenPluginObject().setAdvancedSetting(this.mSettingInfo.advancedSetting);
                        setBeautifyAdvanceStringToCurrentAdvanceData(this.mSettingInfo.advancedSetting);
                    }
                    // Normally the canvas gets mSettingInfo. In mode 12 it keeps getting the saved
                    // mTempSettingInfo, unless setPenList is choosing its startup pen.
                    if (this.mSettingViewPenInterface != null) {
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
                        this.mPenAlpha = (this.mSettingInfo.color >> 24) & 255;
                        // Only the magic pen's overlay follows the alpha, as progress / 100.
                        if (this.mSettingInfo.name.equals("com.samsung.android.sdk.pen.pen.preload.MagicPen")) {
                            this.mPenAlphaPreview.setAlpha((float) (((double) Math.round((((float) this.mPenAlpha) / 255.0f) * 99.0f)) / 100.0d));
                        }
                    } else {
                        setBeautifyAdvanceSeekbarColor(this.mSettingInfo.color);
                    }
                    this.mPenSizeSeekbarView.setPenInfo(this.mSettingInfo, this.mMaxPensize, this.mMinPensize, this.mCanvasSize);
                    this.mPenAlphaSeekbarView.setPenInfo(this.mSettingInfo, this.mMaxPensize, this.mMinPensize, this.mCanvasSize);
                    setPenPreviewDescription();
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
                    // The advanced-setting button is shown only for pens with attribute 4 other
                    // than Beautify.
                    if (isBeautifyPen(this.mSettingInfo.name) || !((SpenPenPluginInfo) this.mPenPluginInfoList.get(this.mPenNameIndex)).getPenPluginObject().getPenAttribute(4)) {
                        this.mAdvancedSettingButton.setVisibility(8);
                    } else {
                        this.mAdvancedSettingButton.setVisibility(0);
                    }
                }
            }
            // The style-button pens snap their size to the nearest style.
            if (this.mSettingInfo.name.equals("com.samsung.android.sdk.pen.pen.preload.MontblancFountainPen") || this.mSettingInfo.name.equals("com.samsung.android.sdk.pen.pen.preload.MontblancCalligraphyPen")) {
                setMontBlancStyleButtonSelected(this.mSettingInfo.size);
            }
            drawSelectedImage(targetView);
            drawExpendImage(this.mSettingInfo.name);
        }
    }

    /**
     * Shows the alpha bar without the palette and without slider tints. The sentinel 99999 asks
     * for exactly the magic-pen body height; any other value is passed on as the requested height.
     */
    private void setMagicPenMode(int expandBarHeight) {
        this.isMagicPenEnable = true;
        this.mColorPaletteView.setVisibility(8);
        this.mPenAlphaSeekbarView.setVisibility(0);
        this.mPenSizeSeekbarView.setColor(0);
        this.mPenAlphaSeekbarView.setColor(0);
        if (expandBarHeight == 99999) {
            setExpandBarPosition(this.mDrawableImg.getIntValueAppliedDensity(BODY_LAYOUT_HEIGHT_MAGIC_PEN));
        } else {
            setExpandBarPosition(expandBarHeight);
        }
    }

    /**
     * Sets the panel heights for the current pen. A fixed minimum total height is chosen by pen
     * type (magic pen, visible alpha bar, Beautify, Beautify row 5, ChineseBrush with beautify, or
     * normal) and stored in minHeight; the background, body and scroll view are sized from it. The
     * requested height is separately capped at the full height for that type, with a negative
     * request meaning the full height, then at the movable area, and kept in mBodyLayoutHeight.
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
        // A pending favourite style is swapped in temporarily so palette and height follow it; the
        // normal style is put back further down.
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
        // Cap by the movable height: an area of 800 and a request of 900 give 800.
        if (totalLayoutRectHeight > 0 && maxHeight >= totalLayoutRectHeight) {
            maxHeight = totalLayoutRectHeight;
        }
        // The body keeps the capped height unless it would reach past the bottom at the current
        // top margin; then it gets the space left below that margin. Example: area 800, top margin
        // 300 and height 600 give 500.
        if (totalLayoutRectHeight <= 0 || maxHeight < totalLayoutRectHeight - mCurrentTopMargin || mCurrentTopMargin == 0 || mOnsizeChange) {
            mBodyLayoutHeight = maxHeight;
        } else {
            mBodyLayoutHeight = mMovableRect.bottom - mMovableRect.top - mCurrentTopMargin;
        }
        RelativeLayout.LayoutParams param2 = (RelativeLayout.LayoutParams) mBodyLayout.getLayoutParams();
        // Body and scroll view exclude the title height: a total of 700 and a title of 60 give
        // 640.
        param2.height = totalLayoutHeight - TITLE_LAYOUT_HEIGHT;
        mBodyLayout.setLayoutParams(param2);
        RelativeLayout.LayoutParams param3 = (RelativeLayout.LayoutParams) mScrollView.getLayoutParams();
        param3.height = totalLayoutHeight - TITLE_LAYOUT_HEIGHT;
        mScrollView.setLayoutParams(param3);
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) totalBg.getLayoutParams();
        param.height = totalLayoutHeight;
        param.setMargins(0, TOTAL_BG_MARGIN, 0, 0);
        totalBg.setLayoutParams(param);
        mOnsizeChange = false;
    }

    /**
     * Keeps the panel at the same relative position after the movable area changes. The old free
     * space on each side gives a horizontal and a vertical ratio, which are applied to the new
     * free space. Example: old area 0-1000 with the panel at 300 and 400 wide leaves 300 on each
     * side, a ratio of 0.5; in a new area 1600 wide the left margin becomes round(0.5 × 1200) =
     * 600.
     */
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
        float hRatio = disLeft / (disLeft + disRight);
        float vRatio = disTop / (disTop + disBottom);
        Log.w("SpenSettingPenLayout", "left :" + disLeft + ", right :" + disRight);
        Log.w("SpenSettingPenLayout", "top :" + disTop + ", bottom :" + disBottom);
        Log.v("SpenSettingPenLayout", "hRatio = " + hRatio + ", vRatio = " + vRatio);
        // Ratios above 0.99 snap to 1 and negative ratios to 0, so a panel that touched an edge
        // stays on it.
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
        // A panel at least as large as the new area gets margin 0 on that axis.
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
        // Mode 12 leaves the normal-mode margins untouched and positions the panel separately
        // below.
        if (mViewMode != 12) {
            mCurrentLeftMargin = p.leftMargin;
            mCurrentTopMargin = p.topMargin;
        }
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
     * Moves the panel back into the movable area using its recorded screen corner; it does nothing
     * in mode 12. A corner left of or above the area gets margin 0. Too little room on the right
     * or bottom moves the panel to width - panel width or height - minHeight, never below 0.
     * Example: area 1000 × 800 at the origin, corner (700, 500), width 400, minHeight 500: margins
     * become 600 and 300.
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

    /**
     * Wraps the platform plugin manager and caches the pen count and the plugin list used
     * everywhere else.
     */
    private void initPenPlugin(Context context) {
        mPenPluginManager = new SpenPenPluginManager(mPluginManager);
        mPenPluginCount = mPenPluginManager.getPenCount();
        mPenPluginInfoList = mPenPluginManager.getPenPluginInfoList();
    }

    /**
     * Connects the canvas, which must also implement SpenSettingViewPenInterface; null is ignored.
     * The background-colour listener is registered on every call. The first call works out
     * mCanvasSize, and later calls send the current setting at once. Every call then restores
     * preferences and sends the resulting setting to the canvas.
     */
    public void setCanvasView(SpenSettingViewInterface view) {
        if (view != null) {
            ((SpenSettingViewPenInterface) view).setBackgroundColorChangeListener(this, mBackgroundColorChangeListener);
            if (mSettingViewInterface == null) {
                mSettingViewInterface = view;
                mSettingViewPenInterface = (SpenSettingViewPenInterface) view;
                if (localDisplayMetrics != null) {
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
            loadPreferences();
            if ((mSettingViewPenInterface != null) && (mSettingInfo != null)) {
                mSettingViewPenInterface.setPenSettingInfo(mSettingInfo);
            }
        }
    }

    public SpenSettingPenInfo getInfo() {
        return mSettingInfo;
    }

    /**
     * Applies an external setting. It validates the setting, repairs colour and pen name, clamps
     * the size, copies the result into mSettingInfo and the plugin, updates buttons, sliders,
     * palette, preview and picker, tells the canvas and recomputes the layout. The argument's
     * colour and name may be changed. Throws IllegalArgumentException for a null setting or name
     * or a pen with no plugin; returns quietly with no plugins or when the plugin cannot be
     * loaded.
     */
    public void setInfo(SpenSettingPenInfo settingInfo) {
        if (settingInfo == null || settingInfo.name == null) {
            throw new IllegalArgumentException("E_INVALID_ARG : parameter 'settingInfo' is null.");
        }
        if (mPenPluginInfoList == null || mPenPluginInfoList.size() == 0) {
            return;
        }
        // A pending favourite beautify edit is first committed from the normal-mode row and
        // cleared.
        if (mCurrentBeautifyStyleF != -1 && ((SpenPenPluginInfo) mPenPluginInfoList
                .get(mPenNameIndex)).getPenPluginObject().getPenAttribute(4)) {
            String currentBeautifyAdvance = getBeautifyAdvanceArrayDataToString(mCurrentBeautifyAdvanceSettingValues[mCurrentBeautifyStyle]);
            ((SpenPenPluginInfo) mPenPluginInfoList.get(mPenNameIndex)).getPenPluginObject().setAdvancedSetting(currentBeautifyAdvance);
            mSettingInfo.advancedSetting = currentBeautifyAdvance;
            mCurrentBeautifyStyleF = -1;
        }

        // Fully transparent colours are not kept. Marker and MagicPen get alpha 1 with the same
        // RGB, and any other pen gets opaque black. Example: 0x00FF0000 becomes 0x01FF0000 for
        // Marker.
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

        // Brush without a button becomes FountainPen, and so do the style-button pens while that
        // mode is off.
        if (penIndex == mPenPluginManager.getPenPluginIndexByPenName("com.samsung.android.sdk.pen.pen.preload.Brush") &&
                !mPenList.contains("com.samsung.android.sdk.pen.pen.preload.Brush")) {
            penIndex = mPenPluginManager.getPenPluginIndexByPenName("com.samsung.android.sdk.pen.pen.preload.FountainPen");
            if (mPenPluginInfoList != null) {
                settingInfo.name = ((SpenPenPluginInfo) mPenPluginInfoList.get(penIndex)).getPenName();
            }
        }

        if (isMontblancMode == false && ("com.samsung.android.sdk.pen.pen.preload.MontblancFountainPen".equals(settingInfo.name)
                || "com.samsung.android.sdk.pen.pen.preload.MontblancCalligraphyPen".equals(settingInfo.name))) {
            penIndex = mPenPluginManager.getPenPluginIndexByPenName("com.samsung.android.sdk.pen.pen.preload.FountainPen");
            if (mPenPluginInfoList != null) {
                settingInfo.name = ((SpenPenPluginInfo) mPenPluginInfoList.get(penIndex)).getPenName();
            }
        }

        if (penIndex < 0 || mSettingInfo == null || mPenPluginInfoList == null) {
            throw new IllegalArgumentException("E_INVALID_ARG : parameter 'SettingPenInfo.name' is incorrect.");
        }
        mSettingInfo.color = settingInfo.color;
        mSettingInfo.isCurvable = settingInfo.isCurvable;
        mSettingInfo.name = settingInfo.name;
        mSettingInfo.size = settingInfo.size;
        mSettingInfo.advancedSetting = settingInfo.advancedSetting;

        Log.d("SpenSettingPenLayout", "setInfo: name:" + settingInfo.name + " color:" + settingInfo.color + " size:" + settingInfo.size);

        // Outside colour-picker use the new setting also becomes the saved one for mode 12.
        if (mTempSettingInfo != null && !isColorPickerTool) {
            mTempSettingInfo.name = mSettingInfo.name;
            mTempSettingInfo.color = mSettingInfo.color;
            mTempSettingInfo.size = mSettingInfo.size;
            mTempSettingInfo.isCurvable = mSettingInfo.isCurvable;

        }

        mPenNameIndex = penIndex;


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
            if (localDisplayMetrics.widthPixels < localDisplayMetrics.heightPixels)
                mCanvasSize = localDisplayMetrics.widthPixels;
            else
                mCanvasSize = localDisplayMetrics.heightPixels;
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
        if (((SpenPenPluginInfo) mPenPluginInfoList.get(mPenNameIndex)).getPenPluginObject().getPenAttribute(1)) {

            // Operator precedence makes this (color >> 24) & 0xff, the alpha byte.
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
        // Clears every button before one is highlighted. Beautify and ChineseBrush both highlight
        // the ChineseBrush button, and a name without a button highlights the first button.
        for (int i = 0; i < mPenPluginCount; i++) {
            if (mPenTypeView.size() > i && mPenTypeView.get(i) != null) {
                ((View) mPenTypeView.get(i)).setSelected(false);
            }
        }
        int tempIndex = getPenNameIndex(mSettingInfo.name);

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

        // The canvas receives a fresh copy, except in mode 12 while the panel is shown or while
        // the colour picker is the active tool.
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
     * Highlights one button by giving it the selected height and state, and resets every other
     * button to the unselected height. A Beautify target highlights the ChineseBrush button
     * instead. A view that is not in the list leaves all buttons unselected.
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
                layoutParams.height = mDrawableImg.getIntValueAppliedDensity(PEN_BUTTON_UNSELECTED_HEIGHT);
                ((View) mPenTypeView.get(idx)).setLayoutParams(layoutParams);
                ((View) mPenTypeView.get(idx)).setSelected(false);
            }
        }
    }

    /**
     * Replaces the saved per-pen data that penSelection falls back to. The list is kept, not
     * copied, and null is ignored.
     */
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
     * Removes the button at typeId from the row and re-spaces the rest. The magic-pen and Marker
     * removal flags are set even when the removal is refused, which happens for the last remaining
     * pen or an index at or past mNumberOfPenExist. If the removed pen was current and more than
     * one button remains, the first button is selected.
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
        if (mNumberOfPenExist <= 1 || mPenTypeHorizontalScrollView == null
                || typeId >= mNumberOfPenExist) {
            return;
        }
        mNumberOfPenExist--;
        localPenTypeViewGroup = (RelativeLayout) mPenTypeHorizontalScrollView
                .getChildAt(0);

        // Removing the first button re-anchors the second one to the left edge before the first is
        // removed.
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
        // Gap in density pixels. For five remaining buttons with width 360, padding 12 and button
        // 40: (360 - 24 - 200) / 4 = 34.
        int j = mDrawableImg
                .getIntValueAppliedDensity((float) (TOTAL_LAYOUT_WIDTH_INTEGER
                        - PEN_TYPE_SCROLL_VIEW_SIDE_PADDING_INTEGER * 2 - PEN_BUTTON_WIDTH
                        * i)
                        / (i - 1));
        // Each button after the first is placed right of the previous one with that gap.
        for (int z = 1; z < mNumberOfPenExist; z++) {
            LayoutParams localLayoutParam = (LayoutParams) localPenTypeViewGroup
                    .getChildAt(z).getLayoutParams();
            localLayoutParam.leftMargin = j;
            localLayoutParam.addRule(RelativeLayout.RIGHT_OF,
                    localPenTypeViewGroup.getChildAt(z - 1).getId());
            localPenTypeViewGroup.getChildAt(z).setLayoutParams(
                    localLayoutParam);
        }

        if (mSettingInfo != null && paramString.equals(mSettingInfo.name)) {
            if (localPenTypeViewGroup.getChildCount() > 1) {
                penSelection(localPenTypeViewGroup.getChildAt(0));
            }
        }
    }

    /**
     * Turns beautify support on or off, but only when a Beautify plugin exists. Enabling builds
     * the sliders; the first time, it also reloads the images if they were already loaded, so the
     * new sliders get theirs, and attaches listeners again. Disabling unchecks the switch. The
     * controls are redrawn if the current pen is Beautify or ChineseBrush.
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

    /**
     * Only decides whether close() saves preferences.
     */
    @Deprecated
    public void setPresetSaveEnabled(boolean enable) {
        mEnablePresetSave = enable;
    }

    /**
     * This setter and those below ignore null, so a listener cannot be cleared through them.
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

    /**
     * Showing loads images once and applies the backgrounds queued by setPenImage; hiding in mode
     * 12 puts back the parent's margins. The title buttons follow the visibility, and an open
     * colour-picker spuit is closed with the canvas tool actions restored. The panel's own
     * visibility changes only through the final super call, which runs when the colour picker and
     * its spuit view exist.
     */
    @Override
    @TargetApi(16)
    public void setVisibility(int visibility) {
        Log.d("SpenSettingPenLayout", "setVisibility: " + visibility);
        try {
            if (visibility == 0) {
                if (!this.mImageLoader.mLoaded) {
                    this.mImageLoader.loadImage();
                    if (this.isPenImageChanged) {
                        int i2 = 0;
                        while (i2 < this.mPenImages.size()) {
                            int j = 0;
                            while (j < this.mPenImageStoreList.size()) {
                                // Each button gets every queued drawable whose name matches; with
                                // several matches the last one wins.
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
                super.setVisibility(visibility);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    protected void onScroll(MotionEvent event) {
    }

    /**
     * Acts only while shown. After a rotation flagged in mIsRotated2 it runs itself again with the
     * movable height and requests a layout. Otherwise it records the new height, shrinks the body
     * if it is taller than the view, and posts the scroll adjustment.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        try {
            if (getVisibility() == 0) {
                if (this.mIsRotated2) {
                    this.mIsRotated2 = false;
                    onSizeChanged(w, this.mMovableRect.height(), oldw, oldh);
                    requestLayout();
                } else {
                    this.mWindowHeight = h;
                    if (this.mBodyLayoutHeight > h) {
                        this.mOnsizeChange = true;
                        setExpandBarPosition(h);
                    }
                    this.requestLayoutDisable = false;
                    // The scroll adjustment is posted so it runs after the current layout pass. It
                    // dismisses the gradation popup, and otherwise scrolls back to the top.
                    new Handler().post(new Runnable() {
                        public void run() {
                            // The scroll to the top is reached only in style-button mode or with
                            // no plugins; every other case returns after the optional dismiss.
                            if (mColorPickerSetting != null) {
                                if (!isMontblancMode && mPenPluginInfoList != null && mPenPluginInfoList.size() > 0) {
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

    /**
     * Turns the style-button mode on: the three buttons get their click listener, and if a
     * style-button pen is current its size snaps to a style. Passing false only clears the flag.
     */
    private void setMontblancMode(boolean montblanc) {
        this.isMontblancMode = montblanc;
        if (this.isMontblancMode && this.mMonblancStyleBtnViews != null) {
            for (int i = 0; i < this.mMonblancStyleBtnViews.size(); i++) {
                ((Button) this.mMonblancStyleBtnViews.get(i)).setOnClickListener(this.mMonblancStyleBtnsListener);
            }
            if (this.mSettingInfo != null && (this.mSettingInfo.name.equals("com.samsung.android.sdk.pen.pen.preload.MontblancFountainPen") || this.mSettingInfo.name.equals("com.samsung.android.sdk.pen.pen.preload.MontblancCalligraphyPen"))) {
                setMontBlancStyleButtonSelected(this.mSettingInfo.size);
            }
        }
    }

    /**
     * Inflated style-button bar: child 0 is the outer frame, and child 1 holds the left, centre
     * and right buttons, stored in that order as styles 0, 1 and 2. Backgrounds are plain images
     * below API 21 and ripples with a faint black highlight from API 21. The left button starts
     * tinted as selected.
     */
    private View montblancStyleBtnsLayout() {
        RelativeLayout mainLayout = (RelativeLayout) this.mLayoutUtil.getLayout("setting_montblac_option_view");
        if (this.mMonblancStyleBtnViews == null) {
            this.mMonblancStyleBtnViews = new ArrayList();
        }
        RelativeLayout btnLayout = (RelativeLayout) mainLayout.getChildAt(0);
        RelativeLayout btnLayoutLines = (RelativeLayout) mainLayout.getChildAt(1);
        Button buttonLeft = (Button) btnLayoutLines.getChildAt(0);
        Button buttonCenter = (Button) btnLayoutLines.getChildAt(1);
        Button buttonRight = (Button) btnLayoutLines.getChildAt(2);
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
        setButtonState(buttonLeft, true);
        this.mMonblancStyleBtnViews.add(buttonLeft);
        this.mMonblancStyleBtnViews.add(buttonCenter);
        this.mMonblancStyleBtnViews.add(buttonRight);
        return mainLayout;
    }

    /**
     * Selection is shown as a colour filter on the background. Passing false sets filter colour 0,
     * which under SRC_ATOP leaves the image unchanged.
     */
    final void setButtonState(View button, boolean isSelected) {
        if (isSelected) {
            button.getBackground().setColorFilter(-924786464, PorterDuff.Mode.SRC_ATOP);
        } else {
            button.getBackground().setColorFilter(0, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Labels for styles 0-2 are EF, F and M for the fountain variant and B, BB and Cal otherwise.
     * The typeface follows the same flip-font rule as the title, with the regular weight.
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
            if (fontPathParts != null && fontPathParts.length - 1 > 0) {
                fontName = fontPathParts[fontPathParts.length - 1];
            }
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

    /**
     * Applies the size of the tapped style. Fountain: style × step + EF base. Calligraphy: styles
     * 0 and 1 use B base + style × step, and style 2 uses the fixed CAL size. Example: EF base 2
     * and step 1 with style 2 give 4. It needs setting, canvas and preview, and tints the tapped
     * button.
     */
    final void resetMonblancStyle(int style) {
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
            setButtonState((View) this.mMonblancStyleBtnViews.get(style), true);
        }
    }

    /**
     * Snaps a size to the nearest style and tints that button. Example with EF base 2 and step 1:
     * size 3.4 gives round(1.4) = 1, so the size becomes 3. For calligraphy any ratio above 1 is
     * style 2 with the CAL size. Other pens select style 0 without resizing. The snapped size goes
     * to the preview, the plugin and, outside mode 12, the canvas.
     */
    private void setMontBlancStyleButtonSelected(float penSize) {
        int currentStyle;
        if (this.mSettingInfo.name.equals("com.samsung.android.sdk.pen.pen.preload.MontblancFountainPen")) {
            currentStyle = Math.round((penSize - FOUNTAIN_MONTBLANC_PEN_SIZE_EF) / FOUNTAIN_MONTBLANC_PEN_SIZE_STEP);
            this.mCurrentMonblancStyle = currentStyle;
            this.mSettingInfo.size = FOUNTAIN_MONTBLANC_PEN_SIZE_EF + (((float) this.mCurrentMonblancStyle) * FOUNTAIN_MONTBLANC_PEN_SIZE_STEP);
        } else if (this.mSettingInfo.name.equals("com.samsung.android.sdk.pen.pen.preload.MontblancCalligraphyPen")) {
            currentStyle = Math.round((penSize - OBLIQUE_MONTBLANC_PEN_SIZE_B) / OBLIQUE_MONTBLANC_PEN_SIZE_STEP);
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
        // which selects the first button.
        if (currentStyle >= this.mMonblancStyleBtnViews.size()) {
            currentStyle = this.mMonblancStyleBtnViews.size() - 1;
        }
        if (currentStyle < 0) {
            currentStyle = 0;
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
        setButtonState((View) this.mMonblancStyleBtnViews.get(currentStyle), true);
    }

    public void setColorPickerEnable(boolean enable) {
        this.mIsColorPickerEnabled = enable;
        if (this.mColorPaletteView != null) {
            this.mColorPaletteView.setColorPickerEnable(this.mIsColorPickerEnabled);
        }
    }

    /**
     * Opens a gradation popup over the canvas for the current colour, unless one is already
     * showing. Each opening replaces the stored popup reference.
     */
    final void showDialog() {
        if (this.mSettingInfo != null && (this.mColorGradationPopup == null || !this.mColorGradationPopup.isShowing())) {
            this.mColorGradationPopup = new SpenColorGradationPopup(this.mCanvasLayout.getContext(), this.mSettingInfo.color);
            this.mColorGradationPopup.setColorPickerGradientChangeListener(this.mColorPickerGradientChangedListener);
            this.mColorGradationPopup.show(this.mCanvasLayout);
        }
    }

    /**
     * Builds the preview's spoken text: pen name, size progress, the alpha progress for Marker,
     * and the palette's colour name when it has one, joined by commas.
     */
    final void setPenPreviewDescription() {
        String mPenPreviewContentDesc = "" + getPenContentDescription(this.mSettingInfo.name);
        mPenPreviewContentDesc = mPenPreviewContentDesc + "," + this.mPenSizeSeekbarView.getCurrentProgress();
        if (this.mSettingInfo.name.equals("com.samsung.android.sdk.pen.pen.preload.Marker")) {
            mPenPreviewContentDesc = mPenPreviewContentDesc + "," + this.mPenAlphaSeekbarView.getCurrentProgress();
        }
        String colorName;
        // Marker colours are looked up with the alpha byte forced to 0xFF.
        if (this.mSettingInfo.name.equals("com.samsung.android.sdk.pen.pen.preload.Marker")) {
            colorName = this.mColorPaletteView.getColorDescription((this.mSettingInfo.color & 16777215) | 0xff000000);
        } else {
            colorName = this.mColorPaletteView.getColorDescription(this.mSettingInfo.color);
        }
        if (colorName != null) {
            mPenPreviewContentDesc = mPenPreviewContentDesc + "," + colorName;
        }
        this.mPreviewLayout.setContentDescription(mPenPreviewContentDesc);
    }

    /**
     * Tells of the panel being moved; onResized is no longer called.
     */
    public interface ActionListener {
        @Deprecated
        void onResized();

        void onMoved();
    }

    /**
     * Receives a pen setting to be added as a preset.
     */
    public interface PresetListener {
        void onAdded(SpenSettingPenInfo info);
    }

    /**
     * Told that the favourite-pen setting was closed.
     */
    public interface FavoritePenSettingClosedListener {
        void onClosed();
    }

    public interface SeekBarChangeListener {
        void onProgressChanged();
    }

    public interface ViewListener {
        void onVisibilityChanged(int visibility);
    }

    /**
     * Told, with the new visibility, when this panel hides the colour-picker spuit.
     */
    public interface SpenPenSpuitViewListener {
        void onVisibilityChanged(int visibility);
    }
}
