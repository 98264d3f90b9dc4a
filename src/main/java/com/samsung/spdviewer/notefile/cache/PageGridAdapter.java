/*
 * Feeds a grid of page thumbnails, one item per page, from a page helper. Each row view keeps a
 * holder in its tag. getView fills the holder with the page number, the tag marker, the selection
 * state and a thumbnail. The thumbnail is a ready bitmap from the helper, or the helper renders
 * one and a callback applies it later.
 */
package com.samsung.spdviewer.notefile.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.samsung.spdviewer.R;
import com.samsung.spdviewer.notefile.document.PageViewHelper;

import java.util.ArrayList;

public class PageGridAdapter extends BaseAdapter {

	private final Context context;
	private final PageViewHelper pages;
	private final LayoutInflater inflater;
	private ArrayList holders;

	public PageGridAdapter(Context context, PageViewHelper pageManager) {
		this.context = context;
		this.pages = pageManager;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.holders = new ArrayList();
	}

	@Override
	public int getCount() {
		// With no helper the grid is empty.
		return pages != null ? pages.getPageCount() : 0;
	}

	@Override
	public Object getItem(int pageIndex) {
		// The item and its id are both the page index itself.
		return pageIndex;
	}

	@Override
	public long getItemId(int pageIndex) {
		return pageIndex;
	}

	@Override
	public View getView(int pageIndex, View convertView, ViewGroup parent) {
		View view;
		PageGridViewHolder holder;

		Log.i("jsmith", "getView " + pageIndex);

		// A fresh row gets its layout from the helper's ready state and a new holder stored as its
		// tag; a recycled row reuses the holder already in its tag.
		if (convertView == null) {
			// inflate the layout
			if (pages.isReady()) {
				view = inflater.inflate(
						R.layout.pageview_grid_item_landtemplate, null);
				view.setId(R.layout.pageview_grid_item_landtemplate);
			} else {
				view = inflater.inflate(R.layout.pageview_grid_item, null);
				view.setId(R.layout.pageview_grid_item);
			}

			holder = new PageGridViewHolder(view);
			view.setTag(holder);
			this.holders.add(holder);
		} else {
			view = convertView;
			holder = (PageGridViewHolder) view.getTag();
		}

		applySelection(holder, pageIndex == pages.getCurrentPage());

		// The description and the label are 1-based, so page index 0 reads as page 1.
		view.setContentDescription(String.format(
				this.context.getString(R.string.string_pd_page_tap_to_view),
				pageIndex + 1));

		holder.getPageNumber().setText(Integer.toString(pageIndex + 1));
		holder.getTagView().setVisibility(
				isPageTagged(pageIndex) ? View.VISIBLE : View.GONE);

		// The thumbnail view is marked with the page it shows now, for a render that ends late.
		holder.getThumbnail().setTag(pageIndex);
		Bitmap thumbnail = pages.getPageBitmap(pageIndex);
		if (thumbnail != null) {
			Log.i("jsmith", "onResponse1 " + thumbnail);
			holder.getThumbnail().setImageBitmap(thumbnail);
		} else {
			// The holder and the page go along as the tag so the callback can set the bitmap on
			// this row while it still shows that page. The placeholder shows until the render
			// finishes.
			Object tag[] = new Object[2];
			tag[0] = holder;
			tag[1] = pageIndex;
			holder.getThumbnail().setImageResource(R.drawable.snote_edit_thumbnail);
			pages.renderPage(pageIndex, new ThumbnailCallback(this), tag);
		}

		return view;
	}

	/**
	 * Delegates to the helper's per-page tag check.
	 */
	public boolean isPageTagged(int pageIndex) {
		return pages.hasPageTag(pageIndex);
	}

	/**
	 * Marks the current page with the selector view when the layout has one, otherwise by padding
	 * the thumbnail by the selector padding dimension. Other pages hide the selector or drop the
	 * padding, so a reused row loses its old mark.
	 */
	private void applySelection(PageGridViewHolder holder, boolean isCurrent) {
		int padding = (int) this.context
				.getResources()
				.getDimension(
						R.dimen.pageview_grid_item_selector_padding);
		if (isCurrent) {
			if (holder.getSelector() != null) {
				holder.getSelector().setVisibility(View.VISIBLE);
			} else {
				holder.getThumbnail().setPadding(padding, padding, padding,
						padding);
			}
		} else {
			if (holder.getSelector() != null) {
				holder.getSelector().setVisibility(View.INVISIBLE);
			} else {
				holder.getThumbnail().setPadding(0, 0, 0, 0);
			}
		}
	}

}
