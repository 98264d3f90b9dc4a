/*
 * Records a straight line shape into a Picture the size of the layout. Both endpoints are offset
 * by the 40-unit margin and scaled on each axis by the ratio of the layout size to the style size
 * padded by that margin. Only a stroke is recorded; this drawer has no fill step.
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
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.predefined.VPredefinedLine;

public class VDrawLine {

    /**
     * line, its core and shape attributes, its style and its from/to points are all dereferenced
     * without checks. A negative strokeWeight falls back to the shape's weight, and a null or
     * empty strokeColor falls back to the shape's colour.
     */
    public static Picture createPicture(VPredefinedLine line,
                                        RectF layout,
                                        float strokeWeight,
                                        String strokeColor,
                                        String fillColor)
    {
        Picture picture = new Picture();
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        VAttributeCore core = line.getCoreAttrs();
        VAttributeShape shape = line.getShapeAttrs();
        VCommonStyle style = core.getStyle();

        float layoutHeight = layout.height();
        float layoutWidth = layout.width();
        float predefinedHeight = style.getHeight();
        float predefinedWidth = style.getWidth();

        float marginStroke = VDrawConst.DEFAULT_MARGIN_STROKE_IN_REAL;

        predefinedHeight += 2 * marginStroke;
        predefinedWidth += 2 * marginStroke;

        float ratioHeight = layoutHeight / predefinedHeight;
        float ratioWidth = layoutWidth / predefinedWidth;

        Canvas canvas = picture.beginRecording((int) layoutWidth, (int) layoutHeight);

        // For a 200x100 style in a 280x180 layout both ratios are 1, so from (0,0) lands at
        // (40,40) and to (200,100) at (240,140).
        float sx = (line.getFrom().getSx() + marginStroke) * ratioWidth;
        float sy = (line.getFrom().getSy() + marginStroke) * ratioHeight;
        float ex = (line.getTo().getSx() + marginStroke) * ratioWidth;
        float ey = (line.getTo().getSy() + marginStroke) * ratioHeight;

        float _strokeWeight = -1;

        // Zero is accepted as an explicit weight. It then needs the shape's stroke flag for
        // anything to be drawn.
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

        // If this test fails, an empty Picture of the layout size is still returned.
        if ((shape.getStroke() || _strokeWeight >= 1) && _strokeColor != null) {
            float nColor = VUtilString.parseColor(_strokeColor);

            paint.setStrokeWidth(_strokeWeight);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.MITER);
            paint.setStrokeMiter(1);
            paint.setColor((int) nColor);
            // ROUND caps extend each end of the line by half the stroke width beyond the computed
            // endpoints.
            canvas.drawLine(sx, sy, ex, ey, paint);
        }

        picture.endRecording();
        return picture;
    }

}
