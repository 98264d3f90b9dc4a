/*
 * Callbacks from the navigation bar for paging and for toggling the panel, menu and tags.
 */
package com.samsung.spdviewer.notefile;

public interface NavigationListener {
    void onPrevPage();

    void onNextPage();

    void togglePanel();

    void toggleMenu();

    void toggleTagLayout();

    boolean populateTags();
}
