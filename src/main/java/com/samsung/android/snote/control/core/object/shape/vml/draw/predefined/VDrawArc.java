/*
 * Records an arc shape into an Android Picture sized to the layout box. The shape's style width
 * and height are padded by the fixed 40-unit margin on each side, then scaled on each axis
 * separately to fit the layout, so the arc's bounding box is inset by the scaled margin. The fill
 * is recorded before the stroke, so the outline paints over it. Non-empty colour arguments and a
 * non-negative width override the shape's own attributes.
 */
package com.samsung.android.snote.control.core.object.shape.vml.draw.predefined;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.RectF;

import com.samsung.android.snote.control.core.object.shape.vml.draw.common.VDrawConst;
import com.samsung.android.snote.control.core.object.shape.vml.util.VUtilString;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.attribute.VAttributeCore;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.attribute.VAttributeShape;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.common.VCommonStyle;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.predefined.VPredefinedArc;

public class VDrawArc {

    /**
     * arc, its core attributes, its style and its shape attributes are dereferenced without
     * checks, so none may be null. A negative strokeWidth means the shape's own weight is used.
     */
    public static Picture createPicture(VPredefinedArc arc,
                                        RectF layout,
                                        float strokeWidth,
                                        String strokeColor,
                                        String fillColor)
    {
        Picture picture = new Picture();
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        VAttributeCore core = arc.getCoreAttrs();
        VAttributeShape shape = arc.getShapeAttrs();
        VCommonStyle style = core.getStyle();

        float layoutHeight = layout.height();
        float layoutWidth = layout.width();
        float predefinedHeight = style.getHeight();
        float predefinedWidth = style.getWidth();

        float marginStroke = VDrawConst.DEFAULT_MARGIN_STROKE_IN_REAL;

        // For example, a 200x100 style becomes 280x180. In a 140x90 layout both ratios are 0.5, so
        // the box below spans (20,20) to (120,70).
        predefinedHeight += 2 * marginStroke;
        predefinedWidth += 2 * marginStroke;

        float ratioHeight = layoutHeight / predefinedHeight;
        float ratioWidth = layoutWidth / predefinedWidth;

        Canvas canvas = picture.beginRecording((int) layoutWidth, (int) layoutHeight);

        RectF box = new RectF(marginStroke * ratioWidth,
                marginStroke * ratioHeight,
                (predefinedWidth - marginStroke) * ratioWidth,
                (predefinedHeight - marginStroke) * ratioHeight);

        // Canvas.drawArc measures degrees clockwise from the positive x-axis. The value from
        // getEndAngle is passed as the sweep length counted from start, not as an absolute end
        // angle.
        float startAngle = arc.getStartAngle();
        float sweepAngle = arc.getEndAngle();

        // start angle is shifted by -90 degrees before drawing
        float start = startAngle - 90.0f;
        float sweep = sweepAngle;

        String _fillColor = null;
        // A non-empty argument wins. Otherwise the shape's fill colour is used, which may be null.
        if (fillColor != null && !fillColor.isEmpty()) {
            _fillColor = fillColor;
        }
        else {
            _fillColor = shape.getFillColor();
        }

        // Fill is drawn when the shape enables it or when the caller supplied a colour. A null
        // colour falls back to DEFAULT_FILL_COLOR, and the parsed float is cast to an int ARGB
        // value.
        if (shape.getFill() || (fillColor != null && !fillColor.isEmpty())) {
            float nColor = 0;

            if (_fillColor != null) {
                nColor = VUtilString.parseColor(_fillColor);
            } else {
                nColor = VUtilString.parseColor(VDrawConst.DEFAULT_FILL_COLOR);
            }

            paint.setStyle(Paint.Style.FILL);
            paint.setColor((int) nColor);
            // With useCenter false and FILL style, the area bounded by the arc and its chord is
            // filled, not a pie wedge.
            canvas.drawArc(box, start, sweep, false, paint);
        }

        float _strokeWeight = -1;

        // Only a negative value defers to the shape. An explicit 0 is kept, and it then gives no
        // stroke unless the shape's stroke flag is set.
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

        // The stroke needs the shape's stroke flag or a weight of at least 1, plus a colour. For
        // example, weight 0.5 with the flag off records no outline.
        if ((shape.getStroke() || _strokeWeight >= 1) && _strokeColor != null) {
            float nColor = VUtilString.parseColor(_strokeColor);

            paint.setStrokeWidth(_strokeWeight);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.MITER);
            paint.setStrokeMiter(1);
            paint.setColor((int) nColor);
            canvas.drawArc(box, start, sweep, false, paint);
        }

        // Recording must end before the Picture is returned and drawn.
        picture.endRecording();
        return picture;
    }

}
