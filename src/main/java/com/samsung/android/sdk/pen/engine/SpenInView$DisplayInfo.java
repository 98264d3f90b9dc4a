/*
 * Holds a display's width, height and density.
 */
package com.samsung.android.sdk.pen.engine;

public class SpenInView$DisplayInfo {
	public int width;
	public int height;
	public float density;
}
