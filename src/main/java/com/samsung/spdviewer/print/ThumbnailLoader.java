/*
 * Renders page thumbnails on one long-running background task fed by a queue. enqueue adds a
 * RenderRequest and wakes the worker if it is waiting on the lock. processQueue polls requests
 * and, for each, tries a cached image file first; otherwise it captures the current page or asks
 * for a page thumbnail, then scales the result. Each finished request is published to the UI
 * thread, stored in the thumbnail cache and passed to the request's callback. stop cancels the
 * task and wakes the worker so it exits.
 */
package com.samsung.spdviewer.print;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.spdviewer.notefile.cache.ThumbnailCache;
import com.samsung.spdviewer.notefile.document.ViewerFacade;

import java.io.File;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ThumbnailLoader extends AsyncTask<Void,RenderRequest,Void> {
/**
 * True while the worker is parked in lock.wait; enqueue and stop notify only in that case, then
 * reset it.
 */
private boolean working=false;
    private final Object lock = new Object();
    /**
     * A concurrent queue, so enqueue on any thread and the worker can add and poll without holding
     * the lock.
     */
    private final ConcurrentLinkedQueue<RenderRequest> pending = new ConcurrentLinkedQueue<>();
    /**
     * This loader's own ViewerFacade supplies the current page, screen captures, thumbnails and
     * the cache used below.
     */
    private final ViewerFacade notes = new ViewerFacade();
    @Override
    protected Void doInBackground(Void... params) {

        return processQueue(params);

    }

    @Override
    protected void onPostExecute(Void result) {
        finishTask(result);
    }

    protected void finishTask(Void result) {
        super.onPostExecute(result);
    }

    /**
     * Loops until cancelled. With an empty queue it rechecks under the lock before waiting, so a
     * request added between the isEmpty test and taking the lock is picked up instead of being
     * slept past. A wake-up after cancellation returns at once.
     */
    protected Void processQueue(Void... unused) {
        while (!isCancelled()) {
            if (pending.isEmpty()) {
                synchronized (lock) {
                    if (!pending.isEmpty() || isCancelled()) {
                        continue;
                    }
                    working=true;
                    try {
                        lock.wait();
                        if(isCancelled())
                            return null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                RenderRequest req = pending.poll();
                if(req!=null)
                renderRequest(req);
            }
        }
        return null;
    }


    /**
     * Returns a new 533 by 300 bitmap when the orientation is 1, and a 300 by 533 one for any
     * other value.
     */
    public static Bitmap scaleForOrientation(SpenPageDoc doc, Bitmap bmp) {
       int width = 533;
        int height = 300;

        if (doc.getOrientation() != 1) {
            int w = width;
            width = height;
            height = w;
        }

        return Bitmap.createScaledBitmap(bmp, width, height, false);
    }

    /**
     * A cached file takes priority. Otherwise the current page is captured from the screen and any
     * other page uses its stored thumbnail; errors there are swallowed, leaving the bitmap null.
     * The unscaled render is recycled once its scaled copy exists. The request is published even
     * when no bitmap was made.
     */
    private void renderRequest(RenderRequest req) {
        Bitmap bitmap = loadCachedBitmap(req);
        SpenPageDoc cDoc = null;
        Bitmap cbitmap = null;
        if (bitmap == null) {
            cDoc = req.doc;
            SpenPageDoc currentDoc = notes.getCurrentPageDoc();
            try {
                if (cDoc == currentDoc) {
                    bitmap = notes.captureScreen(false);
                } else {
                    bitmap = notes.getPageThumbnail(req.pageIndex);
                }
            } catch (Throwable e) {}
            if (bitmap != null) {
                req.bitmap = scaleForOrientation(cDoc, bitmap);
                cbitmap = bitmap;
            }
        }
        if (cbitmap != null) {
            recycleBitmap(cbitmap);
        }
        publishProgress(req);
    }

    /**
     * Sets req.bitmap from the cached file when one exists and decodes, and records the file only
     * on success. The return value is that same field.
     */
    private Bitmap loadCachedBitmap(RenderRequest req) {
        File cacheFile = notes.getThumbnailCache().getFile(req.pageIndex);
        if (cacheFile != null) {
            req.bitmap = BitmapFactory.decodeFile(cacheFile.getAbsolutePath());
            if (req.bitmap != null) {
                req.cacheFile = cacheFile;
            }
        }
        return req.bitmap;
    }

    @Override
    protected void onProgressUpdate(RenderRequest... values) {
        super.onProgressUpdate(values);
        ThumbnailCache cache = notes.getThumbnailCache();
        RenderRequest resp = values[0];
        if (cache != null) {
            cache.setBitmap(resp.pageIndex, resp.bitmap);
            if (resp.cacheFile != null) {
                cache.setFile(resp.pageIndex, resp.cacheFile);
            }
        }
        if (resp.callback != null) {
            Log.i("ThumbnailLoader","onProgressUpdate "+resp.bitmap);
            resp.callback.notifyResult(resp.bitmap, resp.args);
        }
    }

    private static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
    public void stop()
    {
     synchronized (lock)
     {
         // cancel(false) lets the running loop see isCancelled at its next check; notifying under
         // the lock wakes a waiting worker so it returns.
         this.cancel(false);
         if(working)
         lock.notifyAll();
         working=false;
     }

    }

    /**
     * Refused once the task is cancelled. The request is queued before the lock is taken, which,
     * together with the recheck in processQueue, keeps a wake-up from being lost.
     */
    public boolean enqueue(SpenPageDoc doc,int pageIndex,ResultCallback callback,Object[] args) {
        boolean result=false;
        if(!isCancelled())
        {
            pending.add(new RenderRequest(this,doc,pageIndex,callback,args));
            synchronized (lock)
            {
                if(working)
                {
                    lock.notifyAll();
                }
                working=false;
            }
            result=true;
        }
        return result;
    }


}
