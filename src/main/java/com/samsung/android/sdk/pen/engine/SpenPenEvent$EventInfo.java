/*
 * Mutable holder for one touch sample: time, two positions, pressure, tilt, orientation.
 */
package com.samsung.android.sdk.pen.engine;

class SpenPenEvent$EventInfo {
        long eventTime;
        float orientation;
        float pressure;
        float tilt;
        float x;
        float x1;
        float y;
        float y1;

        public SpenPenEvent$EventInfo() {}
    }
