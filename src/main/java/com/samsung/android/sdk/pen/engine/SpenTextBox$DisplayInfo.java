/*
 * Plain holder for a display density together with a width and height.
 */
package com.samsung.android.sdk.pen.engine;

public class SpenTextBox$DisplayInfo {
    public float density;
    public int height;
    public int width;
}
