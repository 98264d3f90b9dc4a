/*
 * Sets up a stroke-shaped camera frame over a container. take and retake both store the container,
 * listener and frame type, then go through start. start initializes the base frame, builds a mask
 * path from the strokes' points, sets the frame rect and starts the camera, and it cancels with
 * code 32 if initialization or the camera fails. When a photo arrives, setFrameViewBitmap puts it
 * into the image inside object 1 and gives that image object 0's rect. The listener then hears
 * onCompleted or onCanceled with the same container.
 */
package com.samsung.android.sdk.pen.engine;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.ViewGroup;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectContainer;
import com.samsung.android.sdk.pen.document.SpenObjectImage;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;

/**
 * A stroke frame: the camera preview shown through the shape the selected strokes draw, and the
 * photo taken through it put into the frame's image. The frame container holds the strokes
 * (object 0) and a container with the image (object 1).
 */
class SpenStrokeFrame extends SpenBaseFrame {
    /**
     * This reason code goes to the listener when base-frame initialization or the camera start
     * fails.
     */
    private static final int CANCEL_FAILED = 32;

    private SpenObjectContainer mContainer = null;
    private SpenStrokeFrameListener mListener = null;
    private int mFrameType = 0;

    public void take(Activity activity, Bitmap screen, Bitmap background, int pageWidth, int pageHeight, int frameType,
            SpenObjectContainer container, SpenStrokeFrameListener listener, PointF pan, float ratio, PointF start,
            ViewGroup viewGroup) {
        // The background bitmap is not passed on, so take and retake behave alike.
        start(activity, screen, pageWidth, pageHeight, frameType, container, listener, pan, ratio, start, viewGroup);
    }

    public void retake(Activity activity, Bitmap screen, Bitmap background, int pageWidth, int pageHeight, int frameType,
            SpenObjectContainer container, SpenStrokeFrameListener listener, PointF pan, float ratio, PointF start,
            ViewGroup viewGroup) {
        start(activity, screen, pageWidth, pageHeight, frameType, container, listener, pan, ratio, start, viewGroup);
    }

    @Override
    public SpenObjectContainer cancel() {
        // The base class's cancel result is narrowed to the container type.
        return (SpenObjectContainer) super.cancel();
    }

    @Override
    protected void cancel(int causeCode) {
        // The base class handles the cancel first; then the listener receives the code together
        // with the container.
        super.cancel(causeCode);
        if (mListener != null) {
            mListener.onCanceled(causeCode, mContainer);
        }
    }

    @Override
    protected boolean setFrameViewBitmap(Bitmap photo) {
        // The chosen image is the first object of the container stored as object 1.
        SpenObjectContainer choose = (SpenObjectContainer) mContainer.getObject(1);
        SpenObjectImage image = (SpenObjectImage) choose.getObject(0);
        image.setImage(Bitmap.createBitmap(photo));
        // The image is fitted to the strokes' rect, so the photo fills the frame's bounds.
        image.setRect(mContainer.getObject(0).getRect(), false);
        return true;
    }

    @Override
    protected void updateListenerOnCompleted() {
        if (mListener != null) {
            mListener.onCompleted(mFrameType, mContainer);
        }
    }

    private void start(Activity activity, Bitmap screen, int pageWidth, int pageHeight, int frameType,
            SpenObjectContainer container, SpenStrokeFrameListener listener, PointF pan, float ratio, PointF start,
            ViewGroup viewGroup) {
        mContainer = container;
        mListener = listener;
        mFrameType = frameType;
        if (!initBaseFrame(activity, screen, pageWidth, pageHeight, container, pan, ratio, start, viewGroup)) {
            cancel(CANCEL_FAILED);
            return;
        }
        // The frame's outline is the strokes' points on screen.
        Path path = new Path();
        // Only children of object 0 whose type is 1, which are read as strokes, add to the
        // outline, and each one is closed as its own subpath.
        for (SpenObjectBase object : ((SpenObjectContainer) container.getObject(0)).getObjectList()) {
            if (object.getType() != 1) {
                continue;
            }
            PointF[] points = ((SpenObjectStroke) object).getPoints();
            for (int i = 0; points != null && i < points.length; i++) {
                // Each point is converted by convertRelative as a zero-size rect, and only its
                // corner is used.
                RectF point = convertRelative(new RectF(points[i].x, points[i].y, points[i].x, points[i].y));
                if (i == 0) {
                    path.moveTo(point.left, point.top);
                } else {
                    path.lineTo(point.left, point.top);
                }
            }
            path.close();
        }
        // The frame's bounds come from the strokes' rect, converted in the same way as the points.
        setRect(convertRelative(container.getObject(0).getRect()));
        createShapeMaskBitmap(path);
        // If the camera cannot start, the frame is cancelled with the same failure code.
        if (!startCamera()) {
            cancel(CANCEL_FAILED);
        }
    }
}
