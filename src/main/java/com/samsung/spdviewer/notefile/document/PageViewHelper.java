/*
 * Read-side helper over ViewerFacade for page count, current page, tags, page bitmaps and
 * thumbnail rendering. The thumbnail cache is taken only if the viewer is open at construction.
 * Otherwise thumbnails stays null and getPageBitmap returns null.
 */
package com.samsung.spdviewer.notefile.document;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.samsung.spdviewer.notefile.cache.ThumbnailCache;
import com.samsung.spdviewer.print.ResultCallback;

import java.io.File;

public class PageViewHelper {

	private ThumbnailCache thumbnails;
	private ViewerFacade viewer = null;

	public PageViewHelper(Context ctx) {
		this.viewer = new ViewerFacade();
		if (this.viewer == null || !this.viewer.isOpen()) {
			Log.e("PageViewHelper", "PageViewHelper - mSpdHelper is invalid");
		} else {
			this.thumbnails = this.viewer.getThumbnailCache();
		}
	}

	/**
	 * Returns ViewerFacade.isPlaying(), which returns the page manager's isLandscape() result.
	 */
	public boolean isReady() {
		return this.viewer.isPlaying();
	}

	public int getPageCount() {
		return this.viewer.getPageCount();
	}

	public int getCurrentPage() {
		return this.viewer.getCurrentPage();
	}

	/**
	 * True when the page's tag list holds at least one entry.
	 */
	public boolean hasPageTag(int pageIndex) {
		return this.viewer.getNoteDoc().getPage(pageIndex).getTag().size() > 0;
	}

	/**
	 * Tries the memory copy first and treats a recycled bitmap as missing, then decodes the cache
	 * file. The decoded bitmap is returned without being stored back. The result is null when
	 * there is no cache, no file, or decoding fails.
	 */
	public Bitmap getPageBitmap(int pageIndex) {
		Bitmap loadedImage = null;

		if (this.thumbnails != null) {
			loadedImage = this.thumbnails.getBitmap(pageIndex);
			if (loadedImage == null || loadedImage.isRecycled()) {
				File file = this.thumbnails.getFile(pageIndex);
				if (file != null) {
					loadedImage = BitmapFactory.decodeFile(file.getAbsolutePath());
				}
			}
		}
		return loadedImage;
	}

	public boolean renderPage(int pageIndex, ResultCallback listener, Object[] tag) {
		// The page document is looked up first. The thumbnail arrives later through listener, with
		// tag passed through unchanged.
		return this.viewer.renderPage(this.viewer.getPageDoc(pageIndex), pageIndex, listener, tag);
	}
}
