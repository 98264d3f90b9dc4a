package com.samsung.android.sdk.pen;

/**
 * The remover: its size and type (0 a small cursor, 1 a large one).
 */
public class SpenSettingRemoverInfo {
    public float size = 20;
    /**
     * Not range-checked: values other than 0 and 1 are stored as given.
     */
    public int type = 0;
}
