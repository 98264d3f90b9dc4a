package com.samsung.android.sdk.pen.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import java.util.ArrayList;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowView;

/**
 * Stand-in for the native engine of SpenDirectView, which can't be had here: its natives go to the shared
 * CanvasEngine. Natives not listed keep Robolectric's default (nothing done, zero back).
 */
@Implements(SpenDirectView.class)
public class ShadowSpenDirectView extends ShadowView {
    @Implementation protected static long Native_init() { return CanvasEngine.init(); }
    @Implementation protected static boolean Native_construct(long a0, Context a1, SpenDirectView a2, RectF a3) { return CanvasEngine.construct(a0, a2); }
    @Implementation protected static void Native_finalize(long a0) { CanvasEngine.finalize(a0); }
    @Implementation protected static void Native_setScreenSize(long a0, int a1, int a2) { CanvasEngine.setScreenSize(a0, a1, a2); }
    @Implementation protected static void Native_setZoom(long a0, float a1, float a2, float a3) { CanvasEngine.setZoom(a0, a1, a2, a3); }
    @Implementation protected static float Native_getZoomRatio(long a0) { return CanvasEngine.getZoomRatio(a0); }
    @Implementation protected static boolean Native_setMaxZoomRatio(long a0, float a1) { return CanvasEngine.setMaxZoomRatio(a0, a1); }
    @Implementation protected static float Native_getMaxZoomRatio(long a0) { return CanvasEngine.get(a0).maxRatio; }
    @Implementation protected static boolean Native_setMinZoomRatio(long a0, float a1) { return CanvasEngine.setMinZoomRatio(a0, a1); }
    @Implementation protected static float Native_getMinZoomRatio(long a0) { return CanvasEngine.get(a0).minRatio; }
    @Implementation protected static void Native_enableZoom(long a0, boolean a1) { CanvasEngine.get(a0).zoomable = a1; }
    @Implementation protected static boolean Native_isZoomable(long a0) { return CanvasEngine.get(a0).zoomable; }
    @Implementation protected static boolean Native_setPenStyle(long a0, String a1) { CanvasEngine.get(a0).penName = a1; return true; }
    @Implementation protected static String Native_getPenStyle(long a0) { return CanvasEngine.get(a0).penName; }
    @Implementation protected static void Native_setPenColor(long a0, int a1) { CanvasEngine.get(a0).penColor = a1; }
    @Implementation protected static int Native_getPenColor(long a0) { return CanvasEngine.get(a0).penColor; }
    @Implementation protected static void Native_setPenSize(long a0, float a1) { CanvasEngine.get(a0).penSize = a1; }
    @Implementation protected static float Native_getPenSize(long a0) { return CanvasEngine.get(a0).penSize; }
    @Implementation protected static void Native_enablePenCurve(long a0, boolean a1) { CanvasEngine.get(a0).penCurve = a1; }
    @Implementation protected static boolean Native_isPenCurve(long a0) { return CanvasEngine.get(a0).penCurve; }
    @Implementation protected static void Native_setAdvancedSetting(long a0, String a1) { CanvasEngine.get(a0).advancedSetting = a1; }
    @Implementation protected static String Native_getAdvancedSetting(long a0) { return CanvasEngine.get(a0).advancedSetting; }
    @Implementation protected static int Native_getEraserType(long a0) { return CanvasEngine.get(a0).eraserType; }
    /**
     * This always answers true and stores the size without checking its range.
     */
    @Implementation protected static boolean Native_setEraserSize(long a0, float a1) { CanvasEngine.get(a0).eraserSize = a1; return true; }
    @Implementation protected static float Native_getEraserSize(long a0) { return CanvasEngine.get(a0).eraserSize; }
    @Implementation protected static void Native_setRemoverType(long a0, int a1) { CanvasEngine.get(a0).removerType = a1; }
    @Implementation protected static int Native_getRemoverType(long a0) { return CanvasEngine.get(a0).removerType; }
    @Implementation protected static void Native_setRemoverSize(long a0, float a1) { CanvasEngine.get(a0).removerSize = a1; }
    @Implementation protected static float Native_getRemoverSize(long a0) { return CanvasEngine.get(a0).removerSize; }
    @Implementation protected static boolean Native_setToolTypeAction(long a0, int a1, int a2) { CanvasEngine.get(a0).actions.put(a1, a2); return true; }
    @Implementation protected static int Native_getToolTypeAction(long a0, int a1) { return CanvasEngine.get(a0).actions.get(a1); }
    @Implementation protected static boolean Native_onTouch(long a0, MotionEvent a1, int a2) { return CanvasEngine.onTouch(a0, a1, a2); }
    /**
     * The last argument is dropped, and every command returns null, so nothing comes back to the
     * view.
     */
    @Implementation protected static ArrayList Native_command(long a0, int a1, ArrayList a2, int a3) { return CanvasEngine.command(a0, a1, a2); }
    /**
     * The view bitmap is layer 0 and the thumbnail is layer 1. render draws the background only
     * into the layer with the lowest id present.
     */
    @Implementation protected static void Native_setBitmap(long a0, Bitmap a1) { CanvasEngine.setBitmap(a0, 0, a1); }
    @Implementation protected static void Native_setThumbBitmap(long a0, Bitmap a1) { CanvasEngine.setBitmap(a0, 1, a1); }
    /**
     * The boolean is ignored. The pan is always reset, the zoom mark is cleared and the page is
     * fitted to the screen width again.
     */
    @Implementation protected static boolean Native_setPageDoc(long a0, SpenPageDoc a1, boolean a2) { return CanvasEngine.setPageDoc(a0, a1); }
    /**
     * The boolean is ignored. The pan is clamped to the page, and onZoom and onUpdateCanvas are
     * called every time.
     */
    @Implementation protected static void Native_setPan(long a0, float a1, float a2, boolean a3) { CanvasEngine.setPan(a0, a1, a2); }
    @Implementation protected static void Native_getPan(long a0, PointF a1) { CanvasEngine.getPan(a0, a1); }
    @Implementation protected static boolean Native_update(long a0) { CanvasEngine.update(a0); return true; }
    /**
     * A history update renders and redraws exactly as update does.
     */
    @Implementation protected static boolean Native_updateHistory(long a0) { CanvasEngine.update(a0); return true; }
}
