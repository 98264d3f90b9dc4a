/*
 * Builds a small bold text button that is added hidden to the parent layout and, when touched,
 * reports a stored start/end index pair to a listener and hides itself. The constructor runs init,
 * which creates the view, its layered background and the Handler used for auto-hide. Callers set
 * the index range with the setters before calling show. show places the button near a given
 * rectangle, keeps it inside the parent, and restarts a four-second timer that hides it again.
 */
package com.samsung.android.sdk.pen.engine;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.sdk.pen.util.SpenControlUtil;

class SpenTextBoxDeletePopup {
    private static final int SDK_VERSION = android.os.Build.VERSION.SDK_INT;
    private Context mContext = null;
    private TextView mDeleteTextPopup = null;
    private ViewGroup mParentLayout = null;
    /**
     * Index range that is passed unchanged to the listener on touch. Nothing here checks that
     * start is not greater than end.
     */
    int mStartIndexInput = 0;
    int mEndIndexInput = 0;
    private Handler mDeletePopupHandler = null;
    /**
     * May stay null. The touch handler then only hides the popup.
     */
    DeletePopupListener mDeletePopupListener = null;

    public interface DeletePopupListener {
        void onDeleteLastSpeechInput(int startIndex, int endIndex);
    }

    public void setListener(DeletePopupListener deletePopupListener) {
        this.mDeletePopupListener = deletePopupListener;
    }

    public TextView getDeleteTextPopupView() {
        return mDeleteTextPopup;
    }

    /**
     * init runs during construction, so the view is already added to parentLayout when the
     * constructor returns.
     */
    public SpenTextBoxDeletePopup(Context context, ViewGroup parentLayout) {
        mContext = context;
        mParentLayout = parentLayout;
        init();
    }

    /**
     * A null rectangle is treated as the origin, so the popup is clamped to the parent's top-left
     * corner.
     */
    public void show(RectF rectF) {
        if (rectF == null) {
            rectF = new RectF(0, 0, 0, 0);
        }

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mDeleteTextPopup.getLayoutParams();
        // The popup starts 40 dip left of the rectangle's left edge. With density 2 and rect.left
        // = 50, the margin is 50 - 80 = -30, which the check below clamps to 0.
        lp.leftMargin = (int) rectF.left - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                (mContext.getResources()).getDisplayMetrics());
        lp.topMargin = (int) rectF.top;
        if (lp.leftMargin < 0) {
            lp.leftMargin = 0;
        } else if (lp.leftMargin + mDeleteTextPopup.getWidth() > mParentLayout.getWidth()) {
            lp.leftMargin = mParentLayout.getWidth() - mDeleteTextPopup.getWidth();
        }

        if (lp.topMargin < 0) {
            lp.topMargin = 0;
        } else if (lp.topMargin + mDeleteTextPopup.getHeight() > mParentLayout.getHeight()) {
            lp.topMargin = mParentLayout.getHeight() - mDeleteTextPopup.getHeight();
        }
        mDeleteTextPopup.setLayoutParams(lp);
        mDeleteTextPopup.setVisibility(View.VISIBLE);
        mDeleteTextPopup.bringToFront();
        // Auto hide after 4sec.
        mDeletePopupHandler.removeCallbacks(hideDeletePopupRunable);
        mDeletePopupHandler.postDelayed(hideDeletePopupRunable, 4000);
    }

    public void hide() {
        if (mDeleteTextPopup != null) {
            mDeleteTextPopup.setVisibility(View.GONE);
        }
    }

    public void setStartIndexInput(int startIndex) {
        mStartIndexInput = startIndex;
    }

    public int getStartIndexInput() {
        return mStartIndexInput;
    }

    public void setEndIndexInput(int endIndex) {
        mEndIndexInput = endIndex;
    }

    public int getEndIndexInput() {
        return mEndIndexInput;
    }

    /**
     * The size is fixed at 85×35 dip. The text falls back to "Delete" when the localized lookup
     * returns null, and it is always upper-cased.
     */
    private void init() {
        DisplayMetrics metrics = (mContext.getResources()).getDisplayMetrics();
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 85, metrics),
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, metrics));
        TextView deleteTextPopup = new TextView(mContext);
        deleteTextPopup.setLayoutParams(lp);
        deleteTextPopup.setGravity(Gravity.CENTER);
        deleteTextPopup.setBackgroundColor(0xFFDCDCDC);
        deleteTextPopup.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        deleteTextPopup.setTypeface(null, Typeface.BOLD);
        String text = SpenControlUtil.getMultiLanguage(mContext, "pen_string_delete_preset");
        if (text == null) {
            text = "Delete";
        }
        deleteTextPopup.setText(text.toUpperCase());
        deleteTextPopup.setTextColor(Color.BLACK);
        setDeletePopupBackground(deleteTextPopup);
        // The view is added while still visible and hidden right after, so it takes no space until
        // show is called.
        mParentLayout.addView(deleteTextPopup);
        deleteTextPopup.setVisibility(View.GONE);
        deleteTextPopup.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN is consumed. The listener fires at the start of the touch,
                // before hide. Every other action returns false and is not handled.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (mDeletePopupListener != null) {
                        mDeletePopupListener.onDeleteLastSpeechInput(mStartIndexInput, mEndIndexInput);
                    }
                    hide();
                } else {
                    return false;
                }
                return true;
            }
        });
        mDeleteTextPopup = deleteTextPopup;

        // A Handler made with no Looper argument binds to the calling thread's Looper, so this
        // object must be built on a thread that has one, normally the UI thread.
        mDeletePopupHandler = new Handler();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setDeletePopupBackground(TextView view) {
        DisplayMetrics metrics = (mContext.getResources()).getDisplayMetrics();
        Drawable background = null;
        GradientDrawable shapeBack = new GradientDrawable();
        shapeBack.setColor(0xFFCACCCD);
        GradientDrawable shapeFront = new GradientDrawable();
        shapeFront.setColor(0xFFDCDCDC);

        Drawable[] drawables = new Drawable[] {
                shapeBack, shapeFront
        };
        LayerDrawable layerDrawable = new LayerDrawable(drawables);
        // Insets the front layer by 1 dip on the left and right, 0.5 dip on top and 2 dip at the
        // bottom. The back color shows through as a thin border that is thickest along the bottom.
        layerDrawable.setLayerInset(
                1,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, metrics),
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, metrics),
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, metrics),
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, metrics));
        background = layerDrawable;

        if (background != null) {
            // View.setBackground exists only from API 16, so older devices use the deprecated
            // setBackgroundDrawable.
            if (SDK_VERSION < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                view.setBackgroundDrawable(background);
            } else {
                view.setBackground(background);
            }
        }
    }

    private final Runnable hideDeletePopupRunable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

}
