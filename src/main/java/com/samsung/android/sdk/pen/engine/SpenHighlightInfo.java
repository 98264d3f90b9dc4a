package com.samsung.android.sdk.pen.engine;

import android.graphics.RectF;

/**
 * One highlight drawn over the page: its rect in page coordinates, line size and colour.
 */
public class SpenHighlightInfo {
    /**
     * These are public fields with no checks; rect is null until assigned.
     */
    public RectF rect;
    public float size;
    public int color;
}
