/*
 * Builds an SPR document in memory with SprWriter, loads it into an SprDrawable through a
 * VectorDocument, and renders it to PNG files on a Robolectric native-graphics canvas. The test
 * drives the animation by hand. The shadow Choreographer is paused, and the drawable's callback
 * collects each Runnable it schedules. The test then repeatedly advances the main looper by 16 ms
 * and runs the newest Runnable until the drawable stops reporting that it is running. save sets
 * the bounds before each draw, so both images come out at 200 by 200 pixels.
 */
package com.samsung.android.drawable.patch;

import static com.samsung.android.drawable.patch.SprWriter.animation;
import static com.samsung.android.drawable.patch.SprWriter.record;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.samsung.android.drawable.patch.document.VectorDocument;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Writes an SPR document (a gradient square with a red bar that rotates), draws it to
 * target/example/spr.png, then runs its animation and draws a frame halfway to spr-rotating.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawableExample {

    @Test
    public void drawAndAnimate() throws Exception {
        // The bytes never reach disk: they are read back below through a ByteArrayInputStream.
        byte[] data = new SprWriter(20, 20, null, 16, 0, 2, 1).frame(2)
                .group(0, 1, 2).linearFill(0, 0, 20, 20, 0xFFFF00, 0x0000FF).rect(0, 0, 20, 20)
                .group(0, 1, 3).fill(0xFFFF0000).rect(8, 2, 12, 18)
                .pathGroup(500, 0, animation(4, 500, record().floats(10, 10, 0, 90)))
                .toByteArray();
        SprDrawable drawable = new SprDrawable(new VectorDocument("example", new ByteArrayInputStream(data)));
        // toString may span several lines, so newlines become spaces and the summary prints on one
        // line.
        System.out.println("Loaded " + drawable.toString().replace('\n', ' '));
        save(drawable, "spr.png");

        // Collects every Runnable the drawable schedules. Its size also counts the steps, so the
        // 16th scheduled step triggers the mid-animation snapshot.
        ArrayList<Runnable> scheduled = new ArrayList<Runnable>();
        drawable.setCallback(new android.graphics.drawable.Drawable.Callback() {
            public void invalidateDrawable(android.graphics.drawable.Drawable who) {
            }

            // Only records the Runnable and ignores the requested time; the loop below decides
            // when it runs.
            public void scheduleDrawable(android.graphics.drawable.Drawable who, Runnable what, long when) {
                scheduled.add(what);
            }

            public void unscheduleDrawable(android.graphics.drawable.Drawable who, Runnable what) {
            }
        });
        // Pausing the shadow Choreographer leaves frame timing to the explicit 16 ms looper steps
        // in the loop.
        ShadowChoreographer.setPaused(true);
        drawable.start();
        while (drawable.isRunning()) {
            // Advances the main looper by one 16 ms frame before the newest scheduled step is run.
            ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
            // Runs only the latest Runnable; earlier entries have already been run on previous
            // passes.
            scheduled.get(scheduled.size() - 1).run();
            // The list grows by one entry per step, so this saves exactly once, when it first
            // holds 16 entries.
            if (scheduled.size() == 16) {
                save(drawable, "spr-rotating.png");
            }
        }
        System.out.println("Animation ran " + scheduled.size() + " steps");
    }

    /**
     * Renders the drawable's current state into a fresh 200 by 200 ARGB bitmap. setBounds comes
     * before draw so the drawing covers the whole bitmap. The parent folder is created before the
     * PNG is written at quality 100.
     */
    private static void save(SprDrawable drawable, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 200, 200);
        drawable.draw(new Canvas(bitmap));
        File file = new File("target/example", name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file);
    }
}
