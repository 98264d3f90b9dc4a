/*
 * Exercises the preloaded recognition plug-ins with synthetic strokes: shape recognition,
 * signature verification, locking a note file with signatures, and saving and reloading a
 * signature user model. Strokes come from the stroke helper, which turns a few corner points into
 * evenly spaced samples. ZIGZAG and ARCH are the two test shapes, and a zigzag with each corner
 * moved by a pixel or two is expected to match a registered zigzag. Plug-ins answer through a
 * result listener, so each request is followed by deliver, which waits for the listener to add to
 * a list and runs the main looper in between.
 */
package com.samsung.android.sdk.pen.recognition.preload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.PointF;

import com.samsung.android.sdk.pen.document.NoteFiles;
import com.samsung.android.sdk.pen.document.SpenInvalidPasswordException;
import com.samsung.android.sdk.pen.document.SpenNoteFileSignature;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectContainer;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.sdk.pen.plugin.framework.SpenPluginManager;
import com.samsung.android.sdk.pen.plugin.interfaces.SpenRecognitionInterface;
import com.samsung.android.sdk.pen.plugin.interfaces.SpenSignatureVerificationInterface;
import com.samsung.recognitionengine.UserModel;
import com.samsung.recognitionengine.UserModelStringReader;
import com.samsung.recognitionengine.UserModelStringWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecognitionTest {
    private static final String PRELOAD = "com.samsung.android.sdk.pen.recognition.preload.";
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Context context = RuntimeEnvironment.getApplication();

    /** A stroke through the points, with a point every step along each edge. */
    static SpenObjectStroke stroke(float... xy) {
        // Each edge from one point to the next contributes 10 samples starting at its first point,
        // and the last point is added once afterwards, so ZIGZAG's 5 points give 4 × 10 + 1 = 41
        // samples and a single-edge stroke gives 11.
        ArrayList<PointF> points = new ArrayList<PointF>();
        for (int i = 0; i + 3 < xy.length; i += 2) {
            for (int k = 0; k < 10; k++) {
                points.add(new PointF(xy[i] + (xy[i + 2] - xy[i]) * k / 10, xy[i + 1] + (xy[i + 3] - xy[i + 1]) * k / 10));
            }
        }
        points.add(new PointF(xy[xy.length - 2], xy[xy.length - 1]));
        // Samples are 10 ms apart at full pressure; the colour is set so tests can check that
        // recognised shapes keep it.
        int[] times = new int[points.size()];
        for (int i = 0; i < times.length; i++) {
            times[i] = i * 10;
        }
        float[] pressures = new float[points.size()];
        Arrays.fill(pressures, 1);
        SpenObjectStroke stroke = new SpenObjectStroke("com.samsung.android.sdk.pen.pen.preload.InkPen",
                points.toArray(new PointF[0]), pressures, times);
        stroke.setColor(0xFF112233);
        return stroke;
    }

    /**
     * Corner points as x, y pairs: ZIGZAG swings between y = 0 and y = 60 twice across x = 0..120,
     * while ARCH starts and ends at y = 60 and passes y = 0 at x = 60.
     */
    static final float[] ZIGZAG = {0, 0, 30, 60, 60, 0, 90, 60, 120, 0};
    static final float[] ARCH = {0, 60, 20, 10, 60, 0, 100, 10, 120, 60};

    /** Waits for the plug-in's worker, then lets its result reach the main thread. */
    private static void deliver(List<Object> results) throws InterruptedException {
        // Gives up after 200 rounds of 10 ms, about two seconds; if nothing arrived, the caller's
        // get(0) or remove(0) then fails.
        for (int i = 0; i < 200 && results.isEmpty(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void theShapePluginTurnsStrokesIntoShapes() throws Exception {
        SpenRecognitionInterface plugin = (SpenRecognitionInterface) SpenPluginManager.getInstance(context)
                .loadPlugin(context, PRELOAD + "NRRShapeRecognitionPlugin");
        List<Object> results = new ArrayList<Object>();
        // A null output becomes "none", so an empty result still ends the wait in deliver.
        plugin.setResultListener((input, output) -> results.add(output == null ? "none" : output));

        // A closed square, a straight line and a zigzag: the first two come back as shapes and the
        // zigzag adds nothing, so the output has two entries in request order.
        plugin.request(Arrays.asList(stroke(10, 10, 110, 10, 110, 80, 10, 80, 10, 10), stroke(0, 200, 300, 200),
                stroke(ZIGZAG)));
        deliver(results);
        List output = (List) results.get(0);
        assertEquals(2, output.size());
        SpenObjectContainer rect = (SpenObjectContainer) output.get(0);
        assertEquals("Rect", rect.getExtraDataString("ShapeType"));
        // The rectangle is a container of four strokes, one per side, each keeping the source
        // stroke's colour.
        assertEquals(4, rect.getObjectList().size());
        SpenObjectStroke side = (SpenObjectStroke) rect.getObject(0);
        assertEquals(0xFF112233, side.getColor());
        assertEquals("Line", ((SpenObjectBase) output.get(1)).getExtraDataString("ShapeType"));

        results.clear();
        // A zigzag alone gives a null output, and an empty request list is rejected at once with
        // IllegalArgumentException.
        plugin.request(Arrays.asList(stroke(ZIGZAG)));
        deliver(results);
        assertEquals("none", results.get(0));
        assertThrows(IllegalArgumentException.class, () -> plugin.request(new ArrayList()));
        SpenPluginManager.getInstance(context).unloadPlugin(plugin);
    }

    @Test
    public void theSignaturePluginAcceptsOnlyTheRegisteredSignature() throws Exception {
        SpenSignatureVerificationInterface plugin = (SpenSignatureVerificationInterface) SpenPluginManager
                .getInstance(context).loadPlugin(context, PRELOAD + "NRRSignatureRecognitionPlugin");
        // The plug-in comes from the shared plug-in manager, so earlier registrations are cleared
        // before the test relies on there being none.
        plugin.unregisterAll();
        List<Object> results = new ArrayList<Object>();
        plugin.setResultListener((strokes, verified) -> results.add(verified));

        // With nothing registered, a request is answered false.
        plugin.request(Arrays.asList(stroke(ZIGZAG)));
        deliver(results);
        assertEquals(false, results.remove(0));

        // Two samples are not enough to prepare a registration, and completing it early throws;
        // the third sample prepares it.
        for (int i = 0; i < 2; i++) {
            plugin.prepareRegistration(Arrays.asList(stroke(ZIGZAG)));
        }
        assertFalse(plugin.isRegistrationPrepared());
        assertThrows(IllegalArgumentException.class, plugin::completeRegistration);
        plugin.prepareRegistration(Arrays.asList(stroke(ZIGZAG)));
        assertTrue(plugin.isRegistrationPrepared());
        plugin.completeRegistration();
        assertTrue(plugin.isRegistrationCompleted());

        // Each corner moved by up to two pixels from ZIGZAG is accepted, while the arch is
        // rejected.
        plugin.request(Arrays.asList(stroke(0, 2, 31, 60, 61, 1, 90, 58, 121, 0)));
        deliver(results);
        assertEquals(true, results.remove(0));
        plugin.request(Arrays.asList(stroke(ARCH)));
        deliver(results);
        assertEquals(false, results.remove(0));
        SpenPluginManager.getInstance(context).unloadPlugin(plugin);
    }

    @Test
    public void aNoteLockedWithSignaturesOpensWithAMatchingOne() throws Exception {
        // A note with no pages is enough to lock; it is written to its own temporary file.
        String note = NoteFiles.write(folder.newFile(), "{'pages':[]}").getPath();
        SpenNoteFileSignature signature = new SpenNoteFileSignature(context, note);
        // Locking needs registered signatures, so it fails before the three below are added.
        assertThrows(IllegalStateException.class, signature::lock);
        for (int i = 0; i < 3; i++) {
            signature.register(new ArrayList(Arrays.asList(stroke(ZIGZAG))));
        }
        assertEquals(3, signature.getRegisteredCount());
        signature.lock();
        assertTrue(SpenNoteFileSignature.isLocked(note));

        // A wrong signature throws and leaves the file locked; once the matching one unlocks it, a
        // second unlock also throws.
        assertThrows(SpenInvalidPasswordException.class, () -> signature.unlock(new ArrayList(Arrays.asList(stroke(ARCH)))));
        assertTrue(SpenNoteFileSignature.isLocked(note));
        signature.unlock(new ArrayList(Arrays.asList(stroke(ZIGZAG))));
        assertFalse(SpenNoteFileSignature.isLocked(note));
        assertThrows(SpenInvalidPasswordException.class, () -> signature.unlock(new ArrayList(Arrays.asList(stroke(ZIGZAG)))));
    }

    @Test
    public void theUserModelIsWrittenToTextAndReadBack() {
        // The model keeps its data under the given folder, at signatures/model.dat.
        NRRUserModel model = new NRRUserModel(folder.getRoot().getPath());
        for (int i = 0; i < 3; i++) {
            // Each of the three added signatures is accepted; after the third, the model reports
            // it was trained from user input and has saved its file.
            assertTrue(model.addSignature(Arrays.asList(stroke(ZIGZAG))));
        }
        assertEquals(NRRUserModel.TRAINED_FROM_USER_INPUT, model.getState());
        assertTrue(new File(folder.getRoot(), "signatures/model.dat").isFile());

        // A second model on the same folder reads that file back with all three signatures.
        NRRUserModel loaded = new NRRUserModel(folder.getRoot().getPath());
        assertEquals(NRRUserModel.LOADED_FROM_FILE, loaded.getState());
        assertEquals(3, loaded.getSignaturesNumber());

        // Text that is not a model reads as an invalid model, which can still be written, and
        // reading that output back gives an invalid model again.
        UserModel broken = UserModel.readModel(new UserModelStringReader("not a model"));
        assertFalse(broken.isValid());
        UserModelStringWriter writer = new UserModelStringWriter();
        assertTrue(broken.writeModel(writer));
        assertFalse(UserModel.readModel(new UserModelStringReader(writer.getString())).isValid());
    }
}
