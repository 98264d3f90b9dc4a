/*
 * Caches a row's child views; each is looked up by id on first use and then reused.
 */
package com.samsung.spdviewer.notefile.cache;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.spdviewer.R;

public class PageGridViewHolder {
	private ImageView thumbnail;
	private TextView pageNumber;
	private ImageView tagView;
	private View selector;

	protected View itemView;

	/**
	 * The row view that all lookups search.
	 */
	public PageGridViewHolder(View view) {
		this.itemView = view;
	}

	public ImageView getThumbnail() {
		if (thumbnail == null) {
			thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
		}
		return thumbnail;
	}

	public TextView getPageNumber() {
		if (pageNumber == null) {
			pageNumber = (TextView) itemView.findViewById(R.id.page_number);
		}
		return pageNumber;
	}

	public ImageView getTagView() {
		if (tagView == null) {
			tagView = (ImageView) itemView.findViewById(R.id.tag);
		}
		return tagView;
	}

	/**
	 * Returns null when the layout has no selector view, and the lookup is then repeated on each
	 * call; callers fall back to padding in that case.
	 */
	public View getSelector() {
		if (selector == null) {
			selector = itemView.findViewById(R.id.thumbnail_selector);
		}
		return selector;
	}
}
