/*
 * Dismisses the progress dialog the task's adapter holds when this runs, if it is showing; it is
 * posted with a delay after the viewer is launched.
 */
package com.samsung.spdviewer.list;

class DismissRunnable implements Runnable {

        final OpenNoteTask task;
        DismissRunnable(OpenNoteTask openNoteTask) {
            task = openNoteTask;
        }

        @Override
        public void run() {
            if (task.adapter.progressDialog != null
                    && task.adapter.progressDialog.isShowing()) {
                task.adapter.progressDialog.dismiss();
            }
        }
}
