/*
 * Empty placeholder drawable that marks an ImageView with the CoverLoadTask filling it. The weak
 * reference does not keep a finished task alive; once the task is collected, getWorker returns
 * null.
 */
package com.samsung.spdviewer.list;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

class WorkerDrawable extends BitmapDrawable {

        private final WeakReference workerRef;

        public WorkerDrawable(Resources res, Bitmap bitmap, CoverLoadTask coverLoadTask) {
            super(res, bitmap);
            workerRef = new WeakReference( coverLoadTask );
        }

        public CoverLoadTask getWorker() {
            return (workerRef != null)? (CoverLoadTask) workerRef.get() : null;
        }
}
