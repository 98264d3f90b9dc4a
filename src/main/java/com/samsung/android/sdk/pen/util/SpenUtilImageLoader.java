/*
 * Defers setting view backgrounds. Views are paired with drawable names as they are registered,
 * and loadImage then applies every pair in one pass through the shared SPenUtilImage. The two
 * lists stay index-aligned because each add appends to both.
 */
package com.samsung.android.sdk.pen.util;

import android.view.View;

import java.util.ArrayList;

/**
 * Collects the views whose backgrounds are drawables of the pen SDK, and sets them all at once.
 */
public class SpenUtilImageLoader {
    public boolean mLoaded = false;

    private final SPenUtilImage mUtilImage;
    private final ArrayList<View> mViews = new ArrayList<View>();
    private final ArrayList<String> mNames = new ArrayList<String>();

    public SpenUtilImageLoader(SPenUtilImage utilImage) {
        mUtilImage = utilImage;
    }

    public void addViewSetBackgroundImageLoad(View view, String name) {
        mViews.add(view);
        mNames.add(name);
    }

    public void loadImage() {
        for (int i = 0; i < mViews.size(); i++) {
            // The i-th name belongs to the i-th view. A second loadImage applies every pair again,
            // including those already set.
            mUtilImage.setViewBackground(mViews.get(i), mUtilImage.setDrawableImg(mNames.get(i)));
        }
        mLoaded = true;
    }

    /**
     * Drops the pairs without undoing backgrounds already set, and leaves mLoaded as it is.
     */
    public void close() {
        mViews.clear();
        mNames.clear();
    }
}
