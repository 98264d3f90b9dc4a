package com.samsung.android.sdk.pen.document;

import android.graphics.Path;
import android.graphics.RectF;

import java.util.ArrayList;

/**
 * An outline made of segments, as shapes and lines hand it over.
 */
public class SpenPath {
    /**
     * SpenObjectShape switches on these same codes as the literal values 1 to 6.
     */
    private static final int MOVE_TO = 1;
    private static final int LINE_TO = 2;
    private static final int QUAD_TO = 3;
    private static final int CUBIC_TO = 4;
    private static final int ARC_TO = 5;
    private static final int CLOSE = 6;

    /**
     * One segment. A move or line ends at (x, y). A quad has its control at (x, y) and its end at
     * (x2, y2), also kept in (x1, y1); a cubic has its controls at (x, y) and (x1, y1) and its end
     * at (x2, y2). An arc keeps its oval in x, y, x1, y1 (left, top, right, bottom) and its start and
     * sweep angles in x2, y2.
     */
    public static class Segment {
        public int type;
        public float x, y, x1, y1, x2, y2;

        Segment(int type, float x, float y, float x1, float y1, float x2, float y2) {
            this.type = type;
            this.x = x;
            this.y = y;
            this.x1 = x1;
            this.y1 = y1;
            this.x2 = x2;
            this.y2 = y2;
        }
    }

    private final ArrayList<Segment> mSegments = new ArrayList<Segment>();

    public void moveTo(float x, float y) {
        mSegments.add(new Segment(MOVE_TO, x, y, 0, 0, 0, 0));
    }

    public void lineTo(float x, float y) {
        mSegments.add(new Segment(LINE_TO, x, y, 0, 0, 0, 0));
    }

    public void quadTo(float x, float y, float x1, float y1) {
        // The end is stored twice, in x1, y1 and in x2, y2.
        mSegments.add(new Segment(QUAD_TO, x, y, x1, y1, x1, y1));
    }

    public void cubicTo(float x, float y, float x1, float y1, float x2, float y2) {
        mSegments.add(new Segment(CUBIC_TO, x, y, x1, y1, x2, y2));
    }

    public void arcTo(float left, float top, float right, float bottom, float startAngle, float sweepAngle) {
        mSegments.add(new Segment(ARC_TO, left, top, right, bottom, startAngle, sweepAngle));
    }

    public void close() {
        mSegments.add(new Segment(CLOSE, 0, 0, 0, 0, 0, 0));
    }

    /**
     * A path with copies of these segments, so editing one path leaves the other as it was.
     */
    SpenPath copy() {
        SpenPath path = new SpenPath();
        for (Segment s : mSegments) {
            // New Segment objects, because segments are edited in place.
            path.mSegments.add(new Segment(s.type, s.x, s.y, s.x1, s.y1, s.x2, s.y2));
        }
        return path;
    }

    public Segment[] getSegment() {
        // The array is new, but the segments are the same objects. Setting a segment's fields
        // changes this path, and SpenObjectShape.moveControlPoint relies on that.
        return mSegments.toArray(new Segment[0]);
    }

    public Path copyToAndroidPath() {
        Path path = new Path();
        for (Segment s : mSegments) {
            switch (s.type) {
                case MOVE_TO:
                    path.moveTo(s.x, s.y);
                    break;
                case LINE_TO:
                    path.lineTo(s.x, s.y);
                    break;
                case QUAD_TO:
                    path.quadTo(s.x, s.y, s.x2, s.y2);
                    break;
                case CUBIC_TO:
                    path.cubicTo(s.x, s.y, s.x1, s.y1, s.x2, s.y2);
                    break;
                case ARC_TO:
                    // Android's Path.arcTo joins the arc to the previous point with a line.
                    path.arcTo(new RectF(s.x, s.y, s.x1, s.y1), s.x2, s.y2);
                    break;
                case CLOSE:
                    path.close();
                    break;
            }
        }
        return path;
    }
}
