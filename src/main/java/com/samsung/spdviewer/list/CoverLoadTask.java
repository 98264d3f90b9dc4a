/*
 * Runs off the main thread to pick one of the adapter's built-in cover bitmaps for a note row,
 * then sets it on that row's ImageView. loadCover takes a cover path, either the one stored on the
 * item or one asked from SpenNoteFile. It maps that path to an index with the adapter's
 * getCoverIndex and stores the index in the adapter's cache, keyed by file path, so later binds
 * need no task. The adapter marks the ImageView with a WorkerDrawable that points to this task, so
 * a recycled row can cancel it.
 */
package com.samsung.spdviewer.list;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import com.samsung.android.sdk.pen.document.SpenNoteFile;

import java.io.File;

class CoverLoadTask extends AsyncTask {

        final NoteListAdapter adapter;
        /**
         * Compared by the adapter with the item of a newer bind on the same view to decide whether
         * to cancel this task.
         */
        public NoteItem item;
        private ImageView target;

        CoverLoadTask(NoteListAdapter noteListAdapter, NoteItem noteItem, ImageView t) {
            super();
            adapter = noteListAdapter;
            item = noteItem;
            target = t;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return loadCover((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            showCover((Bitmap) result);
        }

        protected Bitmap loadCover(Void... params) {
            Bitmap coverImage = null;
            int index = -1;
            String coverPath;
            boolean shouldClean = false;
            // With a null item or target no bitmap is chosen, so showCover only logs.
            if (item != null && target != null) {
                if (item.getTitle().contains("Action memo")
                       || !adapter.isSupportedNote(item.getFilePath())
                       || item.isSnb()) {
                        // The result of this check is not used
                }
                // Use the saved cover path if there is one
                if (item.getCoverPath() != null) {
                    coverPath = item.getCoverPath();
                } else {
                    coverPath = SpenNoteFile.getCoverImagePath(adapter.context, item.getFilePath());
                    // A note without a cover path still gets a non-null key, which getCoverIndex
                    // maps to index 0.
                    if (coverPath == null) {
                        coverPath = "NO_ITEMS";
                    }
                    item.setCoverPath(coverPath);
                    shouldClean = true;
                }
                index = adapter.getCoverIndex(coverPath);
                // A freshly extracted cover file is needed only for its name, so it and its parent
                // folder are deleted; File.delete removes the folder only if it is left empty.
                if (shouldClean) {
                    File f = new File(coverPath);
                    if (f.exists()) {
                        f.delete();
                        File p = new File( f.getParent() );
                        p.delete();
                    }
                }
                if (index > -1) {
                    adapter.cacheCoverIndex(item.getFilePath(), index);

                    coverImage = adapter.defaultCovers[index];
                } else {
                    adapter.cacheCoverIndex(item.getFilePath(), 0);
                    coverImage = adapter.defaultCovers[0];
                }

            }

            return coverImage;
        }

        protected void showCover( Bitmap result ) {
            Bitmap coverImage = result;
            if (coverImage == null) {
                Log.d("SPDListAdapter", "bitmap is null");
            } else {
                target.setImageBitmap( coverImage );
            }
        }

}
