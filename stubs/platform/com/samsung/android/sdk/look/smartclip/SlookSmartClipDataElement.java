package com.samsung.android.sdk.look.smartclip;

import com.samsung.android.smartclip.SmartClipMetaTagImpl;

import java.util.ArrayList;

/**
 * Stand-in for the smart-clip add-on's data element: the tags a view adds for the clipped area.
 */
public class SlookSmartClipDataElement {
    private final ArrayList<SmartClipMetaTagImpl> mTags = new ArrayList<SmartClipMetaTagImpl>();

    public void addTag(SmartClipMetaTagImpl tag) {
        mTags.add(tag);
    }

    public ArrayList<SmartClipMetaTagImpl> getTags() {
        return mTags;
    }
}
