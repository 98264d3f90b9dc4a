/*
 * Requests a layout pass of the scroll view when run, so the request can be posted for later.
 */
package com.samsung.spdviewer.notefile.View;

class LayoutRunnable implements Runnable {

	final PreviewHorizontalScrollView scrollView;

	LayoutRunnable(PreviewHorizontalScrollView scrollView) {
		this.scrollView = scrollView;
	}

	@Override
	public void run() {
		this.scrollView.requestLayout();
	}
}
