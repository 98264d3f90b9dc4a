/*
 * Base of all path elements: it fixes the type tag at construction and routes clone through copy,
 * so subclasses override copy alone.
 */
package com.samsung.android.drawable.patch.data.element;

/**
 * {@code PathElement} defines basic structure of all path elements.
 */
public abstract class PathElement implements Cloneable {
    /**
     * Object.clone copies this reference, so in a copy it still names the source element.
     */
    protected final PathElement self;
    public final byte type;

    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    protected PathElement(byte type) {
        this.type = type;
        self = this;
    }

    public PathElement copy() throws CloneNotSupportedException {
        return (PathElement) super.clone();
    }
}
