/*
 * Holds one page's cached thumbnail bitmap and file, with a reference to the owning cache.
 */
package com.samsung.spdviewer.notefile.cache;

import android.graphics.Bitmap;

import java.io.File;

public class CacheEntry {
	Bitmap bitmap;
	File file;
	final ThumbnailCache cache;

	public CacheEntry(ThumbnailCache cache, Bitmap bitmap, File file) {
		this.cache = cache;
		this.bitmap = bitmap;
		this.file = file;
	}
}
