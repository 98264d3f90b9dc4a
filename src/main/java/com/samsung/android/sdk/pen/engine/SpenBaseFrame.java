/*
 * Runs an in-place camera capture for a pen-page object. The page snapshot is masked so that only
 * a frame-shaped hole shows a live preview; the user taps to shoot, drags vertically to zoom, or
 * drags a short way and releases to focus, and the captured picture is rotated and handed to
 * subclass hooks. initBaseFrame must run first: it stores the page geometry, locks the activity
 * orientation and allocates the mask bitmap. setRect then places the frame, and startCamera builds
 * the camera view, mask, touch overlay and optional switch button and adds them to the parent
 * ViewGroup. Capture completion, orientation change and cancel all end in cleanResource, which
 * restores orientation, removes the views and recycles both bitmaps.
 */
package com.samsung.android.sdk.pen.engine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.InputStream;

import com.samsung.android.sdk.pen.Spen;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.util.SpenScreenCodecDecoder;

/**
 * Base for camera frames. Subclasses supply what happens to the captured bitmap through
 * setFrameViewBitmap and updateListenerOnCompleted, and can swap the button size table through
 * getChangeCameraButtonZone.
 */
class SpenBaseFrame {
    private final static String TAG = "SpenFrame_Base";
    private static final boolean DBG = true;
    private static final String CAMERA_TYPE = "CAMERA_TYPE";
    private static final String CHANGE_BG_DRAWABLE_NAME = "selector_change_stroke_frame_bg";
    private static final String CHANGE_BG_DRAWABLE_NAME_LL = "stroke_frame_btn_normal";
    private static final String CHANGE_CAMERA_DRAWABLE_NAME = "snote_photoframe_toggle";
    private static final String CHANGE_CAMERA_FRONT_DESCRIPTION_NAME = "pen_string_switch_to_front_camera";
    private static final String CHANGE_CAMERA_REAR_DESCRIPTION_NAME = "pen_string_switch_to_rear_camera";
    /**
     * Pixels of vertical drag per zoom step: a 50-pixel upward drag moves the zoom by 10 steps.
     */
    private static final int PIXEL_TO_ZOOM_STANDARD_VALUE = 5;

    /**
     * Tolerance for treating float sizes as zero in the preview layout checks.
     */
    protected static final float SIGMA = 0.0001f;
    /**
     * Minimum width and height given to the object once a picture has been applied.
     */
    protected static final int FRAME_MIN_WIDTH_HEIGHT = 10;
    /**
     * Inner keys of each per-screen table entry: the button size, then margin rects used when the
     * button is pinned to the parent's bottom, placed above the frame, or placed below it.
     */
    protected static final int HASH_KEY_IMAGE_SIZE = 0;
    protected static final int HASH_KEY_IMAGE_MARGIN = 1;
    protected static final int HASH_KEY_IMAGE_MARGIN_WHEN_TOP = 2;
    protected static final int HASH_KEY_IMAGE_MARGIN_WHEN_BOTTOM = 3;

    /**
     * Outer table keys are the display's width plus height in pixels (see getKey), e.g. 1080 +
     * 1920 = 3000. Unknown keys fall back to the default, which selects the 1080x1920 entry.
     */
    protected static final int HASH_KEY_PIXEL_DEFAULT = 3000;
    protected static final int HASH_KEY_PIXEL_720_1280 = 2000;
    protected static final int HASH_KEY_PIXEL_1080_1920 = 3000;
    protected static final int HASH_KEY_PIXEL_2560_1600 = 4160;

    /**
     * Orientation request the activity had before locking, restored by unlockOrientation.
     */
    private int mRequestedOrientation;

    private Activity mActivity;
    private DisplayMetrics dm;

    private float mRatio; // A pan and zoom ratio
    /**
     * Page pan offset used with mRatio and mStartFramePosition to map between page and screen
     * coordinates.
     */
    private PointF mPan;

    /**
     * Configuration orientation captured once in initBaseFrame; every later layout branch uses
     * this value, not the live one.
     */
    int mOrientation;
    /**
     * Long-to-short side ratio of the camera image. It is set from the preview size while
     * previewing, then reset from the decoded capture in onComplete.
     */
    float mPreviewRatio;

    /**
     * Amount the camera view was shifted left or up so it stays inside the parent, computed by
     * verifyCameraViewMargin and reapplied on every preview layout.
     */
    float mDeltaX = 0;
    float mDeltaY = 0;
    float mZoomY;

    /**
     * Touch state: 0 idle, 1 finger down with no large zoom drag, 2 zoom drag seen, which
     * suppresses tap-to-focus on release.
     */
    int mZoomMode;
    /**
     * mZoomPrev is the last zoom sent to the camera, mZoomLast the base the current drag adds to,
     * and mZoomCur the value being computed; all stay within 0..100.
     */
    int mZoomPrev;
    int mZoomLast;
    int mZoomCur;

    /**
     * Frame rectangle in parent-view coordinates. It sets the camera view origin and is the
     * reference for focus coordinates and button placement.
     */
    RectF mRect = new RectF();
    /**
     * Screen offset of the page origin, added after scaling in convertRelative.
     */
    private PointF mStartFramePosition;
    ViewGroup mViewGroup;
    /**
     * Snapshot of the drawing surface. It is drawn outside the frame path in the mask and is
     * recycled by cleanResource.
     */
    private Bitmap mSpenSurfaceViewBitmap;
    /**
     * Mask with the same size as the surface snapshot. It is recycled on capture completion, so
     * drawing into it afterwards is blocked by isPictureTaken.
     */
    Bitmap mShapeMaskBitmap;
    private ImageView mShapeMaskView;
    private RelativeLayout.LayoutParams mShapeMaskLayoutParams;
    SpenBaseFrameView mCameraView;
    RelativeLayout.LayoutParams mCameraViewLayoutParams;
    ImageButton mChangeCameraButton;
    private ImageView mTouchImage;

    private int mBgDrawableID;
    private int mBgDrawableID_LL;

    private Drawable mChangeCameraBgDrawable;
    private Drawable mChangeCameraBgDrawableLL;
    private Drawable mChangeCameraDrawable;
    private String mChangeCameraFrontDescription;
    private String mChangeCameraRearDescription;

    /**
     * Path of the current gesture, measured on release to tell a tap from a drag.
     */
    final Path mTouchCheckPath = new Path();
    final PointF mPrevTouchPoint = new PointF();

    /**
     * Button size and margin table keyed by the screen key. Values are in density-independent
     * units and are converted with getIntValueAppliedDensity.
     */
    protected static final SparseArray UX_BUTTON_TABLE_FIRST = new SparseArray();
    /**
     * Static, so the table set by the most recent initBaseFrame is the one seen by every instance.
     */
    private static SparseArray mCameraTable;

    SpenBaseFrameView.OnPreviewCallback mPreviewCallback;

    SpenObjectBase mObjectBase;

    /**
     * True while a camera switch is pending. It blocks taking a picture and keeps the switch
     * button disabled until the next preview callback clears it.
     */
    boolean mReadyCameraPreview = false;
    /**
     * True only when the switch icon and both descriptions were found; without them
     * setChangeButton creates no button.
     */
    private boolean mIsResourceAvailable = false;
    /**
     * Set just before takePicture, so createShapeMaskBitmap stops drawing once capture has begun.
     */
    boolean mIsPictureTaken = false;

    private int mPageWidth;
    private int mPageHeight;

    static {
        // Rect width and height hold the icon size; the margin rects use only their right, top or
        // bottom fields, as read in updateChangeCameraButtonPosition.
        Rect btnRect = new Rect(0, 0, 39, 39);
        Rect regionRect = new Rect(0, 0, 1, 1);
        Rect regionL = new Rect(0, 0, 4, 3);
        Rect regionM = new Rect(0, 2, 0, 3);
        SparseArray SArray6 = new SparseArray();
        SArray6.put(HASH_KEY_IMAGE_SIZE, btnRect);
        SArray6.put(HASH_KEY_IMAGE_MARGIN, regionRect);
        SArray6.put(HASH_KEY_IMAGE_MARGIN_WHEN_TOP, regionL);
        SArray6.put(HASH_KEY_IMAGE_MARGIN_WHEN_BOTTOM, regionM);
        UX_BUTTON_TABLE_FIRST.put(HASH_KEY_PIXEL_1080_1920, SArray6);

        btnRect = new Rect(0, 0, 58, 59);
        regionRect = new Rect(0, 0, 1, 1);
        regionL = new Rect(0, 0, 5, 5);
        regionM = new Rect(0, 3, 0, 5);
        SparseArray SArray7 = new SparseArray();
        SArray7.put(HASH_KEY_IMAGE_SIZE, btnRect);
        SArray7.put(HASH_KEY_IMAGE_MARGIN, regionRect);
        SArray7.put(HASH_KEY_IMAGE_MARGIN_WHEN_TOP, regionL);
        SArray7.put(HASH_KEY_IMAGE_MARGIN_WHEN_BOTTOM, regionM);
        UX_BUTTON_TABLE_FIRST.put(HASH_KEY_PIXEL_2560_1600, SArray7);

        btnRect = new Rect(0, 0, 35, 35);
        regionRect = new Rect(0, 0, 1, 1);
        regionL = new Rect(0, 0, 4, 3);
        regionM = new Rect(0, 2, 0, 3);
        SparseArray SArray8 = new SparseArray();
        SArray8.put(HASH_KEY_IMAGE_SIZE, btnRect);
        SArray8.put(HASH_KEY_IMAGE_MARGIN, regionRect);
        SArray8.put(HASH_KEY_IMAGE_MARGIN_WHEN_TOP, regionL);
        SArray8.put(HASH_KEY_IMAGE_MARGIN_WHEN_BOTTOM, regionM);
        UX_BUTTON_TABLE_FIRST.put(HASH_KEY_PIXEL_720_1280, SArray8);

        // Starts empty; initBaseFrame replaces it before any lookup.
        mCameraTable = new SparseArray();
    }

    /**
     * Overridable source of the per-screen table. Any replacement must contain the
     * HASH_KEY_PIXEL_DEFAULT entry, because lookups fall back to it unchecked.
     */
    protected SparseArray getChangeCameraButtonZone() {
        return UX_BUTTON_TABLE_FIRST;
    }

    /**
     * Returns true only when every argument it checks is present and the mask bitmap was
     * allocated. On the out-of-memory path the orientation lock has already been applied and is
     * not undone here.
     */
    protected boolean initBaseFrame(Activity activity, Bitmap bitmap, int width, int height, SpenObjectBase objectBase, PointF pan, float ratio,
            PointF position, ViewGroup viewGroup) {
        boolean error = false;
        Log.d(TAG, "initBaseFrame()");
        // activity and viewGroup are not checked; activity is dereferenced at once below.
        if (bitmap == null || position == null || pan == null) {
            return error;
        } else {
            mActivity = activity;
            mSpenSurfaceViewBitmap = bitmap;
            mPageWidth = width;
            mPageHeight = height;
            mObjectBase = objectBase;
            mRatio = ratio;
            mPan = pan;
            mStartFramePosition = position;
            mViewGroup = viewGroup;

            // The current request is saved before lockOrientation overwrites it, so
            // unlockOrientation can restore it.
            mRequestedOrientation = mActivity.getRequestedOrientation();
            mOrientation = mActivity.getResources().getConfiguration().orientation;

            lockOrientation();

            mBgDrawableID = 0;
            mBgDrawableID_LL = 0;
            // Must run before startCamera, since loadResources and the button placement read this
            // table.
            mCameraTable = getChangeCameraButtonZone();

            try {
                // The mask matches the snapshot size so the snapshot can be drawn at 0,0 and cover
                // it exactly.
                mShapeMaskBitmap = Bitmap.createBitmap(mSpenSurfaceViewBitmap.getWidth(), mSpenSurfaceViewBitmap.getHeight(),
                        Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError e) {
                Log.e(TAG, "Out of memory error");
                return error;
            }

            if (mShapeMaskBitmap == null) {
                Log.d(TAG, "ShapeMaskBitmap create is failed");
            } else {
                error = true;
            }

        }
        return error;
    }

    /**
     * Cleans up, then returns the object unchanged so the caller gets it back.
     */
    protected SpenObjectBase cancel() {
        if (DBG)
            Log.d(TAG, "cancel()");
        cleanResource();
        return mObjectBase;
    }

    /**
     * Replaces the frame rect. The camera view params start at the frame's exact size; the preview
     * callback later enlarges them to the preview aspect. The touch overlay gets the same params,
     * so touches are only caught over the frame.
     */
    protected void setRect(RectF rectF) {
        mRect = rectF;
        mCameraViewLayoutParams = new RelativeLayout.LayoutParams((int) mRect.width(), (int) mRect.height());
        mCameraViewLayoutParams.setMargins((int) mRect.left, (int) mRect.top, 0, 0); // left
                                                                                     // , top
                                                                                     // ,
                                                                                     // right
                                                                                     // ,
                                                                                     // bottom

        if (mTouchImage != null)
            mTouchImage.setLayoutParams(mCameraViewLayoutParams);
    }

    /**
     * Returns true only after the camera view, overlay, listeners and views are set up. It returns
     * false if resources fail to load or if verifyCameraViewMargin finds the preview cannot fit
     * the parent.
     */
    protected boolean startCamera() {
        boolean loadResource = false;
        if (DBG)
            Log.d(TAG, "startCamera()");

        if (initCamera()) {

            // The mask spans the whole parent and consumes every touch it receives, so touches
            // outside the frame never reach views beneath it.
            mShapeMaskView = new ImageView(mActivity);
            mShapeMaskLayoutParams = new RelativeLayout.LayoutParams(mViewGroup.getWidth(), mViewGroup.getHeight());
            mShapeMaskView.setLayoutParams(mShapeMaskLayoutParams);
            mShapeMaskView.setImageBitmap(mShapeMaskBitmap);
            mShapeMaskView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    return true;
                }
            });

            // The result of initCamera is not enough on its own; these two views are checked again
            // before use.
            if (mCameraView == null || mTouchImage == null) {
                Log.v(TAG, "CameraView or TouchImage is null. CameraView = " + mCameraView + "TouchImage = " + mTouchImage);
                return loadResource;
            }

            mCameraView.requestFocusFromTouch();

            // This also computes mDeltaX and mDeltaY, which the preview callback reuses for its
            // margins.
            if (verifyCameraViewMargin()) {
                mCameraView.setZOrderMediaOverlay(true);

                // Runs on each preview update. It re-enables the switch button after a switch and
                // resizes the camera view so the preview keeps its aspect ratio while covering the
                // frame.
                mPreviewCallback = new SpenBaseFrameView.OnPreviewCallback() {

                    @Override
                    public void OnPreview() {
                        // The first preview after a camera switch ends the pending state begun in
                        // the button's click handler.
                        if (mReadyCameraPreview) {
                            mReadyCameraPreview = false;
                            mChangeCameraButton.setClickable(true);
                            mChangeCameraButton.setEnabled(true);
                            mChangeCameraButton.setFocusable(true);
                        }

                        Camera.Size size = mCameraView.getCamera().getParameters().getPreviewSize();
                        if (size == null) {
                            Log.v(TAG, "Camera PreviewSize is null");
                            return;
                        }

                        float width = mRect.width();
                        float height = mRect.height();

                        // Zero-sized frames or previews would divide by zero in the ratio math
                        // below, so they are skipped.
                        if (Math.abs(width) < SIGMA || Math.abs(height) < SIGMA) {
                            return;
                        }

                        if (Math.abs(size.width) < SIGMA || Math.abs(size.height) < SIGMA) {
                            return;
                        }

                        // Portrait example: a 300x400 frame with a 1280x720 preview gives a ratio
                        // of 1.777, which exceeds 400/300, so height becomes 533. The swap then
                        // makes width 533 and height 300, and the params below become 300 wide by
                        // 533 tall.
                        if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
                            mPreviewRatio = (float) size.width / size.height;
                            if (mPreviewRatio > (height / width)) {
                                height = (int) (width * mPreviewRatio);
                            } else {
                                width = (int) (height / mPreviewRatio);
                            }

                            if (!(width > height)) {
                                float temp = width;
                                width = height;
                                height = temp;
                            }
                        } else {
                            // Landscape example: a 400x300 frame with a 1280x720 preview gives a
                            // ratio of 0.5625, which is below 0.75, so width becomes 533. The swap
                            // makes width 300 and height 533, and the params become 533 wide by
                            // 300 tall.
                            mPreviewRatio = (float) size.height / size.width;
                            if (mPreviewRatio > (height / width)) {
                                height = (int) (width * mPreviewRatio);
                            } else {
                                width = (int) (height / mPreviewRatio);
                            }
                            if (!(width < height)) {
                                float temp = width;
                                width = height;
                                height = temp;
                            }
                        }

                        // Arguments are passed as (height, width) on purpose: after the swap,
                        // height holds the shorter side in portrait and the longer side in
                        // landscape.
                        mCameraViewLayoutParams = new RelativeLayout.LayoutParams((int) height, (int) width);
                        mCameraViewLayoutParams.setMargins((int) mRect.left, (int) mRect.top, 0, 0);// left
                                                                                                    // ,
                                                                                                    // top
                                                                                                    // ,
                                                                                                    // right
                                                                                                    // ,
                                                                                                    // bottom

                        mCameraViewLayoutParams.topMargin = mCameraViewLayoutParams.topMargin - (int) mDeltaY;
                        mCameraViewLayoutParams.bottomMargin = mCameraViewLayoutParams.bottomMargin - (int) mDeltaY;
                        mCameraViewLayoutParams.leftMargin = mCameraViewLayoutParams.leftMargin - (int) mDeltaX;
                        mCameraViewLayoutParams.rightMargin = mCameraViewLayoutParams.rightMargin - (int) mDeltaX;

                        // Margins are shifted back by the deltas from verifyCameraViewMargin so
                        // the enlarged view stays inside the parent.
                        mCameraView.setLayoutParams(mCameraViewLayoutParams);
                    }
                };

                mCameraView.setOnPreviewCallback(mPreviewCallback);

                mTouchImage.setLayoutParams(mCameraViewLayoutParams);
                // Overlay touch handling: a short gesture takes a picture, a vertical drag zooms,
                // and a longer drag released without zooming sets the focus at the release point.
                mTouchImage.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        if (DBG)
                            Log.d(TAG, "onTouch : TouchImage view");
                        boolean result = false;
                        final int height;
                        final int width;

                        switch (event.getAction()) {
                            // Starts a new gesture path and fixes the zoom anchor at the touch's y
                            // and the current zoom.
                            case MotionEvent.ACTION_DOWN: {
                                result = true;
                                mTouchCheckPath.reset();
                                mTouchCheckPath.moveTo(event.getX(), event.getY());
                                mPrevTouchPoint.set(event.getX(), event.getY());
                                mZoomMode = 1;
                                mZoomY = event.getY();
                                mZoomPrev = mZoomLast = mZoomCur;
                                break;
                            }

                            // Release: the path length decides between a tap and a focus drag.
                            case MotionEvent.ACTION_UP: {
                                int x, y;
                                result = true;

                                // Stylus gestures get a 50-pixel tap threshold instead of 30.
                                PathMeasure pathMeasure = new PathMeasure(mTouchCheckPath, false);
                                float pathLength = 30;
                                if (event.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS) {
                                    pathLength = 50;
                                }

                                if (pathMeasure.getLength() < pathLength) {
                                    // No picture is taken while a camera switch is pending. The
                                    // camera type is stored in the object so the next session
                                    // reopens the same camera.
                                    if (mCameraView != null && mReadyCameraPreview == false) {
                                        mIsPictureTaken = true;
                                        mCameraView.takePicture(); // onComplete call
                                        mObjectBase.setExtraDataInt(CAMERA_TYPE, mCameraView.getCameraType());
                                    }

                                    mZoomMode = 0;
                                    break;
                                }

                                if (mZoomMode == 1) {
                                    // Maps the release point into the camera focus range of
                                    // -1000..1000. The axis that fills the frame is divided by the
                                    // frame size; the other is divided by the preview's displayed
                                    // size. x is negated.
                                    if ((mRect.width() / mRect.height()) > mPreviewRatio) {
                                        x = (int) (((event.getX() - (mRect.width() / 2)) / mRect.width()) * -2000);
                                        if (x < -970) {
                                            x = -970;
                                        }
                                        if (x > 970) {
                                            x = 970;
                                        }

                                        y = (int) ((event.getY() - (mRect.height() / 2)) / (mRect.width() * mPreviewRatio) * 2000);
                                        if (y < -970) {
                                            y = -970;
                                        }
                                        if (y > 970) {
                                            y = 970;
                                        }
                                    } else {
                                        // Example: a 300x400 frame with ratio 1.777 takes this
                                        // branch. A release at 250,300 gives x = (100 / 225) *
                                        // -2000 = -888 and y = 100 / 400 * 2000 = 500.
                                        x = (int) (((event.getX() - (mRect.width() / 2)) / (mRect.height() / mPreviewRatio)) * -2000);
                                        if (x < -970) {
                                            x = -970;
                                        }
                                        if (x > 970) {
                                            x = 970;
                                        }

                                        y = (int) ((event.getY() - (mRect.height() / 2)) / mRect.height() * 2000);
                                        if (y < -970) {
                                            y = -970;
                                        }
                                        if (y > 970) {
                                            y = 970;
                                        }
                                    }
                                    // Clamping to plus or minus 970 keeps the 30-unit half-size
                                    // box inside the range. For the example above the rect is
                                    // (470, -918, 530, -858).
                                    width = 30;
                                    height = 30;

                                    if (mCameraView != null) {
                                        // The focus area is given in the camera's rotated coordinates
                                        mCameraView.setFocus(new Rect(y - height, x - width, y + height, x + width));
                                    }
                                }
                                mZoomMode = 0;
                                break;
                            }

                            // Any movement cancels a running autofocus and extends the gesture
                            // path before the zoom is computed.
                            case MotionEvent.ACTION_MOVE: {
                                result = true;
                                int delta;

                                if (mCameraView != null) {
                                    mCameraView.cancelAutoFocus();
                                }

                                // Zoom in/out
                                float x = event.getX();
                                float y = event.getY();
                                mTouchCheckPath.lineTo(x, y);
                                mPrevTouchPoint.set(x, y);

                                // Upward drags give positive steps. The cast happens before the
                                // division, so 49 pixels gives 9 steps.
                                delta = (int) (mZoomY - y) / PIXEL_TO_ZOOM_STANDARD_VALUE;
                                // Caps the step so the base plus the step never passes 100.
                                if (100 - mZoomLast < delta) {
                                    delta = 100 - mZoomLast;
                                }

                                // More than 10 steps marks the gesture as a zoom, so its release
                                // will not set a focus.
                                if (delta > 10) {
                                    mZoomMode = 2;
                                }

                                mZoomCur = mZoomLast + delta;
                                // At the lower bound the anchor and base are reset to the current
                                // point, so reversing direction zooms again at once instead of
                                // first undoing the overshoot.
                                if (mZoomCur < 0) {
                                    mZoomCur = 0;
                                    mZoomLast = 0;
                                    mZoomY = y;
                                    break;
                                } else if (mZoomCur > 100) {
                                    mZoomCur = 100;
                                    mZoomLast = 100;
                                    mZoomY = y;
                                    break;
                                }

                                // The camera is only told about changed values, which avoids
                                // repeated calls on small moves.
                                if (mZoomPrev == mZoomCur) {
                                    break;
                                }
                                mZoomPrev = mZoomCur;

                                if (mCameraView != null) {
                                    mCameraView.setZoom(mZoomCur);
                                }
                                break;
                            }
                        }
                        return result;
                    }
                });

                // Camera view events: rotation ends the session, visibility toggles the
                // orientation lock, and a finished capture is turned into the frame bitmap.
                SpenBaseFrameView.OnSpenBaseFrameViewListener listener = new SpenBaseFrameView.OnSpenBaseFrameViewListener() {

                    @Override
                    public void onOrientationChanged() {
                        if (DBG)
                            Log.d(TAG, "onOrientationChanged() : cancel");
                        // The preview geometry depends on the orientation captured at start, so
                        // rotating ends the session with cause code 32.
                        cancel(32);
                    }

                    @Override
                    public void onVisibilityChanged(int visibility) {
                        switch (visibility) {
                            case View.VISIBLE: {
                                lockOrientation();
                                break;
                            }

                            case View.INVISIBLE:
                            case View.GONE: {
                                unlockOrientation();
                                break;
                            }

                            default:
                                break;
                        }
                    }

                    @Override
                    public void onComplete(byte[] data) {
                        if (DBG)
                            Log.d(TAG, "onComplete() : OnCompleteCameraFrameListener");
                        // The mask is released first; it is no longer drawn on once
                        // mIsPictureTaken is set.
                        if (mShapeMaskBitmap != null) {
                            mShapeMaskBitmap.recycle();
                            mShapeMaskBitmap = null;
                        }

                        if (data == null) {
                            Log.v(TAG, "Camera onComplete arg0 is null");
                            cancel(32);
                            return;
                        }
                        // Each failure from here on cancels with code 32, which runs
                        // cleanResource.
                        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, null);
                        if (bitmap == null) {
                            Log.v(TAG, "Camera onComplete Bitmap is null");
                            cancel(32);
                            return;
                        }

                        // Reset from the captured image, before rotation, for use when the
                        // subclass sizes the result.
                        mPreviewRatio = (float) bitmap.getWidth() / (float) bitmap.getHeight();

                        Bitmap rotateBitmap = createRotateBitmap(bitmap);
                        if (rotateBitmap == null) {
                            Log.v(TAG, "Camera onComplete rotateBitmap is null");
                            cancel(32);
                            return;
                        }

                        // The base hook returns false, so a capture only completes when a subclass
                        // overrides it.
                        if (setFrameViewBitmap(rotateBitmap) == false) {
                            cancel(32);
                            return;
                        }

                        // Both bitmaps are recycled after the hook returns, so the hook must
                        // finish using them, or copy them, before returning.
                        bitmap.recycle();
                        rotateBitmap.recycle();

                        // Failures here are only logged, so completion continues.
                        try {
                            mObjectBase.setMinSize(FRAME_MIN_WIDTH_HEIGHT, FRAME_MIN_WIDTH_HEIGHT);
                        } catch (IllegalArgumentException e) {
                            Log.d(TAG, e.getMessage());
                        } catch (IllegalStateException e) {
                            Log.d(TAG, e.getMessage());
                        }

                        // The subclass is notified before cleanup, while the views and object are
                        // still set.
                        updateListenerOnCompleted();

                        cleanResource();
                    }
                };

                // Listeners must be attached before addViews puts the camera view on screen.
                mCameraView.setOnSpenBaseFrameViewListener(listener);

                addViews();

                loadResource = true;
            }

        }
        return loadResource;
    }

    /**
     * Loads the button resources, then creates the overlay and camera view, opening the camera
     * type saved in the object's extra data. The switch button is built only if a front camera
     * exists and its resources are present.
     */
    private boolean initCamera() {
        if (DBG)
            Log.d(TAG, "initCamera()");
        boolean loadResource = false;

        if (!loadResources()) {
            Log.v(TAG, "ChangeFrame Resource Loading is failed");
            return loadResource;

        } else {
            mTouchImage = new ImageView(mActivity);
            mCameraView = new SpenBaseFrameView(mActivity, mObjectBase.getExtraDataInt(CAMERA_TYPE));
            setChangeButton();

            mIsPictureTaken = false;
            loadResource = true;
        }

        return loadResource;
    }

    /**
     * Assumes a 4:3 preview, works out how far it would overflow the parent on its long side, and
     * stores that overflow as mDeltaX or mDeltaY. Returns false when shifting back by that amount
     * would push the view past the parent's edge.
     */
    protected boolean verifyCameraViewMargin() {
        // The camera view starts at 1x1 at the frame origin; the preview callback later sets its
        // real size.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(1, 1);
        layoutParams.setMargins((int) mRect.left, (int) mRect.top, 0, 0); // left ,
                                                                          // top ,
                                                                          // right
                                                                          // ,
                                                                          // bottom
        mCameraView.setLayoutParams(layoutParams);

        int[] loc = new int[2];

        mDeltaX = 0;
        mDeltaY = 0;

        // The parent's on-screen position decides which margin check applies.
        mViewGroup.getLocationOnScreen(loc);
        if ((mOrientation == Configuration.ORIENTATION_PORTRAIT)) {
            // Portrait example: a 600x400 frame at top 900 in a 1200-high parent. 600 > 300, so
            // the preview is 800 tall and overflows by 900 + 800 - 1200 = 500, giving mDeltaY 500
            // and topMargin 400.
            if (mRect.width() > mRect.height() * 3 / 4) {

                float mExcess = mRect.top + mRect.width() * 4 / 3 - mViewGroup.getHeight();

                if (mExcess > 0) {
                    mDeltaY = mExcess;
                    layoutParams.topMargin = layoutParams.topMargin - (int) mDeltaY;
                    layoutParams.bottomMargin = layoutParams.bottomMargin - (int) mDeltaY;

                    // When the parent starts at or above the screen top, any shift of at least one
                    // pixel makes the bottom margin negative and rejects the layout.
                    if (loc[1] <= 0 && layoutParams.bottomMargin < 0) {
                        if (DBG)
                            Log.d(TAG, "Camera view is out of parent's view : 1");
                        return false;
                    } else if ((loc[1] > 0) && layoutParams.topMargin < 0) {
                        if (DBG)
                            Log.d(TAG, "Camera view is out of parent's view : 2");
                        return false;
                    }
                }
            } else {
                // Here the frame is tall, so the 4:3 preview is driven by height and may overflow
                // on the right.
                float mExcess = mRect.left + mRect.height() * 3 / 4 - mViewGroup.getWidth();
                if (mExcess > 0) {
                    mDeltaX = mExcess;
                    layoutParams.leftMargin = layoutParams.leftMargin - (int) mDeltaX;
                    layoutParams.rightMargin = layoutParams.rightMargin - (int) mDeltaX;

                    if (loc[0] < 0 && layoutParams.rightMargin < 0) {
                        if (DBG)
                            Log.d(TAG, "Camera view is out of parent's view : 3");
                        return false;
                    } else if ((loc[0] >= 0) && layoutParams.leftMargin < 0) {
                        if (DBG)
                            Log.d(TAG, "Camera view is out of parent's view : 4");
                        return false;
                    }
                }
            }
        } else {
            // Landscape mirrors the portrait cases with the axes exchanged: a wide-enough height
            // drives a 4:3 width that may overflow on the right.
            if (mRect.height() > mRect.width() * 3 / 4) {
                float mExcess = mRect.left + mRect.height() * 4 / 3 - mViewGroup.getWidth();
                if (mExcess > 0) {
                    mDeltaX = mExcess;
                    layoutParams.leftMargin = layoutParams.leftMargin - (int) mDeltaX;
                    layoutParams.rightMargin = layoutParams.rightMargin - (int) mDeltaX;

                    if (loc[0] < 0 && layoutParams.rightMargin < 0) {
                        if (DBG)
                            Log.d(TAG, "Camera view is out of parent's view : 5");
                        return false;
                    } else if ((loc[0] >= 0) && layoutParams.leftMargin < 0) {
                        if (DBG)
                            Log.d(TAG, "Camera view is out of parent's view : 6");
                        return false;
                    }
                }
            } else {
                // Otherwise the preview height is three quarters of the width and may overflow at
                // the bottom.
                float mExcess = mRect.top + mRect.width() * 3 / 4 - mViewGroup.getHeight();
                if (mExcess > 0) {
                    mDeltaY = mExcess;
                    layoutParams.topMargin = layoutParams.topMargin - (int) mDeltaY;
                    layoutParams.bottomMargin = layoutParams.bottomMargin - (int) mDeltaY;

                    if (loc[1] <= 0 && layoutParams.bottomMargin < 0) {
                        if (DBG)
                            Log.d(TAG, "Camera view is out of parent's view : 7");
                        return false;
                    } else if ((loc[1] > 0) && layoutParams.topMargin < 0) {
                        if (DBG)
                            Log.d(TAG, "Camera view is out of parent's view : 8");
                        return false;
                    }
                }
            }
        }
        return true;
    }

    protected void setChangeButton() {
        // No button is created without a front camera or when the icon and descriptions are
        // missing.
        if (!SpenBaseFrameView.isFrontCamera() || !mIsResourceAvailable)
            return;
        mChangeCameraButton = new ImageButton(mActivity);
        setChangeCameraButtonResources();
        updateChangeCameraButtonPosition();

        mChangeCameraButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Log.d(TAG, "onClick() : Change Camera");
                // Disables the button and sets the pending flag until the next preview callback,
                // which blocks repeated switches and tap captures during the change.
                if (mReadyCameraPreview == false) {
                    mReadyCameraPreview = true;
                    mChangeCameraButton.setClickable(false);
                    mChangeCameraButton.setEnabled(false);
                    mChangeCameraButton.setFocusable(false);
                }

                // Toggles between front and back, then refreshes the description so it names the
                // camera the next press switches to.
                if (mCameraView.getCameraType() == Camera.CameraInfo.CAMERA_FACING_FRONT)
                    mCameraView.setCameraType(Camera.CameraInfo.CAMERA_FACING_BACK);
                else
                    mCameraView.setCameraType(Camera.CameraInfo.CAMERA_FACING_FRONT);
                setChangeCameraButtonResources();
            }
        });
    }

    /**
     * Hook for subclasses to take the rotated capture. Returning false makes onComplete cancel the
     * session.
     */
    protected boolean setFrameViewBitmap(Bitmap rotateBitmap) {
        return false;
    }

    /**
     * Hook called after a successful capture, just before cleanup.
     */
    protected void updateListenerOnCompleted() {
    }

    /**
     * Add order sets stacking: the preview is at the bottom, covered by the mask, then the touch
     * overlay and, on top, the switch button.
     */
    protected void addViews() {
        if (DBG)
            Log.d(TAG, "addViews()");
        mViewGroup.addView(mCameraView);
        mViewGroup.addView(mShapeMaskView);
        mViewGroup.addView(mTouchImage);
        if (mChangeCameraButton != null) {
            mViewGroup.addView(mChangeCameraButton);
        }
    }

    /**
     * Draws the surface snapshot everywhere outside the path and leaves the inside transparent, so
     * the preview beneath shows through in the frame shape.
     */
    protected void createShapeMaskBitmap(Path path) {
        if (DBG)
            Log.d(TAG, "createShapeMaskBitmap()");

        // After capture starts the mask may already be recycled, so drawing is skipped.
        if (isPictureTaken()) {
            Log.d(TAG, "The mask bitmap is already created");
            return;
        }

        Canvas canvas = new Canvas(mShapeMaskBitmap);

        // Clears the whole mask first so the area inside the path ends up fully transparent.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.SRC);
        // XOR with the full-bitmap clip leaves only the area outside the path drawable.
        canvas.clipPath(path, Region.Op.XOR);
        canvas.drawColor(Color.BLACK, PorterDuff.Mode.SRC);
        // The black fill sits under the snapshot, so transparent snapshot pixels show as black
        // outside the frame.
        canvas.drawBitmap(mSpenSurfaceViewBitmap, 0, 0, null);
    }

    /**
     * Overridable step that loads button resources sized to the table rect.
     */
    protected boolean loadButtonResources(Resources res, Rect screenMetrix) {
        return loadChangeCameraButtonResources(res, screenMetrix);
    }

    /**
     * Missing background drawables fail the whole load. A missing icon or description still
     * succeeds but leaves mIsResourceAvailable false, so no switch button is made.
     */
    private boolean loadChangeCameraButtonResources(Resources res, Rect screenMetrix) {
        int changeCameraDrawableID;
        int changeCameraFrontDescriptionID;
        int changeCameraRearDescriptionID;
        boolean resource = true;

        mBgDrawableID = res.getIdentifier(CHANGE_BG_DRAWABLE_NAME, "drawable", Spen.getSpenPackageName());
        mBgDrawableID_LL = res.getIdentifier(CHANGE_BG_DRAWABLE_NAME_LL, "drawable", Spen.getSpenPackageName());
        changeCameraDrawableID = res.getIdentifier(CHANGE_CAMERA_DRAWABLE_NAME, "drawable", Spen.getSpenPackageName());
        changeCameraFrontDescriptionID = res.getIdentifier(CHANGE_CAMERA_FRONT_DESCRIPTION_NAME, "string", Spen.getSpenPackageName());
        changeCameraRearDescriptionID = res.getIdentifier(CHANGE_CAMERA_REAR_DESCRIPTION_NAME, "string", Spen.getSpenPackageName());

        if (mBgDrawableID == 0 || mBgDrawableID_LL == 0) {
            Log.v(TAG, "ChangeFrame Resource not found. BgDrawable = " + mBgDrawableID);
            resource = false;
        } else if (changeCameraDrawableID == 0 || changeCameraFrontDescriptionID == 0 || changeCameraRearDescriptionID == 0) {
            Log.v(TAG, "ChangeFrame Resource not found. CameraDrawableID = " + changeCameraDrawableID + " cameraFrontDescriptionID = "
                    + changeCameraFrontDescriptionID + "cameraReartDescriptionID = " + changeCameraRearDescriptionID);
            mIsResourceAvailable = false;
        } else {
            // change camera icon
            mIsResourceAvailable = true;
            // The icon is resized to the table size in density-independent units, e.g. 39 at
            // density 3.0 becomes 117 pixels.
            mChangeCameraDrawable = resizeImage(res, changeCameraDrawableID, screenMetrix.width(), screenMetrix.height());
            mChangeCameraFrontDescription = res.getString(changeCameraFrontDescriptionID);
            mChangeCameraRearDescription = res.getString(changeCameraRearDescriptionID);

            // change camera background
            mChangeCameraBgDrawable = res.getDrawable(mBgDrawableID);
            mChangeCameraBgDrawableLL = res.getDrawable(mBgDrawableID_LL);
        }

        return resource;
    }

    /**
     * Reads resources and display metrics from the pen SDK package, then loads the button
     * resources for the matching screen-size entry. dm must be set here before getKey or
     * getIntValueAppliedDensity are used.
     */
    private boolean loadResources() {
        PackageManager pm = mActivity.getPackageManager();
        if (pm == null) {
            Log.v(TAG, "PackageManager is null");
            return false;
        }
        Resources res;
        try {
            res = pm.getResourcesForApplication(Spen.getSpenPackageName());
        } catch (PackageManager.NameNotFoundException e) {
            Log.v(TAG, "SpenSDK Resource not found");
            e.printStackTrace();
            return false;
        }

        dm = res.getDisplayMetrics();
        if (dm == null) {
            Log.v(TAG, "DisplayMetrics Get is failed");
            return false;
        }

        // A 1440x2560 display gives key 4000, which is absent, so it falls back to the 3000 entry.
        int screenSize = getKey();
        if (mCameraTable.indexOfKey(screenSize) < 0)
            screenSize = HASH_KEY_PIXEL_DEFAULT;

        final Rect changeCameraDrawableRect = (Rect) ((SparseArray) mCameraTable.get(screenSize)).get(HASH_KEY_IMAGE_SIZE);
        return loadButtonResources(res, changeCameraDrawableRect);
    }

    /**
     * Fixes the activity to the side it is currently shown in, so a rotation cannot change the
     * layout during capture.
     */
    final void lockOrientation() {
        int currentRotation = mActivity.getWindowManager().getDefaultDisplay().getRotation();
        int lockOrientation = 0;
        switch (mOrientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                // In landscape, rotations 0 and 90 map to normal landscape and the others to
                // reversed landscape.
                if (currentRotation == Surface.ROTATION_0 || currentRotation == Surface.ROTATION_90) {
                    lockOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                } else {
                    lockOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                }
                break;

            case Configuration.ORIENTATION_PORTRAIT:
                // In portrait, rotations 0 and 270 map to normal portrait and the others to
                // reversed portrait.
                if (currentRotation == Surface.ROTATION_0 || currentRotation == Surface.ROTATION_270) {
                    lockOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                } else {
                    lockOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                }
                break;
        }
        // For an orientation that is neither case, the value stays 0, which is
        // SCREEN_ORIENTATION_LANDSCAPE.
        mActivity.setRequestedOrientation(lockOrientation);
    }

    final void unlockOrientation() {
        mActivity.setRequestedOrientation(mRequestedOrientation);
    }

    /**
     * Decodes the raw resource and scales it to width by height given in density-independent
     * units. Returns null if decoding fails.
     */
    Drawable resizeImage(Resources res, int id, int width, int height) {
        InputStream is = res.openRawResource(id);
        BitmapDrawable result = null;
        Bitmap bitmap = SpenScreenCodecDecoder.decodeStream(is);
        if (bitmap == null) {
            return result;
        }

        int originalWidth = bitmap.getWidth();
        int originalHeight = bitmap.getHeight();

        // Target sizes are converted to pixels before scaling; the x and y scales are computed
        // separately, so aspect ratio is not preserved.
        int mWidth = getIntValueAppliedDensity(width);
        int mHeight = getIntValueAppliedDensity(height);

        // create a matrix for the manipulation
        Matrix matrix = new Matrix();
        // resize the bit map
        matrix.postScale((float) mWidth / originalWidth, (float) mHeight / originalHeight);
        // recreate the new Bitmap
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, originalWidth, originalHeight, matrix, true);
        // make a Drawable from Bitmap to allow to set the Drawable to the
        // ImageView
        result = new BitmapDrawable(res, resizedBitmap);

        return result;
    }

    /**
     * Applies the button background, icon and description; a no-op until setChangeButton has
     * created the button.
     */
    @SuppressLint("NewApi")
    final void setChangeCameraButtonResources() {
        if (mChangeCameraButton == null) {
            Log.d(TAG, "ChangeCameraButton isn't created yet");
            return;
        }

        // Before Jelly Bean, the older setBackgroundDrawable is used since setBackground is
        // unavailable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            mChangeCameraButton.setBackgroundDrawable(mChangeCameraBgDrawable);
        } else {
            // Above KitKat, the alternate background is wrapped in a ripple with a 30-alpha black
            // pressed color.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                ColorStateList pressedListStroke = new ColorStateList(new int[][] {
                    new int[] {
                        android.R.attr.state_pressed
                    }
                }, new int[] {
                    Color.argb(30, 0, 0, 0)
                });
                mChangeCameraButton.setBackground(new RippleDrawable(pressedListStroke, mChangeCameraBgDrawableLL, null));
            } else {
                mChangeCameraButton.setBackground(mChangeCameraBgDrawable);
            }
        }
        mChangeCameraButton.setImageDrawable(mChangeCameraDrawable);

        // The description names the camera a press switches to: when the front camera is active it
        // offers the rear one.
        if (mCameraView == null) {
            mChangeCameraButton.setContentDescription(mChangeCameraFrontDescription);
        } else if (mCameraView.getCameraType() == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            mChangeCameraButton.setContentDescription(mChangeCameraRearDescription);
        } else {
            mChangeCameraButton.setContentDescription(mChangeCameraFrontDescription);
        }
    }

    /**
     * Rotates the capture by the camera's degree. Front-camera images are also mirrored:
     * vertically when the display is portrait, horizontally otherwise. Returns null only if bitmap
     * creation returns null.
     */
    final Bitmap createRotateBitmap(Bitmap inputBitmap) {
        if (DBG)
            Log.d(TAG, "createRotateBitmap()");

        Matrix matrix = new Matrix();
        Bitmap result = null;
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(mCameraView.getCameraType(), info);

        if (mCameraView.getCameraType() == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            matrix.setRotate(mCameraView.getCameraDegree(), ((float) inputBitmap.getWidth() / 2), ((float) inputBitmap.getHeight() / 2));

            Bitmap mBitmap;
            mBitmap = Bitmap.createBitmap(inputBitmap, 0, 0, inputBitmap.getWidth(), inputBitmap.getHeight(), matrix, true);
            matrix.reset();
            // Mirror the front camera image
            if (dm.heightPixels > dm.widthPixels) {
                // Which axis is flipped depends on whether the display is taller than wide.
                matrix.setScale(1, -1);
            } else {
                matrix.setScale(-1, 1);
            }
            result = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, true);

        } else {
            // Rear-camera images are only rotated.
            matrix.setRotate(mCameraView.getCameraDegree(), ((float) inputBitmap.getWidth() / 2), ((float) inputBitmap.getHeight() / 2));
            result = Bitmap.createBitmap(inputBitmap, 0, 0, inputBitmap.getWidth(), inputBitmap.getHeight(), matrix, true);
        }

        if (result == null) {
            Log.v(TAG, "rotateBitmap is null. out of memory");
            return null;
        }

        return result;
    }

    /**
     * Stretches the input to the frame extended along the preview ratio, then caps it by the space
     * left in the parent from the shifted view origin. Returns null when a side is zero or
     * negative.
     */
    protected Bitmap createSizeFitableBitmap(Bitmap inputBitmap, RectF rectF) {
        if (DBG)
            Log.d(TAG, "createSizeFitableBitmap()");

        float width = rectF.width();
        float height = rectF.height();

        if (width == 0. || height == 0.) {
            Log.v(TAG, "width or height is 0. width = " + width + " height = " + height);
            return null;
        }

        // Portrait example: frame 300x400, ratio 1.777, parent height 1200, top 900, mDeltaY 500.
        // The target height is 533, the space is 1200 - 400 = 800, so height stays 533.
        if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
            if (mPreviewRatio > (height / width)) {
                float temp = (int) (width * mPreviewRatio);
                // mRect.top - mDeltaY is the shifted camera view top, so the cap is the distance
                // from it to the parent bottom.
                if ((mViewGroup.getHeight() - (mRect.top - mDeltaY)) < temp) {
                    temp = mViewGroup.getHeight() - (mRect.top - mDeltaY);
                }
                height = temp;
            } else {
                float temp = (int) (height / mPreviewRatio);
                if ((mViewGroup.getWidth() - (mRect.left - mDeltaX)) < temp) {
                    temp = mViewGroup.getWidth() - (mRect.left - mDeltaX);
                }
                width = temp;
            }
        } else {
            // In landscape the ratio is compared with width over height, and the extended side is
            // the width.
            if (mPreviewRatio > (width / height)) {
                float temp = (int) (height * mPreviewRatio);
                if ((mViewGroup.getWidth() - (mRect.left - mDeltaX)) < temp) {
                    temp = mViewGroup.getWidth() - (mRect.left - mDeltaX);
                }
                width = temp;
            } else {
                float temp = (int) (width / mPreviewRatio);
                if ((mViewGroup.getHeight() - (mRect.top - mDeltaY)) < temp) {
                    temp = mViewGroup.getHeight() - (mRect.top - mDeltaY);
                }
                height = temp;
            }
        }

        // A frame past the parent's edge can leave no room, which gives a zero or negative side
        // here.
        if (width <= 0 || height <= 0) {
            Log.v(TAG, "width or height is 0. width = " + width + " height = " + height);
            return null;
        }

        Bitmap resultBitmap = null;
        resultBitmap = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);
        if (resultBitmap == null) {
            Log.v(TAG, "resultBitmap is null. out of memory");
            return null;
        }

        Canvas canvas = new Canvas(resultBitmap);
        Rect perfectFittedBmp = new Rect(0, 0, (int) width, (int) height);
        // The whole input is scaled into the target, so its aspect follows the target size.
        canvas.drawBitmap(inputBitmap, new Rect(0, 0, inputBitmap.getWidth(), inputBitmap.getHeight()), perfectFittedBmp, null);

        return resultBitmap;
    }

    /**
     * Converts density-independent units to pixels, rounded, using the SDK package's display
     * density.
     */
    protected int getIntValueAppliedDensity(float value) {
        return Math.round(dm.density * value);
    }

    /**
     * Page-to-screen mapping. Example: pan (100,50), ratio 2, start (10,20) maps left 150 to (150
     * - 100) * 2 + 10 = 110.
     */
    protected RectF convertRelative(RectF rectF) {
        RectF rect = new RectF();
        rect.left = (rectF.left - mPan.x) * mRatio + mStartFramePosition.x;
        rect.right = (rectF.right - mPan.x) * mRatio + mStartFramePosition.x;
        rect.top = (rectF.top - mPan.y) * mRatio + mStartFramePosition.y;
        rect.bottom = (rectF.bottom - mPan.y) * mRatio + mStartFramePosition.y;

        return rect;
    }

    /**
     * Inverse of convertRelative: left 110 maps back to (110 - 10) / 2 + 100 = 150.
     */
    protected RectF convertAbsolute(RectF rectF) {
        RectF rect = new RectF();
        rect.left = ((rectF.left - mStartFramePosition.x) / mRatio) + mPan.x;
        rect.right = ((rectF.right - mStartFramePosition.x) / mRatio) + mPan.x;
        rect.top = ((rectF.top - mStartFramePosition.y) / mRatio) + mPan.y;
        rect.bottom = ((rectF.bottom - mStartFramePosition.y) / mRatio) + mPan.y;

        return rect;
    }

    /**
     * Right-aligns the button to the frame: below it if there is room for twice its height plus
     * margin, otherwise above it if there is room, otherwise pinned to the parent's bottom.
     */
    protected void updateChangeCameraButtonPosition() {
        if (DBG)
            Log.d(TAG, "updateChangeCameraButtonPosition()");
        if (mChangeCameraButton == null) {
            Log.d(TAG, "ChangeFrameButton isn't created yet");
            return;
        }

        int height = mViewGroup.getHeight();
        Rect result = new Rect();
        // Uses the same fallback key as loadResources, so both use the same table entry.
        int screenSize = getKey();
        if (mCameraTable.indexOfKey(screenSize) < 0)
            screenSize = HASH_KEY_PIXEL_DEFAULT;

        Rect changeCameraButtonMarginRectTop = (Rect) ((SparseArray) mCameraTable.get(screenSize)).get(HASH_KEY_IMAGE_MARGIN_WHEN_TOP);
        Rect changeCameraButtonMarginRectBottom = (Rect) ((SparseArray) mCameraTable.get(screenSize)).get(HASH_KEY_IMAGE_MARGIN_WHEN_BOTTOM);
        final Rect changeCameraDrawableRect = (Rect) ((SparseArray) mCameraTable.get(screenSize)).get(HASH_KEY_IMAGE_SIZE);
        // Example for the 1080x1920 entry at density 3: below-placement needs round(3 * (78 + 2))
        // = 240 pixels under the frame. The button is then 117 pixels square, 126 pixels left of
        // the frame's right edge and 6 pixels below it.
        if (height - mRect.bottom >= getIntValueAppliedDensity(changeCameraDrawableRect.height() * 2 + changeCameraButtonMarginRectBottom.top)) {
            result.left = (int) mRect.right
                    - getIntValueAppliedDensity(changeCameraDrawableRect.width() + changeCameraButtonMarginRectBottom.right);
            result.top = (int) mRect.bottom + getIntValueAppliedDensity(changeCameraButtonMarginRectBottom.top);
            result.right = result.left + getIntValueAppliedDensity(changeCameraDrawableRect.width());
            result.bottom = result.top + getIntValueAppliedDensity(changeCameraDrawableRect.height());
        } else if (mRect.top >= getIntValueAppliedDensity(changeCameraDrawableRect.height() + changeCameraButtonMarginRectTop.bottom)) {
            result.left = (int) mRect.right
                    - getIntValueAppliedDensity(changeCameraDrawableRect.width() + changeCameraButtonMarginRectTop.right);
            result.top = (int) mRect.top
                    - getIntValueAppliedDensity(changeCameraDrawableRect.height() + changeCameraButtonMarginRectTop.bottom);
            result.right = result.left + getIntValueAppliedDensity(changeCameraDrawableRect.width());
            result.bottom = result.top + getIntValueAppliedDensity(changeCameraDrawableRect.height());
        } else {
            // With no room on either side, the button overlaps the frame near the parent's bottom.
            final Rect changeCameraButtonRect = (Rect) ((SparseArray) mCameraTable.get(screenSize)).get(HASH_KEY_IMAGE_MARGIN);
            result.left = (int) mRect.right - getIntValueAppliedDensity(changeCameraDrawableRect.width() + changeCameraButtonRect.right);
            result.top = mViewGroup.getHeight()
                    - getIntValueAppliedDensity(changeCameraDrawableRect.height() + changeCameraButtonRect.bottom);
            result.right = result.left + getIntValueAppliedDensity(changeCameraDrawableRect.width());
            result.bottom = result.top + getIntValueAppliedDensity(changeCameraDrawableRect.height());
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(result.width(), result.height());
        // Converts the rect to margins and shifts it horizontally back inside the parent.
        updateChangeCameraButtonMargin(params, result);
        mChangeCameraButton.setLayoutParams(params);
    }

    protected void updateChangeCameraButtonMargin(RelativeLayout.LayoutParams params, Rect rect) {
        int mDeltaX = 0;
        // Example: left -20 gives a shift of 20, so left margin 0 and right margin 20. Overflow on
        // the right gives a negative shift instead.
        if (rect.left < 0) {
            mDeltaX = 0 - rect.left;
        } else if (rect.right > mViewGroup.getWidth()) {
            mDeltaX = mViewGroup.getWidth() - rect.right;
        }
        params.setMargins(rect.left + mDeltaX, rect.top, mDeltaX, 0);
    }

    /**
     * Moves the button sideways by the given delta. The button must already exist, since its
     * params are read directly.
     */
    protected void updateChangeCameraButtonLayout(int screenRotationDelta) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mChangeCameraButton.getLayoutParams();
        params.setMargins(params.leftMargin + screenRotationDelta, params.topMargin, screenRotationDelta, 0);
        mChangeCameraButton.setLayoutParams(params);
    }

    /**
     * The cause code is only logged; every cause cleans up the same way.
     */
    protected void cancel(int causeCode) {
        if (DBG)
            Log.d(TAG, "cancel() : causeCode = " + causeCode);
        cleanResource();
    }

    /**
     * Removal runs on a later pass of the calling thread's looper, not inside the current call, so
     * cleanup can be started from these views' own callbacks.
     */
    protected void removeView(View v) {
        // A Handler built this way uses the calling thread's looper, so this must be called from a
        // thread that has one.
        Handler mHandler = new Handler();
        final View mView = v;
        mHandler.post(new Runnable() {
            public void run() {
                mViewGroup.removeView(mView);
            }
        });
    }

    /**
     * Releases everything the session holds. Each member is nulled after release, so a second call
     * does nothing.
     */
    protected void cleanResource() {
        if (DBG)
            Log.d(TAG, "cleanResource()");

        // Clearing the activity means getContext returns null afterwards, and a second call does
        // not touch orientation.
        if (mActivity != null) {
            unlockOrientation();
            mActivity = null;
        }

        if (mChangeCameraButton != null) {
            removeView(mChangeCameraButton);
            mChangeCameraButton = null;
        }

        if (mTouchImage != null) {
            removeView(mTouchImage);
            mTouchImage = null;
        }

        // The camera is stopped before its view is scheduled for removal.
        if (mCameraView != null) {
            mCameraView.stop();
            removeView(mCameraView);
            mCameraView = null;
        }

        if (mShapeMaskView != null) {
            removeView(mShapeMaskView);
            mShapeMaskView = null;
        }

        // The snapshot passed to initBaseFrame is recycled here, so the caller must not use it
        // after cleanup.
        if (mSpenSurfaceViewBitmap != null) {
            mSpenSurfaceViewBitmap.recycle();
            mSpenSurfaceViewBitmap = null;
        }

        if (mShapeMaskBitmap != null) {
            mShapeMaskBitmap.recycle();
            mShapeMaskBitmap = null;
        }
    }

    protected Context getContext() {
        return mActivity;
    }

    protected float getRatio() {
        return mRatio;
    }

    /**
     * Lookup key for the button table: width plus height in pixels, e.g. 720 + 1280 = 2000. Needs
     * dm, so it only works after loadResources.
     */
    protected int getKey() {
        return dm.widthPixels + dm.heightPixels;
    }

    protected int getBgDrawableID() {
        return mBgDrawableID;
    }

    protected int getBgDrawableID_LL() {
        return mBgDrawableID_LL;
    }

    protected ViewGroup getViewGroup() {
        return mViewGroup;
    }

    protected Bitmap getShapeMaskBitmap() {
        return mShapeMaskBitmap;
    }

    protected ImageView getShapeMaskView() {
        return mShapeMaskView;
    }

    protected SpenObjectBase getObjectBase() {
        return mObjectBase;
    }

    /**
     * Returns a new point, so changing it does not affect the stored deltas.
     */
    protected PointF getDeltaPoint() {
        return new PointF(mDeltaX, mDeltaY);
    }

    protected int getPageWidth() {
        return mPageWidth;
    }

    protected int getPageHeight() {
        return mPageHeight;
    }

    /**
     * True from the moment a picture is requested, whether or not the capture later succeeds.
     */
    protected boolean isPictureTaken() {
        return mIsPictureTaken;
    }
}
