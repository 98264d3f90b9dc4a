/*
 * Turns a queue of binary drawing commands into arrays of sampled points. Callers add PathCommand
 * objects with addCommand and then call buildShapes with an output list. For each command, a read
 * method decodes its short array into a shape object, and a matching add method samples that shape
 * into one or more PointF arrays appended to the list. Lines become three-point arrays, circles,
 * ellipses and arcs become 65 or 129 points, and Bezier paths become 33 points per segment. Within
 * one buildShapes call, the only state shared between commands is the list of cubic curves decoded
 * so far, which later path records check when deciding which lines to drop.
 */
package com.samsung.vip.engine;

import android.graphics.Point;
import android.graphics.PointF;

import com.samsung.vip.engine.shape.ArcCommand;
import com.samsung.vip.engine.shape.BezierPath;
import com.samsung.vip.engine.shape.CubicCurve;
import com.samsung.vip.engine.shape.CubicSegment;
import com.samsung.vip.engine.shape.EllipseArc;
import com.samsung.vip.engine.shape.LineSegment;
import com.samsung.vip.engine.shape.PathCommand;
import com.samsung.vip.engine.shape.Polygon;
import com.samsung.vip.engine.shape.Polyline;
import com.samsung.vip.engine.shape.QuadraticCurve;
import com.samsung.vip.engine.shape.RotatedArc;
import com.samsung.vip.engine.shape.SmallArc;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PathParser {
    /**
     * Held per instance and created by the constructor.
     */
    private ArrayList commands = null;

    public PathParser() {
        commands = new ArrayList();
    }

    /**
     * Appends without checking anything; the command's type and data are decoded only later, in
     * buildShapes.
     */
    public void addCommand(PathCommand command) {
        if (commands != null) {
            commands.add(command);
        }
    }

    // Converts every stored command into point arrays; each command is followed by a one-element separator array.
    public void buildShapes(ArrayList list) {
        // Cubic curves seen so far, used when matching the lines of a path record.
        ArrayList arrayList = new ArrayList();
        // Types 1, 2, 5 to 9, 11 and 13 are decoded from index 0 and then sampled; types 10 and 12
        // read their own layouts, and any other type adds nothing but the separator.
        Iterator it = commands.iterator();
        while (it.hasNext()) {
            PathCommand cmd = (PathCommand) it.next();
            short commandType = cmd.type;
            short[] params = cmd.data;
            switch (commandType) {
                case 1:
                    LineSegment lineSegment = new LineSegment();
                    readLineSegment(lineSegment, params, 0);
                    addLine(list, lineSegment);
                    break;
                case 2:
                    SmallArc smallArc = new SmallArc();
                    readSmallArc(smallArc, params, 0);
                    addSmallArc(list, smallArc);
                    break;
                case 5:
                    Polygon polygon = new Polygon();
                    readPolygon(polygon, params, 0);
                    addPolygon(list, polygon);
                    break;
                case 6:
                    ArcCommand arcCommand = new ArcCommand();
                    readArcCommand(arcCommand, params, 0);
                    addArc(list, arcCommand);
                    break;
                case 7:
                    QuadraticCurve quadraticCurve = new QuadraticCurve();
                    readQuadraticCurve(quadraticCurve, params, 0);
                    addQuadraticCurve(list, quadraticCurve);
                    break;
                case 8:
                    EllipseArc ellipseArc = new EllipseArc();
                    readEllipseArc(ellipseArc, params, 0);
                    addEllipseArc(list, ellipseArc);
                    break;
                case 9:
                    BezierPath bezierPath = new BezierPath();
                    readBezierPath(bezierPath, params, 0);
                    addBezierPath(list, bezierPath);
                    break;
                case 10:
                    // A path record can only match cubic curves decoded by earlier commands in
                    // this same loop, so the order of commands changes the output.
                    addPathRecord(list, params, arrayList);
                    break;
                case 11:
                    CubicCurve cubicCurve = new CubicCurve();
                    readCubicCurve(cubicCurve, params, 0);
                    addCubicCurve(list, cubicCurve);
                    // Recorded after drawing, so a later type-10 record can compare its first line
                    // against this curve's A-to-B edge.
                    arrayList.add(cubicCurve);
                    break;
                case 12:
                    addPointsRecord(list, params);
                    break;
                case 13:
                    Polyline polyline = new Polyline();
                    readPolyline(polyline, params, 0);
                    addPolyline(list, polyline);
                    break;
                default:
                    break;
            }
            // The separator's only element is null, which sets it apart from the point arrays,
            // none of which has exactly one entry.
            list.add(new PointF[1]);
        }
    }

    // Reinterprets two 16-bit halves (low word first) as the bits of a float.
    private float readFloat(short[] shortDat) {
        int number = 0;
        number |= shortDat[0] & 0xffff;
        // Example: low word 0x0000 and high word 0x3F80 give the bits 0x3F800000, which is 1.0f;
        // shifting the high short by 16 pushes its sign-extension bits out of the int.
        return Float.intBitsToFloat(number | (shortDat[1] << 16));
    }

    // Combines two 16-bit halves (low word first) into one 32-bit value.
    private int readInt(short[] shortDat) {
        int number = 0;
        // Masking stops sign extension of the low word: low -1 (0xFFFF) and high 0 give 65535,
        // whereas the unmasked short would make the whole value -1.
        number |= shortDat[0] & 0xffff;
        return number | (shortDat[1] << 16);
    }

    // Angle of the vector (f, f2) in the range [0, 2*PI).
    private float angleOf(float f, float f2) {
        // The axes are handled on their own so atan never divides by zero; (0, 5) gives PI/2 and
        // (0, -5) gives 3*PI/2.
        if (f == 0.0f) {
            return f2 == 0.0f ? 0.0f : f2 > 0.0f ? 1.5707964f : 4.712389f;
        } else {
            if (f > 0.0f) {
                // In the right half plane, atan is already correct above the axis; below it, 2*PI
                // is added, so (1, -1) gives 7*PI/4 instead of -PI/4.
                return f2 == 0.0f ? 0.0f : f2 > 0.0f ? (float) Math.atan((double) (f2 / f)) : 6.2831855f + ((float) Math.atan((double) (f2 / f)));
            } else {
                // In the left half plane, atan(f2/f) lies in (-PI/2, PI/2), and adding PI lands it
                // in the correct quadrant: (-1, 1) gives -PI/4 + PI = 3*PI/4.
                return f2 == 0.0f ? 3.1415927f : ((float) Math.atan((double) (f2 / f))) + 3.1415927f;
            }
        }
    }

    /**
     * Reads eight words from startIndex as four 32-bit integers, low word first: start x, start y,
     * end x, end y. The two index variables leapfrog so each value takes two words; from index 0
     * the reads hit words 0-1, 2-3, 4-5 and 6-7.
     */
    private void readLineSegment(LineSegment lineSegment, short[] shortDat, int startIndex) {
        Point point = new Point();
        Point point2 = new Point();
        short[] sArr = new short[2];
        int indexm = startIndex;
        startIndex = indexm + 1;
        sArr[0] = shortDat[indexm];
        indexm=startIndex + 1;
        sArr[1] = shortDat[startIndex];
        point.x = readInt(sArr);
        startIndex=indexm + 1;
        sArr[0] = shortDat[indexm];
        indexm=startIndex + 1;
        sArr[1] = shortDat[startIndex];
        point.y = readInt(sArr);
        startIndex=indexm + 1;
        sArr[0] = shortDat[indexm];
        indexm=startIndex + 1;
        sArr[1] = shortDat[startIndex];
        point2.x = readInt(sArr);
        startIndex=indexm + 1;
        sArr[0] = shortDat[indexm];
        indexm=startIndex + 1;
        sArr[1] = shortDat[startIndex];
        point2.y = readInt(sArr);
        lineSegment.setStart(point);
        lineSegment.setEnd(point2);
    }

    /**
     * Reads the center as two 32-bit integers from words startIndex to startIndex+3, and the
     * radius as the single 16-bit word at startIndex+4, five words in all.
     */
    private void readSmallArc(SmallArc smallArc, short[] shortDat, int startIndex) {
        Point point = new Point();
        short[] sArr = new short[2];
        int indexm = startIndex;
        startIndex = indexm + 1;
        sArr[0] = shortDat[indexm];
        indexm=startIndex + 1;
        sArr[1] = shortDat[startIndex];
        point.x = readInt(sArr);
        startIndex=indexm + 1;
        sArr[0] = shortDat[indexm];
        indexm=startIndex + 1;
        sArr[1] = shortDat[startIndex];
        point.y = readInt(sArr);
        smallArc.setCenter(point);
        startIndex=indexm + 1;
        smallArc.setRadius(shortDat[indexm]);
    }

    /**
     * Layout from startIndex: center x and y as 32-bit integers (words 0-3), the x and y radii as
     * single words (4 and 5), then two floats (6-7 and 8-9) that addArc turns into a rotation
     * angle with angleOf; ten words in all.
     */
    private void readArcCommand(ArcCommand arcCommand, short[] shortDat, int startIndex) {
        Point point = new Point();
        short[] sArr = new short[2];
        int indexm = startIndex;
        startIndex = indexm + 1;
        sArr[0] = shortDat[indexm];
        indexm=startIndex + 1;
        sArr[1] = shortDat[startIndex];
        point.x = readInt(sArr);
        startIndex=indexm + 1;
        sArr[0] = shortDat[indexm];
        indexm=startIndex + 1;
        sArr[1] = shortDat[startIndex];
        point.y = readInt(sArr);
        arcCommand.setCenter(point);
        startIndex=indexm + 1;
        arcCommand.setRadiusX(shortDat[indexm]);
        indexm=startIndex + 1;
        arcCommand.setRadiusY(shortDat[startIndex]);
        startIndex=indexm + 1;
        sArr[0] = shortDat[indexm];
        indexm=startIndex + 1;
        sArr[1] = shortDat[startIndex];
        arcCommand.setAxisX(readFloat(sArr));
        startIndex=indexm + 1;
        sArr[0] = shortDat[indexm];
        indexm=startIndex + 1;
        sArr[1] = shortDat[startIndex];
        arcCommand.setAxisY(readFloat(sArr));
    }

    /**
     * Layout from startIndex: the center, start and end points as pairs of 32-bit integers (words
     * 0-11), then the radius (12) and the direction word (13) that addArcSegment uses to choose
     * the sign of the sweep.
     */
    private void readQuadraticCurve(QuadraticCurve quadraticCurve, short[] shortDat, int startIndex) {
        short s = shortDat[1];
        Point point = new Point();
        Point point2 = new Point();
        Point point3 = new Point();
        short[] sArr = new short[2];
        int indexm = startIndex;
        startIndex = indexm + 1;
        sArr[0] = shortDat[indexm];
        indexm=startIndex + 1;
        sArr[1] = shortDat[startIndex];
        point.x = readInt(sArr);
        startIndex=indexm + 1;
        sArr[0] = shortDat[indexm];
        indexm=startIndex + 1;
        sArr[1] = shortDat[startIndex];
        point.y = readInt(sArr);
        quadraticCurve.setCenter(point);
        startIndex=indexm + 1;
        sArr[0] = shortDat[indexm];
        indexm=startIndex + 1;
        sArr[1] = shortDat[startIndex];
        point2.x = readInt(sArr);
        startIndex=indexm + 1;
        sArr[0] = shortDat[indexm];
        indexm=startIndex + 1;
        sArr[1] = shortDat[startIndex];
        point2.y = readInt(sArr);
        quadraticCurve.setStart(point2);
        startIndex=indexm + 1;
        sArr[0] = shortDat[indexm];
        indexm=startIndex + 1;
        sArr[1] = shortDat[startIndex];
        point3.x = readInt(sArr);
        startIndex=indexm + 1;
        sArr[0] = shortDat[indexm];
        indexm=startIndex + 1;
        sArr[1] = shortDat[startIndex];
        point3.y = readInt(sArr);
        quadraticCurve.setEnd(point3);
        startIndex=indexm + 1;
        quadraticCurve.setRadius(shortDat[indexm]);
        indexm=startIndex + 1;
        quadraticCurve.setDirection(shortDat[startIndex]);
    }

    /**
     * Layout from startIndex: the center, start and end points as 32-bit pairs (words 0-11), the x
     * and y radii (12, 13), the rotation's cosine and sine as floats (14-15, 16-17), and the
     * direction word (18).
     */
    private void readEllipseArc(EllipseArc ellipseArc, short[] shortDat, int startIndex) {
        Point point = new Point();
        Point point2 = new Point();
        Point point3 = new Point();
        short[] sArr = new short[2];
        int indexm = startIndex;
        startIndex = indexm + 1;
        sArr[0] = shortDat[indexm];
        indexm=startIndex + 1;
        sArr[1] = shortDat[startIndex];
        point.x = readInt(sArr);
        startIndex=indexm + 1;
        sArr[0] = shortDat[indexm];
        indexm=startIndex + 1;
        sArr[1] = shortDat[startIndex];
        point.y = readInt(sArr);
        ellipseArc.setCenter(point);
        startIndex=indexm + 1;
        sArr[0] = shortDat[indexm];
        indexm=startIndex + 1;
        sArr[1] = shortDat[startIndex];
        point2.x = readInt(sArr);
        startIndex=indexm + 1;
        sArr[0] = shortDat[indexm];
        indexm=startIndex + 1;
        sArr[1] = shortDat[startIndex];
        point2.y = readInt(sArr);
        ellipseArc.setStart(point2);
        startIndex=indexm + 1;
        sArr[0] = shortDat[indexm];
        indexm=startIndex + 1;
        sArr[1] = shortDat[startIndex];
        point3.x = readInt(sArr);
        startIndex=indexm + 1;
        sArr[0] = shortDat[indexm];
        indexm=startIndex + 1;
        sArr[1] = shortDat[startIndex];
        point3.y = readInt(sArr);
        ellipseArc.setEnd(point3);
        startIndex=indexm + 1;
        ellipseArc.setRadiusX(shortDat[indexm]);
        indexm=startIndex + 1;
        ellipseArc.setRadiusY(shortDat[startIndex]);
        startIndex=indexm + 1;
        sArr[0] = shortDat[indexm];
        indexm=startIndex + 1;
        sArr[1] = shortDat[startIndex];
        ellipseArc.setRotationCos(readFloat(sArr));
        startIndex=indexm + 1;
        sArr[0] = shortDat[indexm];
        indexm=startIndex + 1;
        sArr[1] = shortDat[startIndex];
        ellipseArc.setRotationSin(readFloat(sArr));
        startIndex=indexm + 1;
        ellipseArc.setDirection(shortDat[indexm]);
    }

    /**
     * The first word is the point count; the word after it is skipped, and points start at
     * startIndex+2, each as two signed 16-bit words. A count of 3 from index 0 reads words 2 to 7;
     * a count of zero or less yields an empty list.
     */
    private void readPolygon(Polygon polygon, short[] shortDat, int startIndex) {
        ArrayList arrayList = new ArrayList();
        short s = shortDat[startIndex];
        for (int i = 0; i < s; i++) {
            Point point = new Point();
            point.x = shortDat[(i * 2) + (startIndex + 2)] + 0;
            point.y = shortDat[((i * 2) + 1) + (startIndex + 2)] + 0;
            arrayList.add(point);
        }
        polygon.setPoints(arrayList);
    }

    /**
     * Same layout as readPolygon; only the way addPolyline joins the points differs.
     */
    private void readPolyline(Polyline polyline, short[] shortDat, int startIndex) {
        ArrayList arrayList = new ArrayList();
        short s = shortDat[startIndex];
        for (int i = 0; i < s; i++) {
            Point point = new Point();
            point.x = shortDat[(i * 2) + (startIndex + 2)] + 0;
            point.y = shortDat[((i * 2) + 1) + (startIndex + 2)] + 0;
            arrayList.add(point);
        }
        polyline.setPoints(arrayList);
    }

    /**
     * Reads four points as 32-bit pairs over sixteen words. The third point read is stored as D
     * and the fourth as C, so the data order is A, B, D, C.
     */
    private void readCubicCurve(CubicCurve cubicCurve, short[] shortDat, int startIndex) {
        Point point = new Point();
        short[] sArr = new short[2];
        int indexm = startIndex;
        startIndex = indexm + 1;
        sArr[0] = shortDat[indexm];
        indexm=startIndex + 1;
        sArr[1] = shortDat[startIndex];
        point.x = readInt(sArr);
        startIndex=indexm + 1;
        sArr[0] = shortDat[indexm];
        indexm=startIndex + 1;
        sArr[1] = shortDat[startIndex];
        point.y = readInt(sArr);
        Point point2 = new Point();
        startIndex=indexm + 1;
        sArr[0] = shortDat[indexm];
        indexm=startIndex + 1;
        sArr[1] = shortDat[startIndex];
        point2.x = readInt(sArr);
        startIndex=indexm + 1;
        sArr[0] = shortDat[indexm];
        indexm=startIndex + 1;
        sArr[1] = shortDat[startIndex];
        point2.y = readInt(sArr);
        Point point3 = new Point();
        startIndex=indexm + 1;
        sArr[0] = shortDat[indexm];
        indexm=startIndex + 1;
        sArr[1] = shortDat[startIndex];
        point3.x = readInt(sArr);
        startIndex=indexm + 1;
        sArr[0] = shortDat[indexm];
        indexm=startIndex + 1;
        sArr[1] = shortDat[startIndex];
        point3.y = readInt(sArr);
        Point point4 = new Point();
        startIndex=indexm + 1;
        sArr[0] = shortDat[indexm];
        indexm=startIndex + 1;
        sArr[1] = shortDat[startIndex];
        point4.x = readInt(sArr);
        startIndex=indexm + 1;
        sArr[0] = shortDat[indexm];
        indexm=startIndex + 1;
        sArr[1] = shortDat[startIndex];
        point4.y = readInt(sArr);
        cubicCurve.setPointA(point);
        cubicCurve.setPointB(point2);
        cubicCurve.setPointD(point3);
        cubicCurve.setPointC(point4);
    }

    private void readBezierPath(BezierPath bezierPath, short[] shortDat, int startIndex) {
        List linkedList = new ArrayList();
        // The first word is the segment count, and segments start two words later. Each segment
        // takes eight signed 16-bit words (start, first control, second control, end), so two
        // segments from index 0 occupy words 2 to 17.
        int s = shortDat[startIndex];
        int indexm = startIndex + 2;

        for (int i = 0; i < s; i++) {
            CubicSegment cubicSegment = new CubicSegment();
            Point point = new Point();
            Point point2 = new Point();
            Point point3 = new Point();
            Point point4 = new Point();
            int indexm_1 = indexm + 1;
            point.x = shortDat[indexm];
            indexm = indexm_1 + 1;
            point.y = shortDat[indexm_1];
            indexm_1 = indexm + 1;
            point2.x = shortDat[indexm];
            indexm = indexm_1 + 1;
            point2.y = shortDat[indexm_1];
            indexm_1 = indexm + 1;
            point3.x = shortDat[indexm];
            indexm = indexm_1 + 1;
            point3.y = shortDat[indexm_1];
            indexm_1 = indexm + 1;
            point4.x = shortDat[indexm];
            indexm = indexm_1 + 1;
            point4.y = shortDat[indexm_1];
            cubicSegment.setStart(point);
            cubicSegment.setControl1(point2);
            cubicSegment.setControl2(point3);
            cubicSegment.setEnd(point4);
            linkedList.add(cubicSegment);
        }
        bezierPath.setSegments(linkedList);
    }

    /**
     * Emits start, midpoint and end as one three-point array. The midpoint uses integer division,
     * which truncates toward zero: (0,0) to (3,5) gives (1,2), and (0,0) to (-3,-5) gives (-1,-2).
     */
    private void addLine(ArrayList list, LineSegment lineSegment) {
        PointF[] pointF = new PointF[3];
        Point startPoint = lineSegment.getStart();
        Point endPoint = lineSegment.getEnd();
        pointF[0] = new PointF((float) startPoint.x,(float)startPoint.y);
        pointF[1] = new PointF((float) ((startPoint.x + endPoint.x) / 2), (float) ((startPoint.y + endPoint.y) / 2));
        pointF[2] = new PointF((float) endPoint.x, (float)endPoint.y);
        list.add(pointF);
    }

    /**
     * A small arc is a full circle: equal radii, no rotation and charted false make addArcSegment
     * sweep the whole 2*PI, so the direction argument 1 has no effect.
     */
    private void addSmallArc(ArrayList list, SmallArc smallArc) {
        PointF center = new PointF(smallArc.getCenter());
        addArcSegment(list, center, smallArc.getRadius(), smallArc.getRadius(), 0.0f, false, null, null, 1);
    }

    /**
     * Draws a full ellipse whose rotation is the angle of the (axisX, axisY) vector; an axis of
     * (0, 1) gives PI/2, turning the x radius onto the vertical.
     */
    private void addArc(ArrayList list, ArcCommand arcCommand) {
        PointF center = new PointF(arcCommand.getCenter());
        addArcSegment(list, center, arcCommand.getRadiusX(), arcCommand.getRadiusY(), angleOf(arcCommand.getAxisX(), arcCommand.getAxisY()), false, null, null, 1);
    }

    /**
     * Unlike the other arcs, this one is charted: the sweep runs from the start point's angle to
     * the end point's angle around the center, and the direction word picks which way round it
     * goes.
     */
    private void addQuadraticCurve(ArrayList list, QuadraticCurve quadraticCurve) {
        PointF center = new PointF(quadraticCurve.getCenter());
        float radius = quadraticCurve.getRadius();
        addArcSegment(list, center, radius, radius, 0.0f, true, new PointF(quadraticCurve.getStart()), new PointF(quadraticCurve.getEnd()), quadraticCurve.getDirection());
    }

    private void addEllipseArc(ArrayList list, EllipseArc ellipseArc) {
        sampleEllipseArc(list, ellipseArc);
    }

    /**
     * Works in the ellipse's own frame: start and end are rotated back with the inverse transform
     * and turned into parametric angles, the arc is sampled there, and each sample is rotated and
     * moved back to the center.
     */
    private void sampleEllipseArc(ArrayList list, EllipseArc ellipseArc) {
        // The argument -1 selects the inverse transform, moving points into the ellipse's
        // unrotated frame centered at the origin.
        PointF origPoint1 = transformPoint(toPointF(ellipseArc.getStart()), ellipseArc.getCenter(), ellipseArc.getRotationCos(), ellipseArc.getRotationSin(), -1);
        PointF origPoint2 = transformPoint(toPointF(ellipseArc.getEnd()), ellipseArc.getCenter(), ellipseArc.getRotationCos(), ellipseArc.getRotationSin(), -1);
        PointF point = new PointF();
        float angleP1 = pointAngle(origPoint1, ellipseArc.getRadiusX(), ellipseArc.getRadiusY());
        float angleP2 = pointAngle(origPoint2, ellipseArc.getRadiusX(), ellipseArc.getRadiusY());

        // Direction 1 forces a non-negative sweep by lifting the end angle a full turn when it
        // lies behind the start; any other direction forces a non-positive sweep. Example: start
        // 3*PI/2, end PI/2 and direction 1 give an end of 5*PI/2 and a sweep of PI.
        if (ellipseArc.getDirection() == 1) {
            if (angleP1 > angleP2) {
                angleP2 += 6.283185307179586d;
            }
        } else if (angleP1 < angleP2) {
            angleP2 -= 6.283185307179586d;
        }
        int segments = 64;
        // Long arcs get more samples: |sweep| * (rx + ry) is about twice the arc length, so a half
        // ellipse with radii 600 and 400 gives PI * 1000, about 3142, and uses 128 segments.
        if (((float) Math.abs(angleP2 - angleP1)) * (ellipseArc.getRadiusY() + ellipseArc.getRadiusX()) > 3000.0f) {
            segments = 128;
        }
        angleP2 -= angleP1;
        float step = ((float) angleP2) / ((float) segments);
        PointF[] pfs = new PointF[(segments + 1)];
        for (int i = 0; i < segments + 1; i++) {
            // Local coordinates are truncated to whole numbers before rotation, so the samples
            // snap to an integer grid in the ellipse's own frame, not on screen.
            point.x = (float) ((int) (Math.cos((double) ((((float) i) * step) + angleP1)) * ((double) ellipseArc.getRadiusX())));
            point.y = (float) ((int) (Math.sin((double) ((((float) i) * step) + angleP1)) * ((double) ellipseArc.getRadiusY())));
            PointF point2 = transformPoint(point, ellipseArc.getCenter(), ellipseArc.getRotationCos(), ellipseArc.getRotationSin(), 1);
            pfs[i] = new PointF(point2.x, point2.y);
        }
        list.add(pfs);
    }

    // Rotates by (cos, sin) and moves to the origin when i == 1; otherwise applies the inverse.
    private PointF transformPoint(PointF pointF, Point point, float f , float f2 , int i) {
        PointF pointF2 = new PointF();
        if (i == 1) {
            pointF2.x = ((f * pointF.x) - (pointF.y * f2)) + ((float) point.x);
            pointF2.y = ((f2 * pointF.x) + (pointF.y * f)) + ((float) point.y);
        } else {
            // The inverse applies the transpose of the rotation, which undoes the forward step
            // only when (f, f2) is a unit cosine-sine pair.
            pointF2.x = (f * (pointF.x - ((float) point.x))) + ((pointF.y - ((float) point.y)) * f2);
            pointF2.y = ((-f2) * (pointF.x - ((float) point.x))) + ((pointF.y - ((float) point.y)) * f);
        }
        return pointF2;
    }

    private PointF toPointF(Point point) {
        PointF pointF = new PointF();
        pointF.x = (float) point.x;
        pointF.y = (float) point.y;
        return pointF;
    }

    /**
     * Returns the ellipse parameter rather than the geometric angle by dividing by the radii
     * first: with radii 2 and 1, the point (1, 1) gives atan2(1, 0.5), about 1.107, not PI/4.
     * Negative results are moved into [0, 2*PI).
     */
    private float pointAngle(PointF pointF, float f, float f2) {
        float atan2 = (float) Math.atan2((double) (pointF.y / f2), (double) (pointF.x / f));
        return atan2 < 0.0f ? (float) (((double) atan2) + 6.283185307179586d) : atan2;
    }

    /**
     * Builds a RotatedArc and samples it. When charted, the start angle comes from pointF2 and the
     * sweep ends at pointF3's angle; otherwise the arc is a full turn from 0 to 2*PI, and pointF2,
     * pointF3 and tag are ignored.
     */
    private void addArcSegment(ArrayList list, PointF pointF, float radiusX, float radiusY, float rotation, boolean charted, PointF pointF2, PointF pointF3, int tag) {
        RotatedArc rotatedArc = new RotatedArc();
        rotatedArc.setCenter(pointF);
        rotatedArc.setRadiusX(radiusX);
        rotatedArc.setRadiusY(radiusY);
        rotatedArc.setRotation(rotation);
        float angle;
        if (charted) {
            // Angles are measured from the center, so the start and end points only need to lie on
            // the right ray, not exactly on the circle.
            angle = angleOf(pointF2.x - pointF.x, pointF2.y - pointF.y);
            float angle2 = angleOf(pointF3.x - pointF.x, pointF3.y - pointF.y);
            rotatedArc.setStartAngle(angle);

            // A tag above zero gives a positive sweep, and any other tag a negative one. Example:
            // start PI/2, end 3*PI/2 and tag 1 give PI; with tag 0 they give PI - 2*PI = -PI.
            // Equal angles give a zero sweep for a positive tag but a full -2*PI turn otherwise.
            angle2=((tag > 0) ? ((angle > angle2) ? (6.2831855f - (angle - angle2)) : (angle2 - angle)) :( (angle > angle2) ? (angle2 - angle) : (angle2 - angle - 6.2831855f)));
            rotatedArc.setSweepAngle(angle2);
        } else {
            rotatedArc.setStartAngle(0.0f);
            rotatedArc.setSweepAngle((float) 6.283185307179586);
        }
        sampleArc(list, rotatedArc);
    }

    private void sampleArc(ArrayList list, RotatedArc rotatedArc) {
        PointF center = rotatedArc.getCenter();
        float originX = center.x;
        float originY = center.y;
        float radiusY = rotatedArc.getRadiusY();
        float radiusX = rotatedArc.getRadiusX();
        float rotation = rotatedArc.getRotation();
        float startAngle = rotatedArc.getStartAngle();
        float sweepAngle = rotatedArc.getSweepAngle();
        int segments = 64;
        // Same density rule as sampleEllipseArc: a full circle of radius 300 gives 2*PI * 600,
        // about 3770, and so 128 segments, while radius 200 gives about 2513 and 64 segments.
        if (((float) Math.abs(sweepAngle)) * (radiusY + radiusX) > 3000.0f) {
            segments = 128;
        }
        float step = sweepAngle / ((float) segments);
        PointF[] pfs = new PointF[(segments + 1)];

        // The segments + 1 samples include both ends, so a full turn repeats its first point at
        // the last index.
        for (int i = 0; i < segments + 1; i++) {
            float ang = startAngle + (((float) i) * step);
            float points1 = (float) (originX + radiusX * Math.cos(ang) * Math.cos(rotation) - radiusY * Math.sin(ang) * Math.sin(rotation));
            float points2 = (float) (originY + radiusX * Math.cos(ang) * Math.sin(rotation) + radiusY * Math.sin(ang) * Math.cos(rotation));
            pfs[i] = new PointF(points1, points2);
        }

        list.add(pfs);
    }

    /**
     * Each edge, including the closing edge from the last point back to the first, becomes its own
     * three-point array; a single point yields one zero-length edge, and an empty list yields
     * nothing.
     */
    private void addPolygon(ArrayList list, Polygon polygon) {
        ArrayList pointList = polygon.getPoints();
        if (pointList != null) {
            LineSegment lineSegment;
            int pointCount = pointList.size();
            for (int i = 0; i < pointCount; i++) {
                lineSegment = new LineSegment();
                lineSegment.setStart((Point) pointList.get(i));
                if (i < pointCount - 1) {
                    lineSegment.setEnd((Point) pointList.get(i + 1));
                } else {
                    lineSegment.setEnd((Point) pointList.get(0));
                }
                addLine(list, lineSegment);
            }
        }
    }

    /**
     * n points give n - 1 open edges; zero or one point gives nothing.
     */
    private void addPolyline(ArrayList list, Polyline polyline) {
        ArrayList pointList = polyline.getPoints();
        if (pointList != null) {
            int pointCount = pointList.size();
            for (int i = 0; i < pointCount - 1; i++) {
                LineSegment lineSegment = new LineSegment();
                lineSegment.setStart((Point) pointList.get(i));
                lineSegment.setEnd((Point) pointList.get(i + 1));
                addLine(list, lineSegment);
            }
        }
    }

    /**
     * Draws A to B, B to D and B to C as three separate arrays. Reusing one LineSegment works
     * because addLine copies its coordinates into new PointF objects before the next setStart.
     */
    private void addCubicCurve(ArrayList list, CubicCurve cubicCurve) {
        LineSegment lineSegment = new LineSegment();
        lineSegment.setStart(cubicCurve.getPointA());
        lineSegment.setEnd(cubicCurve.getPointB());
        addLine(list, lineSegment);
        lineSegment.setStart(cubicCurve.getPointB());
        lineSegment.setEnd(cubicCurve.getPointD());
        addLine(list, lineSegment);
        lineSegment.setStart(cubicCurve.getPointB());
        lineSegment.setEnd(cubicCurve.getPointC());
        addLine(list, lineSegment);
    }

    /**
     * Layout: word 0 is the entry count, and entries start at word 2. Each entry has a type word
     * and one more header word, then that type's data, whose length sets how far index moves (8
     * for a line, 16 for a cubic curve, 8 per Bezier segment plus 2, and so on).
     */
    private void addPathRecord(ArrayList list, short[] shortDat, ArrayList list2) {
        int index = 2;

        short s = shortDat[0];
        ArrayList linkedList = new ArrayList();
        int i = 0;
        while (i < s) {
            int offset = index;
            index = offset + 2;
            short num = shortDat[offset];
            LineSegment lineSegment;
            // Lines are held back rather than drawn, so they are emitted after every other shape
            // of the record and can be filtered as a group.
            if (num == 1) {
                lineSegment = new LineSegment();
                readLineSegment(lineSegment, shortDat, index);

                linkedList.add(lineSegment);
                index += 8;

            } else if (num == 2) {
                SmallArc smallArc = new SmallArc();
                readSmallArc(smallArc, shortDat, index);
                addSmallArc(list, smallArc);
                index += 6;
            } else if (num == 6) {

                ArcCommand arcCommand = new ArcCommand();
                readArcCommand(arcCommand, shortDat, index);
                addArc(list, arcCommand);
                index += 10;
            } else if (num == 7) {

                QuadraticCurve quadraticCurve = new QuadraticCurve();
                readQuadraticCurve(quadraticCurve, shortDat, index);
                addQuadraticCurve(list, quadraticCurve);
                index += 14;
            } else if (num == 8) {

                EllipseArc ellipseArc = new EllipseArc();
                readEllipseArc(ellipseArc, shortDat, index);
                addEllipseArc(list, ellipseArc);
                index += 20;
            } else if (num == 5) {

                Polygon polygon = new Polygon();
                readPolygon(polygon, shortDat, index);
                addPolygon(list, polygon);
                // The polygon data is its header of two words plus two words per point, as
                // readPolygon reads it.
                index += (polygon.getPoints().size() * 2) + 2;
            } else if (num == 13) {

                Polyline polyline = new Polyline();
                readPolyline(polyline, shortDat, index);
                addPolyline(list, polyline);
                index += (polyline.getPoints().size() * 2) + 2;
            } else if (num == 9) {

                BezierPath bezierPath = new BezierPath();
                readBezierPath(bezierPath, shortDat, index);
                addBezierPath(list, bezierPath);
                index += ((bezierPath.getSegments().size() * 2) * 4) + 2;
            } else if (num == 11) {

                CubicCurve cubicCurve = new CubicCurve();
                readCubicCurve(cubicCurve, shortDat, index);
                addCubicCurve(list, cubicCurve);
                index += 16;
            }

           i+=1;
        }
        // Only a record of exactly five lines, with at least one earlier cubic curve, goes through
        // matching; otherwise every collected line is drawn in order.
        if (list2 == null || list2.size() <= 0 || linkedList.size() != 5) {
            int i2 = 0;
            while (i2 < linkedList.size()) {

                addLine(list, (LineSegment) linkedList.get(i2));
                i2+=1;
            }
            return;
        }

        addMatchedRecord(list, list2, linkedList);
    }

    // When the first line matches the first edge of a known cubic curve, only the second and third lines are drawn.
    private void addMatchedRecord(ArrayList list, ArrayList list2, ArrayList list3){
        int i = 0;
        int i3 = 0;
        // Stops at the first cubic curve whose A-to-B edge matches the record's first line; i
        // becomes 1 only in that case.
        while (true) {
            if (i3 >= list2.size()) {
                break;
            }
            LineSegment lineSegment = (LineSegment) list3.get(0);
            LineSegment lineSegment2 = new LineSegment();
            lineSegment2.setStart(((CubicCurve) list2.get(i3)).getPointA());
            lineSegment2.setEnd(((CubicCurve) list2.get(i3)).getPointB());
            if (lineSegment.matches(lineSegment2, true)) {
                i = 1;
                break;
            }
            i3 += 1;
        }
        int i4;
        if (i == 0) {
            i4= 0;
            while (i4 < list3.size()) {
                addLine(list, (LineSegment) list3.get(i4));
                i4++;
            }
        } else {
            addLine(list, (LineSegment) list3.get(1));
            addLine(list, (LineSegment) list3.get(2));
        }
    }

    /**
     * All segments go into one array of exactly 33 samples each, at t = 0, 1/32, ..., 1, so an end
     * point shared by consecutive segments appears twice. A path with no segments adds an empty
     * array.
     */
    private void addBezierPath(ArrayList list, BezierPath bezierPath) {
        PointF pointF;
        PointF pointF2;
        PointF pointF3;
        PointF pointF4;
        int size = bezierPath.getSegments().size();
        PointF[] pfs = new PointF[((size * 32) + size)];
        int pfsIndex = 0;
        for (int i = 0; i < size; i++) {
            CubicSegment cubicSegment = (CubicSegment) bezierPath.getSegments().get(i);
            pointF = new PointF(cubicSegment.getStart());
            pointF2 = new PointF(cubicSegment.getControl1());
            pointF3 = new PointF(cubicSegment.getControl2());
            pointF4 = new PointF(cubicSegment.getEnd());
            for (int j = 0; j < 33; j++) {
                float f = ((float) j) / 32.0f;
                if (pfsIndex >= pfs.length) {
                    break;
                } else if (j == 32) {
                    pfs[pfsIndex] = bezierPoint(1.0f, pointF, pointF2, pointF3, pointF4);
                    pfsIndex++;
                } else {
                    pfs[pfsIndex] = bezierPoint(f, pointF, pointF2, pointF3, pointF4);
                    pfsIndex++;
                }
            }
        }
        list.add(pfs);
    }

    private PointF bezierPoint(float f, PointF pointF, PointF pointF2, PointF pointF3, PointF pointF4) {
        return new PointF(bezierValue(f, pointF.x, pointF2.x, pointF3.x, pointF4.x), bezierValue(f, pointF.y, pointF2.y, pointF3.y, pointF4.y));
    }

    // Cubic Bezier polynomial at parameter f.
    private float bezierValue(float f, float f2, float f3, float f4, float f5) {
        // Bernstein form: the weights (1-t)^3, 3t(1-t)^2, 3t^2(1-t) and t^3 are 0.125, 0.375,
        // 0.375 and 0.125 at t = 0.5, and at t = 0 and t = 1 they return the end points exactly.
        return (float) (((((Math.pow((double) (1.0f - f), 3.0d) * ((double) f2)) + (((double) (3.0f * f)) * Math.pow((double) (1.0f - f), 2.0d) * ((double) f3))) + (3.0d * Math.pow((double) f, 2.0d) * ((double) (1.0f - f)) * ((double) f4))) + (Math.pow((double) f, 3.0d) * ((double) f5))));
    }

    /**
     * Holds two groups of lines, each line being four signed 16-bit words (start x, start y, end
     * x, end y). The group counts sit at words shortDat[1] + 3 and shortDat[1] + 4. The first
     * group starts at word 2 and the second follows it at word s * 4 + 2; with s = 2, the second
     * group begins at word 10.
     */
    private void addPointsRecord(ArrayList list, short[] shortDat) {
        short s = shortDat[shortDat[1] + 2 + 1];
        short s2 = shortDat[shortDat[1] + 2 + 2];
        for (int i = 0; i < s; i++) {
            LineSegment lineSegment = new LineSegment();
            lineSegment.setStart(new Point(shortDat[(i * 4) + 2 + 0], shortDat[((i * 4) + 2) + 1]));
            lineSegment.setEnd(new Point(shortDat[((i * 4) + 2) + 2], shortDat[((i * 4) + 2) + 3]));
            addLine(list, lineSegment);
        }
        for (int i2 = 0; i2 < s2; i2++) {
            LineSegment lineSegment2 = new LineSegment();
            lineSegment2.setStart(new Point(shortDat[((s * 4) + 2) + ((i2 * 4) + 0)], shortDat[(((s * 4) + 2) + ((i2 * 4) + 1))]));
            lineSegment2.setEnd(new Point(shortDat[(((s * 4) + 2) + ((i2 * 4) + 2))], shortDat[(((s * 4) + 2) + ((i2 * 4) + 3))]));
            addLine(list, lineSegment2);
        }
    }
}
