/*
 * Calls requestRelayout() on the scroll view when run, so a relayout can be posted and run later.
 */
package com.samsung.spdviewer.notefile.View;

class ScrollFixRunnable implements Runnable {

	final PreviewHorizontalScrollView scrollView;

	ScrollFixRunnable(PreviewHorizontalScrollView scrollView) {
		this.scrollView = scrollView;
	}

	@Override
	public void run() {
		this.scrollView.requestRelayout();
	}
}
