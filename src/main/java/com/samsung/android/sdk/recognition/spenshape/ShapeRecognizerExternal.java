/*
 * Converts strokes to the engine's gesture vectors, runs ShapeRecognizer over them, and turns each
 * engine shape into a ShapePath whose outline and bounds come from its recognised points. Engine
 * shape names are mapped through TYPES; a shape whose name is missing there is dropped, and its
 * strokes count as unrecognised unless another shape claims them. Each unclaimed stroke becomes
 * its own Type_Unknown path after all recognised paths, so every input stroke appears in the
 * output.
 */
package com.samsung.android.sdk.recognition.spenshape;

import com.samsung.recognitionengine.PointF2;
import com.samsung.recognitionengine.PointFVector2;
import com.samsung.recognitionengine.ShapeInfo;
import com.samsung.recognitionengine.ShapeInfoVector;
import com.samsung.recognitionengine.ShapeRecognizer;
import com.samsung.recognitionengine.SizeTVector2;
import com.samsung.recognitionengine.VectorPointFVectors2;
import com.samsung.recognitionengine.VectorShapeInfoVectors;

import java.util.HashMap;

/**
 * Recognises shapes in strokes through the recognition engine's shape recognizer. Each stroke the
 * engine recognises no shape in comes back as a shape of unknown type, so the caller can try it
 * as a connector.
 */
public class ShapeRecognizerExternal {
    /**
     * Maps engine type names to ShapePath types, with several names sharing one type: Rect and
     * Square both give Type_Rectangle.
     */
    private static final HashMap<String, ShapePath.Type> TYPES = new HashMap<String, ShapePath.Type>();

    static {
        String[][] pairs = {
                {"Line", "Type_Line"}, {"Arrow", "Type_Arrow"}, {"DoubleArrow", "Type_DoubleArrow"},
                {"LeftRightArrow", "Type_DoubleArrow"}, {"Rect", "Type_Rectangle"}, {"Square", "Type_Rectangle"},
                {"Pentagon", "Type_RegularPentagon"}, {"Pentagon_Equilateral", "Type_RegularPentagon"},
                {"Hexagon", "Type_RegularHexagon"}, {"Star5", "Type_Star5"}, {"Star4", "Type_Star4"},
                {"Ellipse", "Type_Ellipse"}, {"Circle", "Type_Ellipse"}, {"Cross", "Type_Cross"},
                {"LShape", "Type_LShape"}, {"Chevron", "Type_Chevron"}, {"Triangle", "Type_IsoscelesTriangle"},
                {"Triangle_Isosceles", "Type_IsoscelesTriangle"}, {"Triangle_Equilateral", "Type_IsoscelesTriangle"},
                {"Triangle_RightAngled", "Type_RightTriangle"}, {"Triangle_RightAngled_Isosceles", "Type_RightTriangle"},
                {"Parallelogram", "Type_Parallelogram"}, {"Moon", "Type_Moon"}, {"Donut", "Type_Donut"},
                {"Diamond", "Type_Diamond"}, {"Isosceles_Trapezium", "Type_IsoscelesTrapezoid"},
                {"RightAngled_Trapezium", "Type_RightTrapezoid"}, {"Heart", "Type_Heart"},
                {"RectCallout", "Type_RectCallout"}, {"OvalCallout", "Type_OvalCallout"}};
        // valueOf throws IllegalArgumentException for a right-hand name that is not a Type
        // constant, and that would fail the class's initialisation.
        for (String[] pair : pairs) {
            TYPES.put(pair[0], ShapePath.Type.valueOf(pair[1]));
        }
    }

    /**
     * The index lookup for a shape must go to the same recognizer that produced it, so one
     * instance serves both calls.
     */
    private final ShapeRecognizer mRecognizer = new ShapeRecognizer();

    /**
     * The screen's pixels per inch. The engine measures each stroke against its own size, so the
     * screen's density changes nothing.
     */
    public void setPPI(float ppi) {
    }

    public ShapePathVector recognize(VectorPointFVectors strokes) {
        VectorPointFVectors2 gestures = new VectorPointFVectors2();
        for (PointFVector stroke : strokes.mStrokes) {
            PointFVector2 gesture = new PointFVector2();
            for (PointF point : stroke.mPoints) {
                gesture.add(new PointF2(point.getX(), point.getY()));
            }
            gestures.add(gesture);
        }
        VectorShapeInfoVectors result = mRecognizer.recognize(gestures);
        ShapePathVector paths = new ShapePathVector();
        // One flag per input stroke, indexed by the engine's gesture indexes; gesture order
        // matches stroke order because both loops walk mStrokes in order.
        boolean[] recognised = new boolean[strokes.mStrokes.size()];
        // The result is a vector of shape vectors, and all of them are flattened into one list in
        // engine order.
        for (int i = 0; i < result.size(); i++) {
            ShapeInfoVector shapes = result.get(i);
            for (int j = 0; j < shapes.size(); j++) {
                ShapeInfo shape = shapes.get(j);
                ShapePath.Type type = TYPES.get(shape.shapeTypeToString());
                if (type != null) {
                    SizeTVector2 indexes = mRecognizer.getIndexesOfGesturesForShapeInfo(shape);
                    // The first gesture index is the path's own stroke, and later ones follow it:
                    // a shape drawn from strokes 3 and 1 gets indexes [3, 1].
                    int stroke = (int) indexes.get(0);
                    recognised[stroke] = true;
                    ShapePath path = toPath(type, shape, stroke);
                    for (int k = 1; k < indexes.size(); k++) {
                        int other = (int) indexes.get(k);
                        recognised[other] = true;
                        path.mStrokeIndexes.mValues.add((long) other);
                    }
                    paths.mPaths.add(path);
                }
            }
        }
        // Unknown paths come last, in ascending stroke order: with strokes 0 to 2 and only stroke
        // 1 in a shape, the output is that shape, then Unknown for 0, then Unknown for 2.
        for (int i = 0; i < recognised.length; i++) {
            if (!recognised[i]) {
                ShapePath unknown = new ShapePath(ShapePath.Type.Type_Unknown);
                unknown.mStrokeIndexes.mValues.add((long) i);
                paths.mPaths.add(unknown);
            }
        }
        return paths;
    }

    /**
     * Returns the path's own list, not a copy.
     */
    public SizeTVector getIndexesOfStrokesForShapePath(ShapePath path) {
        return path.mStrokeIndexes;
    }

    /**
     * A move to the first recognised point, lines through the others, closed for a closed shape.
     */
    private static ShapePath toPath(ShapePath.Type type, ShapeInfo shape, int stroke) {
        ShapePath path = new ShapePath(type);
        path.mStrokeIndexes.mValues.add((long) stroke);
        PointFVector2 points = shape.getRecognizedPoints();
        // Extreme starting values let the first point set all four edges; with no points they stay
        // at ±MAX_VALUE, with left greater than right.
        float left = Float.MAX_VALUE, top = Float.MAX_VALUE, right = -Float.MAX_VALUE, bottom = -Float.MAX_VALUE;
        for (int i = 0; i < points.size(); i++) {
            PointF2 point = points.get(i);
            // Type 1 moves to the first point and type 2 draws a line to each later one, so three
            // points give move, line, line.
            path.mSegments.mSegments.add(new PathSegment(i == 0 ? 1 : 2, point.getX(), point.getY()));
            left = Math.min(left, point.getX());
            top = Math.min(top, point.getY());
            right = Math.max(right, point.getX());
            bottom = Math.max(bottom, point.getY());
        }
        if (shape.isClosedShape()) {
            // The close segment's coordinates are not read, so zeros fill them.
            path.mSegments.mSegments.add(new PathSegment(6, 0, 0));
        }
        path.setBounds(new RectF(new PointF(left, top), new PointF(right, bottom)));
        return path;
    }
}
