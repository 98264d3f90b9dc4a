/*
 * Implements the navigation bar callbacks using ViewerActivity's document and panels. Page moves
 * check bounds and call selectPage, and only when that succeeds do they hide overlays and play a
 * left or right transition. Opening the voice player hides the tag panel, opening the tag panel
 * hides the voice player, and showing the sketch preview calls hideOverlays first. populateTags
 * fills the tag panel from the document's page objects, inflating the panel the first time.
 */
package com.samsung.spdviewer.notefile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.spdviewer.R;
import com.samsung.spdviewer.notefile.View.PreviewController;
import com.samsung.spdviewer.notefile.document.TransitionEffect;

import java.util.ArrayList;

class ViewerNavigationControls implements NavigationListener {

    final ViewerActivity activity;

    ViewerNavigationControls(ViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrevPage() {
        // Stops at page 0. Overlays are hidden and the transition runs only if selectPage reports
        // success.
        if ((activity.document.getCurrentPage() != 0) && activity
                .document.selectPage(activity.document.getCurrentPage() - 1)) {
            activity.hideOverlays();
            activity.document.transition(TransitionEffect.TRANSITION_EFFECT_LEFT, true);
        }
    }

    @Override
    public void onNextPage() {
        // Stops on the last page: with 5 pages, current page 4 plus one equals 5, so the method
        // returns here.
        if ((activity.document.getCurrentPage() + 1) == activity.document.getPageCount()) {
            return;
        }

        if (activity.document.selectPage(activity.document.getCurrentPage() + 1)) {
            activity.hideOverlays();
            activity.document.transition(TransitionEffect.TRANSITION_EFFECT_RIGHT, true);
        }
    }

    @Override
    public void togglePanel() {
        // The voice player is checked first; the tag panel is hidden only when the player is being
        // opened.
        if (activity.voiceMemoFragment.isVisible()) {
            activity.voiceMemoFragment.hidePlayer();
        } else {
            if (activity.menuLayout.getVisibility() == View.VISIBLE) {
                activity.menuLayout.setVisibility(View.GONE);
            }
            activity.voiceMemoFragment.showPlayer();
        }
    }

    @Override
    public void toggleMenu() {
        // The preview controller is created on the first toggle and reused after that.
        if (activity.sketchPanel == null) {
            // sketch menu is not initialized, init it now.
            activity.hideOverlays();
            // Show Sketch Menu
            activity.sketchPanel = new PreviewController(activity);
            activity.sketchPanel.show();
            // When a navigation bar exists, the preview view is brought in front of the other
            // children of its parent.
            if (activity.navBar != null) {
                activity.sketchPanel.getPreviewView().bringToFront();
            }
        } else if (activity.sketchPanel.isShowing()) {
            activity.sketchPanel.hide();
        } else {
            // Hide other overlays.
            // Show Sketch Menu
            activity.hideOverlays();
            activity.sketchPanel.show();
            if (activity.navBar != null) {
                activity.sketchPanel.getPreviewView().bringToFront();
            }
        }
    }

    @Override
    public boolean populateTags() {
        boolean hasTags = false;
        int tagCount = activity.document.getPageObjects().size();

        // Each page object is cast to CharSequence and shown as one tag row.
        ArrayList tagList = activity.document.getPageObjects();

        // The panel comes from a ViewStub that is inflated once; later calls reuse menuLayout
        // because an inflated stub is no longer in the hierarchy.
        if (activity.menuLayout == null) {
            // Get the panel viewstub
            ViewStub menuContent =
                    (ViewStub) activity.findViewById(R.id.has_tag_layout);

            // Inflate the panel layout
            activity.menuLayout = (LinearLayout) menuContent.inflate();
        }

        LinearLayout hasTagLayout = (LinearLayout) activity.menuLayout.findViewById(R.id.hasTag);
        // Old rows are cleared first, so repeated calls rebuild the list instead of appending to
        // it.
        hasTagLayout.removeAllViews();
        if (tagCount != 0) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            for (int i = 0; i < tagCount; i++) {
                LinearLayout tagLayout = (LinearLayout)
                        inflater.inflate(R.layout.spdviewer_tag_item, hasTagLayout, false);
                hasTagLayout.addView(tagLayout);

                TextView tagTitle = (TextView) tagLayout.findViewById(R.id.spdviewer_tag_item_title);
                tagTitle.setText((CharSequence) tagList.get(i));
            }
            // True only when at least one tag row was added; with no tags the panel is still
            // inflated and cleared.
            hasTags = true;
        }

        return hasTags;
    }

    @Override
    public void toggleTagLayout() {
        // menuLayout must already exist, for example once populateTags has run.
        if (activity.menuLayout.getVisibility() == View.VISIBLE) {
            activity.menuLayout.setVisibility(View.GONE);
        } else {
            if (activity.voiceMemoFragment != null) {
                if (activity.voiceMemoFragment.isVisible()) {
                    activity.voiceMemoFragment.hidePlayer();
                }
            }
            activity.menuLayout.setVisibility(View.VISIBLE);
            // A new click listener is set each time the panel opens, so clicking the panel hides
            // it again.
            activity.menuLayout.setOnClickListener(new TagLayoutClickListener(this));
        }
    }
}
