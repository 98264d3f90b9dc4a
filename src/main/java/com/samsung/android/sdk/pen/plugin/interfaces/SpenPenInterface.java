package com.samsung.android.sdk.pen.plugin.interfaces;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ViewGroup;

/**
 * A pen plug-in: it draws the strokes it is handed into its bitmap, with its size, colour and
 * settings. Attributes: 1 the pen has its own opacity, 3 it can draw curves, 4 it has an advanced
 * setting.
 */
public interface SpenPenInterface {

    /**
     * Hears a change of the pen's advanced setting made in its settings view.
     */
    interface ChangeListener {
        void onChanged(String advancedSetting);
    }

    /**
     * SpenPluginManager.loadPlugin calls this right after the no-argument constructor and before
     * onLoad.
     */
    void construct();

    void onLoad(Context context);

    /**
     * Called through SpenPluginManager.unloadPlugin; SpenPenManager reaches it once for each pen
     * it created.
     */
    void onUnload();

    String getPrivateKeyHint();

    boolean unlock(String privateKey);

    void setProperty(Bundle property);

    void getProperty(Bundle property);

    long getNativeHandle();

    void draw(MotionEvent event, RectF updatedRect);

    void redrawPen(MotionEvent event, RectF updatedRect);

    void setBitmap(Bitmap bitmap);

    Bitmap getBitmap();

    void setReferenceBitmap(Bitmap bitmap);

    void setSize(float size);

    float getSize();

    float getMinSettingValue();

    float getMaxSettingValue();

    void setColor(int color);

    int getColor();

    void setCurveEnabled(boolean curve);

    boolean isCurveEnabled();

    void setAdvancedSetting(String advancedSetting);

    String getAdvancedSetting();

    void showAdvancedSetting(Context context, ChangeListener listener, ViewGroup parent);

    void hideAdvancedSetting();

    RectF getStrokeRect(PointF[] points, float[] pressures, int[] timeStamps, float size, boolean curve, String penName);

    /**
     * attribute is one of the numbers listed for this interface.
     */
    boolean getPenAttribute(int attribute);
}
