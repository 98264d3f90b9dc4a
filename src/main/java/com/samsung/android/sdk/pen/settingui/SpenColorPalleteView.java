/*
 * Shows a palette of ten buttons in two rows of five, with previous and next arrows that switch
 * between two pages of eight swatch colors; index 8 is the gradient button and index 9 is the
 * spoid button. The constructor builds the views from a named layout and loads the color and
 * string tables through the util helpers. It then wires the listeners and selects the default
 * color, and the views must exist before the tables are applied. Touch and key input both go
 * through performColorClick, which moves the selection cursor, commits the table and color, and
 * notifies OnColorChangedListener. mCurrentTable is the page on screen, while mSelectedTable and
 * mSelectedItemIndex hold the committed selection. setColorTable and
 * setColorContentDescritionTableSet refresh the swatches, the cursor and the accessibility text
 * from these fields.
 */
package com.samsung.android.sdk.pen.settingui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.samsung.android.sdk.pen.util.SPenUtilImage;
import com.samsung.android.sdk.pen.util.SPenUtilText;
import com.samsung.android.sdk.pen.util.SpenUtilLayout;
import com.samsung.android.sdk.pen.util.SpenUtilTypedArray;

import java.lang.reflect.Array;
import java.util.HashMap;
import java.util.Locale;

class SpenColorPalleteView extends RelativeLayout {
    /**
     * Tint for a disabled arrow image. BUTTON_COLOR_NORMAL is the tint for an enabled one, and
     * both are applied with SRC_ATOP over the arrow drawable.
     */
    private static final int BUTTON_COLOR_DIM = 0x4d888888;
    private static final int BUTTON_COLOR_NORMAL = 0xff888888;
    /**
     * There are ten buttons per page but only COLOR_ITEM_NUM_MAX (8) swatch colors, because
     * indexes 8 and 9 are the gradient and spoid buttons.
     */
    private static final int COLOR_BUTTON_MAX = 10;
    private static final int COLOR_TABLE_NUM = 2;
    private static final int COLOR_ITEM_NUM_MAX = 8;
    /**
     * View ids are assigned in initView so that focus navigation can point at buttons by id. Color
     * button i gets IB_COLOR_BUTTON_ID + i, so indexes 0..9 span 12071003..12071012.
     */
    private static final int IB_COLOR_BUTTON_ID = 12071003;
    private static final int IB_NEXT_COLOR_BUTTON_ID = 12071002;
    private static final int IB_PREVIOUS_COLOR_BUTTON_ID = 12071001;
    private static final int SDK_VERSION = Build.VERSION.SDK_INT;

    private static final String COLOR_PALETTE_LAYOUT_VERSION = "setting_color_palette_layout_v41";
    private static final String mPreviousStringPath = "snote_color_palette_arrow_previous";
    private static final String mNextStringPath = "snote_color_palette_arrow_next";
    private static final String mColorSelectedStringPath = "snote_color_select";
    private static final String mColorFocusStringPath = "snote_color_focus";
    private static final String mColorGradientStringPath = "snote_color_gradient";
    private static final String mColorSpoidStringPath = "snote_color_spoid_sdk4";
    private static final String mColorSpoidDimStringPath = "snote_color_spoid_dim_sdk4";

    /**
     * The colors are stored as [page][swatch], sized 2 x 8. The string names are sized 2 x 10, are
     * looked up through mUtilText.setString, and only their first eight columns are used as swatch
     * names.
     */
    private int[][] mColorTableSet = null;
    private String[][] mColorTableSetStringName = null;
    protected String[][] mColorContentDescritionTableSet = null;
    /**
     * mCurrentTable is the page being shown. mSelectedTable is the page the committed swatch came
     * from, and the two differ while the user browses the other page.
     */
    int mCurrentTable = 0;
    private int mSelectedTable = 0;
    /**
     * Button index under the selection cursor, from 0 to 9. A value of 8 means no swatch matched,
     * so the cursor sits on the gradient button.
     */
    private int mSelectedItemIndex = 0;
    private int mCurrentColor = 0xff000000;
    private String mCurrentColorDescrition = "";

    private final String mCustom_imagepath;
    private SPenUtilImage mUtilImage;
    private SpenUtilLayout mUtilLayout;
    private SPenUtilText mUtilText;
    private SpenUtilTypedArray mUtilTypedArray;
    View mColorFocusedCursor;

    private HashMap mColorDescriptionMap;
    private RelativeLayout mTotalLayout;
    private RelativeLayout[] mColorButtons;
    private View mColorSelectedCursor;
    ImageView mNextButtonImage;
    ImageView mBackButtonImage;
    private int NEXT_BUTTON_WIDTH;
    private int NEXT_BUTTON_HEIGHT;
    private SpenColorPalleteView.OnColorChangedListener mColorChangedListener;

    public SpenColorPalleteView(Context context, String path, int defaultColor) {
        super(context);
        mCustom_imagepath = path;
        mUtilImage = new SPenUtilImage(context, mCustom_imagepath, 1.0F);
        this.mUtilLayout = new SpenUtilLayout(context);
        this.mUtilText = new SPenUtilText(context);
        this.mUtilTypedArray = new SpenUtilTypedArray(context);
        this.NEXT_BUTTON_WIDTH = this.mUtilLayout.getInteger("color_pallete_next_image_width");
        this.NEXT_BUTTON_HEIGHT = this.mUtilLayout.getInteger("color_pallete_next_image_height");
        this.initView();
        this.setListener();
        this.setColor(defaultColor);
    }

    protected void setColorFocusOnTalkback(boolean enableTalkback) {
        this.isTalkbackEnable = enableTalkback;
    }

    boolean isTalkbackEnable = false;

    /**
     * Must run after initView has filled mColorButtons and mColorSelectedCursor, because it ends
     * by calling setColorTable, which uses both.
     */
    private void initColorTable() {
        int[] colorTableSetDimensions1 = {COLOR_TABLE_NUM, COLOR_ITEM_NUM_MAX};
        // Array.newInstance with the dimensions {2, 8} creates a rectangular int[2][8], the same
        // as new int[2][8].
        mColorTableSet = (int[][]) Array.newInstance(int.class, colorTableSetDimensions1);

        for (int i = 0; i < mColorTableSet.length; i++) {
            mUtilTypedArray.setColorArray(mColorTableSet[i], "spen_setting_v40_color_table_".concat(Integer.valueOf(i + 1).toString()));
        }

        int[] colorTableSetDimensions2 = {COLOR_TABLE_NUM, COLOR_BUTTON_MAX};
        mColorTableSetStringName = (String[][]) Array.newInstance(String.class, colorTableSetDimensions2);

        int[] colorContentDescritionTableSetDimensions3 = {COLOR_TABLE_NUM, COLOR_BUTTON_MAX};
        mColorContentDescritionTableSet = (String[][]) Array.newInstance(String.class, colorContentDescritionTableSetDimensions3);


        for (int i = 0; i < mColorTableSetStringName.length; i++) {
            mUtilTypedArray.setStringArray(mColorTableSetStringName[i], "spen_setting_v40_color_table_string_".concat(Integer.valueOf(i + 1).toString()));
        }


        this.mColorDescriptionMap = new HashMap();

        // Maps each swatch color to its resolved name for getColorDescription. If a color appears
        // twice, the later page's name overwrites the earlier one.
        for (int i = 0; i < COLOR_TABLE_NUM; ++i) {
            for (int j = 0; j < COLOR_ITEM_NUM_MAX; ++j) {
                this.mColorDescriptionMap.put(mColorTableSet[i][j], this.mUtilText.setString(mColorTableSetStringName[i][j]));
            }
        }

        // The content descriptions are still null here. They are filled only when
        // setColorContentDescritionTableSet runs, which the constructor triggers through setColor.
        this.setColorTable();
    }

    /**
     * Redraws the current page. The selection cursor is hidden only when the committed item is a
     * swatch (index below 8) on another page. For example, if swatch 3 was picked on page 0 and
     * the user is now viewing page 1, the cursor is hidden; the gradient and spoid buttons keep it
     * visible on both pages.
     */
    final void setColorTable() {
        if (this.mSelectedItemIndex < COLOR_ITEM_NUM_MAX && this.mSelectedTable != this.mCurrentTable) {
            this.mColorSelectedCursor.setVisibility(View.GONE);
        } else {
            this.mColorSelectedCursor.setVisibility(View.VISIBLE);
        }

        for (int i = 0; i < COLOR_ITEM_NUM_MAX; i++) {
            GradientDrawable colocircleshape = null;
            // Above KitKat, initView wraps the circle shape in a RippleDrawable as layer 0, so the
            // GradientDrawable has to be unwrapped before recoloring. This cast relies on the
            // "color_circle_shape" drawable being a GradientDrawable.
            if (SDK_VERSION > Build.VERSION_CODES.KITKAT) {
                colocircleshape = (GradientDrawable) ((RippleDrawable) this.mColorButtons[i].getChildAt(0).getBackground()).getDrawable(0);
            } else {
                colocircleshape = (GradientDrawable) this.mColorButtons[i].getChildAt(0).getBackground();
            }
            colocircleshape.setColor(mColorTableSet[this.mCurrentTable][i]);
        }

        for (int i = 0; i < this.COLOR_BUTTON_MAX; ++i) {
            this.mColorButtons[i].setContentDescription(this.mColorContentDescritionTableSet[this.mCurrentTable][i]);
        }
    }

    /**
     * Returns false without handling anything, so hover events keep their default behavior.
     */
    private final View.OnHoverListener mColorButtonHoverListener = new View.OnHoverListener() {
        public boolean onHover(View v, MotionEvent event) {
            return false;
        }
    };

    private final View.OnKeyListener mColorKeyListener = new View.OnKeyListener() {
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Acts on key release of center, A or Enter, and only when the button is not already
            // selected. Returning false lets the view's own key handling continue.
            if (event.getAction() == KeyEvent.ACTION_UP && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_BUTTON_A || keyCode == KeyEvent.KEYCODE_ENTER) && !v.isSelected()) {
                performColorClick(v);
            }

            return false;
        }
    };
    private final View.OnTouchListener mColorTouchListener = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            // A cancelled touch is treated like a release, so it also selects the color. Returning
            // false keeps the default touch handling, such as focus and ripple, working.
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                performColorClick(v);

            }

            return false;
        }
    };
    /**
     * On focus gain, the cursor is moved to the focused button as a preview. mSelectedItemIndex is
     * then restored, so focus alone never changes the committed index. On focus loss, the cursor
     * goes back to the committed index, but only if this palette view itself is in the selected
     * state.
     */
    private final View.OnFocusChangeListener mColorFocusChangeListener = new View.OnFocusChangeListener() {
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus && v != null) {
                int committedIndex = mSelectedItemIndex;
                // Button ids are IB_COLOR_BUTTON_ID + index, so subtracting the base gives the
                // index back. For example, id 12071005 becomes index 2.
                setColorSelected(v.getId() - IB_COLOR_BUTTON_ID);
                mSelectedItemIndex = committedIndex;
            } else {
                if (isSelected()) {
                    setColorSelected(mSelectedItemIndex);
                }
            }
        }
    };

    private final View.OnClickListener mNextPalletButtonClickListenter = new View.OnClickListener() {
        public void onClick(View v) {
            // With two pages, next works only from page 0. Pressing it enables back, and because 0
            // + 1 equals the last page index, it disables next; the page then becomes 1 and is
            // redrawn.
            if (mCurrentTable < COLOR_TABLE_NUM - 1) {
                if (mCurrentTable == 0) {
                    mBackButton.setEnabled(true);
                    mBackButtonImage.setColorFilter(BUTTON_COLOR_NORMAL, PorterDuff.Mode.SRC_ATOP);
                }

                if (mCurrentTable + 1 == COLOR_TABLE_NUM - 1) {
                    mNextButton.setEnabled(false);
                    mNextButtonImage.setColorFilter(BUTTON_COLOR_DIM, PorterDuff.Mode.SRC_ATOP);
                }

                ++mCurrentTable;
                setColorTable();
            }

        }
    };
    private final View.OnClickListener mBackPalletButtonClickListenter = new View.OnClickListener() {
        public void onClick(View v) {
            // This mirrors next. From page 1 it re-enables next, disables back because 1 - 1 is 0,
            // moves to page 0 and redraws.
            if (mCurrentTable > 0) {
                if (mCurrentTable == COLOR_TABLE_NUM - 1) {
                    mNextButton.setEnabled(true);
                    mNextButtonImage.setColorFilter(BUTTON_COLOR_NORMAL, PorterDuff.Mode.SRC_ATOP);
                }

                if (mCurrentTable - 1 == 0) {
                    mBackButton.setEnabled(false);
                    mBackButtonImage.setColorFilter(BUTTON_COLOR_DIM, PorterDuff.Mode.SRC_ATOP);
                }

                --mCurrentTable;
                setColorTable();
            }

        }
    };
    Button mBackButton;
    Button mNextButton;

    /**
     * Called after initView, so the arrows and color buttons exist. The null checks only skip
     * views that are missing.
     */
    private void setListener() {
        if (this.mNextButton != null) {
            this.mNextButton.setOnClickListener(this.mNextPalletButtonClickListenter);
        }

        if (this.mBackButton != null) {
            this.mBackButton.setOnClickListener(this.mBackPalletButtonClickListenter);
        }


        for (int i = 0; i < this.COLOR_BUTTON_MAX; ++i) {
            if (this.mColorButtons[i] != null) {
                this.mColorButtons[i].setOnKeyListener(this.mColorKeyListener);
                this.mColorButtons[i].setOnTouchListener(this.mColorTouchListener);
                this.mColorButtons[i].setOnFocusChangeListener(this.mColorFocusChangeListener);
                this.mColorButtons[i].setOnHoverListener(this.mColorButtonHoverListener);
            }
        }

    }

    private void initView() {
        // The layout's children are read by position: 0 is the previous arrow, 1..10 are the color
        // buttons, 11 is the next arrow, 12 is the selected cursor and 13 is the focus cursor.
        // Changing the layout order breaks every getChildAt index below.
        this.mTotalLayout = (RelativeLayout) this.mUtilLayout.getLayout(COLOR_PALETTE_LAYOUT_VERSION);
        this.mTotalLayout.setBackgroundColor(Color.TRANSPARENT);
        if (SDK_VERSION >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Forcing left-to-right keeps the grid order and the cursor margins the same in
            // right-to-left locales, so button index still matches position.
            this.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }

        this.mColorButtons = new RelativeLayout[this.COLOR_BUTTON_MAX];

        // A transparent oval used as the background of both arrow layouts on ripple-capable
        // versions.
        ShapeDrawable circleShape = new ShapeDrawable(new OvalShape());
        circleShape.getPaint().setColor(0);

// first button(INDEX:0) - color previous button
        RelativeLayout previousbuttonLayout = (RelativeLayout) this.mTotalLayout.getChildAt(0);
        this.mBackButtonImage = (ImageView) previousbuttonLayout.getChildAt(0);
        this.mBackButton = (Button) previousbuttonLayout.getChildAt(1);
        // The palette starts on page 0, so back starts disabled and dimmed. setColor later sets
        // both arrows from the page that matches the color.
        this.mBackButton.setEnabled(false);
        Drawable backPallateButtonDrawable = this.mUtilImage.setDrawableImg(mPreviousStringPath, this.NEXT_BUTTON_WIDTH, this.NEXT_BUTTON_HEIGHT);
        this.mBackButtonImage.setImageDrawable(backPallateButtonDrawable);

        if (SDK_VERSION > Build.VERSION_CODES.KITKAT) {
            this.mBackButton.setBackground(new RippleDrawable(this.mUtilImage.getColorStateList(Color.argb(0x29, 0, 0, 0)), null, null));
            previousbuttonLayout.setBackground(circleShape);
        }
        this.mBackButtonImage.setColorFilter(BUTTON_COLOR_DIM, PorterDuff.Mode.SRC_ATOP);

        Locale currentlocale = this.getResources().getConfiguration().locale;
        if (SDK_VERSION > Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // In right-to-left locales the three words of the description are joined in reverse
            // order.
            if (TextUtils.getLayoutDirectionFromLocale(currentlocale) == View.LAYOUT_DIRECTION_RTL) {
                this.mBackButton.setContentDescription(mUtilText.setString("pen_string_color_set") + " " + mUtilText.setString("pen_string_color") + " " + mUtilText.setString("pen_string_previous"));
            } else {
                this.mBackButton.setContentDescription(mUtilText.setString("pen_string_previous") + " " + mUtilText.setString("pen_string_color") + " " + mUtilText.setString("pen_string_color_set"));
            }
        } else {
            this.mBackButton.setContentDescription(mUtilText.setString("pen_string_previous") + " " + mUtilText.setString("pen_string_color") + " " + mUtilText.setString("pen_string_color_set"));
        }
        this.mBackButton.setId(IB_PREVIOUS_COLOR_BUTTON_ID);
        // The literal equals IB_COLOR_BUTTON_ID, so right from the previous arrow moves to color
        // button 0.
        this.mBackButton.setNextFocusRightId(12071003);

//last button(Index:11) - color next button
        RelativeLayout nextbuttonLayout = (RelativeLayout) this.mTotalLayout.getChildAt(11);
        this.mNextButtonImage = (ImageView) nextbuttonLayout.getChildAt(0);
        this.mNextButton = (Button) nextbuttonLayout.getChildAt(1);
        Drawable nextPallateButtonDrawable = this.mUtilImage.setDrawableImg(mNextStringPath, this.NEXT_BUTTON_WIDTH, this.NEXT_BUTTON_HEIGHT);
        this.mNextButtonImage.setImageDrawable(nextPallateButtonDrawable);
        if (SDK_VERSION > Build.VERSION_CODES.KITKAT) {
            this.mNextButton.setBackground(new RippleDrawable(this.mUtilImage.getColorStateList(Color.argb(0x29, 0, 0, 0)), null, null));
            nextbuttonLayout.setBackground(circleShape);
        }
        this.mNextButtonImage.setColorFilter(BUTTON_COLOR_NORMAL, PorterDuff.Mode.SRC_ATOP);
        if (SDK_VERSION > Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (TextUtils.getLayoutDirectionFromLocale(currentlocale) == View.LAYOUT_DIRECTION_RTL) {
                this.mNextButton.setContentDescription(mUtilText.setString("pen_string_color_set") + " " + mUtilText.setString("pen_string_color") + " " + mUtilText.setString("pen_string_next"));
            } else {
                this.mNextButton.setContentDescription(mUtilText.setString("pen_string_next") + " " + mUtilText.setString("pen_string_color") + " " + mUtilText.setString("pen_string_color_set"));
            }
        } else {
            this.mNextButton.setContentDescription(mUtilText.setString("pen_string_next") + " " + mUtilText.setString("pen_string_color") + " " + mUtilText.setString("pen_string_color_set"));
        }
        this.mNextButton.setId(IB_NEXT_COLOR_BUTTON_ID);
        // The literal equals IB_COLOR_BUTTON_ID + 4, so left from the next arrow moves to color
        // button 4, the end of the top row.
        this.mNextButton.setNextFocusLeftId(12071007);

//Index 12 - color selected cursor
        this.mColorSelectedCursor = this.mTotalLayout.getChildAt(12);
        this.mUtilImage.setViewBackground(this.mColorSelectedCursor, mUtilImage.setDrawableImg(mColorSelectedStringPath));

//Index 13 - color focused cursor
        this.mColorFocusedCursor = this.mTotalLayout.getChildAt(13);
        this.mUtilImage.setViewBackground(this.mColorFocusedCursor, mUtilImage.setDrawableImg(mColorFocusStringPath));

        for (int i = 0; i < this.COLOR_BUTTON_MAX; ++i) {
            RelativeLayout buttonLayout = (RelativeLayout) this.mTotalLayout.getChildAt(i + 1);

            buttonLayout.setId(IB_COLOR_BUTTON_ID + i);

            // Indexes 0 and 5 start the two rows, so left from them goes to the previous arrow.
            // Indexes 4 and 9 end the rows, so right from them goes to the next arrow.
            if (i == 0 || i == 5) {
                buttonLayout.setNextFocusLeftId(IB_PREVIOUS_COLOR_BUTTON_ID);
                buttonLayout.setNextFocusRightId(IB_COLOR_BUTTON_ID + i + 1);
            } else if (i == 4 || i == 9) {
                buttonLayout.setNextFocusLeftId(IB_COLOR_BUTTON_ID + i - 1);
                buttonLayout.setNextFocusRightId(IB_NEXT_COLOR_BUTTON_ID);
            } else {
                buttonLayout.setNextFocusLeftId(IB_COLOR_BUTTON_ID + i - 1);
                buttonLayout.setNextFocusRightId(IB_COLOR_BUTTON_ID + i + 1);
            }
            // Up and down move between the two rows of five. For example, index 2 goes down to the
            // id of index 7, and index 7 goes up to the id of index 2.
            if (i < COLOR_BUTTON_MAX / 2) {
                buttonLayout.setNextFocusDownId(IB_COLOR_BUTTON_ID + i + (COLOR_BUTTON_MAX / 2));
            } else {
                buttonLayout.setNextFocusUpId(IB_COLOR_BUTTON_ID + i - (COLOR_BUTTON_MAX / 2));
            }
            if (SDK_VERSION > Build.VERSION_CODES.KITKAT) {
                if (i == this.COLOR_BUTTON_MAX - 2) {
                    buttonLayout.getChildAt(0).setBackground(new RippleDrawable(this.mUtilImage.getColorStateList(Color.argb(0x29, 0, 0, 0)), mUtilImage.setDrawableImg(mColorGradientStringPath), null));
                } else if (i == this.COLOR_BUTTON_MAX - 1) {
                    // The spoid button's ripple uses a ColorStateList in which only the pressed
                    // state carries the translucent black. The focused and unpressed states map to
                    // 0, which is transparent.
                    int states[][] = {{android.R.attr.state_pressed}, {android.R.attr.state_focused}, {-android.R.attr.state_pressed}, {-android.R.attr.state_focused}};
                    int colors[] = {Color.argb(0x29, 0, 0, 0), 0, 0, 0};

                    buttonLayout.getChildAt(0).setBackground(new RippleDrawable(new ColorStateList(states, colors), this.mUtilImage.setDrawableImg(mColorSpoidStringPath), null));
                } else {
                    // Each of the eight swatch buttons gets its own circle drawable as the ripple
                    // content, and setColorTable later tints it with the page color.
                    buttonLayout.getChildAt(0).setBackground(new RippleDrawable(this.mUtilImage.getColorStateList(Color.argb(0x29, 0, 0, 0)), mUtilImage.setDrawableImg("color_circle_shape"), null));
                }
            } else {
                if (i == this.COLOR_BUTTON_MAX - 2) {
                    this.mUtilImage.setViewBackground(buttonLayout.getChildAt(0), mUtilImage.setDrawableImg(mColorGradientStringPath));
                } else if (i == this.COLOR_BUTTON_MAX - 1) {
                    this.mUtilImage.setViewBackground(buttonLayout.getChildAt(0), mUtilImage.setDrawableImg(mColorSpoidStringPath));
                } else {
                    this.mUtilImage.setViewBackground(buttonLayout.getChildAt(0), mUtilImage.setDrawableImg("color_circle_shape"));
                }
            }

            this.mColorButtons[i] = buttonLayout;
        }

        this.initColorTable();
        this.addView(this.mTotalLayout);
    }

    public void setColor(int currentColor) {
        // Forces full opacity before matching against the tables. For example, 0x00FF0000 is
        // compared as 0xFFFF0000, and that is also the value stored in mCurrentColor.
        currentColor |= 0xFF000000;
        this.mCurrentColor = currentColor;
        int index = -1;

        for (int i = 0; i < this.COLOR_TABLE_NUM; ++i) {
            for (int j = 0; j < this.COLOR_ITEM_NUM_MAX; ++j) {
                if (currentColor == mColorTableSet[i][j]) {
                    this.mCurrentTable = i;

                    index = j;

                    break;
                }
            }

        }

        // If no swatch matches, the cursor goes to index 8, the gradient button. The page, the
        // arrows and mSelectedTable are left unchanged.
        if (index == -1) {
            this.setColorSelected(COLOR_ITEM_NUM_MAX);
        } else {

            if (mCurrentTable == 0) {
                this.mBackButton.setEnabled(false);
                mBackButtonImage.setColorFilter(BUTTON_COLOR_DIM, PorterDuff.Mode.SRC_ATOP);
            } else {
                this.mBackButton.setEnabled(true);
                mBackButtonImage.setColorFilter(BUTTON_COLOR_NORMAL, PorterDuff.Mode.SRC_ATOP);
            }

            // This hard-codes page 1 as the last page, which matches COLOR_TABLE_NUM of 2.
            if (mCurrentTable == 1) {
                this.mNextButton.setEnabled(false);
                mNextButtonImage.setColorFilter(BUTTON_COLOR_DIM, PorterDuff.Mode.SRC_ATOP);
            } else {
                this.mNextButton.setEnabled(true);
                mNextButtonImage.setColorFilter(BUTTON_COLOR_NORMAL, PorterDuff.Mode.SRC_ATOP);
            }


            this.setColorSelected(index);
            // The matched page becomes the committed page before setColorTable runs, so the cursor
            // is shown on it.
            this.mSelectedTable = this.mCurrentTable;
            this.setColorTable();
        }
        setColorContentDescritionTableSet();
    }

    /**
     * Moves the cursor by copying the target button's left and top margins, so the cursor and the
     * buttons must share the same RelativeLayout parent. itemIndex must be within 0..9, or
     * indexing mColorButtons throws.
     */
    private void setColorSelected(int itemIndex) {
        this.mSelectedItemIndex = itemIndex;
        RelativeLayout.LayoutParams selectCursorParams = (RelativeLayout.LayoutParams) this.mColorButtons[itemIndex].getLayoutParams();
        RelativeLayout.LayoutParams selectedLayoutParams = (RelativeLayout.LayoutParams) this.mColorSelectedCursor.getLayoutParams();
        selectedLayoutParams.leftMargin = selectCursorParams.leftMargin;
        selectedLayoutParams.topMargin = selectCursorParams.topMargin;
        this.mColorSelectedCursor.setVisibility(View.VISIBLE);
        this.mColorSelectedCursor.setLayoutParams(selectedLayoutParams);
    }

    /**
     * Searches the ten buttons for the view that was acted on. If it is not one of them, only the
     * click sound and the description refresh happen.
     */
    final void performColorClick(View srcButtonView) {
        srcButtonView.playSoundEffect(SoundEffectConstants.CLICK);

        for (int i = 0; i < this.mColorButtons.length; ++i) {
            if (srcButtonView.equals(this.mColorButtons[i])) {
                // The spoid button (index 9) does not move the cursor. Every other button does.
                if (i != this.COLOR_BUTTON_MAX - 1) {
                    this.setColorSelected(i);
                }
                // Only swatches change the committed color. For the gradient and spoid buttons,
                // the listener receives the previous mCurrentColor and description together with
                // the index of the button pressed.
                if (i < COLOR_ITEM_NUM_MAX) {
                    this.mSelectedTable = this.mCurrentTable;
                    this.mCurrentColor = mColorTableSet[this.mCurrentTable][i];
                    if (mColorTableSetStringName != null) {
                        this.mCurrentColorDescrition = this.mUtilText.setString(mColorTableSetStringName[this.mCurrentTable][i]);
                    }

                }

                if (this.mColorChangedListener != null) {
                    this.mColorChangedListener.colorChanged(this.mCurrentColor, i, this.mCurrentColorDescrition);
                }
                break;
            }
        }
        // Rebuilds the descriptions so the newly selected swatch is announced as selected.
        setColorContentDescritionTableSet();
    }

    public void setColorChangeListener(SpenColorPalleteView.OnColorChangedListener listener) {
        this.mColorChangedListener = listener;
    }

    /**
     * Safe to call more than once, because the mUtilImage check makes later calls do nothing.
     * Methods that use the cleared fields, such as setColor or setColorTable, must not be called
     * after it.
     */
    protected void close() {
        if (this.mUtilImage != null) {
            this.mColorTableSet = null;
            this.mColorTableSetStringName = null;
            this.mColorContentDescritionTableSet = null;
            this.mColorButtons = null;
            this.mUtilLayout = null;
            this.mUtilText = null;
            this.mUtilTypedArray = null;
            this.mColorChangedListener = null;
            this.mUtilImage.unbindDrawables(this);
            this.mUtilImage = null;
        }


    }

    public void setColorPickerEnable(boolean enable) {
        if (enable) {
            // Index 9 is the spoid button. Enabling or disabling it swaps its drawable between the
            // normal and dim images and sets its enabled state.
            this.mUtilImage.setViewBackground(this.mColorButtons[9].getChildAt(0), mUtilImage.setDrawableImg(mColorSpoidStringPath));
            this.mColorButtons[9].setEnabled(true);
        } else {
            this.mUtilImage.setViewBackground(this.mColorButtons[9].getChildAt(0), mUtilImage.setDrawableImg(mColorSpoidDimStringPath));
            this.mColorButtons[9].setEnabled(false);
        }

    }

    public void setMontblancColorPalette(boolean isMontblanc) {
    }

    /**
     * Looks up a color's name by its exact ARGB value. No alpha is forced here, unlike setColor,
     * and a color that is not in either table returns null.
     */
    public String getColorDescription(int color) {
        return (String) this.mColorDescriptionMap.get(color);
    }

    /**
     * Does nothing after close(), because close() nulls these fields. The text is built for every
     * page, but only the current page's strings are applied to the buttons.
     */
    private void setColorContentDescritionTableSet() {
        if (this.mUtilText != null && this.mColorContentDescritionTableSet != null && this.mColorTableSetStringName != null) {
            String stringcolortaptoapply = mUtilText.setString("pen_string_color_tap_to_apply");
            String stringSelected = mUtilText.setString("pen_string_selected");
            String stringButton = mUtilText.setString("pen_string_button");
            // String.replace removes every literal period, not only a trailing one.
            stringcolortaptoapply = stringcolortaptoapply.replace(".", "");
            for (int i = 0; i < this.mColorContentDescritionTableSet.length; ++i) {
                for (int j = 0; j < this.COLOR_BUTTON_MAX; ++j) {
                    if (j == 8) {
                        this.mColorContentDescritionTableSet[i][j] = mUtilText.setString("pen_string_color_palette") + " " + stringcolortaptoapply;
                    } else if (j == 9) {
                        this.mColorContentDescritionTableSet[i][j] = mUtilText.setString("pen_string_color_picker_tts") + "," + stringButton;
                    } else if (i == this.mCurrentTable && j == this.mSelectedItemIndex) {
                        this.mColorContentDescritionTableSet[i][j] = mUtilText.setString(this.mColorTableSetStringName[i][j]) + " " + stringSelected;
                    } else {
                        this.mColorContentDescritionTableSet[i][j] = mUtilText.setString(this.mColorTableSetStringName[i][j]) + " " + stringcolortaptoapply;
                    }
                }

            }

            for (int i = 0; i < this.COLOR_BUTTON_MAX; ++i) {
                this.mColorButtons[i].setContentDescription(this.mColorContentDescritionTableSet[this.mCurrentTable][i]);
            }
        }
    }

    /**
     * Index 8 is the gradient button and 9 the spuit button; other indexes are swatches.
     */
    public interface OnColorChangedListener {
        /**
         * Called from performColorClick with the button index 0..9.
         */
        void colorChanged(int color, int index, String description);
    }
}
