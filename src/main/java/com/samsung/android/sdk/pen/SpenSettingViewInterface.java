package com.samsung.android.sdk.pen;

/**
 * What every drawing view offers a setting panel: the action of each tool type (finger 1, pen 2,
 * eraser 3, mouse 4 as the views use them), the canvas size, and closing the open control.
 */
public interface SpenSettingViewInterface {
    /**
     * Each tool type keeps its own action, set and read by the same code.
     */
    void setToolTypeAction(int toolType, int action);

    int getToolTypeAction(int toolType);

    int getCanvasWidth();

    int getCanvasHeight();

    void closeControl();
}
