/*
 * Records a rectangle into an Android Picture that is sized to the target area. The shape's style
 * width and height, plus a 40-unit margin on every side, are scaled to fit that area. A fill
 * colour, stroke colour or stroke weight passed by the caller replaces the shape's own attribute.
 * The fill is drawn first and the stroke is drawn after it on the same rectangle, so the outline
 * sits on top of the fill.
 */
package com.samsung.android.snote.control.core.object.shape.vml.draw.predefined;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.RectF;

import com.samsung.android.snote.control.core.object.shape.vml.util.VUtilString;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.attribute.VAttributeCore;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.attribute.VAttributeShape;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.common.VCommonStyle;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.predefined.VPredefinedRect;

public class VDrawRect {
	public static Picture createPicture(VPredefinedRect vRect, RectF areaF, float strokeWeightF, String strokeColor, String fillColor) {
		Picture pic = new Picture();
		RectF oneF = null;
		String tmpStr;

		float strokeWeight, spanningW, spanningH, destW, destH, rateW, rateH;
		boolean isStroked;
		VCommonStyle style;
		Paint paint;
		Canvas canvas;
		float margin = 40.0f;

		paint = new Paint();
		paint.setAntiAlias(true);

		VAttributeCore coreAttr = vRect.getCoreAttrs();
		VAttributeShape shapeAttr = vRect.getShapeAttrs();
		style = coreAttr.getStyle();

		spanningW = areaF.width();
		spanningH = areaF.height();

		// The margin is added on both sides before scaling. For example, a style of 100x50 on a
		// 180x130 area gives destW 180 and destH 130, both rates 1, and a rectangle of
		// (40,40,140,90).
		destW = style.getWidth() + 2 * margin;
		destH = style.getHeight() + 2 * margin;

		rateW = spanningW / destW;
		rateH = spanningH / destH;

		// Recording starts at the area's size truncated to whole pixels, so fractional widths lose
		// their remainder.
		canvas = pic.beginRecording((int) spanningW, (int) spanningH);

		/*
		 * rulers
		 */
		oneF = new RectF(margin * rateW, margin * rateH, (destW - margin) * rateW, (destH - margin) * rateH);

		/*
		 * fill
		 */
		if (fillColor != null && !fillColor.isEmpty())
			tmpStr = fillColor;
		else
			tmpStr = shapeAttr.getFillColor();

		// Fill runs when the shape's fill flag is on or the caller gave a non-empty colour. When
		// the chosen colour string is null, transparent white is used instead.
		if (shapeAttr.getFill() == true || (fillColor != null && !fillColor.isEmpty())) {
			float d;
			if (tmpStr != null) {
				d = VUtilString.parseColor(tmpStr);
			} else {
				d = VUtilString.parseColor("#00FFFFFF");	// default transparent white
			}

			paint.setStyle(Paint.Style.FILL);
			paint.setColor((int) d);
			canvas.drawRect(oneF, paint);
		}

		/*
		 * stroke
		 */
		if (strokeWeightF < 0)
			strokeWeight = shapeAttr.getStrokeWeight();
		else
			strokeWeight = strokeWeightF;

		if (strokeColor == null || strokeColor.isEmpty())
			tmpStr = shapeAttr.getStrokeColor();
		else
			tmpStr = strokeColor;

		// A stroke needs either the stroke flag or a weight of at least 1, and also some colour
		// string. With the flag off and a weight of 0.5, or with no colour at all, no outline is
		// drawn.
		if (shapeAttr.getStroke() == true || strokeWeight >= 1.0f) {
			isStroked = true;
			if (tmpStr == null) {
				isStroked = false;
			}
		} else {
			isStroked = false;
		}

		if (isStroked == true) {
			float d = VUtilString.parseColor(tmpStr);

			// The stroke width is applied unscaled, while the rectangle itself is scaled by rateW
			// and rateH.
			paint.setStrokeWidth(strokeWeight);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeCap(Paint.Cap.ROUND);
			paint.setStrokeJoin(Paint.Join.MITER);
			paint.setStrokeMiter(1);
			paint.setColor((int) d);
			canvas.drawRect(oneF, paint);
		}

		// The picture must finish recording here before callers can draw or measure it.
		pic.endRecording();

		return pic;
	}

}
