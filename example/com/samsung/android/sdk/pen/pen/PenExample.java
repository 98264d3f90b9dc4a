/*
 * Loads the fountain pen through SpenPenManager by its class name and draws one five-point stroke
 * straight onto a white 200 by 120 bitmap, with no view involved. Each draw call fills rect with
 * an area, and the union of those areas is printed as the stroke's bounds before the bitmap is
 * saved. The manager is closed at the end.
 */
package com.samsung.android.sdk.pen.pen;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Creates a fountain pen by its class name, draws one stroke with it and saves the bitmap to
 * target/example/pen-stroke.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PenExample {

    @Test
    public void drawAStroke() throws Exception {
        SpenPenManager manager = new SpenPenManager(RuntimeEnvironment.getApplication());
        SpenPen pen = manager.createPen("com.samsung.android.sdk.pen.pen.preload.FountainPen");
        Bitmap bitmap = Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        pen.setBitmap(bitmap);
        pen.setColor(0xFF1565C0);
        pen.setSize(4);

        long t = SystemClock.uptimeMillis();
        RectF rect = new RectF();
        // Starts empty, and RectF.union on an empty rect takes the other rect as is, so the origin
        // never leaks into the bounds.
        RectF stroke = new RectF();
        int[] action = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[][] points = {{20, 90}, {60, 30}, {100, 80}, {140, 25}, {180, 70}};
        for (int i = 0; i < points.length; i++) {
            // Events are 16 ms apart and share down time t; the final 0 is the meta state in this
            // short obtain overload.
            pen.draw(MotionEvent.obtain(t, t + i * 16, action[i], points[i][0], points[i][1], 0), rect);
            stroke.union(rect);
        }
        System.out.println("Stroke drawn in " + stroke);

        File file = new File("target/example", "pen-stroke.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file);
        manager.close();
    }
}
