package com.samsung.android.sdk.pen.document;

import android.graphics.RectF;

import java.util.ArrayList;

/**
 * One page of a note: its size and orientation, background, tags, and the objects on it in
 * drawing order (the last one on top). A page stays valid while its note is open.
 */
public class SpenPageDoc {

    /**
     * What one undo or redo step changed; the engine hands it through.
     */
    public static class HistoryUpdateInfo {
    }

    private final SpenNoteDoc mNote;
    private final String mId;
    private final int mWidth;
    private final int mHeight;
    private final int mOrientation;
    private final int mBackgroundColor;
    private final ArrayList<String> mTags;
    private final ArrayList<SpenObjectBase> mObjects = new ArrayList<SpenObjectBase>();
    private final ArrayList<SpenObjectBase> mSelected = new ArrayList<SpenObjectBase>();

    /**
     * Package-private, so pages are made only inside this package. The tags list is kept as given,
     * not copied, so getTag returns that same list.
     */
    SpenPageDoc(SpenNoteDoc note, String id, int width, int height, int orientation, int backgroundColor, ArrayList<String> tags) {
        mNote = note;
        mId = id;
        mWidth = width;
        mHeight = height;
        mOrientation = orientation;
        mBackgroundColor = backgroundColor;
        mTags = tags;
    }

    public boolean isValid() {
        // A page has no state of its own for this; it follows its note.
        return !mNote.isClosed();
    }

    public String getId() {
        return mId;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    /**
     * 0 for portrait, 1 for landscape.
     */
    public int getOrientation() {
        return mOrientation;
    }

    public int getBackgroundColor() {
        return mBackgroundColor;
    }

    public boolean hasBackgroundImage() {
        return false;
    }

    /**
     * Never null.
     */
    public ArrayList<String> getTag() {
        return mTags;
    }

    /**
     * A page has one layer, with id 0, that never changes.
     */
    public int getLayerCount() {
        return 1;
    }

    public int getLayerIdByIndex(int index) {
        // Only index 0 exists.
        if (index != 0) {
            throw new IndexOutOfBoundsException("index(" + index + ") is out of range.");
        }
        return 0;
    }

    public boolean isLayerChanged() {
        return false;
    }

    public void appendObject(SpenObjectBase object) {
        if (object == null) {
            throw new IllegalArgumentException("object is null.");
        }
        mObjects.add(object);
    }

    /**
     * Each element is cast, so a non-object throws ClassCastException and a null throws
     * IllegalArgumentException. Elements appended before the bad one stay on the page.
     */
    public void appendObjectList(ArrayList objects) {
        for (Object object : objects) {
            appendObject((SpenObjectBase) object);
        }
    }

    public void removeObject(SpenObjectBase object) {
        mObjects.remove(object);
        // The object also leaves the selection, so the selection never holds an object that is no
        // longer on the page.
        mSelected.remove(object);
    }

    public ArrayList getObjectList() {
        // This is a copy, so changing it does not change the page.
        return new ArrayList<SpenObjectBase>(mObjects);
    }

    /**
     * The number of visible objects, or of all objects when invisible ones are included.
     */
    public int getObjectCount(boolean includeInvisible) {
        int count = 0;
        for (SpenObjectBase object : mObjects) {
            if (includeInvisible || object.isVisible()) {
                count++;
            }
        }
        return count;
    }

    public boolean isObjectContained(SpenObjectBase object) {
        return mObjects.contains(object);
    }

    public SpenObjectBase getObjectByRuntimeHandle(int handle) {
        // Linear search that returns the first match in drawing order.
        for (SpenObjectBase object : mObjects) {
            if (object.getRuntimeHandle() == handle) {
                return object;
            }
        }
        return null;
    }

    /**
     * Whether anything was recorded on the page.
     */
    public boolean hasRecordedObject() {
        // Invisible objects count here too.
        return !mObjects.isEmpty();
    }

    /**
     * The bounds of every visible object as drawn; empty when there is none.
     */
    public RectF getDrawnRectOfAllObject() {
        RectF all = new RectF();
        for (SpenObjectBase object : mObjects) {
            if (object.isVisible()) {
                // RectF.union ignores empty rects and takes the other rect when this one is still
                // empty, so starting from an empty rect works.
                all.union(object.getDrawnRect());
            }
        }
        return all;
    }

    /**
     * The visible objects of the filter's types drawn over the point, the top one first.
     */
    public ArrayList findObjectAtPosition(int typeFilter, float x, float y) {
        ArrayList<SpenObjectBase> found = new ArrayList<SpenObjectBase>();
        // The loop walks from last to first, so the top object comes first in the result.
        for (int i = mObjects.size() - 1; i >= 0; i--) {
            SpenObjectBase object = mObjects.get(i);
            if (matches(object, typeFilter) && object.getDrawnRect().contains(x, y)) {
                found.add(object);
            }
        }
        return found;
    }

    public SpenObjectBase findTopObjectAtPosition(int typeFilter, float x, float y) {
        return findTopObjectAtPosition(typeFilter, x, y, 0);
    }

    /**
     * The top visible object of the filter's types drawn over the point or within the given
     * distance of it; null when there is none.
     */
    public SpenObjectBase findTopObjectAtPosition(int typeFilter, float x, float y, float distance) {
        for (int i = mObjects.size() - 1; i >= 0; i--) {
            SpenObjectBase object = mObjects.get(i);
            RectF rect = object.getDrawnRect();
            // A negative inset widens the rect by distance on every side. With rect x 10..20 and
            // distance 5, x 25 still hits; distance 0 is a plain hit test.
            rect.inset(-distance, -distance);
            if (matches(object, typeFilter) && rect.contains(x, y)) {
                return object;
            }
        }
        return null;
    }

    /**
     * The visible objects of the filter's types that lie wholly in the rect, or that meet it when
     * a part is enough.
     */
    public ArrayList findObjectInRect(int typeFilter, RectF rect, boolean allAreaIncluded) {
        ArrayList<SpenObjectBase> found = new ArrayList<SpenObjectBase>();
        for (SpenObjectBase object : mObjects) {
            RectF drawn = object.getDrawnRect();
            // With allAreaIncluded the drawn rect must lie wholly inside rect. Otherwise
            // RectF.intersects needs a real overlap, so rects that only touch at an edge do not
            // count.
            if (matches(object, typeFilter) && (allAreaIncluded ? rect.contains(drawn) : RectF.intersects(rect, drawn))) {
                found.add(object);
            }
        }
        return found;
    }

    /**
     * Selects the object alone; null clears the selection.
     */
    public void selectObject(SpenObjectBase object) {
        // The selection is cleared before the check, so a rejected object leaves nothing selected.
        mSelected.clear();
        if (object != null) {
            checkSelectable(object);
            mSelected.add(object);
        }
    }

    public void selectObject(ArrayList objects) {
        mSelected.clear();
        if (objects == null) {
            return;
        }
        // Every element is checked before any is added, so one bad element leaves the selection
        // empty rather than partly filled.
        for (Object object : objects) {
            checkSelectable((SpenObjectBase) object);
        }
        for (Object object : objects) {
            mSelected.add((SpenObjectBase) object);
        }
    }

    public void selectAll() {
        mSelected.clear();
        for (SpenObjectBase object : mObjects) {
            // Objects that are invisible or not selectable are skipped, not rejected as
            // selectObject would reject them.
            if (object.isVisible() && object.isSelectable()) {
                mSelected.add(object);
            }
        }
    }

    public int getSelectedObjectCount() {
        return mSelected.size();
    }

    private void checkSelectable(SpenObjectBase object) {
        if (object == null || !mObjects.contains(object)) {
            throw new IllegalArgumentException("the object is not on this page.");
        }
        if (!object.isSelectable()) {
            throw new IllegalStateException("the object can not be selected.");
        }
    }

    private static boolean matches(SpenObjectBase object, int typeFilter) {
        // The filter holds one bit per type at 1 << (type - 1): type 1 is 1, type 3 is 4.
        // Invisible objects never match.
        return object.isVisible() && (typeFilter & (1 << (object.getType() - 1))) != 0;
    }
}
