/*
 * Checks that SprDrawable loads binary and XML documents from raw resources and draws them:
 * scaling to bounds, nine-patch insets, tiling, a one-stop gradient, a placeholder for unreadable
 * data and a frame animation. The static helpers are shared with the other drawable tests:
 * resourcesWith serves fixed bytes for every resource, render draws into a fresh bitmap at a
 * chosen size, and schedule captures the tasks a drawable posts so a test can run them by hand.
 */
package com.samsung.android.drawable.patch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.samsung.android.drawable.patch.document.VectorDocument;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SprDrawableTest {
    static final int RED = 0xFFFF0000;
    static final int BLUE = 0xFF0000FF;

    /** Resources whose every raw resource is the given bytes, named "icon.spr". */
    static Resources resourcesWith(byte[] data) {
        Resources base = RuntimeEnvironment.getApplication().getResources();
        return new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public InputStream openRawResource(int id) {
                // Returns a new stream on each call, so the same bytes can be read more than once.
                return new ByteArrayInputStream(data);
            }

            @Override
            public String getString(int id) {
                return "icon.spr";
            }
        };
    }

    static Bitmap render(Drawable drawable, int width, int height) {
        // A new ARGB_8888 bitmap starts fully transparent, so pixels that are never painted read
        // 0.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** A 10 x 10 document: red on the left half, and a blue group moved to the right half. */
    static byte[] halves(float[] insets) throws IOException {
        // The transform row 1, 0, 5, 0, 1, 0 maps x to x + 5 and leaves y unchanged, placing the
        // blue rect at x 5 to 10; the unknown record among the red group's elements still lets the
        // document load.
        return new SprWriter(10, 10, insets, 16, 0, 2, 1).frame(2)
                .group(0, 1, 3).fill(RED).unknown(120, 5).rect(0, 0, 5, 10)
                .group(0, 1, 3).transform(1, 0, 5, 0, 1, 0).fill(BLUE).rect(0, 0, 5, 10)
                .toByteArray();
    }

    @Test
    public void loadsABinaryDocumentAndDrawsItScaledToItsBounds() throws IOException {
        SprDrawable drawable = SprDrawable.load(resourcesWith(halves(null)), 1);
        assertEquals(10, drawable.getIntrinsicWidth());

        // Bounds of 40 x 20 scale by 4 across and 2 down, so pixel x 10 is document x 2.5, which
        // is red, and x 30 is 7.5, which is blue.
        Bitmap bitmap = render(drawable, 40, 20);
        assertEquals(RED, bitmap.getPixel(10, 10));
        assertEquals(BLUE, bitmap.getPixel(30, 10));
    }

    @Test
    public void loadsTheXmlForm() {
        String xml = "<spr right='10' bottom='10'><group><fill color='#0000ff'/><stroke color='#ff0000'/>"
                + "<strokeWidth value='2'/><rect left='2' top='2' right='8' bottom='8'/></group></spr>";
        Bitmap bitmap = render(SprDrawable.load(resourcesWith(xml.getBytes()), 1), 10, 10);
        assertEquals(BLUE, bitmap.getPixel(5, 5));
        // A 2-wide stroke on the edge at x 2 paints red there over the blue fill; (5, 0) lies
        // outside the rect and stays transparent.
        assertEquals(RED, bitmap.getPixel(2, 5));
        assertEquals(0, bitmap.getPixel(5, 0) >>> 24);
    }

    @Test
    public void aDocumentThatCannotBeReadGivesThePlaceholder() {
        // Three bytes cannot be read as a document, so load returns the placeholder instead of
        // failing.
        SprDrawable drawable = SprDrawable.load(resourcesWith("SPR".getBytes()), 1);
        assertTrue(drawable instanceof DebugSprDrawable);
        Bitmap bitmap = render(drawable, 350, 275);
        assertEquals(0xFFC8C8C8, bitmap.getPixel(25, 100));
        assertEquals(0xFF0000FF, bitmap.getPixel(325, 100));
    }

    @Test
    public void aLinearGradientOfOneStopFillsWithItsColour() throws IOException {
        byte[] data = new SprWriter(10, 10, null, 16, 0, 2, 1).frame(1).group(0, 1, 2)
                .element(35, SprWriter.record().bytes(3).floats(0, 0, 10, 0).bytes(1).ints(1)
                        .floats(0).ints(0x0000FF).floats(1).bytes(0).floats(1, 0, 0, 0, 1, 0))
                .rect(0, 0, 10, 10).toByteArray();
        // With one stop there is nothing to blend, so the whole fill is that stop's colour.
        assertEquals(BLUE, render(SprDrawable.load(resourcesWith(data), 1), 10, 10).getPixel(5, 5));
    }

    @Test
    public void insetsStretchOnlyTheMiddleAsANinePatch() throws IOException {
        byte[] data = new SprWriter(10, 10, new float[] {2, 2, 2, 2}, 16, 0, 2, 1).frame(1)
                .group(0, 1, 4).fill(RED).rect(0, 0, 10, 10).fill(BLUE).rect(0, 0, 2, 10)
                .toByteArray();
        // Insets of 2 keep the outer 2 units at scale 1 and stretch the middle 6 units to 36
        // pixels. Pixel 3 is red here, where a plain fourfold stretch would make it blue; pixel 38
        // falls in the right inset.
        Bitmap bitmap = render(SprDrawable.load(resourcesWith(data), 1), 40, 10);
        assertEquals(BLUE, bitmap.getPixel(1, 5));
        assertEquals(RED, bitmap.getPixel(3, 5));
        assertEquals(RED, bitmap.getPixel(38, 5));
    }

    @Test
    public void tileModesRepeatTheImageAtItsIntrinsicSize() throws IOException {
        SprDrawable drawable = SprDrawable.load(resourcesWith(halves(null)), 1);
        drawable.setTileModes(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        // Repeating every 10 pixels, x 12 is document x 2, which is red, and x 17 is 7, which is
        // blue; a stretch to 40 would make x 17 red.
        Bitmap bitmap = render(drawable, 40, 40);
        assertEquals(RED, bitmap.getPixel(12, 25));
        assertEquals(BLUE, bitmap.getPixel(17, 25));
    }

    @Test
    public void aFrameAnimationStepsThroughItsFramesAndStops() throws IOException {
        byte[] data = new SprWriter(10, 10, null, 16, 1, 2, 2)
                .frame(1).group(0, 1, 2).fill(RED).rect(0, 0, 10, 10)
                .frame(1).group(0, 1, 2).fill(BLUE).rect(0, 0, 10, 10)
                .toByteArray();
        SprDrawable drawable = SprDrawable.load(resourcesWith(data), 1);
        ArrayList<Runnable> scheduled = schedule(drawable);

        drawable.start();
        assertTrue(drawable.isRunning());
        assertEquals(RED, render(drawable, 10, 10).getPixel(5, 5));
        // Runs the frame step that start posted, which moves to the blue frame; running the next
        // posted step ends the animation.
        scheduled.get(scheduled.size() - 1).run();
        assertEquals(BLUE, render(drawable, 10, 10).getPixel(5, 5));
        scheduled.get(scheduled.size() - 1).run();
        assertFalse(drawable.isRunning());
    }

    /** Hands the drawable a callback that keeps what it schedules instead of running it. */
    static ArrayList<Runnable> schedule(Drawable drawable) {
        ArrayList<Runnable> scheduled = new ArrayList<Runnable>();
        // Unscheduling removes the task, so the list's last entry is the latest one still pending;
        // invalidation is ignored.
        drawable.setCallback(new Drawable.Callback() {
            @Override
            public void invalidateDrawable(Drawable who) {
            }

            @Override
            public void scheduleDrawable(Drawable who, Runnable what, long when) {
                scheduled.add(what);
            }

            @Override
            public void unscheduleDrawable(Drawable who, Runnable what) {
                scheduled.remove(what);
            }
        });
        return scheduled;
    }
}
