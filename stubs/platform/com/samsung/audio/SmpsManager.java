package com.samsung.audio;

import android.content.Context;
import android.view.MotionEvent;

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

    public void setThickness(float thickness) {
    }

    /**
     * Plays nothing: no pen has a sound here.
     */
    public void generateSound(MotionEvent event) {
    }

    public void onDestroy() {
        mActivePen = -1;
    }
}
