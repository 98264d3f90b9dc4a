/*
 * Runs one shape recognition request. The constructor turns each stroke object of the input into a
 * gesture of points and keeps the strokes in a list at matching positions, and run, on the
 * plugin's worker thread, passes all gestures to the recognizer. Each recognized shape is
 * beautified, aligned to the axes and handed to a strokes builder chosen by its type. The
 * resulting objects, tagged with their shape type, are posted to the main thread and given to the
 * listener together with the original input.
 */
package com.samsung.android.sdk.pen.recognition.preload;

import android.graphics.PointF;
import android.util.Log;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.recognitionengine.PointF2;
import com.samsung.recognitionengine.PointFVector2;
import com.samsung.recognitionengine.ShapeInfo;
import com.samsung.recognitionengine.ShapeInfoVector;
import com.samsung.recognitionengine.SizeTVector2;
import com.samsung.recognitionengine.VectorPointFVectors2;
import com.samsung.recognitionengine.VectorShapeInfoVectors;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class RecognitionTask implements Runnable {

    final NRRShapeRecognitionPlugin plugin;
    final List          mInput;
    /**
     * One point vector per stroke object, in input order, with non-stroke objects skipped.
     */
    private final VectorPointFVectors2 mGestures;
    /**
     * Parallel to mGestures: entry k is the stroke that produced gesture k, and it is used later
     * to recover pen settings.
     */
    private final List mStrokes;

    RecognitionTask(NRRShapeRecognitionPlugin plugin, List input) {
        this.plugin = plugin;
        mInput = input;
        mGestures = new VectorPointFVectors2();
        mStrokes = new ArrayList(input.size());
        mGestures.reserve(input.size());

        Iterator iterator = input.iterator();
        while (iterator.hasNext()) {
            // Any element that is not a SpenObjectBase makes this cast throw, which fails the
            // request on the caller's thread.
            SpenObjectBase spenObject = (SpenObjectBase) iterator.next();
            // type 1 is a stroke object
            if (spenObject.getType() == 1) {
                SpenObjectStroke strokeObject = (SpenObjectStroke) spenObject;
                PointFVector2 gesture = new PointFVector2();
                PointF[] strokePoints = strokeObject.getPoints();
                gesture.reserve(strokePoints.length);
                for (PointF point : strokePoints) {
                    gesture.add(new PointF2(point.x, point.y));
                }
                mGestures.add(gesture);
                mStrokes.add(strokeObject);
            }
        }
    }

    public void run() {
        // Gives one ShapeInfoVector per recognized group, and a group may merge several gestures
        // into one shape.
        VectorShapeInfoVectors results = plugin.mRecognizer.recognize(mGestures);
        final List output = convertLayoutObjects(results);
        // The listener is read on the main thread at delivery time, so a listener set or cleared
        // after recognition still decides who gets the result. The output may be null when nothing
        // was built.
        plugin.mUiHandler.post(new Runnable() {
            public void run() {
                if (plugin.mListener != null) {
                    plugin.mListener.onResult(mInput, output);
                }
            }
        });
    }

    private List convertLayoutObjects(VectorShapeInfoVectors result) {
        long objectCount = result.size();
        List layoutObjects = new ArrayList((int) objectCount);

        for (int i = 0; i < objectCount; i++) {
            ShapeInfoVector objectRecognizedShapes = result.get(i);
            long shapesToConvertCount = objectRecognizedShapes.size();
            //this is the case where we do not convert 1-n strokes to n shapes
            //but merge 1-n strokes into one shape - if so,
            //we have to select appropriate settings from one of those 1-n strokes
            //we just select the first one
            final int strokeIndex = 0;

            //only the first recognized shape of each result is converted
            for (int j = 0; j < shapesToConvertCount && j < 1; ++j) {
                // Maps the shape back to gesture positions; these index mStrokes, which holds
                // the stroke objects in gesture order, since non-stroke objects are
                // skipped when gestures are built.
                SizeTVector2 gestureIndexes = plugin.mRecognizer.getIndexesOfGesturesForShapeInfo(objectRecognizedShapes.get(j));
                // The first gesture index of the shape selects its source stroke. If the returned
                // indexes are [2, 0], mStrokes.get(2) supplies the pen name, size and color.
                SpenObjectStroke stroke = ((SpenObjectStroke)(mStrokes.get((int)gestureIndexes.get(strokeIndex))));
                NRRPenSettings penSettings = new NRRPenSettings(stroke.getPenName(), stroke.getPenSize(), stroke.getColor());

                ShapeInfo beautifiedShapeInfo = NRRShapeBeautifier.beautifyShape(objectRecognizedShapes.get(j));
                // adjustToAxis takes its angle in radians, so 15 degrees is passed as about 0.262.
                beautifiedShapeInfo.adjustToAxis((float) Math.toRadians(15));
                SpenObjectBase layoutObject = convertLayoutObject(penSettings, beautifiedShapeInfo);
                // A builder may return null, and such shapes are left out instead of being added
                // as empty entries.
                if (layoutObject != null) {
                    // Stores the shape's type name under the key ShapeType so that the type stays
                    // attached to the produced object.
                    layoutObject.setExtraDataString("ShapeType", beautifiedShapeInfo.shapeTypeToString());
                    layoutObjects.add(layoutObject);
                }
            }
        }

        // Returns null rather than an empty list, so the listener gets null when no shape produced
        // an object, for example two groups whose builders both return null.
        return layoutObjects.isEmpty() ? null : layoutObjects;
    }

    /**
     * Chooses a builder by shape type: a dedicated builder each for hexagrams and unknown shapes,
     * the simple builder for the listed polygon-like types, and the default builder for the rest,
     * such as circles, ellipses and arcs.
     */
    private SpenObjectBase convertLayoutObject(NRRPenSettings penSettings, ShapeInfo shape) {
        Log.d(NRRShapeRecognitionPlugin.LOG_TAG, "convertLayoutObject: " + shape.shapeTypeToString());
        SpenObjectBase layoutObject;
        switch (shape.getShapeType()) {
            //Hexagram shape has its own builder
            case ShapeType_Hexagram:
                layoutObject = new NRRHexagramShapeStrokesBuilder(penSettings, shape).buildLayoutObject();
                break;
            case ShapeType_Line:
                // Lines use the default builder's two-argument overload with 3 and false instead
                // of its no-argument form.
                layoutObject = new NRRDefaultShapeStrokesBuilder(penSettings, shape).buildLayoutObject(3, false);
                break;
            case ShapeType_Unknown:
                layoutObject = new NRRUnknownShapeStrokesBuilder(penSettings, shape).buildLayoutObject();
                break;
            case ShapeType_Rect:
            case ShapeType_Square:
            case ShapeType_Parallelogram:
            case ShapeType_Trapezium:
            case ShapeType_Isosceles_Trapezium:
            case ShapeType_RightAngled_Trapezium:
            case ShapeType_Pentagon:
            case ShapeType_Pentagon_Equilateral:
            case ShapeType_Hexagon:
            case ShapeType_Elongated_Hexagon:
            case ShapeType_Heptagon:
            case ShapeType_Cross:
            case ShapeType_Diamond:
            case ShapeType_LeftArrow:
            case ShapeType_LeftRightArrow:
            case ShapeType_Chevron:
            case ShapeType_LShape:
            case ShapeType_ConcaveArrow:
            case ShapeType_SandGlass:
            case ShapeType_ConcaveFlag:
            case ShapeType_Star4:
            case ShapeType_Star5:
            case ShapeType_Star6:
            case ShapeType_Pentagram:
            case ShapeType_Angle:
            case ShapeType_Triangle:
            case ShapeType_Triangle_Equilateral:
            case ShapeType_Triangle_Isosceles:
            case ShapeType_Triangle_RightAngled:
            case ShapeType_Triangle_RightAngled_Isosceles:
            case ShapeType_LeftSquareBracket:
            case ShapeType_RightSquareBracket:
            case ShapeType_Quadrilateral:
                layoutObject = new NRRSimpleShapeStrokesBuilder(penSettings, shape).buildLayoutObject();
                break;
            default:
                layoutObject = new NRRDefaultShapeStrokesBuilder(penSettings, shape).buildLayoutObject();
                break;
        }
        return layoutObject;
    }
}
