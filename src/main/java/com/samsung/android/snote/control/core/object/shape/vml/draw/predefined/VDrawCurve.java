/*
 * Records one cubic Bézier curve into a Picture the size of the layout. The start, both control
 * points and the end are each offset by the 40-unit margin, then scaled on each axis by the ratio
 * of the layout size to the padded style size. The same Path is filled first and stroked second.
 * Caller colours and a non-negative weight take precedence over the shape's attributes.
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
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.common.VCommonStyle;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.predefined.VPredefinedCurve;

public class VDrawCurve {

    /**
     * curve and its from, to, control1 and control2 points are dereferenced without null checks. A
     * negative strokeWeight defers to the shape's weight.
     */
    public static Picture createPicture(VPredefinedCurve curve,
                                        RectF layout,
                                        float strokeWeight,
                                        String strokeColor,
                                        String fillColor)
    {
        Picture picture = new Picture();
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        VAttributeCore core = curve.getCoreAttrs();
        VAttributeShape shape = curve.getShapeAttrs();
        VCommonStyle style = core.getStyle();

        float layoutHeight = layout.height();
        float layoutWidth = layout.width();
        float predefinedHeight = style.getHeight();
        float predefinedWidth = style.getWidth();

        float marginStroke = VDrawConst.DEFAULT_MARGIN_STROKE_IN_REAL;

        predefinedHeight += 2 * marginStroke;
        predefinedWidth += 2 * marginStroke;

        // The ratios are taken separately, so a non-proportional layout stretches the curve. A
        // 200x100 style in a 140x90 layout gives 0.5 on both axes.
        float ratioHeight = layoutHeight / predefinedHeight;
        float ratioWidth = layoutWidth / predefinedWidth;



        Canvas canvas = picture.beginRecording((int) layoutWidth, (int) layoutHeight);

        // With ratio 0.5, the style point (0,0) maps to (20,20) and (200,100) maps to (120,70), so
        // points stay clear of the scaled margin.
        float sx = (curve.getFrom().getSx() + marginStroke) * ratioWidth;
        float sy = (curve.getFrom().getSy() + marginStroke) * ratioHeight;
        float ex = (curve.getTo().getSx() + marginStroke) * ratioWidth;
        float ey = (curve.getTo().getSy() + marginStroke) * ratioHeight;
        float c1x = (curve.getControl1().getSx() + marginStroke) * ratioWidth;
        float c1y = (curve.getControl1().getSy() + marginStroke) * ratioHeight;
        float c2x = (curve.getControl2().getSx() + marginStroke) * ratioWidth;
        float c2y = (curve.getControl2().getSy() + marginStroke) * ratioHeight;

        Path path = new Path();
        path.moveTo(sx, sy);
        // control1 shapes the curve near the start and control2 shapes it near the end.
        path.cubicTo(c1x, c1y, c2x, c2y , ex, ey);

        String _fillColor = null;
        if (fillColor != null && !fillColor.isEmpty()) {
            _fillColor = fillColor;
        }
        else {
            _fillColor = shape.getFillColor();
        }

        // Android fills an open path as though it were closed, so the fill covers the area between
        // the curve and the straight chord from end to start.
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

        // Only a negative weight falls back to the shape; an explicit 0 is kept as given.
        if (strokeWeight < 0) {
            _strokeWeight = shape.getStrokeWeight();
        }
        else {
            _strokeWeight = strokeWeight;
        }

        String _strokeColor = null;
        if (strokeColor != null && !strokeColor.isEmpty()) {
            _strokeColor = strokeColor;
        }
        else {
            _strokeColor = shape.getStrokeColor();
        }

        // The outline is recorded when the shape's stroke flag is set or the weight is at least 1,
        // and only if a colour could be found.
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

        // Ends the recording so the returned Picture can be played back.
        picture.endRecording();
        return picture;
    }

}
