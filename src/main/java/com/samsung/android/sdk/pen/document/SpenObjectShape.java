package com.samsung.android.sdk.pen.document;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;

/**
 * A shape: an outline path kept in the coordinates of the rect it was made for, and fitted into
 * the current rect when it is read. Without a path of its own the outline is the rect. The control
 * points are the ends of the path's segments; moving one reshapes the outline.
 */
public class SpenObjectShape extends SpenObjectShapeBase {
    private int mShapeType = 0;
    private SpenPath mPath = null;
    private RectF mPathRect = null;
    private float mCorrectionAngle = 0;

    public SpenObjectShape() {
        super(TYPE_SHAPE);
    }

    public SpenObjectShape(int shapeType) {
        this();
        mShapeType = shapeType;
    }

    /**
     * The path lies in the rect; the correction angle turns it about the rect's centre. Whether
     * the path is already turned makes no difference here.
     */
    public SpenObjectShape(int shapeType, SpenPath path, RectF rect, float correctionAngle, boolean isRotatedPath) {
        this(shapeType);
        // The rect is set first; mPathRect keeps the rect as given. If setRect grew it to the
        // minimum size, the path is stretched to fill the grown rect.
        setRect(rect, false);
        mPath = path;
        mPathRect = new RectF(rect);
        mCorrectionAngle = correctionAngle;
    }

    /**
     * For kinds of shape with their own type, such as the text box.
     */
    SpenObjectShape(int type, boolean textReadOnly) {
        super(type);
        mTextReadOnly = textReadOnly;
    }

    public int getShapeType() {
        return mShapeType;
    }

    /**
     * Fills the given path with this shape's outline in page coordinates.
     */
    public void getPath(SpenPath out) {
        Matrix matrix = toRect();
        for (SpenPath.Segment s : outline().getSegment()) {
            float[] p = {s.x, s.y, s.x1, s.y1, s.x2, s.y2};
            // Arcs are left out here: their last two values are angles, so case 5 maps only the
            // oval, as a rect.
            if (s.type != 5) {
                matrix.mapPoints(p);
            }
            switch (s.type) {
                case 1:
                    out.moveTo(p[0], p[1]);
                    break;
                case 2:
                    out.lineTo(p[0], p[1]);
                    break;
                case 3:
                    // A quad's end is in x2, y2 (p[4], p[5]).
                    out.quadTo(p[0], p[1], p[4], p[5]);
                    break;
                case 4:
                    out.cubicTo(p[0], p[1], p[2], p[3], p[4], p[5]);
                    break;
                case 5:
                    RectF oval = new RectF(p[0], p[1], p[2], p[3]);
                    matrix.mapRect(oval);
                    out.arcTo(oval.left, oval.top, oval.right, oval.bottom, p[4], p[5]);
                    break;
                case 6:
                    out.close();
                    break;
            }
        }
    }

    public int getControlPointCount() {
        return vertices().size();
    }

    public PointF getControlPoint(int index) {
        return getControlPoint(index, 0);
    }

    /**
     * The control point turned by the given degrees about the centre of the rect.
     */
    public PointF getControlPoint(int index, float degree) {
        ArrayList<SpenPath.Segment> vertices = vertices();
        if (index < 0 || index >= vertices.size()) {
            throw new IndexOutOfBoundsException("index(" + index + ") is out of range. (control point count = " + vertices.size() + ")");
        }
        SpenPath.Segment s = vertices.get(index);
        // A move or line ends at x, y; a quad or cubic ends at x2, y2.
        float[] p = (s.type == 1 || s.type == 2) ? new float[] {s.x, s.y} : new float[] {s.x2, s.y2};
        Matrix matrix = toRect();
        RectF rect = getRect();
        // The extra turn is applied after the fit into the rect and after the correction angle.
        matrix.postRotate(degree, rect.centerX(), rect.centerY());
        matrix.mapPoints(p);
        return new PointF(p[0], p[1]);
    }

    public void moveControlPoint(int index, PointF point) {
        ArrayList<SpenPath.Segment> vertices = vertices();
        if (index < 0 || index >= vertices.size()) {
            throw new IndexOutOfBoundsException("index(" + index + ") is out of range. (control point count = " + vertices.size() + ")");
        }
        if (point == null) {
            throw new IllegalArgumentException("point is null.");
        }
        // This must be read before mPath is set, because once mPath is set, pathRect() returns
        // mPathRect, which is still null for a shape without a path.
        RectF rect = pathRect();
        // A shape without its own path takes the rect outline built now as its path, so the edit
        // is kept and later resizes stretch it.
        mPath = outline();
        mPathRect = rect;
        float[] p = {point.x, point.y};
        Matrix inverse = new Matrix();
        // The point comes in page coordinates; the inverse mapping brings it back into path
        // coordinates.
        toRect().invert(inverse);
        inverse.mapPoints(p);
        // vertices() now reads mPath itself, so writing to this segment changes the stored path.
        // The earlier list may belong to a throwaway outline.
        SpenPath.Segment s = vertices().get(index);
        if (s.type == 1 || s.type == 2) {
            s.x = p[0];
            s.y = p[1];
        } else {
            s.x2 = p[0];
            s.y2 = p[1];
        }
    }

    @Override
    public void copy(SpenObjectBase source) {
        super.copy(source);
        if (source instanceof SpenObjectShape) {
            SpenObjectShape shape = (SpenObjectShape) source;
            mShapeType = shape.mShapeType;
            // The copy is deep, so moving a control point on one shape leaves the other as it was.
            mPath = shape.mPath == null ? null : shape.mPath.copy();
            mPathRect = shape.mPathRect == null ? null : new RectF(shape.mPathRect);
            mCorrectionAngle = shape.mCorrectionAngle;
        }
    }

    /**
     * The segments that end on a point: moves, lines, quads and cubics.
     */
    private ArrayList<SpenPath.Segment> vertices() {
        ArrayList<SpenPath.Segment> vertices = new ArrayList<SpenPath.Segment>();
        for (SpenPath.Segment s : outline().getSegment()) {
            // Arcs and closes are not control points.
            if (s.type >= 1 && s.type <= 4) {
                vertices.add(s);
            }
        }
        return vertices;
    }

    private SpenPath outline() {
        if (mPath != null) {
            return mPath;
        }
        RectF rect = getRect();
        SpenPath path = new SpenPath();
        path.moveTo(rect.left, rect.top);
        path.lineTo(rect.right, rect.top);
        path.lineTo(rect.right, rect.bottom);
        path.lineTo(rect.left, rect.bottom);
        path.close();
        return path;
    }

    private RectF pathRect() {
        return mPath != null ? mPathRect : getRect();
    }

    /**
     * Maps the path's coordinates into the current rect, turned by the correction angle.
     */
    private Matrix toRect() {
        Matrix matrix = new Matrix();
        RectF rect = getRect();
        // FILL scales each axis on its own: with a path rect (0,0,100,100) and a rect
        // (0,0,200,50), the point (50,50) maps to (100,25).
        matrix.setRectToRect(pathRect(), rect, Matrix.ScaleToFit.FILL);
        matrix.postRotate(mCorrectionAngle, rect.centerX(), rect.centerY());
        return matrix;
    }
}
