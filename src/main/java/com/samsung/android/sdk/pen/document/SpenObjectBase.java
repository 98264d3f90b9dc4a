package com.samsung.android.sdk.pen.document;

import android.graphics.Matrix;
import android.graphics.RectF;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base of every object on a page: its type, rect and rotation, flags, and extra data stored under
 * names. Type codes: 1 stroke, 2 text box, 3 image, 4 container, 7 shape, 8 line; a type filter
 * holds the bit 1 << (type - 1) of each type it takes.
 */
public class SpenObjectBase {
    static final int TYPE_STROKE = 1;
    static final int TYPE_TEXT_BOX = 2;
    static final int TYPE_IMAGE = 3;
    static final int TYPE_CONTAINER = 4;
    static final int TYPE_SHAPE = 7;
    static final int TYPE_LINE = 8;

    /**
     * Handles start at 1 and are shared by all objects on all threads.
     */
    private static final AtomicInteger sNextHandle = new AtomicInteger(1);

    private final int mType;
    /**
     * copy() does not take the handle or the type, so a copy keeps its own.
     */
    private final int mRuntimeHandle = sNextHandle.getAndIncrement();
    private RectF mRect = new RectF();
    private float mRotation = 0;
    private boolean mVisible = true;
    private boolean mSelectable = true;
    private boolean mMovable = true;
    private boolean mRotatable = true;
    private boolean mOutOfViewEnabled = false;
    private int mResizeOption = 0;
    private int mMinWidth = 0;
    private int mMinHeight = 0;
    private final HashMap<String, Integer> mExtraInt = new HashMap<String, Integer>();
    private final HashMap<String, String> mExtraString = new HashMap<String, String>();
    private final HashMap<String, byte[]> mExtraBytes = new HashMap<String, byte[]>();

    protected SpenObjectBase(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }

    /**
     * A number that identifies this object while the program runs.
     */
    public int getRuntimeHandle() {
        return mRuntimeHandle;
    }

    public RectF getRect() {
        // This is a copy; changing it does not move the object, so use setRect to do that.
        return new RectF(mRect);
    }

    /**
     * The rect is taken as given, grown to the minimum size where it is smaller; subclasses that
     * hold geometry fit it into the new rect.
     */
    public void setRect(RectF rect, boolean regardRotation) {
        if (rect == null) {
            throw new IllegalArgumentException("rect is null.");
        }
        // Growing moves only right and bottom; left and top stay. With a minimum of 20×20,
        // (10,10,15,50) becomes (10,10,30,50). regardRotation is not used here.
        mRect = new RectF(rect);
        mRect.right = Math.max(mRect.right, mRect.left + mMinWidth);
        mRect.bottom = Math.max(mRect.bottom, mRect.top + mMinHeight);
    }

    /**
     * The bounds of the rect as drawn, that is turned by the rotation about its centre.
     */
    public RectF getDrawnRect() {
        RectF drawn = new RectF(mRect);
        // For example, a 100×50 rect turned by 90 degrees is drawn within bounds 50×100 about the
        // same centre.
        if (mRotation != 0) {
            Matrix matrix = new Matrix();
            matrix.setRotate(mRotation, mRect.centerX(), mRect.centerY());
            matrix.mapRect(drawn);
        }
        return drawn;
    }

    public float getRotation() {
        return mRotation;
    }

    public void setRotation(float rotation) {
        // A rotation on an object that cannot rotate is dropped without an error.
        if (!mRotatable) {
            return;
        }
        mRotation = rotation;
    }

    public void setRotatable(boolean rotatable) {
        mRotatable = rotatable;
    }

    public boolean isRotatable() {
        return mRotatable;
    }

    public boolean isVisible() {
        return mVisible;
    }

    public void setVisibility(boolean visible) {
        mVisible = visible;
    }

    public boolean isSelectable() {
        return mSelectable;
    }

    public boolean isMovable() {
        return mMovable;
    }

    public boolean isOutOfViewEnabled() {
        return mOutOfViewEnabled;
    }

    public int getResizeOption() {
        return mResizeOption;
    }

    public void setMinSize(int width, int height) {
        // Only later setRect calls apply the new minimum; the current rect is not changed.
        mMinWidth = width;
        mMinHeight = height;
    }

    /**
     * 0 when no value is stored under the name.
     */
    public int getExtraDataInt(String name) {
        Integer value = mExtraInt.get(name);
        // A stored 0 cannot be told apart from no value.
        return value == null ? 0 : value;
    }

    public void setExtraDataInt(String name, int value) {
        mExtraInt.put(name, value);
    }

    /**
     * Null when no value is stored under the name.
     */
    public String getExtraDataString(String name) {
        return mExtraString.get(name);
    }

    public void setExtraDataString(String name, String value) {
        mExtraString.put(name, value);
    }

    public byte[] getExtraDataByteArray(String name) {
        return mExtraBytes.get(name);
    }

    public void setExtraDataByteArray(String name, byte[] value) {
        // The array is kept as passed, so changing it afterwards changes the stored value.
        mExtraBytes.put(name, value);
    }

    /**
     * Takes over the rect, rotation, flags and extra data of another object.
     */
    public void copy(SpenObjectBase source) {
        if (source == null) {
            throw new IllegalArgumentException("source is null.");
        }
        mRect = new RectF(source.mRect);
        // The rotation is taken directly, so the copy gets it even when this object was not
        // rotatable.
        mRotation = source.mRotation;
        mVisible = source.mVisible;
        mSelectable = source.mSelectable;
        mMovable = source.mMovable;
        mRotatable = source.mRotatable;
        mOutOfViewEnabled = source.mOutOfViewEnabled;
        mResizeOption = source.mResizeOption;
        mMinWidth = source.mMinWidth;
        mMinHeight = source.mMinHeight;
        // The extra data is merged: names only this object had are kept.
        mExtraInt.putAll(source.mExtraInt);
        mExtraString.putAll(source.mExtraString);
        mExtraBytes.putAll(source.mExtraBytes);
    }
}
