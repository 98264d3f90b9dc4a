/*
 * Handler whose every message makes the navigation bar's previous and next buttons clickable
 * again, whatever the message holds.
 */
package com.samsung.spdviewer.notefile;

import android.os.Handler;
import android.os.Message;

class NavigationHandler extends Handler {

    final NavigationBarView owner;

    NavigationHandler(NavigationBarView owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        owner.prevButton.setClickable(true);
        owner.nextButton.setClickable(true);
    }

}
