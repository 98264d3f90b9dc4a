package com.samsung.android.sdk.pen.pen.preload;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;

import com.samsung.android.sdk.pen.util.SpenError;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Stand-in for the native pen engine behind the nine preload pens, which can't be had here; their
 * shadows hand it every native call. Each pen handle keeps the pen's settings (a positive size, its
 * range, colour, curve, advanced setting, properties) and draws a stroke plainly: a 1-px
 * polyline in the pen's colour into the bitmap it is given, reporting the rect it changed.
 */
class PenEngine {
    /** Size range, and the attributes 1 (own opacity), 3 (curves), 4 (advanced setting), per pen. */
    private static final HashMap<String, float[]> RANGES = new HashMap<String, float[]>();
    private static final HashMap<String, int[]> ATTRIBUTES = new HashMap<String, int[]>();

    static {
        pen("InkPen", 1, 40, 3);
        pen("FountainPen", 1, 40, 3);
        pen("ObliquePen", 1, 40, 3, 4);
        pen("Brush", 5, 72, 1, 3);
        pen("ChineseBrush", 5, 72, 1, 3);
        pen("Marker", 10, 80, 1, 3);
        pen("MagicPen", 10, 80);
        pen("MontblancFountainPen", 1, 30, 3, 4);
        pen("MontblancCalligraphyPen", 1, 30, 3, 4);
    }

    private static void pen(String name, float min, float max, int... attributes) {
        RANGES.put(name, new float[] {min, max});
        ATTRIBUTES.put(name, attributes);
    }

    private static class Pen {
        final String name;
        float size;
        int color = 0xFF000000;
        boolean curve = true;
        String advancedSetting = "";
        Bitmap bitmap;
        Bitmap referenceBitmap;
        final Bundle properties = new Bundle();
        final ArrayList<PointF> stroke = new ArrayList<PointF>();

        Pen(String name) {
            this.name = name;
            size = RANGES.get(name)[0];
        }
    }

    private static final HashMap<Long, Pen> PENS = new HashMap<Long, Pen>();
    private static long sNextHandle = 1;

    static synchronized long init(String name) {
        PENS.put(sNextHandle, new Pen(name));
        return sNextHandle++;
    }

    private static synchronized Pen pen(long handle) {
        return PENS.get(handle);
    }

    static void onUnload(long handle) {
        pen(handle).bitmap = null;
    }

    static boolean setProperty(long handle, Bundle data) {
        pen(handle).properties.putAll(data);
        return true;
    }

    static boolean getProperty(long handle, Bundle data) {
        data.putAll(pen(handle).properties);
        return true;
    }

    static boolean setBitmap(long handle, Bitmap bitmap) {
        pen(handle).bitmap = bitmap;
        return true;
    }

    static boolean setReferenceBitmap(long handle, Bitmap bitmap) {
        pen(handle).referenceBitmap = bitmap;
        return true;
    }

    /**
     * The range is given per 360 px of the screen's shorter side, and sizes are set in screen
     * pixels, so only a size that is not positive is refused.
     */
    static boolean setSize(long handle, float size) {
        Pen pen = pen(handle);
        if (size <= 0) {
            SpenError.setError(7);
            return false;
        }
        pen.size = size;
        return true;
    }

    static float getSize(long handle) {
        return pen(handle).size;
    }

    static float getMinSettingValue(long handle) {
        return RANGES.get(pen(handle).name)[0];
    }

    static float getMaxSettingValue(long handle) {
        return RANGES.get(pen(handle).name)[1];
    }

    static boolean setColor(long handle, int color) {
        pen(handle).color = color;
        return true;
    }

    static int getColor(long handle) {
        return pen(handle).color;
    }

    static boolean setCurveEnabled(long handle, boolean curve) {
        pen(handle).curve = curve;
        return true;
    }

    static boolean isCurveEnabled(long handle) {
        return pen(handle).curve;
    }

    static boolean setAdvancedSetting(long handle, String advancedSetting) {
        pen(handle).advancedSetting = advancedSetting;
        return true;
    }

    static String getAdvancedSetting(long handle) {
        return pen(handle).advancedSetting;
    }

    static boolean getPenAttribute(long handle, int attribute) {
        for (int a : ATTRIBUTES.get(pen(handle).name)) {
            if (a == attribute) {
                return true;
            }
        }
        return false;
    }

    /**
     * A down starts a stroke; moves and the up add their points (history first) and draw the new
     * segments. The updated rect is the bounds of what was drawn.
     */
    static boolean draw(long handle, MotionEvent event, RectF updatedRect) {
        Pen pen = pen(handle);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            pen.stroke.clear();
        }
        int from = Math.max(0, pen.stroke.size() - 1);
        for (int i = 0; i < event.getHistorySize(); i++) {
            pen.stroke.add(new PointF(event.getHistoricalX(i), event.getHistoricalY(i)));
        }
        pen.stroke.add(new PointF(event.getX(), event.getY()));
        return drawStroke(pen, from, updatedRect);
    }

    /**
     * Draws the whole stroke so far again.
     */
    static boolean redraw(long handle, MotionEvent event, RectF updatedRect) {
        return drawStroke(pen(handle), 0, updatedRect);
    }

    private static boolean drawStroke(Pen pen, int from, RectF updatedRect) {
        Paint paint = new Paint();
        paint.setAntiAlias(false);
        paint.setColor(pen.color);
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.STROKE);
        Canvas canvas = new Canvas(pen.bitmap);
        PointF first = pen.stroke.get(from);
        RectF bounds = new RectF(first.x, first.y, first.x, first.y);
        if (from == pen.stroke.size() - 1) {
            canvas.drawPoint(first.x, first.y, paint);
        }
        for (int i = from + 1; i < pen.stroke.size(); i++) {
            PointF a = pen.stroke.get(i - 1);
            PointF b = pen.stroke.get(i);
            canvas.drawLine(a.x, a.y, b.x, b.y, paint);
            bounds.union(b.x, b.y);
        }
        bounds.inset(-1, -1);
        if (updatedRect != null) {
            updatedRect.set(bounds);
        }
        return true;
    }

    /**
     * The bounds of the points, widened by half the size on every side.
     */
    static RectF getStrokeRect(PointF[] points, float size) {
        if (points == null || points.length == 0) {
            return new RectF();
        }
        RectF rect = new RectF(points[0].x, points[0].y, points[0].x, points[0].y);
        for (PointF point : points) {
            rect.union(point.x, point.y);
        }
        rect.inset(-size / 2, -size / 2);
        return rect;
    }
}
