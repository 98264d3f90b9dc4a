/*
 * Runs the shape and signature recognition plug-ins, each loaded by class name through
 * SpenPluginManager, on strokes built from straight segments. Each plug-in's listener appends its
 * result to one shared list. await polls that list while idling the main looper, so every request
 * is followed by await, and its result is removed before the next request. For signatures, the
 * same stroke is registered as many times as the plug-in requires, then a near copy and a
 * different zigzag are checked.
 */
package com.samsung.android.sdk.pen.recognition.preload;

import android.content.Context;
import android.graphics.PointF;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.sdk.pen.plugin.framework.SpenPluginManager;
import com.samsung.android.sdk.pen.plugin.interfaces.SpenRecognitionInterface;
import com.samsung.android.sdk.pen.plugin.interfaces.SpenSignatureVerificationInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Recognises a hand-drawn triangle through the shape plug-in, and checks a signature through the
 * signature plug-in after registering three.
 */
@RunWith(RobolectricTestRunner.class)
public class RecognitionExample {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Puts ten points along each segment between consecutive x,y pairs, starting at the segment's
     * start. For 0,0,30,60 that gives 0,0 then 3,6 up to 27,54. Times rise by 10 per point and
     * every pressure is 1.
     */
    private static SpenObjectStroke stroke(float... xy) {
        ArrayList<PointF> points = new ArrayList<PointF>();
        for (int i = 0; i + 3 < xy.length; i += 2) {
            for (int k = 0; k < 10; k++) {
                points.add(new PointF(xy[i] + (xy[i + 2] - xy[i]) * k / 10, xy[i + 1] + (xy[i + 3] - xy[i + 1]) * k / 10));
            }
        }
        // The final pair is added here because each segment's ten points stop one step short of
        // its end.
        points.add(new PointF(xy[xy.length - 2], xy[xy.length - 1]));
        int[] times = new int[points.size()];
        for (int i = 0; i < times.length; i++) {
            times[i] = i * 10;
        }
        float[] pressures = new float[points.size()];
        Arrays.fill(pressures, 1);
        return new SpenObjectStroke(null, points.toArray(new PointF[0]), pressures, times);
    }

    /**
     * Polls every 10 ms and idles the main looper so that listener calls posted there can run. It
     * returns once any result is present and has no time limit.
     */
    private static void await(List<Object> results) throws InterruptedException {
        while (results.isEmpty()) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void recogniseAShapeAndCheckASignature() throws Exception {
        SpenPluginManager plugins = SpenPluginManager.getInstance(context);
        List<Object> results = new ArrayList<Object>();

        SpenRecognitionInterface shapes = (SpenRecognitionInterface) plugins.loadPlugin(context,
                "com.samsung.android.sdk.pen.recognition.preload.NRRShapeRecognitionPlugin");
        // The output is the list of recognised objects, which is iterated below.
        shapes.setResultListener((input, output) -> results.add(output));
        // Four pairs trace a closed triangle, since the last point repeats the first.
        shapes.request(Arrays.asList(stroke(50, 10, 95, 90, 5, 88, 50, 10)));
        await(results);
        // Removing the result leaves the list empty, so the next await waits for the signature
        // results.
        for (Object object : (List) results.remove(0)) {
            System.out.println("Recognised a " + ((SpenObjectBase) object).getExtraDataString("ShapeType")
                    + " at " + ((SpenObjectBase) object).getRect());
        }
        plugins.unloadPlugin(shapes);

        SpenSignatureVerificationInterface signatures = (SpenSignatureVerificationInterface) plugins.loadPlugin(context,
                "com.samsung.android.sdk.pen.recognition.preload.NRRSignatureRecognitionPlugin");
        signatures.setResultListener((strokes, verified) -> results.add(verified));
        // Registers one identical stroke per required sample, reading the count from the plug-in.
        for (int i = 0; i < signatures.getMinimumRequiredCount(); i++) {
            signatures.prepareRegistration(Arrays.asList(stroke(0, 0, 30, 60, 60, 0, 90, 60, 120, 0)));
        }
        signatures.completeRegistration();
        // Each coordinate differs from the registered stroke by at most 3, so this checks a close
        // match.
        signatures.request(Arrays.asList(stroke(0, 3, 29, 58, 62, 2, 91, 60, 119, 1)));
        await(results);
        System.out.println("A similar signature is " + ((Boolean) results.remove(0) ? "accepted" : "refused"));
        // Three points instead of five, and the zigzag starts at the bottom instead of the top.
        signatures.request(Arrays.asList(stroke(0, 60, 60, 0, 120, 60)));
        await(results);
        System.out.println("A different signature is " + ((Boolean) results.remove(0) ? "accepted" : "refused"));
        plugins.unloadPlugin(signatures);
    }
}
