/*
 * Adapts the shape recognition engine to the pen plugin interface. onLoad prepares the native
 * side, builds a ShapeRecognizer limited to a fixed list of shape types and starts a single worker
 * thread, and request must come after it. Each request checks its input and hands a
 * RecognitionTask to that worker, so recognitions run one at a time in the order submitted.
 * Results return to mListener on the main thread through mUiHandler, and onUnload clears the
 * listener and stops the worker.
 */
package com.samsung.android.sdk.pen.recognition.preload;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.samsung.android.sdk.pen.plugin.interfaces.SpenRecognitionInterface;
import com.samsung.recognitionengine.ShapeRecognizer;
import com.samsung.recognitionengine.ShapeType;
import com.samsung.recognitionengine.ShapeTypeVector;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NRRShapeRecognitionPlugin implements SpenRecognitionInterface {
    static final String LOG_TAG = NRRShapeRecognitionPlugin.class.getSimpleName();
    ShapeRecognizer      mRecognizer;
    /**
     * Bound to the main looper, so results posted by the worker thread reach the listener on the
     * UI thread.
     */
    final Handler        mUiHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile because setResultListener and onUnload write it while the main thread reads it when
     * a result is delivered. A null value turns delivery into a no-op.
     */
    volatile ResultListener mListener;
    /**
     * Created in onLoad as a single-thread executor, so queued tasks never overlap and use
     * mRecognizer from one thread at a time.
     */
    private ExecutorService mExecutor;

    @Override
    public void request(final List input) {
        // Both fields are set only in onLoad, so this rejects calls made before the plugin has
        // been loaded.
        if (mRecognizer == null || mExecutor == null) {
            throw new IllegalStateException("Plugin should be loaded first");
        }
        if (input == null) {
            throw new NullPointerException();
        }
        if (input.isEmpty()) {
            throw new IllegalArgumentException();
        }
        // The task's constructor turns the stroke objects into gestures here, on the calling
        // thread. Only recognition and conversion to shapes run on the worker.
        final Runnable recognition = new RecognitionTask(this, input);
        mExecutor.execute(recognition);
    }

    @Override
    public void setProperty(Bundle property) {
        //NRR library does not support any configurable property.
    }

    @Override
    public void getProperty(Bundle property) {
        //NRR library does not support any property.
    }

    @Override
    public void setResultListener(ResultListener listener) {
        mListener = listener;
    }

    @Override
    public boolean unlock(String privateKey) {
        //NRR library does not need unlock.
        return true;
    }

    @Override
    public String getPrivateKeyHint() {
        //NRR library does not need private key to unlock.
        return null;
    }

    @Override
    public void onLoad(Context context) {
        Log.e(LOG_TAG, "onLoad");
        NRRNativeInit.initializeShape();
        mRecognizer = new ShapeRecognizer(getAllowedShapes());
        mExecutor = Executors.newSingleThreadExecutor();
    }

    @Override
    public void onUnload() {
        Log.e(LOG_TAG, "onUnload");
        // Cleared before shutdown so that a result already posted to mUiHandler finds no listener
        // and is dropped.
        mListener = null;
        // shutdownNow interrupts a running task and discards queued ones without running them.
        mExecutor.shutdownNow();
    }

    @Override
    public long getNativeHandle() {
        //NRR library does not expose a native handle.
        return 0;
    }

    /**
     * Builds the set of shape types the recognizer may report. reserve(50) only preallocates room,
     * and the list ends up with 39 entries.
     */
    private static ShapeTypeVector getAllowedShapes() {
        ShapeTypeVector allowedShapes = new ShapeTypeVector();
        allowedShapes.reserve(50);
        allowedShapes.add(ShapeType.ShapeType_Square);
        allowedShapes.add(ShapeType.ShapeType_Rect);
        allowedShapes.add(ShapeType.ShapeType_Circle);
        allowedShapes.add(ShapeType.ShapeType_Ellipse);
        allowedShapes.add(ShapeType.ShapeType_Triangle);
        allowedShapes.add(ShapeType.ShapeType_Triangle_Equilateral);
        allowedShapes.add(ShapeType.ShapeType_Triangle_Isosceles);
        allowedShapes.add(ShapeType.ShapeType_Triangle_RightAngled);
        allowedShapes.add(ShapeType.ShapeType_Triangle_RightAngled_Isosceles);
        allowedShapes.add(ShapeType.ShapeType_Parallelogram);
        allowedShapes.add(ShapeType.ShapeType_Trapezium);
        allowedShapes.add(ShapeType.ShapeType_Isosceles_Trapezium);
        allowedShapes.add(ShapeType.ShapeType_RightAngled_Trapezium);
        allowedShapes.add(ShapeType.ShapeType_Pentagon);
        allowedShapes.add(ShapeType.ShapeType_Hexagon);
        allowedShapes.add(ShapeType.ShapeType_Elongated_Hexagon);
        allowedShapes.add(ShapeType.ShapeType_Cross);
        allowedShapes.add(ShapeType.ShapeType_Heart);
        allowedShapes.add(ShapeType.ShapeType_Diamond);
        allowedShapes.add(ShapeType.ShapeType_LeftArrow);
        allowedShapes.add(ShapeType.ShapeType_LeftRightArrow);
        allowedShapes.add(ShapeType.ShapeType_Moon);
        allowedShapes.add(ShapeType.ShapeType_Chevron);
        allowedShapes.add(ShapeType.ShapeType_Pentagon_Equilateral);
        allowedShapes.add(ShapeType.ShapeType_LShape);
        allowedShapes.add(ShapeType.ShapeType_ConcaveArrow);
        allowedShapes.add(ShapeType.ShapeType_Pie);
        allowedShapes.add(ShapeType.ShapeType_SandGlass);
        allowedShapes.add(ShapeType.ShapeType_ConcaveFlag);
        allowedShapes.add(ShapeType.ShapeType_Star4);
        allowedShapes.add(ShapeType.ShapeType_Star5);
        allowedShapes.add(ShapeType.ShapeType_Star6);
        allowedShapes.add(ShapeType.ShapeType_Hexagram);
        allowedShapes.add(ShapeType.ShapeType_Pentagram);
        allowedShapes.add(ShapeType.ShapeType_FlowchartTerminator);
        allowedShapes.add(ShapeType.ShapeType_Quadrilateral);
        allowedShapes.add(ShapeType.ShapeType_Angle);
        allowedShapes.add(ShapeType.ShapeType_Arc);
        allowedShapes.add(ShapeType.ShapeType_Line);
        return allowedShapes;
    }
}
