/*
 * Checks the standard engine view inside a 400×800 parent: fitting and redrawing a page, a
 * page-turn effect, pinch zoom and pan limits, capture, off-screen capture, touch and flick
 * listeners, and replay. The note's first page is green with a red horizontal stroke at y = 50
 * from x = 20 to 180. The second page is blue, and both are 200×300, opened at width 200. screen()
 * runs the looper and draws the view into a bitmap, so pixel checks see what a frame would show.
 * event() builds multi-finger touch events.
 */
package com.samsung.android.sdk.pen.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.samsung.android.sdk.pen.Spen;
import com.samsung.android.sdk.pen.document.NoteFiles;
import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenPageDoc;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpenViewTest {
    /**
     * The colour drawn outside the page, set in setUp so it can be told apart from both page
     * backgrounds.
     */
    static final int BLANK = 0xFFC7C7C7;
    static final int GREEN = 0xFF00FF00;
    static final String NOTE = "{'width':200,'height':300,'pages':["
            + "{'id':'a','backgroundColor':'#ff00ff00','objects':[{'type':1,'color':'#ffff0000','points':[[20,50],[180,50]]}]},"
            + "{'id':'b','backgroundColor':'#ff0000ff'}]}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    Activity activity;
    RelativeLayout parent;
    SpenView view;
    SpenNoteDoc note;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        new Spen().initialize(activity, 0, 0, false);
        parent = new RelativeLayout(activity);
        activity.setContentView(parent, new ViewGroup.LayoutParams(400, 800));
        view = new SpenView(activity);
        parent.addView(view, new RelativeLayout.LayoutParams(400, 800));
        view.setBlankColor(BLANK);
        note = new SpenNoteDoc(activity, NoteFiles.write(folder.newFile(), NOTE).getPath(), 200, 0, true);
        // The looper runs once so the view is laid out at 400×800 before any test sets a page.
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    Bitmap screen() {
        idle();
        // The bitmap matches the parent's 400×800 size, so view coordinates map one to one onto
        // pixels.
        Bitmap shot = Bitmap.createBitmap(400, 800, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        return shot;
    }

    /**
     * Some of the stroke's red in the pixel: the page is green, so red comes only from it.
     */
    static boolean reddish(int pixel) {
        // Both page backgrounds have a red channel of 0, so any value above 64 comes from the
        // stroke, and antialiased edges still pass.
        return Color.red(pixel) > 64;
    }

    @Test
    public void showsThePageFittedToTheWidthWithBlankAroundAndRedrawsOnUpdate() {
        SpenPageDoc page = note.getPage(0);
        assertTrue(view.setPageDoc(page, true));
        Bitmap shot = screen();
        // At zoom 2.0 the page is 400×600 on an 800-high view, leaving 100 blank pixels above and
        // below. So y = 50 is blank, the centre is green, and the stroke at page y 50 falls at 100
        // + 2 × 50 = 200.
        assertEquals(2.0f, view.getZoomRatio(), 0.001f);
        assertEquals(BLANK, shot.getPixel(200, 50));
        assertEquals(GREEN, shot.getPixel(200, 400));
        // Two adjacent rows are tried because the thin stroke may cover either one.
        assertTrue(reddish(shot.getPixel(200, 200)) || reddish(shot.getPixel(200, 201)));

        page.removeObject((com.samsung.android.sdk.pen.document.SpenObjectBase) page.getObjectList().get(0));
        view.update();
        // After update() the redrawn pixel where the stroke was is plain green.
        assertEquals(GREEN, screen().getPixel(200, 200));
    }

    @Test
    public void turnsToAnotherPageWithAnEffectThatEndsInOnFinish() {
        view.setPageDoc(note.getPage(0), true);
        idle();
        final int[] finished = {0};
        view.setPageEffectListener(new SpenPageEffectListener() {
            @Override
            public void onFinish() {
                finished[0]++;
            }
        });
        // The effect lasts longer than 100 ms and ends within 500 ms, calling onFinish exactly
        // once.
        assertTrue(view.setPageDoc(note.getPage(1), 0, -1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(0, finished[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(1, finished[0]);
        // After the effect, the second page's blue fills the view's centre.
        assertEquals(0xFF0000FF, screen().getPixel(200, 400));
    }

    @Test
    public void pinchZoomsWithinTheLimitAndPanIsKeptOnThePage() {
        view.setPageDoc(note.getPage(0), true);
        idle();
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(event(down, MotionEvent.ACTION_DOWN, 150, 400));
        // The pointer index shifted into the action marks the second finger, at index 1, as the
        // one going down.
        view.dispatchTouchEvent(event(down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 150, 400, 250, 400));
        view.dispatchTouchEvent(event(down, MotionEvent.ACTION_MOVE, 100, 400, 300, 400));
        // The fingers move from 100 apart to 200 apart, which would double the 2.0 ratio to 4.0,
        // but the zoom stops at 3.0.
        assertEquals(3.0f, view.getZoomRatio(), 0.001f);

        view.setPan(new PointF(50, 10000));
        PointF pan = view.getPan();
        // At 3.0 the view shows 400 / 3 ≈ 133 page units across, so x = 50 fits within 200 − 133.
        // y is clamped to 300 − 800 / 3 ≈ 33.3, the largest pan before the view runs past the
        // page's bottom.
        assertEquals(50, pan.x, 0.01f);
        assertEquals(300 - 800 / 3.0f, pan.y, 0.01f);
    }

    @Test
    public void capturesThePageAtAScaleAndTheCurrentView() {
        view.setPageDoc(note.getPage(0), true);
        idle();
        Bitmap page = view.capturePage(0.5f);
        // Half scale gives 100×150, and the stroke at page y 50 lands at row 25.
        assertEquals(100, page.getWidth());
        assertEquals(150, page.getHeight());
        assertEquals(GREEN, page.getPixel(50, 100));
        assertTrue(reddish(page.getPixel(50, 25)) || reddish(page.getPixel(50, 24)));

        Bitmap current = view.captureCurrentView(true);
        assertEquals(400, current.getWidth());
        assertEquals(800, current.getHeight());
        // The current-view capture matches what screen() shows: blank above the page, green at its
        // centre.
        assertEquals(BLANK, current.getPixel(200, 50));
        assertEquals(GREEN, current.getPixel(200, 400));
    }

    @Test
    public void capturePageRendersARectOfAPageOffScreen() {
        SpenCapturePage capture = new SpenCapturePage(activity);
        capture.setPageDoc(note.getPage(0));
        // Capturing the whole page rect at its own size gives a 200×300 bitmap with the stroke at
        // row 50.
        Bitmap bitmap = capture.captureRect(new RectF(0, 0, 200, 300));
        assertEquals(200, bitmap.getWidth());
        assertEquals(300, bitmap.getHeight());
        assertEquals(GREEN, bitmap.getPixel(100, 150));
        assertTrue(reddish(bitmap.getPixel(100, 50)) || reddish(bitmap.getPixel(100, 49)));
        capture.close();
    }

    @Test
    public void touchAndFlickListenersAreReachedFromTheView() {
        view.setPageDoc(note.getPage(0), true);
        idle();
        final ArrayList<Integer> touches = new ArrayList<Integer>();
        final ArrayList<Integer> flicks = new ArrayList<Integer>();
        view.setTouchListener(new SpenTouchListener() {
            @Override
            public boolean onTouch(android.view.View v, MotionEvent event) {
                // Returning false here does not stop the flick below from being reported.
                touches.add(event.getActionMasked());
                return false;
            }
        });
        view.setFlickListener(new SpenFlickListener() {
            @Override
            public boolean onFlick(int direction) {
                flicks.add(direction);
                return true;
            }
        });
        long down = SystemClock.uptimeMillis();
        // A 300-pixel swipe from right to left within 20 ms is reported as one leftward flick.
        view.dispatchTouchEvent(event(down, MotionEvent.ACTION_DOWN, 350, 400));
        view.dispatchTouchEvent(event(down + 10, MotionEvent.ACTION_MOVE, 200, 400));
        view.dispatchTouchEvent(event(down + 20, MotionEvent.ACTION_UP, 50, 400));
        assertTrue(touches.contains(MotionEvent.ACTION_DOWN));
        assertEquals(1, flicks.size());
        assertEquals(SpenFlickListener.DIRECTION_LEFT, (int) flicks.get(0));
    }

    @Test
    public void replayReportsItsProgressAndEnd() {
        final ArrayList<String> calls = new ArrayList<String>();
        SpenInView inView = new SpenInView(activity, null);
        inView.setReplayListener(new SpenReplayListener() {
            @Override
            public void onProgressChanged(int progress, int max) {
                calls.add(progress + "/" + max);
            }

            @Override
            public void onCompleted() {
                calls.add("done");
            }
        });
        inView.setPageDoc(note.getPage(0), true);
        inView.startReplay();
        // Replay state is 1 while playing and 0 once finished.
        assertEquals(1, inView.getReplayState());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The page holds one stroke; progress is reported once as 1 of 1, then completion.
        assertEquals("[1/1, done]", calls.toString());
        assertEquals(0, inView.getReplayState());
        assertFalse(calls.isEmpty());
        assertNotNull(inView.getPan());
    }

    static MotionEvent event(long downTime, int action, float... xy) {
        // Coordinates come in x, y pairs, one pointer each; integer division drops an odd trailing
        // value.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Pointer ids follow their index, so the index shifted into ACTION_POINTER_DOWN and
            // the id agree.
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Every pointer is a finger. The event time is 5 ms after the down time, with precision 1
        // and zero meta state, buttons, device, edge flags, source and flags.
        return MotionEvent.obtain(downTime, downTime + 5, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
