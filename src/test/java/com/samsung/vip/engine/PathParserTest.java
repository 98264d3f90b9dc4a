package com.samsung.vip.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.PointF;

import com.samsung.vip.engine.shape.PathCommand;

import org.junit.Test;

import java.util.ArrayList;

public class PathParserTest {

    /**
     * Values above 32767 are stored as negative shorts; the 16-bit pattern is unchanged.
     */
    private static PathCommand command(int type, int... words) {
        PathCommand command = new PathCommand();
        command.type = (short) type;
        command.data = new short[words.length];
        for (int i = 0; i < words.length; i++) {
            command.data[i] = (short) words[i];
        }
        return command;
    }

    /** A 32-bit value as the two words the parser reads, low word first. */
    private static int[] pair(int value) {
        // For example, -4 becomes 0xfffc, 0xffff.
        return new int[] {value & 0xffff, value >>> 16};
    }

    /**
     * Flattens int arrays word by word, a Float into the two words of its raw bits, and an Integer
     * into one word. Any other type fails the cast.
     */
    private static int[] words(Object... parts) {
        ArrayList<Integer> all = new ArrayList<>();
        for (Object part : parts) {
            if (part instanceof int[]) {
                for (int w : (int[]) part) all.add(w);
            } else if (part instanceof Float) {
                for (int w : pair(Float.floatToIntBits((Float) part))) all.add(w);
            } else {
                all.add((Integer) part);
            }
        }
        int[] out = new int[all.size()];
        for (int i = 0; i < out.length; i++) out[i] = all.get(i);
        return out;
    }

    /**
     * Each coordinate takes two words, so a point takes four.
     */
    private static int[] point(int x, int y) {
        return words(pair(x), pair(y));
    }

    private static void assertPoint(float x, float y, PointF p) {
        assertEquals(x, p.x, 0.01f);
        assertEquals(y, p.y, 0.01f);
    }

    private static PointF[] shape(ArrayList list, int index) {
        return (PointF[]) list.get(index);
    }

    /**
     * Each command's output ends with a one-element array that holds null.
     */
    private static void assertSeparator(ArrayList list, int index) {
        assertEquals(1, shape(list, index).length);
        assertNull(shape(list, index)[0]);
    }

    @Test
    public void buildShapesTurnsEachKindOfCommandIntoPointArrays() {
        PathParser parser = new PathParser();
        parser.addCommand(command(1, words(point(0, 0), point(-4, 6))));
        // Centre (10, 20) and radius 5. With 65 samples there are 64 steps, so index 16 is a
        // quarter turn, at (10, 25).
        parser.addCommand(command(2, words(point(10, 20), 5)));
        // After the count of 3, the points here are single-word x, y pairs: (0, 0), (4, 0), (0,
        // 3).
        parser.addCommand(command(5, 3, 0, 0, 0, 4, 0, 0, 3));
        parser.addCommand(command(6, words(point(0, 0), 10, 5, 0f, 1f)));
        parser.addCommand(command(7, words(point(0, 0), point(10, 0), point(0, 10), 10, 1)));
        parser.addCommand(command(8, words(point(0, 0), point(10, 0), point(-10, 0), 10, 5, 1f, 0f, 1)));
        // Control points (0, 0), (0, 10), (10, 10), (10, 0); at t = 0.5 this gives x = (0 + 0 + 30
        // + 10) / 8 = 5 and y = (0 + 30 + 30 + 0) / 8 = 7.5.
        parser.addCommand(command(9, 1, 0, 0, 0, 0, 10, 10, 10, 10, 0));
        parser.addCommand(command(11, words(point(0, 0), point(10, 0), point(10, 10), point(0, 10))));
        parser.addCommand(command(12, 0, 7, 1, 1, 2, 2, 3, 3, 4, 4, 1, 1));
        // Three single-word points: (0, 0), (1, 1), (2, 0).
        parser.addCommand(command(13, 3, 0, 0, 0, 1, 1, 2, 0));
        // Type 99 matches no command.
        parser.addCommand(command(99));
        ArrayList list = new ArrayList();
        parser.buildShapes(list);

        // Line: start, integer midpoint, end.
        PointF[] line = shape(list, 0);
        assertEquals(3, line.length);
        assertPoint(0, 0, line[0]);
        assertPoint(-2, 3, line[1]);
        assertPoint(-4, 6, line[2]);
        assertSeparator(list, 1);

        // Small arc: a full circle of 65 samples from angle 0.
        PointF[] circle = shape(list, 2);
        assertEquals(65, circle.length);
        assertPoint(15, 20, circle[0]);
        assertPoint(10, 25, circle[16]);
        assertPoint(15, 20, circle[64]);
        assertSeparator(list, 3);

        // Polygon of three points: three lines, the last one closing it.
        assertPoint(0, 3, shape(list, 6)[0]);
        assertPoint(0, 0, shape(list, 6)[2]);
        assertSeparator(list, 7);

        // Arc: the axis (0, 1) turns the ellipse by 90 degrees.
        PointF[] arc = shape(list, 8);
        assertPoint(0, 10, arc[0]);
        assertPoint(-5, 0, arc[16]);
        assertSeparator(list, 9);

        // Quadratic curve: a quarter circle from start to end, direction 1.
        PointF[] quarter = shape(list, 10);
        assertEquals(65, quarter.length);
        assertPoint(10, 0, quarter[0]);
        // Index 32 is halfway through the quarter turn: 10 * cos 45 degrees is about 7.07.
        assertPoint(7.07f, 7.07f, quarter[32]);
        assertPoint(0, 10, quarter[64]);
        assertSeparator(list, 11);

        // Ellipse arc: half the ellipse from (10, 0), sampled on whole units in its frame.
        PointF[] half = shape(list, 12);
        assertEquals(65, half.length);
        assertPoint(10, 0, half[0]);
        assertPoint(7, 3, half[16]);
        assertSeparator(list, 13);

        // Bezier path: 33 samples per segment, ending on the end point.
        PointF[] bezier = shape(list, 14);
        assertEquals(33, bezier.length);
        assertPoint(5, 7.5f, bezier[16]);
        assertPoint(10, 0, bezier[32]);
        assertSeparator(list, 15);

        // Cubic curve: A-B, B to the third point, B to the fourth.
        assertPoint(10, 0, shape(list, 16)[2]);
        assertPoint(10, 10, shape(list, 17)[2]);
        assertPoint(0, 10, shape(list, 18)[2]);
        assertSeparator(list, 19);

        // Points record: two groups of one line each.
        assertPoint(1, 1, shape(list, 20)[0]);
        assertPoint(3, 3, shape(list, 21)[0]);
        assertPoint(4, 4, shape(list, 21)[2]);
        assertSeparator(list, 22);

        // Polyline of three points: two lines, not closed.
        assertPoint(2, 0, shape(list, 24)[2]);
        assertSeparator(list, 25);

        // An unknown command gives only its separator.
        assertSeparator(list, 26);
        // Every command, including the unknown one, adds exactly one separator.
        assertEquals(27, list.size());
    }

    @Test
    public void pathRecordDrawsItsLinesAfterItsOtherEntries() {
        PathParser parser = new PathParser();
        // A line entry, then a circle entry of radius 1; the circle comes out first.
        parser.addCommand(command(10, words(2, 0, 1, 0, point(0, 0), point(4, 4), 2, 0, point(0, 0), 1, 0)));
        ArrayList list = new ArrayList();
        parser.buildShapes(list);

        assertEquals(3, list.size());
        assertEquals(65, shape(list, 0).length);
        assertPoint(4, 4, shape(list, 1)[2]);
        assertSeparator(list, 2);
    }

    @Test
    public void pathRecordReadsTheEntryAfterAPolygonAndAPolyline() {
        PathParser parser = new PathParser();
        // A polygon of three points, a polyline of two, then a line; the whole record ends with a
        // single separator.
        parser.addCommand(command(10, words(3, 0, 5, 0, 3, 0, 0, 0, 4, 0, 0, 3,
                13, 0, 2, 0, 0, 0, 1, 1, 1, 0, point(0, 0), point(4, 4))));
        ArrayList list = new ArrayList();
        parser.buildShapes(list);

        // Three polygon lines and one polyline line, then the held-back line of the record.
        assertEquals(6, list.size());
        assertPoint(0, 3, shape(list, 2)[0]);
        assertPoint(1, 1, shape(list, 3)[2]);
        assertPoint(4, 4, shape(list, 4)[2]);
        assertSeparator(list, 5);
    }

    @Test
    public void pathRecordOfFiveLinesMatchingAnEarlierCubicCurveDrawsTwo() {
        PathParser parser = new PathParser();
        parser.addCommand(command(11, words(point(0, 0), point(10, 0), point(10, 10), point(0, 10))));
        int[] fiveLines = words(
                1, 0, point(10, 0), point(0, 0),
                1, 0, point(1, 1), point(2, 2),
                1, 0, point(3, 3), point(4, 4),
                1, 0, point(5, 5), point(6, 6),
                1, 0, point(7, 7), point(8, 8));
        // Of the five lines, only the second and third are drawn, ending at (2, 2) and (4, 4).
        parser.addCommand(command(10, words(5, 0, fiveLines)));
        ArrayList list = new ArrayList();
        parser.buildShapes(list);

        // Three lines and a separator for the curve, then only lines 1 and 2 of the record.
        assertEquals(7, list.size());
        assertPoint(2, 2, shape(list, 4)[2]);
        assertPoint(4, 4, shape(list, 5)[2]);
        assertSeparator(list, 6);
    }
}
