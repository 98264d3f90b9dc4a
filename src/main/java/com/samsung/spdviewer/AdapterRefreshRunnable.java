package com.samsung.spdviewer;

import com.samsung.spdviewer.list.NoteListAdapter;

class AdapterRefreshRunnable implements Runnable {

  final UiThreadRunnable runnable;

  AdapterRefreshRunnable(UiThreadRunnable runnable) {
    this.runnable = runnable;
  }

  public void run() {
    // Creates a fresh adapter over the same items list instead of notifying the old one.
    this.runnable.activity.adapter = new NoteListAdapter(this.runnable.activity.activity,
        runnable.activity.items, this.runnable.activity.getResources(),
        this.runnable.activity.context, this.runnable.activity.itemClickListener, false);

    this.runnable.activity.listView.setAdapter(this.runnable.activity.adapter);
  }

}
