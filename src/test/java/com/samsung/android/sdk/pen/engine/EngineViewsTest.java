/*
 * Robolectric tests with native graphics that drive the pen engine views over a one-page note
 * written to a temporary file: page rendering in the simple, surface and direct views, the
 * pen-insert broadcast, pinch zoom, stylus writing, selecting, dragging and the menu of an object,
 * and the stroke morph. Views go into a 400 by 800 parent, and idle runs the main looper after
 * each step so posted layout, receivers and drawing have run before the asserts.
 */
package com.samsung.android.sdk.pen.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.samsung.android.sdk.pen.Spen;
import com.samsung.android.sdk.pen.document.NoteFiles;
import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.sdk.pen.document.SpenPageDoc;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EngineViewsTest {
    /**
     * GREEN is the page background given in NOTE; BLANK is set as the color outside the page.
     */
    static final int BLANK = 0xFFC7C7C7;
    static final int GREEN = 0xFF00FF00;
    /**
     * A 200 by 300 page with a green background and one object of type 1 with three points,
     * spanning 20..180 across and 50..100 down.
     */
    static final String NOTE = "{'width':200,'height':300,'pages':[{'id':'a','backgroundColor':'#ff00ff00','objects':["
            + "{'type':1,'color':'#ffff0000','points':[[20,50],[180,50],[180,100]]}]}]}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    Activity activity;
    RelativeLayout parent;
    SpenPageDoc page;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The pen library is initialised before any view is created.
        new Spen().initialize(activity, 0, 0, false);
        parent = new RelativeLayout(activity);
        activity.setContentView(parent, new ViewGroup.LayoutParams(400, 800));
        // The page object is shared by every view in a test, so a stroke written in one test stays
        // on it for later asserts in that test.
        page = new SpenNoteDoc(activity, NoteFiles.write(folder.newFile(), NOTE).getPath(), 200, 0, true).getPage(0);
    }

    static void idle() {
        // Runs everything posted to the main looper so far.
        shadowOf(Looper.getMainLooper()).idle();
    }

    <T extends View> T add(T view) {
        // Each view gets the parent's full 400 by 800 size and is laid out before it is returned.
        parent.addView(view, new RelativeLayout.LayoutParams(400, 800));
        idle();
        return view;
    }

    SpenSimpleView simpleView() {
        SpenSimpleView view = add(new SpenSimpleView(activity));
        view.setPageDoc(page, true);
        idle();
        return view;
    }

    @Test
    public void theSimpleSurfaceAndDirectViewsShowAPageWithBlankAround() {
        SpenSimpleView simple = add(new SpenSimpleView(activity));
        simple.setBlankColor(BLANK);
        simple.setPageDoc(page, true);
        SpenSimpleSurfaceView surface = add(new SpenSimpleSurfaceView(activity));
        surface.setBlankColor(BLANK);
        surface.setPageDoc(page, true);
        SpenDirectView direct = add(new SpenDirectView(activity));
        direct.setBlankColor(BLANK);
        direct.setPageDoc(page, true);
        idle();
        // The page fits the 400-pixel width at zoom 2, 400 by 600, so with equal blank bands it
        // covers rows 100..700: (200, 50) lies in the blank above and (100, 400) on the green
        // page.
        for (Bitmap shot : new Bitmap[] {simple.captureCurrentView(true), surface.captureCurrentView(true),
                direct.captureCurrentView(true)}) {
            assertEquals(400, shot.getWidth());
            assertEquals(BLANK, shot.getPixel(200, 50));
            assertEquals(GREEN, shot.getPixel(100, 400));
        }
    }

    @Test
    public void theSimpleViewsTellTheDetachmentListenerWhetherThePenWentInOrOut() {
        ArrayList<Boolean> told = new ArrayList<Boolean>();
        // One listener per view; each broadcast reaches both views, so each value is recorded
        // twice.
        simpleView().setPenDetachmentListener(told::add);
        add(new SpenSimpleSurfaceView(activity)).setPenDetachmentListener(told::add);
        // The penInsert extra is what the detach receiver passes on to the listener.
        activity.sendBroadcast(new Intent("com.samsung.pen.INSERT").putExtra("penInsert", false));
        idle();
        activity.sendBroadcast(new Intent("com.samsung.pen.INSERT").putExtra("penInsert", true));
        idle();
        // Each broadcast is delivered to both receivers before the next is sent, which gives the
        // false, false, true, true order.
        assertEquals(Arrays.asList(false, false, true, true), told);
    }

    @Test
    public void pinchZoomsAboutItsFocusWithinTheLimitAndTellsTheZoomListener() {
        SpenSimpleView view = simpleView();
        final float[] zoom = new float[3];
        view.setZoomListener(new SpenZoomListener() {
            @Override
            public void onZoom(float panX, float panY, float ratio) {
                zoom[0] = panX;
                zoom[1] = panY;
                zoom[2] = ratio;
            }
        });
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(SpenViewTest.event(down, MotionEvent.ACTION_DOWN, 190, 400));
        // The action carries pointer index 1, marking the second finger's down.
        view.dispatchTouchEvent(SpenViewTest.event(down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 190, 400, 210, 400));
        view.dispatchTouchEvent(SpenViewTest.event(down, MotionEvent.ACTION_MOVE, 185, 400, 215, 400));
        // The fingers spread from 20 to 30 pixels apart, 1.5 times, and 1.5 times the fitted zoom
        // of 2 is 3.
        assertEquals(3.0f, view.getZoomRatio(), 0.001f);
        assertEquals(3.0f, zoom[2], 0.001f);
        // The page point under the focus (100, 150) stays under it: 100 - 200 / 3.
        assertEquals(100 - 200 / 3.0f, zoom[0], 0.5f);
        PointF pan = view.getPan();
        // The pan read back equals the pan passed to the zoom listener.
        assertEquals(zoom[0], pan.x, 0.01f);
    }

    @Test
    public void writingWithThePenAddsAStrokeObjectToThePage() {
        SpenSimpleView view = simpleView();
        // The count before writing is also the index where the new stroke lands in the list.
        int before = page.getObjectCount(true);
        long down = SystemClock.uptimeMillis();
        // At zoom 2 with the page top at row 100, view (40, 300) maps to page (20, 100), the first
        // point checked below.
        view.dispatchTouchEvent(pen(down, MotionEvent.ACTION_DOWN, 40, 300));
        view.dispatchTouchEvent(pen(down + 10, MotionEvent.ACTION_MOVE, 100, 340));
        view.dispatchTouchEvent(pen(down + 20, MotionEvent.ACTION_UP, 160, 360));
        assertEquals(before + 1, page.getObjectCount(true));
        SpenObjectStroke stroke = (SpenObjectStroke) page.getObjectList().get(before);
        // Down, move and up each give one point.
        assertEquals(3, stroke.getPoints().length);
        assertEquals(20, stroke.getPoints()[0].x, 0.5f);
        assertEquals(100, stroke.getPoints()[0].y, 0.5f);
    }

    @Test
    public void aSelectedObjectGetsAControlThatMovesItAndShowsItsMenu() {
        SpenSimpleView view = simpleView();
        view.setToolTypeAction(MotionEvent.TOOL_TYPE_FINGER, 6);
        final ArrayList<Integer> chosen = new ArrayList<Integer>();
        view.setControlListener(new SpenControlListener() {
            @Override
            public boolean onCreated(ArrayList objects, ArrayList rects, ArrayList menus, ArrayList styles, int type, PointF point) {
                SpenContextMenuItemInfo item = new SpenContextMenuItemInfo();
                item.id = 7;
                item.name = "Delete";
                menus.add(item);
                return true;
            }

            @Override
            public boolean onClosed(ArrayList objects) {
                return false;
            }

            @Override
            public void onObjectChanged(ArrayList objects) {
            }

            @Override
            public void onRotationChanged(float angle, SpenObjectBase object) {
            }

            @Override
            public void onRectChanged(RectF rect, SpenObjectBase object) {
            }

            @Override
            public boolean onMenuSelected(ArrayList objects, int itemId) {
                chosen.add(itemId);
                return true;
            }
        });
        // The note's only object.
        SpenObjectBase stroke = (SpenObjectBase) page.getObjectList().get(0);
        RectF before = stroke.getRect();
        long down = SystemClock.uptimeMillis();
        // The tap maps to page (150, 75), inside the object's bounds 20..180 by 50..100.
        view.dispatchTouchEvent(SpenViewTest.event(down, MotionEvent.ACTION_DOWN, 300, 250));
        view.dispatchTouchEvent(SpenViewTest.event(down + 10, MotionEvent.ACTION_UP, 300, 250));
        idle();
        SpenControlBase control = view.getControl();
        assertNotNull(control);
        assertTrue(control instanceof SpenControlStroke);

        // A drag inside the border moves the object by the drag over the zoom (2).
        down = SystemClock.uptimeMillis();
        control.dispatchTouchEvent(SpenViewTest.event(down, MotionEvent.ACTION_DOWN, 300, 250));
        control.dispatchTouchEvent(SpenViewTest.event(down + 10, MotionEvent.ACTION_MOVE, 320, 270));
        // The finger goes 40 pixels right and down in the view, which is 20 page units at zoom 2.
        control.dispatchTouchEvent(SpenViewTest.event(down + 20, MotionEvent.ACTION_UP, 340, 290));
        idle();
        RectF after = stroke.getRect();
        assertEquals(before.left + 20, after.left, 0.5f);
        assertEquals(before.top + 20, after.top, 0.5f);

        // A tap shows the menu; its item reports its id.
        down = SystemClock.uptimeMillis();
        // A tap where the drag ended lies inside the moved object.
        control.dispatchTouchEvent(SpenViewTest.event(down, MotionEvent.ACTION_DOWN, 340, 290));
        control.dispatchTouchEvent(SpenViewTest.event(down + 10, MotionEvent.ACTION_UP, 340, 290));
        idle();
        View item = null;
        // The menu shows in its own window, so every window the shadow window manager holds is
        // searched for id 7, keeping the first match.
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews()) {
            item = item != null ? item : window.findViewById(7);
        }
        assertNotNull(item);
        // The click reaches onMenuSelected with the item's id.
        item.performClick();
        assertEquals("[7]", chosen.toString());
    }

    @Test
    public void aStrokeMorphStepsFromItsPointsToTheShapes() {
        SpenStrokeAnimation animation = new SpenStrokeAnimation();
        ArrayList<SpenObjectStroke> in = new ArrayList<SpenObjectStroke>();
        ArrayList<SpenObjectStroke> out = new ArrayList<SpenObjectStroke>();
        in.add(line(0, 0, 100, 0));
        out.add(line(0, 100, 100, 100));
        // One stroke in and one out: the input lies along y 0, the output along y 100.
        animation.add(in, out, 0);
        PointF[] start = ((SpenObjectStroke) animation.getAnimationStroke(0).get(0)).getPoints();
        PointF[] middle = ((SpenObjectStroke) animation.getAnimationStroke(0.5f).get(0)).getPoints();
        PointF[] end = ((SpenObjectStroke) animation.getAnimationStroke(1).get(0)).getPoints();
        assertEquals(0, start[0].y, 0.5f);
        // Halfway between y 0 and y 100 is 50.
        assertEquals(50, middle[0].y, 0.5f);
        assertEquals(100, end[end.length - 1].y, 0.5f);
    }

    /**
     * Builds a straight stroke of 11 evenly spaced points, each with pressure 1 and time 0;
     * line(0, 0, 100, 0) gives x 0, 10, ..., 100.
     */
    static SpenObjectStroke line(float x0, float y0, float x1, float y1) {
        int count = 11;
        PointF[] points = new PointF[count];
        float[] pressures = new float[count];
        int[] times = new int[count];
        for (int i = 0; i < count; i++) {
            points[i] = new PointF(x0 + (x1 - x0) * i / (count - 1), y0 + (y1 - y0) * i / (count - 1));
            pressures[i] = 1;
        }
        return new SpenObjectStroke("com.samsung.android.sdk.pen.pen.preload.InkPen", points, pressures, times);
    }

    /**
     * A one-pointer event with stylus tool type and pressure 1, timed 5 ms after downTime.
     */
    static MotionEvent pen(long downTime, int action, float x, float y) {
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties()};
        properties[0].toolType = MotionEvent.TOOL_TYPE_STYLUS;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords()};
        coords[0].x = x;
        coords[0].y = y;
        coords[0].pressure = 1;
        // The arguments after the coords are meta state, button state, x and y precision, device
        // id, edge flags, source and flags.
        return MotionEvent.obtain(downTime, downTime + 5, action, 1, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
