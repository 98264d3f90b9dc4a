/*
 * Opens the note at a fixed list position when its row is tapped. It first sets the adapter's
 * snbSelected and currentTitle, and convertSnbToSpd uses currentTitle to name its cache copy.
 */
package com.samsung.spdviewer.list;

import android.view.View;

class ItemClickListener implements View.OnClickListener {

    final NoteListAdapter adapter;
    private int position;

    ItemClickListener(NoteListAdapter noteListAdapter, int position) {
        adapter = noteListAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.snbSelected = ((NoteItem) adapter.items.get(position)).isSnb();
        adapter.currentTitle = ((NoteItem) adapter.items.get(position)).getTitle();
        adapter.openNote(((NoteItem) adapter.items.get(position)).getFilePath());
    }

}
