/*
 * Keeps one entry per page in a vector indexed by page number. Entries are reserved empty at open
 * and later filled with bitmaps or files. Writes ignore out-of-range ids, and reads return null
 * for them.
 */
package com.samsung.spdviewer.notefile.cache;

import android.graphics.Bitmap;

import java.io.File;
import java.util.Vector;

public class ThumbnailCache {

	private Vector entries = null;

	public ThumbnailCache() {
		entries = new Vector();
	}

	public void addEntry(int id, Bitmap bitmap, File file) {
		// An id equal to the size appends; a smaller one inserts and shifts later entries up by
		// one.
		if ((entries == null) || (id < 0) || (id > entries.size())) {
			return;
		}
		entries.add(id, new CacheEntry(this, bitmap, file));
	}

	public void setBitmap(int id, Bitmap bitmap) {
		if (!isValidIndex(id)) {
			return;
		}

		CacheEntry entry = getEntry(id);
		if (entry != null) {
			// A new bitmap supersedes any file recorded for the page.
			entry.bitmap = bitmap;
			entry.file = null;
		}
	}

	public void setFile(int id, File file) {
		if (!isValidIndex(id)) {
			return;
		}

		CacheEntry entry = getEntry(id);
		if (entry != null) {
			entry.file = file;
		}
	}

	public void clear() {
		if (entries != null) {
			// Bitmaps are recycled before the entries are dropped, so anything still holding one
			// must not draw it afterwards.
			for (int i = 0; i < this.entries.size(); i++) {
				recycleEntry((CacheEntry) this.entries.get(i));
			}
			this.entries.clear();
		}
	}

	public Bitmap getBitmap(int id) {
		Bitmap result = null;
		if (!isValidIndex(id)) {
			return result;
		}

		CacheEntry entry = getEntry(id);

		if (entry != null) {
			result = entry.bitmap;
		}

		return result;
	}

	public File getFile(int id) {
		File result = null;
		CacheEntry entry;
		if (entries != null) {
			entry = getEntry(id);
			if (entry != null) {
				result = entry.file;
			}
		}
		return result;
	}

	private CacheEntry getEntry(int id) {
		return isValidIndex(id) ? (CacheEntry) this.entries.get(id) : null;
	}

	private void recycleEntry(CacheEntry entry) {
		if ((entry != null) && (entry.bitmap != null)
				&& (!entry.bitmap.isRecycled())) {
			entry.bitmap.recycle();
			entry.bitmap = null;
		}
	}

	private boolean isValidIndex(int id) {
		return (this.entries != null) && (id >= 0) && (id < this.entries.size());
	}
}
