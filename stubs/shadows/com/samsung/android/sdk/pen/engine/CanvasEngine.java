/*
 * Only the progress and end callbacks happen during a replay; the page is not redrawn stroke by
 * stroke.
 */
package com.samsung.android.sdk.pen.engine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.MotionEvent;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.sdk.pen.document.SpenPageDoc;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Stand-in for the native pen engine and renderer behind the drawing views, which can't be had
 * here; the shadows of the views and of SpenCapturePage hand it their natives. Per handle it
 * keeps the page, the pan and zoom (calling the view's onZoom back after each change, as the
 * engine does), the tool-type actions and tool settings, and the bitmaps the view gave it. A touch
 * pans (action 1), writes a stroke object onto the page (2, and 8), removes the objects it crosses
 * (3, 4), reads a colour (5) or selects the object under it (6, or 7 to edit its text). Rendering
 * is plain: the page's background colour, then each object's points or rect outline in its
 * colour, 1 px.
 */
final class CanvasEngine {
    static final String DEFAULT_PEN = "com.samsung.android.sdk.pen.pen.preload.InkPen";

    static final class State {
        Object view;
        SpenPageDoc page;
        SpenPageDoc prevPage;
        SpenPageDoc nextPage;
        int screenWidth;
        int screenHeight;
        float deltaX;
        float deltaY;
        float ratio = 1.0f;
        float minRatio = 0.5f;
        float maxRatio = 3.0f;
        boolean zoomable = true;
        boolean zoomed = false;
        int blankColor = 0xFF0D3A4F;
        final SparseIntArray actions = new SparseIntArray();
        String penName = DEFAULT_PEN;
        int penColor = 0xFF000000;
        float penSize = 10;
        boolean penCurve = true;
        String advancedSetting = "";
        int eraserType;
        float eraserSize = 20;
        int removerType;
        float removerSize = 20;
        int selectionType;
        final SparseArray<Bitmap> layers = new SparseArray<Bitmap>();
        final ArrayList<PointF> stroke = new ArrayList<PointF>();
        final PointF lastTouch = new PointF();
        int replayState;
        boolean pageEffect;
        /**
         * The simple views hand touches over in view coordinates, the others from the page's
         * screen start.
         */
        boolean viewCoordinates;
        ArrayList<SpenObjectBase> temporary;

        State() {
            actions.put(MotionEvent.TOOL_TYPE_FINGER, 1);
            actions.put(MotionEvent.TOOL_TYPE_STYLUS, 2);
            actions.put(MotionEvent.TOOL_TYPE_MOUSE, 2);
            actions.put(MotionEvent.TOOL_TYPE_ERASER, 3);
        }
    }

    private static final HashMap<Long, State> STATES = new HashMap<Long, State>();
    private static long sNextHandle = 1;

    private CanvasEngine() {
    }

    static synchronized long init() {
        long handle = sNextHandle++;
        STATES.put(handle, new State());
        return handle;
    }

    static synchronized State get(long handle) {
        State state = STATES.get(handle);
        if (state == null) {
            throw new IllegalStateException("no engine handle " + handle);
        }
        return state;
    }

    static boolean construct(long handle, Object view) {
        get(handle).view = view;
        return true;
    }

    static synchronized void finalize(long handle) {
        STATES.remove(handle);
    }

    // Pages, screen, pan and zoom.

    static boolean setPageDoc(long handle, SpenPageDoc page) {
        State state = get(handle);
        state.page = page;
        state.deltaX = 0;
        state.deltaY = 0;
        state.zoomed = false;
        if (page != null) {
            fit(state);
            render(state);
            changed(state);
        }
        return true;
    }

    /**
     * The pages beside the current one, for a page drag.
     */
    static void setPageDocDrag(long handle, SpenPageDoc prev, SpenPageDoc next) {
        State state = get(handle);
        state.prevPage = prev;
        state.nextPage = next;
    }

    /**
     * A page drag ended on the previous (0) or next (1) page, which becomes the current one.
     */
    static void loadCachePageDoc(long handle, int which) {
        State state = get(handle);
        // Unlike setPageDoc, this keeps the pan and zoom as they were and sends no onZoom or
        // redraw to the view; only the layer bitmaps are rendered again.
        SpenPageDoc page = which == 0 ? state.prevPage : state.nextPage;
        if (page != null) {
            state.page = page;
            render(state);
        }
    }

    static void setScreenSize(long handle, int width, int height) {
        State state = get(handle);
        state.screenWidth = width;
        state.screenHeight = height;
        if (state.page != null) {
            fit(state);
            changed(state);
        }
    }

    /**
     * Until the user zooms, the page fits the screen's width.
     */
    private static void fit(State state) {
        if (!state.zoomed && state.screenWidth > 0 && state.page != null && state.page.getWidth() > 0) {
            state.ratio = clampRatio(state, (float) state.screenWidth / state.page.getWidth());
        }
        clampPan(state);
    }

    /**
     * Zooms to ratio about the screen point (x, y): the page point under it stays there.
     */
    static void setZoom(long handle, float x, float y, float ratio) {
        State state = get(handle);
        if (!state.zoomable) {
            return;
        }
        float pageX = state.deltaX + x / state.ratio;
        float pageY = state.deltaY + y / state.ratio;
        state.ratio = clampRatio(state, ratio);
        state.zoomed = true;
        state.deltaX = pageX - x / state.ratio;
        state.deltaY = pageY - y / state.ratio;
        clampPan(state);
        changed(state);
    }

    static void setPan(long handle, float x, float y) {
        State state = get(handle);
        state.deltaX = x;
        state.deltaY = y;
        clampPan(state);
        changed(state);
    }

    static void getPan(long handle, PointF out) {
        State state = get(handle);
        out.set(state.deltaX, state.deltaY);
    }

    static float getZoomRatio(long handle) {
        return get(handle).ratio;
    }

    static boolean setMinZoomRatio(long handle, float ratio) {
        State state = get(handle);
        if (ratio <= 0 || ratio > state.maxRatio) {
            return false;
        }
        state.minRatio = ratio;
        return true;
    }

    static boolean setMaxZoomRatio(long handle, float ratio) {
        State state = get(handle);
        if (ratio < state.minRatio) {
            return false;
        }
        state.maxRatio = ratio;
        return true;
    }

    private static float clampRatio(State state, float ratio) {
        return Math.max(state.minRatio, Math.min(ratio, state.maxRatio));
    }

    private static void clampPan(State state) {
        if (state.page == null) {
            return;
        }
        float maxX = Math.max(0, state.page.getWidth() - state.screenWidth / state.ratio);
        float maxY = Math.max(0, state.page.getHeight() - state.screenHeight / state.ratio);
        state.deltaX = Math.max(0, Math.min(state.deltaX, maxX));
        state.deltaY = Math.max(0, Math.min(state.deltaY, maxY));
    }

    /**
     * Tells the view the pan and zoom, and asks it to redraw, as the engine does after a change.
     */
    private static void changed(State state) {
        call(state.view, "onZoom", state.deltaX, state.deltaY, state.ratio);
        redraw(state);
    }

    static void redraw(State state) {
        call(state.view, "onUpdateCanvas", null, Boolean.TRUE);
    }

    // Bitmaps and drawing.

    static void setBitmap(long handle, int id, Bitmap bitmap) {
        State state = get(handle);
        if (bitmap == null) {
            state.layers.remove(id);
        } else {
            state.layers.put(id, bitmap);
            render(state);
        }
    }

    static void removeBitmaps(long handle) {
        get(handle).layers.clear();
    }

    static void update(long handle) {
        State state = get(handle);
        render(state);
        redraw(state);
    }

    /**
     * The page into each bitmap, scaled to its width; the first takes the background.
     */
    static void render(State state) {
        if (state.page == null) {
            return;
        }
        for (int i = 0; i < state.layers.size(); i++) {
            Bitmap bitmap = state.layers.valueAt(i);
            if (bitmap == null || bitmap.isRecycled() || !bitmap.isMutable()) {
                continue;
            }
            bitmap.eraseColor(0);
            float scale = (float) bitmap.getWidth() / state.page.getWidth();
            draw(new Canvas(bitmap), state.page, scale, 0, 0, i == 0);
        }
    }

    /**
     * Draws the page at scale, its top-left at (x, y) on the canvas.
     */
    static void draw(Canvas canvas, SpenPageDoc page, float scale, float x, float y, boolean background) {
        canvas.save();
        canvas.translate(x, y);
        canvas.scale(scale, scale);
        if (background) {
            canvas.clipRect(0, 0, page.getWidth(), page.getHeight());
            canvas.drawColor(page.getBackgroundColor());
        }
        Paint paint = new Paint();
        paint.setAntiAlias(false);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(0);
        for (Object item : page.getObjectList()) {
            SpenObjectBase object = (SpenObjectBase) item;
            if (!object.isVisible()) {
                continue;
            }
            paint.setColor(colorOf(object));
            if (object instanceof SpenObjectStroke) {
                PointF[] points = ((SpenObjectStroke) object).getPoints();
                for (int i = 1; points != null && i < points.length; i++) {
                    canvas.drawLine(points[i - 1].x, points[i - 1].y, points[i].x, points[i].y, paint);
                }
                if (points != null && points.length == 1) {
                    canvas.drawPoint(points[0].x, points[0].y, paint);
                }
            } else {
                canvas.drawRect(object.getRect(), paint);
            }
        }
        canvas.restore();
    }

    private static int colorOf(SpenObjectBase object) {
        if (object instanceof SpenObjectStroke) {
            return ((SpenObjectStroke) object).getColor();
        }
        return Color.BLACK;
    }

    /**
     * The visible part of the page as the screen shows it, with the blank colour around.
     */
    static void captureView(long handle, Bitmap out) {
        State state = get(handle);
        out.eraseColor(state.blankColor);
        if (state.page != null) {
            float width = Math.min(state.page.getWidth() * state.ratio, out.getWidth());
            float height = Math.min(state.page.getHeight() * state.ratio, out.getHeight());
            float startX = (out.getWidth() - width) / 2;
            float startY = (out.getHeight() - height) / 2;
            Canvas canvas = new Canvas(out);
            canvas.clipRect(startX, startY, startX + width, startY + height);
            draw(canvas, state.page, state.ratio, startX - state.deltaX * state.ratio, startY - state.deltaY * state.ratio, true);
        }
    }

    /**
     * The whole page, scaled to the bitmap, with or without its background.
     */
    static void capturePage(long handle, Bitmap out, boolean background) {
        State state = get(handle);
        out.eraseColor(0);
        if (state.page != null) {
            draw(new Canvas(out), state.page, (float) out.getWidth() / state.page.getWidth(), 0, 0, background);
        }
    }

    /**
     * The part of the page in rect, at the page's scale.
     */
    static boolean captureRect(long handle, Bitmap out, RectF rect) {
        State state = get(handle);
        if (state.page == null) {
            return false;
        }
        out.eraseColor(0);
        draw(new Canvas(out), state.page, out.getWidth() / Math.max(rect.width(), 1), -rect.left, -rect.top, true);
        return true;
    }

    /**
     * The capture commands of the views: 2 the visible part of the page, 6 the page without its
     * background, 9 the page (background with flag 0x10000000), 11 the view with the blank colour,
     * 13 a rect of the page; each into the bitmap it is given. Other commands set things the
     * plain renderer does not use.
     */
    static ArrayList command(long handle, int command, ArrayList args) {
        State state = get(handle);
        switch (command) {
            case 2: {
                Bitmap out = (Bitmap) field(args.get(0), "bitmap");
                out.eraseColor(0);
                if (state.page != null) {
                    draw(new Canvas(out), state.page, state.ratio, -state.deltaX * state.ratio, -state.deltaY * state.ratio, true);
                }
                break;
            }
            case 6:
                capturePage(handle, (Bitmap) args.get(0), false);
                break;
            case 9:
                capturePage(handle, (Bitmap) args.get(0), args.size() < 2 || (((Integer) args.get(1)) & 0x10000000) != 0);
                break;
            case 11:
                captureView(handle, (Bitmap) args.get(0));
                break;
            case 13:
                captureRect(handle, (Bitmap) field(args.get(0), "bitmap"), (RectF) field(args.get(0), "rect"));
                break;
            default:
                break;
        }
        return null;
    }

    private static Object field(Object target, String name) {
        try {
            java.lang.reflect.Field field = target.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(name, e);
        }
    }

    static int getPixel(long handle, int x, int y) {
        State state = get(handle);
        Bitmap layer = state.layers.size() == 0 ? null : state.layers.valueAt(0);
        if (layer == null || state.page == null) {
            return 0;
        }
        int px = (int) (x / state.ratio + state.deltaX);
        int py = (int) (y / state.ratio + state.deltaY);
        if (px < 0 || py < 0 || px >= layer.getWidth() || py >= layer.getHeight()) {
            return state.blankColor;
        }
        return layer.getPixel(px, py);
    }

    // Touch.

    /**
     * A touch at view point (x, y) (the page's own area starting at its screen start) with the
     * action set for its tool type.
     */
    static boolean onTouch(long handle, MotionEvent event, int toolType) {
        State state = get(handle);
        if (state.page == null) {
            return false;
        }
        int action = state.actions.get(toolType);
        int masked = event.getActionMasked();
        float x = event.getX();
        float y = event.getY();
        if (state.viewCoordinates) {
            x -= Math.max(0, (state.screenWidth - state.page.getWidth() * state.ratio) / 2);
            y -= Math.max(0, (state.screenHeight - state.page.getHeight() * state.ratio) / 2);
        }
        PointF point = new PointF(x / state.ratio + state.deltaX, y / state.ratio + state.deltaY);
        switch (action) {
            case 1:
                if (masked == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1) {
                    setPan(handle, state.deltaX - (x - state.lastTouch.x) / state.ratio,
                            state.deltaY - (y - state.lastTouch.y) / state.ratio);
                }
                break;
            case 2:
            case 8:
                if (masked == MotionEvent.ACTION_DOWN) {
                    state.stroke.clear();
                }
                state.stroke.add(point);
                if (masked == MotionEvent.ACTION_UP) {
                    addStroke(state, action == 8);
                }
                break;
            case 3:
            case 4:
                // A stroke is removed whole as soon as any one of its points lies within the
                // radius; the eraser and remover types are not read, and no stroke is cut at the
                // erased part.
                removeAt(state, point, (action == 3 ? state.eraserSize : state.removerSize) / 2 / state.ratio);
                break;
            case 5:
                if (masked == MotionEvent.ACTION_DOWN || masked == MotionEvent.ACTION_MOVE) {
                    call(state.view, "onColorPickerChanged", (int) x, (int) y, getPixel(handle, (int) x, (int) y));
                }
                break;
            case 6:
            case 7:
                if (masked == MotionEvent.ACTION_UP) {
                    select(state, point, x, y, action == 7 ? 1 : 0);
                }
                break;
            default:
                break;
        }
        state.lastTouch.set(x, y);
        return action != 0;
    }

    private static void addStroke(State state, boolean temporary) {
        int count = state.stroke.size();
        PointF[] points = state.stroke.toArray(new PointF[count]);
        float[] pressures = new float[count];
        int[] times = new int[count];
        // Every point gets pressure 1 and time 0, so the event's own pressure and time never reach
        // the stroke.
        java.util.Arrays.fill(pressures, 1.0f);
        SpenObjectStroke stroke = new SpenObjectStroke(state.penName, points, pressures, times);
        stroke.setColor(state.penColor);
        stroke.setPenSize(state.penSize);
        stroke.setCurveEnabled(state.penCurve);
        if (temporary && state.temporary != null) {
            state.temporary.add(stroke);
        } else {
            state.page.appendObject(stroke);
        }
        state.stroke.clear();
        render(state);
        redraw(state);
    }

    private static void removeAt(State state, PointF point, float radius) {
        ArrayList<SpenObjectBase> hit = new ArrayList<SpenObjectBase>();
        for (Object item : state.page.getObjectList()) {
            SpenObjectBase object = (SpenObjectBase) item;
            if (object instanceof SpenObjectStroke && near((SpenObjectStroke) object, point, radius)) {
                hit.add(object);
            }
        }
        for (SpenObjectBase object : hit) {
            state.page.removeObject(object);
        }
        if (!hit.isEmpty()) {
            render(state);
            redraw(state);
        }
    }

    private static boolean near(SpenObjectStroke stroke, PointF point, float radius) {
        PointF[] points = stroke.getPoints();
        for (int i = 0; points != null && i < points.length; i++) {
            if (Math.hypot(points[i].x - point.x, points[i].y - point.y) <= Math.max(radius, 1)) {
                return true;
            }
        }
        return false;
    }

    private static void select(State state, PointF point, float x, float y, int inputType) {
        SpenObjectBase top = null;
        for (Object item : state.page.getObjectList()) {
            SpenObjectBase object = (SpenObjectBase) item;
            RectF rect = object.getRect();
            if (object.isVisible() && object.isSelectable() && rect.contains(point.x, point.y)) {
                top = object;
            }
        }
        ArrayList<SpenObjectBase> selected = new ArrayList<SpenObjectBase>();
        if (top != null) {
            selected.add(top);
        }
        // At most one object is reported: the last one in list order whose rect holds the point.
        // The selection type is not read.
        call(state.view, "onSelectObject", selected, 0, inputType, x, y, 0);
    }

    /**
     * A page-turn animation of the GL view: it runs 300 ms, then the engine tells the view it
     * ended.
     */
    static void startPageEffect(long handle) {
        final State state = get(handle);
        // Nothing is drawn during the effect. Only this flag is set, and onPageEffectFinished is
        // called from the main looper after 300 ms.
        state.pageEffect = true;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                state.pageEffect = false;
                call(state.view, "onPageEffectFinished");
            }
        }, 300);
    }

    // Temporary strokes and replay.

    static void startTemporaryStroke(long handle) {
        get(handle).temporary = new ArrayList<SpenObjectBase>();
    }

    static void stopTemporaryStroke(long handle) {
        get(handle).temporary = null;
    }

    static void getTemporaryStroke(long handle, ArrayList out) {
        State state = get(handle);
        if (state.temporary != null) {
            out.addAll(state.temporary);
        }
    }

    /**
     * Replays the page's strokes one a frame, telling the view the progress and the end.
     */
    static boolean startReplay(long handle) {
        final State state = get(handle);
        if (state.page == null) {
            return false;
        }
        state.replayState = 1;
        final int total = state.page.getObjectCount(true);
        final Handler handler = new Handler(Looper.getMainLooper());
        // Each 16 ms frame only counts one more object and reports the count. State 2 holds the
        // count where it is, and state 0 stops the replay without calling onCompleted.
        handler.post(new Runnable() {
            private int mDone = 0;

            @Override
            public void run() {
                if (state.replayState == 0) {
                    return;
                }
                if (state.replayState == 2) {
                    handler.postDelayed(this, 16);
                    return;
                }
                if (mDone < total) {
                    mDone++;
                    call(state.view, "onProgressChanged", mDone, total);
                    handler.postDelayed(this, 16);
                } else {
                    state.replayState = 0;
                    call(state.view, "onCompleted");
                }
            }
        });
        return true;
    }

    static boolean setReplayState(long handle, int replayState) {
        State state = get(handle);
        if (state.replayState == 0 && replayState != 0) {
            return false;
        }
        state.replayState = replayState;
        return true;
    }

    // Calls back into the view, as the engine does.

    static Object call(Object target, String name, Object... args) {
        if (target == null) {
            return null;
        }
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                if (method.getName().equals(name) && method.getParameterTypes().length == args.length) {
                    try {
                        method.setAccessible(true);
                        return method.invoke(target, args);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(name, e);
                    }
                }
            }
        }
        return null;
    }
}
