/*
 * Shows a draggable color-picker panel, inflated from a layout resource and added to a parent
 * RelativeLayout, where its place is set only by its leftMargin and topMargin. Dragging the handle
 * moves the margins, and checkPosition pulls the panel back inside the parent on release. When the
 * parent's bounds change, the layout listener does one of two things: within one second of
 * movePosition it reapplies the requested position, otherwise it rescales the position in
 * proportion to the parent rect saved by setRotation. xPos and yPos mirror the last settled
 * margins, and show applies them again. Other methods dereference the fields that close nulls, so
 * close ends the object's use.
 */
package com.samsung.android.sdk.pen.settingui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.samsung.android.sdk.pen.util.SPenUtilImage;
import com.samsung.android.sdk.pen.util.SPenUtilText;
import com.samsung.android.sdk.pen.util.SpenUtilImageLoader;
import com.samsung.android.sdk.pen.util.SpenUtilLayout;

/**
 * Lint's ViewConstructor check is suppressed because the only constructor takes arguments besides
 * Context, so this view cannot be inflated from XML.
 */
@SuppressLint("ViewConstructor")
class SpenColorPickerLayout extends View {
    
    private static final String                TAG                       = "SpenColorPickerLayout";
    
    /**
     * Root of the inflated panel, the same object as mTotalLayout; show, hide and
     * getColorPickerSettingVisible act on its visibility.
     */
    View                                       mSpuitSettings;
    View                                       mColorPickerHandle;
    View                                       mColorPickerdExitBtn;
    View                                       mColorPickerColorImage;
    View                                       mColorPickerCurrentColor;
    RelativeLayout                             mTotalLayout;
    
    RelativeLayout                             mParentRelativeLayout     = null;
    /**
     * Offset between the raw touch point and the panel's margins at ACTION_DOWN, so the grabbed
     * spot stays under the finger during ACTION_MOVE.
     */
    int                                        mXDelta;
    int                                        mYDelta;
    
    private int                                mCurrentColor             = 0;
    /**
     * Static, so every constructor call overwrites the pixel sizes shared by all instances; they
     * are also used as the panel's fixed size in every clamp.
     */
    static int                                 SPUIT_LAYOUT_WIDTH;
    static int                                 SPUIT_LAYOUT_HEIGHT;
    
    /**
     * Set only by setRotation and never cleared here; until then rotatePosition returns at once.
     */
    boolean                                    mIsRotated                = false;
    private final int                          mSdkVersion               = Build.VERSION.SDK_INT;
    
    private SPenUtilImage                      mUtilImage;
    private final SPenUtilText                 mUtilText;
    private final SpenUtilImageLoader          mImageLoader;
    private final SpenUtilLayout               mUtilLayout;
    
    /**
     * Parent's on-screen rect at the last snapshot; rotatePosition reads the old position relative
     * to it, then replaces it with the new rect.
     */
    private final Rect                         mOldParentRect;
    
    /**
     * Last requested or settled margins, reapplied by show and refreshed after drags and layout
     * changes.
     */
    int xPos = 0, yPos = 0;
    /**
     * False for one second after movePosition (runnableRotate sets it back), so a layout change in
     * that window reapplies xPos/yPos instead of rescaling.
     */
    boolean mNeedRotateWhenSetPosition = true;
    
    private static final String mSpuitPath      = "snote_toolbar_icon_spuit";
    private static final String mCloseBtPath    = "snote_toolbar_icon_close";
    private static final String mHandlerPath    = "snote_toolbar_handle_sdk4";
    private static final String mBodyBgPath     = "snote_toolbar_bg_sdk4";
    
    private ImageButton     exitButton;
    
    @SuppressLint("InlinedApi")
    public SpenColorPickerLayout(Context context, RelativeLayout parentRelativeLayout, int x, int y) {
        super(context);
        mUtilText = new SPenUtilText(context);
        mUtilImage = new SPenUtilImage(context, "", 1.0f);
        mImageLoader = new SpenUtilImageLoader(mUtilImage);
        mUtilLayout = new SpenUtilLayout(context);
        
        // The sizes must be read before initSpuitSetting, which uses them for the panel's layout
        // params and clamping.
        SPUIT_LAYOUT_WIDTH = mUtilLayout.getDimensionPixelSize("color_picker_spuit_width");
        SPUIT_LAYOUT_HEIGHT = mUtilLayout.getDimensionPixelSize("color_picker_spuit_height");
        
        mParentRelativeLayout = parentRelativeLayout;
        
        initSpuitSetting(x, y);
        mOldParentRect = new Rect();
        // Forcing left-to-right layout keeps leftMargin measured from the parent's left edge in
        // right-to-left locales.
        if (android.os.Build.VERSION.SDK_INT >= 17) {
            mParentRelativeLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }
    
    /**
     * Call before the parent's size changes: this saves the current parent rect and arms
     * rotatePosition for the next layout change.
     */
    protected void setRotation() {
        mOldParentRect.set(getMovableRect());
        mIsRotated = true;
    }
    
    /**
     * Keeps the panel at the same relative spot in the free space. For example, with an old parent
     * 1000 px wide, a panel 200 px wide and leftMargin 400: leftDelta is 400, rightDelta is 400
     * and hRate is 0.5. With a new width of 600 the new leftMargin is round(0.5 * 400) = 200.
     */
    protected void rotatePosition() {
        
        if (mColorPickerHandle == null || !mIsRotated) {
            return;
        }
        
        RelativeLayout.LayoutParams spuitLayoutParams = (RelativeLayout.LayoutParams) mTotalLayout.getLayoutParams();
        Rect parentRect = getMovableRect();
        
        Log.v(TAG, "==== colorPicker ====");
        Log.i(TAG, "old  = " + mOldParentRect.left + ", " + mOldParentRect.top + ", " + mOldParentRect.right + ", " + mOldParentRect.bottom);
        Log.e(TAG, "new  = " + parentRect.left + ", " + parentRect.top + ", " + parentRect.right + ", " + parentRect.bottom);
        
        Rect viewRect = new Rect();
        viewRect.left = mOldParentRect.left + spuitLayoutParams.leftMargin;
        viewRect.top = mOldParentRect.top + spuitLayoutParams.topMargin;
        viewRect.right = viewRect.left + SPUIT_LAYOUT_WIDTH;
        viewRect.bottom = viewRect.top + SPUIT_LAYOUT_HEIGHT;
        Log.d(TAG, "view = " + viewRect.left + ", " + viewRect.top + ", " + viewRect.right + ", " + viewRect.bottom);
        
        float leftDelta = viewRect.left - mOldParentRect.left;
        float rightDelta = mOldParentRect.right - viewRect.right;
        float topDelta = viewRect.top - mOldParentRect.top;
        float bottomDelta = mOldParentRect.bottom - viewRect.bottom;
        
        // When the panel is exactly as wide as the parent, this is 0/0 and gives NaN. NaN passes
        // both clamps, and Math.round turns it into a margin of 0.
        float hRate = leftDelta / (leftDelta + rightDelta);
        float vRate = topDelta / (topDelta + bottomDelta);
        
        Log.w(TAG, "left :" + leftDelta + ", right :" + rightDelta);
        Log.w(TAG, "top :" + topDelta + ", bottom :" + bottomDelta);
        Log.v(TAG, "hRatio = " + hRate + ", vRatio = " + vRate);
        
        // Ratios above 0.99 snap to 1, so a panel near the far edge stays flush against it.
        if (hRate > 0.99) {
            hRate = 1;
        } else if (hRate < 0) {
            hRate = 0;
        }
        
        if (vRate > 0.99) {
            vRate = 1;
        } else if (vRate < 0) {
            vRate = 0;
        }
        
        spuitLayoutParams.leftMargin = Math.round(hRate * (parentRect.width() - viewRect.width()));
        spuitLayoutParams.topMargin = Math.round(vRate * (parentRect.height() - viewRect.height()));
        
        Log.e(TAG, "lMargin = " + spuitLayoutParams.leftMargin + ", tMargin = " + spuitLayoutParams.topMargin);
        
        xPos = spuitLayoutParams.leftMargin;
        yPos = spuitLayoutParams.topMargin;
        mTotalLayout.setLayoutParams(spuitLayoutParams);
        // Later rotations scale from this rect, not from the rect saved by setRotation.
        mOldParentRect.set(parentRect);
    }
    
    public void close() {
        
        mUtilImage.unbindDrawables(mSpuitSettings);
        mSpuitSettings = null;
        
        mUtilImage.unbindDrawables(mColorPickerHandle);
        mColorPickerHandle = null;
        
        mUtilImage.unbindDrawables(mColorPickerdExitBtn);
        mColorPickerdExitBtn = null;
        
        mUtilImage.unbindDrawables(mColorPickerColorImage);
        mColorPickerColorImage = null;
        
        mUtilImage.unbindDrawables(mColorPickerCurrentColor);
        mColorPickerCurrentColor = null;
        
        // The listener is removed before the parent reference is nulled, because onLayoutChange
        // dereferences mParentRelativeLayout.
        mParentRelativeLayout.removeOnLayoutChangeListener(mLayoutChangeListener);
        mParentRelativeLayout = null;
        
        mUtilImage.unbindDrawables(this);
        mUtilImage = null;
    }
    
    private void setCanvasSize() {
        if (mSpuitSettings != null) {
            invalidate();
        }
    }
    
    /**
     * Stores the color and paints the swatch with it; getColorPickerCurrentColor returns the
     * stored value.
     */
    public void setColorPickerColor(int color) {
        mCurrentColor = color;
        mColorPickerCurrentColor.setBackgroundColor(mCurrentColor);
        mColorPickerCurrentColor.setVisibility(View.VISIBLE);
    }
    
    /**
     * Images load lazily on the first show. bringToFront raises the panel above its siblings, and
     * movePosition reapplies xPos/yPos against the current parent size and restarts the one-second
     * window.
     */
    public void show() {
        if (!mImageLoader.mLoaded) {
            mImageLoader.loadImage();
        }
        
        mSpuitSettings.bringToFront();
        setCanvasSize();
        mSpuitSettings.setVisibility(View.VISIBLE);
        exitButton.setVisibility(View.VISIBLE);
        movePosition(xPos, yPos);
        mSpuitSettings.invalidate();
    }
    
    /**
     * Only the panel and the exit button are hidden; xPos/yPos stay, so the next show returns to
     * the same place.
     */
    public void hide() {
        exitButton.setVisibility(View.GONE);
        mSpuitSettings.setVisibility(View.GONE);
    }
    
    public int getColorPickerCurrentColor() {
        return mCurrentColor;
    }
    
    public int getColorPickerSettingVisible() {
        return mSpuitSettings.getVisibility();
    }
    
    /**
     * The panel starts hidden, is added with zero margins, and is then moved to the requested x
     * and y, clamped to the parent.
     */
    private void initSpuitSetting(int x, int y) {
        mSpuitSettings = totalLayout();
        mSpuitSettings.setVisibility(View.GONE);
        
        mColorPickerHandle.setOnTouchListener(mSpoidSettingListener);
        
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(SPUIT_LAYOUT_WIDTH, SPUIT_LAYOUT_HEIGHT);
        layoutParams.setMargins(0, 0, 0, 0);
        try {
            if (mParentRelativeLayout != null) {
                mParentRelativeLayout.addView(mSpuitSettings, layoutParams);
                mParentRelativeLayout.addOnLayoutChangeListener(mLayoutChangeListener);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        
        movePosition(x, y);
        
        // Only the inflated panel is displayed; this View itself stays GONE.
        this.setVisibility(View.GONE);
    }
    
    /**
     * Child views are found by index in the inflated layout (0 handle, 1 picker icon, 2
     * current-color swatch, 4 exit-button container), so these methods depend on the resource's
     * child order.
     */
    @SuppressLint("InlinedApi")
    private View totalLayout() {
        mTotalLayout = (RelativeLayout) mUtilLayout.getLayout("setting_spuit_layout_v40");
        if (android.os.Build.VERSION.SDK_INT >= 17) {
            mTotalLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        
        if (mTotalLayout != null) {
            mImageLoader.addViewSetBackgroundImageLoad(mTotalLayout, mBodyBgPath);
            // The hover and touch handlers return true, so events on the panel body do not fall
            // through to the views beneath it.
            mTotalLayout.setOnHoverListener(mOnConsumedHoverListener);
            mTotalLayout.setOnTouchListener(mOnConsumedTouchListener);
            bodyLayout();
        }
        
        return mTotalLayout;
    }
    
    private void bodyLayout() {
        mColorPickerHandle = spuitdHandle();
        mColorPickerdExitBtn = spuitExitBtn();
        mColorPickerColorImage = spuitColorImage();
        mColorPickerCurrentColor = spuitCurrentColor();
    }
    
    private View spuitdHandle() {
        ImageView imageView = (ImageView) mTotalLayout.getChildAt(0);
        imageView.setOnHoverListener(mOnConsumedHoverListener);
        // The image loader fills in this background only when loadImage runs, which show triggers
        // on first use.
        mImageLoader.addViewSetBackgroundImageLoad(imageView, mHandlerPath);
        imageView.setFocusable(false);
        return imageView;
    }
    
    /**
     * Builds the close button in code and centers it in child 4; rule 13 is
     * RelativeLayout.CENTER_IN_PARENT.
     */
    private View spuitExitBtn() {
        RelativeLayout layout = (RelativeLayout) mTotalLayout.getChildAt(4);
        
        exitButton = new ImageButton(getContext());
        layout.setBackgroundColor(Color.TRANSPARENT);
        exitButton.setImageDrawable(mUtilImage.setDrawableImg(mCloseBtPath));
        if (mSdkVersion > 19) {
            exitButton.setBackground(new RippleDrawable(mUtilImage.getColorStateList(Color.argb(45, 0, 0, 0)), null, null));
        } else {
            // A StateListDrawable uses the first state that matches, so pressed wins over focused,
            // and both win over the transparent defaults.
            int[][] _pressed = new int[][] {
                    new int[] { android.R.attr.state_pressed }, new int[] { android.R.attr.state_focused },
                    new int[] { -android.R.attr.state_pressed }, new int[] { -android.R.attr.state_focused }
            };
            int[] _colors = new int[] { Color.argb(45, 0, 0, 0), 0x29000000, Color.TRANSPARENT, Color.TRANSPARENT };
            StateListDrawable stateLDrawablepinButton = new StateListDrawable();
            stateLDrawablepinButton.addState(_pressed[0], new ColorDrawable(_colors[0]));
            stateLDrawablepinButton.addState(_pressed[1], new ColorDrawable(_colors[1]));
            stateLDrawablepinButton.addState(_pressed[2], new ColorDrawable(_colors[2]));
            stateLDrawablepinButton.addState(_pressed[3], new ColorDrawable(_colors[3]));
            mUtilImage.setViewBackground(exitButton, stateLDrawablepinButton);
        }
        exitButton.setFocusable(true);
        exitButton.setContentDescription(mUtilText.setString("pen_string_close"));
        
        exitButton.setOnClickListener(mCloseButtonClickListener);
        
        layout.setFocusable(true);
        // Sound effects are turned off on the container because clicks are handled by the button
        // inside it.
        layout.setSoundEffectsEnabled(false);
        layout.setContentDescription(mUtilText.setString("pen_string_close"));
        
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(13);
        layout.addView(exitButton, layoutParams);
        return layout;
    }
    
    private View spuitColorImage() {
        ImageView imageView = (ImageView) mTotalLayout.getChildAt(1);
        imageView.setBackgroundColor(Color.TRANSPARENT);
        imageView.setImageDrawable(mUtilImage.setDrawableImg(mSpuitPath));
        imageView.setContentDescription(mUtilText.setString("pen_string_color_picker_tts") + "," + mUtilText.setString("pen_string_button"));
        return imageView;
    }
    
    private View spuitCurrentColor() {
        View view = mTotalLayout.getChildAt(2);
        // mCurrentColor is still 0 at construction, which as an ARGB int is fully transparent,
        // until setColorPickerColor runs.
        view.setBackgroundColor(mCurrentColor);
        view.setContentDescription(mUtilText.setString("pen_string_color") + " " + mUtilText.setString("pen_string_color_tap_to_apply"));
        return view;
    }
    
    /**
     * Compares the handle's on-screen position with the parent's on-screen rect. For example, with
     * a parent right edge of 1080, a panel 300 px wide and the handle at x 900: 180 < 300, so
     * leftMargin becomes parent width minus 300, or 0 if the parent is narrower than the panel.
     */
    final void checkPosition() {
        int location[] = new int[2];
        int width = SPUIT_LAYOUT_WIDTH;
        int height = SPUIT_LAYOUT_HEIGHT;
        mColorPickerHandle.getLocationOnScreen(location);
        Rect parentRect = getMovableRect();
        
        RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) mTotalLayout.getLayoutParams();
        
        int oldLeft = lParams.leftMargin;
        int oldTop = lParams.topMargin;
        
        if (location[0] < parentRect.left) {
            lParams.leftMargin = 0;
        }
        
        if (location[1] < parentRect.top) {
            lParams.topMargin = 0;
        }
        
        if (parentRect.right - location[0] < width) {
            lParams.leftMargin = parentRect.width() - width;
            if (lParams.leftMargin < 0) {
                lParams.leftMargin = 0;
            }
        }
        
        if (parentRect.bottom - location[1] < height) {
            lParams.topMargin = parentRect.height() - height;
            if (lParams.topMargin < 0) {
                lParams.topMargin = 0;
            }
        }
        
        // The layout params are set only when a margin changed, which avoids an extra layout
        // request.
        if (oldLeft != lParams.leftMargin || oldTop != lParams.topMargin) {
            mTotalLayout.setLayoutParams(lParams);
        }
    }
    
    /**
     * Gives the parent's bounds in screen coordinates; the result is meaningful only after the
     * parent is attached and laid out.
     */
    private Rect getMovableRect() {
        int location[] = new int[2];
        Rect rect = new Rect();
        
        mParentRelativeLayout.getLocationOnScreen(location);
        rect.left = location[0];
        rect.top = location[1];
        rect.right = location[0] + mParentRelativeLayout.getWidth();
        rect.bottom = location[1] + mParentRelativeLayout.getHeight();
        
        return rect;
    }
    
    /**
     * Does nothing once close has nulled the parent. The upper clamp comes after the zero clamp,
     * so with a parent narrower than the panel (or width 0 before layout) the margin ends
     * negative. For example, with a parent 1000 px wide and a panel 300 px wide, x = 900 becomes
     * 700.
     */
    void movePosition(int x, int y) {
        if (mParentRelativeLayout != null) {
            xPos = x;
            yPos = y;
            mNeedRotateWhenSetPosition = false;
            handlerRotate.removeCallbacks(runnableRotate);
            handlerRotate.postDelayed(runnableRotate, 1000);
            
            RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) mTotalLayout.getLayoutParams();
            lParams.leftMargin = x;
            lParams.topMargin = y;
            if (lParams.leftMargin < 0) {
                lParams.leftMargin = 0;
            }
            if (lParams.topMargin < 0) {
                lParams.topMargin = 0;
            }
            int width = SPUIT_LAYOUT_WIDTH;
            int height = SPUIT_LAYOUT_HEIGHT;
    
            if (lParams.leftMargin > mParentRelativeLayout.getWidth() - width) {
                lParams.leftMargin = mParentRelativeLayout.getWidth() - width;
            }
            if (lParams.topMargin > mParentRelativeLayout.getHeight() - height) {
                lParams.topMargin = mParentRelativeLayout.getHeight() - height;
            }
            mTotalLayout.setLayoutParams(lParams);
        }
    }
    
    /**
     * Handler() binds to the constructing thread's Looper, so this view must be built on a Looper
     * thread, normally the UI thread.
     */
    private final Handler handlerRotate  = new Handler();
    private final Runnable runnableRotate = new Runnable() {
        @Override
        public void run() {
            mNeedRotateWhenSetPosition = true;
        }
    };
    
    View.OnLayoutChangeListener mLayoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, final int left, final int top, final int right, final int bottom, final int oldLeft, final int oldTop, final int oldRight, final int oldBottom) {
            // Layout passes where the parent has no height are ignored, so a collapsed parent does
            // not drag the position to zero.
            if (mParentRelativeLayout.getBottom() - mParentRelativeLayout.getTop() <= 0) {
                return;
            }
            
            if (top != oldTop || bottom != oldBottom || left != oldLeft || right != oldRight) {
                // Only one of these branches runs per change: rescaling after the window expires,
                // or reapplying the pending movePosition inside it, which also closes the window.
                if (mNeedRotateWhenSetPosition) {
                    rotatePosition();
                }
                if (!mNeedRotateWhenSetPosition) {
                    movePosition(xPos, yPos);
                    mNeedRotateWhenSetPosition = true;
                }
                // Whichever branch ran, the result is clamped to the parent's screen bounds and
                // then saved as the new xPos/yPos.
                checkPosition();
                
                xPos = ((RelativeLayout.LayoutParams) mTotalLayout.getLayoutParams()).leftMargin;
                yPos = ((RelativeLayout.LayoutParams) mTotalLayout.getLayoutParams()).topMargin;
            }
        }
    };
    
    /**
     * Every event is consumed, so the handle receives the whole gesture. For example, with
     * leftMargin 100 and ACTION_DOWN at raw x 150, the delta is 50; an ACTION_MOVE to 400 then
     * gives margin 350, unclamped until ACTION_UP.
     */
    View.OnTouchListener mSpoidSettingListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            final int x = (int) event.getRawX();
            final int y = (int) event.getRawY();
            
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) mTotalLayout.getLayoutParams();
                mXDelta = x - lParams.leftMargin;
                mYDelta = y - lParams.topMargin;
                break;
            case MotionEvent.ACTION_UP:
                // Below API 14 a click is raised on the handle explicitly on release.
                if (mSdkVersion < 14) {
                    mColorPickerHandle.performClick();
                }
                checkPosition();
                if (mParentRelativeLayout != null) {
                    xPos = ((RelativeLayout.LayoutParams) mTotalLayout.getLayoutParams()).leftMargin;
                    yPos = ((RelativeLayout.LayoutParams) mTotalLayout.getLayoutParams()).topMargin;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
            case MotionEvent.ACTION_POINTER_UP:
                return true;
            case MotionEvent.ACTION_MOVE:
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTotalLayout.getLayoutParams();
                layoutParams.leftMargin = x - mXDelta;
                layoutParams.topMargin = y - mYDelta;
                mTotalLayout.setLayoutParams(layoutParams);
                break;
            }
            return true;
        }
    };
    
    private final View.OnClickListener    mCloseButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Haptic feedback is run through the handle view before hiding the panel.
            mColorPickerHandle.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
            hide();
        }
    };
    
    // Swallows touches so they don't reach the views below the picker.
    private final View.OnTouchListener    mOnConsumedTouchListener  = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return true;
        }
    };
    
    // Swallows hover events so they don't reach the views below the picker.
    private final View.OnHoverListener    mOnConsumedHoverListener  = new View.OnHoverListener() {
        
        @Override
        public boolean onHover(View v, MotionEvent event) {
            return true;
        }
    };
}
