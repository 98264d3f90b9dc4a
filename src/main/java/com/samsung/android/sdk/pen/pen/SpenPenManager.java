/*
 * Keeps a list of the pens it created. createPen loads a plug-in through the shared plugin
 * manager, wraps it and records it. destroyPen unloads a plug-in only while its pen is still in
 * the list, so destroying a pen twice, or one from another manager, does nothing.
 */
package com.samsung.android.sdk.pen.pen;

import android.content.Context;

import com.samsung.android.sdk.pen.plugin.framework.SpenPluginManager;
import com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface;

import java.util.ArrayList;

/**
 * Creates pens from their plug-in class names, and unloads them when they are destroyed.
 */
public class SpenPenManager {
    private final Context mContext;
    private final ArrayList<SpenPen> mPens = new ArrayList<SpenPen>();

    public SpenPenManager(Context context) {
        mContext = context;
    }

    public SpenPen createPen(String penName) throws ClassNotFoundException, InstantiationException, IllegalAccessException {
        // A class that loads but is not a pen plug-in fails this cast, and nothing is added to the
        // list.
        SpenPen pen = new SpenPen((SpenPenInterface) SpenPluginManager.getInstance(mContext).loadPlugin(mContext, penName));
        mPens.add(pen);
        return pen;
    }

    public void destroyPen(SpenPen pen) {
        if (mPens.remove(pen)) {
            SpenPluginManager.getInstance(mContext).unloadPlugin(pen.mPlugin);
        }
    }

    public void close() {
        // Destroys from the front until the list is empty, since each destroyPen call removes its
        // pen.
        while (!mPens.isEmpty()) {
            destroyPen(mPens.get(0));
        }
    }
}
