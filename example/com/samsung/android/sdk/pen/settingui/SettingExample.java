/*
 * Opens the pen and text setting panels on a Robolectric screen sized by the w480dp-h800dp
 * qualifier and drives them as a user would. It then reads the chosen settings back from the
 * canvas view and saves the decor view as a PNG. host stacks the canvas and an empty
 * RelativeLayout in a FrameLayout. Each panel is added to that layout and tied to the canvas with
 * setCanvasView before it is made visible. Controls are reached through package-visible fields of
 * the panels or through fixed view ids.
 */
package com.samsung.android.sdk.pen.settingui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.samsung.android.sdk.pen.Spen;
import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.SpenSettingTextInfo;
import com.samsung.android.sdk.pen.document.NoteFiles;
import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.engine.SpenDirectView;
import com.samsung.android.sdk.pen.engine.SpenSimpleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Shows the pen setting panel over a SpenSimpleView, chooses the marker, a size and a colour in it,
 * writes a stroke with that pen and saves the screen to target/example/pen-setting.png; and shows
 * the text setting panel over a SpenDirectView, chooses a font, a size, bold and a colour in it, and
 * saves the screen to target/example/text-setting.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class SettingExample {

    /**
     * Drains everything queued on the main looper. It is called after each step whose effect may
     * be posted, such as showing a panel or opening a dropdown.
     */
    static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sends a down and, 50 ms later, an up at the view's centre, then drains the looper. The view
     * must already be laid out, or its centre is 0,0.
     */
    static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        idle();
    }

    /**
     * Draws the decor view into a bitmap of its current size. The window must be laid out, since
     * createBitmap rejects a zero width or height.
     */
    static void save(Activity activity, String name) throws Exception {
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File("target/example", name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file);
    }

    /**
     * Puts the canvas view on the screen with the canvas layout over it, which is returned.
     */
    static RelativeLayout host(Activity activity, View canvas) {
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root, new ViewGroup.LayoutParams(480, 800));
        root.addView(canvas, new FrameLayout.LayoutParams(480, 800));
        RelativeLayout canvasLayout = new RelativeLayout(activity);
        root.addView(canvasLayout, new FrameLayout.LayoutParams(480, 800));
        // Lays both views out before the caller sets a page on the canvas.
        idle();
        return canvasLayout;
    }

    /**
     * The page of a new one-page note, target/example/<name>.spd.
     */
    static SpenPageDoc page(Activity activity, String name) throws Exception {
        // Overwrites any note of the same name; the 480 by 800 page matches the view size used in
        // host.
        File note = NoteFiles.write(new File("target/example/" + name + ".spd"),
                "{'width':480,'height':800,'pages':[{'id':'1','backgroundColor':'#fffff8e1'}]}");
        return new SpenNoteDoc(activity, note.getPath(), 480, 0, true).getPage(0);
    }

    @Test
    public void choosePenSizeAndColour() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new Spen().initialize(activity, 0, 0, false);
        SpenSimpleView canvas = new SpenSimpleView(activity);
        RelativeLayout canvasLayout = host(activity, canvas);
        canvas.setPageDoc(page(activity, "setting"), true);

        SpenSettingPenLayout pen = new SpenSettingPenLayout(activity, "", canvasLayout);
        canvasLayout.addView(pen);
        // After this link, the panel's choices can be read back from the canvas through
        // getPenSettingInfo below.
        pen.setCanvasView(canvas);
        pen.setViewMode(SpenSettingPenLayout.VIEW_MODE_NORMAL);
        pen.setPosition(40, 20);
        pen.setVisibility(View.VISIBLE);
        idle();

        // Pen type buttons carry a pen class name as their tag, and only the one tagged Marker is
        // tapped.
        for (View button : pen.mPenTypeView) {
            if ("com.samsung.android.sdk.pen.pen.preload.Marker".equals(button.getTag())) {
                tap(button);
            }
        }
        // Sets progress 120 on the seek bar directly instead of dragging it.
        pen.mPenSizeSeekbarView.mSeekBar.setProgress(120);
        // Taps the view with this fixed id, searched for anywhere in the activity's window.
        tap(activity.findViewById(12071003 + 6));
        SpenSettingPenInfo info = canvas.getPenSettingInfo();
        // %08x prints the ARGB colour as eight hex digits, alpha first.
        System.out.printf("The canvas writes with %s, size %.1f, colour #%08x%n", info.name, info.size, info.color);

        long t = SystemClock.uptimeMillis();
        float[][] points = {{60, 640}, {180, 560}, {300, 700}, {420, 600}};
        for (int i = 0; i < points.length; i++) {
            // Each event carries a stylus pointer with pressure 1. The action is down for the
            // first point, up for the last and move in between.
            MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties()};
            properties[0].toolType = MotionEvent.TOOL_TYPE_STYLUS;
            MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords()};
            coords[0].x = points[i][0];
            coords[0].y = points[i][1];
            coords[0].pressure = 1;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, 1, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        // Drains work posted by the stroke before the screen is drawn.
        idle();
        save(activity, "pen-setting.png");
    }

    @Test
    public void chooseFontSizeAndColour() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new Spen().initialize(activity, 0, 0, false);
        SpenDirectView canvas = new SpenDirectView(activity);
        RelativeLayout canvasLayout = host(activity, canvas);
        canvas.setPageDoc(page(activity, "text-setting"), true);

        SpenSettingTextLayout text = new SpenSettingTextLayout(activity, "", canvasLayout);
        // MATCH_PARENT stretches the panel across the 480-wide layout, and its height wraps its
        // content.
        canvasLayout.addView(text, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        text.setCanvasView(canvas);
        text.setPosition(0, 0);
        text.setVisibility(View.VISIBLE);
        idle();

        // Each dropdown is opened by clicking its button, and the looper is drained before
        // onItemClick is called on it with null views.
        text.mFontTypeButton.performClick();
        idle();
        text.mFontNameDropdown.onItemClick(null, null, 2, 0);
        text.mFontSizeButton.performClick();
        idle();
        text.mFontSizeDropdown.onItemClick(null, null, 10, 0);
        text.mBoldBtn.performClick();
        text.mTextColorButton.performClick();
        idle();
        // The swatch is searched for in the palette's content view rather than in the activity.
        tap(text.mTextColorPalletDialog.getContentView().findViewById(12071003 + 2));
        // The screen is saved before the settings are read back.
        save(activity, "text-setting.png");
        SpenSettingTextInfo info = canvas.getTextSettingInfo();
        System.out.printf("The canvas writes text in %s, size %.1f, style %d, colour #%08x%n", info.font, info.size,
                info.style, info.color);
    }
}
