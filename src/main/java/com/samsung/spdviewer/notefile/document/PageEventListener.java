/*
 * Callback taking a page index and a category tag; ViewerFacade.setPageListener passes it to the
 * page manager.
 */
package com.samsung.spdviewer.notefile.document;

public interface PageEventListener {
	void onPageEvent(int pageIndex, String categoryTag);
}
