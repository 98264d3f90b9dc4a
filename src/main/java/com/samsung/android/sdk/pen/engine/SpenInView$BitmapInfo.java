/*
 * Bundles a bitmap with its rect and its x and y ratios.
 */
package com.samsung.android.sdk.pen.engine;

import android.graphics.Bitmap;
import android.graphics.RectF;

public class SpenInView$BitmapInfo {
	public float ratioX;
	public float ratioY;
	public Bitmap bitmap;
	public RectF rect;
}
