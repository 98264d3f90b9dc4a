package com.samsung.android.sdk.pen.settingui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/**
 * The sample stroke of the pen panel: a curve across the view in the pen's colour, opacity and
 * size. Every pen is drawn as the same plain round stroke, so the pen type, its plug-in and its
 * advanced setting don't change the drawing.
 */
class SpenPenPreview extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private float mStrokeSize = 1;
    private int mStrokeColor = Color.BLACK;
    private int mStrokeAlpha = 0xFF;

    public SpenPenPreview(Context context) {
        super(context);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setPenPlugin(SpenPenPluginManager penPluginManager) {
    }

    public void setPenType(String penName) {
    }

    public void setStrokeAdvancedSetting(String advancedSetting) {
    }

    public void setStrokeSize(float size) {
        mStrokeSize = size;
    }

    /**
     * The colour's own opacity counts until setStrokeAlpha gives another.
     */
    public void setStrokeColor(int color) {
        mStrokeColor = color;
        // A new colour resets the alpha to its own, overriding an earlier setStrokeAlpha.
        mStrokeAlpha = Color.alpha(color);
    }

    public void setStrokeAlpha(int alpha) {
        mStrokeAlpha = alpha;
    }

    public void close() {
        mPath.reset();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // Width kept between 1 and half the height: height 60 and size 50 give 30, size 0 gives 1.
        float size = Math.max(1, Math.min(mStrokeSize, height / 2f));
        mPath.reset();
        // Starting and ending size in from the edges leaves room for the round caps, which reach
        // half the width beyond the ends.
        mPath.moveTo(size, height / 2f);
        // Control points a quarter height above and below the centre line give an S-shaped curve.
        mPath.cubicTo(width / 3f, height / 2f - height / 4f, width * 2 / 3f, height / 2f + height / 4f, width - size,
                height / 2f);
        // The stored alpha replaces the colour's own. Alpha 0x80 with colour 0xFF112233 gives
        // 0x80112233; alpha must stay within 0 to 255.
        mPaint.setColor((mStrokeAlpha << 24) | (mStrokeColor & 0xFFFFFF));
        mPaint.setStrokeWidth(size);
        canvas.drawPath(mPath, mPaint);
    }
}
