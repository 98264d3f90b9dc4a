/*
 * Runs one shared background task that turns page positions into thumbnails for ImageViews.
 * startLoading creates and starts the task on the thread pool when none exists or the last one was
 * cancelled, then queues a request that replaces any pending request for the same view.
 * doInBackground drains the queue: it fetches each thumbnail from the viewer facade, stores it in
 * the bitmap cache under the page document's id, and publishes it. onProgressUpdate then sets the
 * bitmap on the target view on the UI thread. When the queue is empty, the worker marks itself
 * idle and waits on a lock that enqueueRequest notifies.
 */
package com.samsung.spdviewer.notefile.View;

import android.os.AsyncTask;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ThumbnailLoader extends AsyncTask<Void, ThumbnailRequest, Void> {

    /**
     * The worker's idle flag, distinct from the task's own cancellation; it is true while
     * doInBackground waits on the lock.
     */
    private boolean cancelled = false;
    private final Object lock = new Object();
    private final ConcurrentLinkedQueue<ThumbnailRequest> requestQueue = new ConcurrentLinkedQueue<ThumbnailRequest>();
    private final HashMap<ImageView, ThumbnailRequest> pendingByView = new HashMap<ImageView, ThumbnailRequest>();
    private com.samsung.spdviewer.notefile.document.ViewerFacade noteProvider = new com.samsung.spdviewer.notefile.document.ViewerFacade();
    private BitmapCache imageLoader;

    @Override
    protected void onProgressUpdate(ThumbnailRequest... values) {
        publishBitmap(values);
    }

    public ThumbnailLoader(BitmapCache cache) {
        this.imageLoader = cache;
    }

    private static ThumbnailLoader instance;
    /**
     * Synchronized on the class so two callers cannot both create a task. The result is false only
     * if executeOnExecutor returned null.
     */
    public static boolean startLoading(int position, ImageView target, BitmapCache cache) {
        boolean result = true;

        synchronized (ThumbnailLoader.class) {
            if (instance == null || (instance != null && instance.isCancelled())) {
                instance = new ThumbnailLoader(cache);
                result = (instance.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR) != null);
            }

            if (result) {
                result = instance.enqueueRequest(position, target, cache);
            }
        }
        return result;
    }

    private boolean enqueueRequest(int position, ImageView target, BitmapCache cache) {
        ThumbnailRequest newTarget = new ThumbnailRequest(position, target);

        // The check does not depend on i, so at most one earlier request for the view is removed.
        // Only the newest position is loaded into each view.
        for (int i = 0; i < pendingByView.size(); i++) {
            if (pendingByView.get(target) != null) {
                requestQueue.remove(pendingByView.get(target));
                pendingByView.remove(target);
                break;
            }
        }

        pendingByView.put(target, newTarget);
        requestQueue.add(newTarget);

        // Wakes the worker only if it marked itself idle, then clears that flag.
        synchronized (lock) {
            if (cancelled) {
                lock.notifyAll();
            }
            cancelled = false;
        }

        return true;
    }

    @Override
    protected Void doInBackground(Void... parent) {

        if(isCancelled() || noteProvider == null || noteProvider.isOpen() == false) {
            pendingByView.clear();
            requestQueue.clear();
            return null;
        }

        while(!isCancelled()) {
            if (requestQueue.isEmpty()) {
                pendingByView.clear();

                synchronized (lock) {
                    // Checked again under the lock before waiting, because enqueueRequest adds to
                    // the queue before it takes the lock.
                    if (requestQueue.isEmpty()) {
                        cancelled = true;

                        try {
                            lock.wait();
                            // cancelLoading(true) interrupts the wait; the exception is caught and
                            // the loop condition then sees the task cancelled.
                            if (isCancelled()) {
                                break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                continue;
            }

            ThumbnailRequest request = requestQueue.poll();
            if (request != null) {
                if (request.target != null) {
                    // Removed from the map so a later request for the same view queues fresh.
                    pendingByView.remove(request.target);
                }

                request.bitmap = noteProvider.getPageThumbnail(request.position);
                if(imageLoader != null) {
                	// A page without a document is skipped, so its thumbnail is neither cached nor
                	// published.
                	if(noteProvider.getPageDoc(request.position) == null) {
                	    continue;
                	}
                    imageLoader.putBitmap(noteProvider.getPageDoc(request.position).getId(), request.bitmap);                    
                }
                publishProgress(request);
            }
        }
        return null;
    }

    /**
     * Runs on the UI thread and uses only the first value, since publishProgress passes one
     * request at a time.
     */
    protected void publishBitmap(ThumbnailRequest... values) {
        super.onProgressUpdate(values);

        if(values != null && values.length > 0) {
            ThumbnailRequest result = values[0];

            if (result.target != null) {
                result.target.setImageBitmap(result.bitmap);
            }
        }
    }

    /**
     * Cancels the current task; the next startLoading then creates a new one.
     */
    public static void cancelLoading(boolean mayInterruptIfRunning) {
        if (instance != null) {
            instance.cancel(mayInterruptIfRunning);
        }
    }
}
