/*
 * Opens a note document at a chosen page, shows one page at a time through the inherited editor
 * view, and supplies thumbnails. open sizes the page to the display, loads the document, reserves
 * one empty thumbnail cache entry per page and starts a background loader; release undoes all of
 * this. gotoPage selects a page and marks a turn pending, and turnPage2 then plays the turn,
 * notifies the listener and plays a sound.
 */
package com.samsung.spdviewer.notefile.document;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.RectF;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.samsung.android.sdk.pen.document.SpenInvalidPasswordException;
import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenNoteFile;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.document.SpenUnsupportedTypeException;
import com.samsung.android.sdk.pen.engine.SpenCapturePage;
import com.samsung.spdviewer.R;
import com.samsung.spdviewer.SPDViewer;
import com.samsung.spdviewer.print.ResultCallback;
import com.samsung.spdviewer.print.SpdFiles;
import com.samsung.spdviewer.print.ThumbnailLoader;
import com.samsung.spdviewer.notefile.cache.ThumbnailCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class NotePageManager extends PageEditor {
	
	private final String logTag = "SPDManager";
	
	private Context context2 = null;

	private SpenNoteDoc noteDoc = null;
	private SpenCapturePage pageCapture = null;

	private int pageIndex = -1;
 
	private File noteFile = null;
	private String filePath = null;
	private String password = null;

	private ThumbnailLoader thumbnailTask = null;

	private boolean pendingPageTurn = false;

	private ThumbnailCache thumbnailCache = null;
	private Point pageSize2 = null;
	private PageEventListener listener = null;

	protected NotePageManager() {
	}

	/**
	 * Fields are set before openNoteDoc because it reads the path, password, page index, cache and
	 * display size. On failure the context is cleared so isOpen reports false.
	 */
	protected boolean open(Context context, RelativeLayout layout, final String filePath, final String password, int page) {

		this.context2 = context;
		this.filePath = filePath;
		this.password = password;
		this.pageIndex = page;
		this.thumbnailCache = new ThumbnailCache();
		
		this.noteFile = new File(this.filePath);
		
		pageSize2 = SpdFiles.getDisplaySize(context2);
		
		SpenPageDoc tmpPageDoc = openNoteDoc();
		
		if (tmpPageDoc == null) {
			this.thumbnailCache.clear();
			this.context2 = null;
			return false;
		} else {
			super.attachView(layout, tmpPageDoc, pageSize2);
			ensureThumbnailTask();
			return true;
		}
		
	}

	@Override
	protected void release() {
		// The loader is stopped before the cache is cleared and the document it renders from is
		// closed.
		if (thumbnailTask != null) {
			thumbnailTask.stop();
			thumbnailTask = null;
		}

		super.release();

		noteFile = null;
		context2 = null;

		if (thumbnailCache != null) {
			thumbnailCache.clear();
			thumbnailCache = null;
		}

		if (noteDoc != null) {
			try {
				noteDoc.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			noteDoc = null;
		}

		setPageDoc2(null);
		if (pageCapture != null) {
			pageCapture.setPageDoc(null);
			pageCapture.close();
			pageCapture = null;
		}

		filePath = null;
		password = null;
	}

	protected boolean isOpen() {
		// True only between a successful open and release, since a failed open and release both
		// clear the context.
		return context2 != null;
	}

	protected int getPageIndex() {
		return pageIndex;
	}

	protected int getPageCount() {
		return (noteDoc != null) ? noteDoc.getPageCount() : 0;
	}

	protected SpenNoteDoc getNoteDoc() {
		return noteDoc;
	}

	protected SpenPageDoc getCurrentPage() {
		return getPageDoc();
	}

	protected SpenPageDoc getPage(int pageIndex) {
		// An index at or past the page count gives null.
		if (pageIndex >= noteDoc.getPageCount()) {
			return null;
		}

		return noteDoc.getPage(pageIndex);
	}

	protected ArrayList<String> getPageTags() {
		SpenPageDoc pageDoc = getPageDoc();
		return pageDoc.getTag();
	}

	protected void setListener(PageEventListener listener) {
		this.listener = listener;
	}


	private boolean ensureThumbnailTask() {
		boolean result = true;
		// A missing or cancelled loader is replaced and started on the shared thread pool.
		// executeOnExecutor returns the task itself, so a started task yields true.
		if (thumbnailTask == null || thumbnailTask.isCancelled()) {
			thumbnailTask = new ThumbnailLoader();
			result = (thumbnailTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)) != null;
		}

		return result;
	}

	protected PageEditor getPageController() {
		return this.getEditor();
	}

	protected boolean gotoPage(int PageNo) {
		boolean result = true;

		// Fullscreen is switched off here, and turnPage2 switches it back on once the page change
		// is shown.
		SpdFiles.setFullscreenMode(context2, false);

		if ((PageNo >= noteDoc.getPageCount()) || (PageNo < 0)) {
			result = false;
		} else {
			SpenPageDoc pageDoc = noteDoc.getPage(PageNo);
			pageIndex = PageNo;
			// The flag makes the next turnPage2 run the turn effect instead of a plain redraw.
			pendingPageTurn = true;
			setPageDoc2(pageDoc);
		}

		return result;
	}

	protected void turnPage2(TransitionEffect effect, boolean next) {

		if (getPageDoc() == null) {
			SpdFiles.setFullscreenMode(context2, true);
			return;
		}

		if (pendingPageTurn) {
			turnPage(effect, next);
			pendingPageTurn = false;
			clampPan();
			if (listener != null) {
				listener.onPageEvent(pageIndex, getPageDoc().getId());
				// The pool holds one stream; loading is asynchronous, so playback waits for the
				// load-complete listener.
				SoundPool sp = new SoundPool(1, AudioManager.STREAM_SYSTEM, 0);
				sp.load(context2, R.raw.snote_viewer_turning_page, 1);
				sp.setOnLoadCompleteListener(new TurnPageSoundListener(this, sp));
			}

		} else {
			getSpenView().update();
		}

		SpdFiles.setFullscreenMode(context2, true);
	}

	protected void refreshThumbnail(boolean portrait) {
		if (getPageDoc() == null || context2 == null) {
			return;
		}

		Bitmap thumbnail = captureCurrentThumbnail();
		 
		Log.i("jsmith","createThumbnailCurrentPage " +thumbnail );

		// The capture replaces the cache entry for the shown page and clears any file recorded for
		// it.
		if (thumbnailCache != null && thumbnail != null) {
			thumbnailCache.setBitmap(pageIndex, thumbnail);
		}
	}

	protected boolean getThumbnailAsync2(final SpenPageDoc pageDoc, final int id,
			final ResultCallback callback, Object[] tag) {
		Log.i("SPDManager", "getThumbnailAsync()");

		boolean result = false;
		// Requests are queued only while a page is shown and the manager is open; a cancelled
		// loader is restarted first.
		if ((getPageDoc() != null) && (context2 != null) && (ensureThumbnailTask())) {
			result = thumbnailTask.enqueue(pageDoc, id, callback, tag);
		}
		return result;
	}

	protected ThumbnailCache getThumbnailCache() {
		// Created on demand so callers get a usable cache after release; it has no entries, so
		// every lookup returns null.
		if (thumbnailCache == null)
			thumbnailCache = new ThumbnailCache();
		return thumbnailCache;
	}

	protected void saveThumbnail(int PageNo, String filePath) {
		if ((PageNo >= noteDoc.getPageCount()) || (PageNo < 0)) {
			return;
		}

		// Another page is first loaded into the view, since writeThumbnail captures whatever the
		// view shows.
		if (PageNo == pageIndex) {
			writeThumbnail(filePath);
		} else {
			SpenPageDoc pageDoc = noteDoc.getPage(PageNo);
			getSpenView().setPageDoc(pageDoc, false);
			writeThumbnail(filePath);
		}
	}

	private void writeThumbnail(String filePath) {
		// The scale makes the image 300 pixels wide; a 1200-wide document gives 0.25.
		float scaleRatio = 300.0F / this.noteDoc.getWidth();
		Bitmap capturePageBmp = getSpenView().capturePage(scaleRatio);

		File thumbnailFile = new File(filePath);

		try {
			FileOutputStream out = new FileOutputStream(thumbnailFile);

			if (capturePageBmp != null) {
				// Written as JPEG at quality 100 and recycled afterwards; errors are printed and
				// not passed on.
				capturePageBmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
				if (!capturePageBmp.isRecycled()) {
					capturePageBmp.recycle();
				}
			}

			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	protected Bitmap renderPage(int PageNo) {
		// Captures a page off screen, apart from the shown view, at the oriented display size; an
		// out-of-range index gives null. The capturer is created once and reused.
		if (pageCapture == null) {
			pageCapture = new SpenCapturePage(SPDViewer.getInstance());
		}

		Bitmap cpBmp = null;

		if ((PageNo >= 0) && (PageNo < getPageCount())) {
			pageCapture.setPageDoc(preparePage(getPage(PageNo)));

			RectF rect = new RectF(0.0F, 0.0F, this.pageSize2.x, this.pageSize2.y);
			cpBmp = pageCapture.captureRect(rect);
		}

		return cpBmp;
	}

	private float getThumbnailScale(SpenPageDoc pageDoc) {
		float thumbnailScale = 0.0F;
		// Orientation 0 scales the width to 300 pixels, any other orientation the height; a
		// 1440-wide page at orientation 0 gives about 0.208.
		if (pageDoc.getOrientation() == 0) {
			thumbnailScale = 300.0F / pageDoc.getWidth();
		} else {
			thumbnailScale = 300.0F / pageDoc.getHeight();
		}
		return thumbnailScale;
	}

	private Bitmap captureCurrentThumbnail() {
		Bitmap thumbnail = null;
		Log.i("SPDManager", "captureCurrentPageThumbnail");
		SpenPageDoc pageDoc = getCurrentPage();
		if ((pageIndex >= 0) && (pageDoc != null)) {
			thumbnail = getSpenView().capturePage(getThumbnailScale(pageDoc));
		}
		return thumbnail;
	}

	protected Bitmap captureCurrentView2(boolean onlyMemo) {
		// A negative page index gives null without touching the view.
		if (pageIndex < 0) {
			return null;
		} else {
			return getSpenView().captureCurrentView(onlyMemo);
		}
	}

	protected boolean hasObjects() {
		SpenPageDoc pageDoc = getCurrentPage();
		return pageDoc.hasRecordedObject();
	}

	private SpenPageDoc openNoteDoc() {
		SpenPageDoc pageDoc = null;

		String notePath = filePath;
		if (noteFile.exists()) {
			int orientation = SpenNoteFile.getOrientation(notePath);
			int reverseOrientation;

			// Orientation 0 makes the display's short side the width and its long side the height,
			// and other orientations do the reverse. A 1920 by 1080 display becomes 1080 by 1920
			// at orientation 0. The display Point is changed in place, and the chosen width is
			// passed to the document.
			if (orientation == 0) {

				reverseOrientation = Math.min(this.pageSize2.x,
						this.pageSize2.y);
				int maxWidth = Math.max(this.pageSize2.x, this.pageSize2.y);

				this.pageSize2.x = reverseOrientation;
				this.pageSize2.y = maxWidth;
			} else {
				reverseOrientation = Math.max(this.pageSize2.x,
						this.pageSize2.y);
				int minWidth = Math.min(this.pageSize2.x, this.pageSize2.y);

				this.pageSize2.x = reverseOrientation;
				this.pageSize2.y = minWidth;
			}

			try {
				// Locked files are opened with the password; a wrong one shows a toast and fails
				// the open.
				if (SpenNoteFile.isLocked(notePath)) {
					noteDoc = new SpenNoteDoc(SPDViewer.getInstance(), notePath, this.password,
							reverseOrientation, 0, true);
				} else {
					noteDoc = new SpenNoteDoc(SPDViewer.getInstance(), notePath,
							reverseOrientation, 0, true);
				}

				int cachePageCount = noteDoc.getPageCount();
				// An out-of-range start page falls back to the first page.
				if ((pageIndex >= cachePageCount) || (pageIndex < 0)) {
					pageIndex = 0;
				}

				pageDoc = noteDoc.getPage(pageIndex);

				if (thumbnailCache != null)
					for (int i = 0; i < cachePageCount; i++)
						// Reserve an empty cache entry for every page
						this.thumbnailCache.addEntry(i, null, null);
			} catch (SpenInvalidPasswordException e) {
				Toast.makeText(
						context2,
						context2.getString(R.string.string_incorrect_password_dot_enter_valid_password),
						Toast.LENGTH_SHORT).show();
				e.printStackTrace();
				return null;
			} catch (SpenUnsupportedTypeException e) {
				Toast.makeText(
						context2,
						context2.getString(R.string.string_invalid_file_format),
						Toast.LENGTH_SHORT).show();
				e.printStackTrace();
				return null;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		// When the file does not exist, pageDoc stays null, so null is returned and open fails.
		preparePage(pageDoc);

		return pageDoc;
	}

	/**
	 * Identity hook applied to the opening page and to each off-screen capture; subclasses may
	 * adjust the page.
	 */
	protected SpenPageDoc preparePage(SpenPageDoc pageDoc) {
		return pageDoc;
	}

	protected boolean isLandscape() {
		return this.getNoteDoc().getOrientation() == 1;
	}
}
