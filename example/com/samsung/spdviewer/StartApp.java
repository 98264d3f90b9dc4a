/*
 * Boots SPDViewerActivity under Robolectric with external storage pointed at the folder named by
 * the notes system property, waits for the activity's loaded flag, and saves a screenshot.
 * VoiceServiceHost.install runs before the activity is built. The wait idles the main looper and
 * sleeps 20 ms up to 500 times, about ten seconds plus idle time. If loading never finishes, it
 * carries on without failing.
 */
package com.samsung.spdviewer;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.samsung.spdviewer.notefile.voice.VoiceServiceHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;

/**
 * Starts the app under Robolectric, its host here: external storage is the folder given with
 * -Dnotes=DIR, the application and the note list start as the launcher starts them, and the
 * screen is saved to target/example/start.png once the list has loaded.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Fails at once when the property is missing or empty.
        String notes = System.getProperty("notes");
        if (notes == null || notes.isEmpty()) {
            throw new IllegalArgumentException("Name the folder of the notes with -Dnotes=DIR");
        }
        // The path is made absolute, so a relative DIR resolves against the working directory.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(notes).toAbsolutePath());
        VoiceServiceHost.install();
        SPDViewerActivity activity = Robolectric.buildActivity(SPDViewerActivity.class).setup().get();
        for (int i = 0; i < 500 && !activity.loaded; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A last idle runs whatever the loading posted on its final pass.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Notes found: " + activity.items.size());

        View screen = activity.getWindow().getDecorView();
        // Math.max keeps each side at least 1 pixel, since createBitmap rejects a zero size if the
        // window was never laid out.
        Bitmap shot = Bitmap.createBitmap(Math.max(screen.getWidth(), 1), Math.max(screen.getHeight(), 1), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        File file = new File("target/example", "start.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file);
    }
}
