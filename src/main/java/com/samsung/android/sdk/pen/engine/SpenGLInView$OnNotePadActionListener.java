/*
 * Relays callbacks from the SpenNotePad to the owning SpenGLInView. Pan changes, touch input, size
 * changes, canvas scrolling and bitmap crops are pushed into the native canvas through the static
 * Native_ calls. The view's pan, zoom and screen-start values are pushed back into the note pad so
 * both stay in step. Most callbacks do nothing when the native handle nativeCanvas is 0. Touch
 * events go to the client's pre- and post-touch listeners, and onViewTouchEvent rebuilds each
 * event in canvas coordinates before the native layer receives it.
 */
package com.samsung.android.sdk.pen.engine;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;

import com.samsung.android.sdk.pen.util.SpenEngineUtil;

class SpenGLInView$OnNotePadActionListener implements SpenNotePad$ActionListener {
	/**
	 * Owning view; every callback reads and writes its package-visible fields directly, so all
	 * callbacks share that state.
	 */
	final SpenGLInView spenView;
			
	SpenGLInView$OnNotePadActionListener(SpenGLInView view) {
		spenView = view;
	}

	@Override
	public void onChangePan(float deltaX, float deltaY) {
		if (spenView.nativeCanvas == 0) return;

		Log.i("SpenGLInView", " onChangePan() ");

		/* update canvas values */
		SpenGLInView.Native_setPan(spenView.nativeCanvas, deltaX, deltaY, false);

		// Redraws the canvas first; the note pad is synced afterwards and only if it exists and is
		// enabled.
		spenView.updateScreen();

		/* update notepad values */
		if (spenView.mNotePad == null || !spenView.mNotePad.isEnabled())
			return;

		// The note pad takes the view's own mDeltaX, mDeltaY, mMaxDeltaX, mMaxDeltaY and mRatio,
		// not the deltaX and deltaY passed to this callback.
		spenView.mNotePad.setPanAndZoom(spenView.mDeltaX, spenView.mDeltaY, spenView.mMaxDeltaX, spenView.mMaxDeltaY, spenView.mRatio);
		spenView.mNotePad.setScreenStart(spenView.mScreenStartX, spenView.mScreenStartY);
	}

	@Override
	public void onUpdate(MotionEvent event) {
		if (spenView.nativeCanvas == 0 || spenView.mPageDoc == null || event == null)
			return;

		// The raw event goes straight to native with the first pointer's tool type; it is dropped
		// when no page document is loaded or the event is null.
		SpenGLInView.Native_onTouch(spenView.nativeCanvas, event, event.getToolType(0));
	}

	@Override
	public void onStop() {
		Log.d("SpenGLInView", " onStop() called");
		if (spenView.nativeCanvas == 0) return;

		/* update canvas values */
		SpenGLInView.Native_setNotePadState(spenView.nativeCanvas, false);
		// The pad is removed from the parent layout only when that layout exists; the native pad
		// state is cleared first in either case.
		if (spenView.mParentLayout != null)
		{
			spenView.mParentLayout.removeView(spenView.mNotePad);
		}
		// Must run before mScreenStartY is read on the next line, so native receives the value as
		// it stands after this call.
		spenView.getVariableForOnUpdateCanvas();
		SpenGLInView.Native_setScreenStartPointY(spenView.nativeCanvas, spenView.mScreenStartY);
		spenView.updateScreen();

		if (spenView.mControl != null)
			spenView.mControl.fit();

		// The client's zoom pad listener is told last, after the canvas and the control have been
		// updated.
		if (spenView.mZoomPadListener != null)
			spenView.mZoomPadListener.onStop();
	}

	@Override
	public void onViewTouchEvent(MotionEvent event, float deltaX, float deltaY, float maxDeltaX, float maxDeltaY) {
		if (spenView.nativeCanvas == 0 || spenView.mNotePad == null) return;

        float x = event.getX();
        float y = event.getY();

        // This makes final motion event that is given to Pen.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        long downTime = event.getDownTime();
        long eventTime = event.getEventTime();
        int metaState = event.getMetaState();
        int buttonState = event.getButtonState();
        float xPrecision = event.getXPrecision();
        float yPrecision = event.getYPrecision();
        int deviceId = event.getDeviceId();
        int edgeFlags = event.getEdgeFlags();
        int source = event.getSource();
        int flags = event.getFlags();

        // Only one pointer, with id 0, is carried into the new event, so any pointers after the
        // first are dropped.
        MotionEvent.PointerProperties pointerProperties[] = new MotionEvent.PointerProperties[1];
        pointerProperties[0] = new MotionEvent.PointerProperties();
        pointerProperties[0].toolType = event.getToolType(0);

        MotionEvent.PointerCoords pointerCoords[] = new MotionEvent.PointerCoords[1];
        pointerCoords[0] = new MotionEvent.PointerCoords();
        pointerProperties[0].id = 0;
        // Maps a pad-local point into canvas screen space: scale by maxDelta, add delta, subtract
        // screen start. For example, x 10, maxDeltaX 2, deltaX 100 and mScreenStartX 20 give
        // 10*2+100-20 = 100.
        pointerCoords[0].x = x * maxDeltaX + deltaX - spenView.mScreenStartX;
        pointerCoords[0].y = y * maxDeltaY + deltaY - spenView.mScreenStartY;

        // Pointer count 1 matches the single-entry arrays; action holds only the masked action, so
        // the pointer-index bits are dropped.
        MotionEvent newEvent = MotionEvent.obtain(downTime, eventTime, action, 1,
                pointerProperties, pointerCoords, metaState, buttonState, xPrecision,
                yPrecision, deviceId, edgeFlags, source, flags);

        SpenGLInView.Native_onTouch(spenView.nativeCanvas, newEvent, newEvent.getToolType(0));
        // The event came from MotionEvent.obtain, so it is recycled once the native call has
        // returned.
        newEvent.recycle();
	}

	@Override
	public boolean onPreTouch(MotionEvent event) {
		boolean consumed = false;
		
		// The client's pre-touch listener sees the event first; the result is true only when that
		// listener consumes it.
		if (spenView.mPreTouchListener != null && spenView.mPreTouchListener.onTouch(spenView.mView, event)) {
			consumed = true;
			Log.v("SpenGLInView", "Performance pretouch listener has consumed action = " + event.getAction());
		}
		
		return consumed;
	}

	@Override
	public boolean onPostTouch(MotionEvent event) {
		boolean consumed = false;
		// Same as the pre-touch path, but for the client's regular touch listener.
		if (spenView.mTouchListener != null && spenView.mTouchListener.onTouch(spenView.mView, event)) {
			consumed = true;
			Log.v("SpenGLInView", "Performance posttouch listener has consumed action = " + event.getAction());
		}

		return consumed;
	}

	@Override
	public void onSizeChanged() {
		Log.i("SpenGLInView", " onSizeChanged() ");
		// Without a note pad nothing is resynced. Otherwise mScreenStartY is recentred to half the
		// gap between mScreenHeight and mRtoBmpItstScrHeight, and the cast drops the fraction:
		// 1000 and 601 give 199.
		if (spenView.mNotePad == null)
			return;
		
		//sync startpointY of canvas with notepad
		spenView.mScreenStartY = (int) ((spenView.mScreenHeight - spenView.mRtoBmpItstScrHeight) / 2f);
		
		// Like the other callbacks, the native call is skipped when the native handle is 0.
		if (spenView.nativeCanvas != 0)
			SpenGLInView.Native_setScreenStartPointY(spenView.nativeCanvas, spenView.mScreenStartY);
		spenView.mNotePad.setPanAndZoom(spenView.mDeltaX, spenView.mDeltaY, spenView.mMaxDeltaX, spenView.mMaxDeltaY, spenView.mRatio);
		spenView.mNotePad.setScreenStart(spenView.mScreenStartX, spenView.mScreenStartY);		
	}

	@Override
	public boolean onMoveCanvas(float amountY) {
		if (spenView.nativeCanvas == 0)
			return false;

		Log.i("SpenGLInView", "onMoveCanvas() " + spenView.mScreenStartY);
		// Scrolls the canvas vertically by amountY, then pushes the new start to native and to the
		// note pad before redrawing.
		spenView.mScreenStartY += amountY;
		SpenGLInView.Native_setScreenStartPointY(spenView.nativeCanvas, spenView.mScreenStartY);
		spenView.mNotePad.setScreenStart(spenView.mScreenStartX, spenView.mScreenStartY);
		SpenGLInView.Native_updateScreen(spenView.nativeCanvas);

		if (spenView.mControl != null)
			spenView.mControl.fit();

		// True whenever a native canvas exists; false only when there is no handle.
		return true;
	}

	@Override
	public void onCancelStroke() {
		Log.i("SpenGLInView", "onCancelStroke() ");
		// No native-handle check here; whether a stroke can be cancelled is left to the view's
		// cancelStroke.
		spenView.cancelStroke();
	}

	@Override
	public boolean onCropBitmap(Bitmap croppedBmp, RectF canvasRect, boolean isFullImage) {
		if (spenView.nativeCanvas == 0)
			return false;

		Log.i("SpenGLInView", " onCropBitmap() " + isFullImage);
		
		boolean ret = false;
		
		// Partial update: canvasRect is converted in place to absolute coordinates using the
		// view's delta and ratio, then passed through an integer Rect so it ends on whole-pixel
		// bounds before croppedBmp is drawn there.
		if (!isFullImage) {
			Log.d("SpenGLInView", " crop partial update floating pad");
			SpenEngineUtil.absoluteCoordinate(canvasRect, canvasRect, spenView.mDeltaX, spenView.mDeltaY, spenView.mRatio);
			Rect refreshRect = new Rect();
			SpenEngineUtil.ExtendRectFromRectF(refreshRect, canvasRect);
			
			canvasRect.set(refreshRect);
			spenView.drawPartOfNativeLayer(croppedBmp, canvasRect);
			ret = true;
		} else {
			//full update
			Log.d("SpenGLInView", " crop FULL update floating pad");
			// Full update redraws the first bitmap of mCanvasLayer over the whole page bitmap
			// size; croppedBmp is ignored and ret stays false.
			spenView.drawPartOfNativeLayer(spenView.mCanvasLayer.get(0), new RectF(0, 0, spenView.mBitmapWidth, spenView.mBitmapHeight));
		}
					
		return ret;
	}
}
