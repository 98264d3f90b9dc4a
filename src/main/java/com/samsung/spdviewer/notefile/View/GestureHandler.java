/*
 * Feeds gesture-detector callbacks into the scroll view. Down and fling go straight to the view's
 * own handlers. Scrolls shift scrollX under the view's lock and request layout. Taps and long
 * presses find the touched child and report it to the listeners with adapter position firstIndex +
 * 1 + child index.
 */
package com.samsung.spdviewer.notefile.View;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class GestureHandler extends GestureDetector.SimpleOnGestureListener {

	final PreviewHorizontalScrollView scrollView;

	GestureHandler(PreviewHorizontalScrollView scrollView) {
		this.scrollView = scrollView;
	}

	@Override
	public boolean onDown(MotionEvent event) {
		return this.scrollView.onDown(event);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return this.scrollView.onFling(e1, e2, velocityX, velocityY);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// Marks that a drag is under way and clears any pressed highlight, since the touch is no
		// longer a tap.
		this.scrollView.settling = true;
		if (this.scrollView.pressedView != null) {
			this.scrollView.pressedView.setBackgroundDrawable(null);
			this.scrollView.pressedView = null;
		}
		// Stops the parent from taking over the touch stream while the strip is being dragged.
		this.scrollView.getParent().requestDisallowInterceptTouchEvent(true);
		synchronized (this.scrollView) {
			PreviewHorizontalScrollView previewHorizontalScrollView = this.scrollView;
			// distanceX is the previous x minus the current x, so dragging the finger left makes
			// it positive and increases scrollX.
			previewHorizontalScrollView.scrollX += (int) distanceX;
		}
		this.scrollView.requestLayout();
		return true;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent event) {
		this.scrollView.pressedView = null;
		// findChildAt returns -1 when no child lies under the touch, and the tap is then ignored.
		int index = this.scrollView.findChildAt(event);
		if (index != -1) {
			View view = this.scrollView.getChildAt(index);
			if (this.scrollView.onItemClickListener != null && view != null) {
				// Sound effect 0 is the standard click sound.
				view.playSoundEffect(0);
				// With firstIndex 4 and a tap on child 2, position and item id are both taken for
				// adapter index 7.
				this.scrollView.onItemClickListener.onItemClick(this.scrollView, view,
						(this.scrollView.firstIndex + 1) + index,
						this.scrollView.adapter.getItemId(index + (this.scrollView.firstIndex + 1)));
			}
		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent event) {
		int index = this.scrollView.findChildAt(event);
		if (index != -1) {
			View view = this.scrollView.getChildAt(index);
			if (this.scrollView.onItemLongClickListener != null) {
				this.scrollView.onItemLongClickListener.onItemLongClick(this.scrollView, view,
						(this.scrollView.firstIndex + 1) + index,
						this.scrollView.adapter.getItemId(index + (this.scrollView.firstIndex + 1)));
			}
		}
	}
}
