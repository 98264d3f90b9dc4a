/*
 * Drives the GL-based engine view through a host view it is given. setUp supplies a host, a
 * parent, a surface and a 400×800 layout. The tests then show a page, zoom and pan it, capture it,
 * drag to the next page, write in the zoom pad, and have a drawn triangle turned into a shape. The
 * note has two 200×300 pages, green then blue, opened at width 200, so page units equal pixels at
 * zoom 1. Pixel checks compare against those solid background colours.
 */
package com.samsung.android.sdk.pen.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.samsung.android.sdk.pen.Spen;
import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.document.NoteFiles;
import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenPageDoc;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GLInViewTest {
    static final int GREEN = 0xFF00FF00;
    static final String NOTE = "{'width':200,'height':300,'pages':[{'id':'a','backgroundColor':'#ff00ff00'},{'id':'b','backgroundColor':'#ff0000ff'}]}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    Activity activity;
    RelativeLayout parent;
    SpenGLInView gl;
    SpenNoteDoc note;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        new Spen().initialize(activity, 0, 0, false);
        parent = new RelativeLayout(activity);
        activity.setContentView(parent, new ViewGroup.LayoutParams(400, 800));
        View host = new View(activity);
        parent.addView(host, new RelativeLayout.LayoutParams(400, 800));
        // Running the main looper lets the layout pass finish before the engine is attached to the
        // host.
        shadowOf(Looper.getMainLooper()).idle();
        note = new SpenNoteDoc(activity, NoteFiles.write(folder.newFile(), NOTE).getPath(), 200, 0, true);
        // The host's part: the engine gets its view, parent, surface and size.
        gl = new SpenGLInView(activity);
        gl.setView(host);
        gl.setParent(parent);
        gl.surfaceCreated(null);
        gl.onLayout(true, 0, 0, 400, 800);
    }

    @Test
    public void showsAPageThroughItsHostPansZoomsAndCaptures() {
        assertTrue(gl.setPageDoc(note.getPage(0), true));
        // The 200-wide page is fitted to the 400-wide view, hence a ratio of 2.0.
        assertEquals(2.0f, gl.getZoomRatio(), 0.001f);
        gl.setZoom(200, 400, 2.5f);
        assertEquals(2.5f, gl.getZoomRatio(), 0.001f);
        // Pan is clamped. At 2.5 the view shows 400 / 2.5 = 160 page units across, so x stops at
        // 200 − 160 = 40. The view shows 320 units down, more than the 300-unit page, so y goes to
        // 0.
        gl.setPan(new PointF(500, 20));
        PointF pan = gl.getPan();
        assertEquals(200 - 400 / 2.5f, pan.x, 0.01f);
        assertEquals(0, pan.y, 0.01f);

        Bitmap page = gl.capturePage(0.5f);
        // Half scale gives 100×150, and (50, 75) is its centre.
        assertEquals(100, page.getWidth());
        assertEquals(GREEN, page.getPixel(50, 75));
        Bitmap view = gl.captureCurrentView(true);
        assertEquals(400, view.getWidth());
        // (200, 400) is the centre of the 400×800 view capture.
        assertEquals(GREEN, view.getPixel(200, 400));
    }

    @Test
    @LooperMode(LooperMode.Mode.PAUSED)
    public void aPageDragTurnsToTheNextPage() {
        // With the looper and choreographer paused at a 16 ms frame delay, frames come only as
        // looper time advances, so each idleFor below moves the drag on by about one frame.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        final ArrayList<Integer> finished = new ArrayList<Integer>();
        gl.setPageDragListener(new SpenPageDragListener() {
            @Override
            public void onDrag() {
            }

            @Override
            public void onRelease(int direction) {
            }

            @Override
            public void onFinish(int result) {
                finished.add(result);
            }
        });
        SpenPageDoc first = note.getPage(0);
        SpenPageDoc second = note.getPage(1);
        // The first call sets up the two pages for dragging. After the second call, the listener
        // reports 1 and the second page becomes current.
        assertTrue(gl.setPageDocDrag(null, first, second, false));
        assertTrue(gl.setPageDocDrag(null, 1));
        // At most 100 frames, or 1.6 s of looper time, are run, stopping as soon as onFinish has
        // run, so a stalled animation fails on the assertion rather than looping forever.
        for (int i = 0; i < 100 && finished.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        assertEquals("[1]", finished.toString());
        assertSame(second, gl.mPageDoc);
        // (100, 150) is the page centre at scale 1, blue on the second page.
        assertEquals(0xFF0000FF, gl.capturePage(1.0f).getPixel(100, 150));
    }

    @Test
    public void aStrokeWrittenInTheZoomPadReachesThePage() {
        SpenPageDoc page = note.getPage(0);
        gl.setPageDoc(page, true);
        SpenSettingPenInfo pen = new SpenSettingPenInfo();
        // The pen is chosen by its class name.
        pen.name = "com.samsung.android.sdk.pen.pen.preload.InkPen";
        pen.size = 4;
        gl.setPenSettingInfo(pen);
        gl.startZoomPad();
        // Running the looper lets anything the pad posted to the main thread run before it is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(gl.isZoomPadEnabled());
        SpenNotePad pad = gl.mNotePad;
        // The pad's writing area starts below its button bar.
        float left = pad.mPadRect.left;
        float top = pad.mPadRect.top + pad.BUTTON_HEIGHT * pad.mOnePT;
        long down = SystemClock.uptimeMillis();
        // The three events stay inside the pad's writing area, 20 to 100 units right of its left
        // edge.
        pad.dispatchTouchEvent(EngineViewsTest.pen(down, MotionEvent.ACTION_DOWN, left + 20, top + 20));
        pad.dispatchTouchEvent(EngineViewsTest.pen(down + 10, MotionEvent.ACTION_MOVE, left + 60, top + 40));
        pad.dispatchTouchEvent(EngineViewsTest.pen(down + 20, MotionEvent.ACTION_UP, left + 100, top + 30));
        // The stroke written in the pad lands on the page itself, so one object appears in its
        // list.
        assertEquals(1, page.getObjectCount(true));
    }

    @Test
    public void aDrawnTriangleIsRecognisedAsAShapeAndMorphs() throws Exception {
        SpenPageDoc page = note.getPage(0);
        gl.setPageDoc(page, true);
        gl.setToolTypeAction(MotionEvent.TOOL_TYPE_STYLUS, 8);
        long down = SystemClock.uptimeMillis();
        // The last point repeats the first, closing the triangle. Down, move and up are chosen by
        // position in the array.
        float[][] points = {{100, 100}, {300, 100}, {200, 300}, {100, 100}};
        for (int i = 0; i < points.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : (i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE);
            MotionEvent event = EngineViewsTest.pen(down + i * 10, action, points[i][0], points[i][1]);
            gl.onTouchEvent(event);
        }
        // The check waits both in real time and in looper time before reading the page.
        Thread.sleep(800);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        boolean shape = false;
        for (Object object : page.getObjectList()) {
            // Any object of type 7, the shape type used in the note JSON of the document tests,
            // passes, whatever else is on the page.
            shape |= ((SpenObjectBase) object).getType() == 7;
        }
        assertTrue(shape);
    }
}
