/*
 * Declares the full set of in-view canvas operations. It combines the eraser, pen, remover,
 * selection, shape, text and general setting-view interfaces with drawing, capture, zoom and pan,
 * page switching by effect or drag, replay, zoom pad, stroke frame, highlight, temporary stroke,
 * surface lifecycle and listener registration. It declares no state and no default bodies, so an
 * implementer supplies every method. Input and layout callbacks such as onTouchEvent,
 * onHoverEvent, onLayout and onSizeChanged have the same parameter shapes as their Android View
 * counterparts.
 */
package com.samsung.android.sdk.pen.engine;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.sdk.pen.SpenSettingViewEraserInterface;
import com.samsung.android.sdk.pen.SpenSettingViewInterface;
import com.samsung.android.sdk.pen.SpenSettingViewPenInterface;
import com.samsung.android.sdk.pen.SpenSettingViewRemoverInterface;
import com.samsung.android.sdk.pen.SpenSettingViewSelectionInterface;
import com.samsung.android.sdk.pen.SpenSettingViewShapeInterface;
import com.samsung.android.sdk.pen.SpenSettingViewTextInterface;
import com.samsung.android.sdk.pen.document.SpenObjectContainer;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.document.SpenPageDoc.HistoryUpdateInfo;

import java.util.ArrayList;
import java.util.List;

interface SpenInViewInterface extends SpenSettingViewEraserInterface, SpenSettingViewInterface, SpenSettingViewPenInterface, SpenSettingViewRemoverInterface, SpenSettingViewSelectionInterface, SpenSettingViewShapeInterface, SpenSettingViewTextInterface {
    boolean GetPageEffectWorking();

    /**
     * These getters return integer screen geometry; the names are kept as declared.
     */
    int GetRtoBmpItstScrHeight();

    int GetRtoBmpItstScrWidth();

    int GetScreenHeight();

    int GetScreenStartX();

    int GetScreenStartY();

    int GetScreenWidth();

    /**
     * Takes the target Canvas plus the same rectangle and update-flag pair as
     * SpenInView$UpdateCanvasListener.
     */
    void UpdateCanvas(Canvas canvas, RectF rectF, boolean isUpdate);

    boolean cancelPageDrag();

    void cancelStroke();

    void cancelStrokeFrame();

    /**
     * Four capture entry points: the current view with a blank-area flag, and the page at a ratio
     * alone, with an int type, or with a transparency flag.
     */
    Bitmap captureCurrentView(boolean includeBlank);

    Bitmap capturePage(float ratio);

    Bitmap capturePage(float ratio, int type);

    Bitmap capturePage(float ratio, boolean isTransparent);

    void changeStrokeFrame(SpenObjectContainer spenObjectContainer);

    void clearHighlight();

    void close();

    Bitmap drawObjectList(ArrayList arrayList);

    /**
     * Filters by an int type and a RectF region, with an allAreas flag; the raw ArrayList leaves
     * the element type to the implementation.
     */
    ArrayList findObjectInRect(int typeFilter, RectF rectF, boolean allAreas);

    int getBlankColor();

    SpenControlBase getControl();

    PointF getFrameStartPosition();

    float getMaxZoomRatio();

    float getMinZoomRatio();

    boolean getPageDocTransparency();

    PointF getPan();

    /**
     * Replay state is read back as an int; replay is driven by start, pause, resume and stop plus
     * a position index and a speed.
     */
    int getReplayState();

    ArrayList getTemporaryStroke();

    /**
     * Zoom pad geometry is exposed both as positions and as rectangles, for the pad itself and for
     * its box.
     */
    float getZoomPadBoxHeight();

    PointF getZoomPadBoxPosition();

    RectF getZoomPadBoxRect();

    PointF getZoomPadPosition();

    RectF getZoomPadRect();

    float getZoomRatio();

    boolean isDottedLineEnabled();

    boolean isEditableTextBox();

    boolean isHorizontalScrollBarEnabled();

    boolean isHorizontalSmartScrollEnabled();

    boolean isHyperTextViewEnabled();

    boolean isLongPressEnabled();

    boolean isScrollBarEnabled();

    boolean isSmartScaleEnabled();

    boolean isTextCursorEnabled();

    boolean isToolTipEnabled();

    boolean isVerticalScrollBarEnabled();

    boolean isVerticalSmartScrollEnabled();

    boolean isZoomPadDrawing();

    boolean isZoomPadEnabled();

    boolean isZoomable();

    /**
     * Returns whether the event was consumed, as on View.
     */
    boolean onHoverEvent(MotionEvent motionEvent);

    void onLayout(boolean changed, int left, int top, int right, int bottom);

    void onSizeChanged(int width, int height, int oldWidth, int oldHeight);

    boolean onTouchEvent(MotionEvent motionEvent);

    void onVisibilityChanged(View view, int visibility);

    void onWindowFocusChanged(boolean hasWindowFocus);

    void pauseReplay();

    void resumeReplay();

    /**
     * The stroke-frame methods share an Activity, a parent ViewGroup and a listener;
     * takeStrokeFrame starts from a raw List, while retakeStrokeFrame and changeStrokeFrame take a
     * SpenObjectContainer.
     */
    void retakeStrokeFrame(Activity activity, ViewGroup viewGroup, SpenObjectContainer spenObjectContainer, SpenStrokeFrameListener spenStrokeFrameListener);

    void setBlankColor(int color);

    void setColorPickerListener(SpenColorPickerListener spenColorPickerListener);

    void setControl(SpenControlBase spenControlBase);

    void setControlListener(SpenControlListener spenControlListener);

    /**
     * Takes an interval height, a color and a thickness, plus a float interval array with a phase,
     * the same pair a dash path effect takes.
     */
    void setDottedLineEnabled(boolean enable, int intervalHeight, int color, int thickness, float[] pathIntervals, float phase);

    void setDoubleTapZoomable(boolean enable);

    void setEraserChangeListener(SpenEraserChangeListener spenEraserChangeListener);

    void setFlickListener(SpenFlickListener spenFlickListener);

    /**
     * Returns a boolean outcome, unlike most setters here, which return void.
     */
    boolean setForceStretchView(boolean enable, int width, int height);

    void setHighlight(ArrayList arrayList);

    void setHorizontalScrollBarEnabled(boolean enable);

    /**
     * Smart scroll is set per axis with two regions, a response time and a velocity; the vertical
     * form mirrors this with top and bottom regions.
     */
    void setHorizontalSmartScrollEnabled(boolean enable, Rect leftScrollRegion, Rect rightScrollRegion, int responseTime, int velocity);

    void setHoverListener(SpenHoverListener spenHoverListener);

    void setHyperTextListener(SpenHyperTextListener spenHyperTextListener);

    void setHyperTextViewEnabled(boolean enable);

    void setImageAnimationListener(SpenImageAnimationListener spenImageAnimationListener);

    boolean setLongPressEnabled(boolean enable);

    void setLongPressListener(SpenLongPressListener spenLongPressListener);

    /**
     * The zoom limits report a boolean outcome, while setZoom itself returns nothing.
     */
    boolean setMaxZoomRatio(float ratio);

    boolean setMinZoomRatio(float ratio);

    /**
     * Two ways to switch pages, both returning a boolean: with an effect type, direction and
     * position, or directly with an update flag.
     */
    boolean setPageDoc(SpenPageDoc pageDoc, int pageEffectType, int direction, float position);

    boolean setPageDoc(SpenPageDoc pageDoc, boolean isUpdate);

    /**
     * Drag-based switching takes either one doc and a direction, or the current doc with both
     * neighbor docs and an update flag.
     */
    boolean setPageDocDrag(SpenPageDoc pageDoc, int direction);

    boolean setPageDocDrag(SpenPageDoc pageDoc, SpenPageDoc prevPageDoc, SpenPageDoc nextPageDoc, boolean isUpdate);

    void setPageDragListener(SpenPageDragListener spenPageDragListener);

    void setPageEffectListener(SpenPageEffectListener spenPageEffectListener);

    void setPan(PointF pointF);

    void setParent(ViewGroup viewGroup);

    void setPenChangeListener(SpenPenChangeListener spenPenChangeListener);

    void setPenDetachmentListener(SpenPenDetachmentListener spenPenDetachmentListener);

    void setPenTooltipImage(String penName, Drawable drawable);

    void setPostDrawListener(SpenDrawListener spenDrawListener);

    void setPreDrawListener(SpenDrawListener spenDrawListener);

    void setPreTouchListener(SpenTouchListener spenTouchListener);

    void setRemoverChangeListener(SpenRemoverChangeListener spenRemoverChangeListener);

    void setReplayListener(SpenReplayListener spenReplayListener);

    void setReplayPosition(int index);

    void setReplaySpeed(int speed);

    void setScrollBarEnabled(boolean enable);

    void setSelectionChangeListener(SpenSelectionChangeListener spenSelectionChangeListener);

    void setSetPageDocListener(SpenSetPageDocListener spenSetPageDocListener);

    void setShapeChangeListener(SpenShapeChangeListener spenShapeChangeListener);

    /**
     * Takes an enable flag, a region, an effectFrame int, a zoom-out response time and a zoom
     * ratio.
     */
    void setSmartScaleEnabled(boolean enable, Rect region, int effectFrame, int zoomOutResponseTime, float zoomRatio);

    void setTextChangeListener(SpenTextChangeListener spenTextChangeListener);

    boolean setTextCursorEnabled(boolean enable);

    void setToolTipEnabled(boolean enable);

    void setTouchListener(SpenTouchListener spenTouchListener);

    /**
     * Transparent background is set either by color or by bitmap with mode, alpha, color and an
     * enable flag; both forms return a boolean.
     */
    boolean setTransparentBackgroundColor(boolean enable, int color);

    boolean setTransparentBackgroundImage(Bitmap bitmap, int mode, int alpha, int color, boolean enable);

    void setVerticalScrollBarEnabled(boolean enable);

    void setVerticalSmartScrollEnabled(boolean enable, Rect topScrollRegion, Rect bottomScrollRegion, int responseTime, int velocity);

    void setView(View view);

    void setZoom(float centerX, float centerY, float ratio);

    void setZoomAnimationListener(SpenZoomAnimationListener spenZoomAnimationListener);

    void setZoomDistance(int distance);

    void setZoomListener(SpenZoomListener spenZoomListener);

    void setZoomPadBoxHeight(float height);

    void setZoomPadBoxHeightEnabled(boolean enable);

    void setZoomPadBoxPosition(PointF pointF);

    /**
     * One flag per pad button: left, right, enter, up and down.
     */
    void setZoomPadButtonEnabled(boolean left, boolean right, boolean enter, boolean up, boolean down);

    void setZoomPadListener(SpenZoomPadListener spenZoomPadListener);

    void setZoomPadPosition(PointF pointF);

    void setZoomable(boolean enable);

    void startReplay();

    void startTemporaryStroke();

    void startZoomPad();

    void stopReplay();

    void stopTemporaryStroke();

    void stopZoomPad();

    /**
     * surfaceCreated and surfaceChanged return booleans, while surfaceDestroyed returns nothing.
     */
    boolean surfaceChanged(Surface surface, int width, int height);

    boolean surfaceCreated(Surface surface);

    void surfaceDestroyed();

    void takeStrokeFrame(Activity activity, ViewGroup viewGroup, List list, SpenStrokeFrameListener spenStrokeFrameListener);

    void update();

    /**
     * Undo and redo both take arrays of SpenPageDoc.HistoryUpdateInfo records.
     */
    void updateRedo(SpenPageDoc.HistoryUpdateInfo[] historyUpdateInfoArr);

    void updateScreen();

    void updateUndo(SpenPageDoc.HistoryUpdateInfo[] historyUpdateInfoArr);

    void updateWithAnimation();
}
