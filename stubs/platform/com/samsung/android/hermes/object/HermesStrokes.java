package com.samsung.android.hermes.object;

import java.util.ArrayList;

/**
 * Stand-in for the platform's handwriting: its strokes in order.
 */
public class HermesStrokes extends ArrayList<HermesStroke> {
    public void addStroke(HermesStroke stroke) {
        add(stroke);
    }
}
