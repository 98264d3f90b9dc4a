package com.samsung.android.feature;

/**
 * Stand-in for the platform's floating feature table, as on a device that sets no feature: every
 * feature reads as empty.
 */
public class FloatingFeature {
    private static final FloatingFeature INSTANCE = new FloatingFeature();

    public static FloatingFeature getInstance() {
        return INSTANCE;
    }

    public String getString(String feature) {
        return "";
    }
}
