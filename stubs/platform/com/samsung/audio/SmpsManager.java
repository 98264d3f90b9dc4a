package com.samsung.audio;

import android.content.Context;

/**
 * Stand-in for the platform's pen-sound player, as on a device without pen sounds: isSupport is
 * false, and a manager made anyway has no pens to play.
 */
public class SmpsManager {
    public static boolean isSupport = false;

    private int mActivePen = -1;

    public SmpsManager(Context context) {
    }

    /**
     * -1: no sound for that pen.
     */
    public int getPenIndex(int pen) {
        return -1;
    }

    public void setActivePen(int index) {
        mActivePen = index;
    }

    public void onDestroy() {
        mActivePen = -1;
    }
}
