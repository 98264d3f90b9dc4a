package com.sec.android.app;

/**
 * Stand-in for the platform's carrier feature table, as on a device that sets no feature: every
 * query answers its default.
 */
public class CscFeature {
    private static final CscFeature INSTANCE = new CscFeature();

    public static CscFeature getInstance() {
        return INSTANCE;
    }

    public boolean getEnableStatus(String feature, boolean defaultValue) {
        return defaultValue;
    }
}
