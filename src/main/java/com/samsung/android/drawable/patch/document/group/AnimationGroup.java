package com.samsung.android.drawable.patch.document.group;

import com.samsung.android.drawable.patch.data.element.PathElement;
import com.samsung.android.drawable.patch.document.VectorDocument;

import java.util.ArrayList;
import java.util.List;

/**
 * One group of a vector document: its source elements as read, and the working copies that are
 * drawn and animated. Working copies are cloned from the source, so a transform reset restores the
 * source matrix and animated changes never pile up.
 */
public class AnimationGroup {
    public final ArrayList elements = new ArrayList();
    public boolean useDefaultStroke = false;
    public boolean useDefaultFill = false;
    public float alpha = 1.0f;

    private final ArrayList source = new ArrayList();

    public void addElement(PathElement element) {
        source.add(element);
        try {
            // Each working element is its own copy, so animating it leaves the source intact. A
            // failed copy is rethrown unchecked.
            elements.add(element.copy());
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    public List getSource() {
        return source;
    }

    /**
     * Installs a working element that has no counterpart among the working copies yet.
     */
    public void setElement(PathElement element) {
        // Only the working list gets it, so a group copy, built from the source, leaves it out.
        elements.add(element);
    }

    /**
     * Nothing to push: the document draws the working elements directly, so their changes are
     * already in it.
     */
    public void applyTo(VectorDocument document) {
    }

    public AnimationGroup copy() {
        AnimationGroup copy = new AnimationGroup();
        copy.useDefaultStroke = useDefaultStroke;
        copy.useDefaultFill = useDefaultFill;
        copy.alpha = alpha;
        // Rebuilt from the source, so the copy starts with no animated changes.
        for (Object element : source) {
            copy.addElement((PathElement) element);
        }
        return copy;
    }
}
