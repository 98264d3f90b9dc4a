/*
 * Robolectric tests for the pen SDK's small helpers: looking up resources by name and what each
 * helper returns when the name is missing, converting rects between page and screen coordinates,
 * and extracting smart-clip data from the strokes found in a clipped area. Before each test,
 * initialize sets up a Spen instance. The temporary folder holds the note file that the smart-clip
 * test writes and then opens as a document.
 */
package com.samsung.android.sdk.pen.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.samsung.android.sdk.look.smartclip.SlookSmartClipDataElement;
import com.samsung.android.sdk.pen.Spen;
import com.samsung.android.sdk.pen.document.NoteFiles;
import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.smartclip.SmartClipMetaTagImpl;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PenUtilTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * The application Robolectric builds for the test, so resource names resolve against the app's
     * own resources.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void initialize() {
        // Runs before every test, so each test works against an initialised Spen instance.
        new Spen().initialize(context, 5, 1, true);
    }

    @Test
    public void resourcesByNameAndTheirFallbacks() {
        float density = context.getResources().getDisplayMetrics().density;
        // The expected size is 32 scaled by the display density and rounded, e.g. 32 * 1.5 = 48 at
        // density 1.5.
        assertEquals(Math.round(32 * density), SpenControlUtil.getDimensionPixelSize(context, "seekbar_height"));
        // A name with no resource gives 0 rather than an exception; the integer lookup below
        // behaves the same way.
        assertEquals(0, SpenControlUtil.getDimensionPixelSize(context, "no_such_dimen"));
        SpenUtilLayout layout = new SpenUtilLayout(context);
        assertEquals(41, layout.getInteger("common_ripple_effect_opacity"));
        assertEquals(0, layout.getInteger("no_such_integer"));

        assertEquals("Pen", SpenControlUtil.getMultiLanguage(context, "pen_string_pen"));
        // Two lookups of a missing string give different fallbacks: getMultiLanguage gives null,
        // while SPenUtilText.setString below gives a single space.
        assertNull(SpenControlUtil.getMultiLanguage(context, "no_such_string"));
        SPenUtilText text = new SPenUtilText(context);
        assertEquals("Pen", text.setString("pen_string_pen"));
        assertEquals(" ", text.setString("no_such_string"));

        SPenUtilImage image = new SPenUtilImage(context, "", 1.0f);
        assertTrue(image.setDrawableImg("color_picker_point_circle") instanceof BitmapDrawable);
        // A missing drawable gives a ColorDrawable, not null; the cast on the next line would
        // throw if it were any other kind.
        Drawable missing = image.setDrawableImg("no_such_drawable");
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) missing).getColor());
        assertEquals(Math.round(10 * density), image.getIntValueAppliedDensity(10));

        // Eight slots are filled from the named colour table; only index 2 is checked.
        int[] colors = new int[8];
        new SpenUtilTypedArray(context).setColorArray(colors, "spen_setting_v40_color_table_1");
        assertEquals(0xffe53935, colors[2]);
        int[] untouched = {1, 2};
        // A missing array leaves the caller's array as it was.
        new SpenUtilTypedArray(context).setColorArray(untouched, "no_such_array");
        assertArrayEquals(new int[] {1, 2}, untouched);
    }

    @Test
    public void coordinatesConvertBetweenPageAndScreen() {
        RectF screen = new RectF();
        // The page rect is shifted by the offsets and then scaled by the ratio: (15 - 5) * 2 = 20
        // and (45 - 5) * 2 = 80; absoluteCoordinate undoes this, e.g. 20 / 2 + 5 = 15.
        SpenEngineUtil.relativeCoordinate(screen, new RectF(15, 25, 35, 45), 5, 5, 2);
        assertEquals(new RectF(20, 40, 60, 80), screen);
        RectF page = new RectF();
        SpenEngineUtil.absoluteCoordinate(page, screen, 5, 5, 2);
        assertEquals(new RectF(15, 25, 35, 45), page);

        // The rect is widened to whole pixels: left and top are floored (1.2 to 1, 0.5 to 0),
        // right and bottom are ceiled (3.7 to 4, 2.1 to 3).
        assertEquals(new Rect(1, 0, 4, 3), SpenEngineUtil.MakeNewExtendRect(new RectF(1.2f, 0.5f, 3.7f, 2.1f)));
        RectF joined = new RectF();
        // The empty start rect takes on the first rect; the second then grows it to the union,
        // with top -5 and right 20.
        SpenEngineUtil.joinRect(joined, new RectF(0, 0, 10, 10));
        SpenEngineUtil.joinRect(joined, new RectF(5, -5, 20, 5));
        assertEquals(new RectF(0, -5, 20, 10), joined);

        // Turning (1, 0) by 90 degrees about the origin gives (0, 1); the tolerance absorbs the
        // float error of cos(90).
        PointF turned = SpenControlUtil.getRotatePoint(1, 0, 0, 0, 90);
        assertEquals(0, turned.x, 1e-5f);
        assertEquals(1, turned.y, 1e-5f);
    }

    @Test
    public void smartClipCarriesTheStrokesInTheClippedArea() throws Exception {
        // Three strokes and one object of type 7 on a 100 by 100 page; the first two strokes lie
        // inside the 0..50 clip rect and the third lies outside it.
        String note = NoteFiles.write(folder.newFile(), "{'width':100,'height':100,'pages':[{'objects':["
                + "{'type':1,'points':[[10,10],[20,20]]},{'type':1,'points':[[30,30],[40,40]]},"
                + "{'type':1,'points':[[80,80],[90,90]]},{'type':7,'rect':[0,0,50,50]}]}]}").getPath();
        SpenPageDoc page = new SpenNoteDoc(context, note, 100, 0, true).getPage(0);
        ((SpenObjectStroke) page.getObjectList().get(1)).setExtraDataInt("strokeType", 1);

        SlookSmartClipDataElement clip = new SlookSmartClipDataElement();
        // Both strokes inside the rect are found, but only one is extracted: the second stroke,
        // marked with strokeType 1 just above, is left out, so the single tag holds the stroke
        // that starts at (10, 10).
        assertEquals(1, SpenEngineUtil.extractSmartClipData(page.findObjectInRect(1, new RectF(0, 0, 50, 50), true), clip));
        assertEquals(1, clip.getTags().size());
        SmartClipMetaTagImpl tag = clip.getTags().get(0);
        assertEquals("stroke", tag.getType());
        assertEquals(1, tag.getStrokes().size());
        assertEquals(new PointF(10, 10), tag.getStrokes().get(0).getPoints()[0]);

        SlookSmartClipDataElement empty = new SlookSmartClipDataElement();
        // An empty object list adds no tag.
        SpenEngineUtil.extractSmartClipData(new ArrayList(), empty);
        assertTrue(empty.getTags().isEmpty());
    }
}
