/*
 * Acts on a tapped preview only when its position differs from the current page. It releases the
 * editor and notifies the owner, then selects the page, resets the transition and refreshes the
 * selection. A tap on the current page does nothing.
 */
package com.samsung.spdviewer.notefile.View;

import android.view.View;
import android.widget.AdapterView;

class ItemClickHandler implements AdapterView.OnItemClickListener {

	final PreviewController owner;

	ItemClickHandler(PreviewController controller) {
		this.owner = controller;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
		if (this.owner.noteProvider.getCurrentPage() != pos) {
			if (this.owner.noteProvider != null) {
				this.owner.noteProvider.releaseEditor();
				this.owner.notifyPageSelected(pos);
			}
			// The page is selected before the transition is reset, so the reset applies to the
			// newly selected page.
			this.owner.noteProvider.selectPage(pos);
			this.owner.noteProvider.resetTransition();
			this.owner.refreshSelection();
		}
	}
}
