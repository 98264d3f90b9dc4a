/*
 * Adapts ControlTouchManager callbacks to a SpenControlBase by forwarding each event, with its
 * active zone and point, to the matching handle method on the control.
 */
package com.samsung.android.sdk.pen.engine;

import android.graphics.PointF;

class TouchManagerListener implements ControlTouchManager.Listener {
    /**
     * A strong reference, unlike the weak one ControlTouchManager keeps.
     */
    final SpenControlBase control;

    TouchManagerListener(SpenControlBase parentControl) {
        control = parentControl;
    }

    @Override
    public void onTouchDownEvent(ControlTouchManager.TouchZone active, PointF pt) {
        // Every down routed through this adapter passes false as the third argument.
        control.handleTouchDownEvent(active, pt, false);
    }

    @Override
    public void onTouchMoveEvent(ControlTouchManager.TouchZone active, PointF pt) {
        control.handleTouchMoveEvent(active, pt);
    }

    @Override
    public void onTouchUpEvent(ControlTouchManager.TouchZone active, PointF pt) {
        control.handleTouchUpEvent(active, pt);
    }

    @Override
    public void onHoverEvent(ControlTouchManager.TouchZone active, PointF pt) {
        control.handleHoverEvent(active, pt);
    }
}
