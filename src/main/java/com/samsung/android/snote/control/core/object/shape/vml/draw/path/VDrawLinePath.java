/*
 * Builds straight-line paths with open V-shaped arrowheads, either as a Path fitted to a layout
 * box or as a Bitmap rendered from a recorded Picture. createPath and makeLineBitmap first draw
 * the shaft and then call drawFixedSizeArrow. To put a head at the start of the line, they pass
 * the endpoints in reverse order, so the tip lands at the first point. drawVariableSizeArrow
 * instead sizes its head as a tenth of the segment length.
 */
package com.samsung.android.snote.control.core.object.shape.vml.draw.path;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.RectF;
import android.graphics.drawable.PictureDrawable;

import com.samsung.android.snote.control.core.object.shape.vml.util.VUtilBitmap;

public class VDrawLinePath {

    public static float mSx = 0.0f;

    public static float mSy = 0.0f;

    public static float mEx = 0.0f;

    public static float mEy = 0.0f;

    /**
     * The shaft runs diagonally in the layout's own coordinates (origin 0,0, not layout.left/top),
     * inset by strokeWidth at both ends. For example, a 100x50 layout with stroke 2 gives a line
     * from (2,2) to (98,48).
     */
    public static Path createPath(RectF layout, float strokeWidth, float dotPerInchCanvas, boolean arrowFirst, boolean arrowLast) {
        Path path = new Path();
        float width = layout.width();
        float height = layout.height();
        float sx2 = width - strokeWidth;
        float sy2 = height - strokeWidth;
        path.moveTo(strokeWidth, strokeWidth);
        path.lineTo(sx2, sy2);
        // The end and start are swapped here, so the tip of this head sits at the start corner
        // (strokeWidth, strokeWidth).
        if (arrowFirst) {
            VDrawLinePath.drawFixedSizeArrow(path, sx2, sy2, strokeWidth, strokeWidth, 30.0f, dotPerInchCanvas, true);
        }
        if (arrowLast) {
            VDrawLinePath.drawFixedSizeArrow(path, strokeWidth, strokeWidth, sx2, sy2, 30.0f, dotPerInchCanvas, false);
        }

        return path;
    }

    /**
     * Returns at once on a null path. Each barb is 10% of the segment length, so longer lines get
     * larger heads; degree is the half-angle of the head, in degrees.
     */
    public static void drawVariableSizeArrow(Path path, float sx, float sy, float ex, float ey, float degree, float strokeWidth, boolean bReverse)
    {
        if (path == null) {
            return;
        }

        // A zero angle would lay both barbs along the shaft, so it is replaced by 30 degrees.
        if (degree == 0) {
            degree = 30;
        }

        // Converts degrees to radians for Math.cos/sin; 30 becomes about 0.5236.
        degree = (float) ((degree / 180) * Math.PI);

        double headLength = 0.1;
        // This is the vector from the end back toward the start at one tenth of the length. For a
        // line from x=0 to x=100, temp1 is -10.
        float temp1 = (float)((ex-sx) * (-headLength));
        float temp2 = (float)((ey-sy) * (-headLength));

        // The tip and both barb ends share the same +0.5 offset, so the barbs stay attached to the
        // tip.
        float tipX = (float) (ex + 0.5);
        float tipY = (float) (ey + 0.5);

        // A standard 2D rotation of (temp1, temp2), by +degree for barb 1 and by -degree for barb
        // 2. With temp (-10,0) at 30 degrees, this gives about (-8.66,-5) and (-8.66,5).
        float x1 = (float)(temp1 * Math.cos(degree) - temp2 * Math.sin(degree));
        float y1 = (float)(temp1 * Math.sin(degree) + temp2 * Math.cos(degree));
        float x2 = (float)(temp1 * Math.cos(degree) + temp2 * Math.sin(degree));
        float y2 = (float)(-(temp1 * Math.sin(degree)) + temp2 * Math.cos(degree));

        // A moveTo before each lineTo makes each barb its own subpath, so the barbs are not joined
        // to each other or to the shaft.
        path.moveTo(tipX, tipY);
        path.lineTo((float)(ex + x1 + 0.5), (float)(ey + y1 + 0.5));
        path.moveTo(tipX, tipY);
        path.lineTo((float)(ex + x2 + 0.5), (float)(ey + y2 + 0.5));
    }

    /**
     * The barb length is fixed at 20 + 3 * strokeWidth and does not depend on the line length;
     * stroke 4 gives 32. The tip is (ex, ey), and the head points along the direction from (sx,
     * sy) to (ex, ey).
     */
    public static void drawFixedSizeArrow(Path path, float sx, float sy, float ex, float ey, float degree, float strokeWidth, boolean bReverse) {
        float arrowScale = 3;
        float arrowHeight = 20f;
        float arrowHeightFit = arrowHeight + (strokeWidth * arrowScale);

        // atan2 returns the line's direction in radians and stays correct for vertical lines,
        // where ex - sx is zero.
        double boarderCrossingAngle = Math.atan2((ey - sy), (ex - sx));

        double degreeRad = Math.toRadians(degree);

        // Barb A steps back from the tip at the line angle plus the half-angle. For a line heading
        // right (angle 0), 30 degrees and length 32, it ends near (ex - 27.7, ey - 16).
        float aAx = (float) (ex - arrowHeightFit * Math.cos(boarderCrossingAngle + degreeRad));
        float aAy = (float) (ey - arrowHeightFit * Math.sin(degreeRad + boarderCrossingAngle));

        // Negating the angle mirrors barb B across the shaft.
        degreeRad = Math.toRadians(-degree);

        float aBx = (float) (ex - arrowHeightFit * Math.cos(boarderCrossingAngle + degreeRad));
        float aBy = (float) (ey - arrowHeightFit * Math.sin(boarderCrossingAngle + degreeRad));

        path.moveTo(ex, ey);
        path.lineTo(aAx, aAy);
        path.moveTo(ex, ey);
        path.lineTo(aBx, aBy);
    }

    /**
     * Only the direction and extent of the input points matter. The bitmap is the line's bounding
     * box plus margin on every side, and the endpoints are placed again inside it. For example,
     * (10,10) to (110,60) with margin 20 gives 140x90, drawn from (20,20) to (120,70). The int
     * casts truncate fractional sizes.
     */
    public static Bitmap makeLineBitmap(float sx, float sy, float ex, float ey, float margin, float strokeWidth, int color, boolean cap1, boolean cap2) {
        float from_x = margin;
        float to_x = margin;
        float from_y = margin;
        float to_y = margin;

        int width = (int) (2 * margin + Math.abs(sx - ex));
        int height = (int) (2 * margin + Math.abs(sy - ey));

        // Each coordinate starts at margin, and the branch moves the larger end to the far edge.
        // For a vertical or horizontal line, the other axis stays at margin.
        if (sx == ex) {
            if (sy < ey) {
                to_y = height - margin;
            } else {
                from_y = height - margin;
            }
        } else if (sy == ey) {
            if (sx < ex) {
                to_x = width - margin;
            } else {
                from_x = width - margin;
            }
        } else {
            if (sx < ex) {
                to_x = width - margin;
            } else {
                from_x = width - margin;
            }
            if (sy < ey) {
                to_y = height - margin;
            } else {
                from_y = height - margin;
            }
        }

        Picture picture = new Picture();
        Canvas canvas = picture.beginRecording(width, height);
        Path path = new Path();

        path.moveTo(from_x, from_y);
        path.lineTo(to_x, to_y);
        // cap1 puts a head at the from point and cap2 at the to point. Both use a 30-degree
        // half-angle.
        if (cap1) {
            VDrawLinePath.drawFixedSizeArrow(path, to_x, to_y, from_x, from_y, 30.0f, strokeWidth, true);
        }
        if (cap2) {
            VDrawLinePath.drawFixedSizeArrow(path, from_x, from_y, to_x, to_y, 30.0f, strokeWidth, false);
        }
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.MITER);
        paint.setStrokeMiter(1);
        paint.setColor(color);
        canvas.drawPath(path, paint);
        // Recording has to end before the Picture is wrapped in a PictureDrawable.
        // VUtilBitmap.toBitmap then rasterises it.
        picture.endRecording();
        PictureDrawable drawable = new PictureDrawable(picture);

        return VUtilBitmap.toBitmap(drawable);
    }
}
