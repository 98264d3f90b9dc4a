package com.samsung.android.sdk.pen.engine;

import android.content.Context;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectContainer;
import com.samsung.android.sdk.pen.document.SpenPageDoc;

import java.util.ArrayList;

/**
 * The control of a selection of several objects: they are moved and resized as one, through a
 * container that holds them while the control is open and is not on the page.
 */
public class SpenControlList extends SpenControlBase {
    private ArrayList mObjects = null;

    public SpenControlList(Context context, SpenPageDoc pageDoc) {
        super(context, pageDoc);
    }

    /**
     * A null or empty list is ignored, and the previous container and list stay in place. Every
     * entry must be a SpenObjectBase, or the cast throws before the container is set.
     */
    public void setObject(ArrayList objectList) {
        if (objectList == null || objectList.isEmpty()) {
            return;
        }
        SpenObjectContainer group = new SpenObjectContainer();
        for (Object object : objectList) {
            group.appendObject((SpenObjectBase) object);
        }
        setObjectBase(group);
        // The caller's own list is kept, so getObject and getObjectList hand back that same list.
        mObjects = objectList;
    }

    public ArrayList getObject() {
        return mObjects;
    }

    @Override
    public ArrayList getObjectList() {
        return mObjects;
    }
}
