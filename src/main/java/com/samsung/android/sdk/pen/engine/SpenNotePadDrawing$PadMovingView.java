package com.samsung.android.sdk.pen.engine;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import com.samsung.android.sdk.pen.util.SpenEngineUtil;

/**
 * The UI to draw Pad-resizing view.
 *
 */
public class SpenNotePadDrawing$PadMovingView extends View {
	final SpenNotePadDrawing drawing;

	/**
	 * Constructs a new instance.
	 *
	 * @param drawing
	 *            This is implemented as a view, so {@link SpenNotePadDrawing} is required
	 * @param context
	 *            The application context
	 */
	public SpenNotePadDrawing$PadMovingView(SpenNotePadDrawing drawing, Context context) {
		super(context);
		this.drawing = drawing;
	}

	/**
	 * Draws the moving Note PAD. </p> This method is called by android system.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// pad moving rect color, argb(0x47, 0x79, 0xCA, 0xF2)
		drawing.mPadPaint.setColor(0x4779CAF2);

		// In Arabic mode the border inset moves to the left edge, otherwise it stays on the right.
		// The bottom is inset in both cases. mAutoMovingRect must be set through updateRect before
		// the first draw.
		if (drawing.isArabic) {
			drawing.dstRect.set(drawing.mAutoMovingRect.left + drawing.STROKE_PAD_BORDER_WIDTH,
					drawing.mAutoMovingRect.top, drawing.mAutoMovingRect.right,
					drawing.mAutoMovingRect.bottom - drawing.STROKE_PAD_BORDER_WIDTH);
		}
		else {
			drawing.dstRect.set(drawing.mAutoMovingRect.left,
					drawing.mAutoMovingRect.top,
					drawing.mAutoMovingRect.right - drawing.STROKE_PAD_BORDER_WIDTH,
					drawing.mAutoMovingRect.bottom - drawing.STROKE_PAD_BORDER_WIDTH);
		}
		canvas.drawRect(drawing.dstRect, drawing.mPadPaint);

		// The outline is inset by half the stroke width, so the full stroke stays inside mOrgWidth
		// by mOrgHeight plus mOffsetY.
		drawing.dstRect.set(drawing.STROKE_PAD_BORDER_WIDTH / 2, drawing.STROKE_PAD_BORDER_WIDTH / 2,
				drawing.mOrgWidth - drawing.STROKE_PAD_BORDER_WIDTH / 2, drawing.mOrgHeight + drawing.mOffsetY
						- drawing.STROKE_PAD_BORDER_WIDTH / 2);
		canvas.drawRect(SpenEngineUtil.MakeNewExtendRect(drawing.dstRect),
				drawing.mPadLinePaint);

		/* draw transparent rect */
		drawing.dstRect.set(drawing.STROKE_PAD_BORDER_WIDTH, drawing.STROKE_PAD_BORDER_WIDTH,
				drawing.mOrgWidth - drawing.STROKE_PAD_BORDER_WIDTH, drawing.mOffsetY);
		canvas.drawRect(drawing.dstRect, drawing.mBackgroundPaint);
	}
}
