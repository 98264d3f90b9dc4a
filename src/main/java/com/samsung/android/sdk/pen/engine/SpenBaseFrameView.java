/*
 * A SurfaceView that opens a device camera, shows its live preview on its own surface, and reports
 * captured JPEG bytes to a listener. The surface lifecycle drives the camera: surfaceCreated runs
 * initCamera, which picks picture and preview sizes, a focus mode and the display rotation before
 * starting the preview, and surfaceDestroyed releases the camera through stop. Focus, zoom and
 * capture requests act on the open camera and return quietly when there is none. onComplete
 * receives null when opening or starting the camera fails, and the image bytes after a capture.
 */
package com.samsung.android.sdk.pen.engine;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.PreviewCallback;
import android.hardware.Camera.Size;
import android.media.AudioManager;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

class SpenBaseFrameView extends SurfaceView implements PreviewCallback,
		SurfaceHolder.Callback {

	public interface OnSpenBaseFrameViewListener {
		void onVisibilityChanged(int visible);
		void onOrientationChanged();
		void onComplete(byte[] data);
	}
	
	public interface OnPreviewCallback {
		public void OnPreview();
	}

	private static final String TAG = "SpenFrame_BaseFrameView";
	private static final boolean DBG = true;
	private static final int MAX_CAMERA_ZOOM = 100;

	private final Activity mActivity;
	private final SurfaceHolder mSurfaceHolder;
	/**
	 * Zero opens the default camera with Camera.open(); any other value opens the first
	 * front-facing camera found.
	 */
	private int mCameraType = 0;
	private Camera mCamera;
	private int mCameraDegree;
	/**
	 * Largest zoom index the driver reports, read in initCamera and used by setZoom to scale its
	 * 0..100 input.
	 */
	private int mZoomMax;

	private int mPreviewWidth = 0;
	private int mPreviewHeight = 0;
	private int mPictureWidth = 0;
	private int mPictureHeight = 0;
	private boolean mIsAutofocus = false;

	private OnPreviewCallback mPreviewCallback;
	/**
	 * Set true in surfaceCreated, after the first initCamera; setFocus does nothing until it is
	 * set.
	 */
	private boolean mIsPreviewCreated = false;
	OnSpenBaseFrameViewListener mListener;
	/**
	 * Orientation recorded when the camera last opened, compared against in onVisibilityChanged.
	 */
	private int mPrevOrientation = Configuration.ORIENTATION_UNDEFINED;

	public SpenBaseFrameView(Activity activity, int cameraType) {
		super(activity);
		if (DBG)
			Log.d(TAG, "SpenBaseFrameView()");
		mActivity = activity;
		mCameraType = cameraType;
		mSurfaceHolder = this.getHolder();
		mSurfaceHolder.addCallback(this);
		mSurfaceHolder.setKeepScreenOn(true);
	}

	public void setOnSpenBaseFrameViewListener(OnSpenBaseFrameViewListener listener) {
		mListener = listener;
	}

	public void stop() {
		if (DBG)
			Log.d(TAG, "stop()");
		if (mCamera != null) {
			// The preview callback is cleared before stopping and releasing, so no further frames
			// reach onPreviewFrame.
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	public void cancelAutoFocus() {
		if (mIsAutofocus && mCamera != null) {
			mCamera.cancelAutoFocus();
		}
	}

	public void initCamera() {
		if (DBG)
			Log.d(TAG, "initCamera()");
		// Reopening needs the old camera released first, because a camera held open cannot be
		// opened again.
		if (mCamera != null) {
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
		
		try {
			if (DBG)
				Log.d(TAG, "Camera.open()");
			if (mCameraType != 0) {
				CameraInfo cameraInfo = new CameraInfo();
				int cameraCount = Camera.getNumberOfCameras();
				for (int camIdx = 0; camIdx < cameraCount; camIdx++) {
					Camera.getCameraInfo(camIdx, cameraInfo);
					// When no camera faces front, mCamera stays null and the null check below
					// reports failure.
					if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
						mCamera = Camera.open(camIdx);
						break;
					}
				}
			} else {
				mCamera = Camera.open();
			}
			mPrevOrientation = getResources().getConfiguration().orientation;
		} catch (Exception e) {
			if (DBG) Log.v(TAG, "Camera open exception" + e.getMessage());
			mListener.onComplete(null);
			return;
		}

		if (mCamera == null) {
			if (DBG) Log.v(TAG, "Camera open failed");
			mListener.onComplete(null);
			return;
		}
		
		try {
			mCamera.setPreviewDisplay(mSurfaceHolder);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			mCamera.setPreviewCallback(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		mPreviewWidth = mPreviewHeight = mPictureWidth = mPictureHeight = 0;
		Camera.Parameters params = mCamera.getParameters();
		if (params != null) {
			List<Size> sizes = params.getSupportedPictureSizes();
			if (sizes != null) {
				for (Size size : sizes) {
					// Keeps the widest exact 4:3 size narrower than 1200; from 640x480, 1024x768
					// and 1280x960 this yields 1024x768. With no such size, the first listed size
					// is used.
					if (size.width * 3 == size.height * 4 && size.width < 1200
							&& mPictureWidth < size.width) {
						mPictureWidth = size.width;
						mPictureHeight = size.height;
					}
				}
				if (mPictureWidth == 0) {
					mPictureWidth = sizes.get(0).width;
					mPictureHeight = sizes.get(0).height;
				}
				if (DBG) Log.v(TAG, "PictureSize Width: " + mPictureWidth + "Height :" + mPictureHeight);

				List<Size> previewSizes = params.getSupportedPreviewSizes();

				if (previewSizes != null) {
					for (Size size : previewSizes) {
						if (size.width * 3 == size.height * 4) {
							// Same rule for the preview with a 800 limit, so 640x480 wins over
							// 1024x768.
							if (mPreviewWidth < size.width && size.width < 800) {
								mPreviewWidth = size.width;
								mPreviewHeight = size.height;
							}
						}
					}
				}

				// without a fitting preview size, the first supported preview size is used
				if (mPreviewWidth == 0) {
					// Without a preview list, the first picture size serves as the preview size.
					List<Size> fallbackSizes = previewSizes != null ? previewSizes : sizes;
					mPreviewWidth = fallbackSizes.get(0).width;
					mPreviewHeight = fallbackSizes.get(0).height;
				}
			}
			
			if (DBG) Log.v(TAG, "PreviewSize Width: " + mPreviewWidth + "Height :" + mPreviewHeight);
			
			params.setPreviewSize(mPreviewWidth, mPreviewHeight);
			params.setPictureSize(mPictureWidth, mPictureHeight);

			List<String> focusModes = params.getSupportedFocusModes();
			if (focusModes != null) {
				// mIsAutofocus ends up true only when continuous-picture or auto focus is
				// supported; it gates cancelAutoFocus and setFocus.
				mIsAutofocus = true;
				// find right focus mode for taking picture
				if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
					params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				} else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
					params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
				} else {
					mIsAutofocus = false;
					if (DBG) Log.v(TAG, "No focus mode");
				}
			}

			mZoomMax = params.getMaxZoom();
			mCamera.setParameters(params);
		}
		
		try {
			if (DBG) Log.d(TAG, "Camera.startPreview()");
			mCamera.startPreview();
		} catch (Exception e) {
			mListener.onComplete(null);
		}

		// The CameraInfo is filled for index 0 and then for the index equal to mCameraType, so the
		// second call's values are the ones used.
		Camera.CameraInfo info = new Camera.CameraInfo();

		Camera.getCameraInfo(0, info);
		Camera.getCameraInfo(mCameraType, info);
		int rotation = mActivity.getWindowManager().getDefaultDisplay()
				.getRotation();
		int degrees = 0;
		switch (rotation) {
		case Surface.ROTATION_0:
			degrees = 0;
			break;
		case Surface.ROTATION_90:
			degrees = 90;
			break;
		case Surface.ROTATION_180:
			degrees = 180;
			break;
		case Surface.ROTATION_270:
			degrees = 270;
			break;
		}
		if (mCameraType == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			// Front cameras are mirrored, so the sum is negated. With sensor orientation 270 and
			// display rotation 90: (270+90)%360 = 0, then (360-0)%360 = 0. A back camera at 90
			// with rotation 0 gives (90-0+360)%360 = 90.
			mCameraDegree = (info.orientation + degrees) % 360;
			mCameraDegree = (360 - mCameraDegree) % 360;
		} else {
			mCameraDegree = (info.orientation - degrees + 360) % 360;
		}
		mCamera.setDisplayOrientation(mCameraDegree);
	}

	public int getCameraDegree() {
		return mCameraDegree;
	}

	public void setOnPreviewCallback(OnPreviewCallback callback) {
		mPreviewCallback = callback;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// Frame bytes are ignored; each preview frame only triggers OnPreview, so the callback
		// must be set before the surface is created.
		mPreviewCallback.OnPreview();
	}

	private final Camera.ShutterCallback shutterListener = new Camera.ShutterCallback() {
		public void onShutter() {
		}
	};

	private final Camera.PictureCallback pictureListener = new Camera.PictureCallback() {
		// Registered as the JPEG callback of takePicture, so data holds the compressed image
		// passed on to onComplete.
		public void onPictureTaken(byte[] data, Camera camera) {
			if (DBG) Log.d(TAG, "onPictureTaken()");

			if (data == null) {
				return;
			}

			if (mListener != null) {
				if (DBG) Log.v(TAG, "start oncomplete");
				mListener.onComplete(data);
			}
		}
	};

	public void takePicture() {
		if (DBG) Log.d(TAG, "takePicture()");
		if (mCamera == null) {
			if (DBG) Log.v(TAG, "camera is not created");
			return;
		}
		try {
			AudioManager.OnAudioFocusChangeListener l = new AudioManager.OnAudioFocusChangeListener() {
				public void onAudioFocusChange(int focusChange) {
					if (DBG) Log.d(TAG, "OnAudioFocusChange");
				}
			};

			AudioManager am = (AudioManager) mActivity
					.getSystemService(Context.AUDIO_SERVICE);
			// Transient audio focus is taken and then released straight away, with a listener that
			// only logs, before the capture starts.
			am.requestAudioFocus(l, AudioManager.STREAM_MUSIC,
					AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
			am.abandonAudioFocus(l);

			// Raw data is not requested; the result arrives asynchronously in pictureListener. A
			// RuntimeException here is only logged, so onComplete is not called.
			mCamera.takePicture(shutterListener, null, pictureListener);
		} catch (RuntimeException ex) {
			if (DBG) Log.v(TAG, "exsynos takepicture exception");
		}

	}

	public void setFocus(Rect rect) {
		if (!mIsAutofocus) {
			return;
		}
		if (mCamera == null) {
			if (DBG) Log.v(TAG, "Camera is not created yet.");
			return;
		}
		if (!mIsPreviewCreated) {
			if (DBG) Log.v(TAG, "Preview of Camera is not  created yet.");
			return;
		}

		// The rect is passed unchanged, so it must already use the camera's focus-area
		// coordinates; 1000 is the highest weight Camera.Area accepts.
		Camera.Area area = new Camera.Area(rect, 1000);
		List<Camera.Area> areaList = new ArrayList<Camera.Area>();
		areaList.add(area);

		Camera.Parameters params = mCamera.getParameters();
		params.setFocusAreas(areaList);
		// Auto mode replaces any continuous mode chosen in initCamera so that the single autoFocus
		// call below focuses on the given area.
		params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
		mCamera.setParameters(params);

		try {
			mCamera.autoFocus(null);
		} catch (RuntimeException ex) {
			if (DBG) Log.v(TAG, "autoFocus is failed");
		}
	}

	public void setZoom(int zoom) {
		if (mCamera == null) {
			if (DBG) Log.v(TAG, "camera open error");
			return;
		}

		// Input is clamped to 0..100 and mapped onto the driver's range with integer division:
		// zoom 50 with mZoomMax 30 gives 50*30/100 = 15, and 150 is clamped to 100, giving 30.
		if (zoom < 0) {
			zoom = 0;
		}
		if (zoom > MAX_CAMERA_ZOOM) {
			zoom = MAX_CAMERA_ZOOM;
		}

		Camera.Parameters params = mCamera.getParameters();
		params.setZoom(zoom * mZoomMax / MAX_CAMERA_ZOOM);
		mCamera.setParameters(params);
	}

	public Camera getCamera() {
		return mCamera;
	}

	/**
	 * Static check that reports whether any camera faces front, without opening one.
	 */
	public static boolean isFrontCamera() {
		CameraInfo cameraInfo = new CameraInfo();
		int cameraCount = Camera.getNumberOfCameras();
		for (int camIdx = 0; camIdx < cameraCount; camIdx++) {
			Camera.getCameraInfo(camIdx, cameraInfo);
			if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
				return true;
		}
		return false;
	}

	public void setCameraType(int cameraType) {
		if (DBG) Log.d(TAG, "setCameraType() = " + cameraType);
		mCameraType = cameraType;
		// Changing the type reopens the camera at once, replacing the current preview.
		initCamera();
	}

	public int getCameraType() {
		return mCameraType;
	}

	public void surfaceCreated(SurfaceHolder holder) {
		if (DBG) Log.d(TAG, "surfaceCreated()");
		initCamera();
		mIsPreviewCreated = true;
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {

	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		if (DBG) Log.d(TAG, "surfaceDestroyed()");
		stop();
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		int currentOrientation = changedView.getResources().getConfiguration().orientation;
		if (DBG) Log.d(TAG, "onVisibilityChanged() : visibility = " + visibility + "     Prev = " + mPrevOrientation + "  Changed = " + currentOrientation); 
		// The first call only records the orientation. Later, becoming visible in an orientation
		// different from the recorded one sends onOrientationChanged alone and skips both the
		// visibility report and the superclass call.
		if (mPrevOrientation == Configuration.ORIENTATION_UNDEFINED) {
			mPrevOrientation = currentOrientation;
		} else if (visibility == View.VISIBLE && mPrevOrientation != currentOrientation) {
			mListener.onOrientationChanged();
			return;
		}
		mListener.onVisibilityChanged(visibility);
		super.onVisibilityChanged(changedView, visibility);
	}
}
