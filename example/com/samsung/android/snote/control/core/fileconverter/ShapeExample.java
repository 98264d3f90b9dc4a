/*
 * Renders four preload shape icons, named by asset path, with
 * HtmlToBitmapForConvert.getShapeBitmap, passing the same two colours and a 240 by 160 area for
 * each. Each result is written as shape_<name>.png, and the printed size is whatever dimensions
 * the converter returned.
 */
package com.samsung.android.snote.control.core.fileconverter;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Renders the shipped VML shapes (assets/preload/shape) to PNGs under target/example/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShapeExample {

    @Test
    public void renderShapes() throws Exception {
        String[] names = {"01_03", "02_01", "02_02", "02_03"};
        for (String name : names) {
            // The asset path is built from the name, so 01_03 gives
            // preload/shape/panel_shape_icon_01_03_normal.html.
            Bitmap bitmap = HtmlToBitmapForConvert.getShapeBitmap(RuntimeEnvironment.getApplication(),
                    "preload/shape/panel_shape_icon_" + name + "_normal.html", 4, "#1565c0", "#ffca28", 0, 0, 240, 160, 0);
            File file = new File("target/example", "shape_" + name + ".png");
            // Calling mkdirs on every pass does nothing once the folder exists.
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Saved " + file + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
        }
    }
}
