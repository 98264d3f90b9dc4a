/*
 * Checks a line object's geometry: the control point of an elbow line, stretching through its
 * Properties and the path made from them, and copying of type and control points. It also checks
 * the arrow style and connecting an end to a shape's magnetic connection point. Bounds are checked
 * after each change to show which changes move them.
 */
package com.samsung.android.sdk.pen.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.graphics.PointF;
import android.graphics.RectF;

import com.samsung.android.sdk.pen.document.shapeeffect.SpenLineStyleEffect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpenObjectLineTest {

    @Test
    public void propertiesRoundTripThroughTheLine() {
        SpenObjectLine line = new SpenObjectLine(SpenObjectLine.TYPE_ELBOW, new PointF(0, 0), new PointF(10, 10));
        // An elbow line starts with one control point, while a straight line has none, as the last
        // test shows.
        assertEquals(1, line.getControlPointCount());
        line.moveControlPoint(0, new PointF(4, 6));
        // Moving the bend to (4, 6), inside the end points, leaves the bounds (0, 0, 10, 10)
        // unchanged.
        assertEquals(new RectF(0, 0, 10, 10), line.getRect());

        SpenObjectLine.Properties properties = line.getProperties();
        assertEquals(new RectF(0, 0, 10, 10), properties.lineRect);
        // Stretched to twice the width: the path follows its ends and its bend.
        properties.setRect(new RectF(0, 0, 20, 10));
        SpenPath.Segment[] path = SpenObjectLine.makePath(properties).getSegment();
        assertEquals(4, path.length);
        // The bend's x of 4 doubles to 8 with the width, while the last segment lands on the new
        // far corner (20, 10).
        assertEquals(8, path[1].x, 0.001f);
        assertEquals(20, path[3].x, 0.001f);
        assertEquals(10, path[3].y, 0.001f);

        SpenLineStyleEffect arrows = new SpenLineStyleEffect();
        arrows.setEndArrow(2, 1);
        line.setLineStyleEffect(arrows);
        SpenLineStyleEffect back = new SpenLineStyleEffect();
        // getLineStyleEffect fills the object passed in rather than returning one.
        line.getLineStyleEffect(back);
        assertEquals(2, back.getEndArrowType());

        SpenObjectLine copy = new SpenObjectLine(SpenObjectLine.TYPE_STRAIGHT, new PointF(), new PointF(1, 1));
        copy.copy(line);
        assertEquals(SpenObjectLine.TYPE_ELBOW, copy.getLineType());
        assertEquals(new PointF(4, 6), copy.getControlPoint(0));
    }

    @Test
    public void connectorsFollowTheShapesTheyAreConnectedTo() {
        SpenObjectShape shape = new SpenObjectShape();
        shape.setRect(new RectF(100, 100, 200, 150), false);
        SpenObjectLine line = new SpenObjectLine(SpenObjectLine.TYPE_STRAIGHT, new PointF(0, 0), new PointF(10, 10));
        // Index 3 is the point nearest (90, 130), just left of the shape.
        assertEquals(3, shape.getNearestMagneticConnectionPointIndex(90, 130));

        line.connect(SpenObjectLine.CONNECTOR_END, shape, 3);
        // The end snaps to that point, (100, 125): the left edge at the middle of 100..150. The
        // line's bounds grow to reach it.
        assertEquals(new PointF(100, 125), line.getConnectorPosition(SpenObjectLine.CONNECTOR_END));
        assertSame(shape, line.getConnectedObject(SpenObjectLine.CONNECTOR_END));
        assertEquals(new RectF(0, 0, 100, 125), line.getRect());
        line.disconnect(SpenObjectLine.CONNECTOR_END);
        assertNull(line.getConnectedObject(SpenObjectLine.CONNECTOR_END));

        // Indices above 3 are refused for this shape, as is control point 0 on a straight line,
        // which has none.
        assertThrows(IndexOutOfBoundsException.class, () -> line.connect(SpenObjectLine.CONNECTOR_BEGIN, shape, 4));
        assertThrows(IndexOutOfBoundsException.class, () -> line.moveControlPoint(0, new PointF()));
    }
}
