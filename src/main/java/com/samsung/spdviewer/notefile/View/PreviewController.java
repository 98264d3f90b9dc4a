/*
 * Builds and drives a strip of page thumbnails that is inflated from a layout stub in the host
 * activity. The constructor creates a viewer facade and a bitmap cache, then calls init, which
 * inflates the stub, sizes it from the facade's playing state and wires up the scroll list, its
 * adapter, the close button and a hover consumer. show releases the editor and refreshes the list.
 * hide clears the cache and asks the editor to update its screen buffer. The visibility flag is
 * static, so every controller instance shares it.
 */
package com.samsung.spdviewer.notefile.View;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.samsung.spdviewer.R;

public class PreviewController implements View.OnClickListener{

	private View previewView = null;
	private PreviewHorizontalScrollView previewList;
	private com.samsung.spdviewer.notefile.cache.PageGridAdapter previewAdapter;
	private ImageButton closeButton;
	private Activity activity = null;
	com.samsung.spdviewer.notefile.document.ViewerFacade noteProvider = null;
	/**
	 * Static, so isShowing reports the last show or hide made by any controller, not only by this
	 * instance.
	 */
	private static boolean visible = false;
	private BitmapCache imageLoader = null;
	private final AdapterView.OnItemClickListener itemClickListener = new ItemClickHandler(this);
	
	public PreviewController(Activity activity){
		this.activity = activity;
		this.noteProvider = new com.samsung.spdviewer.notefile.document.ViewerFacade();
		this.imageLoader = new BitmapCache(activity.getApplicationContext());
		init();
	}
	
	public void init(){
		// A stub can be found only until it has been inflated, because inflation replaces it in
		// the hierarchy. A second init call therefore finds null and skips the whole setup.
		ViewStub stub = (ViewStub) activity.findViewById(R.id.note_editpage_preview);
		
		if(stub != null){
			previewView = stub.inflate();
	        ViewGroup.LayoutParams lp = previewView.getLayoutParams();
	        // The playing state picks the land height dimension instead of the default one.
	        // setupList makes the same choice for the item width, so the strip and its cells stay
	        // consistent.
	        if(noteProvider.isPlaying()){
	            lp.height = activity.getResources().getDimensionPixelSize(R.dimen.note_editpage_preview_land_height);
	        }
	        else{
	            lp.height = activity.getResources().getDimensionPixelSize(R.dimen.note_editpage_preview_height);
	        }
	        previewView.setLayoutParams(lp);
			setupList();
			previewView.setOnHoverListener( new HoverConsumer(this));
		}
	}
	
	public View getPreviewView(){
		return previewView;
	}

	private void setupList() {
		closeButton = (ImageButton) activity.findViewById(R.id.note_editpage_preview_close_btn);
		closeButton.setOnClickListener(this);
	    // Each slot is a thumbnail plus its left padding. The scroll view treats this as a fixed
	    // cell width when it maps pixels to item indices.
	    int itemWidth = activity.getResources().getDimensionPixelSize(R.dimen.note_editpage_preview_item_thumbnail_width)
	            + activity.getResources().getDimensionPixelSize(R.dimen.note_editpage_preview_item_layout_padding_left);
		if(noteProvider.isPlaying()){
			itemWidth = activity.getResources().getDimensionPixelSize(R.dimen.note_editpage_preview_land_item_thumbnail_width)
					+ activity.getResources().getDimensionPixelSize(R.dimen.note_editpage_preview_item_layout_padding_left);		
		}

		previewList = (PreviewHorizontalScrollView) activity.findViewById(R.id.note_editpage_preview_listview);
		// setItemWidth calls setScreenWidth(0), which reads the screen width from this provider,
		// so the provider has to be set first.
		previewList.setInterface(new OffsetProviderAdapter(this));
		previewList.setItemWidth(itemWidth);
		// The left scroll padding is the side padding minus the per-item left padding, because
		// each cell already carries its own left padding.
		previewList.setScrollLeftPadding(activity.getResources()
				.getDimensionPixelSize(R.dimen.note_editpage_preview_item_layout_padding_side)
				- activity.getResources().getDimensionPixelSize(R.dimen.note_editpage_preview_item_layout_padding_left));
		previewList.setScrollRightPadding(activity.getResources().getDimensionPixelSize(R.dimen.note_editpage_preview_item_layout_padding_side));
		com.samsung.spdviewer.notefile.document.PageViewHelper rendererHelper = new com.samsung.spdviewer.notefile.document.PageViewHelper(activity);
		previewAdapter = new com.samsung.spdviewer.notefile.cache.PageGridAdapter(activity, rendererHelper);
		previewList.setAdapter(previewAdapter);
		previewList.setOnItemClickListener(itemClickListener);
		
		// The adapter is already set at this point, so the scroll view's item count is current
		// when it aligns the facade's current page to the left and marks it selected.
		int selection = noteProvider.getCurrentPage();
		previewList.selectAndScroll(selection);
		previewList.setSelect(selection);
	}
	
	/**
	 * The editor is released before the strip becomes visible. This always returns true.
	 */
	public boolean show(){
		noteProvider.releaseEditor();
		getPreviewView().setVisibility(View.VISIBLE);
		visible = true;
		previewList.refreshData();
		return visible;
	}
	
	/**
	 * Returns true when the strip was not visible and nothing changed, and false after it has
	 * actually been hidden.
	 */
	public boolean hide(){
		if(getPreviewView().getVisibility() != View.VISIBLE)
			return true;

		imageLoader.clear();
		getPreviewView().setVisibility(View.GONE);
		visible = false;
		noteProvider.getEditor().updateScreenBuffer();
		return visible;
	}

	public boolean isShowing(){
		return visible;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.note_editpage_preview_close_btn:
			hide();
				break;
		}
	}
	
	/**
	 * previewAdapter is set only by setupList, so nothing happens before the list exists.
	 * scrollToSelection compares item counts to detect pages that were inserted or removed.
	 */
	public void refreshSelection() {
		if (previewAdapter != null) {
			int selection = noteProvider.getCurrentPage();
			previewList.scrollToSelection(selection);
			previewList.setSelect(selection);
		}
	}

	/**
	 * Forwards the page index to the cache's preload when a cache exists.
	 */
	public void notifyPageSelected(int index) {
		if (null != imageLoader) {
		    imageLoader.preload(index);
		}
	}
	
	/**
	 * The full display width from resource metrics, not the width of the strip view.
	 */
	public int getScreenWidth(){
		return activity.getResources().getDisplayMetrics().widthPixels;
	}
}
