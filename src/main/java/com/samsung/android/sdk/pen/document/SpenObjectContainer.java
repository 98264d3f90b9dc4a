package com.samsung.android.sdk.pen.document;

import android.graphics.RectF;

import java.util.ArrayList;

/**
 * A group of objects that moves as one; its rect is the union of theirs. A container with no
 * objects keeps the rect it is given, as a voice tag on a page does.
 */
public class SpenObjectContainer extends SpenObjectBase {
    private final ArrayList<SpenObjectBase> mObjects = new ArrayList<SpenObjectBase>();

    public SpenObjectContainer() {
        super(TYPE_CONTAINER);
    }

    public void appendObject(SpenObjectBase object) {
        if (object == null) {
            throw new IllegalArgumentException("object is null.");
        }
        // The first object starts from its own rect, so the rect the empty container held does not
        // enter the union.
        RectF rect = mObjects.isEmpty() ? object.getRect() : getRect();
        rect.union(object.getRect());
        mObjects.add(object);
        // The base setter is used so the objects already inside are not moved or scaled when the
        // container grows.
        super.setRect(rect, false);
    }

    public SpenObjectBase getObject(int index) {
        return mObjects.get(index);
    }

    public ArrayList<SpenObjectBase> getObjectList() {
        // The live list is returned; changing it does not update the container's rect.
        return mObjects;
    }

    /**
     * Moves and scales the objects from the old rect into the new one.
     */
    @Override
    public void setRect(RectF rect, boolean regardRotation) {
        RectF old = getRect();
        // The rect is read back because the base setter may grow it to the minimum size.
        super.setRect(rect, regardRotation);
        RectF now = getRect();
        // For a zero-size side the scale is 1 and objects only shift. For example, going from
        // 0..100 to 0..200, a child at 50..60 moves to 100..120.
        float scaleX = old.width() == 0 ? 1 : now.width() / old.width();
        float scaleY = old.height() == 0 ? 1 : now.height() / old.height();
        for (SpenObjectBase object : mObjects) {
            RectF r = object.getRect();
            object.setRect(new RectF(now.left + (r.left - old.left) * scaleX, now.top + (r.top - old.top) * scaleY,
                    now.left + (r.right - old.left) * scaleX, now.top + (r.bottom - old.top) * scaleY), regardRotation);
        }
    }
}
