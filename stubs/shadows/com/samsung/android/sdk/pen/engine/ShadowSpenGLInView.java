/*
 * Native_init supplies the long handle that every other native here, except Native_isSupported,
 * passes to CanvasEngine, and Native_construct ties that handle to the SpenGLInView. The pen,
 * eraser, remover, selection, zoom-limit, zoomable, blank-colour and advanced-setting calls read
 * or write fields of the record that CanvasEngine.get returns for the handle. Screen, bitmap, pan,
 * zoom, page, touch, stroke, command and replay calls go to their own CanvasEngine methods, with
 * Surface, Context, animation flags and counts left unused. Surface changes pass only width and
 * height to setScreenSize, undo and redo ignore their history entries and just call update, and
 * stop, resume and pause replay pass states 0, 1 and 2. Native_isSupported, Native_surfaceCreated
 * and Native_saveScreenshotForAnimation return true without doing any work.
 */
package com.samsung.android.sdk.pen.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.Surface;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import java.util.ArrayList;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native engine of SpenGLInView, which can't be had here: its natives go to the shared
 * CanvasEngine. Natives not listed keep Robolectric's default (nothing done, zero back).
 */
@Implements(SpenGLInView.class)
public class ShadowSpenGLInView {
    @Implementation protected static long Native_init() { return CanvasEngine.init(); }
    @Implementation protected static boolean Native_isSupported() { return true; }
    @Implementation protected static boolean Native_construct(long a0, Context a1, SpenGLInView a2) { return CanvasEngine.construct(a0, a2); }
    @Implementation protected static boolean Native_surfaceChanged(long a0, Surface a1, int a2, int a3) { CanvasEngine.setScreenSize(a0, a2, a3); return true; }
    @Implementation protected static boolean Native_surfaceCreated(long a0, Surface a1) { return true; }
    @Implementation protected static void Native_finalize(long a0) { CanvasEngine.finalize(a0); }
    @Implementation protected static void Native_setScreenSize(long a0, int a1, int a2) { CanvasEngine.setScreenSize(a0, a1, a2); }
    @Implementation protected static void Native_updateScreen(long a0) { CanvasEngine.redraw(CanvasEngine.get(a0)); }
    @Implementation protected static boolean Native_isWorkingAnimation(long a0) { return CanvasEngine.get(a0).pageEffect; }
    @Implementation protected static void Native_update(long a0) { CanvasEngine.update(a0); }
    @Implementation protected static void Native_updateWithAnimation(long a0) { CanvasEngine.update(a0); }
    @Implementation protected static void Native_removeCanvasBitmap(long a0) { CanvasEngine.removeBitmaps(a0); }
    @Implementation protected static void Native_setCanvasBitmap(long a0, int a1, Bitmap a2) { CanvasEngine.setBitmap(a0, a1, a2); }
    @Implementation protected static void Native_setPan(long a0, float a1, float a2, boolean a3) { CanvasEngine.setPan(a0, a1, a2); }
    @Implementation protected static void Native_getPan(long a0, PointF a1) { CanvasEngine.getPan(a0, a1); }
    @Implementation protected static void Native_setZoom(long a0, float a1, float a2, float a3) { CanvasEngine.setZoom(a0, a1, a2, a3); }
    @Implementation protected static boolean Native_setMinZoomRatio(long a0, float a1) { return CanvasEngine.setMinZoomRatio(a0, a1); }
    @Implementation protected static float Native_getMinZoomRatio(long a0) { return CanvasEngine.get(a0).minRatio; }
    @Implementation protected static boolean Native_setMaxZoomRatio(long a0, float a1) { return CanvasEngine.setMaxZoomRatio(a0, a1); }
    @Implementation protected static float Native_getMaxZoomRatio(long a0) { return CanvasEngine.get(a0).maxRatio; }
    @Implementation protected static int Native_getRemoverType(long a0) { return CanvasEngine.get(a0).removerType; }
    @Implementation protected static int Native_getEraserType(long a0) { return CanvasEngine.get(a0).eraserType; }
    @Implementation protected static void Native_setRemoverSize(long a0, float a1) { CanvasEngine.get(a0).removerSize = a1; }
    @Implementation protected static float Native_getRemoverSize(long a0) { return CanvasEngine.get(a0).removerSize; }
    @Implementation protected static void Native_setEraserSize(long a0, float a1) { CanvasEngine.get(a0).eraserSize = a1; }
    @Implementation protected static float Native_getEraserSize(long a0) { return CanvasEngine.get(a0).eraserSize; }
    @Implementation protected static void Native_setRemoverType(long a0, int a1) { CanvasEngine.get(a0).removerType = a1; }
    @Implementation protected static void Native_setEraserType(long a0, int a1) { CanvasEngine.get(a0).eraserType = a1; }
    @Implementation protected static boolean Native_setPenStyle(long a0, String a1) { CanvasEngine.get(a0).penName = a1; return true; }
    @Implementation protected static String Native_getPenStyle(long a0) { return CanvasEngine.get(a0).penName; }
    @Implementation protected static void Native_setPenColor(long a0, int a1) { CanvasEngine.get(a0).penColor = a1; }
    @Implementation protected static int Native_getPenColor(long a0) { return CanvasEngine.get(a0).penColor; }
    @Implementation protected static void Native_setPenSize(long a0, float a1) { CanvasEngine.get(a0).penSize = a1; }
    @Implementation protected static float Native_getPenSize(long a0) { return CanvasEngine.get(a0).penSize; }
    @Implementation protected static void Native_enablePenCurve(long a0, boolean a1) { CanvasEngine.get(a0).penCurve = a1; }
    @Implementation protected static boolean Native_isPenCurve(long a0) { return CanvasEngine.get(a0).penCurve; }
    @Implementation protected static void Native_setSelectionType(long a0, int a1) { CanvasEngine.get(a0).selectionType = a1; }
    @Implementation protected static int Native_getSelectionType(long a0) { return CanvasEngine.get(a0).selectionType; }
    @Implementation protected static String Native_getAdvancedSetting(long a0) { return CanvasEngine.get(a0).advancedSetting; }
    @Implementation protected static void Native_setAdvancedSetting(long a0, String a1) { CanvasEngine.get(a0).advancedSetting = a1; }
    @Implementation protected static boolean Native_onTouch(long a0, MotionEvent a1, int a2) { return CanvasEngine.onTouch(a0, a1, a2); }
    @Implementation protected static int Native_getCanvasPixel(long a0, int a1, int a2) { return CanvasEngine.getPixel(a0, a1, a2); }
    @Implementation protected static void Native_setBlankColor(long a0, int a1) { CanvasEngine.get(a0).blankColor = a1; }
    @Implementation protected static void Native_setToolTypeAction(long a0, int a1, int a2) { CanvasEngine.get(a0).actions.put(a1, a2); }
    @Implementation protected static int Native_getToolTypeAction(long a0, int a1) { return CanvasEngine.get(a0).actions.get(a1); }
    @Implementation protected static float Native_getZoomRatio(long a0) { return CanvasEngine.getZoomRatio(a0); }
    @Implementation protected static boolean Native_isZoomable(long a0) { return CanvasEngine.get(a0).zoomable; }
    @Implementation protected static void Native_enableZoom(long a0, boolean a1) { CanvasEngine.get(a0).zoomable = a1; }
    @Implementation protected static boolean Native_setPageDoc(long a0, SpenPageDoc a1, boolean a2) { return CanvasEngine.setPageDoc(a0, a1); }
    @Implementation protected static void Native_startAnimation(long a0, int a1) { CanvasEngine.startPageEffect(a0); }
    @Implementation protected static void Native_loadCachePageDoc(long a0, int a1) { CanvasEngine.loadCachePageDoc(a0, a1); }
    @Implementation protected static void Native_setPageDocDrag(long a0, SpenPageDoc a1, SpenPageDoc a2) { CanvasEngine.setPageDocDrag(a0, a1, a2); }
    @Implementation protected static boolean Native_saveScreenshotForAnimation(long a0, boolean a1) { return true; }
    @Implementation protected static boolean Native_updateUndo(long a0, SpenPageDoc.HistoryUpdateInfo[] a1, int a2) { CanvasEngine.update(a0); return true; }
    @Implementation protected static boolean Native_updateRedo(long a0, SpenPageDoc.HistoryUpdateInfo[] a1, int a2) { CanvasEngine.update(a0); return true; }
    @Implementation protected static void Native_startTemporaryStroke(long a0) { CanvasEngine.startTemporaryStroke(a0); }
    @Implementation protected static void Native_stopTemporaryStroke(long a0) { CanvasEngine.stopTemporaryStroke(a0); }
    @Implementation protected static ArrayList Native_command(long a0, int a1, ArrayList a2, int a3) { return CanvasEngine.command(a0, a1, a2); }
    @Implementation protected static boolean Native_startReplay(long a0) { return CanvasEngine.startReplay(a0); }
    @Implementation protected static boolean Native_stopReplay(long a0) { return CanvasEngine.setReplayState(a0, 0); }
    @Implementation protected static boolean Native_pauseReplay(long a0) { return CanvasEngine.setReplayState(a0, 2); }
    @Implementation protected static boolean Native_resumeReplay(long a0) { return CanvasEngine.setReplayState(a0, 1); }
    @Implementation protected static int Native_getReplayState(long a0) { return CanvasEngine.get(a0).replayState; }
    @Implementation protected static void Native_getTemporaryStroke(long a0, ArrayList a1) { CanvasEngine.getTemporaryStroke(a0, a1); }
}
