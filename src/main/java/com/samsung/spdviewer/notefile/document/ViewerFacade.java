/*
 * Delegates to a single static NotePageManager shared by every instance, so any new ViewerFacade()
 * reaches the same open document. initViewer must run first. Only isOpen and getCurrentPage handle
 * a missing manager; the other calls dereference it. Several methods map to manager methods of
 * other names, for example isPlaying to isLandscape and isDocumentModified to hasObjects, so their
 * results follow the manager's, not their own names.
 */
package com.samsung.spdviewer.notefile.document;

import android.graphics.Bitmap;
import android.widget.RelativeLayout;

import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.spdviewer.notefile.cache.ThumbnailCache;
import com.samsung.spdviewer.print.ResultCallback;

import java.util.ArrayList;

public class ViewerFacade {

	/**
	 * Each initViewer replaces this without releasing the previous manager.
	 */
	private static NotePageManager viewer;

	/**
	 * Returns true in every case.
	 */
	public boolean initViewer() {
		viewer = new NotePageManager();
		return true;
	}

	/**
	 * The first view must be a RelativeLayout. An empty list throws before anything opens. The
	 * list is cleared whether or not open succeeds, so params must be refilled before reuse.
	 */
	public boolean insertPage(PageParams params) {
		RelativeLayout layout = (RelativeLayout) params.views.get(0);
		boolean success = viewer.open(params.context, layout, params.title, params.subtitle, params.pageIndex);
		params.views.clear();
		return success;
	}

	public SpenPageDoc prepareDoc(SpenPageDoc pageDoc) {
		return viewer.preparePage(pageDoc);
	}

	public void closeViewer() {
		viewer.release();
	}

	public boolean isOpen() {
		return viewer != null && viewer.isOpen();
	}

	public int getCurrentPage() {
		// Without a manager this returns 0, the same as the first page.
		return viewer == null ? 0 : viewer.getPageIndex();
	}

	public int getPageCount() {
		return viewer.getPageCount();
	}

	public SpenNoteDoc getNoteDoc() {
		return viewer.getNoteDoc();
	}

	public SpenPageDoc getCurrentPageDoc() {
		return viewer.getCurrentPage();
	}

	public SpenPageDoc getPageDoc(int pageIndex) {
		return viewer.getPage(pageIndex);
	}

	public ArrayList getPageObjects() {
		return viewer.getPageTags();
	}

	public ThumbnailCache getThumbnailCache() {
		return viewer.getThumbnailCache();
	}

	public PageEditor getEditor() {
		return viewer.getPageController();
	}

	/**
	 * Same as transition(TRANSITION_EFFECT_NONE, false).
	 */
	public void resetTransition() {
		viewer.turnPage2(TransitionEffect.TRANSITION_EFFECT_NONE, false);
	}

	public void transition(TransitionEffect style, boolean slide) {
		viewer.turnPage2(style, slide);
	}

	/**
	 * The result arrives later through listener; the return value only reports whether the request
	 * was made.
	 */
	public boolean renderPage(SpenPageDoc pageDoc, int pageIndex, ResultCallback listener, Object[] tag) {
		return viewer.getThumbnailAsync2(pageDoc, pageIndex, listener, tag);
	}

	public void setPageTag(int pageIndex, String keywords) {
		viewer.saveThumbnail(pageIndex, keywords);
	}

	public Bitmap captureScreen(boolean forbid) {
		return viewer.captureCurrentView2(forbid);
	}

	public boolean isPlaying() {
		return viewer.isLandscape();
	}

	/**
	 * Calls refreshThumbnail(false) on the manager.
	 */
	public void releaseEditor() {
		viewer.refreshThumbnail(false);
	}

	public boolean isDocumentModified() {
		return viewer.hasObjects();
	}

	public Bitmap getPageThumbnail(int pageIndex) {
		return viewer.renderPage(pageIndex);
	}

	public void setPageListener(PageEventListener listener) {
		viewer.setListener(listener);
	}

	public boolean selectPage(int pageIndex) {
		return viewer.gotoPage(pageIndex);
	}
}
