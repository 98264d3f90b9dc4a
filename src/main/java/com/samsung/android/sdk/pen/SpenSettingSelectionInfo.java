package com.samsung.android.sdk.pen;

/**
 * The selection tool: its type (lasso or rectangle).
 */
public class SpenSettingSelectionInfo {
    /**
     * Defaults to 0; nothing here limits it to the two tools.
     */
    public int type = 0;
}
