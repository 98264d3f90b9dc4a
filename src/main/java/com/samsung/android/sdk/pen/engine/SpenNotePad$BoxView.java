/*
 * Draws the dimmed overlay and the outline around the stroke box on the main screen, reading the
 * box position, size, paints and bitmaps straight from the owning SpenNotePad. offset and setDelta
 * store shifts that onDraw applies on top of the pad's box coordinates. updateLayout and
 * initLayout size and place the view inside a RelativeLayout, and initLayout also zeroes both
 * shifts and spans the full screen. onDraw moves mBoxStartX and mBoxStartY by the delta at the
 * start and moves them back at the end, so the pad's fields stay shifted only while drawing.
 */
package com.samsung.android.sdk.pen.engine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.View;
import android.widget.RelativeLayout;

public class SpenNotePad$BoxView extends View {
    /**
     * Amount subtracted from the pad's box start at the start of onDraw and added back at its end.
     */
    private float deltaX = 0.0f;
    private float deltaY = 0.0f;
    private int layoutHeight = 0;
    private int layoutWidth = 0;
    /**
     * Extra shift added to every drawn coordinate, on top of the box start and the screen start.
     */
    private float offsetX = 0.0f;
    private float offsetY = 0.0f;
    final SpenNotePad notePad;

    public SpenNotePad$BoxView(SpenNotePad notePad, Context context) {
        super(context);
        this.notePad = notePad;
    }

    final void offset(float x, float y) {
        this.offsetX = x;
        this.offsetY = y;
    }

    final void setDelta(float x, float y) {
        this.deltaX = x;
        this.deltaY = y;
    }

    final void updateLayout(RectF rect) {
        // Nothing is laid out until the pad has a screen size; until then the current layout
        // params stay in place.
        if (this.notePad.mScreenHeight != 0 && this.notePad.mScreenHeight != 0) {
            this.layoutWidth = (int) rect.width();
            this.layoutHeight = (int) rect.height();
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(this.layoutWidth, this.layoutHeight);
            // Both branches use rect.left as the left margin; the right-to-left case also pins the
            // view to the parent's left edge (rule 9 is ALIGN_PARENT_LEFT and -1 is TRUE).
            if (this.notePad.isArabic) {
                layoutParams.addRule(9, -1);
                layoutParams.leftMargin = (int) rect.left;
            } else {
                layoutParams.leftMargin = (int) rect.left;
            }
            layoutParams.topMargin = (int) rect.top;
            // The params go to the pad's mBoxView rather than to this view, so the method sizes
            // whichever box view the pad holds.
            this.notePad.mBoxView.setLayoutParams(layoutParams);
        }
    }

    final void initLayout() {
        if (this.notePad.mScreenWidth != 0 && this.notePad.mScreenHeight != 0) {
            this.notePad.mBoxView.offset(0.0f, 0.0f);
            this.notePad.mBoxView.setDelta(0.0f, 0.0f);
            this.notePad.mBoxView.updateLayout(new RectF(0.0f, 0.0f, (float) this.notePad.mScreenWidth, (float) this.notePad.mScreenHeight));
        }
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.notePad.dstRect != null && this.notePad.mBitmap != null) {
            // The delta is applied before drawing and reversed at the end of the block, so each
            // frame draws the box shifted by the delta without keeping the shift.
            this.notePad.mBoxStartX = this.notePad.mBoxStartX - this.deltaX;
            this.notePad.mBoxStartY = this.notePad.mBoxStartY - this.deltaY;
            // Four dim bands cover everything outside the box: full width above it, left of it,
            // right of it, and full width below it. The box is mBoxHeight tall and mBoxHeight *
            // mBoxRate wide. For example, start X 100, screen start X 10, height 50, rate 2 and
            // offset 0 give a box from x 110 to x 210.
            canvas.drawRect(0.0f, 0.0f, (float) this.layoutWidth, this.notePad.mBoxStartY + this.notePad.mScreenStartY + this.offsetY, this.notePad.mDimPaint);
            canvas.drawRect(0.0f, this.notePad.mBoxStartY + this.notePad.mScreenStartY + this.offsetY, this.notePad.mBoxStartX + this.notePad.mScreenStartX + this.offsetX, this.notePad.mBoxStartY + this.notePad.mScreenStartY + this.notePad.mBoxHeight + this.offsetY, this.notePad.mDimPaint);
            canvas.drawRect(this.notePad.mBoxStartX + this.notePad.mScreenStartX + (this.notePad.mBoxHeight * this.notePad.mBoxRate) + this.offsetX, this.notePad.mBoxStartY + this.notePad.mScreenStartY + this.offsetY, (float) this.layoutWidth, this.notePad.mBoxStartY + this.notePad.mScreenStartY + this.notePad.mBoxHeight + this.offsetY, this.notePad.mDimPaint);
            canvas.drawRect(0.0f, this.notePad.mBoxStartY + this.notePad.mScreenStartY + this.notePad.mBoxHeight + this.offsetY, (float) this.layoutWidth, (float) this.layoutHeight, this.notePad.mDimPaint);
            // The resize handle is a square of STROKE_BOX_RESIZE * mOnePT. It sits in the box's
            // bottom-left corner for right-to-left layouts and in the bottom-right corner
            // otherwise, and is then nudged by STROKE_BOX_RESIZE_GAP and shifted by the offset.
            if (this.notePad.isArabic) {
                this.notePad.dstRect.set((int) (this.notePad.mBoxStartX + this.notePad.mScreenStartX), (int) ((this.notePad.mBoxStartY + this.notePad.mScreenStartY + this.notePad.mBoxHeight) - (this.notePad.STROKE_BOX_RESIZE * this.notePad.mOnePT)), (int) (this.notePad.mBoxStartX + this.notePad.mScreenStartX + (this.notePad.STROKE_BOX_RESIZE * this.notePad.mOnePT)), (int) (this.notePad.mBoxStartY + this.notePad.mScreenStartY + this.notePad.mBoxHeight));
                this.notePad.dstRect.offset(this.offsetX + this.notePad.STROKE_BOX_RESIZE_GAP, this.offsetY - this.notePad.STROKE_BOX_RESIZE_GAP);
            } else {
                this.notePad.dstRect.set((int) ((this.notePad.mBoxStartX + this.notePad.mScreenStartX + (this.notePad.mBoxHeight * this.notePad.mBoxRate)) - (this.notePad.STROKE_BOX_RESIZE * this.notePad.mOnePT)), (int) ((this.notePad.mBoxStartY + this.notePad.mScreenStartY + this.notePad.mBoxHeight) - (this.notePad.STROKE_BOX_RESIZE * this.notePad.mOnePT)), (int) (this.notePad.mBoxStartX + this.notePad.mScreenStartX + (this.notePad.mBoxHeight * this.notePad.mBoxRate)), (int) (this.notePad.mBoxStartY + this.notePad.mScreenStartY + this.notePad.mBoxHeight));
                this.notePad.dstRect.offset(this.offsetX - this.notePad.STROKE_BOX_RESIZE_GAP, this.offsetY - this.notePad.STROKE_BOX_RESIZE_GAP);
            }
            // The handle bitmap is drawn only when mBoxHeightChange is set, using slot 4 for
            // right-to-left and slot 2 otherwise; a null slot draws nothing.
            if (this.notePad.mBoxHeightChange) {
                if (this.notePad.isArabic) {
                    if (this.notePad.mBitmap[4] != null) {
                        canvas.drawBitmap(this.notePad.mBitmap[4], null, this.notePad.dstRect, this.notePad.mAntiAliasPaint);
                    }
                } else if (this.notePad.mBitmap[2] != null) {
                    canvas.drawBitmap(this.notePad.mBitmap[2], null, this.notePad.dstRect, this.notePad.mAntiAliasPaint);
                }
            }
            RectF resize = this.notePad.getStrokeBoxRectF();
            resize.offset(this.offsetX, this.offsetY);
            // Each edge is pulled in by half of STROKE_BOX_WIDTH before the outline is drawn.
            resize.inset((float) (this.notePad.STROKE_BOX_WIDTH / 2), (float) (this.notePad.STROKE_BOX_WIDTH / 2));
            canvas.drawRect(resize, this.notePad.mBoxPaint);
            // Restores the box start that was shifted at the top of this block.
            this.notePad.mBoxStartX = this.notePad.mBoxStartX + this.deltaX;
            this.notePad.mBoxStartY = this.notePad.mBoxStartY + this.deltaY;
        }
    }
}
