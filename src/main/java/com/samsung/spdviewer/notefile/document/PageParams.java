/*
 * Argument bundle for ViewerFacade.insertPage. views must hold a RelativeLayout first, and
 * insertPage empties the list after opening.
 */
package com.samsung.spdviewer.notefile.document;

import android.content.Context;

import java.util.ArrayList;

public class PageParams {

	final ViewerFacade owner;
	public Context context;
	public String title;
	public String subtitle;
	public int pageIndex;
	public ArrayList views;

	public PageParams(ViewerFacade viewerFacade) {
		this.owner = viewerFacade;
		this.views = new ArrayList();
	}
}
