/*
 * Flick callback; the direction is DIRECTION_LEFT (0) or DIRECTION_RIGHT (1).
 */
package com.samsung.android.sdk.pen.engine;

public interface SpenFlickListener {
    public static final int DIRECTION_LEFT = 0;
    public static final int DIRECTION_RIGHT = 1;

    boolean onFlick(int direction);
}
