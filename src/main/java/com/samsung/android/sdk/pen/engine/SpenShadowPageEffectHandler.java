package com.samsung.android.sdk.pen.engine;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * The shadow page effect: the new page lies still while the old screen is lifted off toward the
 * side the turn goes to, casting a shadow on it.
 */
class SpenShadowPageEffectHandler extends SpenSlidePageEffectHandler {
    private final Paint mShadowPaint = new Paint();

    SpenShadowPageEffectHandler(SpenPageEffectHandler$Listener listener) {
        super(listener);
    }

    @Override
    public void drawAnimation(Canvas canvas) {
        if (!isWorking() || mOldPage == null) {
            return;
        }
        drawNewPage();
        canvas.drawColor(mBackgroundColor);
        canvas.drawBitmap(mNewPage, mX, mY, mPaint);
        boolean left = mDirection == PAGE_DIRECTION_LEFT;
        float width = mOldPage.getWidth();
        // The old screen moves off by progress times its width, to negative x when turning left.
        float shift = width * mProgress * (left ? -1 : 1);
        float edge = shift + (left ? width : 0);
        // The shadow is a twentieth of the width and shrinks to 0 as the turn ends. For example,
        // width 1080 at progress 0.5 gives 27 px.
        float shadow = width / 20.0f * (1 - mProgress);
        // Darkest at the old page's trailing edge, fading to transparent over the uncovered new
        // page.
        mShadowPaint.setShader(new LinearGradient(edge, 0, edge + (left ? shadow : -shadow), 0, 0x80000000, 0,
                Shader.TileMode.CLAMP));
        // min and max order the sides, because the shadow extends right of the edge when turning
        // left and left of it otherwise.
        canvas.drawRect(Math.min(edge, edge + (left ? shadow : -shadow)), 0,
                Math.max(edge, edge + (left ? shadow : -shadow)), mOldPage.getHeight(), mShadowPaint);
        // Drawn last so the old page covers the new page and the dark end of the shadow.
        canvas.drawBitmap(mOldPage, shift, 0, mPaint);
    }
}
