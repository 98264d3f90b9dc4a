/*
 * Sizes each entry by its bitmap's byte count, so the limit passed to the constructor is counted
 * in bytes, not in entries.
 */
package com.samsung.spdviewer.notefile.View;

import android.graphics.Bitmap;
import android.util.LruCache;

class BitmapLruCache extends LruCache {

	final BitmapCache cache;

	BitmapLruCache(BitmapCache bitmapCache, int cacheSize) {
		super(cacheSize);
		this.cache = bitmapCache;
	}

	@Override
	protected int sizeOf(Object key, Object value) {
		return bitmapSize((String) key, (Bitmap) value);
	}

	/**
	 * Overriding this hook changes how every entry is weighed against the budget.
	 */
	protected int bitmapSize(String key, Bitmap value) {
		return value.getByteCount();
	}
}
