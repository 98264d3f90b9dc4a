/*
 * Native_init yields the long handle that each later native passes to CanvasEngine, and
 * Native_construct links it to the SpenInView, with the Context left unused. Pen, eraser, remover,
 * selection, zoom-limit, zoomable, blank-colour and advanced-setting calls read or write fields of
 * the record that CanvasEngine.get returns for that handle, so a setter's value comes back from
 * the matching getter. Screen size, bitmaps, pan, zoom, page documents, touch, temporary strokes,
 * commands and replay go to their own CanvasEngine methods, and the pan effect flag, the page-doc
 * synchronous flag and the command count are not passed on. Stop, resume and pause replay hand
 * states 0, 1 and 2 to setReplayState.
 */
package com.samsung.android.sdk.pen.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.samsung.android.sdk.pen.document.SpenPageDoc;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;

/**
 * Stand-in for the native engine of SpenInView, which can't be had here: its natives go to the
 * shared CanvasEngine. Natives not listed keep Robolectric's default (nothing done, zero back).
 */
@Implements(SpenInView.class)
public class ShadowSpenInView {
    @Implementation protected static long Native_init() { return CanvasEngine.init(); }
    @Implementation protected static boolean Native_construct(long h, Context context, SpenInView view) { return CanvasEngine.construct(h, view); }
    @Implementation protected static void Native_finalize(long h) { CanvasEngine.finalize(h); }
    @Implementation protected static void Native_setScreenSize(long h, int width, int height) { CanvasEngine.setScreenSize(h, width, height); }
    @Implementation protected static void Native_setCanvasBitmap(long h, int id, Bitmap bitmap) { CanvasEngine.setBitmap(h, id, bitmap); }
    @Implementation protected static void Native_removeCanvasBitmap(long h) { CanvasEngine.removeBitmaps(h); }
    @Implementation protected static void Native_update(long h) { CanvasEngine.update(h); }
    @Implementation protected static void Native_updateWithAnimation(long h) { CanvasEngine.update(h); }
    @Implementation protected static void Native_updateScreen(long h) { CanvasEngine.redraw(CanvasEngine.get(h)); }
    @Implementation protected static boolean Native_setPageDoc(long h, SpenPageDoc doc, boolean synchronous) { return CanvasEngine.setPageDoc(h, doc); }
    @Implementation protected static void Native_setPageDocDrag(long h, SpenPageDoc prev, SpenPageDoc next) { CanvasEngine.setPageDocDrag(h, prev, next); }
    @Implementation protected static void Native_loadCachePageDoc(long h, int which) { CanvasEngine.loadCachePageDoc(h, which); }
    @Implementation protected static void Native_setPan(long h, float x, float y, boolean effect) { CanvasEngine.setPan(h, x, y); }
    @Implementation protected static void Native_getPan(long h, PointF out) { CanvasEngine.getPan(h, out); }
    @Implementation protected static void Native_setZoom(long h, float x, float y, float ratio) { CanvasEngine.setZoom(h, x, y, ratio); }
    @Implementation protected static float Native_getZoomRatio(long h) { return CanvasEngine.getZoomRatio(h); }
    @Implementation protected static boolean Native_setMinZoomRatio(long h, float ratio) { return CanvasEngine.setMinZoomRatio(h, ratio); }
    @Implementation protected static float Native_getMinZoomRatio(long h) { return CanvasEngine.get(h).minRatio; }
    @Implementation protected static boolean Native_setMaxZoomRatio(long h, float ratio) { return CanvasEngine.setMaxZoomRatio(h, ratio); }
    @Implementation protected static float Native_getMaxZoomRatio(long h) { return CanvasEngine.get(h).maxRatio; }
    @Implementation protected static void Native_enableZoom(long h, boolean enable) { CanvasEngine.get(h).zoomable = enable; }
    @Implementation protected static boolean Native_isZoomable(long h) { return CanvasEngine.get(h).zoomable; }
    @Implementation protected static void Native_setBlankColor(long h, int color) { CanvasEngine.get(h).blankColor = color; }
    @Implementation protected static void Native_setToolTypeAction(long h, int toolType, int action) { CanvasEngine.get(h).actions.put(toolType, action); }
    @Implementation protected static int Native_getToolTypeAction(long h, int toolType) { return CanvasEngine.get(h).actions.get(toolType); }
    @Implementation protected static boolean Native_setPenStyle(long h, String name) { CanvasEngine.get(h).penName = name; return true; }
    @Implementation protected static String Native_getPenStyle(long h) { return CanvasEngine.get(h).penName; }
    @Implementation protected static void Native_setPenColor(long h, int color) { CanvasEngine.get(h).penColor = color; }
    @Implementation protected static int Native_getPenColor(long h) { return CanvasEngine.get(h).penColor; }
    @Implementation protected static void Native_setPenSize(long h, float size) { CanvasEngine.get(h).penSize = size; }
    @Implementation protected static float Native_getPenSize(long h) { return CanvasEngine.get(h).penSize; }
    @Implementation protected static void Native_enablePenCurve(long h, boolean curve) { CanvasEngine.get(h).penCurve = curve; }
    @Implementation protected static boolean Native_isPenCurve(long h) { return CanvasEngine.get(h).penCurve; }
    @Implementation protected static void Native_setAdvancedSetting(long h, String setting) { CanvasEngine.get(h).advancedSetting = setting; }
    @Implementation protected static String Native_getAdvancedSetting(long h) { return CanvasEngine.get(h).advancedSetting; }
    @Implementation protected static void Native_setEraserType(long h, int type) { CanvasEngine.get(h).eraserType = type; }
    @Implementation protected static int Native_getEraserType(long h) { return CanvasEngine.get(h).eraserType; }
    @Implementation protected static void Native_setEraserSize(long h, float size) { CanvasEngine.get(h).eraserSize = size; }
    @Implementation protected static float Native_getEraserSize(long h) { return CanvasEngine.get(h).eraserSize; }
    @Implementation protected static void Native_setRemoverType(long h, int type) { CanvasEngine.get(h).removerType = type; }
    @Implementation protected static int Native_getRemoverType(long h) { return CanvasEngine.get(h).removerType; }
    @Implementation protected static void Native_setRemoverSize(long h, float size) { CanvasEngine.get(h).removerSize = size; }
    @Implementation protected static float Native_getRemoverSize(long h) { return CanvasEngine.get(h).removerSize; }
    @Implementation protected static void Native_setSelectionType(long h, int type) { CanvasEngine.get(h).selectionType = type; }
    @Implementation protected static int Native_getSelectionType(long h) { return CanvasEngine.get(h).selectionType; }
    @Implementation protected static boolean Native_onTouch(long h, MotionEvent event, int toolType) { return CanvasEngine.onTouch(h, event, toolType); }
    @Implementation protected static int Native_getCanvasPixel(long h, int x, int y) { return CanvasEngine.getPixel(h, x, y); }
    @Implementation protected static ArrayList Native_command(long h, int command, ArrayList args, int count) { return CanvasEngine.command(h, command, args); }
    @Implementation protected static boolean Native_startReplay(long h) { return CanvasEngine.startReplay(h); }
    @Implementation protected static boolean Native_stopReplay(long h) { return CanvasEngine.setReplayState(h, 0); }
    @Implementation protected static boolean Native_pauseReplay(long h) { return CanvasEngine.setReplayState(h, 2); }
    @Implementation protected static boolean Native_resumeReplay(long h) { return CanvasEngine.setReplayState(h, 1); }
    @Implementation protected static int Native_getReplayState(long h) { return CanvasEngine.get(h).replayState; }
    @Implementation protected static void Native_startTemporaryStroke(long h) { CanvasEngine.startTemporaryStroke(h); }
    @Implementation protected static void Native_stopTemporaryStroke(long h) { CanvasEngine.stopTemporaryStroke(h); }
    @Implementation protected static void Native_getTemporaryStroke(long h, ArrayList out) { CanvasEngine.getTemporaryStroke(h, out); }
}
