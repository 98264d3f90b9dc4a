/*
 * Renders the shape assets under preload/shape through HtmlToBitmapForConvert.getShapeBitmap and
 * checks pixels: each bitmap's size, where fill and outline colours land, how the four mirror
 * modes flip the result, that a missing or empty asset gives null, and that line assets draw
 * arrows only at the ends they ask for. The last test builds a VML group with VmlPullParser and
 * VGraphics directly. Native graphics mode makes Robolectric rasterise real pixels, which every
 * getPixel check depends on.
 */
package com.samsung.android.snote.control.core.fileconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;

import com.samsung.android.snote.control.core.object.shape.vml.draw.VGraphics;
import com.samsung.android.snote.control.core.object.shape.vml.parser.pull.VmlPullParser;
import com.samsung.android.snote.control.core.object.shape.vml.util.VUtilBitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HtmlToBitmapForConvertTest {
    /**
     * Opaque ARGB values; the pixel checks show that "#ff0000" becomes the fill and "#0000ff" the
     * outline.
     */
    static final int RED = 0xFFFF0000;
    static final int BLUE = 0xFF0000FF;
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Every call uses the same colours and the same box from (10, 10) to (210, 110), so only the
     * asset and the mirror mode vary; the box gives the 200 by 100 bitmap checked below.
     */
    private Bitmap shape(String name, int mirror) {
        return HtmlToBitmapForConvert.getShapeBitmap(context, "preload/shape/" + name, 4, "#0000ff", "#ff0000", 10, 10, 210, 110, mirror);
    }

    @Test
    public void shapeAssetsRenderWithTheGivenColoursInsideTheirMargin() {
        Bitmap rect = shape("panel_shape_icon_02_01_normal.html", 0);
        assertEquals(200, rect.getWidth());
        assertEquals(100, rect.getHeight());
        assertEquals(RED, rect.getPixel(100, 50));
        assertEquals(BLUE, rect.getPixel(29, 50));
        // 0 is a fully transparent pixel: x = 10 lies outside the drawn outline, in the empty
        // margin around the shape.
        assertEquals(0, rect.getPixel(10, 50));

        // The full ellipse: filled at its centre, clear in the corners of its box.
        Bitmap ellipse = shape("panel_shape_icon_02_02_normal.html", 0);
        assertEquals(RED, ellipse.getPixel(100, 50));
        // (35, 20) lies in the top-left corner of the ellipse's box, outside the curve.
        assertEquals(0, ellipse.getPixel(35, 20));

        // The triangle's apex sits where its formula puts it, at the top centre.
        Bitmap triangle = shape("panel_shape_icon_02_03_normal.html", 0);
        assertEquals(RED, triangle.getPixel(100, 30));
        assertEquals(0, triangle.getPixel(40, 30));
        assertEquals(RED, triangle.getPixel(60, 76));
    }

    @Test
    public void mirrorModesFlipTheBitmap() {
        Bitmap plain = shape("panel_shape_icon_01_02_normal.html", 0).copy(Bitmap.Config.ARGB_8888, false);
        int w = plain.getWidth();
        int h = plain.getHeight();
        // Mode 1 flips rows (y becomes h - 1 - y), mode 2 flips columns and mode 3 flips both, as
        // the loop below checks.
        Bitmap vertical = shape("panel_shape_icon_01_02_normal.html", 1);
        Bitmap horizontal = shape("panel_shape_icon_01_02_normal.html", 2);
        Bitmap both = shape("panel_shape_icon_01_02_normal.html", 3);
        int checked = 0;
        // Samples every 7th column and 5th row; checked counts the non-transparent samples, so
        // that two fully empty bitmaps cannot pass the comparison.
        for (int x = 0; x < w; x += 7) {
            for (int y = 0; y < h; y += 5) {
                int p = plain.getPixel(x, y);
                assertEquals(p, vertical.getPixel(x, h - 1 - y));
                assertEquals(p, horizontal.getPixel(w - 1 - x, y));
                assertEquals(p, both.getPixel(w - 1 - x, h - 1 - y));
                checked += (p != 0) ? 1 : 0;
            }
        }
        assertNotEquals(0, checked);
    }

    @Test
    public void missingOrEmptyAssetsGiveNull() {
        assertNull(shape("no_such_shape.html", 0));
        assertNull(shape("empty.html", 0));
    }

    @Test
    public void lineObjectsCarryArrowsWhereAsked() {
        // A line from (10, 10) to (110, 60): the bitmap keeps a 100-pixel margin around it.
        Bitmap endArrow = shape("panel_shape_icon_01_02_normal.html", 0);
        // 400 = 200 + 2 * 100 and 300 = 100 + 2 * 100, so the line's box is padded by 100 pixels
        // on every side.
        assertEquals(400, endArrow.getWidth());
        assertEquals(300, endArrow.getHeight());
        Bitmap bothArrows = shape("panel_shape_icon_01_03_normal.html", 0);
        Bitmap noArrow = shape("panel_shape_icon_01_01_normal.html", 0);
        // The end-arrow asset matches the plain line at the start and differs at the end; the
        // two-arrow asset differs at the start as well.
        assertEquals(arrowInk(noArrow, true), arrowInk(endArrow, true));
        assertNotEquals(arrowInk(noArrow, false), arrowInk(endArrow, false));
        assertNotEquals(arrowInk(noArrow, true), arrowInk(bothArrows, true));
    }

    /** Coloured pixels in a box around one end of the line. */
    private static int arrowInk(Bitmap bitmap, boolean start) {
        // The line's ends fall at the margin offset: (100, 100) for the start and (100 + 200, 100
        // + 100) for the end. The loop counts the inked pixels in the 61 by 61 box around the
        // chosen end.
        int cx = start ? 100 : 300;
        int cy = start ? 100 : 200;
        int ink = 0;
        for (int x = cx - 30; x <= cx + 30; x++) {
            for (int y = cy - 30; y <= cy + 30; y++) {
                ink += (bitmap.getPixel(x, y) != 0) ? 1 : 0;
            }
        }
        return ink;
    }

    @Test
    public void everyShapeOfAGroupIsDrawnWithTheGivenStroke() {
        VmlPullParser parser = new VmlPullParser();
        // Two rectangles in a 21600-unit frame, one over the left half and one over the right,
        // which meet at x = 10800.
        parser.setVmlData("<v:group xmlns:v='urn:schemas-microsoft-com:vml'>"
                + "<v:shape coordsize='21600,21600' path='m0,0l10800,0,10800,21600,0,21600xe'/>"
                + "<v:shape coordsize='21600,21600' path='m10800,0l21600,0,21600,21600,10800,21600xe'/></v:group>");
        parser.parse();
        VGraphics graphics = new VGraphics();
        graphics.setMetaDataInfos(parser.getMetaDataInfos());
        // The stroke and colours are set before the picture is built.
        graphics.setStrokeSize(6);
        graphics.setStrokeColor("#0000ff");
        graphics.setFillColor("#ff0000");
        graphics.makePictureDrawable(new RectF(0, 0, 200, 100));
        Bitmap bitmap = VUtilBitmap.toBitmap(graphics.getPictureDrawable());

        // Drawn into 200 by 100, 10800 units map to x = 100: the shapes' insides at x = 60 and x =
        // 140 are filled, and the shared edge at x = 100 carries the outline colour of both
        // shapes, near the top as well as in the middle.
        assertEquals(RED, bitmap.getPixel(60, 50));
        assertEquals(RED, bitmap.getPixel(140, 50));
        assertEquals(BLUE, bitmap.getPixel(100, 50));
        assertEquals(BLUE, bitmap.getPixel(100, 13));
    }
}
