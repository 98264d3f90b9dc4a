/*
 * Plain holder for a stretch flag and its target width and height.
 */
package com.samsung.android.sdk.pen.engine;

public class SpenGLInView$StretchInfo {
	public boolean isStretch;
	public int stretchWidth;
	public int stretchHeight;
}
