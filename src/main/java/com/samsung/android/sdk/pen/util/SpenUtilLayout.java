/*
 * Binds one context to SpenControlUtil's by-name lookups, so callers pass only a resource name.
 * Each method forwards the stored context and the name and returns the result unchanged.
 */
package com.samsung.android.sdk.pen.util;

import android.content.Context;
import android.view.View;

/**
 * The by-name resource lookups of SpenControlUtil, bound to one context.
 */
public class SpenUtilLayout {
    private final Context mContext;

    public SpenUtilLayout(Context context) {
        mContext = context;
    }

    public View getLayout(String name) {
        return SpenControlUtil.getLayout(mContext, name);
    }

    public int getInteger(String name) {
        return SpenControlUtil.getInteger(mContext, name);
    }

    public int getDimensionPixelSize(String name) {
        return SpenControlUtil.getDimensionPixelSize(mContext, name);
    }
}
