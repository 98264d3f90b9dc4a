/*
 * Binds a SpenObjectImage to SpenControlBase, keeping the base class's smart guide setting.
 * setObject ignores null, and getObject casts the stored base object back to an image.
 */
package com.samsung.android.sdk.pen.engine;

import android.content.Context;

import com.samsung.android.sdk.pen.document.SpenObjectImage;
import com.samsung.android.sdk.pen.document.SpenPageDoc;

public class SpenControlImage extends SpenControlBase {
    public SpenControlImage(Context context, SpenPageDoc pageDoc) {
        super(context,pageDoc);

    }


    public void setObject(SpenObjectImage imageObject) {
        if (imageObject != null) {
            setObjectBase(imageObject);
        }
    }

    public SpenObjectImage getObject() {
        return (SpenObjectImage)getObjectBase();
    }
}
