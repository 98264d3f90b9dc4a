/*
 * Shows a full-screen translucent dialog where the user picks a color from a hue/saturation wheel,
 * a brightness seek bar and a row of up to seven recent colors kept in SharedPreferences. The
 * constructor reads sizes, builds the view tree in initView, applies the starting color with
 * setColorForGradient and only then attaches listeners. The wheel's touch handler in GradientView
 * and the seek bar listener both write the shared mHsv array, the gradient ends in mColors and
 * mCurrentColor, which the Done button saves to the recent list and reports to the listener.
 * show(View) hides the soft keyboard and rebuilds the layout when the orientation changes.
 * dismiss() restores the keyboard and calls close(), which releases views and drawables, so an
 * instance cannot be shown again afterwards.
 */
package com.samsung.android.sdk.pen.settingui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.os.ResultReceiver;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsSeekBar;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.samsung.android.sdk.pen.util.SPenUtilImage;
import com.samsung.android.sdk.pen.util.SPenUtilText;
import com.samsung.android.sdk.pen.util.SpenUtilLayout;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
class SpenColorGradationPopup extends Dialog {
    /**
     * Layout name passed to mUtilLayout.getLayout; initView and its helpers then reach every
     * widget by child index, so the child order of this layout is a fixed contract with the code
     * below.
     */
    private static final String COLOR_PICKER_LAYOUT_VERSION = "setting_color_picker_layout_v41";
    /**
     * These size fields are static but are assigned in every constructor call, so each new popup
     * overwrites the values read by GradientView and by other instances.
     */
    private static int RIPPLE_EFFECT_OPACITY;
    final int SDK_VERSION = Build.VERSION.SDK_INT;
    protected static int CONTENT_POINT_SIZE; //point
    /**
     * Half of PORTRAIT_WHEEL_SIZE; the hue disc is drawn with this radius, centred at (mRadius,
     * mRadius) inside a square view of side 2 * mRadius.
     */
    final int mRadius; //wheel radius
    /**
     * mRadius minus half of CONTENT_POINT_SIZE, e.g. a 300 px wheel with a 20 px point gives
     * mRadius 150 and an orbital radius of 140; the cursor is clamped to this circle and
     * saturation reaches 1 at its edge.
     */
    final int ORBITAL_RADIUS; //color circle radius
    private static String TAG = "SpenColorGradationPopup";
    private static final String colorPickerBg = "snote_popup_bg";
    private static final String thumbColorSeekbar = "color_picker_point_circle_2";
    private static final String colorPickerPreviewBg = "color_picker_preview_bg";
    private static final String colorFocusStringPath = "snote_popup_color_picker_focused";
    /**
     * Fill color for recent-color slots whose stored value is 0, which marks an empty slot.
     */
    private static final int DEFAULT_COLOR = 0xffe6e6e6;

    Context mColorGradationContext;
    /**
     * Private preferences file named after the package plus RECENT_COLORS; it holds a single
     * string under the key RECENT_COLORS.
     */
    private final SharedPreferences mSharedPreferences;
    private final static String RECENT_COLORS = "RECENT_COLORS";

    private static final String showDialogActionPath = "dialog_action_button";
    private static final String pointCircle = "color_picker_point_circle";
    private static int SEEKBAR_OFFSET;
    private static int THUMB_SEEK_SIZE;
    private static int TRACK_SEEK_HEIHT;
    static int PORTRAIT_POINT_SIZE;
    static int PORTRAIT_POINT_SIZE_DP;
    private static int PORTRAIT_WHEEL_SIZE;
    static int COLOR_FOCUS_WHEEL_THICKNESS;
    private static int SCROLL_VIEW_MARGIN_TOP;
    SPenUtilImage mUtilImage;
    private SpenShowButtonBgObserver mSpenSettingObserver;

    private SpenUtilLayout mUtilLayout;
    private SPenUtilText mUtilText;
    /**
     * The color being edited and the value reported on Done; every assignment gives it full alpha.
     */
    int mCurrentColor = 0xffffffff;
    /**
     * Kept with the alpha it was passed with and shown unchanged in the left preview swatch.
     */
    private final int mOldColor;

    /**
     * Hue in degrees, then saturation and value from 0 to 1; GradientView reads and writes this
     * same array through its popup reference.
     */
    float[] mHsv = new float[3];
    int mCurrenLayoutDirection = 0; //always left-to-right
    int mCurrentOrientation = Configuration.ORIENTATION_PORTRAIT;
    ColorPickerGradientChangedListener mColorPickerGradientChangedListener;

    RelativeLayout mParentlayout; //layout which has background
    RelativeLayout pickerRound; //wheel's parent
    View mColorFocusedCursor;
    private RelativeLayout mRecentColorLayout;
    SeekBar mColorSeekBar;
    GradientDrawable progressDrawable;
    TextView doneTextView;
    /**
     * Recent-color buttons, indexed the same way as mColorTableSet.
     */
    View[] mColorButtons;
    private ViewGroup totalLayout;
    private TextView mCurrentColorTextView;
    private TextView mNewColorTextView;
    private boolean mIsSoftInputShow = false;
    private View mLayoutParentView;
    //save color
    int[] mColorTableSet;
    /**
     * Sets the number of buttons read from the recent row (children 1 to 7), the number of
     * integers saved and the number parsed on load. mColorTableSet just above holds the recent
     * colors newest first, uses 0 for an empty slot and is null until something has been saved.
     */
    static int RECENT_COLOR_BUTTON_MAX = 7; //recent color max
    View pickedColorView;
    /**
     * The two ends of the brightness track: index 0 stays black and index 1 is the current hue and
     * saturation at full value.
     */
    int[] mColors;

    //initialize
    public SpenColorGradationPopup(Context context, int oldColor) {

        // A full-screen translucent theme with no title; the dimmed backdrop comes from
        // mParentlayout rather than from the window.
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        mColorGradationContext = context;
        mSharedPreferences = context.getSharedPreferences(context.getPackageName() + RECENT_COLORS, Context.MODE_PRIVATE);

        mUtilImage = new SPenUtilImage(context, "", 1.0f);
        mUtilText = new SPenUtilText(context);
        mUtilLayout = new SpenUtilLayout(context);
        mSpenSettingObserver = new SpenShowButtonBgObserver(context, mUtilImage);
        // OR-ing in 0xff000000 forces the color opaque, e.g. 0x00ff0000 becomes 0xffff0000, so the
        // wheel and the previews never work on a transparent color.
        mCurrentColor = oldColor | 0xff000000;
        mOldColor = oldColor;
        mCurrentOrientation = context.getResources().getConfiguration().orientation;

        // The static sizes must be read before mRadius and ORBITAL_RADIUS are derived, because
        // initView creates the GradientView, whose constructor uses both radii.
        PORTRAIT_POINT_SIZE_DP = mUtilLayout.getInteger("color_picker_popup_point_circle_size");
        THUMB_SEEK_SIZE = mUtilLayout.getInteger("color_picker_popup_seekbar_thumb_size");
        RIPPLE_EFFECT_OPACITY = mUtilLayout.getInteger("common_ripple_effect_opacity");

        SEEKBAR_OFFSET = mUtilLayout.getDimensionPixelSize("color_picker_popup_seekbar_offset");
        TRACK_SEEK_HEIHT = mUtilLayout.getDimensionPixelSize("color_picker_popup_seekbar_track_height");
        PORTRAIT_WHEEL_SIZE = mUtilLayout.getDimensionPixelSize("color_picker_popup_wheel_size");
        PORTRAIT_POINT_SIZE = mUtilLayout.getDimensionPixelSize("color_picker_popup_point_size_v41");
        COLOR_FOCUS_WHEEL_THICKNESS = mUtilLayout.getDimensionPixelSize("color_picker_popup_color_focus_wheel_thickness");
        SCROLL_VIEW_MARGIN_TOP = mUtilLayout.getDimensionPixelSize("color_picker_popup_scroll_view_margin_top");
        CONTENT_POINT_SIZE = mUtilLayout.getDimensionPixelSize("color_picker_popup_content_point_size_v41_2");

        mRadius = PORTRAIT_WHEEL_SIZE / 2;
        ORBITAL_RADIUS = mRadius - CONTENT_POINT_SIZE / 2;

        // The order matters: initView creates mColorSeekBar, progressDrawable and mGradientView,
        // which setColorForGradient needs. setListener runs last, so the setProgress call made
        // while the starting color is applied does not reach the seek bar listener or recompute
        // mCurrentColor.
        initView();
        setContentView(mParentlayout);
        setColorForGradient(oldColor);
        setListener();
    }

    /**
     * Hides the keyboard before showing the dialog. hideSoftInputFromWindow returns true only when
     * it actually hid the keyboard, so mIsSoftInputShow tells dismiss whether there is anything to
     * bring back.
     */
    @SuppressLint("InlinedApi")
    public void show(View parentView) {
        InputMethodManager manager = (InputMethodManager) mColorGradationContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        mIsSoftInputShow = manager.hideSoftInputFromWindow(parentView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        show();

        //Assigns a listener to detect layout change event.
        if (mLayoutParentView != null) {
            // Detaches the listener from the previous parent when the popup is shown again, so
            // only the latest parent view triggers rebuilds.
            mLayoutParentView.removeOnLayoutChangeListener(mLayoutChangeListener);
        }
        mLayoutParentView = parentView;
        parentView.addOnLayoutChangeListener(mLayoutChangeListener);
    }

    //initialize progress drawable color
    final GradientDrawable initProgressDrawable() {
        // Builds a new drawable on every call: a left-to-right gradient over mColors with corners
        // rounded by the track height, a height of twice the track height and a 1 px grey stroke.
        GradientDrawable progressDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                mColors);

        progressDrawable.setCornerRadius(TRACK_SEEK_HEIHT);
        progressDrawable.setSize(0, TRACK_SEEK_HEIHT * 2);
        progressDrawable.setStroke(1, 0xff8d8d8d);
        return progressDrawable;
    }

    //set color, and set color for seekBar
    final void setColorForGradient(int color) {
        // Splits the color into mHsv, sets the seek bar from the value (value 0.5 gives progress
        // 127 after truncation) and makes the bright end of the track the same hue and saturation
        // at value 1. It then moves the wheel cursor; it does not change mCurrentColor or the
        // preview swatch.
        Color.colorToHSV(color, mHsv);
        //set progress value to seekBar, separate the seekBar part
        mColorSeekBar.setProgress((int) (mHsv[2] * 255.0f));
        mColors[1] = Color.HSVToColor(new float[]{mHsv[0], mHsv[1], 1.0f});

        //apply gradient color.
        if (this.SDK_VERSION < 16) {
            // GradientDrawable.setColors needs API 16, so older versions get a new drawable
            // instead. When the bar is visible, that drawable is wrapped with 6 px top and bottom
            // insets.
            progressDrawable = initProgressDrawable();
            //if seekBar is visible or not.
            if (mColorSeekBar.isShown()) {
                LayerDrawable layerProgressDrawable = new LayerDrawable(new Drawable[]{progressDrawable});
                layerProgressDrawable.setLayerInset(0, 0, 6, 0, 6);
                mColorSeekBar.setProgressDrawable(layerProgressDrawable);
            } else {
                mColorSeekBar.setProgressDrawable(progressDrawable);
            }
        } else {
            // mutate gives this drawable its own state, so changing its colors does not alter
            // other drawables that share the same constant state.
            progressDrawable.mutate(); //This must be called before doing setColors method call.
            progressDrawable.setColors(mColors);
            mColorSeekBar.setProgressDrawable(progressDrawable);
        }
        // Repositions and redraws the wheel cursor from the new hue and saturation in mHsv.
        mGradientView.updateCursorPosition();
    }

    /**
     * Null checks allow this to run on a partly built tree; it runs again after each orientation
     * rebuild because initView replaces both views.
     */
    final void setListener() {
        if (doneTextView != null) {
            doneTextView.setOnClickListener(mDoneButtonClickListener);
        }
        if (mColorSeekBar != null) {
            mColorSeekBar.setOnSeekBarChangeListener(mOnColorSeekBarChangeListener);
        }
    }

    /**
     * Builds the whole tree by child index. totalLayout children are 0 title row (title, Done), 1
     * preview, 2 wheel container, 3 seek bar row and 4 recent-color row. initView runs again on
     * rotation, so it reassigns every view field.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    final void initView() {

        ViewGroup parentLayout = (ViewGroup) mUtilLayout.getLayout(COLOR_PICKER_LAYOUT_VERSION);
        totalLayout = (ViewGroup) parentLayout.getChildAt(0);

        mUtilImage.setViewBackground(totalLayout,
                mUtilImage.setDrawableImg(colorPickerBg));


        // Keeps the background container out of accessibility focus; before API 16 it gets a
        // non-breaking-space description instead.
        if(this.SDK_VERSION >= 16) {
            totalLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        } else {

            totalLayout.setContentDescription("\u00A0");
        }
        // Nesting the panel in horizontal and vertical scroll views lets it scroll when the window
        // is smaller than the layout in either direction.
        HorizontalScrollView horizontalscrollView = new HorizontalScrollView(mColorGradationContext);
        horizontalscrollView.addView(parentLayout);

        ScrollView scrollView = new ScrollView(mColorGradationContext);
        scrollView.addView(horizontalscrollView);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Landscape centres the panel; portrait places it at a top margin, centred horizontally.
        if (mCurrentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
        } else {
            params.setMargins(0, SCROLL_VIEW_MARGIN_TOP, 0, 0);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }
        params.alignWithParent = true;
        scrollView.setLayoutParams(params);

        mParentlayout = new RelativeLayout(mColorGradationContext);
        // Alpha 76 of 255 is about 30 percent black behind the panel.
        mParentlayout.setBackgroundColor(Color.argb(76, 0, 0, 0));
        mParentlayout.addView(scrollView);

        //set title "color"
        RelativeLayout totalColorElements = (RelativeLayout)totalLayout.getChildAt(0);
        // The title and the Done view are the first two children of the title row.
        TextView colorTitle = (TextView)totalColorElements.getChildAt(0);
        colorTitle.setText(mUtilText.setString("pen_string_color_picker_tts"));

        // Chooses the title typeface from the last '/' segment of the bold font path (used only if
        // the path has at least two segments). A result of "monotype", "default" or empty loads
        // Roboto Medium from the system fonts; anything else uses the default typeface. On an
        // exception or NoSuchMethodError the title keeps the typeface from the layout.
        try {
            String mFontPackage, out[];
            mFontPackage = mUtilText.getFontPathFlipFont(mColorGradationContext, Typeface.BOLD );
            out = mFontPackage.split("/");
            if( out != null && out.length-1 > 0 )
                mFontPackage = out[out.length - 1];
            if( "monotype".equalsIgnoreCase(mFontPackage) || "default".equalsIgnoreCase(mFontPackage) || "".equals(mFontPackage) )
                colorTitle.setTypeface(Typeface.createFromFile("/system/fonts/Roboto-Medium.ttf"));
            else
                colorTitle.setTypeface(Typeface.DEFAULT);
        } catch(Exception e) {
            e.printStackTrace();
        }catch(NoSuchMethodError e) {
            e.printStackTrace();
        }

        //done textview
        doneTextView = (TextView)totalColorElements.getChildAt(1);
        // The label is upper-cased, while the spoken description joins the plain "done" string
        // with the "button" string.
        doneTextView.setFocusable(true);
        doneTextView.setText(mUtilText.setString("pen_string_done").toUpperCase());
        doneTextView.setContentDescription(mUtilText.setString("pen_string_done")+" "+mUtilText.setString("pen_string_button"));
        // Ripple backgrounds need API 21, so only then does the observer add the action-button
        // background.
        if(this.SDK_VERSION>=21) {
            mSpenSettingObserver.addButtonBackground(doneTextView, showDialogActionPath, 0xFF000000, Color.argb(RIPPLE_EFFECT_OPACITY, 0, 0, 0));
        }

        RelativeLayout colorPreview = (RelativeLayout)totalLayout.getChildAt(1);

        // Landscape draws the preview area with an image background, portrait with flat light
        // grey.
        if (mCurrentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            mUtilImage.setViewBackground(colorPreview,
                    mUtilImage.setDrawableImg(colorPickerPreviewBg));
        } else {
            colorPreview.setBackgroundColor(0xfff0f0f0);
        }

        LinearLayout preViewCurrentColorAndNewColor = (LinearLayout)colorPreview.getChildAt(0);
        mCurrentColorTextView = (TextView) colorPreview.getChildAt(1);
        mCurrentColorTextView.setText(mUtilText.setString("pen_string_color_current"));
        mNewColorTextView = (TextView) colorPreview.getChildAt(2);
        mNewColorTextView.setText(mUtilText.setString("pen_string_color_new"));

        //current color in views
        preViewCurrentColorAndNewColor.getChildAt(0).setBackgroundColor(mOldColor);
        // The left swatch shows the old color and this right swatch follows every change to
        // mCurrentColor.
        pickedColorView = preViewCurrentColorAndNewColor.getChildAt(1);
        pickedColorView.setBackgroundColor(mCurrentColor);
        //end preview part

        RelativeLayout pickColor = (RelativeLayout)totalLayout.getChildAt(2);
        // The wheel container gets sound effects enabled so GradientView can play a click on
        // touch-down through it.
        pickerRound = (RelativeLayout)pickColor.getChildAt(0);
        pickerRound.setSoundEffectsEnabled(true);
        pickerRound.setContentDescription(mUtilText.setString("pen_string_select_color")+" "+mUtilText.setString("pen_string_color_tap_to_apply"));
        // The GradientView is appended after the container's existing children, so getChildAt(0)
        // below still returns the layout's own FrameLayout, which is forced left-to-right
        // regardless of locale.
        mGradientView = new GradientView(this, mColorGradationContext);

        // place mGradientView
        pickerRound.addView(mGradientView);
        FrameLayout gradientViewFrameLayout = (FrameLayout) pickerRound.getChildAt(0);
        if (this.SDK_VERSION >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            gradientViewFrameLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }

        //SeekBar layout initialize
        initColorSeekBar();
        // Set TextView "Recent color" and color buttons
        initColorPalette();
    }

    /**
     * Sets up the brightness bar in the fourth row: child 0 carries the description and child 1 is
     * the SeekBar.
     */
    @TargetApi(21)
    private void initColorSeekBar() {
        // Making the row clickable consumes taps on it, so they do not pass through to the views
        // behind.
        ViewGroup percentage = (ViewGroup) totalLayout.getChildAt(3);
        percentage.setClickable(true); //ignores the click events in current view.
        percentage.getChildAt(0).setContentDescription(mUtilText.setString("pen_string_select_color")+" "+mUtilText.setString("pen_string_color_tap_to_apply"));

        mColorSeekBar = (SeekBar)percentage.getChildAt(1);

        // setSplitTrack(false), found by reflection, keeps the track continuous under the thumb;
        // if the method is missing or the call fails, the error is logged and the bar keeps its
        // default look.
        if (this.SDK_VERSION >= 21) {
            try {
                Method mSplitTrack = AbsSeekBar.class.getMethod("setSplitTrack", new Class[]{Boolean.TYPE});
                try {

                    mSplitTrack.invoke(this.mColorSeekBar, new Object[]{Boolean.valueOf(false)});
                } catch(IllegalAccessException e) {
                    e.printStackTrace();
                } catch(IllegalArgumentException e) {
                    e.printStackTrace();
                } catch(InvocationTargetException e) {
                    e.printStackTrace();
                }
            } catch(NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
        // The track starts black to white; setColorForGradient and the wheel later replace only
        // index 1.
        mColors = new int[]{0xff000000, 0xffffffff};
        progressDrawable = initProgressDrawable(); //init progressDrawable information

        mUtilImage.setViewBackground(mColorSeekBar, null); //clear background
        this.mColorSeekBar.setProgressDrawable(this.progressDrawable);

        // The thumb image is scaled to a THUMB_SEEK_SIZE square and shifted by SEEKBAR_OFFSET.
        this.mColorSeekBar.setThumb(mUtilImage.setDrawableImg(thumbColorSeekbar, THUMB_SEEK_SIZE, THUMB_SEEK_SIZE));

        this.mColorSeekBar.setThumbOffset(SEEKBAR_OFFSET);
        this.mColorSeekBar.setOnTouchListener(this.mColorSeekBarOnTouchListener);

        if (this.SDK_VERSION >= 21) {
            // A ripple with no content and no mask, used only as touch feedback behind the bar.
            this.mColorSeekBar.setBackground(new RippleDrawable(mUtilImage.getColorStateList(Color.argb(RIPPLE_EFFECT_OPACITY,0,0,0)), null, null));
        }
    }

    /**
     * Row child 0 is the title and children 1 to 7 are the buttons. The focus ring is sized from
     * button 1 plus COLOR_FOCUS_WHEEL_THICKNESS on each side and appended last, so the button
     * indices stay 1 to 7.
     */
    private void initColorPalette() {
        mColorTableSet = loadRecentColors();
        this.mRecentColorLayout = (RelativeLayout)totalLayout.getChildAt(4);
        mColorFocusedCursor = new View(mColorGradationContext);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(this.mRecentColorLayout.getChildAt(1).getLayoutParams().width + COLOR_FOCUS_WHEEL_THICKNESS * 2,
                this.mRecentColorLayout.getChildAt(1).getLayoutParams().height + COLOR_FOCUS_WHEEL_THICKNESS * 2);
        mColorFocusedCursor.setLayoutParams(lp);
        mUtilImage.setViewBackground(mColorFocusedCursor,
                mUtilImage.setDrawableImg(colorFocusStringPath));
        mColorFocusedCursor.setVisibility(View.GONE);
        this.mRecentColorLayout.addView(mColorFocusedCursor);
        TextView recentRecentTitle = (TextView) this.mRecentColorLayout.getChildAt(0);
        recentRecentTitle.setText(mUtilText.setString("pen_string_recent_color"));

        // Without saved colors the table is null, so the whole recent row is hidden and
        // mColorButtons stays null.
        if (mColorTableSet != null) {
            mRecentColorLayout.setVisibility(View.VISIBLE);
            mColorButtons = new View[RECENT_COLOR_BUTTON_MAX];
            GradientDrawable colorShape;
            for(int i = 0; i < RECENT_COLOR_BUTTON_MAX; i++) {
                View colorButton = mRecentColorLayout.getChildAt(i + 1);
                // On newer versions the circle shape is wrapped in a ripple, and layer 0 of that
                // ripple is the shape whose color is set; otherwise the shape is the background
                // itself.
                if (this.SDK_VERSION > Build.VERSION_CODES.KITKAT) {
                    colorButton.setBackground(new RippleDrawable(mUtilImage.getColorStateList(Color.argb(61,0,0,0)),
                            mUtilImage.setDrawableImg("color_circle_shape"), null));
                    colorShape = (GradientDrawable) ((RippleDrawable)colorButton.getBackground()).getDrawable(0);
                } else {
                    mUtilImage.setViewBackground(colorButton,
                            mUtilImage.setDrawableImg("color_circle_shape"));
                    colorShape = (GradientDrawable)colorButton.getBackground();
                }
                // Colors written by saveRecentColors always have full alpha, so only an empty slot
                // is 0. Empty slots are greyed, disabled and hidden from focus and accessibility.
                if (mColorTableSet[i] != 0) {
                    colorShape.setColor(mColorTableSet[i]);
                    colorButton.setOnClickListener(this.mRecentColorClickListener);
                    colorButton.setFocusable(true);
                    colorButton.setOnFocusChangeListener(mColorFocusChangeListener);
                    colorButton.setContentDescription(this.mUtilText.setString("pen_string_color")+" "+this.mUtilText.setString("pen_string_color_tap_to_apply"));
                } else {
                    colorShape.setColor(DEFAULT_COLOR);
                    colorButton.setEnabled(false);
                    colorButton.setFocusable(false);
                    if (this.SDK_VERSION >= 16) {
                        colorButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                    } else {
                        colorButton.setContentDescription("\u00A0");
                    }
                }
                mColorButtons[i] = colorButton;
            }
        } else {
            mRecentColorLayout.setVisibility(View.GONE);
        }
    }

    // Find focused recent color
    final int getFocusedRecentColorIndex() {
        // Returns the index of the recent button that has focus, or -1; the rebuild after rotation
        // uses it to restore focus.
        if (mColorButtons != null) {
            for (int i = 0; i < mColorButtons.length; i++) {
                if (mColorButtons[i] != null) {
                    if (mColorButtons[i].hasFocus()) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }
    /**
     * Recreated by every initView call and released in close.
     */
    private GradientView mGradientView;
    //remove view and recycle bitmap
    protected void close() {
        // Everything runs only while mUtilImage is non-null, and mUtilImage is nulled last.
        // Nulling mColorGradationContext first makes GradientView touches and the layout listener
        // stop working.
        Log.d(TAG, "Color gradient picker close!");
        if (mUtilImage != null) {
            mColorGradationContext = null;

            if (mLayoutParentView != null) {
                mLayoutParentView.removeOnLayoutChangeListener(mLayoutChangeListener);
                mLayoutParentView = null;
            }

            if (mSpenSettingObserver != null) {
                mSpenSettingObserver.close();
                mSpenSettingObserver = null;
            }

            if (mColorFocusChangeListener != null) {
                mColorFocusChangeListener = null;
            }

            if (mDoneButtonClickListener != null) {
                mDoneButtonClickListener = null;
            }

            if (mColorPickerGradientChangedListener != null) {
                mColorPickerGradientChangedListener = null;
            }

            if (mRecentColorClickListener != null) {
                mRecentColorClickListener = null;
            }

            if (mColorSeekBarOnTouchListener != null) {
                mColorSeekBarOnTouchListener = null;
            }

            if (mOnColorSeekBarChangeListener != null) {
                mOnColorSeekBarChangeListener = null;
            }

            //drawables recycling
            mUtilImage.unbindDrawables(pickedColorView);
            pickedColorView = null;

            mUtilImage.unbindDrawables(doneTextView);
            doneTextView = null;

            mUtilImage.unbindDrawables(mRecentColorLayout);
            mRecentColorLayout = null;

            mUtilImage.unbindDrawables(pickerRound);
            pickerRound = null;

            mUtilImage.unbindDrawables(totalLayout);
            totalLayout = null;

            mUtilImage.unbindDrawables(mParentlayout);
            mParentlayout = null;

            // GradientView.close uses popup.mUtilImage, so it has to run before mUtilImage is
            // cleared at the end of this block.
            if (mGradientView != null) {
                mGradientView.close();
                mGradientView = null;
            }

            if (mColorButtons != null) {
                for (int i = 0; i < mColorButtons.length; i++) {
                    mUtilImage.unbindDrawables(mColorButtons[i]);
                    mColorButtons[i] = null;
                }

                mColorButtons = null;
            }

            progressDrawable = null;
            mColorFocusedCursor = null;
            mColors = null;
            mHsv = null;
            mColorTableSet = null;

            mUtilLayout = null;
            mUtilText = null;
            mUtilImage = null;
        }
    }

    /**
     * Only one listener is kept; a later call replaces it, and close clears it.
     */
    public void setColorPickerGradientChangeListener(ColorPickerGradientChangedListener sepMGradientChangedListener) {
        this.mColorPickerGradientChangedListener = sepMGradientChangedListener;
    }

    //saves recent colors, newest first.
    final void saveRecentColors() {
        // Moves the current color to the front. With [A,B,C,D,0,0,0] and current C, the search
        // stops at index 2, the loop copies B to 2 and A to 1, and C goes to 0, giving
        // [C,A,B,D,0,0,0]. A color not found leaves i at 6, so the oldest entry is dropped.
        if (this.mColorTableSet == null) {
            mColorTableSet = new int[RECENT_COLOR_BUTTON_MAX];
            Arrays.fill(mColorTableSet, 0);
        } else {
            // The search stops one short of the end; a match in the last slot and no match both
            // leave i at 6 and give the same shift.
            int i;
            for (i = 0; i < RECENT_COLOR_BUTTON_MAX - 1; i++) {
                if (mCurrentColor == this.mColorTableSet[i]) {
                    break;
                }
            }
            while (i > 0) {
                //change current item to previous one. (insert front)
                mColorTableSet[i] = mColorTableSet[i - 1];
                i--;
            }
        }
        //store the mCurrentColor as first item.
        mColorTableSet[0] = mCurrentColor;

        //convert to string as "24072 7395 4 783 0 0 0"
        StringBuffer buffer = new StringBuffer();
        // Every value is followed by a space; split in loadRecentColors drops the trailing empty
        // piece.
        for (int j = 0; j < RECENT_COLOR_BUTTON_MAX; j++) {
            buffer.append(mColorTableSet[j]).append(" ");
        }
        // commit writes synchronously, so the list is stored before the listener runs and the
        // popup closes.
        SharedPreferences.Editor prefsEditor = mSharedPreferences.edit();
        prefsEditor.putString(RECENT_COLORS, buffer.toString());
        prefsEditor.commit();
        //end of saving to shared preferences
    }

    // loading saved colors
    private int[] loadRecentColors() {
        // Returns null when nothing has been saved. Otherwise it expects at least seven
        // space-separated integers, as written by saveRecentColors, and parses the first seven.
        if (mSharedPreferences.contains(RECENT_COLORS)) {
            String[] colors = mSharedPreferences.getString(RECENT_COLORS, "").split(" ");
            int[] colorSets = new int[RECENT_COLOR_BUTTON_MAX];
            for (int i = 0; i <RECENT_COLOR_BUTTON_MAX; i++) {
                colorSets[i] = Integer.parseInt(colors[i]);
            }
            return colorSets;
        } else {
            return null;
        }
    }

    /**
     * Dismisses, then tries to bring back a keyboard that show had hidden by calling
     * showSoftInputUnchecked(0, null) through reflection. The flag is cleared only on success;
     * failures are logged.
     */
    public void dismiss() {
        super.dismiss();
        if (mIsSoftInputShow) {
            //restore SoftInput after dismiss color picker.
            try {
                InputMethodManager manager = (InputMethodManager) this.mColorGradationContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.getClass().getMethod("showSoftInputUnchecked", Integer.TYPE, ResultReceiver.class).invoke(manager, 0, null);

                mIsSoftInputShow = false;
            } catch(NoSuchMethodError e) {
                e.printStackTrace();
            } catch(InvocationTargetException e) {
                e.printStackTrace();
            } catch(NoSuchMethodException e) {
                e.printStackTrace();
            } catch(IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        // close runs after super.dismiss; onBackPressed may run it twice. The mUtilImage null
        // check makes the second call do nothing.
        close();
    }

    /**
     * Back closes the popup without saving to the recent list or notifying the listener.
     */
    public void onBackPressed() {
        super.onBackPressed();
        close();
    }

    /**
     * Returning false leaves the touch to the SeekBar's own handling.
     */
    private View.OnTouchListener mColorSeekBarOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View oView, MotionEvent oEvent) {
            //the seek bar handles the touch itself
            return false;
        }
    };

    /**
     * Progress runs from 0 to 255 and becomes the HSV value, e.g. 128 gives about 0.502. Hue and
     * saturation stay as they are in mHsv.
     */
    private SeekBar.OnSeekBarChangeListener mOnColorSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
        public void onStartTrackingTouch(SeekBar seekBar) {
        }
        //progress-> 0~255
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // set color after changing bar value
            mHsv[2] = progress / 255f; //0~1.0f

            // Only mCurrentColor and the preview change here; the track is left as is because its
            // bright end depends on hue and saturation alone.
            mCurrentColor = Color.HSVToColor(mHsv);
            pickedColorView.setBackgroundColor(mCurrentColor);
            pickedColorView.invalidate();
        }
    };

    // Focus cursor for recent colors
    private View.OnFocusChangeListener mColorFocusChangeListener = new View.OnFocusChangeListener() {
        // Places the focus ring directly with layout(), COLOR_FOCUS_WHEEL_THICKNESS outside the
        // focused button on every side. A button at left 40 with width 30 and thickness 3 gives a
        // ring from 37 to 73; losing focus hides it.
        @Override
        public void onFocusChange(View v, boolean hasFocus) {

            int aX, aY, aWidth, aHeight;

            if( hasFocus ) {
                for( int i = 0; i < mColorButtons.length; i++ ) {
                    if( v.equals( mColorButtons[i] ) ) {
                        aWidth = mColorButtons[i].getWidth();
                        aHeight = mColorButtons[i].getHeight();
                        aX = mColorButtons[i].getLeft() - COLOR_FOCUS_WHEEL_THICKNESS;
                        aY = mColorButtons[i].getTop() - COLOR_FOCUS_WHEEL_THICKNESS;
                        mColorFocusedCursor.layout(aX,
                                aY,
                                aX + aWidth + COLOR_FOCUS_WHEEL_THICKNESS * 2,
                                aY + aHeight + COLOR_FOCUS_WHEEL_THICKNESS * 2);
                        mColorFocusedCursor.setVisibility(View.VISIBLE);
                        break;
                    }
                }
            } else {
                mColorFocusedCursor.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Rebuilds the whole tree when the orientation differs from the last one seen. Any layout of
     * the parent view calls this, so the comparison keeps it to real rotations, and the null
     * context check stops it after close.
     */
    private final View.OnLayoutChangeListener mLayoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                   int oldRight, int oldBottom) {
            if (mColorGradationContext != null) {
                int orient = mColorGradationContext.getResources().getConfiguration().orientation;
                if (orient != mCurrentOrientation) {
                    mCurrentOrientation = orient;

                    if(mParentlayout != null) {

                        // Focus is recorded before removeAllViews, because the old views are
                        // discarded.
                        final boolean bDoneIsFocused = doneTextView.isFocused();
                        final int aFocusedColor = getFocusedRecentColorIndex();


                        // initView builds new views, reloads the recent colors and sets the layout
                        // rules for the new orientation.
                        mParentlayout.removeAllViews();
                        initView();

                        setContentView(mParentlayout);
                        setListener();
                        // Reapplies the color being edited. The listener is already attached here,
                        // so a change in the new bar's progress runs onProgressChanged, which
                        // recomputes mCurrentColor and the preview from mHsv.
                        setColorForGradient(mCurrentColor);

                        if( bDoneIsFocused )
                            doneTextView.requestFocus();

                        // Done keeps priority; otherwise focus goes back to the same recent slot
                        // in the rebuilt row.
                        if( !bDoneIsFocused && aFocusedColor!=-1 )
                            mColorButtons[aFocusedColor].requestFocus();
                    }
                }
            }
        }
    };

    /**
     * Applies a recent color. setColorForGradient can fire the seek bar listener, which rebuilds
     * mCurrentColor from HSV, so the next two lines set the stored value exactly.
     */
    private View.OnClickListener mRecentColorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            for (int i = 0; i < RECENT_COLOR_BUTTON_MAX; i++) {
                if (v.equals(mColorButtons[i])) {
                    setColorForGradient(mColorTableSet[i]);
                    pickedColorView.setBackgroundColor(mColorTableSet[i]);
                    mCurrentColor = mColorTableSet[i];
                    break;
                }
            }
        }
    };

    private View.OnClickListener mDoneButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The current color is saved to history before the listener is notified, and then the
            // popup is dismissed and torn down.
            saveRecentColors();
            // The listener is optional; the color is saved and the popup dismissed either way.
            if(mColorPickerGradientChangedListener!=null)
                mColorPickerGradientChangedListener.onColorChanged(mCurrentColor);
            dismiss();
        }
    };

    /**
     * Called only from Done, with an opaque ARGB color.
     */
    public interface ColorPickerGradientChangedListener {
        void onColorChanged(int color);
    }

    /**
     * Draws the wheel and turns touches into hue (angle) and saturation (distance from the
     * centre). It is a static nested class and reaches the popup's state through an explicit
     * reference.
     */
    public static class GradientView extends View {

        //cursor position
        private float mCurX;
        /**
         * Cursor centre in view pixels; onDraw centres the cursor bitmap on it.
         */
        private float mCurY;
        //The paint draw cursor circle
        private Paint mCursorPaint = new Paint();
        //Hue gradient array
        private int[] mHueColors = new int[] {
                0xFFFF0000, 0xFFFF00FF, 0xFF0000FF, 0xFF00FFFF,
                0xFF00FF00, 0xFFFFFF00, 0xFFFF0000 };
        //Hue gradient paint
        private Paint mHuePaint;
        //Saturation gradient paint
        private Paint mSaturationPaint;
        // The paint draw cursor thumb circle.
        private Bitmap mCursorBitmap;
        /**
         * The popup whose mHsv, mColors, seek bar and preview this view updates.
         */
        final SpenColorGradationPopup popup;

        public GradientView(final SpenColorGradationPopup popup, Context context) {
            super(context);
            this.popup = popup;
            // SweepGradient runs clockwise on screen, while hue is measured counter-clockwise here
            // (the y term is subtracted). The colors are therefore listed red, magenta, blue and
            // so on, which puts yellow at 60 degrees counter-clockwise.
            SweepGradient hGradient = new SweepGradient(popup.mRadius, popup.mRadius, mHueColors, null);
            mHuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mHuePaint.setShader(hGradient);
            mHuePaint.setStyle(Paint.Style.FILL);
            // White at the centre fading to transparent at the orbital radius over the hue disc,
            // so saturation goes from 0 at the centre to 1 at the edge.
            RadialGradient sGradient = new RadialGradient(popup.mRadius ,popup.mRadius, popup.ORBITAL_RADIUS, Color.WHITE, 0x00000000, Shader.TileMode.CLAMP);
            mSaturationPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mSaturationPaint.setShader(sGradient);
            // The cursor image is loaded at PORTRAIT_POINT_SIZE_DP, and onDraw offsets it by half
            // of PORTRAIT_POINT_SIZE.
            mCursorBitmap = ((BitmapDrawable) popup.mUtilImage.setDrawableImg(pointCircle, PORTRAIT_POINT_SIZE_DP, PORTRAIT_POINT_SIZE_DP)).getBitmap();
            this.setLayoutParams(new RelativeLayout.LayoutParams(popup.mRadius * 2, popup.mRadius * 2));
        }

        /**
         * Releases the paints and recycles the cursor bitmap, so this view must not be drawn
         * again. It uses popup.mUtilImage, so it must run before the popup clears that field.
         */
        public void close() {

            mCursorPaint = null;
            mHueColors = null;
            mHuePaint = null;
            mSaturationPaint = null;
            popup.mUtilImage.unbindDrawables(this);

            if(mCursorBitmap != null)
                mCursorBitmap.recycle();
            mCursorBitmap = null;
        }

        protected void updateCursorPosition() {
            // Polar to screen position: saturation 0.5 with ORBITAL_RADIUS 140 and hue 90 gives
            // dist 70, x = 150 and y = 150 - 70 = 80, straight above the centre when mRadius is
            // 150. Both coordinates are truncated to whole pixels.
            float dist = popup.mHsv[1] * popup.ORBITAL_RADIUS;
            double pie = popup.mHsv[0] * Math.PI / 180;
            mCurX = (int)(popup.mRadius + dist * Math.cos(pie));
            mCurY = (int)(popup.mRadius - dist * Math.sin(pie));
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // The hue disc fills the whole radius and the saturation overlay covers the orbital
            // circle only.
            canvas.drawCircle(popup.mRadius, popup.mRadius, popup.mRadius, mHuePaint);
            canvas.drawCircle(popup.mRadius, popup.mRadius ,popup.ORBITAL_RADIUS, mSaturationPaint);
            //Draw the cursor.
            canvas.drawBitmap(mCursorBitmap, mCurX - PORTRAIT_POINT_SIZE / 2.0f, mCurY - PORTRAIT_POINT_SIZE / 2.0f, mCursorPaint);
        }

        /**
         * Handles down and move alike, except that a down outside the disc is refused. Once a
         * gesture starts, moves are tracked even outside and are clamped to the orbital circle.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // After close the context is null, and touches are consumed without doing anything.
            boolean ret = false;
            if(popup.mColorGradationContext == null)
                return true;

            // Distance of the touch from the wheel centre, used for hit testing, clamping and
            // saturation.
            float distance = (float)Math.sqrt(Math.pow(event.getX() - popup.mRadius, 2) + Math.pow(event.getY() - popup.mRadius, 2));
            // Returning false for a down outside the disc leaves the gesture unhandled, so the
            // rest of it is not delivered here.
            if(event.getAction() == MotionEvent.ACTION_DOWN && distance > popup.mRadius) {
                return ret;
            }

            // Asking the parent not to intercept keeps the scroll views from taking over the drag.
            mCurX = event.getX();
            mCurY = event.getY();

            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }

            // A wheel touch resets brightness to full. setProgress(255) can fire the seek bar
            // listener with the old hue, but mCurrentColor is set again below.
            popup.mHsv[2] = 1.0f ;//brightness initial 255
            popup.mColorSeekBar.setProgress(255);

            // Clamps the cursor to the orbital circle along the touch ray: with mRadius 150 and
            // ORBITAL_RADIUS 140, a touch at (300,150) lies 150 away, so the cursor goes to x =
            // 290.
            if(distance > popup.ORBITAL_RADIUS){
                mCurX = popup.mRadius + popup.ORBITAL_RADIUS * (event.getX() - popup.mRadius) / distance;
                mCurY = popup.mRadius + popup.ORBITAL_RADIUS * (event.getY() - popup.mRadius) / distance;
            }

            // atan2 of (dy, -dx) plus 180 gives the hue with y pointing up: a point straight above
            // the centre gives atan2(-r, 0) = -90, so hue 90, which matches updateCursorPosition.
            // Saturation on the next line is the distance divided by ORBITAL_RADIUS: 0 at the
            // centre and 1 at the orbital edge.
            popup.mHsv[0] = (float) (Math.atan2(mCurY - popup.mRadius, popup.mRadius - mCurX) * 180 / Math.PI) + 180;//radian to angle;
            //real saturation to current ORBITAL_RADIUS
            popup.mHsv[1] = distance / popup.ORBITAL_RADIUS;

            // Value is 1 here, so the new color is also the bright end of the brightness track.
            popup.mCurrentColor = Color.HSVToColor(popup.mHsv);

            popup.mColors[1] = popup.mCurrentColor;
            //then refresh gradient seekBar color.
            if(popup.SDK_VERSION < 16) {
                // The track is refreshed the same way setColorForGradient does it: a rebuilt
                // drawable with 6 px insets below API 16, otherwise mutate and setColors. The 6 px
                // insets are added whether or not the bar is shown.
                popup.progressDrawable = popup.initProgressDrawable();

                LayerDrawable layerProgressDrawable = new LayerDrawable(new Drawable[]{popup.progressDrawable});
                layerProgressDrawable.setLayerInset(0, 0, 6, 0, 6);//(int index, int l, int t, int r, int b)
                popup.mColorSeekBar.setProgressDrawable(layerProgressDrawable);
            } else {
                popup.progressDrawable.mutate();//This must be called before doing setColors method call.
                popup.progressDrawable.setColors(popup.mColors);
                popup.mColorSeekBar.setProgressDrawable(popup.progressDrawable);
            }

            // Updates the new-color swatch; the click sound below plays only on touch-down, not on
            // every move.
            popup.pickedColorView.setBackgroundColor(popup.mCurrentColor);
            popup.pickedColorView.invalidate();

            //Plays sound effect when touched.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                //Play DOWN sound effect.
                popup.pickerRound.playSoundEffect(SoundEffectConstants.CLICK);
            }

            // Redraws the cursor; returning true consumes every event of the gesture.
            invalidate();
            return true;
        }
    }
}
