/*
 * Checks that a rotate animation record picks its interpolator from a code and reads that
 * interpolator's parameters from a length-prefixed payload. Records are built in memory with
 * SprWriter and parsed through PathDataReader, and curves are compared by sampling them rather
 * than by their type.
 */
package com.samsung.android.animation.transform;

import static com.samsung.android.drawable.patch.SprWriter.record;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.animation.TimeInterpolator;

import com.samsung.android.drawable.patch.data.PathDataReader;
import com.samsung.android.easing.BackEaseInOut;
import com.samsung.android.easing.ElasticEaseInOut;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class BaseAnimationTest {

    /** A rotate animation record with the given interpolator code and payload. */
    private static RotateAnimation read(int code, byte[] payload) throws IOException {
        // The payload is written as its length and then its bytes; the values after it are the
        // ones the timing check reads back: a duration of 1000 and a repeat count of 2 in reverse
        // mode.
        byte[] data = record().bytes(code).ints(payload.length).bytes(toInts(payload))
                .ints(0, 1000).bytes(1).ints(2).floats(5, 5, 0, 90).toByteArray();
        return new RotateAnimation(new PathDataReader(new ByteArrayInputStream(data)));
    }

    private static int[] toInts(byte[] payload) {
        int[] values = new int[payload.length];
        // Each byte widens to int with its sign, so 0xFF becomes -1, not 255.
        for (int i = 0; i < payload.length; i++) values[i] = payload[i];
        return values;
    }

    private static void assertSameCurve(TimeInterpolator expected, TimeInterpolator actual) {
        // Samples t = 0.1, 0.3, 0.5, 0.7 and 0.9.
        for (float t = 0.1f; t < 1; t += 0.2f) {
            assertEquals(expected.getInterpolation(t), actual.getInterpolation(t), 1e-5f);
        }
    }

    @Test
    public void interpolatorCodesTakeTheirPayload() throws IOException {
        RotateAnimation elastic = read(24, record().floats(1.5f, 0.6f).toByteArray());
        assertSameCurve(new ElasticEaseInOut(1.5f, 0.6f), elastic.getInterpolator());

        RotateAnimation back = read(12, record().floats(3f).toByteArray());
        assertSameCurve(new BackEaseInOut(3f), back.getInterpolator());

        RotateAnimation timing = read(8, new byte[0]);
        assertEquals(1000, timing.getDuration());
        assertEquals(2, timing.getRepeatCount());
        assertEquals(android.animation.ValueAnimator.REVERSE, timing.getRepeatMode());

        // Code 2 with an empty payload must be refused with an exception.
        assertThrows(RuntimeException.class, () -> read(2, new byte[0]));
    }
}
