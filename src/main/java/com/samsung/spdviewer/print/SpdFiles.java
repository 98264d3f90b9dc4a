package com.samsung.spdviewer.print;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Environment;
import android.view.Display;
import android.view.WindowManager;

/**
 * Static holder for storage paths, file-type checks and display helpers; it cannot be subclassed.
 */
public final class SpdFiles {

    /**
     * The width of screen
     */
    public static int screenWidth;

    /**
     * The external storage root path
     */
    public static final String externalRoot = Environment
            .getExternalStorageDirectory().getAbsolutePath() + "/";

    /**
     * The external SpdData directory path
     */
    public static final String spdDataDir = externalRoot + "SpdData";

    /**
     * Hidden directory under the external storage root, because its name starts with a dot.
     */
    public static final String snbToSpdDir = externalRoot + ".SNBtoSPD";

    /**
     * The print cache directory
     */
    public static final String printCacheDir = Environment
            .getExternalStorageDirectory().getAbsolutePath()
            + "/Android/data/com.samsung.spdviewer/cache/print/";


    /**
     * The image compression format
     */
    public static final Bitmap.CompressFormat jpegFormat = Bitmap.CompressFormat.JPEG;

    /**
     * Gets the size of display
     */
    public static Point getDisplaySize(Context context) {
        // Also records the width in screenWidth as a side effect, so screenWidth stays zero until
        // this has run once.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point displaySize = new Point();
        display.getSize(displaySize);
        screenWidth = displaySize.x;
        return displaySize;
    }

    /**
     * Blocks touch input on the activity window unless touchable is set
     */
    public static void setFullscreenMode(Context context, boolean touchable) {
        // The context must be an Activity, because it is cast to one; a null context does nothing.
        if (context != null) {
            ((Activity) context).getWindow()
                    .clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            // Clearing first and then re-adding keeps this call idempotent: only touchable decides
            // the final state.
            if (!touchable) {
                ((Activity) context).getWindow()
                        .addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }
        }
    }

    /**
     * Returns whether the file is ends with .snb
     */
    public static boolean isSnbFile(String filePath) {
        // Case-sensitive, so a name ending in ".SNB" does not match; a null path throws.
        return filePath.endsWith(".snb");
    }


    /**
     * Case-sensitive suffix check for ".spd"; a null path throws.
     */
    public static boolean isSpdFile(String filePath) {
        return filePath.endsWith(".spd");
    }


    /**
     * Returns whether the file is ends with .snb or .spd
     */
    public static boolean isSpdOrSnbFile(String filePath) {
        return isSpdFile(filePath) || isSnbFile(filePath);
    }
}
