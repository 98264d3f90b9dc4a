/*
 * Drives three pen engine views inside Robolectric with native graphics. Each test builds an
 * Activity, initialises Spen, and loads page 0 of a note that NoteFiles.write creates from a
 * JSON-like description. writeOnAPage feeds stylus events to a SpenSimpleView. typeInATextBox taps
 * with the tool chosen through setToolTypeAction, then commits text through any child view that
 * reports itself a text editor. hostTheGLEngine makes the view, parent, surface and layout calls a
 * host would make for SpenGLInView. The touch helper builds single-pointer events with a chosen
 * tool type, and each test idles the main looper so queued main-thread work runs before the next
 * step.
 */
package com.samsung.android.sdk.pen.engine;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.samsung.android.sdk.pen.Spen;
import com.samsung.android.sdk.pen.document.NoteFiles;
import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenPageDoc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Shows a page in a SpenSimpleView, writes one stroke on it with the pen, and saves the view to
 * target/example/simple-view.png; opens a text box on a page in a SpenView, types a line into it,
 * and saves the screen to target/example/text-box.png; and does a host's part for the GL engine
 * (a view, a surface, a size), shows a page in it, zooms and pans, and saves its capture of the
 * view to target/example/gl-view.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EngineExample {

    @Test
    public void writeOnAPage() throws Exception {
        // setup moves the Activity through create, start and resume, so it has a window for the
        // content view.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new Spen().initialize(activity, 0, 0, false);
        RelativeLayout parent = new RelativeLayout(activity);
        activity.setContentView(parent, new ViewGroup.LayoutParams(360, 640));
        SpenSimpleView view = new SpenSimpleView(activity);
        parent.addView(view, new RelativeLayout.LayoutParams(360, 640));
        // Runs the layout queued by addView so the view has its 360 by 640 size before a page is
        // attached.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        // Single quotes stand where JSON uses double quotes. The 360 by 480 page is shorter than
        // the 640-pixel-high view.
        File note = NoteFiles.write(new File("target/example/page.spd"),
                "{'width':360,'height':480,'pages':[{'id':'1','backgroundColor':'#fffff8e1'}]}");
        // Opens the note just written and takes its only page, index 0.
        SpenPageDoc page = new SpenNoteDoc(activity, note.getPath(), 360, 0, true).getPage(0);
        view.setBlankColor(0xFF90A4AE);
        view.setPageDoc(page, true);
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        // All four events share this down time, which marks them as one gesture; each event's own
        // time is read fresh inside touch.
        long t = SystemClock.uptimeMillis();
        // Actions pair with points by index: down at the first point, two moves, then up at the
        // last, giving one three-segment stroke.
        int[] action = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[][] points = {{60, 300}, {140, 200}, {220, 380}, {300, 260}};
        for (int i = 0; i < points.length; i++) {
            // touch sets the stylus tool type on the single pointer, which the short
            // MotionEvent.obtain overload cannot do.
            view.dispatchTouchEvent(touch(t, action[i], MotionEvent.TOOL_TYPE_STYLUS, points[i][0], points[i][1]));
        }
        // The count shows whether the stroke became a page object.
        System.out.println("Objects on the page: " + page.getObjectCount(true));

        File file = new File("target/example", "simple-view.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            view.captureCurrentView(true).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file);
    }

    @Test
    public void typeInATextBox() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new Spen().initialize(activity, 0, 0, false);
        RelativeLayout parent = new RelativeLayout(activity);
        activity.setContentView(parent, new ViewGroup.LayoutParams(360, 640));
        SpenView view = new SpenView(activity);
        parent.addView(view, new RelativeLayout.LayoutParams(360, 640));
        File note = NoteFiles.write(new File("target/example/text.spd"),
                "{'width':360,'height':480,'pages':[{'id':'1','backgroundColor':'#ffffffff','objects':[{'type':2,'rect':[40,60,320,160]}]}]}");
        SpenPageDoc page = new SpenNoteDoc(activity, note.getPath(), 360, 0, true).getPage(0);
        view.setPageDoc(page, true);
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        // A tap with the text tool opens the text box; the keyboard's input goes into its text.
        view.setToolTypeAction(MotionEvent.TOOL_TYPE_FINGER, 7);
        long t = SystemClock.uptimeMillis();
        // Down and up share a point and a timestamp, so together they form a tap rather than a
        // drag.
        view.dispatchTouchEvent(touch(t, MotionEvent.ACTION_DOWN, MotionEvent.TOOL_TYPE_FINGER, 180, 180));
        view.dispatchTouchEvent(touch(t, MotionEvent.ACTION_UP, MotionEvent.TOOL_TYPE_FINGER, 180, 180));
        // Lets the engine add any view it posts to the parent before the loop below searches the
        // children.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Searches every child of parent for one that reports itself a text editor. Any such child
        // receives the text through an InputConnection, the way a keyboard delivers it.
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i).onCheckIsTextEditor()) {
                // Per the InputConnection contract, a new cursor position of 1 puts the cursor
                // just after the inserted text.
                parent.getChildAt(i).onCreateInputConnection(new android.view.inputmethod.EditorInfo())
                        .commitText("A line typed into a text box.", 1);
            }
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The cast assumes the first page object is the text box declared in the note with type 2.
        System.out.println("Text of the text box: "
                + ((com.samsung.android.sdk.pen.document.SpenObjectTextBox) page.getObjectList().get(0)).getText());

        // Draws the whole parent, so the capture also shows any child views the engine added over
        // the canvas.
        Bitmap screen = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
        parent.draw(new android.graphics.Canvas(screen));
        File file = new File("target/example", "text-box.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file);
    }

    @Test
    public void hostTheGLEngine() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new Spen().initialize(activity, 0, 0, false);
        RelativeLayout parent = new RelativeLayout(activity);
        activity.setContentView(parent, new ViewGroup.LayoutParams(360, 640));
        // A plain View that is handed to the engine through setView below.
        android.view.View host = new android.view.View(activity);
        parent.addView(host, new RelativeLayout.LayoutParams(360, 640));
        File note = NoteFiles.write(new File("target/example/gl.spd"), "{'width':360,'height':480,'pages':[{'id':'1',"
                + "'backgroundColor':'#ffe3f2fd','objects':[{'type':1,'color':'#ff1565c0','points':[[40,40],[320,440]]}]}]}");
        SpenPageDoc page = new SpenNoteDoc(activity, note.getPath(), 360, 0, true).getPage(0);

        // setView, setParent, surfaceCreated and onLayout supply what a hosting view would, and
        // all of them run before setPageDoc.
        SpenGLInView engine = new SpenGLInView(activity);
        engine.setView(host);
        engine.setParent(parent);
        engine.surfaceCreated(null);
        engine.onLayout(true, 0, 0, 360, 640);
        engine.setPageDoc(page, true);
        // 180,320 is the centre of the 360 by 640 layout.
        engine.setZoom(180, 320, 2);
        engine.setPan(new android.graphics.PointF(90, 120));
        System.out.println("Zoom " + engine.getZoomRatio() + ", pan " + engine.getPan());

        File file = new File("target/example", "gl-view.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            engine.captureCurrentView(true).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file);
        // The engine is closed only after its capture has been written.
        engine.close();
    }

    /**
     * Builds a one-pointer event at x,y with the given tool type. The long obtain overload is used
     * because it is the one that takes PointerProperties.
     */
    static MotionEvent touch(long downTime, int action, int toolType, float x, float y) {
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties()};
        properties[0].toolType = toolType;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords()};
        coords[0].x = x;
        coords[0].y = y;
        // The arguments after coords set meta state 0, button state 0, x and y precision 1, and
        // device id, edge flags, source and flags all 0.
        return MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, 1, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
