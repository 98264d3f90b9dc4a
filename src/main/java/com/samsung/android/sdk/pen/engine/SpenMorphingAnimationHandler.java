/*
 * Turns a batch of hand-drawn strokes, delivered as a message, into recognized shapes and lines on
 * a page, then plays a morph animation between the raw and recognized strokes. handleMessage runs
 * the recognizer and appends its results to the page document. It attaches line ends to nearby
 * shape connection points and queues strokes into two SpenStrokeAnimation instances: one for
 * recognized objects and one for leftover raw strokes. A shared ValueAnimator then drives
 * onUpdate, which passes both animators' frames to the Listener until the run ends with onFinish.
 * setPageDoc and setZoomRatio are meant to be called first, because handling needs the page and
 * the ratio scales the recognizer's pixel density.
 */
package com.samsung.android.sdk.pen.engine;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectLine;
import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.sdk.pen.document.SpenPageDoc;

import java.util.ArrayList;
import java.util.Iterator;

class SpenMorphingAnimationHandler extends Handler {
    private static final String TAG = "SpenMorphingAnimation";
    private static final float RECOGNITION_CONNECTION_TRESHOLD = 70.0F;
    private ValueAnimator mAnimator;
    private Context mContext = null;
    private SpenPageDoc mPageDoc = null;
    Listener mListener = null;
    private SpenShapeRecognitionHandler mShapeRecognizer = null;
    /**
     * Holds the last recognition result while a run is pending and is set to null when it
     * finishes. Its size decides where the run ends: at 1.0 when objects were recognized, at 0.5
     * when none were.
     */
    ArrayList mRecognizedObject = null;
    SpenStrokeAnimation mRecogObjAnimator = null;
    SpenStrokeAnimation mUnrecogObjAnimator = null;
    private float mZoomRatio = 0.0F;
    boolean mIsRunning = false;
    /**
     * Runs on each animation frame. With no recognized objects, a value of 0.5 already ends the
     * run, so only the raw strokes play, for about half of the 600 ms. Otherwise frames are
     * forwarded until the value reaches exactly 1.0. The end state clears the result and both
     * animators, so later frames are ignored until another message arrives.
     */
    public ValueAnimator.AnimatorUpdateListener onUpdate = new ValueAnimator.AnimatorUpdateListener() {
        public void onAnimationUpdate(ValueAnimator animation) {
            if (SpenMorphingAnimationHandler.this.mRecognizedObject != null && !(((Float)animation.getAnimatedValue()).floatValue() < 0.0F)) {
                if ((SpenMorphingAnimationHandler.this.mRecognizedObject.size() > 0 && ((Float)animation.getAnimatedValue()).floatValue() == 1.0F) || (SpenMorphingAnimationHandler.this.mRecognizedObject.size() == 0 && ((Float)animation.getAnimatedValue()).floatValue() >= 0.5F)) {
                    SpenMorphingAnimationHandler.this.mListener.onFinish();
                    SpenMorphingAnimationHandler.this.mIsRunning = false;
                    SpenMorphingAnimationHandler.this.mRecognizedObject = null;
                    SpenMorphingAnimationHandler.this.mRecogObjAnimator = null;
                    SpenMorphingAnimationHandler.this.mUnrecogObjAnimator = null;
                } else if (SpenMorphingAnimationHandler.this.mRecognizedObject != null && !(((Float)animation.getAnimatedValue()).floatValue() < 0.0F)) {
                    // mIsRunning becomes true only on the first in-between frame, not when start()
                    // is called.
                    SpenMorphingAnimationHandler.this.mIsRunning = true;
                    SpenMorphingAnimationHandler.this.mListener.onUpdate(SpenMorphingAnimationHandler.this.mRecogObjAnimator.getAnimationStroke(((Float)animation.getAnimatedValue()).floatValue()), SpenMorphingAnimationHandler.this.mUnrecogObjAnimator.getAnimationStroke(((Float)animation.getAnimatedValue()).floatValue()));
                }
            }
        }
    };

    /**
     * If the native recognition library fails to load, a toast is shown and mShapeRecognizer stays
     * null, so every later message is ignored by handleMessage.
     */
    SpenMorphingAnimationHandler(Context context, Listener listener) {
        this.mContext = context;
        this.mListener = listener;
        this.mIsRunning = false;
        if (this.mShapeRecognizer == null) {
            try {
                this.mShapeRecognizer = new SpenShapeRecognitionHandler(this.mContext, 0);
            } catch (UnsatisfiedLinkError e) {
                Toast.makeText(this.mContext, "Recognition library is not loaded.", 0).show();
            }
        }

    }

    /**
     * msg.obj must be an ArrayList of raw strokes. Both stroke animators persist between messages
     * until a run finishes or recognition returns null. Strokes from a message that arrives during
     * a run are therefore added to those still queued.
     */
    public void handleMessage(Message msg) {
        if (this.mShapeRecognizer != null && this.mPageDoc != null) {
            ArrayList stroke = (ArrayList)msg.obj;
            if (stroke != null) {
                byte defaultPenType = 11;
                if (this.mRecogObjAnimator == null) {
                    this.mRecogObjAnimator = new SpenStrokeAnimation(defaultPenType);
                }

                if (this.mUnrecogObjAnimator == null) {
                    this.mUnrecogObjAnimator = new SpenStrokeAnimation(defaultPenType);
                }

                // The recognizer's density is the average of the two axis densities divided by the
                // zoom ratio. For example, xdpi 400 and ydpi 420 give 410, and a zoom ratio of 2
                // sets 205.
                DisplayMetrics dm = this.mContext.getResources().getDisplayMetrics();
                float xdpi = dm.xdpi;
                float ydpi = dm.ydpi;
                float ppi = (xdpi + ydpi) / 2.0F;
                this.mShapeRecognizer.setPPI(ppi / this.mZoomRatio);
                this.mRecognizedObject = this.mShapeRecognizer.processRecognition(stroke);
                // A null result drops both animators, and no animation is started for this
                // message.
                if (this.mRecognizedObject == null) {
                    this.mRecogObjAnimator = null;
                    this.mUnrecogObjAnimator = null;
                } else {
                    ArrayList rawStroke;
                    int len;
                    byte[] index;
                    int i;
                    if (this.mRecognizedObject.size() > 0) {
                        SpenShapeStrokeConverter ssStrokeConverter = new SpenShapeStrokeConverter();
                        rawStroke = new ArrayList();
                        len = stroke.size();
                        // 1 marks a raw stroke not consumed by any recognized object
                        byte[] check = new byte[len];

                        for(i = 0; i < len; ++i) {
                            check[i] = 1;
                        }

                        // The results are appended before the loop. This lets
                        // findTopObjectAtPosition find shapes recognized in this same batch, and
                        // line.connect, whose IllegalStateException is logged as the object not
                        // being appended, needs the line to be on the page.
                        this.mPageDoc.appendObjectList(this.mRecognizedObject);
                        Iterator iterator = this.mRecognizedObject.iterator();

                        while(iterator.hasNext()) {
                            SpenObjectBase result = (SpenObjectBase)iterator.next();
                            // Objects of type 7 are treated as shapes. Their raw strokes, listed
                            // by index in the "rawStrokeIndex" extra data, are paired with the
                            // converter's strokes and marked as consumed.
                            if (result.getType() == 7) {
                                ArrayList converted = new ArrayList();
                                ArrayList strokeList = new ArrayList();
                                int shType = 0;
                                if (result.getType() == 7) {
                                    shType = ((SpenObjectShape)result).getShapeType();
                                }

                                index = result.getExtraDataByteArray("rawStrokeIndex");
                                int k;
                                if (index != null) {
                                    for(k = 0; k < index.length; ++k) {
                                        converted.add(stroke.get(index[k]));
                                        check[index[k]] = 0;
                                    }
                                }

                                strokeList = ssStrokeConverter.Convert(result);
                                this.mRecogObjAnimator.add(converted, strokeList, shType);
                            } else if (result.getType() == 8) {
                                SpenObjectLine line = (SpenObjectLine)result;
                                PointF beginPosition = line.getConnectorPosition(0);
                                SpenObjectShape beginShape = null;
                                int beginIndex = -1;
                                beginShape = (SpenObjectShape)this.mPageDoc.findTopObjectAtPosition(70, beginPosition.x, beginPosition.y, 70.0F);
                                int nearestIndex;
                                if (beginShape != null) {
                                    nearestIndex = beginShape.getNearestMagneticConnectionPointIndex(beginPosition.x, beginPosition.y);
                                    if (nearestIndex >= 0) {
                                        beginIndex = nearestIndex;
                                    } else {
                                        beginShape = null;
                                    }
                                }

                                PointF endPosition = line.getConnectorPosition(1);
                                SpenObjectShape endShape = null;
                                int endIndex = -1;
                                endShape = (SpenObjectShape)this.mPageDoc.findTopObjectAtPosition(70, endPosition.x, endPosition.y, 70.0F);
                                if (endShape != null) {
                                    nearestIndex = endShape.getNearestMagneticConnectionPointIndex(endPosition.x, endPosition.y);
                                    if (nearestIndex >= 0) {
                                        endIndex = nearestIndex;
                                    } else {
                                        endShape = null;
                                    }
                                }

                                // A line of type 1 with neither end near a shape is removed from
                                // the page. Its raw strokes stay marked in check and are replayed
                                // as unrecognized strokes.
                                if (beginShape == null && endShape == null && line.getLineType() == 1) {
                                    this.mPageDoc.removeObject(result);
                                } else {
                                    try {
                                        // When both ends resolve to the same point of the same
                                        // shape, only the end closer to that point is connected.
                                        // The comparison uses squared distances. For example, a
                                        // begin end 3 away and a finish end 10 away give 9 < 100,
                                        // so only end 0 connects.
                                        if (beginShape != null && beginShape.equals(endShape) && beginIndex == endIndex) {
                                            PointF connectionPoint = null;
                                            double target = 0.0D;
                                            connectionPoint = endShape.getMagneticConnectionPoint(beginIndex);
                                            target = 0.0D;
                                            target = Math.pow((double)(beginPosition.x - connectionPoint.x), 2.0D) + Math.pow((double)(beginPosition.y - connectionPoint.y), 2.0D);
                                            double target2 = Math.pow((double)(endPosition.x - connectionPoint.x), 2.0D) + Math.pow((double)(endPosition.y - connectionPoint.y), 2.0D);
                                            if (target < target2) {
                                                line.connect(0, beginShape, beginIndex);
                                            } else {
                                                line.connect(1, endShape, endIndex);
                                            }
                                        } else {
                                            // Ends are connected independently; an end with no
                                            // shape is left free.
                                            if (beginShape != null) {
                                                line.connect(0, beginShape, beginIndex);
                                            }

                                            if (endShape != null) {
                                                line.connect(1, endShape, endIndex);
                                            }
                                        }
                                    } catch (IllegalArgumentException e) {
                                        Log.d("SpenMorphingAnimation", "begin shape: " + beginShape + ", end shape: " + endShape);
                                        e.printStackTrace();
                                    } catch (IndexOutOfBoundsException e) {
                                        Log.d("SpenMorphingAnimation", "begin id: " + beginIndex + ", end id: " + endIndex);
                                        e.printStackTrace();
                                    } catch (IllegalStateException e) {
                                        Log.d("SpenMorphingAnimation", "object isn't appended to pagedoc");
                                        e.printStackTrace();
                                    }

                                    ArrayList rawList = new ArrayList();
                                    ArrayList convertedList = new ArrayList();
                                    index = result.getExtraDataByteArray("rawStrokeIndex");
                                    if (index != null) {
                                        for(i = 0; i < index.length; ++i) {
                                            rawList.add(stroke.get(index[i]));
                                            check[index[i]] = 0;
                                        }
                                    }

                                    convertedList = ssStrokeConverter.Convert(result);
                                    // Lines are queued with shape type 0, unlike shapes, which
                                    // pass their shape type.
                                    this.mRecogObjAnimator.add(rawList, convertedList, 0);
                                }
                            }
                        }

                        // Every stroke that no recognized shape or kept line claimed is gathered,
                        // in original order, for the unrecognized animator. It receives no
                        // converted strokes.
                        rawStroke = new ArrayList();

                        for(i = 0; i < len; ++i) {
                            if (check[i] == 1) {
                                rawStroke.add(stroke.get(i));
                            }
                        }

                        if (rawStroke.size() > 0) {
                            this.mUnrecogObjAnimator.add(rawStroke, (ArrayList)null, 0);
                        }
                    } else {
                        // Nothing was recognized, so every raw stroke goes to the unrecognized
                        // animator.
                        rawStroke = new ArrayList();

                        for(len = 0; len < stroke.size(); ++len) {
                            rawStroke.add(stroke.get(len));
                        }

                        this.mUnrecogObjAnimator.add(rawStroke, (ArrayList)null, 0);
                    }

                    // A single animator over 0 to 1 for 600 ms is created once and reused; a run
                    // already in progress is cancelled first, without a final update, so the
                    // queued strokes are kept for the restart.
                    if (this.mAnimator == null) {
                        this.mAnimator = new ValueAnimator();
                        this.mAnimator.setFloatValues(new float[]{0.0F, 1.0F});
                        this.mAnimator.setDuration(600L);
                        this.mAnimator.addUpdateListener(this.onUpdate);
                    }

                    if (this.mAnimator.isRunning()) {
                        this.mAnimator.cancel();
                    }

                    this.mAnimator.start();
                }
            }

        }
    }

    /**
     * A null page makes handleMessage do nothing.
     */
    public void setPageDoc(SpenPageDoc pageDoc) {
        this.mPageDoc = pageDoc;
    }

    /**
     * Read by handleMessage when it scales the recognizer's density.
     */
    public void setZoomRatio(float ratio) {
        this.mZoomRatio = ratio;
    }

    public float getZoomRatio() {
        return this.mZoomRatio;
    }

    /**
     * Reports true from the first in-between frame until the finishing frame of a run.
     */
    public boolean isRunning() {
        return this.mIsRunning;
    }

    /**
     * Only a running animator is cancelled and released; an idle one is kept for reuse. Cancelling
     * sends no further frame, so onFinish is not called and mIsRunning keeps its last value.
     */
    public void close() {
        if (this.mAnimator != null && this.mAnimator.isRunning()) {
            this.mAnimator.cancel();
            this.mAnimator = null;
        }

    }

    /**
     * Receives the morph frames. onUpdate gets both animators' strokes at the current fraction,
     * and onFinish is called once when a run completes.
     */
    public interface Listener {
        void onFinish();

        void onUpdate(ArrayList recognizedStroke, ArrayList unrecognizedStroke);
    }
}
