package com.samsung.android.sdk.pen.engine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Tells the pen-detachment listener when the pen is put in or taken out, from the broadcast's
 * penInsert extra (false when it is missing).
 */
class SpenSimpleSurfaceView$DetachReceiver extends BroadcastReceiver {
    final SpenSimpleSurfaceView surfaceView;

    SpenSimpleSurfaceView$DetachReceiver(SpenSimpleSurfaceView spenSimpleSurfaceView) {
        this.surfaceView = spenSimpleSurfaceView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action != null && this.surfaceView.mPenDetachmentListener != null) {
            Log.d("SpenSimpleSurfaceView", "PenDetachReceiver");
            this.surfaceView.mPenDetachmentListener.onPenDetached(intent.getBooleanExtra("penInsert", false));
        }
    }
}
