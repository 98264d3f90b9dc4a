/*
 * Records a rounded rectangle into an Android Picture sized to the target area. It uses the same
 * margin scaling, fill-then-stroke order and caller overrides as the plain rectangle drawer. The
 * corner radius comes from the shape's arc size and unit. The arc size is turned into a fraction
 * of half the rectangle's shorter side, and both radii passed to drawRoundRect are equal, so
 * corners are circular.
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
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.predefined.VPredefinedRoundRect;

public class VDrawRoundRect {
	public static Picture createPicture(VPredefinedRoundRect vRoundRect, RectF areaF, float strokeWeightF, String strokeColor, String fillColor) {
		Picture pic = new Picture();

		float strokeWeight, spanningW, spanningH, destW, destH, rateW, rateH;
		boolean isStroked;
		VCommonStyle style;
		Paint paint;
		Canvas canvas;
		char unit;
		float curveSize;
		RectF oneF = null;
		String tmpStr;
		float margin = 40.0f;

		paint = new Paint();
		paint.setAntiAlias(true);

		VAttributeCore coreAttr = vRoundRect.getCoreAttrs();
		VAttributeShape shapeAttr = vRoundRect.getShapeAttrs();
		style = coreAttr.getStyle();

		spanningW = areaF.width();
		spanningH = areaF.height();

		destW = style.getWidth() + 2 * margin;
		destH = style.getHeight() + 2 * margin;

		rateW = spanningW / destW;
		rateH = spanningH / destH;

		// Recording size is the area truncated to int. The rectangle coordinates below stay in
		// float.
		canvas = pic.beginRecording((int) spanningW, (int) spanningH);

		/*
		 * rulers
		 */
		oneF = new RectF(margin * rateW, margin * rateH, (destW - margin) * rateW, (destH - margin) * rateH);
		// The unit character decides how the arc size is read. Any unit other than 'f' or '%'
		// leaves the raw arc size unchanged as the fraction.
		unit = vRoundRect.getArcUnit();
		curveSize = vRoundRect.getArcSize();

		// 'f' values are 16.16 fixed point, '%' values are percentages
		if (unit == 'f') {
			// For example, a fixed-point value of 13107 becomes about 0.2. The same fraction in
			// '%' form would be 20, which divides to 0.2.
			curveSize = curveSize / 65536.0f;
		} else if (unit == '%') {
			curveSize = curveSize / 100.f;
		}

		float roundRectRadius;
		// The radius is taken from the shorter side, so a fraction of 1 gives fully rounded ends.
		// For example, on a 200x100 rectangle with fraction 0.2, half of 100 is 50 and the radius
		// is 10. When the sides are equal, the width branch is used, which gives the same result.
		if ((oneF.right - oneF.left) > (oneF.bottom - oneF.top)) {
			roundRectRadius = curveSize * ((oneF.bottom - oneF.top) / 2);
		} else {
			roundRectRadius = curveSize * ((oneF.right - oneF.left) / 2);
		}

		/*
		 * fill
		 */
		if (fillColor != null && !fillColor.isEmpty())
			tmpStr = fillColor;
		else
			tmpStr = shapeAttr.getFillColor();

		// The fill is drawn only when the attribute flag is on or a caller colour is given. A
		// missing colour string becomes transparent white.
		if (shapeAttr.getFill() == true || (fillColor != null && !fillColor.isEmpty())) {
			float d;
			if (tmpStr != null) {
				d = VUtilString.parseColor(tmpStr);
			} else {
				d = VUtilString.parseColor("#00FFFFFF");
			}

			paint.setStyle(Paint.Style.FILL);
			paint.setColor((int) d);
			canvas.drawRoundRect(oneF, roundRectRadius, roundRectRadius, paint);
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

		// The stroke is kept only if the flag is on or the weight is at least 1, and a colour
		// string exists.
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
			// The stroke width is not multiplied by the scale rates, so outline thickness does not
			// follow the area's size.
			paint.setStrokeWidth(strokeWeight);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeCap(Paint.Cap.ROUND);
			paint.setStrokeJoin(Paint.Join.MITER);
			paint.setStrokeMiter(1);
			paint.setColor((int) d);

			canvas.drawRoundRect(oneF, roundRectRadius, roundRectRadius, paint);
		}

		pic.endRecording();

		return pic;
	}

}
