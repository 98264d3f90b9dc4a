/*
 * Checks the preloaded pen plug-ins under Robolectric with native graphics: the plug-in list and
 * loading by class name, the size range and colour a pen keeps, and a stroke drawn from touch
 * events into a bitmap. Pens are reached in two ways, as SpenPenInterface objects through
 * SpenPenPluginManager and as SpenPen objects through SpenPenManager.createPen, and the tests use
 * both on the same class names.
 */
package com.samsung.android.sdk.pen.pen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.samsung.android.sdk.pen.plugin.framework.SpenPluginManager;
import com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface;
import com.samsung.android.sdk.pen.settingui.SpenPenPluginInfo;
import com.samsung.android.sdk.pen.settingui.SpenPenPluginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PenPluginTest {
    /**
     * Package prefix of the preloaded pens; a pen's name is this prefix plus its class name.
     */
    private static final String PRELOAD = "com.samsung.android.sdk.pen.pen.preload.";
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a fresh manager, loads the named pen and returns its plug-in object; a name not in
     * the list gives index -1, and get(-1) throws.
     */
    private SpenPenInterface load(String pen) {
        SpenPenPluginManager manager = new SpenPenPluginManager(SpenPluginManager.getInstance(context));
        manager.loadPenPlugin(context, PRELOAD + pen);
        return manager.getPenPluginInfoList().get(manager.getPenPluginIndexByPenName(PRELOAD + pen)).getPenPluginObject();
    }

    @Test
    public void everyPenPluginIsListedAndLoadsByItsClassName() throws Exception {
        SpenPenPluginManager manager = new SpenPenPluginManager(SpenPluginManager.getInstance(context));
        // Nine pens are listed, and each entry holds no plug-in object until loadPenPlugin is
        // called with its name.
        assertEquals(9, manager.getPenCount());
        for (SpenPenPluginInfo info : manager.getPenPluginInfoList()) {
            assertNull(info.getPenPluginObject());
            manager.loadPenPlugin(context, info.getPenName());
            assertEquals(info.getPenName(), info.getPenPluginObject().getClass().getName());
            assertNotNull(new SpenPenManager(context).createPen(info.getPenName()));
        }
        // Beautify is not among the listed pens, though loading it is still called; creating a
        // Pencil pen by name is expected to throw ClassNotFoundException.
        assertEquals(-1, manager.getPenPluginIndexByPenName(PRELOAD + "Beautify"));
        manager.loadPenPlugin(context, PRELOAD + "Beautify");
        assertThrows(ClassNotFoundException.class, () -> new SpenPenManager(context).createPen(PRELOAD + "Pencil"));
    }

    @Test
    public void aPositiveSizeAndTheColourAreKept() {
        SpenPenInterface marker = load("Marker");
        // The marker accepts sizes from 10 to 80.
        assertEquals(10, marker.getMinSettingValue(), 0);
        assertEquals(80, marker.getMaxSettingValue(), 0);
        marker.setSize(30);
        marker.setColor(0x80FF0000);
        assertEquals(30, marker.getSize(), 0);
        assertEquals(0x80FF0000, marker.getColor());
        // A size of 0 is rejected with IllegalArgumentException and leaves the earlier size of 30
        // in place.
        assertThrows(IllegalArgumentException.class, () -> marker.setSize(0));
        assertEquals(30, marker.getSize(), 0);
        // Attribute 1 is set for the marker but not for the ink pen; attribute 4 is set for the
        // oblique pen.
        assertTrue(marker.getPenAttribute(1));
        assertFalse(load("InkPen").getPenAttribute(1));
        assertTrue(load("ObliquePen").getPenAttribute(4));
    }

    @Test
    public void aStrokeIsDrawnIntoTheBitmapWithItsRect() throws Exception {
        SpenPen pen = new SpenPenManager(context).createPen(PRELOAD + "InkPen");
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        pen.setBitmap(bitmap);
        pen.setColor(0xFF0000FF);
        long t = SystemClock.uptimeMillis();
        RectF rect = new RectF();
        // The rect collects the drawn area across calls: after DOWN at (10, 50) and MOVE to (50,
        // 50) it is that segment widened by one pixel on each side, (9, 49, 51, 51).
        pen.draw(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 50, 0), rect);
        pen.draw(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, 50, 0), rect);
        assertEquals(new RectF(9, 49, 51, 51), rect);
        pen.draw(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 50, 90, 0), rect);
        // The path runs (10,50)-(50,50)-(50,90), so (30, 50) and (50, 70) lie on it in the pen
        // colour, while (30, 70), off the path, stays transparent 0.
        assertEquals(0xFF0000FF, bitmap.getPixel(30, 50));
        assertEquals(0xFF0000FF, bitmap.getPixel(50, 70));
        assertEquals(0, bitmap.getPixel(30, 70));

        SpenPenInterface plugin = load("InkPen");
        // With size 4, the points spanning 10..50 by 50..90 are widened by 2, half the size, on
        // each side: (8, 48, 52, 92).
        assertEquals(new RectF(8, 48, 52, 92), plugin.getStrokeRect(
                new PointF[] {new PointF(10, 50), new PointF(50, 90)}, new float[2], new int[2], 4, true, PRELOAD + "InkPen"));
    }
}
