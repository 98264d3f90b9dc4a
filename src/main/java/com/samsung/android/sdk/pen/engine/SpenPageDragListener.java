package com.samsung.android.sdk.pen.engine;

/**
 * Follows a page drag: the finger moving, its release toward a direction, and the end
 * (0 stays on the page, 1 previous page, 2 next page).
 */
public interface SpenPageDragListener {
    void onDrag();

    void onRelease(int direction);

    void onFinish(int result);
}
