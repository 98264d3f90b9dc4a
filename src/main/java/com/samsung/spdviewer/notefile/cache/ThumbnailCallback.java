package com.samsung.spdviewer.notefile.cache;

import android.graphics.Bitmap;
import android.util.Log;

import com.samsung.spdviewer.print.ResultCallback;

/**
 * Expects results as {bitmap, tag array}, where the tag array holds the holder and the page.
 * Anything not of length 2 is ignored.
 */
class ThumbnailCallback implements ResultCallback {
	final PageGridAdapter adapter;
	
	ThumbnailCallback(PageGridAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void notifyResult(Object... results) {
		if (results == null) {
			return;
		}
		if (results.length != 2) {
			return;
		}
		PageGridViewHolder pageViewHolder = (PageGridViewHolder) ((Object[]) (Object[]) results[1])[0];
		Log.i("jsmith", "onResponse " + results[0]);
		// A row that was given another page while this one rendered keeps that page's thumbnail.
		if (((Object[]) results[1])[1].equals(pageViewHolder.getThumbnail().getTag())) {
			pageViewHolder.getThumbnail().setImageBitmap((Bitmap) results[0]);
		}
	}
}
