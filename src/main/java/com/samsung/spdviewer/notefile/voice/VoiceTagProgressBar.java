/*
 * Progress bar that draws a thin red vertical mark at each tag x position over the normal bar.
 * setTagCount must come before setTagPosition, since it allocates the positions array. Each mark
 * spans from x−1 to x+1 over the full height.
 */
package com.samsung.spdviewer.notefile.voice;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class VoiceTagProgressBar extends ProgressBar
{
	private final Paint tagPaint = new Paint();
	private final Rect tagRect = new Rect();
	private int tagCount;
	private int[] tagPositions;
	
	public VoiceTagProgressBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		tagCount = 0;
	}

	@Override
	protected synchronized void onDraw(Canvas canvas)
	{
		// Marks are painted after super.onDraw so they sit on top of the progress.
		super.onDraw(canvas);
		tagPaint.setColor(Color.RED);
		tagPaint.setStyle(Paint.Style.FILL);
		for(int i = 0; i < tagCount; i++)
		{
			tagRect.set(tagPositions[i] - 1, 0, tagPositions[i] + 1, getHeight());
			canvas.drawRect(tagRect, tagPaint);
		}
	}

	public void setTagPosition(int index, int x)
	{
		tagPositions[index] = x;
	}
	
	/**
	 * Replaces any earlier positions with zeros until they are set again, and does not request a
	 * redraw itself.
	 */
	public void setTagCount(int count)
	{
		tagCount = count;
		tagPositions = new int[count];
	}
}
