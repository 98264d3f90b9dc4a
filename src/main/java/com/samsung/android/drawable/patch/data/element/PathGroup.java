/*
 * Parses a group record (pivot, flags and a counted list of animation records) into a list of
 * Animator objects, and lets callers set one interpolator on all of them. Each record starts with
 * a type byte and a byte length. Types 1 to 6 are built by their animation classes straight from
 * the reader, and other types are skipped by that length so later records stay readable. Copies
 * clone every animator, so a copied group never runs the source's animator objects.
 */
package com.samsung.android.drawable.patch.data.element;

import android.animation.Animator;
import android.animation.TimeInterpolator;

import com.samsung.android.drawable.patch.data.PathDataReader;
import com.samsung.android.animation.transform.ColorAnimation;
import com.samsung.android.animation.transform.CycleAnimation;
import com.samsung.android.animation.transform.PositionAnimation;
import com.samsung.android.animation.transform.RotateAnimation;
import com.samsung.android.animation.transform.TextColorAnimation;
import com.samsung.android.animation.transform.TranslateAnimation2;

import java.io.IOException;
import java.util.ArrayList;

/**
 * {@code PathGroup} holds the animators read for a path group.
 */
public class PathGroup extends PathElement {
	public int pivotX;
	public int pivotY;
	public int flags;
	/**
	 * Raw list whose entries are all Animator instances, and getChildren returns this same list.
	 */
	private ArrayList children;
	public PathGroup(PathDataReader reader) throws IOException {
		super((byte) 97);
		children = new ArrayList();
		readFrom(reader);
	}

	/**
	 * Appends to children rather than replacing them, so a second call on the same group adds a
	 * second set.
	 */
	public void readFrom(PathDataReader reader) throws IOException {
		pivotX = reader.readInt();
		pivotY = reader.readInt();
		flags = reader.readInt();

		// A count of zero or less reads no records.
		int size = reader.readInt();

		for (int i = 0; i < size; i++) {
			byte type = reader.readByte();
			// The length is used only to skip unknown records, so supported constructors must
			// consume their whole body or the next type byte is read mid-record.
			int length = reader.readInt();
			switch (type) {
				case 1:
					children.add(new TextColorAnimation(reader));
					break;
				case 2:
					children.add(new TranslateAnimation2(reader));
					break;
				case 3:
					children.add(new PositionAnimation(reader));
					break;
				case 4:
					children.add(new RotateAnimation(reader));
					break;
				case 5:
					children.add(new CycleAnimation(reader));
					break;
				case 6:
					children.add(new ColorAnimation(reader));
					break;
				default:
					//not supported animation, skip it
					reader.skip(length);
			}
		}
	}

	public ArrayList getChildren() {
		return children;
	}

    /**
     * The shallow clone would share one list with the source, so it is replaced with a new list
     * holding Animator.clone of each child.
     */
    public PathGroup deepCopy() throws CloneNotSupportedException {

        PathGroup copy = (PathGroup) super.copy();

        copy.children = new ArrayList();
        for (Object o : children) {
            Animator a = (Animator) o;
            copy.children.add(a.clone());
        }

        return copy;
    }

    @Override
    public PathElement copy() throws CloneNotSupportedException {
        return deepCopy();
    }

    public Object clone() throws CloneNotSupportedException {
        return deepCopy();
    }

	/**
	 * Sets the interpolator on each current child, and animators added later are not affected.
	 */
	public void setInterpolator(TimeInterpolator interpolator) {
		for (Object o : this.children) {
			Animator a = (Animator) o;
			a.setInterpolator(interpolator);
		}
	}
}
