package com.samsung.android.drawable.patch.cache;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * Rasterized bitmaps of one document, one per size, each kept while some drawable retains it.
 */
public class ResourceCacheEntry {
    public final String name;
    public final int hash;

    /**
     * bitmaps and counts are parallel lists: index i of counts is the holder count of bitmap i.
     * Every add or remove changes both lists.
     */
    private final ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
    private final ArrayList<Integer> counts = new ArrayList<Integer>();

    public ResourceCacheEntry(String name, int hash) {
        this.name = name;
        this.hash = hash;
    }

    /**
     * Only the exact pixel size matches; the first match is returned, or null when there is none.
     */
    public synchronized Bitmap findBitmap(int width, int height) {
        for (Bitmap bitmap : bitmaps) {
            if (bitmap.getWidth() == width && bitmap.getHeight() == height) {
                return bitmap;
            }
        }
        return null;
    }

    /**
     * A new bitmap starts with no holder; the caller retains it next.
     */
    public synchronized void addBitmap(Bitmap bitmap) {
        // The same bitmap added twice gets two entries, but indexOf only ever reaches the first.
        bitmaps.add(bitmap);
        counts.add(0);
    }

    public synchronized void retainBitmap(Bitmap bitmap) {
        // A bitmap that is not in the cache is ignored.
        int index = bitmaps.indexOf(bitmap);
        if (index >= 0) {
            counts.set(index, counts.get(index) + 1);
        }
    }

    /**
     * The bitmap is dropped from the cache when its last holder releases it.
     */
    public synchronized void releaseBitmap(Bitmap bitmap) {
        int index = bitmaps.indexOf(bitmap);
        if (index >= 0) {
            int count = counts.get(index) - 1;
            // A count at or below 0 removes the entry, including a release of a bitmap that was
            // never retained.
            if (count <= 0) {
                bitmaps.remove(index);
                counts.remove(index);
            } else {
                counts.set(index, count);
            }
        }
    }
}
