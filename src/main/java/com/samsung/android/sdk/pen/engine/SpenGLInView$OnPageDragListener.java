/*
 * Handles SpenGLPageDragHandler callbacks during a page-turn drag. Drag and release events go on
 * to the client's page-drag listener. onDrawAnimation drives the native drag animation from the
 * rectangles it receives. On finish, direction 0 (left) or 1 (right) rotates the cached previous,
 * current and next page layers and documents; any other value changes no page. onFinish always
 * ends with a redraw and clears mIsSkipTouch, and onFinished resets the native drag state to 0.
 */
package com.samsung.android.sdk.pen.engine;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import java.util.ArrayList;

class SpenGLInView$OnPageDragListener implements SpenGLPageDragHandler.Listener {
	final SpenGLInView spenView;

	SpenGLInView$OnPageDragListener(SpenGLInView view) {
		spenView = view;
	}

	@Override
	public void onUpdate() {
		if (spenView.nativeCanvas == 0) return;

		spenView.onUpdateCanvas();
	}

	@Override
	public void onDrag() {
		if (spenView.mPageDragListener != null)
			spenView.mPageDragListener.onDrag();
	}

	@Override
	public void onRelease(int drawingDirection) {
		if (spenView.mPageDragListener != null) {
			// The text form of the direction is only used for logging; the listener receives the
			// raw int.
			String drawingDirectionStr = drawingDirection == 0 ? "left" : (drawingDirection == 1 ? "right" : "none");
			Log.v("SpenGLInView", "page drag: onRelease " + drawingDirectionStr);
			spenView.mPageDragListener.onRelease(drawingDirection);
		}
	}

	@Override
	public void onFinish(int direction, float finalProgress) {
		if (spenView.nativeCanvas == 0)
			return;

		if (direction == 0) {

			if (spenView.mPrevPageDoc != null) {

				// Rotates the three layer lists without copying: next takes current, current takes
				// previous, and previous reuses the old next list.
				ArrayList<Bitmap> bitmaps = spenView.mNextCanvasLayer;
				spenView.mNextCanvasLayer = spenView.mCanvasLayer;
				spenView.mCanvasLayer = spenView.mPrevCanvasLayer;
				spenView.mPrevCanvasLayer = bitmaps;

				spenView.mPageDoc = spenView.mPrevPageDoc;

				// Native switches to its cached page with the same direction code, and the bitmap
				// size follows the new page.
				SpenGLInView.Native_loadCachePageDoc(spenView.nativeCanvas, 0);
				spenView.mBitmapWidth = spenView.mPageDoc.getWidth();
				spenView.mBitmapHeight = spenView.mPageDoc.getHeight();
			}
			// Runs even when there is no previous page, so sizes that depend on zoom are
			// recomputed for whichever page is current.
			spenView.deltaZoomSizeChanged();

			if (spenView.mPageDragListener != null) {
				Log.v("SpenGLInView", "page drag: onFinish left");
				spenView.mPageDragListener.onFinish(0);
			}
		} else if (direction == 1) {

			if (spenView.mNextPageDoc != null) {
				// Mirror of the left case: previous takes current, current takes next, and next
				// reuses the old previous list.
				ArrayList<Bitmap> bitmaps = spenView.mPrevCanvasLayer;
				spenView.mPrevCanvasLayer = spenView.mCanvasLayer;
				spenView.mCanvasLayer = spenView.mNextCanvasLayer;
				spenView.mNextCanvasLayer = bitmaps;

				spenView.mPageDoc = spenView.mNextPageDoc;

				SpenGLInView.Native_loadCachePageDoc(spenView.nativeCanvas, 1);
				spenView.mBitmapWidth = spenView.mPageDoc.getWidth();
				spenView.mBitmapHeight = spenView.mPageDoc.getHeight();
			}
			spenView.deltaZoomSizeChanged();

			if (spenView.mPageDragListener != null) {
				Log.v("SpenGLInView", "page drag: onFinish right");
				spenView.mPageDragListener.onFinish(1);
			}
		} else {
			Log.v("SpenGLInView", "page drag: onFinish none");
			if (spenView.mPageDragListener != null)
				spenView.mPageDragListener.onFinish(2);
		}

		spenView.onUpdateCanvas();

		// Touch is re-enabled only after the redraw above.
		spenView.mIsSkipTouch = false;
	}

	@Override
	public void onDrawAnimation(Rect canvasTextureRect, Rect destLeftRect, Rect destRightRect, Rect shadowLeftRect, Rect shadowRightRect, int direction, boolean isSkipUpdate) {
		if (spenView.nativeCanvas == 0)
			return;
		
		// Create shadow bitmap and update dragging animation
		spenView.createShadowDragBitmap();

		SpenGLInView.Native_setDragState(spenView.nativeCanvas, direction);

		// Native takes float rectangles, so each integer Rect is converted.
		SpenGLInView.Native_updateDragRects(spenView.nativeCanvas
				, new RectF(canvasTextureRect)
				, new RectF(destLeftRect)
				, new RectF(destRightRect)
				, new RectF(shadowLeftRect)
				, new RectF(shadowRightRect));

		// isSkipUpdate lets the caller change the drag rects without forcing a redraw.
		if (!isSkipUpdate) {
			SpenGLInView.Native_updateScreen(spenView.nativeCanvas);
		}
	}

	@Override
	public void onFinished() {
		if (spenView.nativeCanvas == 0)
			return;

		Log.d("SpenGLInView", "page drag: onFinished()");
		SpenGLInView.Native_setDragState(spenView.nativeCanvas, 0);
	}
}
