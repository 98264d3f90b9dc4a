/*
 * Background task that prepares print output for the open document. It empties the print cache
 * folder, then gives every page a unique JPEG path in that folder through setPageTag. Back on the
 * UI thread, it reselects the page that was current and resets the transition, then starts
 * printing if tagging succeeded. A null filePath cancels the task and returns null.
 */
package com.samsung.spdviewer.notefile;

import android.os.AsyncTask;

import com.samsung.spdviewer.print.SpdFiles;

import java.io.File;

class ThumbnailSaveTask extends AsyncTask {
    int pageIndex;
    final ViewerActivity activity;
    {
        // Stays -1 until doInBackground reads the current page.
        pageIndex = -1;
    }

    ThumbnailSaveTask(ViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object... params) {
        boolean successful;
        successful = false;

        if (ViewerActivity.filePath == null) {
            super.cancel(true);
            return null;
        }

        // Base name between the last slash and ".spd", for example /a/b/note.spd gives note; the
        // path must contain .spd after its last slash, or substring throws.
        String spdFile = ViewerActivity.filePath.substring(ViewerActivity.filePath.lastIndexOf("/") + 1, ViewerActivity.filePath.lastIndexOf(".spd"));
        File printCache = new File(SpdFiles.printCacheDir);

        String[] cachedFiles = printCache.list();

        // list() returns null when the folder is missing or unreadable, and then the loop is
        // skipped; subfolders that are not empty are not removed.
        if (cachedFiles != null) {
            for (int i = 0; i < cachedFiles.length; i++) {
                File cachedFile = new File (printCache, cachedFiles[i]);
                if (cachedFile != null) {
                    cachedFile.delete();
                }
            }
        }

        if (!printCache.isDirectory()) {
            printCache.mkdirs();
        }

        if (activity.document.getPageCount() > 0) {

            String numPagesStr = String.valueOf(activity.document.getPageCount());
            int numDigits = numPagesStr.length();
            // Page numbers are zero-padded to the digit count of the total: 12 pages gives %02d,
            // so page 3 becomes 03.
            String padStr = "%0" + numDigits + "d";

            // The current page is tagged first, and the loop below skips it and tags the others.
            pageIndex = activity.document.getCurrentPage();

            String currentPageStr = String.format(padStr, pageIndex);
            String currentPagePath = activity.uniqueFileName(
                    printCache.getAbsolutePath() + "/" + spdFile + "_" + currentPageStr, "jpg");
            activity.document.setPageTag(pageIndex, currentPagePath);

            for (int i = 0; i < activity.document.getPageCount(); i++) {
                if (pageIndex != i) {
                    String pageStr = String.format(padStr, i);
                    String pagePath = activity.uniqueFileName(
                            printCache.getAbsolutePath() + "/" + spdFile + "_" + pageStr, "jpg");
                    activity.document.setPageTag(i, pagePath);
                }
            }

            successful = true;
        }

        // 1 when the document had pages and all were tagged, 0 for an empty document.
        return (successful) ? 1 : 0;
    }

    @Override
    protected void onPostExecute(Object result) {
        int printSuccess = 0;
        if (result != null) {
            printSuccess = (Integer) result;
            activity.document.selectPage(pageIndex);
            activity.document.resetTransition();
            // Printing starts only for result 1; a 0 result still reselects the page and resets
            // the transition.
            if (printSuccess == 1) {
                activity.printPages();
            }
        }
        super.onPostExecute(printSuccess);
    }
}
