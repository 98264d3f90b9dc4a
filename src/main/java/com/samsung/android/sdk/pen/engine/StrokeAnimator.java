/*
 * Holds the start and end positions for one stroke, together with its pen settings, and the part
 * of the overall animation during which it moves. getAnimatedStoke builds a new stroke at a given
 * progress, placing each point on the straight path between its start and end positions. The
 * pressures and timestamps are passed unchanged.
 */
package com.samsung.android.sdk.pen.engine;

import android.graphics.PointF;

import com.samsung.android.sdk.pen.document.SpenObjectStroke;

class StrokeAnimator {
    String mPenName;
    PointF[] mStartPoints;
    PointF[] mEndPoints;
    float[] mPressures;
    int[] mTimestamps;
    float mPenSize;
    int mColor;

    float mStartFraction;
    float mEndFraction;

    public StrokeAnimator(
            String penName,
            PointF[] startPoints, PointF[] endPoints,
            float[] pressures, int[] timestamps,
            float penSize, int color,
            float startFraction, float endFraction) {
        mPenName = penName;
        mStartPoints = startPoints;
        mEndPoints = endPoints;
        mPressures = pressures;
        mTimestamps = timestamps;
        mPenSize = penSize;
        mColor = color;

        mStartFraction = startFraction;
        mEndFraction = endFraction;
    }

    public SpenObjectStroke getAnimatedStoke(float fraction) {
        // Returns null outside the stroke's window, except that a start of 0 or an end of 1 leaves
        // that side unchecked.
        if (
                (
                        (mStartFraction != 0.0f)
                                && (fraction < mStartFraction)
                )
                        || (
                        (mEndFraction != 1.0f)
                                && (fraction > mEndFraction)
                )
                ) {
            return null;
        }

        // Rescales global progress to the stroke's own progress. With a window from 0.2 to 0.6, a
        // fraction of 0.4 becomes 0.5.
        fraction = (fraction - mStartFraction) / (mEndFraction - mStartFraction);

        // Indexes mEndPoints in step with mStartPoints, so it must be at least as long. At a
        // fraction of 0.5, a point moving from (0,0) to (10,20) is placed at (5,10).
        PointF[] points = new PointF[mStartPoints.length];
        for (int i = 0; i < mStartPoints.length; i++) {
            points[i] = new PointF();
            points[i].x = getFractionValue(mStartPoints[i].x, mEndPoints[i].x, fraction);
            points[i].y = getFractionValue(mStartPoints[i].y, mEndPoints[i].y, fraction);
        }

        SpenObjectStroke stroke = new SpenObjectStroke(mPenName, points, mPressures, mTimestamps);
        stroke.setPenSize(mPenSize);
        stroke.setColor(mColor);
        stroke.setToolType(1);

        return stroke;
    }

    private float getFractionValue(float start, float end, float fraction) {
        return start + (end - start) * fraction;
    }
}
