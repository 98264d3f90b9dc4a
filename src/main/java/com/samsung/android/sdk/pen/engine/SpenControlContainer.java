/*
 * Binds a SpenObjectContainer to the shared SpenControlBase behaviour with smart guides turned
 * off. setObject ignores null, and getObject casts the stored base object back to a container.
 */
package com.samsung.android.sdk.pen.engine;

import android.content.Context;

import com.samsung.android.sdk.pen.document.SpenObjectContainer;
import com.samsung.android.sdk.pen.document.SpenPageDoc;

public class SpenControlContainer extends SpenControlBase {


    public SpenControlContainer(Context context, SpenPageDoc pageDoc) {
        super(context,pageDoc);
        setSmartGuideEnabled(false);
    }

    public void setObject(SpenObjectContainer containerObject) {
        if (containerObject != null) {
            setObjectBase(containerObject);
        }
    }

    public SpenObjectContainer getObject() {
        return (SpenObjectContainer)getObjectBase();
    }
}
