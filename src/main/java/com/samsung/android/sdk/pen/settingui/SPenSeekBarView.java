/*
 * Builds one row of a pen settings panel: a SeekBar between minus and plus buttons, with a text
 * label that follows the thumb and shows the current value. The constructor stores the row type,
 * then initView reads sizes from layout resources, inflates the row and wires the listeners. The
 * type decides the range, the label format and the button descriptions. Every value change,
 * whether from a drag, a click, a repeating long press or a key, runs through
 * mSeekBarChangeListener, which rewrites and moves the label, dims the buttons at the ends and
 * forwards to the registered SPenSeekBarChangeListner. setPenInfo and setEnableSeekbar push
 * outside state in, and close releases the views.
 */
package com.samsung.android.sdk.pen.settingui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsSeekBar;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.util.SPenUtilImage;
import com.samsung.android.sdk.pen.util.SPenUtilText;
import com.samsung.android.sdk.pen.util.SpenUtilImageLoader;
import com.samsung.android.sdk.pen.util.SpenUtilLayout;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Child views are found by their index in the inflated layout, so these fields are only valid
 * after seekbarLayout has run.
 */
class SPenSeekBarView extends RelativeLayout {
		protected Context mContext;
		private SpenUtilLayout mSpenUtilLayout;

		SPenUtilImage mUtilImage;


		protected SPenUtilText mStringUtil;
		private RelativeLayout mDividerLineLayout1;
		private RelativeLayout seekbarLayout;

		/**
		 * Used by setButtonColorState: on API 21 and above as a color filter, below 21 only
		 * compared against the dim value to choose an alpha.
		 */
		private final static int BUTTON_COLOR_DIM = 0x66888888;
		private final static int BUTTON_COLOR_NORMAL = Color.GRAY;

		/**
		 * setEnableSeekbar(true) and the eraser row apply the blue value; a disabled row gets the
		 * grey one.
		 */
		private final static int SEEKBAR_COLOR = 0xff00a0ce;
		private final static int SEEKBAR_COLOR_DIM = 0xffc9c9c9;

		/**
		 * Ranges of the beautify rows; initView sets them as the SeekBar max, and the label shows
		 * the raw progress 0..max.
		 */
		private final static int BEAUTIFY_ADVANCE_CURSIVE_MAX_VALUE = 12;
		private final static int BEAUTIFY_ADVANCE_SUSTENANCE_MAX_VALUE = 16;
		private final static int BEAUTIFY_ADVANCE_DUMMY_MAX_VALUE = 20;
		private final static int BEAUTIFY_ADVANCE_MODULATION_MAX_VALUE = 100;

		/**
		 * Row type codes. Codes above zero are the beautify rows, which seekbarLayout detects with
		 * mSeekbarType > 0 to give them the wider label.
		 */
		protected final static int SPEN_SEEKBAR_TYPE_SIZE = -1;
		protected final static int SPEN_SEEKBAR_TYPE_ALPHA = 0;
		protected final static int SPEN_SEEKBAR_TYPE_CURSIVE = 2;
		protected final static int SPEN_SEEKBAR_TYPE_SUSTENANCE = 3;
		protected final static int SPEN_SEEKBAR_TYPE_DUMMY = 4;
		protected final static int SPEN_SEEKBAR_TYPE_MODULATION = 6;
		protected final static int SPEN_SEEKBAR_TYPE_REMOVER = -3;
		protected final static int SPEN_SEEKBAR_TYPE_ERASER = -4;

		/**
		 * When the measured label text is wider than the check width, the label is shifted left by
		 * the delta so it stays centred over the thumb.
		 */
		int PROGRESS_BAR_TEXT_CHECK_WIDTH;
		int PROGRESS_BAR_TEXT_DELTA_POSITION_X;
		/**
		 * All filled from layout resources in initView before seekbarLayout and penSeekbar read
		 * them.
		 */
		private int SEEKBAR_LAYOUT_HEIGHT;
		private int RIPPLE_EFFECT_OPACITY;
		private int PROGRESS_TEXT_WIDTH_NORMAL;
		private int PROGRESS_TEXT_WIDTH_BEAUTIFY;
		private int PROGRESS_TEXT_HEIGHT;
		private int PROGRESS_TEXT_SIZE;
		private int BUTTON_SIZE;
		private int SEEKBAR_HEIGHT;
		private int SEEKBAR_PADDING_SIDE;
		private int SEEKBAR_PADDING_TOP;
		private int SEEKBAR_PADDING_BOTTOM;
		private int SEEKBAR_THUMB_INSET;
		private int SEEKBAR_THUMB_OFFSET;
		private int SEEKBAR_PROGRESS_WIDTH;
		private int SEEKBAR_PROGRESS_HEIGHT_SIZE;
		private int SEEKBAR_PROGRESS_HEIGHT_ALPHA;

		int PROGRESS_TEXT_MARGIN_TOP;
		/**
		 * Delay in milliseconds between steps of the long-press repeat loop.
		 */
		private final static int REP_DELAY = 20;

		/**
		 * setPenInfo scales the pen size by SCREEN_UNIT / mCanvasSize before turning it into
		 * progress.
		 */
		private static final float SCREEN_UNIT = 360f;

		/**
		 * Alpha progress runs 0..99, shown as 1..100 % and mapped to 0..255 for mPenAlpha.
		 */
		private final static int PEN_ALPHA_MAX = 99;
		/**
		 * With the label showing progress + 1, the remover row shows 1..10 and the eraser row
		 * 1..100.
		 */
		private final static int REMOVER_PROGRESS_MAX = 9;
		private final static int ERASER_PROGRESS_MAX = 99;
		/**
		 * Default canvas width until setPenInfo supplies the real one.
		 */
		private int mCanvasSize = 1440;

		/**
		 * Added to the thumb centre when placing the label; initView replaces it with a per-type
		 * value for the beautify rows.
		 */
		int mSeekbar_Offset;
		  /**
		   * Read once and used to pick API-dependent drawables and the RTL checks in the key
		   * listeners.
		   */
		  final int mSdkVersion = Build.VERSION.SDK_INT;
		  
		protected static String mDefaultPath = "";
	    TextView mPenSeekbarTextView;
	     ImageView mMinusButtonImage;
	     ImageView mPlusButtonImage;
	     Button mPlusButton;
	     Button mMinusButton;
	    protected SeekBar mSeekBar;
	    /**
	     * Fill drawable of the progress track; setColor recolors it together with the thumb.
	     */
	    private GradientDrawable mSeekBarColor;
		/**
		 * The coloured layer of the thumb. setColor tints it, and getThumbCentralX uses its bounds
		 * below API 16.
		 */
		private InsetDrawable thumbColorDrawable;

		/**
		 * May be null; every call site checks before calling it.
		 */
		SPenSeekBarChangeListner mSPenSeekBarChangeListner;

		/**
		 * Track height before density is applied; penSeekbar writes the scaled value into the
		 * ProgressBar height limits.
		 */
		private int mSeekbarHeight;
		/**
		 * Track background; setAlpha(int) changes its alpha so the alpha row previews the
		 * transparency.
		 */
		private Drawable bgDrawable;

		/**
		 * mSeekbarType must be set before initView, because initView chooses the range, label
		 * width and descriptions from it. The density is passed on to SPenUtilImage.
		 */
		public SPenSeekBarView(Context context, float density, SpenUtilImageLoader imageLoader, int seekbarType) {
			super(context);
			mContext = context;
			mUtilImage = new SPenUtilImage(mContext, "", density);
			mStringUtil = new SPenUtilText(mContext);

			mSpenUtilLayout = new SpenUtilLayout(mContext);
			mSeekbarType = seekbarType;
			initView();
		}

		/**
		 * Field initializers run before this body, so the default progressBgPath is overwritten
		 * here before initView loads the track background from it.
		 */
		public SPenSeekBarView(Context context, float density, SpenUtilImageLoader imageLoader,int seekbarType,String hightlighterBgPath) {
			super(context);

			mContext = context;
			mUtilImage = new SPenUtilImage(mContext, "", density);
			mStringUtil = new SPenUtilText(mContext);

			mSpenUtilLayout = new SpenUtilLayout(mContext);
			mSeekbarType = seekbarType;
			progressBgPath = hightlighterBgPath;
			initView();
		}
		 /**
		  * The default 0 equals the alpha code, but both constructors overwrite it before initView
		  * reads it.
		  */
		 int mSeekbarType = 0;
		 /**
		  * Set by the long-click listeners and cleared on touch up or cancel, or by
		  * setEnableSeekbar at an end. While one is set, the posted runnable keeps stepping,
		  * onUpdate reports unsettled, and the button at the reached end stays enabled.
		  */
		 boolean mAutoDecrement = false;
		 boolean mAutoIncrement = false;
		/**
		 * Both are overwritten by setPenInfo; the label for the size row shows round(mMinPensize *
		 * 10) + progress.
		 */
		private float mMaxPensize = 1;
		float mMinPensize = 10;
		String mPenName = "";

		/**
		 * Pen alpha on the 0..255 scale, applied to the track background by setAlpha.
		 */
		int mPenAlpha = 100;
		 /**
		  * onProgressChanged re-enables a button only while this is true, so a disabled row stays
		  * dimmed when its value changes.
		  */
		 boolean isSeekbarEnable = true;

		/**
		 * Compared with the pen name from setPenInfo: the Marker pen skips the alpha preview on
		 * touch, and the MagicPen hides the divider.
		 */
		private final static String HIGHLIGHT_PEN_NAME = "com.samsung.android.sdk.pen.pen.preload.Marker";
		private final static String MAGIC_PEN_NAME = "com.samsung.android.sdk.pen.pen.preload.MagicPen";

		/**
		 * One listener serves every row type; the branches below pick the label text and
		 * description by type.
		 */
		final SeekBar.OnSeekBarChangeListener mSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Re-runs onProgressChanged with fromUser false, so the final value is reported
				// through onUpdate as settled (unless an auto-repeat flag is still set) before
				// onStopTrackingTouch is forwarded.
				this.onProgressChanged(mSeekBar, mSeekBar.getProgress(), false);
				if (mSPenSeekBarChangeListner != null) {
					mSPenSeekBarChangeListner.onStopTrackingTouch(seekBar, mSeekbarType);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

				if (mSPenSeekBarChangeListner != null) {
					mSPenSeekBarChangeListner.onStartTrackingTouch(seekBar, mSeekbarType);
				}
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

				if (mSeekbarType == SPEN_SEEKBAR_TYPE_ALPHA || mSeekbarType == SPEN_SEEKBAR_TYPE_SIZE) {
					if (mSeekbarType == SPEN_SEEKBAR_TYPE_SIZE) { // Pen Size
						// Example: mMinPensize 0.5 gives round(5.0) = 5, so progress 20 shows
						// "25", the size in tenths.
						mPenSeekbarTextView.setText(String.format("%d",Math.round(mMinPensize * 10) + progress));
					} else if (mSeekbarType == SPEN_SEEKBAR_TYPE_ALPHA) { // Pen alpha
						// Progress 0 shows "1%", the maximum 99 shows "100%".
						mPenSeekbarTextView.setText(String.format("%d",(progress + 1)) + "%");
					}
				} else if (mSeekbarType == SPEN_SEEKBAR_TYPE_CURSIVE) {
					mPenSeekbarTextView.setText(mStringUtil.setString("pen_string_cursive") + " "+ progress);
				}else if (mSeekbarType == SPEN_SEEKBAR_TYPE_SUSTENANCE) {
					mPenSeekbarTextView.setText(mStringUtil.setString("pen_string_sustenance") + " "+ progress);
				}else if (mSeekbarType == SPEN_SEEKBAR_TYPE_DUMMY) {
					mPenSeekbarTextView.setText(mStringUtil.setString("pen_string_dummy") + " "+ progress);
				}else if (mSeekbarType == SPEN_SEEKBAR_TYPE_MODULATION) {
					mPenSeekbarTextView.setText(mStringUtil.setString("pen_string_modulation") + " "+ progress);
				} else if (mSeekbarType == SPEN_SEEKBAR_TYPE_ERASER) {
					// Eraser 0..99 shows 1..100, remover 0..9 shows 1..10.
					mPenSeekbarTextView.setText(String.format("%d", progress + 1));
				} else if (mSeekbarType == SPEN_SEEKBAR_TYPE_REMOVER) {
					mPenSeekbarTextView.setText(String.format("%d", progress + 1));
				}
				// The text is measured with a new default Paint, not the label's own paint, and
				// the width goes through getIntValueAppliedDensity before the comparison.
				Paint paint = new Paint();
				int delta = 0;
				if (mUtilImage.getIntValueAppliedDensity(paint.measureText(mPenSeekbarTextView.getText().toString())) > PROGRESS_BAR_TEXT_CHECK_WIDTH) {
					delta = PROGRESS_BAR_TEXT_DELTA_POSITION_X;
				}
				// The size, alpha, remover and eraser rows get a fixed word plus a comma; the
				// beautify rows get the label text followed by a NUL character.
				if (mSeekbarType == SPEN_SEEKBAR_TYPE_SIZE) {
					mSeekBar.setContentDescription(mStringUtil.setString("pen_string_thickness")+ ",");
				}else if (mSeekbarType == SPEN_SEEKBAR_TYPE_ALPHA) {
					mSeekBar.setContentDescription(mStringUtil.setString("pen_string_transparency")+ ",");
				} else if (mSeekbarType == SPEN_SEEKBAR_TYPE_REMOVER) {
					mSeekBar.setContentDescription(mStringUtil.setString("pen_string_thickness")+ ",");
				} else if (mSeekbarType == SPEN_SEEKBAR_TYPE_ERASER) {
					mSeekBar.setContentDescription(mStringUtil.setString("pen_string_thickness")+ ",");
				} else {
					mSeekBar.setContentDescription(mPenSeekbarTextView.getText().toString() + "\0");
				}
				// The label sits over the thumb centre plus the type offset, minus the delta for
				// wide text; the Y position is fixed.
				mPenSeekbarTextView.setX((getThumbCentralX() + mSeekbar_Offset) - delta);
				mPenSeekbarTextView.setY(PROGRESS_TEXT_MARGIN_TOP);
				if (mSPenSeekBarChangeListner != null) {

					mSPenSeekBarChangeListner.onProgressChanged(seekBar, progress, fromUser, mSeekbarType);

					// settled is false while the user drags or an auto-repeat runs, and true
					// otherwise, for example after setProgress from code.
					if (fromUser || mAutoDecrement || mAutoIncrement) {
						mSPenSeekBarChangeListner.onUpdate(false, mSeekBar.getProgress());
					} else {
						mSPenSeekBarChangeListner.onUpdate(true, mSeekBar.getProgress());
					}
				}

					// Computed for every row type. Example: progress 50 gives round(128.79) = 129,
					// and 99 gives 255.
					mPenAlpha = Math.round(progress * 255f / PEN_ALPHA_MAX);

				// At the maximum the plus button is disabled and dimmed, unless auto-increment is
				// running, in which case only its image alpha is lowered and the button stays
				// enabled.
				if (mSeekBar.getProgress() == mSeekBar.getMax()) {
					mPlusButtonImage.setSelected(false);
					mPlusButton.setSelected(false);
					if (!mAutoIncrement) {
						mPlusButton.setEnabled(false);
						setButtonColorState(mPlusButtonImage, BUTTON_COLOR_DIM);
					} else {
						mPlusButtonImage.setAlpha(0.45f);
					}
				} else if (isSeekbarEnable) {
					mPlusButtonImage.setAlpha(1.0f);
					mPlusButton.setEnabled(true);
					setButtonColorState(mPlusButtonImage, BUTTON_COLOR_NORMAL);
				}

				// Same rule for the minus button at zero, with auto-decrement in place of
				// auto-increment.
				if (mSeekBar.getProgress() == 0) {
					mMinusButtonImage.setSelected(false);
					mMinusButton.setSelected(false);
					if (!mAutoDecrement) {
						mMinusButton.setEnabled(false);
						setButtonColorState(mMinusButtonImage, BUTTON_COLOR_DIM);
					} else {
						mMinusButtonImage.setAlpha(0.45f);
					}
				} else if (isSeekbarEnable) {
					mMinusButtonImage.setAlpha(1.0f);
					mMinusButton.setEnabled(true);
					setButtonColorState(mMinusButtonImage, BUTTON_COLOR_NORMAL);
				}
			}
		};

		/**
		 * The order matters: resource sizes first, then inflation, then listeners, then the
		 * per-type range that needs mSeekBar.
		 */
		@TargetApi(17)
		protected void initView() {

			// These values must be read before seekbarLayout and penSeekbar use them for sizes and
			// padding.
			SEEKBAR_LAYOUT_HEIGHT = mSpenUtilLayout.getDimensionPixelSize("seekbar_layout_height");
			RIPPLE_EFFECT_OPACITY = mSpenUtilLayout.getInteger("common_ripple_effect_opacity");

			PROGRESS_TEXT_WIDTH_NORMAL = mSpenUtilLayout.getDimensionPixelSize("seekbar_progress_text_width_normal");
			PROGRESS_TEXT_WIDTH_BEAUTIFY = mSpenUtilLayout.getDimensionPixelSize("seekbar_progress_text_width_beautify");
			PROGRESS_TEXT_HEIGHT = mSpenUtilLayout.getDimensionPixelSize("seekbar_progress_text_height");
			PROGRESS_TEXT_MARGIN_TOP = mSpenUtilLayout.getDimensionPixelSize("seekbar_progress_text_margin_top");
			PROGRESS_TEXT_SIZE = mSpenUtilLayout.getDimensionPixelSize("seekbar_progress_text_size");

			BUTTON_SIZE = mSpenUtilLayout.getInteger("seekbar_button_size");

			SEEKBAR_HEIGHT = mSpenUtilLayout.getDimensionPixelSize("seekbar_height");
			SEEKBAR_PADDING_SIDE = mSpenUtilLayout.getDimensionPixelSize("seekbar_padding_side");
			SEEKBAR_PADDING_TOP = mSpenUtilLayout.getDimensionPixelSize("seekbar_padding_top");
			SEEKBAR_PADDING_BOTTOM = mSpenUtilLayout.getDimensionPixelSize("seekbar_padding_bottom");
			SEEKBAR_THUMB_INSET = mSpenUtilLayout.getDimensionPixelSize("seekbar_thumb_inset");
			SEEKBAR_THUMB_OFFSET = mSpenUtilLayout.getDimensionPixelSize("seekbar_thumb_offset");
			SEEKBAR_PROGRESS_WIDTH = mSpenUtilLayout.getInteger("seekbar_progress_width");
			SEEKBAR_PROGRESS_HEIGHT_SIZE = mSpenUtilLayout.getInteger("seekbar_progress_height_size");
			SEEKBAR_PROGRESS_HEIGHT_ALPHA = mSpenUtilLayout.getInteger("seekbar_progress_height_alpha");
			// Default track height; penSeekbar sets it again by row type.
			mSeekbarHeight = SEEKBAR_PROGRESS_HEIGHT_SIZE;
			mSeekbar_Offset = mSpenUtilLayout.getInteger("common_seekbar_text_offset");

			PROGRESS_BAR_TEXT_CHECK_WIDTH = mSpenUtilLayout.getDimensionPixelSize("seekbar_progress_text_check_width");
			PROGRESS_BAR_TEXT_DELTA_POSITION_X = mSpenUtilLayout.getDimensionPixelSize("seekbar_progress_text_delta_position_x");
			// Assigns mSeekBar, the buttons, the label and the divider, which setSeekbarListener
			// and the branches below dereference.
			seekbarLayout();

			setSeekbarListener();
			// The size row has no branch here because setPenInfo derives its max from the pen size
			// limits. Beautify rows also replace the label offset, remover and eraser hide the
			// divider, and the eraser row starts in the enabled blue.
			if (mSeekbarType == SPEN_SEEKBAR_TYPE_ALPHA) {
				mSeekBar.setMax(PEN_ALPHA_MAX);
			} else if (mSeekbarType == SPEN_SEEKBAR_TYPE_CURSIVE) {
				mSeekBar.setMax(BEAUTIFY_ADVANCE_CURSIVE_MAX_VALUE);
				mSeekbar_Offset = mSpenUtilLayout.getInteger("common_seekbar_text_cursive_offset");
			}else if (mSeekbarType == SPEN_SEEKBAR_TYPE_SUSTENANCE) {
				mSeekBar.setMax(BEAUTIFY_ADVANCE_SUSTENANCE_MAX_VALUE);
				mSeekbar_Offset = mSpenUtilLayout.getInteger("common_seekbar_text_sustance_offset");
			}else if (mSeekbarType == SPEN_SEEKBAR_TYPE_DUMMY) {
				mSeekBar.setMax(BEAUTIFY_ADVANCE_DUMMY_MAX_VALUE);
				mSeekbar_Offset = mSpenUtilLayout.getInteger("common_seekbar_text_dummy_offset");
			}else if (mSeekbarType == SPEN_SEEKBAR_TYPE_MODULATION) {
				mSeekBar.setMax(BEAUTIFY_ADVANCE_MODULATION_MAX_VALUE);
				mSeekbar_Offset = mSpenUtilLayout.getInteger("common_seekbar_text_modulation_offset");
			} else if (mSeekbarType == SPEN_SEEKBAR_TYPE_REMOVER) {
				mSeekBar.setMax(REMOVER_PROGRESS_MAX);
				mDividerLineLayout1.setVisibility(GONE);
			} else if (mSeekbarType == SPEN_SEEKBAR_TYPE_ERASER) {
				mSeekBar.setMax(ERASER_PROGRESS_MAX);
				setColor(SEEKBAR_COLOR);
				mDividerLineLayout1.setVisibility(GONE);
			}
			// Mirrors the row when the device configuration is right-to-left.
			Configuration config = getResources().getConfiguration();
			if (Build.VERSION.SDK_INT >= 17 && config.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
				setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
			}
		}
		/**
		 * Must be called after construction. It applies the pen limits, canvas width and current
		 * pen to the size or alpha row; other row types only store the name and limits.
		 */
		public void setPenInfo(SpenSettingPenInfo info, float maxPenSize, float minPenSize, int canvasSize) {
			mMaxPensize = maxPenSize;
			mMinPensize = minPenSize;
			mCanvasSize = canvasSize;
			mPenName = info.name;

			float imageSize = info.size;
			int penColor = info.color;
			if (mSeekbarType == SPEN_SEEKBAR_TYPE_SIZE) {
				// Steps of 0.1. Example: min 0.5 and max 7.2 give round(67.0) = 67.
				mSeekBar.setMax(Math.round((mMaxPensize - mMinPensize) * 10));

				// Example: size 20 on a 1440 canvas gives 20 * 360 / 1440 = 5, then (5 - 0.5) * 10
				// = 45. SeekBar clamps values outside 0..max.
				int progress = Math.round(((imageSize * SCREEN_UNIT / mCanvasSize) - mMinPensize) * 10);

				mSeekBar.setProgress(progress);

				// The & binds before the |, so the RGB of the pen is kept and the alpha forced to
				// opaque.
				setColor(0xff000000 | penColor & 0xffffff);

			} else if (mSeekbarType == SPEN_SEEKBAR_TYPE_ALPHA) {
				// Takes the top byte of the ARGB color. Example: alpha 128 gives round(49.69) =
				// 50.
				mPenAlpha = (penColor >> 24) & 0xff;
				mSeekBar.setProgress(Math.round(mPenAlpha / 255f * 99f));

				setColor(penColor);
				// The int overload of this class is chosen, so only the track background fades,
				// not the whole view.
				setAlpha(mPenAlpha);

				if (MAGIC_PEN_NAME.equals(mPenName)) {
					mDividerLineLayout1.setVisibility(GONE);
				} else {
					mDividerLineLayout1.setVisibility(VISIBLE);
				}
			}
			// Refreshes the label directly because setProgress with an unchanged value fires no
			// change callback.
			if (mSeekbarType == SPEN_SEEKBAR_TYPE_SIZE) {
				mPenSeekbarTextView.setText(String.format("%d",mSeekBar.getProgress()
						+ (Math.round(mMinPensize * 10))));
			} else if (mSeekbarType == SPEN_SEEKBAR_TYPE_ALPHA) {
				mPenSeekbarTextView.setText(String.format("%d",(mSeekBar.getProgress() + 1)) + "%");
			}
		}
		  /**
		   * Takes 0..255 and affects only the track background, unlike View.setAlpha(float), which
		   * fades the whole view.
		   */
		  protected void setAlpha(int alpha) {
			  bgDrawable.setAlpha(alpha);

		}

		/**
		 * SeekBar clamps the value and calls the change listener only if the value changes.
		 */
		public void setProgress(int progress) {
			mSeekBar.setProgress(progress);

		}
		 /**
		  * mutate keeps the color filter from spreading to other drawables that share the same
		  * state. Thumb and fill always get the same color.
		  */
		 protected void setColor(int color) {
			thumbColorDrawable.mutate();
			thumbColorDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
			mSeekBarColor.setColor(color);

		}

		 protected void setText(String text) {
				mPenSeekbarTextView.setText(text);
		}

		 /**
		  * Stores the state last, after updating views, so onProgressChanged reads the new value
		  * from then on.
		  */
		 protected void setEnableSeekbar(boolean enabled) {

			if (enabled) {
				// Replaces any pen color set by setPenInfo with the fixed blue.
				setColor(SEEKBAR_COLOR);
				mSeekBar.setEnabled(true);
				mPenSeekbarTextView.setVisibility(View.VISIBLE);
				Paint paint = new Paint();
				int delta = 0;

				// Same label placement as in onProgressChanged, since the label was hidden while
				// the row was disabled.
				if (mUtilImage.getIntValueAppliedDensity(paint.measureText(mPenSeekbarTextView.getText().toString())) > PROGRESS_BAR_TEXT_CHECK_WIDTH)
				{
					delta = PROGRESS_BAR_TEXT_DELTA_POSITION_X;
				}

				mPenSeekbarTextView.setX((getThumbCentralX() + mSeekbar_Offset) - delta);
				mPenSeekbarTextView.setY(PROGRESS_TEXT_MARGIN_TOP);

				// At an end the matching button is disabled and any running repeat is stopped by
				// clearing its flag.
				if (mSeekBar.getProgress() == mSeekBar.getMax()) {
					mPlusButton.setSelected(false);
					mPlusButtonImage.setSelected(false);
					mPlusButton.setEnabled(false);
					setButtonColorState(mPlusButtonImage, BUTTON_COLOR_DIM);

					if (mAutoIncrement) {
						mAutoIncrement = false;
					}
				} else {
					mPlusButton.setEnabled(true);
					setButtonColorState(mPlusButtonImage, BUTTON_COLOR_NORMAL);
				}

				if (mSeekBar.getProgress() == 0) {
					mMinusButtonImage.setSelected(false);
					mMinusButton.setSelected(false);
					mMinusButton.setEnabled(false);
					setButtonColorState(mMinusButtonImage, BUTTON_COLOR_DIM);

					if (mAutoDecrement) {
						mAutoDecrement = false;
					}
				} else {
					mMinusButton.setEnabled(true);
					setButtonColorState(mMinusButtonImage, BUTTON_COLOR_NORMAL);
				}
			} else {
				// A disabled row greys the track, disables both buttons and hides the label.
				setColor(SEEKBAR_COLOR_DIM);
				mSeekBar.setEnabled(false);

				mPlusButton.setEnabled(false);
				setButtonColorState(mPlusButtonImage, BUTTON_COLOR_DIM);

				mMinusButton.setEnabled(false);
				setButtonColorState(mMinusButtonImage, BUTTON_COLOR_DIM);
				mPenSeekbarTextView.setVisibility(View.GONE);
			}
			isSeekbarEnable = enabled;
		}
		/**
		 * Called once from initView after seekbarLayout; the null checks skip any view that was
		 * not found.
		 */
		private void setSeekbarListener() {
			if (mSeekBar != null) {
				mSeekBar.setOnSeekBarChangeListener(mSeekBarChangeListener);
				mSeekBar.setOnKeyListener(mSeekbarKeyListner);
			}

			if (mPlusButton != null) {
				mPlusButton.setOnClickListener(mPlusButtonClickListener);
				mPlusButton.setOnLongClickListener(mPlusButtonLongClickListener);
				mPlusButton.setOnTouchListener(mPlusButtonOnTouchListener);
				mPlusButton.setOnKeyListener(mPlusButtonOnKeyListener);
			}
			if (mMinusButton != null) {
				mMinusButton.setOnClickListener(mMinusButtonClickListener);
				mMinusButton.setOnLongClickListener(mMinusButtonLongClickListener);
				mMinusButton.setOnTouchListener(mMinusButtonOnTouchListener);
				mMinusButton.setOnKeyListener(mMinusButtonOnKeyListener);

			}

		}
		/**
		 * One step per click; SeekBar clamps at 0 and max.
		 */
		private final View.OnClickListener mPlusButtonClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mSeekBar.incrementProgressBy(1);
			}
		};
		private final View.OnClickListener mMinusButtonClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mSeekBar.incrementProgressBy(-1);
			}
		};
		/**
		 * Sets the flag, then posts a runnable that steps and reposts itself every REP_DELAY ms.
		 * It checks the flag before each step, so clearing the flag ends the loop without removing
		 * the callback. Returning false does not mark the long press as consumed.
		 */
		private final View.OnLongClickListener mPlusButtonLongClickListener = new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				mAutoIncrement = true;
				// keeps stepping up until the button is released
				mSeekBar.post(new Runnable() {
					public void run() {
						if (mAutoIncrement) {
							mSeekBar.incrementProgressBy(1);
							mSeekBar.postDelayed(this, REP_DELAY);
						}
					}
				});
				return false;
			}
		};

 		private final View.OnLongClickListener mMinusButtonLongClickListener = new OnLongClickListener() {

			@Override
			public boolean onLongClick(View view) {
				mAutoDecrement = true;
				// keeps stepping down until the button is released
				mSeekBar.post(new Runnable() {
					public void run() {
						if (mAutoDecrement) {
							mSeekBar.incrementProgressBy(-1);
							mSeekBar.postDelayed(this, REP_DELAY);
						}
					}
				});
				return false;
			}
		};

		/**
		 * Marks the button and its image selected while pressed. Returns false so the Button's own
		 * click and long-click detection still receives every event.
		 */
		private final View.OnTouchListener mPlusButtonOnTouchListener = new OnTouchListener() {

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					v.setSelected(true);
					mPlusButtonImage.setSelected(true);
					break;

				// Clearing the flag on ACTION_UP or ACTION_CANCEL is what ends the long-press loop.
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					if (mAutoIncrement) {
						mAutoIncrement = false;
					}
					v.setSelected(false);
					mPlusButtonImage.setSelected(false);
					break;
				}
				return false;
			}
		};

		private final View.OnTouchListener mMinusButtonOnTouchListener = new OnTouchListener() {

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					v.setSelected(true);
					mMinusButtonImage.setSelected(true);
					break;

				// The same as the plus button: releasing or cancelling ends the auto-decrement loop.
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					if (mAutoDecrement) {
						mAutoDecrement = false;
					}
					v.setSelected(false);
					mMinusButtonImage.setSelected(false);
					break;
				}
				return false;
			}
		};

		/**
		 * Only ACTION_DOWN of Enter steps; other Enter actions are consumed without effect. On API
		 * 23+ with a right-to-left seek bar the direction flips, so plus decreases. At the bound
		 * the key is consumed with no step and no onKeyListner call. Other keys return false.
		 */
		private final View.OnKeyListener mPlusButtonOnKeyListener = new OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean bIsLayoutRTL = false;

				if (mSdkVersion >= 23) {
					if (mSeekBar.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
						bIsLayoutRTL = true;
					}
				}

				switch ((keyCode)) {
				case KeyEvent.KEYCODE_ENTER:
					if (event.getAction() != KeyEvent.ACTION_DOWN) {
						return true;
					}
					if (!bIsLayoutRTL) {
						if (mSeekBar.getProgress() == mSeekBar.getMax()) {
							return true;
						}
						mSeekBar.incrementProgressBy(1);
					} else {
						if (mSeekBar.getProgress() == 0) {
							return true;
						}
						mSeekBar.incrementProgressBy(-1);
					}
					if (null != mSPenSeekBarChangeListner) {
						mSPenSeekBarChangeListner.onKeyListner();
					}

					return true;
				default:
					break;
				}
				return false;
			}
		};

		/**
		 * Mirror of the plus key listener: minus decreases in left-to-right layouts and increases
		 * in right-to-left ones.
		 */
		private final View.OnKeyListener mMinusButtonOnKeyListener = new OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				boolean bIsLayoutRTL = false;

				if (mSdkVersion >= 23) {
					if (mSeekBar.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
						bIsLayoutRTL = true;
					}
				}
				switch ((keyCode)) {
				case KeyEvent.KEYCODE_ENTER:
					if (event.getAction() != KeyEvent.ACTION_DOWN) {
						return true;
					}
					if (!bIsLayoutRTL) {
						if (mSeekBar.getProgress() == 0) {
							return true;
						}
						mSeekBar.incrementProgressBy(-1);
					} else {
						if (mSeekBar.getProgress() == mSeekBar.getMax()) {
							return true;
						}
						mSeekBar.incrementProgressBy(1);
					}
					if (null != mSPenSeekBarChangeListner) {
						mSPenSeekBarChangeListner.onKeyListner();
					}
					return true;
				default:
					break;
				}
				return false;
			}
		};

		/**
		 * DPAD left decreases and right increases, swapped in right-to-left layouts on API 23+. At
		 * a bound the break leaves bRet false, so the SeekBar's default handling gets the key.
		 * Otherwise the key is consumed, even when not focused or on key up. Other keys return
		 * false.
		 */
		private final View.OnKeyListener mSeekbarKeyListner = new OnKeyListener() {    
			@TargetApi(17)
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean bRet = false;
			   	 boolean bIsLayoutRTL = false;
				if(android.os.Build.VERSION.SDK_INT>=23)
			   {
				if(mSeekBar.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL)
				{
					bIsLayoutRTL = true;
				}
			 }
				switch(keyCode)
				{
				case KeyEvent.KEYCODE_DPAD_LEFT:
					if(mSeekBar.isFocused())
					{
						if(event.getAction() == KeyEvent.ACTION_DOWN)
						{
							
							if(!bIsLayoutRTL)
							{
								if(mSeekBar.getProgress() == 0)
								{
									break;
								}
								else
								{
									mSeekBar.incrementProgressBy(-1);
								}
							}
							else
							{
								if(mSeekBar.getProgress() == mSeekBar.getMax())
								{
									break;
								}
								else
								{
									mSeekBar.incrementProgressBy(1);
								}
							}
						}
					}
					bRet = true;
					break;
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					if(mSeekBar.isFocused())
					{
						if(event.getAction() == KeyEvent.ACTION_DOWN)
						{
							if(!bIsLayoutRTL)
							{
								if(mSeekBar.getProgress() == mSeekBar.getMax())
								{
									break;
								}
								else
								{
									mSeekBar.incrementProgressBy(1);	
								}
							}
							else
							{
								if(mSeekBar.getProgress() == 0)
								{
									break;
								}
								else
								{
									mSeekBar.incrementProgressBy(-1);
								}
							}
						}
					}
					bRet = true;
					break;
				}
				return bRet;
			}
		};
		/**
		 * Drawable names passed to mUtilImage.setDrawableImg. This one is not final because the
		 * second constructor replaces it; the two static names are the button images used below
		 * API 21.
		 */
		private String progressBgPath = mDefaultPath+"pen_seekbar_bg_shape";
		private final String thumbBgLinePath = mDefaultPath+"snote_popup_progress_handler_line";
		private final String thumbBgPath = mDefaultPath+"snote_popup_progress_handler";
		private final String plusCtrlPath = mDefaultPath+"snote_popup_progress_btn_plus_mtrl";
		private final String minusCtrlPath = mDefaultPath+"snote_popup_progress_btn_minus_mtrl";
		private final static String plusBgPath = mDefaultPath+"snote_popup_progress_btn_plus_normal";
		private final static String minusBgPath = mDefaultPath+"snote_popup_progress_btn_minus_normal";

		/**
		 * Inflates the row and configures its parts. Child indices are 0 label, 1 minus group, 2
		 * plus group, 3 seek bar, 4 divider and 5 bottom view. Every getChildAt here and in
		 * penSeekbar runs before the bringToFront calls at the end, which reorder the children.
		 */
		@TargetApi(17)
		private void seekbarLayout(){
		
			seekbarLayout = (RelativeLayout) mSpenUtilLayout.getLayout("setting_seekbar_layout_v40");
			RelativeLayout.LayoutParams seekbarLayoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, SEEKBAR_LAYOUT_HEIGHT);

			seekbarLayout.setLayoutParams(seekbarLayoutParams);

			RelativeLayout plusButtonGroup = (RelativeLayout) seekbarLayout.getChildAt(2);
			mPlusButtonImage = (ImageView) plusButtonGroup.getChildAt(0);
			mPlusButton = (Button) plusButtonGroup.getChildAt(1);

			// A single transparent oval is set as the background of both button groups on API 21+.
			final ShapeDrawable btnBackground = new ShapeDrawable(new OvalShape());
			btnBackground.getPaint().setColor(Color.TRANSPARENT);
			// API 21+ uses a tinted icon with a ripple of RIPPLE_EFFECT_OPACITY black. Older
			// versions raise the image above the button and use a selector background.
			if(mSdkVersion >= 21)
			{
				mPlusButtonImage.setImageDrawable(mUtilImage.setDrawableImg(plusCtrlPath,BUTTON_SIZE,BUTTON_SIZE));
				mPlusButton.setBackground(new RippleDrawable(mUtilImage.getColorStateList(Color.argb(RIPPLE_EFFECT_OPACITY,0,0,0)),
						null, null));
				plusButtonGroup.setBackground(btnBackground);
				setButtonColorState(mPlusButtonImage, BUTTON_COLOR_NORMAL);
			}else{
				mPlusButtonImage.setImageDrawable(mUtilImage.setDrawableImg(plusBgPath,BUTTON_SIZE,BUTTON_SIZE));
				mPlusButtonImage.bringToFront();
				mPlusButton.setBackgroundColor(Color.TRANSPARENT);
				mUtilImage.setViewBackground(mPlusButton, mUtilImage.setDrawableImg("snote_popup_progress_btn_selector"));
			}

			RelativeLayout minusButtonGroup = (RelativeLayout) seekbarLayout.getChildAt(1);
			mMinusButtonImage = (ImageView) minusButtonGroup.getChildAt(0);
			mMinusButton = (Button) minusButtonGroup.getChildAt(1);

			// Accessibility labels for the buttons by row type; beautify rows get plain plus and
			// minus.
			if (mSeekbarType == SPEN_SEEKBAR_TYPE_SIZE) {
				mPlusButton.setContentDescription(mStringUtil.setString("pen_string_thick"));
				mMinusButton.setContentDescription(mStringUtil.setString("pen_string_thin"));
			} else if (mSeekbarType == SPEN_SEEKBAR_TYPE_ALPHA) {
				mPlusButton.setContentDescription(mStringUtil.setString("pen_string_opaque"));
				mMinusButton.setContentDescription(mStringUtil.setString("pen_string_transparent"));
			} else if (mSeekbarType == SPEN_SEEKBAR_TYPE_REMOVER || mSeekbarType == SPEN_SEEKBAR_TYPE_ERASER) {
				mPlusButton.setContentDescription(mStringUtil.setString("pen_string_large"));
				mMinusButton.setContentDescription(mStringUtil.setString("pen_string_small"));
			} else {
				mPlusButton.setContentDescription(mStringUtil.setString("pen_string_plus"));
				mMinusButton.setContentDescription(mStringUtil.setString("pen_string_minus"));
			}
			if(mSdkVersion >= 21){
				mMinusButtonImage.setImageDrawable(mUtilImage.setDrawableImg(minusCtrlPath,BUTTON_SIZE,BUTTON_SIZE));
				mMinusButton.setBackground(new RippleDrawable(mUtilImage.getColorStateList(Color.argb(RIPPLE_EFFECT_OPACITY,0,0,0)),
						null, null));
				minusButtonGroup.setBackground(btnBackground);
				setButtonColorState(mMinusButtonImage, BUTTON_COLOR_NORMAL);
			}else{
				mMinusButtonImage.setImageDrawable(mUtilImage.setDrawableImg(minusBgPath,BUTTON_SIZE,BUTTON_SIZE));

				mMinusButtonImage.bringToFront();
				mMinusButton.setBackgroundColor(Color.TRANSPARENT);
				mUtilImage.setViewBackground(mMinusButton, mUtilImage.setDrawableImg("snote_popup_progress_btn_selector"));
			}

			// Created here, placed in the progress drawable by penSeekbar, and recolored later by
			// setColor.
			mSeekBarColor = new GradientDrawable();
			mSeekBar = penSeekbar(mSeekBarColor);

			mPenSeekbarTextView = (TextView) seekbarLayout.getChildAt(0);
			mPenSeekbarTextView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			mPenSeekbarTextView.setTextColor(Color.rgb(86, 87, 91));
			mPenSeekbarTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, PROGRESS_TEXT_SIZE);

			RelativeLayout.LayoutParams lp;
			// Beautify rows get the wider label with wrap-content height; the others get a fixed
			// size, and the size row also shows the bottom view at index 5.
			if (mSeekbarType > 0) {
				mPenSeekbarTextView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
				lp = new RelativeLayout.LayoutParams(PROGRESS_TEXT_WIDTH_BEAUTIFY,
						LinearLayout.LayoutParams.WRAP_CONTENT);
			} else {
				mPenSeekbarTextView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
				lp = new RelativeLayout.LayoutParams(PROGRESS_TEXT_WIDTH_NORMAL, PROGRESS_TEXT_HEIGHT);
				if (mSeekbarType == SPEN_SEEKBAR_TYPE_SIZE) {
					RelativeLayout bottomViewLayout1 = (RelativeLayout) seekbarLayout.getChildAt(5);
					 bottomViewLayout1.setVisibility(VISIBLE);
				}
			}

			mDividerLineLayout1 = (RelativeLayout) seekbarLayout.getChildAt(4);
			lp.addRule(RelativeLayout.ALIGN_BASELINE);

			mPenSeekbarTextView.setIncludeFontPadding(false);
			mPenSeekbarTextView.setLayoutParams(lp);

			// Moves the button groups to the end of the child list so they draw on top of the seek
			// bar.
			plusButtonGroup.bringToFront();
			minusButtonGroup.bringToFront();

			this.addView(seekbarLayout);
		}

	
		 /**
		  * Configures the SeekBar at index 3: thumb, track drawables, height, split track and
		  * touch handling.
		  */
		 private SeekBar penSeekbar(GradientDrawable progressColor) {
			SeekBar seekBar = (SeekBar) seekbarLayout.getChildAt(3);

			seekBar.setMinimumHeight(SEEKBAR_HEIGHT);
			seekBar.setPadding(SEEKBAR_PADDING_SIDE, SEEKBAR_PADDING_TOP, SEEKBAR_PADDING_SIDE, SEEKBAR_PADDING_BOTTOM);

			Drawable thumbBarColorDrawable = mUtilImage.setDrawableImg(thumbBgPath);
			thumbColorDrawable = new InsetDrawable(thumbBarColorDrawable, SEEKBAR_THUMB_INSET, SEEKBAR_THUMB_INSET,
					SEEKBAR_THUMB_INSET, SEEKBAR_THUMB_INSET);
			Drawable thumbBarDrawable = mUtilImage.setDrawableImg(thumbBgLinePath);
			InsetDrawable thumbBarLineDrawable = new InsetDrawable(thumbBarDrawable, SEEKBAR_THUMB_INSET, SEEKBAR_THUMB_INSET,
					SEEKBAR_THUMB_INSET, SEEKBAR_THUMB_INSET); 
			LayerDrawable thumb;
			// Below API 22 the thumb stacks an oval base of SEEKBAR_HEIGHT under the coloured
			// handle and line. On API 23+ the handle is rebuilt without its own inset, the inset
			// is set on layer 0, and thumbColorDrawable is replaced so setColor tints the layer in
			// use. API 22 uses the two inset layers.
			if(mSdkVersion < 22)
			{
				ShapeDrawable drawable = new ShapeDrawable(new OvalShape());
				drawable.setIntrinsicWidth(SEEKBAR_HEIGHT);
				drawable.setIntrinsicHeight(SEEKBAR_HEIGHT);
				InsetDrawable tpmDrawable = new InsetDrawable(drawable, SEEKBAR_THUMB_INSET, SEEKBAR_THUMB_INSET, SEEKBAR_THUMB_INSET, SEEKBAR_THUMB_INSET);
				thumb = new LayerDrawable(new Drawable[] { tpmDrawable, thumbColorDrawable,thumbBarLineDrawable });
			}else if(mSdkVersion >= 23)
			{
				thumbColorDrawable = new InsetDrawable(mUtilImage.setDrawableImg(thumbBgPath), 0, 0, 0, 0);
				thumb = new LayerDrawable(new Drawable[] { thumbColorDrawable,thumbBarLineDrawable });
				thumb.setLayerInset(0, SEEKBAR_THUMB_INSET, SEEKBAR_THUMB_INSET, SEEKBAR_THUMB_INSET, SEEKBAR_THUMB_INSET);
			}
			else
			{
				thumb = new LayerDrawable(new Drawable[] { thumbColorDrawable,thumbBarLineDrawable });
			}
			seekBar.setThumb(thumb);
			seekBar.setThumbOffset(SEEKBAR_THUMB_OFFSET);

			// The fill starts transparent with a 1 px grey stroke until setColor fills it. The
			// ClipDrawable uses Gravity.LEFT (3) and HORIZONTAL (1), so it is revealed from the
			// left as its level grows.
			progressColor.setColor(Color.TRANSPARENT);
			progressColor.setStroke(1, Color.parseColor("#b4bcc0"));
			ClipDrawable progressColorDrawable = new ClipDrawable(progressColor, 0x00000003, 0x00000001);

			// The alpha row uses a background sized to the alpha track height; other rows use the
			// image at its own size.
			if (mSeekbarType == SPEN_SEEKBAR_TYPE_ALPHA) {
				bgDrawable = mUtilImage.setDrawableImg(progressBgPath,SEEKBAR_PROGRESS_WIDTH, SEEKBAR_PROGRESS_HEIGHT_ALPHA);
				mSeekbarHeight = SEEKBAR_PROGRESS_HEIGHT_ALPHA;
			} else {
				mSeekbarHeight = SEEKBAR_PROGRESS_HEIGHT_SIZE;
				bgDrawable = mUtilImage.setDrawableImg(progressBgPath);
			}
			Drawable bgInsetDrawable = new InsetDrawable(bgDrawable, 0, 0, 0, 0);
			// Reflection sets ProgressBar's min and max height to the density-scaled
			// mSeekbarHeight. If the field is absent or the write fails, the stack trace is
			// printed and the default heights stay.
			try {

				Field f1 = ProgressBar.class.getDeclaredField("mMinHeight");
				f1.setAccessible(true);
				Field f2 = ProgressBar.class.getDeclaredField("mMaxHeight");
				f2.setAccessible(true);
				try {
					f1.setInt(seekBar, mUtilImage.getIntValueAppliedDensity(mSeekbarHeight));
					f2.setInt(seekBar, mUtilImage.getIntValueAppliedDensity(mSeekbarHeight));
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}

			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}
			// Layer order draws the clipped fill above the background.
			seekBar.setProgressDrawable(new LayerDrawable(new Drawable[] {
					 bgInsetDrawable,progressColorDrawable
			}));

			// On API 21+ setSplitTrack(false) is called by reflection so the track is not cut
			// around the thumb, and a ripple background is added. Failures are only printed.
			if(mSdkVersion >= 21){
				try {
					Method m = AbsSeekBar.class.getMethod("setSplitTrack", Boolean.TYPE);

					try {
						m.invoke(seekBar, false);
					} catch (IllegalAccessException e) {
						 e.printStackTrace();
					} catch (IllegalArgumentException e) {
						 e.printStackTrace();
					} catch (InvocationTargetException e) {
						 e.printStackTrace();
					}

				} catch (NoSuchMethodException e) {
				    e.printStackTrace();
				}
				seekBar.setBackground(new RippleDrawable(mUtilImage.getColorStateList(Color.argb(RIPPLE_EFFECT_OPACITY,0,0,0)),
						null, null));
			}

			// ACTION_DOWN selects the bar and, on alpha rows of any pen but the Marker, reapplies
			// mPenAlpha to the track. Returning true there keeps the down from the SeekBar's own
			// handler; every other event returns false and reaches it.
			seekBar.setOnTouchListener(new View.OnTouchListener() {
				
				@SuppressLint("ClickableViewAccessibility")
				@Override
				public boolean onTouch(View view, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_MOVE:
						break;
					case MotionEvent.ACTION_DOWN:
						seekBar.setSelected(true);
						if(!mPenName.equals(HIGHLIGHT_PEN_NAME))
						{
							if (mSeekbarType == SPEN_SEEKBAR_TYPE_ALPHA) {
								setAlpha(mPenAlpha);
							}
						}
						return true;
					case MotionEvent.ACTION_UP:
						seekBar.setSelected(false);
						break;
					case MotionEvent.ACTION_CANCEL:
						seekBar.setSelected(false);
						break;
					}
					return false;
				}
			});

			return seekBar;
		}

		/**
		 * Example: thumb offset 10 and thumb bounds centred at 120.0 give 125. Below API 16 it
		 * uses thumbColorDrawable instead of getThumb(). It returns 0 without a seek bar, or below
		 * API 16 without that drawable.
		 */
		final int getThumbCentralX() {
			if (mSeekBar != null){
				if(mSdkVersion >= 16)
				{
					return (int) (mSeekBar.getThumbOffset() / 2.0f + mSeekBar.getThumb().getBounds().exactCenterX());
				}
				else
				{
					if(thumbColorDrawable != null)
					{
						return (int) (mSeekBar.getThumbOffset() / 2.0f + thumbColorDrawable.getBounds().exactCenterX());
					}
				}
			}
			return 0;
		}

		/**
		 * Placement is posted so it runs after pending layout gives the thumb its bounds. Here the
		 * delta is always subtracted, whatever the text width. A NullPointerException is printed,
		 * and the super call still runs.
		 */
		@Override
		protected void onVisibilityChanged(View changedView, int visibility) {

			try {
				if ((visibility == View.VISIBLE) && (mPenSeekbarTextView != null) && (mSeekBar != null)) {
					mPenSeekbarTextView.post(new Runnable() {
						@Override
						public void run() {
							mPenSeekbarTextView.setX((getThumbCentralX() + mSeekbar_Offset) - PROGRESS_BAR_TEXT_DELTA_POSITION_X);
							mPenSeekbarTextView.setY(PROGRESS_TEXT_MARGIN_TOP);
						}
					});

				}
			} catch (NullPointerException e1) {
				e1.printStackTrace();
			}
			super.onVisibilityChanged(changedView, visibility);
		}

		/**
		 * Holds one listener; a new call replaces the old one, and null stops the callbacks.
		 */
		protected void setSPenSeekBarChangeListener(SPenSeekBarChangeListner listner) {
			mSPenSeekBarChangeListner = listner;
		}


		/**
		 * API 21+ tints with the given color. Below that, the value is only compared with the dim
		 * color to pick alpha 0.45 or 1.0.
		 */
		final void setButtonColorState(ImageView button, int color) {

			if (mSdkVersion >= 21) {
				button.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
			} else {
				if(color == BUTTON_COLOR_DIM)
				{
					button.setAlpha(0.45f);
				}
				else{
					button.setAlpha(1.0f);
				}
			}
		}

		/**
		 * Unbinds drawables and clears references; the null check on mUtilImage makes a second
		 * call do nothing. After close, other methods dereference the cleared fields and must not
		 * be called.
		 */
		protected void close() {
			if (mUtilImage != null) {
				mUtilImage.unbindDrawables(mPenSeekbarTextView);
				mPenSeekbarTextView = null;
				mUtilImage.unbindDrawables(mMinusButtonImage);
				mMinusButtonImage = null;
				mUtilImage.unbindDrawables(mMinusButton);
				mMinusButton = null;
				mUtilImage.unbindDrawables(mPlusButtonImage);
				mPlusButtonImage = null;
				mUtilImage.unbindDrawables(mPlusButton);
				mPlusButton = null;
				mUtilImage.unbindDrawables(mSeekBar);
				mSeekBar = null;
				mSeekBarColor = null;
				mStringUtil = null;
				mSpenUtilLayout = null;

				mUtilImage = null;
			}

		}

		/**
		 * The size row returns the label text, the alpha row the percent as progress + 1, and
		 * other rows an empty string.
		 */
		public String getCurrentProgress() {
			String mCurrent = "";
			if (mSeekbarType == SPEN_SEEKBAR_TYPE_SIZE) {
				mCurrent = mPenSeekbarTextView.getText().toString();
			} else if (mSeekbarType == SPEN_SEEKBAR_TYPE_ALPHA) {
				mCurrent = String.valueOf(mSeekBar.getProgress()+1);
			}
			return mCurrent;
		}

		/**
		 * Callbacks for row owners, each given the row type. onUpdate says whether the value is
		 * settled, and onKeyListner has an empty default so implementers need not override it.
		 */
		interface SPenSeekBarChangeListner {
			void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser, int seekbarType);

			void onStartTrackingTouch(SeekBar seekBar, int seekbarType);

			void onStopTrackingTouch(SeekBar seekBar, int seekbarType);

			void onUpdate(boolean settled, int progress);

			default void onKeyListner() {
			}
		}

	}
