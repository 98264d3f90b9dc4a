package com.samsung.android.sdk.recognition.spenshape;

/**
 * A recognised shape: its type, its outline, its bounds, and the strokes it was made from.
 */
public class ShapePath {

    public enum Type {
        Type_Unknown, Type_Line, Type_Arrow, Type_DoubleArrow, Type_Rectangle, Type_RegularPentagon,
        Type_RegularHexagon, Type_Star5, Type_Ellipse, Type_Cross, Type_LShape, Type_Chevron,
        Type_IsoscelesTriangle, Type_Parallelogram, Type_Moon, Type_Donut, Type_Diamond,
        Type_IsoscelesTrapezoid, Type_RightTrapezoid, Type_RightTriangle, Type_Heart, Type_RectCallout,
        Type_OvalCallout, Type_Star4, Type_RightPentagon, Type_BlockArrow, Type_NotchedArrow,
        Type_BlockDoubleArrow
    }

    private final Type mType;
    final PathSegmentVector mSegments = new PathSegmentVector();
    /**
     * The indexes are positions in the stroke list given to recognize.
     */
    final SizeTVector mStrokeIndexes = new SizeTVector();
    /**
     * Until setBounds, the bounds are a zero rectangle at the origin, and unknown-type shapes keep
     * it.
     */
    private RectF mBounds = new RectF(new PointF(0, 0), new PointF(0, 0));

    ShapePath(Type type) {
        mType = type;
    }

    public Type getType() {
        return mType;
    }

    public PathSegmentVector getPathSegments() {
        return mSegments;
    }

    public RectF getBounds() {
        return mBounds;
    }

    void setBounds(RectF bounds) {
        mBounds = bounds;
    }

    /**
     * The outline is given as it is drawn, so it needs no further turn.
     */
    public float getAngleOfShape() {
        return 0;
    }
}
