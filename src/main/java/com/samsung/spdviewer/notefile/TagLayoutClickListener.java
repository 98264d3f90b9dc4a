/*
 * A click on the tag panel itself hides it by setting the activity's menu layout to GONE.
 */
package com.samsung.spdviewer.notefile;

import android.view.View;

class TagLayoutClickListener implements View.OnClickListener {
    final ViewerNavigationControls parent;

    TagLayoutClickListener(ViewerNavigationControls parent) {
        this.parent = parent;
    }


    @Override
    public void onClick(View v) {
        parent.activity.menuLayout.setVisibility(View.GONE);
    }
}
