/*
 * Opens a NoteFilePopup for the tapped note at the row's screen position, and records the row so
 * the popup can be reopened later.
 */
package com.samsung.spdviewer;

import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;

import com.samsung.spdviewer.list.NoteItem;
import com.samsung.spdviewer.notefile.NoteFilePopup;

class ItemClickListener implements OnClickListener {

  final SPDViewerActivity activity;

  ItemClickListener(SPDViewerActivity activity) {
    this.activity = activity;
  }

  public void onClick(View view) {
    int position = this.activity.listView.getPositionForView(view);

    // getPositionForView gives a negative value when the view is not a row of the list, so such
    // clicks open nothing.
    if (position >= 0) {
      int[] location = new int[2];
      view.getLocationOnScreen(location);
      Log.d("SPDViewerActivity", "get x =" + location[0] + "get y=" + location[1]);
      // PopupClickRunnable clicks this stored view again to rebuild the popup after a
      // configuration change.
      this.activity.selectedView = view;
      this.activity.popup = new NoteFilePopup(this.activity,
          ((NoteItem) this.activity.items.get(position)).getFilePath(), location[0], location[1],
          ((NoteItem) this.activity.items.get(position)).isSnb());
      this.activity.popup.show();
    }
  }
}
