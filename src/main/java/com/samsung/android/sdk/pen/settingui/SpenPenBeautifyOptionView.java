/*
 * Builds a settings panel made of a header row with a switch and a hidden row of six style image
 * buttons, all taken by child position from one inflated layout. Turning the switch shows or hides
 * the button row and then reports the new state to the registered listener. Clicking a button
 * parses its tag back into a style index, reports it to the listener and then marks only that
 * button as selected. The constructor creates the image, text and layout helpers before building
 * the views, and attaches handlers only after the views exist. close() drops the listeners and
 * helpers and unbinds the drawables.
 */
package com.samsung.android.sdk.pen.settingui;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.samsung.android.sdk.pen.util.SPenUtilImage;
import com.samsung.android.sdk.pen.util.SPenUtilText;
import com.samsung.android.sdk.pen.util.SpenUtilLayout;

import java.util.ArrayList;

class SpenPenBeautifyOptionView extends RelativeLayout
{

    static String                             TAG                                   = "SpenPenBeautifyOptionView";
    /**
     * Receives the style index and switch state; while it is null, button clicks are neither
     * reported nor change the selection.
     */
    SpenPenBeautifyOptionView.BeautifyStyleButtonClickListener mStyleButtonClickListener;
    protected String            mCustom_imagepath;
    private SpenUtilLayout                    mLayoutUtil;
    private SPenUtilImage                     mDrawableImage;
    private SPenUtilText                      mSPenTextUtil;
    private LinearLayout                      mTotallayout;
    private Switch                            mSwitch;
    private RelativeLayout                    mBeautifyStyleButtonLayout;
    /**
     * Holds the style buttons in child order, so a button's position in this list equals its tag
     * value and its style index.
     */
    private ArrayList                         mBeautifyStyleBtnViews;
    private final Context                     mBeautifylayoutContext;
    private final int                         mSdkVersion                           = Build.VERSION.SDK_INT;
    /**
     * The first LinearLayout of the button container must hold at least this many children,
     * because getChildAt returns null past the end and setTag would then throw.
     */
    private static final int                  BEAUTIFY_MAX_STYLEID_COUNT            = 6;
    protected static final int                BEAUTIFY_STYLEID_HUI = 0;
    protected static final int                BEAUTIFY_STYLEID_HUAI = 0;
    protected static final int                BEAUTIFY_STYLEID_WANG = 0;
    protected static final int                BEAUTIFY_STYLEID_HUANG = 0;
    protected static final int                BEAUTIFY_STYLEID_CURSIVE_LM = 0;
    protected static final int                BEAUTIFY_STYLEID_RUNNING_HAND_S = 0;
    /**
     * Drawable names for the normal, pressed and focused background states shared by every style
     * button.
     */
    private static final String               popupBtnBgNomalPath                   = "snote_beautify_brush_normal";
    private static final String               popupBtnBgPressPath                   = "snote_beautify_brush_select";
    private static final String               popupBtnBgFocusPath                   = "snote_beautify_brush_focus";
    private CompoundButton.OnCheckedChangeListener mSwithChangeListener = new CompoundButton.OnCheckedChangeListener() {

        public void onCheckedChanged(final CompoundButton compoundbutton, final boolean flag) {
            Log.d(TAG, (new StringBuilder()).append("checked change: ").append(flag).toString());
            // The button row is shown or hidden before the listener hears of the change, so the
            // listener already sees the new visibility.
            showBeautifyStyleButtonLayout(flag);
            if (mStyleButtonClickListener != null)
                mStyleButtonClickListener.onCheckChange(flag);

        }
    };
    private View.OnClickListener mBeautifyStyleButtonClickListener = new View.OnClickListener() {

        public void onClick(final View view) {
            if (mStyleButtonClickListener != null) {
                // Tags are set to "0" through "5" during setup; a click on the third button gives
                // tag "2", so onClick(2) runs and then setSelectedButton(2).
                int i = Integer.parseInt((String) view.getTag());
                mStyleButtonClickListener.onClick(i);
                setSelectedButton(i);
            }
        }
    };

    public SpenPenBeautifyOptionView(final Context context, String path) {
        super(context);
        mBeautifylayoutContext = context;
        mCustom_imagepath = path;
        mDrawableImage = new SPenUtilImage(mBeautifylayoutContext, mCustom_imagepath, 1.0F);
        mSPenTextUtil = new SPenUtilText(mBeautifylayoutContext);
        mLayoutUtil = new SpenUtilLayout(mBeautifylayoutContext);
        new SPenUtilText(mBeautifylayoutContext);
        // initLayout must run first, because setListener reads mSwitch and the button list, which
        // stay null until the layout is built.
        initLayout();
        setListener();
    }

    private void setListener() {
        if (mSwitch != null) {
            mSwitch.setOnCheckedChangeListener(mSwithChangeListener);
        }
        if (mBeautifyStyleBtnViews != null) {
            for (int i = 0; i < mBeautifyStyleBtnViews.size(); i++) {
                ImageButton imagebutton = (ImageButton) mBeautifyStyleBtnViews.get(i);
                imagebutton.setOnClickListener(mBeautifyStyleButtonClickListener);

            }
        }
    }

    private void initLayout() {
        mTotallayout = (LinearLayout) mLayoutUtil.getLayout("setting_beautify_option_view_v41");
        // Child 0 is the header row, with its title text at index 1 and the switch at index 2;
        // child 1 is the button container.
        RelativeLayout relativelayout = (RelativeLayout) mTotallayout.getChildAt(0);
        relativelayout.setBackgroundColor(0);
        ((TextView) relativelayout.getChildAt(1)).setText(mSPenTextUtil
                .setString("pen_string_beutify"));
        mSwitch = (Switch) relativelayout.getChildAt(2);
        mBeautifyStyleButtonLayout = (RelativeLayout) mTotallayout.getChildAt(1);
        // Starts hidden; it becomes visible only through showBeautifyStyleButtonLayout, which the
        // switch handler calls with the checked state.
        mBeautifyStyleButtonLayout.setVisibility(View.GONE);
        initBeautifyStyleButtons();
        addView(mTotallayout);
    }

    private void initBeautifyStyleButtons() {
        if (mBeautifyStyleBtnViews == null)
            mBeautifyStyleBtnViews = new ArrayList();
        LinearLayout linearlayout = (LinearLayout) mBeautifyStyleButtonLayout.getChildAt(0);
        // Fills the list only when it is empty, so a second call adds no duplicate buttons.
        if (mBeautifyStyleBtnViews.size() <= 0) {
            for (int i = 0; i < BEAUTIFY_MAX_STYLEID_COUNT; i++) {
                // For i = 0 the names end in "_01"; the literal "0" prefix gives a valid two-digit
                // suffix only while the count stays at nine or below.
                String modestr = "snote_beautify_chinabrush_mode_0" + (i + 1);
                String pressstr = "snote_beautify_chinabrush_press_0" + (i + 1);
                ImageButton imagebutton = (ImageButton) linearlayout.getChildAt(i);
                imagebutton.setTag((new StringBuilder()).append("").append(i).toString());
                imagebutton
                        .setImageDrawable(mDrawableImage.setDrawableSelectImg(modestr, pressstr,
                                pressstr));
                mDrawableImage.setViewBackground(
                        imagebutton,
                        mDrawableImage.setDrawableSelectImg(popupBtnBgNomalPath, popupBtnBgPressPath,
                                popupBtnBgFocusPath));
                imagebutton.setSelected(false);
                mBeautifyStyleBtnViews.add(imagebutton);
            }
        }
    }

    /**
     * Leaves at most one button selected; an index outside 0 to 5, such as -1, clears every
     * button.
     */
    protected void setSelectedButton(int i) {
        if (mBeautifyStyleBtnViews != null) {
            for (int j = 0; j < mBeautifyStyleBtnViews.size(); j++)
                if (j == i) {
                    ImageButton imagebutton = (ImageButton) mBeautifyStyleBtnViews.get(j);
                    imagebutton.setSelected(true);
                } else {
                    ImageButton imagebutton1 = (ImageButton) mBeautifyStyleBtnViews.get(j);
                    imagebutton1.setSelected(false);
                }

        }
    }

    public boolean isSwitchChecked() {
        if (mSwitch != null)
            return mSwitch.isChecked();
        else
            return false;
    }

    /**
     * Changes only the visibility of the button row; the switch state stays as it is.
     */
    public void showBeautifyStyleButtonLayout(boolean flag) {
        if (flag)
            mBeautifyStyleButtonLayout.setVisibility(View.VISIBLE);
        else
            mBeautifyStyleButtonLayout.setVisibility(View.GONE);
    }

    public int getBeautifyStyleButtonVisibility() {
        if (mBeautifyStyleButtonLayout != null)
            return mBeautifyStyleButtonLayout.getVisibility();
        else
            return View.GONE;
    }

    /**
     * A change to the switch state also runs the switch handler, which updates the button row and
     * notifies the listener.
     */
    public void setChecked(boolean flag) {
        if (mSwitch != null)
            mSwitch.setChecked(flag);
    }

    public void setBeautifyStyleButtonClickListener(
            SpenPenBeautifyOptionView.BeautifyStyleButtonClickListener beautifystylebuttonclicklistener) {
        mStyleButtonClickListener = beautifystylebuttonclicklistener;
    }

    public void close() {
        mStyleButtonClickListener = null;
        mBeautifyStyleButtonClickListener = null;
        mSwithChangeListener = null;
        if (mDrawableImage != null) {
            // Unbinds drawables from the whole inflated tree before the references are dropped;
            // the helpers are nulled only when the image helper still exists.
            mDrawableImage.unbindDrawables(mTotallayout);
            mTotallayout = null;
            mSPenTextUtil = null;
            mDrawableImage = null;
            mLayoutUtil = null;
        }
    }

    /**
     * Callback for the owner: onClick gets the index of the clicked style button, onCheckChange
     * the new switch state.
     */
    public interface BeautifyStyleButtonClickListener {

        public abstract void onClick(int i);

        public abstract void onCheckChange(boolean flag);
    }
}
