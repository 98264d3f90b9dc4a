/*
 * Wraps a native line shape: each public method checks its arguments in Java, calls a matching
 * native method, and turns a false result into an unchecked exception built from the SDK's last
 * error code. A line has a type, two connectors that can be placed freely or attached to another
 * shape's magnetic connection point, and indexed control points whose count comes from native
 * code. The nested Properties class is a snapshot that getProperties fills and completes with
 * derived bounds. Callers then edit it through its setters and hand it to the static makePath
 * methods, which take no line instance.
 */
package com.samsung.android.sdk.pen.document;

import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Log;

import com.samsung.android.sdk.pen.util.SpenError;

/**
 * Every mutator follows the same pattern: Java-side checks throw IllegalArgumentException or
 * IndexOutOfBoundsException before native code runs, and native failures go through
 * throwUncheckedException.
 */
public final class SpenObjectLine extends SpenObjectShapeBase {
    /**
     * Indicates the type of the straight line.
     */
    public static final int TYPE_STRAIGHT = 0;

    /**
     * Indicates the type of the elbow line.
     */
    public static final int TYPE_ELBOW = 1;

    /**
     * Indicates the type of the curve line.
     */
    public static final int TYPE_CURVE = 2;

    /**
     * Indicates the beginning connector.
     */
    public static final int CONNECTOR_BEGIN = 0;

    /**
     * Indicates the end connector.
     */
    public static final int CONNECTOR_END = 1;

    /**
     * Exclusive upper bound for line types, one past TYPE_CURVE, so the valid types are 0, 1 and
     * 2.
     */
    private static final int LINE_TYPE_MAX = 3;

    /**
     * Package-private constructor that creates the native line without a type or points; a failed
     * native init throws instead of leaving a half-built object.
     */
    SpenObjectLine() {
        super(8);
        if (!ObjectLine_init1()) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * The type and both points are checked before native init, so a bad argument never reaches
     * native code.
     */
    public SpenObjectLine(int type, PointF startPoint, PointF endPoint) {
        super(8);
        // For example, type 3 or -1 is rejected here, while TYPE_ELBOW (1) passes.
        if (type < TYPE_STRAIGHT || type >= LINE_TYPE_MAX) {
            throw new IllegalArgumentException("Unknown type");
        }
        if (startPoint == null || endPoint == null) {
            throw new IllegalArgumentException("startPoint or endPoint is null.");
        }

        // Native init returns false on failure; the error code is then read from SpenError and
        // rethrown unchecked.
        if (!ObjectLine_init2(type, startPoint, endPoint)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Same checks as the three-argument constructor; keepRatio is passed to native init unchanged.
     */
    public SpenObjectLine(int type, PointF startPoint, PointF endPoint, boolean keepRatio) {
        super(8);
        if (type < TYPE_STRAIGHT || type >= LINE_TYPE_MAX) {
            throw new IllegalArgumentException("Unknown type");
        }
        if (startPoint == null || endPoint == null) {
            throw new IllegalArgumentException("startPoint or endPoint is null.");
        }

        if (!ObjectLine_init3(type, startPoint, endPoint, keepRatio)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * The type is range-checked the same way as in the constructors, so only 0 to 2 reach the
     * native setter.
     */
    public void setLineType(int type) {
        if (type < TYPE_STRAIGHT || type >= LINE_TYPE_MAX) {
            throw new IllegalArgumentException("type(" + type + ") is unknown type.");
        }
        if (!ObjectLine_setLineType(type)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public int getLineType() {
        return ObjectLine_getLineType();
    }

    public SpenPath getPath() {
        return ObjectLine_getPath();
    }

    /**
     * Same as getPath() but the native call also takes a rotation in degrees.
     */
    public SpenPath getPath(float degree) {
        return ObjectLine_getPathWithRotation(degree);
    }

    /**
     * Gets the properties of this {@link SpenObjectLine} object. If the line bounds and positions are missing, they
     * are computed from the connectors.
     *
     * @return The properties of this {@link SpenObjectLine} object.
     */
    public Properties getProperties() {
        Properties properties = new Properties();
        // Native code fills the fresh Properties object in place; the returned value is ignored
        // and the local reference is used.
        ObjectLine_getProperties(properties);
        // If native code left any derived field empty, all four are rebuilt from the connectors,
        // even ones that were already set.
        if (properties.lineRect == null || properties.lineBeginPos == null || properties.lineEndPos == null
                || properties.lineControlPoints == null) {
            PointF startPos = new PointF(properties.beginConnector.x, properties.beginConnector.y);
            PointF endPos = new PointF(properties.endConnector.x, properties.endConnector.y);
            // With a nonzero degree, both connectors are rotated about their midpoint by minus
            // degree before the bounds are measured.
            if (properties.degree != 0) {
                PointF centerPos = new PointF((properties.beginConnector.x + properties.endConnector.x) / 2,
                        (properties.beginConnector.y + properties.endConnector.y) / 2);
                // Example: begin (0,0), end (10,0), degree 90 gives center (5,0), cos 0 and sin
                // -1, so start becomes (5,5) and end (5,-5).
                double angle = Math.PI * ((0 - properties.degree) / 180.0);
                double cosA = Math.cos(angle);
                double sinA = Math.sin(angle);
                double xDiff = properties.beginConnector.x - centerPos.x;
                double yDiff = properties.beginConnector.y - centerPos.y;
                startPos.x = (float) (xDiff * cosA - yDiff * sinA) + centerPos.x;
                startPos.y = (float) (xDiff * sinA + yDiff * cosA) + centerPos.y;
                xDiff = properties.endConnector.x - centerPos.x;
                yDiff = properties.endConnector.y - centerPos.y;
                endPos.x = (float) (xDiff * cosA - yDiff * sinA) + centerPos.x;
                endPos.y = (float) (xDiff * sinA + yDiff * cosA) + centerPos.y;
            }
            // The rectangle starts as the single point startPos and is widened on each axis to
            // take in endPos.
            properties.lineRect = new RectF();
            properties.lineRect.left = startPos.x;
            properties.lineRect.right = startPos.x;
            properties.lineRect.top = startPos.y;
            properties.lineRect.bottom = startPos.y;
            if (properties.lineRect.left > endPos.x) {
                properties.lineRect.left = endPos.x;
            }
            if (properties.lineRect.right < endPos.x) {
                properties.lineRect.right = endPos.x;
            }
            if (properties.lineRect.top > endPos.y) {
                properties.lineRect.top = endPos.y;
            }
            if (properties.lineRect.bottom < endPos.y) {
                properties.lineRect.bottom = endPos.y;
            }
            // A rectangle under 1 unit wide or tall is padded by 1; in the example above, left and
            // right are both 5, so right becomes 6 and the result is (5,-5,6,5).
            if (Math.abs(properties.lineRect.left - properties.lineRect.right) < 1) {
                properties.lineRect.right++;
            }
            if (Math.abs(properties.lineRect.top - properties.lineRect.bottom) < 1) {
                properties.lineRect.bottom++;
            }
            // These positions copy the unrotated connectors, unlike lineRect, which was built from
            // the rotated ones.
            properties.lineBeginPos = new PointF(properties.beginConnector.x, properties.beginConnector.y);
            properties.lineEndPos = new PointF(properties.endConnector.x, properties.endConnector.y);
            // The array always has three slots; they stay null when controlPoints is null.
            properties.lineControlPoints = new PointF[3];
            // Reads indexes 0 to 2, so a non-null controlPoints array must hold at least three
            // points.
            if (properties.controlPoints != null) {
                properties.lineControlPoints[0] = new PointF(properties.controlPoints[0].x, properties.controlPoints[0].y);
                properties.lineControlPoints[1] = new PointF(properties.controlPoints[1].x, properties.controlPoints[1].y);
                properties.lineControlPoints[2] = new PointF(properties.controlPoints[2].x, properties.controlPoints[2].y);
            }
        }
        return properties;
    }

    /**
     * Makes the path of a {@link SpenObjectLine} object from the given properties.
     *
     * @param properties
     *            The properties of the {@link SpenObjectLine} object.
     * @return The {@link SpenPath} object made from the properties.
     * @throws IllegalArgumentException Occurs when 'properties' is null.
     * @see #getProperties()
     */
    public static SpenPath makePath(Properties properties) {
        // Only the null check happens in Java; everything else about properties is left to the
        // native builder.
        if (properties == null) {
            throw new IllegalArgumentException("properties is null.");
        }
        return ObjectLine_makePath(properties);
    }

    /**
     * Same null check as makePath(Properties), with the rotation passed through to native code.
     */
    public static SpenPath makePath(Properties properties, float degree) {
        if (properties == null) {
            throw new IllegalArgumentException("properties is null.");
        }
        return ObjectLine_makePathWithRotation(properties, degree);
    }

    /**
     * Changes the position of a control point of this {@link SpenObjectLine} object.
     *
     * @param index
     *            The index of the control point to be moved.
     * @param point
     *            The new position of the specified control point. 'point' cannot be null.
     * @throws IllegalArgumentException Occurs when 'point' is null.
     * @throws IndexOutOfBoundsException Occurs when 'index' is negative or not less than the
     *         number of the control points.
     * @see #getControlPointCount()
     * @see #getControlPoint(int)
     */
    public void moveControlPoint(int index, PointF point) {
        // The count is fetched from native code on each call, so the range follows the current
        // line type; the index is checked before the point, so a bad index is reported first.
        if (index < 0 || index >= getControlPointCount()) {
            throw new IndexOutOfBoundsException("index(" + index + ") is out of range. (control point count = "
                    + ObjectLine_getControlPointCount() + ")");
        }
        if (point == null) {
            throw new IllegalArgumentException("point is null.");
        }

        // A false return means the native move failed and is rethrown through the error code.
        if (!ObjectLine_moveControlPoint(index, point)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Gets the position of a control point of this {@link SpenObjectLine} object.
     *
     * @param index
     *            The index of the control point to get the position.
     * @return The position of the specified control point.
     * @throws IndexOutOfBoundsException Occurs when 'index' is negative or not less than the number of the control
     *         points.
     * @see #moveControlPoint(int, PointF)
     * @see #getControlPointCount()
     */
    public PointF getControlPoint(int index) {
        // Same bounds rule as moveControlPoint; an index equal to the count is out of range.
        if (index < 0 || index >= getControlPointCount()) {
            throw new IndexOutOfBoundsException("index(" + index + ") is out of range. (control point count = "
                    + ObjectLine_getControlPointCount() + ")");
        }
        return ObjectLine_getControlPoint(index);
    }

    /**
     * Same index check, with the position returned by the rotation-aware native getter.
     */
    public PointF getControlPoint(int index, float degree) {
        if (index < 0 || index >= getControlPointCount()) {
            throw new IndexOutOfBoundsException("index(" + index + ") is out of range. (control point count = "
                    + ObjectLine_getControlPointCount() + ")");
        }
        return ObjectLine_getControlPointWithRotation(index, degree);
    }

    /**
     * Gets the number of the control points of this {@link SpenObjectLine} object.
     *
     * @return The number of control points.
     * @see #moveControlPoint(int, PointF)
     * @see #getControlPoint(int)
     */
    public int getControlPointCount() {
        return ObjectLine_getControlPointCount();
    }

    /**
     * Sets the position of a specified connector of this {@link SpenObjectLine} object.
     *
     * @param connector
     *            The index of the connector to change. The index is one of the following possible indexes:
     *            {@link #CONNECTOR_BEGIN}, {@link #CONNECTOR_END}.
     * @param point
     *            The new position of the specified connector. 'point' cannot be null.
     * @throws IllegalArgumentException Occurs when 'connector' parameter is invalid or when the 'point'
     *         parameter is null.
     * @see #getConnectorPosition(int)
     */
    public void setConnectorPosition(int connector, PointF point) {
        // Only CONNECTOR_BEGIN (0) and CONNECTOR_END (1) are accepted; every connector-taking
        // method repeats this check.
        if (connector != CONNECTOR_BEGIN && connector != CONNECTOR_END) {
            throw new IllegalArgumentException(
                    "connector(" + connector + ") is invalid.");
        }
        if (point == null) {
            throw new IllegalArgumentException("point is null.");
        }

        if (!ObjectLine_setConnectorPosition(connector, point)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Reads one connector's position from native code after the connector check.
     */
    public PointF getConnectorPosition(int connector) {
        if (connector != CONNECTOR_BEGIN && connector != CONNECTOR_END) {
            throw new IllegalArgumentException(
                    "connector(" + connector + ") is invalid.");
        }
        return ObjectLine_getConnectorPosition(connector);
    }

    /**
     * Rotation-aware form of getConnectorPosition, with the same connector check.
     */
    public PointF getConnectorPosition(int connector, float degree) {
        if (connector != CONNECTOR_BEGIN && connector != CONNECTOR_END) {
            throw new IllegalArgumentException(
                    "connector(" + connector + ") is invalid.");
        }
        return ObjectLine_getConnectorPositionWithRotation(connector, degree);
    }

    /**
     * Returns whatever shape native code reports as attached to that connector.
     */
    public SpenObjectShapeBase getConnectedObject(int connector) {
        if (connector != CONNECTOR_BEGIN && connector != CONNECTOR_END) {
            throw new IllegalArgumentException(
                    "connector(" + connector + ") is invalid.");
        }
        return ObjectLine_getConnectedObject(connector);
    }

    /**
     * Attaches one end of the line to a magnetic connection point of targetShape, identified by
     * its index.
     */
    public void connect(int connector, SpenObjectShapeBase targetShape, int indexOfTargetMagneticConnectionPoint) {
        if (connector != CONNECTOR_BEGIN && connector != CONNECTOR_END) {
            throw new IllegalArgumentException(
                    "connector(" + connector + ") is invalid.");
        }
        if (targetShape == null) {
            throw new IllegalArgumentException("targetShape is null.");
        }
        // The index is checked against the target's own point count, so a target with zero points
        // rejects every index.
        if (indexOfTargetMagneticConnectionPoint < 0
                || indexOfTargetMagneticConnectionPoint >= targetShape.getMagneticConnectionPointCount()) {
            throw new IndexOutOfBoundsException(
                    "indexOfTargetMagneticConnectionPoint(" + indexOfTargetMagneticConnectionPoint + ") is invalid.");
        }

        if (!ObjectLine_connect3(connector, targetShape, indexOfTargetMagneticConnectionPoint)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Only the connector index is checked before the native call.
     */
    public void disconnect(int connector) {
        if (connector != CONNECTOR_BEGIN && connector != CONNECTOR_END) {
            throw new IllegalArgumentException(
                    "connector(" + connector + ") is invalid.");
        }

        if (!ObjectLine_disconnect(connector)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * A null source is rejected in Java; type compatibility of the source is left to native code.
     */
    @Override
    public void copy(SpenObjectBase object) {
        if (object == null) {
            throw new IllegalArgumentException("source is null.");
        }
        if (!ObjectLine_copy(object)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * Maps a native error code to an unchecked exception; every failing native call in this class
     * goes through here.
     */
    private void throwUncheckedException(int error) {
        // 19: the object has already been closed
        if (error == 19) {
            throw new SpenAlreadyClosedException("SpenObjectLine(" + this + ") is already closed");
        } else {
            // Any other code is handed to the SDK's general mapping of error codes to exceptions.
            SpenError.ThrowUncheckedException(error);
        }
    }

    /**
     * Unlike setDefaultPenName, a missing native method here is not caught and propagates as
     * UnsatisfiedLinkError.
     */
    void setPenName(String name) {
        if (!ObjectLine_setPenName(name)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    String getPenName() {
        return ObjectLine_getPenName();
    }

    /**
     * Tolerates native libraries that lack this method: the UnsatisfiedLinkError is logged and the
     * call returns as if nothing was set.
     */
    void setDefaultPenName(String name) {
        try {
            if (!ObjectLine_setDefaultPenName(name)) {
                throwUncheckedException(SpenError.getError());
            }
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            Log.w("SpenObjectLine", "Native method is not found. Please update S Pen SDK libraries.");
        }
    }

    /**
     * Returns null both when native code yields no name and when the native method is missing.
     */
    String getDefaultPenName() {
        String penName = null;
        try {
            penName = ObjectLine_getDefaultPenName();
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            Log.w("SpenObjectLine", "Native method is not found. Please update S Pen SDK libraries.");
        }
        return penName;
    }

    /**
     * Same pattern as setPenName: a false native result becomes an unchecked exception.
     */
    void setAdvancedPenSetting(String setting) {
        if (!ObjectLine_setAdvancedPenSetting(setting)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    String getAdvancedPenSetting() {
        return ObjectLine_getAdvancedPenSetting();
    }

    /**
     * Native counterparts of the public methods; each boolean one reports success, and the Java
     * wrappers turn false into an exception.
     */
    private native boolean ObjectLine_init1();

    private native boolean ObjectLine_init2(int type, PointF startPoint, PointF endPoint);

    private native boolean ObjectLine_init3(int type, PointF startPoint, PointF endPoint, boolean keepRatio);

    private native boolean ObjectLine_setLineType(int type);

    private native int ObjectLine_getLineType();

    private native boolean ObjectLine_moveControlPoint(int index, PointF point);

    private native PointF ObjectLine_getControlPoint(int index);

    private native PointF ObjectLine_getControlPointWithRotation(int index, float rotation);

    private native int ObjectLine_getControlPointCount();

    private native boolean ObjectLine_setConnectorPosition(int connector, PointF point);

    private native PointF ObjectLine_getConnectorPosition(int connector);

    private native PointF ObjectLine_getConnectorPositionWithRotation(int connector, float rotation);

    private native SpenObjectShapeBase ObjectLine_getConnectedObject(int connector);

    private native boolean ObjectLine_connect1(int connector, SpenObjectShapeBase targetShape, PointF connectorPosition);

    private native boolean ObjectLine_connect2(int connector, SpenObjectShapeBase targetShape, boolean autoPosition);

    private native boolean ObjectLine_connect3(int connector, SpenObjectShapeBase targetShape, int index);

    private native boolean ObjectLine_disconnect(int connector);

    private native boolean ObjectLine_copy(SpenObjectBase object);

    private native String ObjectLine_getPenName();

    private native boolean ObjectLine_setPenName(String name);

    private native String ObjectLine_getDefaultPenName();

    private native boolean ObjectLine_setDefaultPenName(String name);

    private native String ObjectLine_getAdvancedPenSetting();

    private native boolean ObjectLine_setAdvancedPenSetting(String setting);

    private native SpenPath ObjectLine_getPath();

    private native SpenPath ObjectLine_getPathWithRotation(float rotation);

    /**
     * Fills the passed object in place and also returns a Properties value.
     */
    private native Properties ObjectLine_getProperties(Properties line);

    private static native SpenPath ObjectLine_makePath(Properties properties);

    private static native SpenPath ObjectLine_makePathWithRotation(Properties properties, float rotation);

    /**
     * Detached parameter set for a line; the fields are package-private and filled by native code
     * or by the setters below.
     */
    public static class Properties {
        int type;
        int controlPointCount;
        PointF beginConnector;
        RectF beginShapeRect;
        float beginShapeDegree;
        PointF endConnector;
        RectF endShapeRect;
        float endShapeDegree;
        PointF[] controlPoints;
        /**
         * Set to -1 by the connector setters, to the chosen index by setControlPoint, and to 0 by
         * setRect.
         */
        int changedControlPointIndex;
        PointF changedControlPoint;
        float degree;
        int startDirection;
        /**
         * The derived bounds and positions below are what setRect scales from, so they must be set
         * first, as getProperties does.
         */
        RectF lineRect;
        PointF lineBeginPos;
        PointF lineEndPos;
        PointF[] lineControlPoints;

        Properties() {
        }

        /**
         * Stores the caller's PointF and RectF references without copying, so later changes to
         * them show up in this object.
         */
        public void setBeginConnector(PointF point, RectF referenceRect, float rotation) {
            if (point == null) {
                throw new IllegalArgumentException("point can not be null.");
            } else {
                this.beginConnector = point;
                this.beginShapeRect = referenceRect;
                this.beginShapeDegree = rotation;
                // Changing a connector clears any pending control point change and resets the
                // rotation to 0.
                this.changedControlPointIndex = -1;
                this.degree = 0.0F;
            }
        }

        /**
         * Mirror of setBeginConnector for the end of the line, with the same reset of pending
         * change and rotation.
         */
        public void setEndConnector(PointF point, RectF referenceRect, float rotation) {
            if (point == null) {
                throw new IllegalArgumentException("point can not be null.");
            } else {
                this.endConnector = point;
                this.endShapeRect = referenceRect;
                this.endShapeDegree = rotation;
                this.changedControlPointIndex = -1;
                this.degree = 0.0F;
            }
        }

        /**
         * Records one pending change; a later call replaces both the index and the point from an
         * earlier one.
         */
        public void setControlPoint(int index, PointF point) {
            // The range comes from controlPointCount in this snapshot, not from a live line.
            if (index >= 0 && index < this.controlPointCount) {
                if (point == null) {
                    throw new IllegalArgumentException("point can not be null.");
                } else {
                    this.changedControlPointIndex = index;
                    this.changedControlPoint = point;
                }
            } else {
                throw new IndexOutOfBoundsException("index(" + index + ") is out of range. (control point count = " + this.controlPointCount + ")");
            }
        }

        /**
         * Maps the connectors and control points from lineRect onto rect, scaling each axis
         * separately.
         */
        public void setRect(RectF rect) {
            if (rect == null) {
                throw new IllegalArgumentException("rect can not be.");
            } else {
                // Pads a degenerate rect by 1 unit per axis; this edits the caller's RectF in
                // place.
                if ((double)Math.abs(rect.left - rect.right) < 1.0D) {
                    ++rect.right;
                }

                if ((double)Math.abs(rect.top - rect.bottom) < 1.0D) {
                    ++rect.bottom;
                }

                float scaleX;
                // A zero-width lineRect gives scale 0, which collapses every x onto rect.left; the
                // y axis works the same way.
                if (this.lineRect.right - this.lineRect.left != 0.0F) {
                    scaleX = rect.right - rect.left;
                    scaleX /= this.lineRect.right - this.lineRect.left;
                } else {
                    scaleX = 0.0F;
                }

                float scaleY;
                if (this.lineRect.bottom - this.lineRect.top != 0.0F) {
                    scaleY = rect.bottom - rect.top;
                    scaleY /= this.lineRect.bottom - this.lineRect.top;
                } else {
                    scaleY = 0.0F;
                }

                // Example: lineRect (0,0,10,20), rect (100,100,120,110) gives scaleX 2 and scaleY
                // 0.5, so a begin at (0,0) maps to (100,100) and an end at (10,20) maps to
                // (120,110).
                this.beginConnector.x = rect.left + (this.lineBeginPos.x - this.lineRect.left) * scaleX;
                this.beginConnector.y = rect.top + (this.lineBeginPos.y - this.lineRect.top) * scaleY;
                this.endConnector.x = rect.left + (this.lineEndPos.x - this.lineRect.left) * scaleX;
                this.endConnector.y = rect.top + (this.lineEndPos.y - this.lineRect.top) * scaleY;

                // Writes into the existing controlPoints objects, so both arrays must hold at
                // least controlPointCount entries.
                for(int i = 0; i < this.controlPointCount; ++i) {
                    this.controlPoints[i].x = rect.left + (this.lineControlPoints[i].x - this.lineRect.left) * scaleX;
                    this.controlPoints[i].y = rect.top + (this.lineControlPoints[i].y - this.lineRect.top) * scaleY;
                }

                // Marks control point 0 as changed and points changedControlPoint at the same
                // object stored in controlPoints.
                this.changedControlPointIndex = 0;
                if (this.controlPoints != null) {
                    this.changedControlPoint = this.controlPoints[0];
                }

            }
        }
    }
}
