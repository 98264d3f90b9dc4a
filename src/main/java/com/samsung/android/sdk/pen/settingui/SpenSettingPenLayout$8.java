/*
 * Touch handler for the pen type buttons that treats a release inside the view as a click and
 * stops the parent from intercepting the gesture.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.MotionEvent;
import android.view.View;

class SpenSettingPenLayout$8 implements View.OnTouchListener {
    final /* synthetic */ SpenSettingPenLayout this$0;

    SpenSettingPenLayout$8(SpenSettingPenLayout this$0) {
        this.this$0 = this$0;
    }

    public boolean onTouch(View v, MotionEvent event) {
        // Action 1 is ACTION_UP and 3 is ACTION_CANCEL. The click runs only if the point lies
        // strictly inside the view's bounds, and the event is consumed in every case.
        if (!(event.getAction() != 1 && event.getAction() != 3)) {
            if (event.getX() > 0.0f && event.getX() < ((float) v.getWidth()) && event.getY() > 0.0f && event.getY() < ((float) v.getHeight()) && this.this$0.penTypePerformClick(v)) {
                return true;
            }
        }
        this.this$0.requestDisallowInterceptTouchEvent(true);
        return true;
    }
}
