/*
 * Callbacks for page effect animation: finish, update, and two canvas-layer redraw hooks.
 */
package com.samsung.android.sdk.pen.engine;

import android.graphics.Canvas;

public interface SpenPageEffectHandler$Listener {
        void onFinish();
        void onUpdate();
        void onUpdateCanvasLayer(Canvas canvas);
        void onUpdateCanvasLayer2(Canvas canvas);
    }
