package com.samsung.android.sdk.pen.document;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Stand-in for the native line object of the pen SDK's document library, which can't be had here.
 * It keeps the line's state in Java: its type (straight, elbow or curve), its two connectors, three
 * control points (elbow and curve lines use the first, as their bend or their curve's control),
 * the shapes its ends are connected to, and its pen settings. It keeps the object's rect at the
 * bounds of the line.
 */
@Implements(SpenObjectLine.class)
public class ShadowSpenObjectLine {
    @RealObject
    private SpenObjectLine line;

    private int type = SpenObjectLine.TYPE_STRAIGHT;
    private final PointF[] connectors = {new PointF(), new PointF()};
    private final PointF[] controlPoints = {new PointF(), new PointF(), new PointF()};
    private final SpenObjectShapeBase[] connected = new SpenObjectShapeBase[2];
    private String penName;
    private String defaultPenName;
    private String advancedPenSetting;

    @Implementation
    protected boolean ObjectLine_init1() {
        return true;
    }

    @Implementation
    protected boolean ObjectLine_init2(int type, PointF startPoint, PointF endPoint) {
        this.type = type;
        connectors[0].set(startPoint);
        connectors[1].set(endPoint);
        resetControlPoints();
        return true;
    }

    @Implementation
    protected boolean ObjectLine_init3(int type, PointF startPoint, PointF endPoint, boolean keepRatio) {
        return ObjectLine_init2(type, startPoint, endPoint);
    }

    @Implementation
    protected boolean ObjectLine_setLineType(int type) {
        this.type = type;
        resetControlPoints();
        return true;
    }

    @Implementation
    protected int ObjectLine_getLineType() {
        return type;
    }

    @Implementation
    protected int ObjectLine_getControlPointCount() {
        return type == SpenObjectLine.TYPE_STRAIGHT ? 0 : 1;
    }

    @Implementation
    protected boolean ObjectLine_moveControlPoint(int index, PointF point) {
        controlPoints[index].set(point);
        updateRect();
        return true;
    }

    @Implementation
    protected PointF ObjectLine_getControlPoint(int index) {
        return new PointF(controlPoints[index].x, controlPoints[index].y);
    }

    @Implementation
    protected PointF ObjectLine_getControlPointWithRotation(int index, float rotation) {
        return rotate(controlPoints[index], rotation);
    }

    @Implementation
    protected boolean ObjectLine_setConnectorPosition(int connector, PointF point) {
        connectors[connector].set(point);
        updateRect();
        return true;
    }

    @Implementation
    protected PointF ObjectLine_getConnectorPosition(int connector) {
        return new PointF(connectors[connector].x, connectors[connector].y);
    }

    @Implementation
    protected PointF ObjectLine_getConnectorPositionWithRotation(int connector, float rotation) {
        return rotate(connectors[connector], rotation);
    }

    @Implementation
    protected SpenObjectShapeBase ObjectLine_getConnectedObject(int connector) {
        return connected[connector];
    }

    /**
     * The connector moves onto the shape's magnetic connection point.
     */
    @Implementation
    protected boolean ObjectLine_connect3(int connector, SpenObjectShapeBase targetShape, int index) {
        connected[connector] = targetShape;
        return ObjectLine_setConnectorPosition(connector, targetShape.getMagneticConnectionPoint(index));
    }

    @Implementation
    protected boolean ObjectLine_disconnect(int connector) {
        connected[connector] = null;
        return true;
    }

    /**
     * Takes over another line's geometry, connections, pen settings, rect and rotation.
     */
    @Implementation
    protected boolean ObjectLine_copy(SpenObjectBase object) {
        if (!(object instanceof SpenObjectLine)) {
            return false;
        }
        ShadowSpenObjectLine source = org.robolectric.shadow.api.Shadow.extract(object);
        type = source.type;
        for (int i = 0; i < 2; i++) {
            connectors[i].set(source.connectors[i]);
            connected[i] = source.connected[i];
        }
        for (int i = 0; i < 3; i++) {
            controlPoints[i].set(source.controlPoints[i]);
        }
        penName = source.penName;
        defaultPenName = source.defaultPenName;
        advancedPenSetting = source.advancedPenSetting;
        line.setRect(object.getRect(), false);
        line.setRotation(object.getRotation());
        return true;
    }

    @Implementation
    protected String ObjectLine_getPenName() {
        return penName;
    }

    @Implementation
    protected boolean ObjectLine_setPenName(String name) {
        penName = name;
        return true;
    }

    @Implementation
    protected String ObjectLine_getDefaultPenName() {
        return defaultPenName;
    }

    @Implementation
    protected boolean ObjectLine_setDefaultPenName(String name) {
        defaultPenName = name;
        return true;
    }

    @Implementation
    protected String ObjectLine_getAdvancedPenSetting() {
        return advancedPenSetting;
    }

    @Implementation
    protected boolean ObjectLine_setAdvancedPenSetting(String setting) {
        advancedPenSetting = setting;
        return true;
    }

    @Implementation
    protected SpenPath ObjectLine_getPath() {
        return ObjectLine_getPathWithRotation(0);
    }

    @Implementation
    protected SpenPath ObjectLine_getPathWithRotation(float rotation) {
        return ObjectLine_makePathWithRotation(ObjectLine_getProperties(new SpenObjectLine.Properties()), rotation);
    }

    /**
     * Fills the connectors, control points and rotation; the Java side works out the rest.
     */
    @Implementation
    protected SpenObjectLine.Properties ObjectLine_getProperties(SpenObjectLine.Properties properties) {
        properties.type = type;
        properties.controlPointCount = ObjectLine_getControlPointCount();
        properties.beginConnector = ObjectLine_getConnectorPosition(0);
        properties.endConnector = ObjectLine_getConnectorPosition(1);
        properties.controlPoints = new PointF[3];
        for (int i = 0; i < 3; i++) {
            properties.controlPoints[i] = ObjectLine_getControlPoint(i);
        }
        properties.changedControlPointIndex = -1;
        properties.degree = line.getRotation();
        return properties;
    }

    @Implementation
    protected static SpenPath ObjectLine_makePath(SpenObjectLine.Properties properties) {
        return ObjectLine_makePathWithRotation(properties, 0);
    }

    /**
     * Straight: begin to end. Elbow: across to the bend's x, along it to the end's y, then to the
     * end. Curve: a quadratic curve through the control point. A changed control point stands in
     * for its original. The path is turned by the degrees about the line's middle.
     */
    @Implementation
    protected static SpenPath ObjectLine_makePathWithRotation(SpenObjectLine.Properties properties, float rotation) {
        PointF begin = properties.beginConnector;
        PointF end = properties.endConnector;
        PointF control = properties.controlPoints != null && properties.controlPoints.length > 0
                ? properties.controlPoints[0] : new PointF((begin.x + end.x) / 2, (begin.y + end.y) / 2);
        if (properties.changedControlPointIndex == 0 && properties.changedControlPoint != null) {
            control = properties.changedControlPoint;
        }
        float[] p;
        switch (properties.type) {
            case SpenObjectLine.TYPE_ELBOW:
                p = new float[] {begin.x, begin.y, control.x, begin.y, control.x, end.y, end.x, end.y};
                break;
            case SpenObjectLine.TYPE_CURVE:
                p = new float[] {begin.x, begin.y, control.x, control.y, end.x, end.y};
                break;
            default:
                p = new float[] {begin.x, begin.y, end.x, end.y};
                break;
        }
        Matrix matrix = new Matrix();
        matrix.setRotate(rotation, (begin.x + end.x) / 2, (begin.y + end.y) / 2);
        matrix.mapPoints(p);
        SpenPath path = new SpenPath();
        path.moveTo(p[0], p[1]);
        if (properties.type == SpenObjectLine.TYPE_CURVE) {
            path.quadTo(p[2], p[3], p[4], p[5]);
        } else {
            for (int i = 2; i < p.length; i += 2) {
                path.lineTo(p[i], p[i + 1]);
            }
        }
        return path;
    }

    /**
     * A new line, or one of a new type, has its control points in its middle.
     */
    private void resetControlPoints() {
        for (PointF point : controlPoints) {
            point.set((connectors[0].x + connectors[1].x) / 2, (connectors[0].y + connectors[1].y) / 2);
        }
        updateRect();
    }

    private void updateRect() {
        RectF bounds = new RectF(connectors[0].x, connectors[0].y, connectors[0].x, connectors[0].y);
        bounds.union(connectors[1].x, connectors[1].y);
        if (type != SpenObjectLine.TYPE_STRAIGHT) {
            bounds.union(controlPoints[0].x, controlPoints[0].y);
        }
        line.setRect(bounds, false);
    }

    private PointF rotate(PointF point, float rotation) {
        float[] p = {point.x, point.y};
        Matrix matrix = new Matrix();
        matrix.setRotate(rotation, (connectors[0].x + connectors[1].x) / 2, (connectors[0].y + connectors[1].y) / 2);
        matrix.mapPoints(p);
        return new PointF(p[0], p[1]);
    }
}
