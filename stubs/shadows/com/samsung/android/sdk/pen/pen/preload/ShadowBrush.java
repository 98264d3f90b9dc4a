/*
 * Robolectric shadow that sends each static native of Brush, with its handle and arguments, to
 * PenEngine, whose init registers the handle under the name Brush and so sets that pen's size
 * range and attributes. Construct always succeeds, onLoad does nothing, draw and redraw ignore the
 * tool, and the stroke rect uses only points and size.
 */
package com.samsung.android.sdk.pen.pen.preload;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native engine of Brush, which can't be had here: its 64-bit natives go to the
 * shared PenEngine.
 */
@Implements(Brush.class)
public class ShadowBrush {
    @Implementation protected static long native_init_64() { return PenEngine.init("Brush"); }
    @Implementation protected static boolean native_construct(long handle) { return true; }
    @Implementation protected static void native_onLoad(long handle) { }
    @Implementation protected static void native_onUnload(long handle) { PenEngine.onUnload(handle); }
    @Implementation protected static boolean native_setProperty(long handle, Bundle data) { return PenEngine.setProperty(handle, data); }
    @Implementation protected static boolean native_getProperty(long handle, Bundle data) { return PenEngine.getProperty(handle, data); }
    @Implementation protected static boolean native_draw(long handle, MotionEvent event, RectF rect, int tool) { return PenEngine.draw(handle, event, rect); }
    @Implementation protected static boolean native_redraw(long handle, MotionEvent event, RectF rect, int tool) { return PenEngine.redraw(handle, event, rect); }
    @Implementation protected static boolean native_setBitmap(long handle, Bitmap bitmap) { return PenEngine.setBitmap(handle, bitmap); }
    @Implementation protected static boolean native_setReferenceBitmap(long handle, Bitmap bitmap) { return PenEngine.setReferenceBitmap(handle, bitmap); }
    @Implementation protected static boolean native_setSize(long handle, float size) { return PenEngine.setSize(handle, size); }
    @Implementation protected static float native_getSize(long handle) { return PenEngine.getSize(handle); }
    @Implementation protected static float native_getMinSettingValue(long handle) { return PenEngine.getMinSettingValue(handle); }
    @Implementation protected static float native_getMaxSettingValue(long handle) { return PenEngine.getMaxSettingValue(handle); }
    @Implementation protected static boolean native_setColor(long handle, int color) { return PenEngine.setColor(handle, color); }
    @Implementation protected static int native_getColor(long handle) { return PenEngine.getColor(handle); }
    @Implementation protected static boolean native_setCurveEnabled(long handle, boolean curve) { return PenEngine.setCurveEnabled(handle, curve); }
    @Implementation protected static boolean native_isCurveEnabled(long handle) { return PenEngine.isCurveEnabled(handle); }
    @Implementation protected static boolean native_setAdvancedSetting(long handle, String setting) { return PenEngine.setAdvancedSetting(handle, setting); }
    @Implementation protected static String native_getAdvancedSetting(long handle) { return PenEngine.getAdvancedSetting(handle); }
    @Implementation protected static boolean native_getPenAttribute(long handle, int attribute) { return PenEngine.getPenAttribute(handle, attribute); }
    @Implementation protected static RectF native_getStrokeRect(long handle, PointF[] points, float[] pressures, int[] times, float size, boolean curve, String penName) { return PenEngine.getStrokeRect(points, size); }
}
