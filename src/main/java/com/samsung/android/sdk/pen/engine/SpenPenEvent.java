/*
 * Snapshots a MotionEvent at construction, placing the current sample in eventInfo and each
 * batched historical sample in historicalEvent, in the event's history order.
 */
package com.samsung.android.sdk.pen.engine;

import android.view.MotionEvent;

class SpenPenEvent {
    
    SpenPenEvent$EventInfo eventInfo;
    SpenPenEvent$EventInfo historicalEvent[];
    int action;
    int actionIndex;
    long downTime;
    int historySize;
    int source;
    int toolType;

    public SpenPenEvent(MotionEvent original) {
        
        this.eventInfo = new SpenPenEvent$EventInfo();
        this.action = original.getActionMasked();
        // Holds the pointer count, not the index of the acting pointer, and decides below whether
        // pointer 1 is read.
        this.actionIndex = original.getPointerCount();
        this.source = original.getSource();
        // Tool type and the main coordinates come from pointer 0 only.
        this.toolType = original.getToolType(0);
        this.downTime = original.getDownTime();
        this.eventInfo.eventTime = original.getEventTime();
        this.eventInfo.x = original.getX();
        this.eventInfo.y = original.getY();
        // Second-pointer coordinates are read only for multi-touch events, so with a single
        // pointer x1 and y1 keep their default 0.
        if (this.actionIndex > 1) {
            this.eventInfo.x1 = original.getX(1);
            this.eventInfo.y1 = original.getY(1);
        }
        this.eventInfo.pressure = original.getPressure();
        // Axis 25 is MotionEvent.AXIS_TILT and axis 8 is AXIS_ORIENTATION.
        this.eventInfo.tilt = original.getAxisValue(25);
        this.eventInfo.orientation = original.getAxisValue(8);
        this.historySize = original.getHistorySize();
        this.historicalEvent = new SpenPenEvent$EventInfo[this.historySize];
        int i = 0;
        // Historical samples copy only the first pointer's values, so their x1 and y1 stay 0, and
        // an empty history leaves a zero-length array.
        while (i < this.historySize) {
            SpenPenEvent$EventInfo tempEvent = new SpenPenEvent$EventInfo();
            tempEvent.eventTime = original.getHistoricalEventTime(i);
            tempEvent.x = original.getHistoricalX(i);
            tempEvent.y = original.getHistoricalY(i);
            tempEvent.pressure = original.getHistoricalPressure(i);
            tempEvent.tilt = original.getHistoricalAxisValue(25, i);
            tempEvent.orientation = original.getHistoricalAxisValue(8, i);
            this.historicalEvent[i] = tempEvent;
            i++;
        }
    }
}
