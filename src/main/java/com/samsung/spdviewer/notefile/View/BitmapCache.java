/*
 * Keeps page bitmaps in memory under string keys, with a byte budget enforced by BitmapLruCache.
 * clear() empties the memory cache and cancels thumbnail loading, and preload() starts loading for
 * a page with this cache passed as the target.
 */
package com.samsung.spdviewer.notefile.View;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.samsung.spdviewer.notefile.document.ViewerFacade;

public class BitmapCache {

	private ViewerFacade helper = new ViewerFacade();

	private LruCache memoryCache;

	/**
	 * A memory class of 64 gives 64 * 1048576 / 8 = 8388608 bytes, an 8 MB budget.
	 */
	public BitmapCache(Context ctx) {
		// One eighth of the app's memory class, in bytes
		this.memoryCache = new BitmapLruCache(this,
				(((ActivityManager) ctx.getSystemService("activity")).getMemoryClass() * 1048576) / 8);
	}

	public void clear() {
		if (this.memoryCache != null) {
			this.memoryCache.evictAll();
		}
		ThumbnailLoader.cancelLoading(true);
	}

	public void preload(int pageNumber) {
		ThumbnailLoader.startLoading(pageNumber, null, this);
	}

	public void putBitmap(String key, Bitmap bitmap) {
		// getBitmap also marks the key as recently used. An existing entry is removed before the
		// new bitmap is stored, so the key maps to the latest bitmap.
		if (getBitmap(key) == null) {
			this.memoryCache.put(key, bitmap);
			return;
		}
		this.memoryCache.remove(key);
		this.memoryCache.put(key, bitmap);
	}

	public Bitmap getBitmap(String key) {
		return (Bitmap) this.memoryCache.get(key);
	}
}
