/*
 * Holds one thumbnail job for ThumbnailLoader: the page document and index to render, the callback
 * and extra arguments to return with the result, and the bitmap and cache file filled in while the
 * loader processes it.
 */
package com.samsung.spdviewer.print;

import android.graphics.Bitmap;

import com.samsung.android.sdk.pen.document.SpenPageDoc;

import java.io.File;

class RenderRequest {
    final ThumbnailLoader  owner;
    SpenPageDoc doc;
    int pageIndex;
    ResultCallback callback;
    Object[] args;
    Bitmap bitmap;
    File cacheFile;

    public RenderRequest(ThumbnailLoader owner,SpenPageDoc doc,int pageIndex,ResultCallback callback,Object[] args) {
        this.owner=owner;
        this.doc=doc;
        this.pageIndex=pageIndex;
        this.callback=callback;
        this.args=args;
        // bitmap and cacheFile start null; cacheFile is set only when the bitmap is decoded from a
        // cached file.
        this.bitmap=null;
        this.cacheFile=null;

    }
}
