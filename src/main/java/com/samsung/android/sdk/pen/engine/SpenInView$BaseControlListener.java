/*
 * Carries the selection control's events to the owning SpenInView and its app-level
 * SpenControlListener, and answers the control's requests for view state. Closing removes the
 * control view, clears the page selection and drops the view's control reference before the app
 * listener hears of it. Text visibility changes either go straight to native with the control
 * object's runtime handle, or through one of two reusable runnables posted after 20 ms on the text
 * handler. Every method reads and writes the owner's fields directly.
 */
package com.samsung.android.sdk.pen.engine;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.SurfaceView;

import com.samsung.android.sdk.pen.document.SpenObjectBase;

import java.util.ArrayList;

class SpenInView$BaseControlListener implements SpenControlBase.ActionListener {
	final SpenInView owner;

	SpenInView$BaseControlListener(SpenInView spenGLInView) {
		this.owner = spenGLInView;
	}

	/**
	 * Order matters: the view is removed while mControl still points at it, and the selection is
	 * cleared first. An exception from selectObject is only printed, so the rest of the close
	 * still runs.
	 */
	public void onClosed(ArrayList objectList) {
		Log.d("SpenInView", "BaseControlListener onClosed");
		if (this.owner.mControl != null && this.owner.mParentLayout != null) {
			this.owner.mParentLayout.removeView(this.owner.mControl);
		}

		if (this.owner.mPageDoc != null && this.owner.mPageDoc.isValid()) {
			try {
				this.owner.mPageDoc.selectObject((SpenObjectBase)null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// mControl is nulled before the app listener is called, so the listener already sees no
		// open control.
		this.owner.mControl = null;
		if (this.owner.mControlListener != null) {
			this.owner.mControlListener.onClosed(objectList);
		}

		// Redraws only for a valid page that still has objects; on an empty page no update is
		// requested.
		if (this.owner.mPageDoc != null && this.owner.mPageDoc.isValid() && this.owner.mPageDoc.getObjectCount(true) > 0) {
			this.owner.update();
		}

	}

	/**
	 * Does nothing unless the native canvas exists and a control is open; in that case the app
	 * listener is not told either.
	 */
	public void onObjectChanged(ArrayList objectList) {
		Log.d("SpenInView", "onObjectChanged");
		if (this.owner.nativeCanvas != 0L && this.owner.mControl != null) {
			if (this.owner.mControlListener != null) {
				this.owner.mControlListener.onObjectChanged(objectList);
			}

			this.owner.update();
		}
	}

	public void onVisibleUpdated(ArrayList objectList, boolean visible, boolean drawImmediately) {
		Log.d("SpenInView", "onVisibleUpdated : visible = " + (visible?"true":"false") + ", drawImmediately = " + (drawImmediately?"true":"false"));
		// A null list, an empty list or a null first element is only logged; otherwise only the
		// first element is used.
		if (objectList == null) {
			Log.d("SpenInView", "onVisibleUpdated : objectList is null.");
		} else if (objectList.size() != 0 && objectList.get(0) != null) {
			if (!visible) {
				// Hiding cancels any pending show, and the show branch cancels any pending hide,
				// so the last request posted wins.
				if (this.owner.mTextVisibleUpdateRunnable != null) {
					this.owner.mTextUpdateHandler.removeCallbacks(this.owner.mTextVisibleUpdateRunnable);
				}

				// The immediate path reads mControl's object rather than the list's element, so it
				// relies on an open control.
				if (drawImmediately) {
					Log.d("SpenInView", "onVisibleUpdated : handle = " + this.owner.mControl.getObjectBase().getRuntimeHandle());
					SpenInView.Native_inVisibleUpdate(this.owner.nativeCanvas, this.owner.mControl.getObjectBase().getRuntimeHandle(), false, false);
				} else {
					// Each runnable is created once and then retargeted to the current page and
					// object, not reallocated on every call.
					if (this.owner.mTextInvisibleUpdateRunnable == null) {
						this.owner.mTextInvisibleUpdateRunnable = new SpenInView$UpdateRunnable(this.owner, this.owner.mPageDoc, (SpenObjectBase)objectList.get(0), false);
					} else {
						this.owner.mTextInvisibleUpdateRunnable.setPageDoc(this.owner.mPageDoc);
						this.owner.mTextInvisibleUpdateRunnable.setObject((SpenObjectBase)objectList.get(0));
					}

					this.owner.mTextUpdateHandler.postDelayed(this.owner.mTextInvisibleUpdateRunnable, 20L);
				}
			} else if (visible) {
				if (this.owner.mTextInvisibleUpdateRunnable != null) {
					this.owner.mTextUpdateHandler.removeCallbacks(this.owner.mTextInvisibleUpdateRunnable);
				}

				if (drawImmediately) {
					Log.d("SpenInView", "onVisibleUpdated : handle = " + this.owner.mControl.getObjectBase().getRuntimeHandle());
					SpenInView.Native_inVisibleUpdate(this.owner.nativeCanvas, this.owner.mControl.getObjectBase().getRuntimeHandle(), true, true);
				} else {
					if (this.owner.mTextVisibleUpdateRunnable == null) {
						this.owner.mTextVisibleUpdateRunnable = new SpenInView$UpdateRunnable(this.owner, this.owner.mPageDoc, (SpenObjectBase)objectList.get(0), true);
					} else {
						this.owner.mTextVisibleUpdateRunnable.setPageDoc(this.owner.mPageDoc);
						this.owner.mTextVisibleUpdateRunnable.setObject((SpenObjectBase)objectList.get(0));
					}

					this.owner.mTextUpdateHandler.postDelayed(this.owner.mTextVisibleUpdateRunnable, 20L);
				}
			}
		} else {
			Log.d("SpenInView", "onVisibleUpdated : the size of list is zero.");
		}
	}

	public void onRectChanged(RectF frameRect, SpenObjectBase object) {
		if (this.owner.mControlListener != null) {
			this.owner.mControlListener.onRectChanged(frameRect, object);
		}

	}

	public void onRotationChanged(float angle, SpenObjectBase object) {
		if (this.owner.mControlListener != null) {
			this.owner.mControlListener.onRotationChanged(angle, object);
		}

	}

	public void onMenuSelected(ArrayList objectList, int id) {
		if (this.owner.mControlListener != null) {
			this.owner.mControlListener.onMenuSelected(objectList, id);
		}

	}

	/**
	 * Frame is the screen start plus the mRtoBmpItstScr size: start (10, 20) and size 300x400 give
	 * (10, 20, 310, 420).
	 */
	public void onRequestCoordinateInfo(SpenControlBase.CoordinateInfo coordinateInfo) {
		coordinateInfo.frameRect.set(this.owner.mScreenStartX, this.owner.mScreenStartY, this.owner.mScreenStartX + this.owner.mRtoBmpItstScrWidth, this.owner.mScreenStartY + this.owner.mRtoBmpItstScrHeight);
		coordinateInfo.pan = this.owner.getPan();
		coordinateInfo.zoomRatio = this.owner.getZoomRatio();
	}

	/**
	 * Scrolls by adding the deltas to the current native pan: a pan of (100, 50) with (5, -10)
	 * becomes (105, 40). Nothing happens without a native canvas.
	 */
	public void onRequestScroll(float scrollByX, float scrollByY) {
		if (this.owner.nativeCanvas != 0L) {
			PointF pan = new PointF();
			SpenInView.Native_getPan(this.owner.nativeCanvas, pan);
			pan.x += scrollByX;
			pan.y += scrollByY;
			SpenInView.Native_setPan(this.owner.nativeCanvas, pan.x, pan.y, true);
		}

	}

	public Bitmap onRequestBackground() {
		// A background capture is made only when the view is a SurfaceView; any other view gets
		// null.
		return this.owner.mView instanceof SurfaceView ? this.owner.captureCurrentView(true) : null;
	}

	public Drawable onRequestHoveringImage() {
		return this.owner.mHoverPointer == null ? null : this.owner.mHoverPointer.getPointerDrawable();
	}

	/**
	 * Returns 0 when the native canvas has not been created.
	 */
	public int onRequestPixel(int x, int y) {
		int check = 0;
		if (this.owner.nativeCanvas == 0L) {
			Log.e("SpenInView", "onRequestPixel : nativeCanvas is not created");
		} else {
			check = SpenInView.Native_getCanvasPixel(this.owner.nativeCanvas, x, y);
		}

		return check;
	}
}
