/*
 * Turns adapter notifications into scroll-view updates. A change sets dataChanged under the view's
 * lock, re-applies the empty view and asks for redraw and layout. An invalidation runs relayout()
 * before asking for redraw and layout.
 */
package com.samsung.spdviewer.notefile.View;

import android.database.DataSetObserver;

class DataObserver extends DataSetObserver {

	final PreviewHorizontalScrollView scrollView;

	DataObserver(PreviewHorizontalScrollView scrollView) {
		this.scrollView = scrollView;
	}

	@Override
	public void onChanged() {
		// This is the same monitor GestureHandler takes when it changes scrollX.
		synchronized (this.scrollView) {
			this.scrollView.dataChanged = true;
		}
		this.scrollView.setEmptyView(this.scrollView.getEmptyView());
		this.scrollView.invalidate();
		this.scrollView.requestLayout();
		super.onChanged();
	}

	@Override
	public void onInvalidated() {
		this.scrollView.relayout();
		this.scrollView.invalidate();
		this.scrollView.requestLayout();
		super.onInvalidated();
	}
}
