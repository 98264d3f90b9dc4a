/*
 * Draws the vector document as the parent drawable does, then writes the document's name near its
 * top-left corner. It is the type the placeholder path in SprDrawable returns.
 */
package com.samsung.android.drawable.patch;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.samsung.android.drawable.patch.document.VectorDocument;

final class DebugSprDrawable extends SprDrawable {
	DebugSprDrawable(VectorDocument document) {
		super(document);
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);

        Paint strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setTextSize(20);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(0xFF000000);
        strokePaint.setStrokeWidth(4);
        
        Paint fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setTextSize(20);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(0xFFFFFFFF);
        
        // The text is drawn twice at the same spot: first the 4-pixel black stroke, then the white
        // fill over it, so the name has an outline on any background.
        canvas.drawText(document.name, 5, 40, strokePaint);
        canvas.drawText(document.name, 5, 40, fillPaint);
	}
}
