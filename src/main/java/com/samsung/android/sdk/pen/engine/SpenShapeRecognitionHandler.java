/*
 * Turns a batch of pen strokes into document objects. Each stroke's points are copied into the
 * recognition library's vectors, and the shape recognizer groups them into matched paths. Every
 * path becomes a shape, a straight or arrow line, or, when its type is unknown, is retried as a
 * right-angled connector. Recognizer types are translated to document type codes, and rotation
 * handling for some shapes is split between convertShapeType and createRecognizedObjectShape
 * through a shared ShapeRotationInfo. Each created object is tagged with the byte indexes of the
 * source strokes it replaces, and usage events are optionally broadcast through a static, weakly
 * held context.
 */
package com.samsung.android.sdk.pen.engine;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Log;

import com.samsung.android.feature.FloatingFeature;
import com.samsung.android.sdk.pen.Spen;
import com.samsung.android.sdk.pen.document.SpenObjectLine;
import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.sdk.pen.document.SpenPath;
import com.samsung.android.sdk.pen.document.shapeeffect.SpenLineColorEffect;
import com.samsung.android.sdk.pen.document.shapeeffect.SpenLineStyleEffect;
import com.samsung.android.sdk.recognition.spenshape.ConnectorInfo;
import com.samsung.android.sdk.recognition.spenshape.ConnectorInfo.ConnectorType;
import com.samsung.android.sdk.recognition.spenshape.ConnectorRecognizer;
import com.samsung.android.sdk.recognition.spenshape.PathSegment;
import com.samsung.android.sdk.recognition.spenshape.PathSegmentVector;
import com.samsung.android.sdk.recognition.spenshape.PointFVector;
import com.samsung.android.sdk.recognition.spenshape.ShapePath;
import com.samsung.android.sdk.recognition.spenshape.ShapePathVector;
import com.samsung.android.sdk.recognition.spenshape.ShapeRecognizerExternal;
import com.samsung.android.sdk.recognition.spenshape.SizeTVector;
import com.samsung.android.sdk.recognition.spenshape.VectorPointFVectors;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Holds one recognizer per instance, while the logging context, the feature check and the SDK
 * version are static and so shared by every instance.
 */
class SpenShapeRecognitionHandler {
    /**
     * Compared against mRecognitionFailureAction. Only the REMAIN value changes behaviour; any
     * other value drops strokes that fail both shape and connector recognition.
     */
    private static final int RECOGNITION_FAILURE_MODE_REMOVE_STROKE = 0;
    private static final int RECOGNITION_FAILURE_MODE_REMAIN_STROKE = 1;
    /**
     * Overwritten by each constructor call, so logging uses the context of the most recently built
     * handler. It is held weakly so the handler does not keep it alive.
     */
    private static WeakReference sWeakContext = null;
    /**
     * Survey mode is read once per process: after the first successful check, sIsFeatureChecked
     * stops later reads.
     */
    private static boolean sIsLogEnabled = false;
    private static boolean sIsFeatureChecked = false;
    /**
     * Zero means not yet fetched. The first constructor fills it from Spen, and it is then reused
     * in every log entry.
     */
    private static int sSdkVersionCode = 0;
    private int mRecognitionFailureAction = RECOGNITION_FAILURE_MODE_REMOVE_STROKE;
    /**
     * Colour applied to every object created. It is overwritten from the first stroke on each
     * processRecognition call, before any object is built.
     */
    private int mStrokeColor = 0xff000000;
    private ShapeRecognizerExternal mRecognizer = null;

    /**
     * Constructor
     *
     * @param context           {@link Context} for usage logging.
     * @param failureActionMode {@link #RECOGNITION_FAILURE_MODE_REMOVE_STROKE} or {@link #RECOGNITION_FAILURE_MODE_REMAIN_STROKE} action to process when it fails
     *                          to recognize data.
     */
    public SpenShapeRecognitionHandler(Context context, int failureActionMode) {
        mRecognitionFailureAction = failureActionMode;

        mRecognizer = new ShapeRecognizerExternal();
        sWeakContext = new WeakReference(context);
        if (sSdkVersionCode == 0) {
            sSdkVersionCode = (new Spen()).getVersionCode();
        }
    }

    /**
     * Takes effect on the next processRecognition call. It only matters for groups whose shape and
     * connector recognition both fail.
     */
    public void setFailureAction(int failureActionMode) {
        mRecognitionFailureAction = failureActionMode;
    }

    /**
     * Forwarded unchanged to this instance's recognizer.
     */
    public void setPPI(float ppi) {
        mRecognizer.setPPI(ppi);
    }

    /**
     * Recognize strokes.
     *
     * @param list list of {@link SpenObjectStroke} to recognize.
     * @return list of recognized objects, which also keeps the unrecognized strokes when the failure action is
     * {@link #RECOGNITION_FAILURE_MODE_REMAIN_STROKE}, or null if the given list is empty.
     */
    public ArrayList processRecognition(ArrayList list) {
        // An empty list returns null rather than an empty list, so callers must handle both.
        if (list.size() == 0) {
            return null;
        }

        ArrayList recognizedObjectList = new ArrayList();

        VectorPointFVectors strokeList = new VectorPointFVectors();

        // Strokes are copied in list order, so the stroke indexes the recognizer reports are
        // positions in list. Every element must be a SpenObjectStroke or the cast fails.
        convertStrokeToPointVector(list, strokeList);
        // Only the first stroke's colour is used, for every object made from this batch.
        mStrokeColor = ((SpenObjectStroke) list.get(0)).getColor();

        ShapePathVector matchedPathList;

        // Only the recognize call itself runs under the recognizer's lock.
        synchronized (mRecognizer) {
            matchedPathList = mRecognizer.recognize(strokeList);
        }

        for (int i = 0; i < matchedPathList.size(); i++) {
            ShapePath recPath = matchedPathList.get(i);
            // convertObjectType yields 8 for line-like paths, 0 for unknown ones and 7 for all
            // others, which are the cases switched on below.
            int type = convertObjectType(recPath.getType());
            SizeTVector indexes = mRecognizer.getIndexesOfStrokesForShapePath(recPath);
            switch (type) {
                case 7: // shape
                    SpenObjectShape retShape = createRecognizedObjectShape(recPath);
                    if (retShape != null) {
                        SizeTVector strokeIndexes = mRecognizer.getIndexesOfStrokesForShapePath(recPath);
                        // Each index is cast to a byte, which keeps its low eight bits: index 5
                        // stays 5, while index 300 becomes 44.
                        int size = (int) strokeIndexes.size();
                        byte[] rawStrokeIndex = new byte[size];
                        //Save rawStrokeIndex to the object as extra data.
                        for (int j = 0; j < size; j++) {
                            rawStrokeIndex[j] = (byte) strokeIndexes.get(j);
                        }
                        // Records under the key rawStrokeIndex which input strokes the object came
                        // from.
                        retShape.setExtraDataByteArray("rawStrokeIndex", rawStrokeIndex);
                        recognizedObjectList.add(retShape);
                    }
                    break;

                case 8: // line
                    SpenObjectLine retLine = createRecognizedObjectLine(recPath);
                    if (retLine != null) {
                        // Same index recording as for shapes.
                        SizeTVector strokeIndexes = mRecognizer.getIndexesOfStrokesForShapePath(recPath);
                        int size = (int) strokeIndexes.size();
                        byte[] rawStrokeIndex = new byte[size];
                        //Save rawStrokeIndex to the object as extra data.
                        for (int j = 0; j < size; j++) {
                            rawStrokeIndex[j] = (byte) strokeIndexes.get(j);
                        }
                        retLine.setExtraDataByteArray("rawStrokeIndex", rawStrokeIndex);
                        recognizedObjectList.add(retLine);
                    }
                    break;

                // The points of all strokes in the group are concatenated in index order, so the
                // connector recognizer sees the group as one point sequence.
                case 0: // not recognized as a shape, try as a connector
                    PointFVector points = new PointFVector();
                    byte[] rawStrokeIndex = new byte[(int) indexes.size()];
                    for (int j = 0; j < indexes.size(); j++) {
                        int index = (int) indexes.get(j);
                        // Every stroke index of the group is recorded for the connector.
                        rawStrokeIndex[j] = (byte) index;
                        SpenObjectStroke objStroke = (SpenObjectStroke) list.get(index);
                        PointF[] pointArray = objStroke.getPoints();
                        for (int k = 0; k < pointArray.length; k++) {
                            points.add(new com.samsung.android.sdk.recognition.spenshape.PointF(pointArray[k].x, pointArray[k].y));
                        }
                    }
                    ConnectorRecognizer connectorRecognizer = new ConnectorRecognizer();
                    ConnectorInfo retConnector = connectorRecognizer.recognize(points);

                    // Only right-angled connectors are accepted; any other connector type counts
                    // as a failure.
                    if (retConnector.getConnectorType() == ConnectorType.ConnectorType_RightAngled) {
                        SpenObjectLine connector = createRecognizedConnector(retConnector);
                        if (connector != null) {
                            connector.setExtraDataByteArray("rawStrokeIndex", rawStrokeIndex);
                            recognizedObjectList.add(connector);
                        }
                    } else if (mRecognitionFailureAction == RECOGNITION_FAILURE_MODE_REMAIN_STROKE) {
                        for (int j = 0; j < indexes.size(); j++) {
                            int index = (int) indexes.get(j);
                            recognizedObjectList.add((SpenObjectStroke) list.get(index));
                        }
                    }

                    break;
                default:
                    break;
            }
        }
        // Results follow the recognizer's path order, with kept strokes placed where their group
        // appears.
        return recognizedObjectList;
    }

    /**
     * Builds one point vector per stroke, appended in the list's order. The iterator and the
     * size-bounded loop walk the same list in step.
     */
    private void convertStrokeToPointVector(ArrayList list, VectorPointFVectors strokeList) {
        Iterator iterator = list.iterator();
        int size = list.size();

        for (int i = 0; i < size; i++) {
            SpenObjectStroke temp = (SpenObjectStroke) iterator.next();
            PointFVector pointList = new PointFVector();

            PointF[] pointArray = temp.getPoints();
            for (int j = 0; j < pointArray.length; j++) {
                pointList.add(new com.samsung.android.sdk.recognition.spenshape.PointF(pointArray[j].x, pointArray[j].y));
            }
            strokeList.add(pointList);
        }
    }

    /**
     * Line, arrow and double arrow map to 8, unknown maps to 0, and every other recognizer type
     * maps to 7.
     */
    private int convertObjectType(ShapePath.Type type) {
        int ret;

        switch (type) {
            case Type_Line:
            case Type_Arrow:
            case Type_DoubleArrow:
                ret = 8;
                break;

            case Type_Unknown:
                ret = 0;
                break;

            default:
                ret = 7;
        }
        return ret;
    }

    /**
     * Maps a recognized shape type to the document's shape code and logs the recognizer's type
     * name. For block arrows it also rewrites rotationInfo: one of four codes is picked by
     * direction, degree is reduced by the quarter turn that code implies, and correction_angle
     * records the remaining turn to a full circle.
     */
    private int convertShapeType(ShapePath pathInfo, ShapeRotationInfo rotationInfo) {
        int ret;
        ShapePath.Type type = pathInfo.getType();

        insertLog("RECOGNITION_TYPE", type.toString());

        switch (type) {
            case Type_Rectangle:
                ret = 4;
                break;

            case Type_RegularPentagon:
                ret = 11;
                break;

            case Type_RegularHexagon:
                ret = 6;
                break;

            case Type_Star5:
                ret = 13;
                break;

            case Type_Ellipse:
                ret = 1;
                break;

            case Type_Cross:
                ret = 17;
                break;

            case Type_LShape:
                ret = 18;
                break;

            case Type_Chevron:
                ret = 19;
                break;

            case Type_IsoscelesTriangle:
                ret = 2;
                break;

            case Type_Parallelogram:
                ret = 7;
                break;

            case Type_Moon:
                ret = 21;
                break;

            case Type_Donut:
                ret = 35;
                break;

            case Type_Diamond:
                ret = 8;
                break;
            case Type_IsoscelesTrapezoid:
                ret = 9;
                break;

            case Type_RightTrapezoid:
                ret = 63;
                break;

            case Type_RightTriangle:
                ret = 3;
                break;

            case Type_Heart:
                ret = 23;
                break;

            case Type_RectCallout:
                ret = 78;
                break;

            case Type_OvalCallout:
                ret = 80;
                break;

            case Type_Star4:
                ret = 12;
                break;

            case Type_RightPentagon:
                ret = 10;
                break;

            case Type_BlockArrow:
                // Above 315 or below 45 keeps code 44 and the angle. Example: degree 100 gives 46,
                // correction 270 and degree 10; 200 gives 45, correction 180 and degree 20; 300
                // gives 47, correction 90 and degree 30.
                if ((rotationInfo.degree > 315) || (rotationInfo.degree < 45)) {
                    ret = 44;
                } else if (rotationInfo.degree < 135) {
                    ret = 46;
                    rotationInfo.correction_angle = 270f;
                    rotationInfo.degree = rotationInfo.degree - 90f;
                    rotationInfo.isRotatedPath = true;
                } else if (rotationInfo.degree < 225) {
                    ret = 45;
                    rotationInfo.correction_angle = 180f;
                    rotationInfo.degree = rotationInfo.degree - 180f;
                    rotationInfo.isRotatedPath = true;
                } else {
                    ret = 47;
                    rotationInfo.correction_angle = 90f;
                    rotationInfo.degree = rotationInfo.degree - 270f;
                    rotationInfo.isRotatedPath = true;
                }
                break;

            case Type_NotchedArrow:
                ret = 60;
                break;

            case Type_BlockDoubleArrow:
                // Only angles strictly between 45 and 135 switch to 49, with degree reduced by 90
                // (100 becomes 10, correction 270). Every other angle, including 200, stays 48 and
                // is left unchanged.
                if (rotationInfo.degree > 45 && rotationInfo.degree < 135) {
                    ret = 49;
                    rotationInfo.correction_angle = 270f;
                    rotationInfo.degree = rotationInfo.degree - 90f;
                    rotationInfo.isRotatedPath = true;
                } else {
                    ret = 48;
                }
                break;

            // Any unlisted type yields 0, which createRecognizedObjectShape still passes on to the
            // shape constructor.
            default:
                ret = 0;
        }
        return ret;
    }

    /**
     * Replays the recognizer's segments onto the SpenPath in order. Segment types other than 1 to
     * 6 are skipped and draw nothing.
     */
    private void convertPath(PathSegmentVector pathList, SpenPath path) {
        for (int i = 0; i < pathList.size(); i++) {
            PathSegment segment = pathList.get(i);

            switch (segment.getType()) {
                default:
                    break;

                case 1: // move to
                    path.moveTo(segment.getX(), segment.getY());
                    break;

                case 2: // line to
                    path.lineTo(segment.getX(), segment.getY());
                    break;

                case 4: // cubic to
                    path.cubicTo(segment.getX(), segment.getY(),
                            segment.getX1(), segment.getY1(), segment.getX2(), segment.getY2());
                    break;

                case 3: // quad to
                    path.quadTo(segment.getX(), segment.getY(), segment.getX1(), segment.getY1());
                    break;

                case 5: // arc to
                    path.arcTo(segment.getX(), segment.getY(), segment.getX1(),
                            segment.getY1(), segment.getX2(), segment.getY2());
                    break;

                case 6: // close
                    path.close();
                    break;

            }
        }
    }

    /**
     * Copies the bounds corners as given, with no reordering; createRecognizedObjectShape may swap
     * them later.
     */
    private void convertRect(ShapePath retPath, RectF sdkRect) {
        com.samsung.android.sdk.recognition.spenshape.RectF recRect = retPath.getBounds();

        sdkRect.left = recRect.getLeftTop().getX();
        sdkRect.top = recRect.getLeftTop().getY();
        sdkRect.right = recRect.getRightBottom().getX();
        sdkRect.bottom = recRect.getRightBottom().getY();
    }

    /**
     * Builds a straight line between the connector's begin and end points, using the batch colour
     * and width 5. It differs from createRecognizedObjectLine in its first constructor argument
     * and in having no arrow heads.
     */
    private SpenObjectLine createRecognizedConnector(ConnectorInfo retConnector) {
        PointF spenLineStartPoint = new PointF(retConnector.getBeginPoint().getX(), retConnector.getBeginPoint().getY());
        PointF spenLineEndPoint = new PointF(retConnector.getEndPoint().getX(), retConnector.getEndPoint().getY());

        SpenLineColorEffect colorEffect = new SpenLineColorEffect();
        colorEffect.setSolidColor(mStrokeColor);
        SpenLineStyleEffect styleEffect = new SpenLineStyleEffect();
        styleEffect.setWidth(5.0f);

        SpenObjectLine line = new SpenObjectLine(1,
                spenLineStartPoint, spenLineEndPoint);
        line.setLineColorEffect(colorEffect);
        line.setLineStyleEffect(styleEffect);

        insertLog("RECOGNITION_TYPE", "Connector");

        return line;
    }

    private SpenObjectLine createRecognizedObjectLine(ShapePath retPath) {

        ShapePath.Type retType = retPath.getType();
        // Only the coordinates of the first two segments are read as the endpoints, so the path
        // needs at least two segments.
        PathSegmentVector pathSegments = retPath.getPathSegments();

        //set start and end point
        PointF spenLineStartPoint = new PointF(pathSegments.get(0).getX(), pathSegments.get(0).getY());
        PointF spenLineEndPoint = new PointF(pathSegments.get(1).getX(), pathSegments.get(1).getY());

        SpenLineColorEffect colorEffect = new SpenLineColorEffect();
        colorEffect.setSolidColor(mStrokeColor);
        SpenLineStyleEffect styleEffect = new SpenLineStyleEffect();
        styleEffect.setWidth(5.0f);
        // An arrow sets only the begin arrow head, a double arrow sets both, and a plain line gets
        // none.
        if (retType == ShapePath.Type.Type_Arrow) {
            styleEffect.setBeginArrow(2, 0);
        } else if (retType == ShapePath.Type.Type_DoubleArrow) {
            styleEffect.setBeginArrow(2, 0);
            styleEffect.setEndArrow(2, 0);
        }
        SpenObjectLine line = new SpenObjectLine(0, spenLineStartPoint, spenLineEndPoint);
        line.setLineColorEffect(colorEffect);
        line.setLineStyleEffect(styleEffect);

        insertLog("RECOGNITION_TYPE", "Type_Line");

        return line;
    }

    /**
     * convertShapeType runs first because it may adjust rotationInfo, which the switch below then
     * reads and may override.
     */
    private SpenObjectShape createRecognizedObjectShape(ShapePath retPath) {
        ShapeRotationInfo rotationInfo = new ShapeRotationInfo();
        rotationInfo.degree = retPath.getAngleOfShape();
        int type = convertShapeType(retPath, rotationInfo);

        PathSegmentVector pathList = retPath.getPathSegments();
        SpenPath path = new SpenPath();
        convertPath(pathList, path);
        RectF rect = new RectF();
        convertRect(retPath, rect);

        SpenLineColorEffect colorEffect = new SpenLineColorEffect();
        colorEffect.setSolidColor(mStrokeColor);
        SpenLineStyleEffect styleEffect = new SpenLineStyleEffect();
        styleEffect.setWidth(5.0f);

        // None of these codes comes from the block-arrow branches, so rotationInfo still holds the
        // raw recognizer angle here.
        switch (type) {
            case 9:
            case 63:
            case 4:
            case 18:
            case 60:
            case 3:
            case 10:
            case 19:
            case 11:
            case 1:
            case 13:
            case 17:
            case 2:
            case 7:
            case 35:
            case 8:
            case 6:
            case 12:
                // Upside-down shapes are flipped through their bounds instead of rotated by 180 degrees.
                if (rotationInfo.degree > 90 && rotationInfo.degree < 270) {
                    // Example: a rectangle at 200 degrees gets left/right and top/bottom swapped,
                    // degree 20 and correction 0. At exactly 90 or 270 degrees nothing changes.
                    float tmp = rect.left;
                    rect.left = rect.right;
                    rect.right = tmp;
                    tmp = rect.top;
                    rect.top = rect.bottom;
                    rect.bottom = tmp;
                    rotationInfo.correction_angle = 0f;
                    rotationInfo.degree = rotationInfo.degree - 180f;
                    rotationInfo.isRotatedPath = false;
                }
                break;
            case 21: // moon
                // Only an angle of exactly 180 is handled: degree becomes 0 and the half turn
                // moves into correction_angle. Any other moon angle is kept.
                if (rotationInfo.degree == 180) {
                    rotationInfo.correction_angle = 180f;
                    rotationInfo.degree = 0;
                    rotationInfo.isRotatedPath = false;
                }
                break;
        }
        // correction_angle and isRotatedPath go to the constructor, while degree is applied
        // afterwards as the object's rotation.
        SpenObjectShape retShape = new SpenObjectShape(type, path, rect, rotationInfo.correction_angle, rotationInfo.isRotatedPath);
        retShape.setRotation(rotationInfo.degree);
        retShape.setLineColorEffect(colorEffect);
        retShape.setLineStyleEffect(styleEffect);

        return retShape;
    }

    /**
     * Sends one usage event as a broadcast when survey mode is on. The class lookup throws if the
     * feature class is absent. That exception is swallowed, like every other exception or error
     * here, so logging never interrupts recognition.
     */
    private static void insertLog(String key, String value) {
        try {
            Context context = (Context) sWeakContext.get();
            // A collected context drops the entry with a warning.
            if (context == null) {
                Log.w("SpenSdk", "Cannot log. lost context");
                return;
            }

            Class.forName("com.samsung.android.feature.FloatingFeature");

            // A failure before sIsFeatureChecked is set leaves the check to be retried on the next
            // call.
            if (!sIsFeatureChecked) {
                FloatingFeature floatingFeature = FloatingFeature.getInstance();
                // Survey mode is on only when the feature string equals TRUE exactly, including
                // case.
                boolean isSurveyMode = "TRUE".equals(floatingFeature.getString("SEC_FLOATING_FEATURE_CONTEXTSERVICE_ENABLE_SURVEY_MODE"));
                sIsLogEnabled = isSurveyMode;
                sIsFeatureChecked = true;
            }

            if (sIsLogEnabled) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("app_id", "com.samsung.android.sdk.pen");
                // Combines the calling package name and the cached SDK version, separated by #.
                contentValues.put("feature", context.getPackageName() + "#" + sSdkVersionCode);
                contentValues.put("extra", key);
                contentValues.put("value", value);
                Intent intent = new Intent();
                intent.setAction("com.samsung.android.providers.context.log.action.USE_APP_FEATURE_SURVEY");
                intent.putExtra("data", contentValues);
                // Restricting the intent to one package delivers it only to receivers in that
                // package.
                intent.setPackage("com.samsung.android.providers.context");
                context.sendBroadcast(intent);
            }

        } catch (ClassNotFoundException e) {
        } catch (Exception e) {
        } catch (Error e) {
        }
    }

    /**
     * Shared between convertShapeType and createRecognizedObjectShape. degree is the angle later
     * applied with setRotation, while correction_angle and isRotatedPath are passed to the shape
     * constructor.
     */
    static class ShapeRotationInfo {
        float degree = 0.0f;
        float correction_angle = 0.0f;
        boolean isRotatedPath = false;
    }
}
