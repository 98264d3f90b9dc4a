/*
 * Records an oval shape into a Picture the size of the layout. The oval's bounds come from the
 * style size padded by the 40-unit margin on each side, then scaled per axis, so the ellipse is
 * inset by the scaled margin. The fill is drawn before the outline, and non-empty colour arguments
 * or a non-negative width override the shape's attributes.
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
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.predefined.VPredefinedOval;

public class VDrawOval {

    /**
     * oval, its core and shape attributes and its style must be non-null, since they are
     * dereferenced directly.
     */
    public static Picture createPicture(VPredefinedOval oval,
                                        RectF layout,
                                        float strokeWidth,
                                        String strokeColor,
                                        String fillColor)
    {
        Picture picture = new Picture();
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        VAttributeCore core = oval.getCoreAttrs();
        VAttributeShape shape = oval.getShapeAttrs();
        VCommonStyle style = core.getStyle();

        float layoutHeight = layout.height();
        float layoutWidth = layout.width();
        float predefinedHeight = style.getHeight();
        float predefinedWidth = style.getWidth();

        float marginStroke = VDrawConst.DEFAULT_MARGIN_STROKE_IN_REAL;

        // For example, a 100x100 style pads to 180x180. A 90x90 layout then gives ratio 0.5 on
        // both axes.
        predefinedHeight += 2 * marginStroke;
        predefinedWidth += 2 * marginStroke;

        float ratioHeight = layoutHeight / predefinedHeight;
        float ratioWidth = layoutWidth / predefinedWidth;

        Canvas canvas = picture.beginRecording((int) layoutWidth, (int) layoutHeight);

        // Continuing the example, the box spans (20,20) to (70,70). A non-square layout stretches
        // the oval into an ellipse.
        RectF box = new RectF(marginStroke * ratioWidth,
                marginStroke * ratioHeight,
                (predefinedWidth - marginStroke) * ratioWidth,
                (predefinedHeight - marginStroke) * ratioHeight);

        String _fillColor = null;
        if (fillColor != null && !fillColor.isEmpty()) {
            _fillColor = fillColor;
        }
        else {
            _fillColor = shape.getFillColor();
        }

        // The fill runs when the shape enables it or when the caller passes a colour. If neither
        // the caller nor the shape supplies a colour, DEFAULT_FILL_COLOR is used.
        if (shape.getFill() || (fillColor != null && !fillColor.isEmpty())) {
            float nColor = 0;

            if (_fillColor != null) {
                nColor = VUtilString.parseColor(_fillColor);
            } else {
                nColor = VUtilString.parseColor(VDrawConst.DEFAULT_FILL_COLOR);
            }

            paint.setStyle(Paint.Style.FILL);
            paint.setColor((int) nColor);
            canvas.drawOval(box, paint);
        }

        float _strokeWeight = -1;

        // A negative width means the shape's stroke weight is used; zero and positive values are
        // taken as given.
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

        // The stroke is centred on the box edge, so half its width falls outside the box into the
        // margin. It is drawn only with the stroke flag or a weight of at least 1, and a non-null
        // colour.
        if ((shape.getStroke() || _strokeWeight >= 1) && _strokeColor != null) {
            float nColor = VUtilString.parseColor(_strokeColor);

            paint.setStrokeWidth(_strokeWeight);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.MITER);
            paint.setStrokeMiter(1);
            paint.setColor((int) nColor);
            canvas.drawOval(box, paint);
        }

        // The recording must be ended before the Picture is returned.
        picture.endRecording();
        return picture;
    }

}
