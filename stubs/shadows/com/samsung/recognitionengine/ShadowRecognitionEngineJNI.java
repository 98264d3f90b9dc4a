/*
 * Each SWIG pointer here is an index into OBJECTS, and HANDLES maps each object back to its index,
 * so an object keeps one handle while its slot is live. Deleting clears the slot and the mapping
 * but never reuses the index. Anything that still refers to the object keeps it alive, whereas a
 * native delete frees the memory. Every lookup goes through the three synchronized helpers.
 */
package com.samsung.recognitionengine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the native recognition engine behind the SWIG wrapper, which can't be had here. Its
 * "pointers" are handles of Java objects: points, lines and their vectors, shape infos, strokes,
 * signatures and user models do their work for real. The engines are plain: the shape recognizer
 * takes each gesture on its own, and finds a line when its points lie close to the line between its
 * ends, or a closed polygon from its corners (a triangle, a rectangle or another quadrilateral, a
 * pentagon, a hexagon); anything else is not recognised. The signature engine keeps the signatures
 * it is given and takes a new one as authentic when its shape, resampled and scaled to a unit box,
 * lies within a distance of one of them that the strictness sets.
 */
@Implements(RecognitionEngineJNI.class)
public class ShadowRecognitionEngineJNI {

    // ---- Handles

    private static final ArrayList<Object> OBJECTS = new ArrayList<Object>();
    private static final IdentityHashMap<Object, Long> HANDLES = new IdentityHashMap<Object, Long>();

    static {
        // Slot 0 is filled first so that no object is ever given handle 0, which SWIG wrappers
        // read as a null pointer.
        OBJECTS.add(null);
    }

    private static synchronized long handle(Object object) {
        Long handle = HANDLES.get(object);
        if (handle == null) {
            handle = (long) OBJECTS.size();
            OBJECTS.add(object);
            HANDLES.put(object, handle);
        }
        return handle;
    }

    @SuppressWarnings("unchecked")
    private static synchronized <T> T object(long handle) {
        // A deleted handle gives null here, and a handle that was never issued throws
        // IndexOutOfBoundsException. The cast is unchecked, so a handle of the wrong kind fails
        // only where the caller uses the result.
        return (T) OBJECTS.get((int) handle);
    }

    private static synchronized void delete(long handle) {
        Object object = OBJECTS.get((int) handle);
        if (object != null) {
            HANDLES.remove(object);
            OBJECTS.set((int) handle, null);
        }
    }

    // ---- Values

    static class Point {
        float x;
        float y;

        Point(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }

    static class Line {
        Point start;
        Point end;
    }

    static class Shape {
        int type;
        ArrayList<Point> points = new ArrayList<Point>();
        int relevance;
        int gesture = -1;

        Shape copy() {
            Shape shape = new Shape();
            shape.type = type;
            shape.points = copy(points);
            shape.relevance = relevance;
            shape.gesture = gesture;
            return shape;
        }

        static ArrayList<Point> copy(List<Point> points) {
            ArrayList<Point> copy = new ArrayList<Point>();
            for (Point p : points) {
                copy.add(new Point(p.x, p.y));
            }
            return copy;
        }
    }

    static class Touch {
        Point point = new Point(0, 0);
        float pressure;
        float tilt;
        float orientation;
        double time;
    }

    static class Model {
        ArrayList<ArrayList<ArrayList<Touch>>> signatures = new ArrayList<ArrayList<ArrayList<Touch>>>();
        boolean valid;
    }

    static class Trainer {
        final Model model = new Model();
        boolean validate;
    }

    static class Verifier {
        Model model;
        int strictness = 0;
        boolean addExtra;
    }

    static class Recognizer {
        ArrayList<Integer> allowed;
    }

    // ---- Points and lines

    @Implementation protected static long new_PointF__SWIG_0() { return handle(new Point(0, 0)); }
    @Implementation protected static long new_PointF__SWIG_1(float x, float y) { return handle(new Point(x, y)); }
    @Implementation protected static float PointF_getX(long p, PointF2 o) { return ShadowRecognitionEngineJNI.<Point>object(p).x; }
    @Implementation protected static float PointF_getY(long p, PointF2 o) { return ShadowRecognitionEngineJNI.<Point>object(p).y; }
    @Implementation protected static void delete_PointF(long p) { delete(p); }

    @Implementation protected static long new_LineF__SWIG_0() { Line line = new Line(); line.start = new Point(0, 0); line.end = new Point(0, 0); return handle(line); }
    @Implementation protected static long new_LineF__SWIG_1(long a, PointF2 ao, long b, PointF2 bo) {
        Line line = new Line();
        line.start = copyOf(a);
        line.end = copyOf(b);
        return handle(line);
    }
    @Implementation protected static long LineF_getStartPoint(long l, LineF o) { return handle(ShadowRecognitionEngineJNI.<Line>object(l).start); }
    @Implementation protected static long LineF_getEndPoint(long l, LineF o) { return handle(ShadowRecognitionEngineJNI.<Line>object(l).end); }
    @Implementation protected static void delete_LineF(long l) { delete(l); }

    private static Point copyOf(long point) {
        Point p = object(point);
        return new Point(p.x, p.y);
    }

    // ---- Vectors

    @Implementation protected static long new_PointFVector__SWIG_0() { return handle(new ArrayList<Point>()); }
    @Implementation protected static long PointFVector_size(long v, PointFVector2 o) { return ShadowRecognitionEngineJNI.<List<?>>object(v).size(); }
    @Implementation protected static void PointFVector_reserve(long v, PointFVector2 o, long n) { }
    @Implementation protected static void PointFVector_add(long v, PointFVector2 o, long p, PointF2 po) { ShadowRecognitionEngineJNI.<List<Point>>object(v).add(copyOf(p)); }
    @Implementation protected static long PointFVector_get(long v, PointFVector2 o, int i) { return handle(ShadowRecognitionEngineJNI.<List<Point>>object(v).get(i)); }
    @Implementation protected static void PointFVector_set(long v, PointFVector2 o, int i, long p, PointF2 po) { ShadowRecognitionEngineJNI.<List<Point>>object(v).set(i, copyOf(p)); }
    @Implementation protected static void delete_PointFVector(long v) { delete(v); }

    @Implementation protected static long new_LinesFVector__SWIG_0() { return handle(new ArrayList<Line>()); }
    @Implementation protected static long LinesFVector_size(long v, LinesFVector o) { return ShadowRecognitionEngineJNI.<List<?>>object(v).size(); }
    @Implementation protected static long LinesFVector_get(long v, LinesFVector o, int i) { return handle(ShadowRecognitionEngineJNI.<List<Line>>object(v).get(i)); }
    @Implementation protected static void LinesFVector_set(long v, LinesFVector o, int i, long l, LineF lo) { ShadowRecognitionEngineJNI.<List<Line>>object(v).set(i, object(l)); }
    @Implementation protected static void delete_LinesFVector(long v) { delete(v); }

    @Implementation protected static long new_VectorPointFVectors__SWIG_0() { return handle(new ArrayList<List<Point>>()); }
    @Implementation protected static long VectorPointFVectors_size(long v, VectorPointFVectors2 o) { return ShadowRecognitionEngineJNI.<List<?>>object(v).size(); }
    @Implementation protected static void VectorPointFVectors_reserve(long v, VectorPointFVectors2 o, long n) { }
    @Implementation protected static void VectorPointFVectors_add(long v, VectorPointFVectors2 o, long p, PointFVector2 po) { ShadowRecognitionEngineJNI.<List<List<Point>>>object(v).add(Shape.copy(ShadowRecognitionEngineJNI.<List<Point>>object(p))); }
    @Implementation protected static long VectorPointFVectors_get(long v, VectorPointFVectors2 o, int i) { return handle(ShadowRecognitionEngineJNI.<List<List<Point>>>object(v).get(i)); }
    @Implementation protected static void delete_VectorPointFVectors(long v) { delete(v); }

    @Implementation protected static long new_ShapeInfoVector__SWIG_0() { return handle(new ArrayList<Shape>()); }
    @Implementation protected static long ShapeInfoVector_size(long v, ShapeInfoVector o) { return ShadowRecognitionEngineJNI.<List<?>>object(v).size(); }
    @Implementation protected static long ShapeInfoVector_get(long v, ShapeInfoVector o, int i) { return handle(ShadowRecognitionEngineJNI.<List<Shape>>object(v).get(i)); }
    @Implementation protected static void delete_ShapeInfoVector(long v) { delete(v); }

    @Implementation protected static long new_VectorShapeInfoVectors__SWIG_0() { return handle(new ArrayList<List<Shape>>()); }
    @Implementation protected static long VectorShapeInfoVectors_size(long v, VectorShapeInfoVectors o) { return ShadowRecognitionEngineJNI.<List<?>>object(v).size(); }
    @Implementation protected static long VectorShapeInfoVectors_get(long v, VectorShapeInfoVectors o, int i) { return handle(ShadowRecognitionEngineJNI.<List<List<Shape>>>object(v).get(i)); }
    @Implementation protected static void delete_VectorShapeInfoVectors(long v) { delete(v); }

    @Implementation protected static long new_SizeTVector__SWIG_0() { return handle(new ArrayList<Long>()); }
    @Implementation protected static long SizeTVector_get(long v, SizeTVector2 o, int i) { return ShadowRecognitionEngineJNI.<List<Long>>object(v).get(i); }
    @Implementation protected static long SizeTVector_size(long v, SizeTVector2 o) { return ShadowRecognitionEngineJNI.<List<Long>>object(v).size(); }
    @Implementation protected static void delete_SizeTVector(long v) { delete(v); }

    @Implementation protected static long new_ShapeTypeVector__SWIG_0() { return handle(new ArrayList<Integer>()); }
    @Implementation protected static void ShapeTypeVector_reserve(long v, ShapeTypeVector o, long n) { }
    @Implementation protected static void ShapeTypeVector_add(long v, ShapeTypeVector o, int type) { ShadowRecognitionEngineJNI.<List<Integer>>object(v).add(type); }
    @Implementation protected static void delete_ShapeTypeVector(long v) { delete(v); }

    // ---- Shape infos

    @Implementation protected static long new_ShapeInfo__SWIG_0() { return handle(new Shape()); }
    @Implementation protected static long new_ShapeInfo__SWIG_1(int type, long points, PointFVector2 o, int relevance) {
        Shape shape = new Shape();
        shape.type = type;
        shape.points = Shape.copy(ShadowRecognitionEngineJNI.<List<Point>>object(points));
        shape.relevance = relevance;
        return handle(shape);
    }
    @Implementation protected static long ShapeInfo_clone(long s, ShapeInfo o) { return handle(ShadowRecognitionEngineJNI.<Shape>object(s).copy()); }
    @Implementation protected static long ShapeInfo_getRecognizedPoints(long s, ShapeInfo o) { return handle(Shape.copy(ShadowRecognitionEngineJNI.<Shape>object(s).points)); }
    @Implementation protected static int ShapeInfo_getRelevance(long s, ShapeInfo o) { return ShadowRecognitionEngineJNI.<Shape>object(s).relevance; }
    @Implementation protected static int ShapeInfo_getShapeType(long s, ShapeInfo o) { return ShadowRecognitionEngineJNI.<Shape>object(s).type; }
    @Implementation protected static boolean ShapeInfo_isClosedShape(long s, ShapeInfo o) { return isClosed(ShadowRecognitionEngineJNI.<Shape>object(s).type); }
    @Implementation protected static void delete_ShapeInfo(long s) { delete(s); }

    @Implementation protected static String ShapeInfo_shapeTypeToString(long s, ShapeInfo o) {
        return ShapeType.fromValue(ShadowRecognitionEngineJNI.<Shape>object(s).type).name().substring("ShapeType_".length());
    }

    private static boolean isClosed(int type) {
        return type != ShapeType.ShapeType_Line.getValue() && type != ShapeType.ShapeType_Arc.getValue()
                && type != ShapeType.ShapeType_Angle.getValue() && type != ShapeType.ShapeType_Unknown.getValue();
    }

    /**
     * Turns the shape about its centre so that its first edge lies on an axis, when it is within
     * the angle (radians, as the callers pass it) of one.
     */
    @Implementation protected static void ShapeInfo_adjustToAxis__SWIG_0(long s, ShapeInfo o, float angle) {
        Shape shape = object(s);
        if (shape.points.size() < 2) {
            return;
        }
        Point a = shape.points.get(0);
        Point b = shape.points.get(1);
        double edge = Math.atan2(b.y - a.y, b.x - a.x);
        double quarter = Math.PI / 2;
        // The turn needed to reach the nearest multiple of a right angle. For example, an edge at
        // 80 degrees rounds to 90, so the turn is 10 degrees (about 0.17 rad). With an angle of
        // 0.2 the points are rotated; with 0.1 they are left as they are.
        double turn = Math.round(edge / quarter) * quarter - edge;
        if (Math.abs(turn) > angle || turn == 0) {
            return;
        }
        float cx = 0;
        float cy = 0;
        for (Point p : shape.points) {
            cx += p.x / shape.points.size();
            cy += p.y / shape.points.size();
        }
        double cos = Math.cos(turn);
        double sin = Math.sin(turn);
        for (Point p : shape.points) {
            double x = p.x - cx;
            double y = p.y - cy;
            p.x = (float) (cx + x * cos - y * sin);
            p.y = (float) (cy + x * sin + y * cos);
        }
    }

    /**
     * The outline as one list of points spread evenly along it, back to the start when closed.
     */
    @Implementation protected static long ShapeInfo_generatePoints(long s, ShapeInfo o, long count) {
        Shape shape = object(s);
        ArrayList<Point> outline = Shape.copy(shape.points);
        if (isClosed(shape.type) && !outline.isEmpty()) {
            outline.add(new Point(outline.get(0).x, outline.get(0).y));
        }
        ArrayList<List<Point>> result = new ArrayList<List<Point>>();
        if (!outline.isEmpty()) {
            result.add(resample(outline, (int) Math.max(2, count)));
        }
        return handle(result);
    }

    // ---- Shape recognition

    @Implementation protected static long new_ShapeRecognizer__SWIG_0() { return handle(new Recognizer()); }
    @Implementation protected static long new_ShapeRecognizer__SWIG_1(long types, ShapeTypeVector o) {
        Recognizer recognizer = new Recognizer();
        recognizer.allowed = new ArrayList<Integer>(ShadowRecognitionEngineJNI.<List<Integer>>object(types));
        return handle(recognizer);
    }
    @Implementation protected static void delete_ShapeRecognizer(long r) { delete(r); }

    /**
     * One group per recognised gesture, holding its shape.
     */
    @Implementation protected static long ShapeRecognizer_recognize(long r, ShapeRecognizer o, long gestures, VectorPointFVectors2 go) {
        Recognizer recognizer = object(r);
        List<List<Point>> input = object(gestures);
        ArrayList<List<Shape>> result = new ArrayList<List<Shape>>();
        for (int i = 0; i < input.size(); i++) {
            Shape shape = recognize(input.get(i));
            if (shape != null && (recognizer.allowed == null || recognizer.allowed.contains(shape.type))) {
                shape.gesture = i;
                ArrayList<Shape> group = new ArrayList<Shape>();
                group.add(shape);
                result.add(group);
            }
        }
        return handle(result);
    }

    @Implementation protected static long ShapeRecognizer_getIndexesOfGesturesForShapeInfo(long r, ShapeRecognizer o, long s, ShapeInfo so) {
        ArrayList<Long> indexes = new ArrayList<Long>();
        Shape shape = object(s);
        if (shape.gesture >= 0) {
            indexes.add((long) shape.gesture);
        }
        return handle(indexes);
    }

    static Shape recognize(List<Point> points) {
        if (points.size() < 2) {
            return null;
        }
        float size = diagonal(points);
        if (size == 0) {
            return null;
        }
        Point first = points.get(0);
        Point last = points.get(points.size() - 1);
        Shape shape = new Shape();
        // Size is the diagonal of the bounding box. For example, a stroke from (0,0) to (100,0)
        // through (50,4) has a size of about 100.08. Its ends are 100 apart, which is more than
        // 25, and its worst offset of 4 is under 5.004, so it becomes a line with a fixed
        // relevance of 100.
        if (distance(first, last) > 0.25f * size) {
            for (Point p : points) {
                if (distanceToSegment(p, first, last) > 0.05f * size) {
                    return null;
                }
            }
            shape.type = ShapeType.ShapeType_Line.getValue();
            shape.points.add(new Point(first.x, first.y));
            shape.points.add(new Point(last.x, last.y));
            shape.relevance = 100;
            return shape;
        }
        ArrayList<Point> closed = new ArrayList<Point>(points);
        closed.add(first);
        ArrayList<Point> corners = simplify(closed, 0.08f * size);
        corners.remove(corners.size() - 1);
        removeStraightCorners(corners);
        switch (corners.size()) {
            case 3:
                shape.type = ShapeType.ShapeType_Triangle.getValue();
                break;
            case 4:
                shape.type = rightAngled(corners) ? ShapeType.ShapeType_Rect.getValue() : ShapeType.ShapeType_Quadrilateral.getValue();
                break;
            case 5:
                shape.type = ShapeType.ShapeType_Pentagon.getValue();
                break;
            case 6:
                shape.type = ShapeType.ShapeType_Hexagon.getValue();
                break;
            default:
                return null;
        }
        shape.points = Shape.copy(corners);
        shape.relevance = 90;
        return shape;
    }

    /**
     * Drops the corners where the outline turns by less than 20 degrees, such as the start of a
     * shape drawn from the middle of a side.
     */
    private static void removeStraightCorners(List<Point> corners) {
        // The loop stops once three corners are left, so a triangle is never reduced any further.
        for (int i = 0; corners.size() > 3 && i < corners.size();) {
            Point a = corners.get((i + corners.size() - 1) % corners.size());
            Point b = corners.get(i);
            Point c = corners.get((i + 1) % corners.size());
            double d = Math.atan2(c.y - b.y, c.x - b.x) - Math.atan2(b.y - a.y, b.x - a.x);
            if (Math.abs(Math.atan2(Math.sin(d), Math.cos(d))) < Math.toRadians(20)) {
                corners.remove(i);
            } else {
                i++;
            }
        }
    }

    private static boolean rightAngled(List<Point> corners) {
        for (int i = 0; i < corners.size(); i++) {
            Point a = corners.get((i + corners.size() - 1) % corners.size());
            Point b = corners.get(i);
            Point c = corners.get((i + 1) % corners.size());
            double cos = ((a.x - b.x) * (c.x - b.x) + (a.y - b.y) * (c.y - b.y)) / (distance(a, b) * distance(c, b));
            // Because sin 15° ≈ 0.259, the four corners count as a rectangle only when every angle
            // lies between 75 and 105 degrees.
            if (Math.abs(cos) > Math.sin(Math.toRadians(15))) {
                return false;
            }
        }
        return true;
    }

    // ---- Polylines

    @Implementation protected static long new_PolylineSmoother() { return handle(new Object()); }
    @Implementation protected static void delete_PolylineSmoother(long p) { delete(p); }

    /**
     * The points as straight lines: kept where the path turns by more than the angle, and never
     * closer together than the minimum distance.
     */
    @Implementation protected static long PolylineSmoother_linearize(long points, PointFVector2 o, float angle, float minDistance, float coefficient) {
        List<Point> input = object(points);
        ArrayList<Point> corners = simplify(input, Math.max(minDistance * coefficient, 0.5f));
        ArrayList<Line> lines = new ArrayList<Line>();
        for (int i = 1; i < corners.size(); i++) {
            Line line = new Line();
            line.start = corners.get(i - 1);
            line.end = corners.get(i);
            // A segment that turns by less than the angle (in radians) from the last line extends
            // that line. So does a segment shorter than minDistance, except the first one, which
            // always starts a line.
            if (!lines.isEmpty() && turn(lines.get(lines.size() - 1), line) < angle) {
                lines.get(lines.size() - 1).end = line.end;
            } else if (distance(line.start, line.end) >= minDistance || lines.isEmpty()) {
                lines.add(line);
            } else {
                lines.get(lines.size() - 1).end = line.end;
            }
        }
        return handle(lines);
    }

    /**
     * The polyline with each inner point moved to the mean of itself and its neighbours.
     */
    @Implementation protected static long PolylineSmoother_smoothPolyline(long p, PolylineSmoother o, long points, PointFVector2 po) {
        List<Point> input = object(points);
        Shape shape = new Shape();
        shape.type = ShapeType.ShapeType_Unknown.getValue();
        for (int i = 0; i < input.size(); i++) {
            Point a = input.get(Math.max(0, i - 1));
            Point b = input.get(i);
            Point c = input.get(Math.min(input.size() - 1, i + 1));
            shape.points.add(new Point((a.x + b.x + c.x) / 3, (a.y + b.y + c.y) / 3));
        }
        ArrayList<Shape> result = new ArrayList<Shape>();
        result.add(shape);
        return handle(result);
    }

    private static double turn(Line a, Line b) {
        double d = Math.atan2(b.end.y - b.start.y, b.end.x - b.start.x) - Math.atan2(a.end.y - a.start.y, a.end.x - a.start.x);
        return Math.abs(Math.atan2(Math.sin(d), Math.cos(d)));
    }

    // ---- Signatures

    @Implementation protected static long new_TouchPoint__SWIG_0() { return handle(new Touch()); }
    @Implementation protected static void TouchPoint_setPoint(long t, TouchPoint o, long p, PointF2 po) { ShadowRecognitionEngineJNI.<Touch>object(t).point = copyOf(p); }
    @Implementation protected static void TouchPoint_setPressure(long t, TouchPoint o, float v) { ShadowRecognitionEngineJNI.<Touch>object(t).pressure = v; }
    @Implementation protected static void TouchPoint_setTilt(long t, TouchPoint o, float v) { ShadowRecognitionEngineJNI.<Touch>object(t).tilt = v; }
    @Implementation protected static void TouchPoint_setOrientation(long t, TouchPoint o, float v) { ShadowRecognitionEngineJNI.<Touch>object(t).orientation = v; }
    @Implementation protected static void TouchPoint_setTimestamp(long t, TouchPoint o, double v) { ShadowRecognitionEngineJNI.<Touch>object(t).time = v; }
    @Implementation protected static void delete_TouchPoint(long t) { delete(t); }

    @Implementation protected static long new_Stroke__SWIG_0() { return handle(new ArrayList<Touch>()); }
    @Implementation protected static void Stroke_add(long s, Stroke o, long t, TouchPoint to) { ShadowRecognitionEngineJNI.<List<Touch>>object(s).add(object(t)); }
    @Implementation protected static void delete_Stroke(long s) { delete(s); }

    @Implementation protected static long new_Signature__SWIG_0() { return handle(new ArrayList<ArrayList<Touch>>()); }
    @Implementation protected static void Signature_add(long s, Signature o, long t, Stroke to) { ShadowRecognitionEngineJNI.<List<List<Touch>>>object(s).add(object(t)); }
    @Implementation protected static void delete_Signature(long s) { delete(s); }

    @Implementation protected static long new_Trainer__SWIG_0() { return handle(new Trainer()); }
    @Implementation protected static long Trainer_getSignaturesNumber(long t, com.samsung.recognitionengine.Trainer o) { return ShadowRecognitionEngineJNI.<Trainer>object(t).model.signatures.size(); }
    @Implementation protected static void Trainer_setValidateNextSignature(long t, com.samsung.recognitionengine.Trainer o, boolean v) { ShadowRecognitionEngineJNI.<Trainer>object(t).validate = v; }
    /**
     * The simplicity settings are accepted and dropped. No simplicity check is made here.
     */
    @Implementation protected static void Trainer_setSimplicityChecking(long t, com.samsung.recognitionengine.Trainer o, boolean v) { }
    @Implementation protected static void Trainer_setSimplicityLevel(long t, com.samsung.recognitionengine.Trainer o, int level) { }
    @Implementation protected static void delete_Trainer(long t) { delete(t); }

    /**
     * A signature needs points; once others are held, a validated one must also look like them.
     */
    @Implementation protected static int Trainer_addSignature(long t, com.samsung.recognitionengine.Trainer o, long s, Signature so) {
        Trainer trainer = object(t);
        ArrayList<ArrayList<Touch>> signature = object(s);
        RecognitionResult result = check(signature);
        // Once a validated trainer holds signatures, a new one is refused when its nearest
        // distance is above 0.24 × 1.5 = 0.36.
        if (result == RecognitionResult.RES_OK && trainer.validate && !trainer.model.signatures.isEmpty()
                && nearest(trainer.model, signature) > THRESHOLDS[2] * 1.5) {
            result = RecognitionResult.ERR_SIGNATURE_WOULD_INVALIDATE_MODEL;
        }
        if (result == RecognitionResult.RES_OK) {
            trainer.model.signatures.add(signature);
        }
        return result.ordinal();
    }

    @Implementation protected static long Trainer_trainModel(long t, com.samsung.recognitionengine.Trainer o) {
        Model model = copy(ShadowRecognitionEngineJNI.<Trainer>object(t).model);
        // The trained model is valid only with at least three accepted signatures. Training
        // doesn't check them in any other way.
        model.valid = model.signatures.size() >= 3;
        return handle(model);
    }

    private static RecognitionResult check(List<ArrayList<Touch>> signature) {
        int points = 0;
        double last = Double.NEGATIVE_INFINITY;
        for (List<Touch> stroke : signature) {
            if (stroke.isEmpty()) {
                return RecognitionResult.ERR_EMPTY_STROKES_NOT_ALLOWED;
            }
            for (Touch touch : stroke) {
                if (touch.time < last) {
                    return RecognitionResult.ERR_DECREASING_TIMESTAMPS;
                }
                last = touch.time;
                points++;
            }
        }
        return points < 8 ? RecognitionResult.ERR_NOT_ENOUGH_POINTS_IN_SIGNATURE : RecognitionResult.RES_OK;
    }

    @Implementation protected static long new_UserModel__SWIG_0() { return handle(new Model()); }
    @Implementation protected static long UserModel_getSignaturesNumber(long m, UserModel o) { return ShadowRecognitionEngineJNI.<Model>object(m).signatures.size(); }
    @Implementation protected static boolean UserModel_isValid(long m, UserModel o) { return ShadowRecognitionEngineJNI.<Model>object(m).valid; }
    @Implementation protected static void delete_UserModel(long m) { delete(m); }

    @Implementation protected static boolean UserModel_writeModel(long m, UserModel o, long w, UserModelWriter wo) {
        ShadowRecognitionEngineJNI.<StringBuilder>object(w).append(write(object(m)));
        return true;
    }

    /**
     * A model read from text that does not hold one is not valid.
     */
    @Implementation protected static long UserModel_readModel(long r, UserModelReader ro) {
        return handle(read(ShadowRecognitionEngineJNI.<String>object(r)));
    }

    @Implementation protected static long new_UserModelStringReader(String content) { return handle(content == null ? "" : content); }
    @Implementation protected static long UserModelStringReader_SWIGUpcast(long r) { return r; }
    @Implementation protected static void delete_UserModelStringReader(long r) { delete(r); }
    @Implementation protected static void delete_UserModelReader(long r) { delete(r); }
    @Implementation protected static long new_UserModelStringWriter() { return handle(new StringBuilder()); }
    @Implementation protected static String UserModelStringWriter_getString(long w, UserModelStringWriter o) { return object(w).toString(); }
    @Implementation protected static long UserModelStringWriter_SWIGUpcast(long w) { return w; }
    @Implementation protected static void delete_UserModelStringWriter(long w) { delete(w); }
    @Implementation protected static void delete_UserModelWriter(long w) { delete(w); }

    /** Greatest distance of an authentic signature, for the strictness levels high, medium and low. */
    private static final double[] THRESHOLDS = {0.10, 0.16, 0.24};

    @Implementation protected static long new_Verifier(long m, UserModel o) {
        Verifier verifier = new Verifier();
        verifier.model = copy(ShadowRecognitionEngineJNI.<Model>object(m));
        return handle(verifier);
    }
    @Implementation protected static void Verifier_setStrictnessLevel(long v, com.samsung.recognitionengine.Verifier o, int level) { ShadowRecognitionEngineJNI.<Verifier>object(v).strictness = level; }
    @Implementation protected static void Verifier_setAddExtraSignatures(long v, com.samsung.recognitionengine.Verifier o, boolean add) { ShadowRecognitionEngineJNI.<Verifier>object(v).addExtra = add; }
    @Implementation protected static long Verifier_getModel(long v, com.samsung.recognitionengine.Verifier o) { return handle(copy(ShadowRecognitionEngineJNI.<Verifier>object(v).model)); }
    @Implementation protected static void delete_Verifier(long v) { delete(v); }

    @Implementation protected static boolean Verifier_isAuthentic(long v, com.samsung.recognitionengine.Verifier o, long s, Signature so) {
        Verifier verifier = object(v);
        ArrayList<ArrayList<Touch>> signature = object(s);
        // Strictness is clamped to the range 0 to 2. For example, a level of 5 uses 0.24, and a
        // level of -1 uses 0.10. An invalid model is never authentic.
        boolean authentic = verifier.model.valid && check(signature) == RecognitionResult.RES_OK
                && nearest(verifier.model, signature) <= THRESHOLDS[Math.max(0, Math.min(2, verifier.strictness))];
        if (authentic && verifier.addExtra) {
            verifier.model.signatures.add(signature);
        }
        return authentic;
    }

    // The engine that locks notes keeps its registered signatures and gives them out as a model.

    @Implementation protected static long new_SignatureEngine() { return handle(new Model()); }
    @Implementation protected static void SignatureEngine_initRegister(long e, SignatureEngine o) { ShadowRecognitionEngineJNI.<Model>object(e).signatures.clear(); }
    @Implementation protected static int SignatureEngine_getRegisteredCount(long e, SignatureEngine o) { return ShadowRecognitionEngineJNI.<Model>object(e).signatures.size(); }
    @Implementation protected static void delete_SignatureEngine(long e) { delete(e); }

    /**
     * At most three signatures are kept; one with too few points is refused.
     */
    @Implementation protected static boolean SignatureEngine_signatureRegister(long e, SignatureEngine o, long s, Signature so) {
        Model model = object(e);
        ArrayList<ArrayList<Touch>> signature = object(s);
        if (check(signature) != RecognitionResult.RES_OK) {
            return false;
        }
        if (model.signatures.size() < 3) {
            model.signatures.add(signature);
        }
        return true;
    }

    @Implementation protected static String SignatureEngine_getModel(long e, SignatureEngine o) {
        Model model = copy(ShadowRecognitionEngineJNI.<Model>object(e));
        model.valid = true;
        return write(model);
    }

    @Implementation protected static boolean SignatureEngine_verify(long e, SignatureEngine o, String text, long s, Signature so) {
        Model model = read(text);
        ArrayList<ArrayList<Touch>> signature = object(s);
        // This always checks against the medium threshold, 0.16, whatever strictness the caller
        // uses elsewhere.
        return model.valid && check(signature) == RecognitionResult.RES_OK && nearest(model, signature) <= THRESHOLDS[1];
    }

    // ---- The distance between signatures

    private static final int SAMPLES = 64;

    /**
     * The smallest distance from the signature to one of the model's.
     */
    private static double nearest(Model model, List<ArrayList<Touch>> signature) {
        List<Point> shape = normalize(signature);
        double best = Double.MAX_VALUE;
        for (List<ArrayList<Touch>> other : model.signatures) {
            List<Point> otherShape = normalize(other);
            double sum = 0;
            for (int i = 0; i < SAMPLES; i++) {
                sum += distance(shape.get(i), otherShape.get(i));
            }
            best = Math.min(best, sum / SAMPLES);
        }
        return best;
    }

    /**
     * The points of all strokes in order, resampled evenly and moved and scaled into a unit box.
     */
    private static List<Point> normalize(List<ArrayList<Touch>> signature) {
        ArrayList<Point> points = new ArrayList<Point>();
        for (List<Touch> stroke : signature) {
            for (Touch touch : stroke) {
                points.add(new Point(touch.point.x, touch.point.y));
            }
        }
        ArrayList<Point> samples = resample(points, SAMPLES);
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (Point p : samples) {
            minX = Math.min(minX, p.x);
            minY = Math.min(minY, p.y);
            maxX = Math.max(maxX, p.x);
            maxY = Math.max(maxY, p.y);
        }
        float scale = Math.max(Math.max(maxX - minX, maxY - minY), 1e-6f);
        for (Point p : samples) {
            p.x = (p.x - minX) / scale;
            p.y = (p.y - minY) / scale;
        }
        return samples;
    }

    private static String write(Model model) {
        // %f keeps six decimals, so a model that is written and then read back can differ slightly
        // from the original in its coordinates and times.
        StringBuilder text = new StringBuilder(String.format(Locale.US, "model %b %d\n", model.valid, model.signatures.size()));
        for (List<ArrayList<Touch>> signature : model.signatures) {
            text.append("signature ").append(signature.size()).append('\n');
            for (List<Touch> stroke : signature) {
                text.append("stroke ").append(stroke.size()).append('\n');
                for (Touch t : stroke) {
                    text.append(String.format(Locale.US, "%f %f %f %f %f %f\n", t.point.x, t.point.y, t.pressure, t.tilt, t.orientation, t.time));
                }
            }
        }
        return text.toString();
    }

    private static Model read(String text) {
        Model model = new Model();
        try {
            String[] lines = text.split("\n");
            String[] head = lines[0].split(" ");
            if (!head[0].equals("model")) {
                return model;
            }
            int line = 1;
            for (int s = Integer.parseInt(head[2]); s > 0; s--) {
                ArrayList<ArrayList<Touch>> signature = new ArrayList<ArrayList<Touch>>();
                for (int k = Integer.parseInt(lines[line++].split(" ")[1]); k > 0; k--) {
                    ArrayList<Touch> stroke = new ArrayList<Touch>();
                    for (int n = Integer.parseInt(lines[line++].split(" ")[1]); n > 0; n--) {
                        String[] v = lines[line++].split(" ");
                        Touch t = new Touch();
                        t.point = new Point(Float.parseFloat(v[0]), Float.parseFloat(v[1]));
                        t.pressure = Float.parseFloat(v[2]);
                        t.tilt = Float.parseFloat(v[3]);
                        t.orientation = Float.parseFloat(v[4]);
                        t.time = Double.parseDouble(v[5]);
                        stroke.add(t);
                    }
                    signature.add(stroke);
                }
                model.signatures.add(signature);
            }
            // Validity is set only after every signature has parsed. Any parse error clears the
            // model instead, and empty text fails the "model" check, giving an empty, invalid
            // model.
            model.valid = Boolean.parseBoolean(head[1]);
        } catch (RuntimeException e) {
            model.signatures.clear();
            model.valid = false;
        }
        return model;
    }

    private static Model copy(Model model) {
        Model copy = new Model();
        // The list is new, so signatures that a Verifier adds don't reach the model it was built
        // from. The signature objects themselves are shared.
        copy.signatures.addAll(model.signatures);
        copy.valid = model.valid;
        return copy;
    }

    // ---- Geometry

    private static float distance(Point a, Point b) {
        return (float) Math.hypot(a.x - b.x, a.y - b.y);
    }

    private static float diagonal(List<Point> points) {
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (Point p : points) {
            minX = Math.min(minX, p.x);
            minY = Math.min(minY, p.y);
            maxX = Math.max(maxX, p.x);
            maxY = Math.max(maxY, p.y);
        }
        return (float) Math.hypot(maxX - minX, maxY - minY);
    }

    private static float distanceToSegment(Point p, Point a, Point b) {
        float length = distance(a, b);
        if (length == 0) {
            return distance(p, a);
        }
        float t = Math.max(0, Math.min(1, ((p.x - a.x) * (b.x - a.x) + (p.y - a.y) * (b.y - a.y)) / (length * length)));
        return distance(p, new Point(a.x + t * (b.x - a.x), a.y + t * (b.y - a.y)));
    }

    /**
     * The corners of the polyline: the points that stand further than epsilon from the line
     * through their neighbours, found by splitting at the furthest point (Douglas-Peucker).
     */
    private static ArrayList<Point> simplify(List<Point> points, float epsilon) {
        ArrayList<Point> result = new ArrayList<Point>();
        if (points.isEmpty()) {
            return result;
        }
        simplify(points, 0, points.size() - 1, epsilon, result);
        result.add(points.get(points.size() - 1));
        return result;
    }

    private static void simplify(List<Point> points, int from, int to, float epsilon, List<Point> result) {
        float furthest = -1;
        int index = from;
        for (int i = from + 1; i < to; i++) {
            float d = distanceToSegment(points.get(i), points.get(from), points.get(to));
            if (d > furthest) {
                furthest = d;
                index = i;
            }
        }
        if (furthest > epsilon) {
            simplify(points, from, index, epsilon, result);
            simplify(points, index, to, epsilon, result);
        } else {
            result.add(points.get(from));
        }
    }

    /**
     * Count points spread evenly along the polyline, from its first point to its last.
     */
    private static ArrayList<Point> resample(List<Point> points, int count) {
        ArrayList<Point> result = new ArrayList<Point>();
        float length = 0;
        for (int i = 1; i < points.size(); i++) {
            length += distance(points.get(i - 1), points.get(i));
        }
        // Step is the length divided by count − 1. For example, 64 samples along a length of 126
        // gives a step of 2. When the length is zero the step is 0 and the inner loop never runs.
        // Padding with the last point then fills the result, and it also fills any sample that
        // rounding leaves short.
        float step = length / (count - 1);
        Point previous = points.get(0);
        result.add(new Point(previous.x, previous.y));
        float carried = 0;
        for (int i = 1; i < points.size() && result.size() < count; i++) {
            Point p = points.get(i);
            float d = distance(previous, p);
            while (step > 0 && carried + d >= step && result.size() < count) {
                float t = (step - carried) / d;
                previous = new Point(previous.x + t * (p.x - previous.x), previous.y + t * (p.y - previous.y));
                result.add(new Point(previous.x, previous.y));
                d = distance(previous, p);
                carried = 0;
            }
            carried += d;
            previous = p;
        }
        Point last = points.get(points.size() - 1);
        while (result.size() < count) {
            result.add(new Point(last.x, last.y));
        }
        return result;
    }
}
