/*
 * Builds a floating popup menu of tappable items, each with text and an optional icon, shown over
 * a parent view. It reports the id of the tapped item to a listener. The constructor keeps the
 * item list and calls refresh, which reads sizes through initDefaultSettings, lays the items out
 * in columns and rows, and wraps them in a PopupWindow. When the items need more than one row, a
 * More button enlarges the window to show every row and reveals a close button. Callers place the
 * menu with setRect and then call show; show(int) also starts a Timer whose task posts hide back
 * through a Handler. Clicks, the More and close buttons, and the timer all share the rectangle,
 * size fields and delay state held in the instance.
 */
package com.samsung.android.sdk.pen.engine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.accessibility.AccessibilityManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.sdk.pen.Spen;
import com.samsung.android.sdk.pen.util.SpenControlUtil;
import com.samsung.android.sdk.pen.util.SpenError;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Calls that need newer API levels are chosen at run time by comparing SDK_VERSION with 16 and 19,
 * not by lint checks.
 */
@SuppressLint("NewApi")
public class SpenContextMenu {

    /**
     * Told the id of the item the user taps.
     */
    public interface ContextMenuListener {
        /**
         * The value is the tapped view's id, which getItemView copies from the item's id field.
         */
        void onSelected(int itemId);
    }

    /**
     * These resource names are looked up by name, either through SpenControlUtil or through
     * getIdentifier in the pen package.
     */
    private static final String POPUP_WINDOW_BACKGROUND = "copypaste_quick_popup_bg_mtrl";

    private static final String POPUP_WINDOW_DIVIDER = "copypaste_quick_popup_divider_mtrl";

    private static final String POPUP_WINDOW_MORE = "copypaste_ic_quick_popup_more_mtrl";

    private static final String POPUP_WINDOW_CANCLE = "copypaste_ic_quick_popup_cancle_mtrl";

    private static final String TAG = "SpenContextMenu";

    private static final int DEFAULT_MINIMUM_DELAY = 1000;

    /**
     * Read once when the class loads; it picks between setBackgroundDrawable, setBackground and
     * the ripple backgrounds.
     */
    private static final int SDK_VERSION = Build.VERSION.SDK_INT;

    /**
     * May be null; a click then only restarts the auto-hide timer, if one is running.
     */
    ContextMenuListener mSelectListener = null;

    /**
     * A new Timer is created on every updateTimer call, because a cancelled Timer cannot schedule
     * again.
     */
    private Timer mTimer = null;

    /**
     * Bound to the Looper of the thread that constructs the menu, so hide runs there even though
     * the TimerTask fires on the Timer's own thread.
     */
    final Handler mHandler = new Handler();

    /**
     * Width is measured in refresh. Height comes from resources and is raised to
     * mMaxPopupWindowHeight when More is tapped.
     */
    int mPopupWindowWidth = 0;

    int mPopupWindowHeight = 0;

    private int mMaxPopupWindowWidth = 0;

    /**
     * Base window height plus one item height for each row after the first.
     */
    int mMaxPopupWindowHeight = 0;

    private int mDividerWidth;

    private int mDividerPadding;

    private Drawable mMoreDrawable;

    private Drawable mCancleDrawable;

    private Drawable mDividerDrawable;

    private int mItemLeftPadding;

    private int mItemRightPadding;

    private int mItemTopPadding;

    private int mItemBottomPadding;

    private int mItemWidth;

    private int mItemHeight;

    private int mTextSize;

    private int mTextColor;

    private int mIconSize;

    private int mExpendedWidth;

    private int mExpendedIconSize;

    /**
     * Columns and rows of the item grid, both recomputed on every refresh by initDefaultSettings.
     */
    private int mMaxColumnCount = 0;

    private int mMaxRowCount = 0;

    /**
     * Most items in one row before the grid overflows; one column is then given up to the More
     * control.
     */
    private static final int MAX_ITEM_COLUMN_COUNT_PORTRAIT = 5;

    private static final int MAX_ITEM_COLUMN_COUNT_LANDSCAPE = 9;

    PopupWindow mPopupWindow;

    /**
     * Created only when refresh builds more than one row.
     */
    LinearLayout mCloseButton;

    LinearLayout mMoreButton;

    /**
     * The caller's list is kept, not copied, so edits to it appear on the next refresh. Every
     * element is cast to SpenContextMenuItemInfo on access.
     */
    private ArrayList mItemList = null;

    private View mParent = null;

    private final Context mContext;

    /**
     * Window position and size in the parent's coordinates. Callers choose left and top;
     * updateContextMenuLocation rewrites right and bottom from the popup size.
     */
    Rect mRect;

    /**
     * Rectangle of the last show, used to skip re-showing at the same place.
     */
    private android.graphics.Rect mPrevRect;

    /**
     * True only after show(int), so clicks and the close button restart the countdown.
     */
    boolean mIsDelay = false;

    /**
     * Chooses which edge stays fixed when More makes the window taller.
     */
    boolean mIsSlideToAbove;

    private AccessibilityManager mAccessibilityManager;

    /**
     * Last delay given to show(int), reused whenever a click restarts the timer.
     */
    int mDelayTime = 0;

    public static final int TYPE_DEFAULT = 0;

    public static final int TYPE_WIDE = 1;

    /**
     * Static, so every instance shares one value through getType and setType.
     */
    private static int mType = TYPE_DEFAULT;

    /**
     * Gets current type
     *
     * @return the current type
     */
    public static int getType() {
        return mType;
    }

    /**
     * Sets current type
     *
     * @param type the new type
     */
    public static void setType(int type) {
        mType = type;
    }

    /**
     * Without a listener, clicks report nothing until setListener is called. With a null context
     * nothing is built, so show returns at once and isShowing is false.
     */
    public SpenContextMenu(final Context context, final View parent, final ArrayList items) {
        if (items == null) {
            SpenError.ThrowUncheckedException(7,
                    " The list of menu items must be not null");
        }
        mContext = context;
        if (mContext != null) {
            mParent = parent;
            mItemList = items;
            // refresh needs a non-null context, because it calls getSystemService and reads
            // resources.
            refresh();
        }
    }

    /**
     * Creates a context menu
     * 
     * @param context Environment information such as resources and density
     * @param parent The parent of the menu, a rectangle view
     * @param items A list of menu items (SpenContextMenuItemInfo)
     * @param listener
     */
    public SpenContextMenu(final Context context, final View parent, final ArrayList items,
            final ContextMenuListener listener) {
        if (items == null) {
            SpenError.ThrowUncheckedException(7,
                    " The list of menu items must be not null");
        }
        mContext = context;
        if (mContext != null) {
            mParent = parent;
            mItemList = items;
            mSelectListener = listener;
            refresh();
        }
    }

    /**
     * Rearranges the menu contents
     */
    protected void refresh() {
        // Must run first: it fills every size, the grid counts and the drawables, and creates the
        // new mRect and mPrevRect that the rest of refresh writes into.
        initDefaultSettings();

        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        // Build an item list
        for (int column = 0; column < mMaxColumnCount; column++) {
            LinearLayout linearLayoutChild = new LinearLayout(mContext);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            linearLayoutChild.setOrientation(LinearLayout.VERTICAL);
            linearLayoutChild.setLayoutParams(lp);

            for (int row = 0; row < mMaxRowCount; row++) {
                // Items fill the grid row by row, so column c holds indices c, c+cols, c+2*cols.
                // Example: 7 items in portrait give 4 columns and 2 rows; column 0 gets items 0
                // and 4, and column 3 gets only item 3, because index 7 is past the list and
                // getItemView returns null.
                View itemView = getItemView(column + (row * mMaxColumnCount));
                if (itemView != null) {
                    linearLayoutChild.addView(itemView,
                            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, mItemHeight));
                }
            }
            linearLayout.addView(linearLayoutChild);

            // In crop menus an unpadded divider follows every column.
            if (mItemList != null && ((SpenContextMenuItemInfo)mItemList.get(0)).isCropItem) {
                linearLayout.addView(getDividerLayout(false));
            }
        }

        // With several rows, a padded divider, the More button and the hidden close button are
        // added at the end of the first row.
        if (mMaxRowCount > 1) {
            linearLayout.addView(getDividerLayout(true));
            mMoreButton = getMoreButtonLayout();
            linearLayout.addView(mMoreButton);
            mCloseButton = getCloseButtonLayout();
            linearLayout.addView(mCloseButton);
        }

        // Passing 0 asks for UNSPECIFIED measure specs, so the width is the content's natural
        // width. The close button is GONE and takes no space.
        linearLayout.measure(0, 0);
        mPopupWindowWidth = linearLayout.getMeasuredWidth();
        // mRect was just recreated at the origin, so setting right and bottom makes width() and
        // height() equal to the popup size.
        mRect.right = mPopupWindowWidth;
        mRect.bottom = mPopupWindowHeight;
        // The window starts at the base height; rows below it stay outside the window until More
        // enlarges it.
        mPopupWindow = new PopupWindow(linearLayout, mRect.width(), mRect.height());
        mPopupWindow.setAnimationStyle(-1);

        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(false);
        // The popup is not focusable but is outside-touchable, so taps outside are caught here
        // and hide the menu while it is showing.
        mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    if (mPopupWindow != null && mPopupWindow.isShowing()) {
                        hide();
                        return true;
                    }
                }
                return false;
            }
        });
        // If the drawable is not found, the popup keeps its default background.
        final Drawable layoutBackground = SpenControlUtil.getDrawable(mContext, POPUP_WINDOW_BACKGROUND);
        if (layoutBackground != null) {

            mPopupWindow.setBackgroundDrawable(layoutBackground);
        }
    }

    /**
     * Hides the menu
     * 
     * @return always true
     */
    public boolean close() {
        hide();
        return true;
    }

    /**
     * Returns a location of the rectangular view
     * 
     * @return
     */
    public Rect getRect() {
        // Returns the live object, so edits to it affect the next show. refresh replaces it with a
        // new object.
        return mRect;
    }

    /**
     * Sets the location of the rectangular view
     * 
     * @param rect
     */
    public void setRect(final Rect rect) {
        Log.d(TAG, "setRect = " + rect);
        // Only left and top decide where the menu appears, because show recomputes right and
        // bottom from the popup size.
        mRect.set(rect);
    }

    /**
     * Sets the location of the rectangular view
     * 
     * @param rect The coordinates of the rectangle
     * @param isSlideToAbove Shows the popup window above or below the action menu.
     */
    public void setRect(final Rect rect, boolean isSlideToAbove) {
        Log.d(TAG, "setRect = " + rect);
        mRect.set(rect);
        // The flag is read only when the More button is tapped.
        mIsSlideToAbove = isSlideToAbove;
    }

    /**
     * Sets an item state
     * 
     * @param itemId An item ID
     * @param enable true if an item is to be enabled, otherwise false
     */
    public void setItemEnabled(int itemId, boolean enable) {
        // Every item with a matching id changes, duplicates included. An unknown id changes
        // nothing, but the menu is still rebuilt.
        if (mItemList != null) {
            Iterator it = mItemList.iterator();
            while (it.hasNext()) {
                SpenContextMenuItemInfo info = (SpenContextMenuItemInfo) it.next();
                if (info.id == itemId) {
                    info.enable = enable;
                }
            }
            // Rebuilding creates a new popup window, so a menu on screen is hidden first and
            // shown again in the new window.
            boolean showing = isShowing();
            hide();
            refresh();
            if (showing) {
                show();
            }
        }
    }

    /**
     * Gets an item state
     * 
     * @param itemId An item ID
     * @return true if an item is enabled, otherwise false
     */
    public boolean getItemEnabled(int itemId) {
        // The first matching item decides the result; an unknown id gives false.
        if (mItemList != null) {
            Iterator it = mItemList.iterator();
            while (it.hasNext()) {
                SpenContextMenuItemInfo info = (SpenContextMenuItemInfo) it.next();
                if (info.id == itemId) {
                    return info.enable;
                }
            }
        }
        return false;
    }

    /**
     * Shows the menu
     */
    public void show() {
        // These are null when the menu was built with a null context, so nothing is shown.
        if (mParent == null || mPopupWindow == null || mRect == null || mPrevRect == null) {
            return;
        }

        // Right and bottom are rewritten from the current width and height, which after More
        // include every row.
        updateContextMenuLocation();

        if (isShowing()) {
            // The same rectangle while already showing is a no-op, and the delay state is left as
            // it is.
            if (mPrevRect.top == mRect.top
                    && mPrevRect.left == mRect.left
                    && mPrevRect.right == mRect.right
                    && mPrevRect.bottom == mRect.bottom) {
                return;
            }
            hide();
        }

        Log.d(TAG, "ContextMenu is shown : " + mRect);
        // Saved for the comparison on the next show.
        mPrevRect.set(mRect.left, mRect.top, mRect.right, mRect.bottom);

        // A plain show stops clicks from restarting the countdown; show(int) sets the flag again
        // afterwards.
        mIsDelay = false;

        try {
            // The method is called through reflection; any failure is only logged, and showing
            // goes on.
            Method setWindowLayoutType = PopupWindow.class.getMethod("setWindowLayoutType",
                    new Class[] {int.class});
            setWindowLayoutType.invoke(mPopupWindow, 1999);
        } catch (NoSuchMethodError e) {
            Log.d(TAG, "setWindowLayoutType() NoSuchMethodError");
        } catch (Exception e) {
            Log.d(TAG, "setWindowLayoutType() " + e.getMessage());
        }

        mPopupWindow.update(mRect.left, mRect.top, mPopupWindow.getWidth(), mPopupWindow.getHeight());

        // Keeps the popup inside the parent's right edge. Example: parent right 1080, popup width
        // 400, left 800: 1080 > 1200 is false, so x = 1080 - 400 = 680. A popup wider than the
        // parent's right edge gets x = 0.
        if (mParent.getRight() > mRect.left + mPopupWindow.getWidth()) {
            mPopupWindow.showAtLocation(mParent, Gravity.NO_GRAVITY, mRect.left, mRect.top);
        } else {
            int x = mParent.getRight() - mPopupWindow.getWidth();
            if (x < 0) {
                x = 0;
            }
            mPopupWindow.showAtLocation(mParent, Gravity.NO_GRAVITY, x, mRect.top);
        }
    }

    /**
     * Shows the menu for a given number of milliseconds
     * 
     * @param delayTime
     */
    public void show(int delayTime) {

        // Called first because show clears mIsDelay; the flag is set again just after.
        show();

        Log.d(TAG, "ContextMenu will be hidden after the delay time");
        mDelayTime = delayTime;

        mIsDelay = true;
        // Replaces any pending timer; the menu hides delayTime milliseconds from now.
        updateTimer(delayTime);
    }

    /**
     * Hides the menu
     */
    public void hide() {
        // The timer is cancelled only if the menu is showing. A timer left running later calls
        // hide, which then does nothing.
        if (isShowing()) {
            Log.d(TAG, "ContextMenu is hidden");

            mPopupWindow.dismiss();
            if (mTimer != null) {
                mTimer.cancel();
            }
        }
    }

    /**
     * Checks if the menu is shown or not
     * 
     * @return true if the menu is shown, otherwise false
     */
    public boolean isShowing() {
        // False until refresh has built a window.
        if (mPopupWindow != null) {
            return mPopupWindow.isShowing();
        }

        return false;
    }

    /**
     * Replaces the listener that item clicks report to; null is allowed.
     */
    protected void setListener(final ContextMenuListener listener) {
        mSelectListener = listener;
    }

    protected ContextMenuListener getListener() {
        return mSelectListener;
    }

    /**
     * Builds a standalone divider of the given size, with the same drawable and fallback colour as
     * getDividerLayout. It is centred vertically when placed in a RelativeLayout.
     */
    protected View getSeparatorView(int width, int height) {
        ImageView ivDivider = new ImageView(mContext);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        ivDivider.setLayoutParams(lp);
        if (mDividerDrawable != null) {
            if (SDK_VERSION < 16) {
                ivDivider.setBackgroundDrawable(mDividerDrawable);
            } else {
                ivDivider.setBackground(mDividerDrawable);
            }
        } else {
            ivDivider.setBackgroundColor(0xFFCECECE);
        }
        return ivDivider;
    }

    /**
     * Builds one cell for the item at position. It returns null when position is past the end of
     * the list, and refresh skips such cells.
     */
    protected View getItemView(int position) {
        RelativeLayout linearLayout = null;
        if (mContext != null && mItemList.size() > position) {

            linearLayout = new RelativeLayout(mContext);
            linearLayout.setLayoutParams(
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                            mItemHeight));

            TextView textView = new TextView(mContext);
            // The enable flag decides whether the cell is clickable, focusable and enabled, its
            // alpha, which icon it shows and whether it gets a click listener.
            textView.setClickable(((SpenContextMenuItemInfo)mItemList.get(position)).enable);
            textView.setFocusable(((SpenContextMenuItemInfo)mItemList.get(position)).enable);
            textView.setLongClickable(((SpenContextMenuItemInfo)mItemList.get(position)).enable);
            textView.setEnabled(((SpenContextMenuItemInfo)mItemList.get(position)).enable);
            // The item id becomes the view id, which mOnItemClickListener passes to the listener.
            textView.setId(((SpenContextMenuItemInfo)mItemList.get(position)).id);
            textView.setWidth(mItemWidth);
            textView.setHeight(mItemHeight);

            StateListDrawable itemBg = new StateListDrawable();
            final Drawable drawablePress =
                    ((SpenContextMenuItemInfo)mItemList.get(position)).drawableBackgroundPressed;
            // The pressed state is added before the wildcard because StateListDrawable uses the
            // first entry that matches; a wildcard placed first would always win.
            if (drawablePress != null) {
                itemBg.addState(new int[] {
                    android.R.attr.state_pressed
                }, drawablePress);
            }
            final Drawable drawableNormal =
                    ((SpenContextMenuItemInfo)mItemList.get(position)).drawableBackgroundNormal;
            if (drawableNormal != null) {
                itemBg.addState(StateSet.WILD_CARD, drawableNormal);
            }

            // Above API 19, an item with no normal drawable gets a ripple over white, and its
            // pressed drawable is not used. Otherwise the state list is set, through the older
            // setter below API 16.
            if (SDK_VERSION > 19 && drawableNormal == null) {
                ColorStateList colorList = new ColorStateList(new int[][] { new int[] {}, },
                        new int[] { 0x29000000 });
                textView.setBackground(
                        new RippleDrawable(colorList, null, new ColorDrawable(Color.WHITE)));
            } else if (SDK_VERSION < 16) {
                textView.setBackgroundDrawable(itemBg);
            } else {
                textView.setBackground(itemBg);
            }
            textView.setTextColor(mTextColor);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            textView.setSelected(true);
            String text = ((SpenContextMenuItemInfo)mItemList.get(position)).name;
            if (text != null) {
                textView.setSingleLine(true);
                textView.setText(text);
                textView.setEllipsize(TextUtils.TruncateAt.END);
            }
            if (!((SpenContextMenuItemInfo)mItemList.get(position)).enable) {
                textView.setAlpha(0.3f);
            }
            Drawable drawable = null;
            if (!((SpenContextMenuItemInfo)mItemList.get(position)).enable) {
                drawable = ((SpenContextMenuItemInfo)mItemList.get(position)).drawableDisableItem;
            } else {
                drawable = ((SpenContextMenuItemInfo)mItemList.get(position)).drawableNormalItem;
            }
            if (drawable != null) {
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to an
                // mIconSize square here. The bounds are set on the item's own drawable object.
                drawable.setBounds(new Rect(0, 0, mIconSize, mIconSize));
                textView.setCompoundDrawables(null, drawable, null, null);
            }
            textView.setPadding(0, mItemTopPadding, 0, mItemBottomPadding);
            textView.setGravity(Gravity.CENTER);

            // The accessibility state is read only when the cell is built; a later change takes
            // effect on the next refresh.
            if (mAccessibilityManager != null && mAccessibilityManager.isEnabled()) {
                textView.setContentDescription(((SpenContextMenuItemInfo)mItemList.get(position)).name);
            } else {
                textView.setContentDescription(null);
            }

            // Disabled items get no click listener, so tapping them reports nothing.
            if (((SpenContextMenuItemInfo)mItemList.get(position)).enable) {
                textView.setOnClickListener(mOnItemClickListener);
            }
            linearLayout.addView(textView,
                    new RelativeLayout.LayoutParams(mItemWidth, RelativeLayout.LayoutParams.MATCH_PARENT));
        } else {
            Log.e(TAG, "mContext is NULL at position = " + position);
        }
        return linearLayout;
    }

    /**
     * One instance serves every item and tells them apart by view id.
     */
    private final OnClickListener mOnItemClickListener = new OnClickListener() {

        public void onClick(View v) {
            // Restarts the full countdown, so the menu stays open while the user is tapping.
            if (mIsDelay) {
                updateTimer(mDelayTime);
            }
            if (mSelectListener != null) {
                mSelectListener.onSelected(v.getId());
            }
        }
    };

    protected float getPopupHeight() {
        // Needs a window built by refresh; returns the height currently set on the window.
        return mPopupWindow.getHeight();
    }

    protected PopupWindow getPopupMenu() {
        if (mPopupWindow != null) {
            return mPopupWindow;
        }
        return null;
    }

    /**
     * Reads every size by resource name, applies the crop sizes, works out the grid, loads the
     * drawables and resets both rectangles.
     */
    private void initDefaultSettings() {

        mAccessibilityManager = (AccessibilityManager) mContext.getSystemService(Context.ACCESSIBILITY_SERVICE);

        // Window
        mPopupWindowHeight = SpenControlUtil.getDimensionPixelSize(mContext,
                "contextmenu_popup_window_height");
        // Item
        mItemWidth = SpenControlUtil.getDimensionPixelSize(mContext, "contextmenu_item_width");
        mItemHeight = SpenControlUtil.getDimensionPixelSize(mContext, "contextmenu_item_height");
        mItemLeftPadding = SpenControlUtil.getDimensionPixelSize(mContext, "contextmenu_item_left_padding");
        mItemRightPadding = SpenControlUtil.getDimensionPixelSize(mContext, "contextmenu_item_right_padding");
        mItemTopPadding = SpenControlUtil.getDimensionPixelSize(mContext, "contextmenu_item_top_padding");
        mItemBottomPadding = SpenControlUtil.getDimensionPixelSize(mContext, "contextmenu_item_bottom_padding");
        mTextSize =
                SpenControlUtil.getDimensionPixelSize(mContext, "contextmenu_item_text_size");
        mTextColor = Color.parseColor("#2d2d2d");
        mIconSize = SpenControlUtil.getDimensionPixelSize(mContext, "contextmenu_item_icon_size");

        // Expended button
        mExpendedWidth = SpenControlUtil.getDimensionPixelSize(mContext, "contextmenu_expended_width");
        mExpendedIconSize = SpenControlUtil.getDimensionPixelSize(mContext, "contextmenu_expended_icon_size");

        // Only the first item is checked, and it decides the crop style for the whole menu.
        if (mItemList != null && ((SpenContextMenuItemInfo)mItemList.get(0)).isCropItem) {
            mPopupWindowHeight = SpenControlUtil.getDimensionPixelSize(mContext,
                    "contextmenu_crop_item_popup_window_height");
            mItemWidth = SpenControlUtil.getDimensionPixelSize(mContext,
                    "contextmenu_crop_item_width");
            mItemHeight = SpenControlUtil.getDimensionPixelSize(mContext,
                    "contextmenu_crop_item_height");
            mTextSize = SpenControlUtil.getDimensionPixelSize(mContext,
                    "contextmenu_crop_text_size");
            mIconSize = SpenControlUtil.getDimensionPixelSize(mContext, "contextmenu_crop_icon_size");
        }

        // Divider
        mDividerWidth = SpenControlUtil.getDimensionPixelSize(mContext, "contextmenu_divider_width");
        mDividerPadding = SpenControlUtil.getDimensionPixelSize(mContext, "contextmenu_divider_padding");

        Resources res = mContext.getResources();
        // Any orientation other than portrait uses the landscape column count.
        if (res.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mMaxColumnCount = MAX_ITEM_COLUMN_COUNT_PORTRAIT;
        } else { // ORIENTATION_LANDSCAPE
            mMaxColumnCount = MAX_ITEM_COLUMN_COUNT_LANDSCAPE;
        }

        mMaxRowCount = 0;
        // When items overflow, one column is given up for the More control and the rows are the
        // item count divided by the columns, rounded up. Example: 12 items in landscape: 12 > 9,
        // so 8 columns; 12 becomes 4, then -4, giving 2 rows.
        if (mItemList.size() > mMaxColumnCount) {
            mMaxColumnCount -= 1;
            int remainCount = mItemList.size();
            while (remainCount > 0) {
                remainCount -= mMaxColumnCount;
                mMaxRowCount++;
            }
        } else {
            // Everything fits in one row, so the columns equal the item count; for example, 3
            // items give 3 columns and 1 row.
            mMaxColumnCount = mItemList.size();
            mMaxRowCount++;
        }

        mMaxPopupWindowWidth = (mItemWidth * mMaxColumnCount) + mExpendedWidth + mDividerWidth;
        // Example: with 2 rows the full height is the base height plus one mItemHeight.
        mMaxPopupWindowHeight = mPopupWindowHeight + ((mMaxRowCount - 1) * mItemHeight);

        mDividerDrawable = SpenControlUtil.getDrawable(mContext, POPUP_WINDOW_DIVIDER);
        int resId =
                res.getIdentifier(POPUP_WINDOW_MORE, "drawable", Spen.getSpenPackageName());
        mMoreDrawable = SpenControlUtil.resizeImage(mContext, res, resId, mIconSize, mIconSize, false);

        resId =
                res.getIdentifier(POPUP_WINDOW_CANCLE, "drawable", Spen.getSpenPackageName());
        mCancleDrawable = SpenControlUtil.resizeImage(mContext, res, resId, mIconSize, mIconSize, false);

        // New objects are made on every call, so a rectangle obtained earlier from getRect is no
        // longer the one used.
        mRect = new Rect(0, 0, 0, 0);
        mPrevRect = new Rect(0, 0, 0, 0);
    }

    /**
     * Keeps left and top and derives right and bottom. Example: left 100, top 200, width 400,
     * height 120 give right 500 and bottom 320; the window is then resized to match.
     */
    private void updateContextMenuLocation() {
        if (mItemList == null || mContext == null) {
            return;
        }

        mRect.right = mRect.left + mPopupWindowWidth;
        mRect.bottom = mRect.top + mPopupWindowHeight;

        if (mPopupWindow != null) {
            mPopupWindow.setWidth(mRect.width());
            mPopupWindow.setHeight(mRect.height());
        }
    }

    /**
     * Cancels the previous Timer and its thread, then schedules a one-shot task after delay
     * milliseconds.
     */
    final void updateTimer(int delay) {
        if (mTimer != null) {
            mTimer.cancel();
        }

        mTimer = new Timer();
        mTimer.schedule(new ContextMenuTimerTask(), delay);
    }

    /**
     * Runs on the Timer thread and hands hide to mHandler instead of touching the popup directly.
     */
    class ContextMenuTimerTask extends TimerTask {

        @Override
        public void run() {
            mHandler.post(new Runnable() {

                public void run() {
                    Log.d(TAG, "ContextMenu is hidden after the delay time");
                    SpenContextMenu.this.hide();
                }
            });
        }
    }

    /**
     * Passing true adds the vertical divider padding, used before the More button. Crop column
     * separators pass false and span the full height.
     */
    private LinearLayout getDividerLayout(boolean ispadding) {
        LinearLayout dividerLayout = new LinearLayout(mContext);
        dividerLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        RelativeLayout.LayoutParams lp =
                new RelativeLayout.LayoutParams(mDividerWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);

        ImageView ivDivider = new ImageView(mContext);
        ivDivider.setLayoutParams(lp);

        if (mDividerDrawable != null) {
            if (SDK_VERSION < 16) {
                ivDivider.setBackgroundDrawable(mDividerDrawable);
            } else {
                ivDivider.setBackground(mDividerDrawable);
            }
        } else {
            ivDivider.setBackgroundColor(0xFFCECECE);
        }
        dividerLayout.addView(ivDivider);
        if (ispadding) {
            dividerLayout.setPadding(0, mDividerPadding, 0, mDividerPadding);
        }
        return dividerLayout;
    }

    /**
     * Builds the close button, which starts GONE and is shown by the More button.
     */
    private LinearLayout getCloseButtonLayout() {

        LinearLayout layoutParent = new LinearLayout(mContext);
        layoutParent.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));

        ImageView ivClose = new ImageView(mContext);

        RelativeLayout.LayoutParams lp =
                new RelativeLayout.LayoutParams(mExpendedWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
        ivClose.setLayoutParams(lp);

        ivClose.setClickable(true);
        ivClose.setFocusable(true);
        ivClose.setLongClickable(true);
        ivClose.setEnabled(true);
        ivClose.setSelected(true);
        ivClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Restarts the countdown before closing; close then hides the menu and cancels the
                // timer while the menu is showing.
                if (mIsDelay) {
                    updateTimer(mDelayTime);
                }

                close();

            }
        });

        if (mCancleDrawable != null) {
            mCancleDrawable.setBounds(new Rect(0, 0, mExpendedIconSize, mExpendedIconSize));
            ivClose.setImageDrawable(mCancleDrawable);
            ivClose.setScaleType(ScaleType.CENTER);
        }
        if (SDK_VERSION > 19) {
            ColorStateList colorList = new ColorStateList(new int[][] { new int[] {}, }, new int[] { 0x29000000 });
            ivClose.setBackground(new RippleDrawable(colorList, null, new ColorDrawable(Color.WHITE)));
        }
        ivClose.setPadding(0, mItemTopPadding, 0, mItemBottomPadding);

        RelativeLayout LayoutRelative = new RelativeLayout(mContext);
        LayoutRelative.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));

        LayoutRelative.addView(ivClose);
        layoutParent.setVisibility(View.GONE);
        layoutParent.addView(LayoutRelative);
        return layoutParent;
    }

    /**
     * Builds the More button; tapping it reveals every row and swaps itself for the close button.
     */
    private LinearLayout getMoreButtonLayout() {
        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView textView = new TextView(mContext);
        textView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        textView.setWidth(mExpendedWidth);
        textView.setClickable(true);
        textView.setFocusable(true);
        textView.setLongClickable(true);
        textView.setEnabled(true);
        textView.setSelected(true);
        textView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Later show calls keep this taller height, because updateContextMenuLocation
                // reads mPopupWindowHeight.
                mPopupWindowHeight = mMaxPopupWindowHeight;

                // Growing above keeps the bottom and moves the top up; growing below keeps the top
                // and moves the bottom down. Example: top 800, bottom 920, new height 240: above
                // gives top 680, below gives bottom 1040.
                if (mIsSlideToAbove) {
                    mRect.top = mRect.bottom - mPopupWindowHeight;
                } else {
                    mRect.bottom = mRect.top + mPopupWindowHeight;
                }

                if (mMoreButton != null) {
                    mMoreButton.setVisibility(android.view.View.GONE);
                }
                if (mCloseButton != null) {
                    mCloseButton.setVisibility(android.view.View.VISIBLE);
                }
                // Moves and resizes the showing window to the new rectangle.
                mPopupWindow.update(mRect.left, mRect.top, mPopupWindowWidth, mPopupWindowHeight);

            }
        });

        // The label is looked up by key; when it is null the button shows only its icon.
        String text = SpenControlUtil.getMultiLanguage(mContext, "pen_string_amemo_more");
        if (text != null) {
            textView.setTextColor(mTextColor);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            textView.setSingleLine(true);
            textView.setText(text);
            textView.setEllipsize(TextUtils.TruncateAt.END);
        }
        if (mMoreDrawable != null) {
            mMoreDrawable.setBounds(new Rect(0, 0, mIconSize, mIconSize));
            textView.setCompoundDrawables(null, mMoreDrawable, null, null);
        }
        // Press feedback is given only above API 19, as a ripple; earlier versions get no
        // background here.
        if (SDK_VERSION > 19) {
            ColorStateList colorList = new ColorStateList(new int[][] { new int[] {}, }, new int[] { 0x29000000 });
            textView.setBackground(new RippleDrawable(colorList, null, new ColorDrawable(Color.WHITE)));
        }

        textView.setPadding(0, mItemTopPadding, 0, mItemBottomPadding);
        textView.setGravity(Gravity.CENTER);

        RelativeLayout LayoutRelative = new RelativeLayout(mContext);
        LayoutRelative.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        LayoutRelative.addView(textView);
        linearLayout.addView(LayoutRelative);
        return linearLayout;
    }
}
