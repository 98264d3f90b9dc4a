/*
 * Drives a drawable whose group carries six property animations through a paused Robolectric
 * choreographer and the main looper, then checks where each animation left the group's elements
 * and alpha. The step helper advances the clock one frame at a time and then runs the task the
 * drawable most recently scheduled, as captured by SprDrawableTest.schedule.
 */
package com.samsung.android.drawable.patch;

import static com.samsung.android.drawable.patch.SprDrawableTest.BLUE;
import static com.samsung.android.drawable.patch.SprDrawableTest.RED;
import static com.samsung.android.drawable.patch.SprWriter.animation;
import static com.samsung.android.drawable.patch.SprWriter.record;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.samsung.android.drawable.patch.data.element.FillElement;
import com.samsung.android.drawable.patch.data.element.PathElement;
import com.samsung.android.drawable.patch.data.element.StrokeElement;
import com.samsung.android.drawable.patch.data.element.TransformElement;
import com.samsung.android.drawable.patch.document.group.AnimationGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnimatorSetTaskTest {

    /**
     * Returns the first element of the given type; because of the cast, only PathElement types can
     * be requested.
     */
    private static PathElement find(AnimationGroup group, Class<?> type) {
        for (Object element : group.elements) {
            if (type.isInstance(element)) return (PathElement) element;
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Lets the clock run on, then runs the task that the drawable last scheduled. */
    private static void step(ArrayList<Runnable> scheduled, long millis) {
        // One frame at a time, so the animators see every frame on the way.
        for (long t = 0; t < millis; t += 16) {
            // The last slice is shortened, so 500 ms runs as 31 frames of 16 ms and one frame of 4
            // ms.
            ShadowLooper.idleMainLooper(Math.min(16, millis - t), TimeUnit.MILLISECONDS);
        }
        // Throws if nothing has been scheduled yet.
        scheduled.get(scheduled.size() - 1).run();
    }

    @Test
    public void eachTransformAnimationReachesTheGroupsWorkingElements() throws Exception {
        ShadowChoreographer.setPaused(true);
        // Going by the assertions below, the six animations scale by 2 about (0, 0), rotate 90
        // degrees about (5, 5), move by (4, 0), fade alpha from 1 to 0.5, turn the stroke from red
        // to blue and turn the fill from red to green.
        byte[] data = new SprWriter(10, 10, null, 16, 0, 2, 1).frame(1).group(0, 1, 3)
                .fill(RED).rect(0, 0, 10, 10)
                .pathGroup(1000, 0,
                        animation(2, 1000, record().floats(0, 0, 1, 1, 2, 2)),
                        animation(4, 1000, record().floats(5, 5, 0, 90)),
                        animation(3, 1000, record().floats(0, 0, 4, 0)),
                        animation(5, 1000, record().floats(1, 0.5f)),
                        animation(6, 1000, record().ints(RED, BLUE)),
                        animation(1, 1000, record().ints(RED, 0xFF00FF00)))
                .toByteArray();
        SprDrawable drawable = SprDrawable.load(SprDrawableTest.resourcesWith(data), 1);
        ArrayList<Runnable> scheduled = SprDrawableTest.schedule(drawable);
        drawable.start();
        AnimationGroup group = (AnimationGroup) drawable.document.getGroups().get(0);

        // The first step runs what start scheduled, and the next two bring the clock to 516 ms,
        // about half of the run.
        step(scheduled, 0);
        step(scheduled, 16);
        step(scheduled, 500);
        assertTrue(drawable.isRunning());
        // Halfway from 1 to 0.5 is 0.75; the 0.05 tolerance covers the clock not sitting exactly
        // at the midpoint.
        assertEquals(0.75f, group.alpha, 0.05f);

        // With 1116 ms in total the 1000 ms end has passed, so the drawable stops.
        step(scheduled, 600);
        assertFalse(drawable.isRunning());
        // Scale by 2 about (0, 0), rotate 90 degrees about (5, 5), then move by (4, 0).
        float[] point = {1, 0};
        ((TransformElement) find(group, TransformElement.class)).matrix.mapPoints(point);
        // Trace: (1, 0) scaled becomes (2, 0); relative to (5, 5) that is (-3, -5), which turns to
        // (5, -3) and lands at (10, 2); the move then gives (14, 2).
        assertEquals(14, point[0], 0.01f);
        assertEquals(2, point[1], 0.01f);
        assertEquals(0.5f, group.alpha, 0.001f);
        assertEquals(BLUE, ((StrokeElement) find(group, StrokeElement.class)).color);
        assertEquals(0xFF00FF00, ((FillElement) find(group, FillElement.class)).color);
    }

    @Test
    public void animationRunsOnACopySoTheSharedDocumentKeepsItsState() throws Exception {
        byte[] data = new SprWriter(10, 10, null, 16, 0, 2, 1).frame(1).group(0, 1, 3)
                .fill(RED).rect(0, 0, 10, 10)
                .pathGroup(100, 0, animation(3, 100, record().floats(0, 0, 4, 0)))
                .toByteArray();
        SprDrawable drawable = SprDrawable.load(SprDrawableTest.resourcesWith(data), 1);
        // Taken before start, so this is the group as it was loaded.
        AnimationGroup shared = (AnimationGroup) drawable.document.getGroups().get(0);
        ArrayList<Runnable> scheduled = SprDrawableTest.schedule(drawable);
        drawable.start();
        step(scheduled, 0);
        step(scheduled, 16);
        step(scheduled, 200);

        assertFalse(drawable.isRunning());
        // The run has not added to the three elements of the loaded group.
        assertEquals(3, shared.elements.size());
        // The group looked up afresh after the run carries the move: (0, 0) maps to (4, 0).
        float[] point = {0, 0};
        ((TransformElement) find((AnimationGroup) drawable.document.getGroups().get(0), TransformElement.class)).matrix.mapPoints(point);
        assertEquals(4, point[0], 0.01f);
    }
}
