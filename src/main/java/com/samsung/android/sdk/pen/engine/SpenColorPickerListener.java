package com.samsung.android.sdk.pen.engine;

/**
 * Told the colour under the colour picker and where it was taken.
 */
public interface SpenColorPickerListener {
    /**
     * Called with the colour sampled and the point it was sampled at.
     */
    void onChanged(int color, int x, int y);
}
