package com.samsung.android.smartclip;

import com.samsung.android.hermes.object.HermesStrokes;

/**
 * Stand-in for the platform's smart-clip tag: a type, a value and the handwriting it carries.
 */
public class SmartClipMetaTagImpl {
    private final String mType;
    private final String mValue;
    private final HermesStrokes mStrokes;

    public SmartClipMetaTagImpl(String type, String value, HermesStrokes strokes) {
        mType = type;
        mValue = value;
        mStrokes = strokes;
    }

    public String getType() {
        return mType;
    }

    public HermesStrokes getStrokes() {
        return mStrokes;
    }
}
