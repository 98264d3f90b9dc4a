/*
 * Records a poly-line shape into a Picture the size of the layout. Each point of the shape is
 * offset by the 40-unit margin, scaled per axis to the layout, and copied into a new list. The
 * copies are joined in list order into one open Path, which is filled and then stroked.
 * Caller-supplied colours and a non-negative width take precedence over the shape's attributes.
 */
package com.samsung.android.snote.control.core.object.shape.vml.draw.predefined;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.RectF;

import com.samsung.android.snote.control.core.object.shape.vml.draw.common.VDrawConst;
import com.samsung.android.snote.control.core.object.shape.vml.util.VUtilString;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.attribute.VAttributeCore;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.attribute.VAttributeShape;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.common.VCommonPoint;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.common.VCommonStyle;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.predefined.VPredefinedPolyLine;

import java.util.ArrayList;

public class VDrawPolyLine {

    /**
     * polyLine, its attributes, its style and its point list are dereferenced without null checks.
     */
    public static Picture createPicture(VPredefinedPolyLine polyLine,
                                        RectF layout,
                                        float strokeWidth,
                                        String strokeColor,
                                        String fillColor)
    {
        Picture picture = new Picture();
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        VAttributeCore core = polyLine.getCoreAttrs();
        VAttributeShape shape = polyLine.getShapeAttrs();
        VCommonStyle style = core.getStyle();

        float layoutHeight = layout.height();
        float layoutWidth = layout.width();
        float predefinedHeight = style.getHeight();
        float predefinedWidth = style.getWidth();

        float marginStroke = VDrawConst.DEFAULT_MARGIN_STROKE_IN_REAL;

        predefinedHeight += 2 * marginStroke;
        predefinedWidth += 2 * marginStroke;

        float ratioHeight = layoutHeight / predefinedHeight;
        // The ratios are independent, so a layout with a different aspect ratio from the style
        // stretches the shape.
        float ratioWidth = layoutWidth / predefinedWidth;



        Canvas canvas = picture.beginRecording((int) layoutWidth, (int) layoutHeight);

        // New VCommonPoint objects receive the scaled values, so the shape's own points are not
        // changed.
        ArrayList<VCommonPoint> predefinedPoints = polyLine.getPoints();
        ArrayList<VCommonPoint> layoutPoints = new ArrayList<VCommonPoint>();

        int size = predefinedPoints.size();

        for (int i = 0; i < size; i++) {
            VCommonPoint point = predefinedPoints.get(i);
            VCommonPoint pointTemp = new VCommonPoint();
            // With a 200x100 style in a 140x90 layout, the ratios are 0.5, so (100,50) maps to
            // (70,45).
            pointTemp.setSx((point.getSx() + marginStroke) * ratioWidth);
            pointTemp.setSy((point.getSy() + marginStroke) * ratioHeight);
            layoutPoints.add(pointTemp);
        }

        Path path = new Path();
        // index only marks the first point: that point starts the contour with moveTo, and every
        // later point adds a segment. An empty list leaves the path empty, and a single point
        // draws nothing visible.
        int index = 0;
        for (VCommonPoint point : layoutPoints) {
            if (index == 0) {
                path.moveTo(point.getSx(), point.getSy());
                index++;
            }
            else {
                path.lineTo(point.getSx(), point.getSy());
            }
        }

        String _fillColor = null;
        if (fillColor != null && !fillColor.isEmpty()) {
            _fillColor = fillColor;
        }
        else {
            _fillColor = shape.getFillColor();
        }

        // The open path is filled as if closed from the last point back to the first. The fill
        // happens only when the shape enables it or the caller passes a colour.
        if (shape.getFill() || (fillColor != null && !fillColor.isEmpty())) {
            float nColor = 0;

            if (_fillColor != null) {
                nColor = VUtilString.parseColor(_fillColor);
            } else {
                nColor = VUtilString.parseColor(VDrawConst.DEFAULT_FILL_COLOR);
            }

            paint.setStyle(Paint.Style.FILL);
            paint.setColor((int) nColor);
            canvas.drawPath(path, paint);
        }

        float _strokeWeight = -1;

        // A negative width falls back to the shape's weight; zero is kept.
        if (strokeWidth < 0) {
            _strokeWeight = shape.getStrokeWeight();
        }
        else {
            _strokeWeight = strokeWidth;
        }

        String _strokeColor = null;
        if (strokeColor != null && !strokeColor.isEmpty()) {
            _strokeColor = strokeColor;
        }
        else {
            _strokeColor = shape.getStrokeColor();
        }

        // Stroking needs the shape's stroke flag or a weight of at least 1, plus a resolved
        // colour. The MITER join with limit 1 makes sharp corners fall back to bevelled ends.
        if ((shape.getStroke() || _strokeWeight >= 1) && _strokeColor != null) {
            float nColor = VUtilString.parseColor(_strokeColor);
            paint.setStrokeWidth(_strokeWeight);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.MITER);
            paint.setStrokeMiter(1);
            paint.setColor((int) nColor);
            canvas.drawPath(path, paint);
        }

        // The recording is closed here so the returned Picture can be drawn.
        picture.endRecording();
        return picture;
    }


}
