/*
 * Wraps one SpenView that shows a page document inside a container layout. attachView builds and
 * wires the view, and every method that touches spenView except getZoomRatio and
 * updateScreenBuffer needs it first. turnPage swaps in a prepared document with a page effect and
 * sets transitioning, which TransitionEndListener clears when the effect ends. clampPan bounds
 * vertical panning. release unhooks listeners and empties the view tree. The touch, playback and
 * flick listener fields are read by the relay objects at callback time, so their setters work
 * before or after attachView.
 */
package com.samsung.spdviewer.notefile.document;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.engine.SpenFlickListener;
import com.samsung.android.sdk.pen.engine.SpenPageEffectListener;
import com.samsung.android.sdk.pen.engine.SpenReplayListener;
import com.samsung.android.sdk.pen.engine.SpenTouchListener;
import com.samsung.android.sdk.pen.engine.SpenView;
import com.samsung.spdviewer.SPDViewer;
import com.samsung.spdviewer.print.Marker;
import com.samsung.spdviewer.print.PageFilter;
import com.samsung.spdviewer.print.ProgressCallback;

public class PageEditor extends Marker {

	private Context context;
	private RectF drawnRect;
	private SpenPageDoc pageDoc;
	private RelativeLayout container;
	private Point pageSize;
	/**
	 * Set true by turnPage and cleared only by TransitionEndListener.onFinish.
	 */
	boolean transitioning = false;

	private SpenView spenView = null;
	/**
	 * When null, TouchRelay reports touches as unhandled.
	 */
	SpenTouchListener touchListener = null;
	ProgressCallback playbackListener = null;
	PageFilter flickHandler = null;
	SpenPageEffectListener pageEffectListener = new TransitionEndListener(this);

	/**
	 * The relays are fixed for the object's lifetime, so each attachView registers the same
	 * instances.
	 */
	private final SpenTouchListener touchRelay = new TouchRelay(this);
	private final SpenReplayListener replayRelay = new ReplayRelay(this);
	private final SpenFlickListener flickRelay = new FlickRelay(this);

	protected PageEditor() {
	}

	/**
	 * Each call creates and adds a fresh SpenView; a second call without release leaves the
	 * earlier view in the container. The context comes from SPDViewer.getInstance(), not from the
	 * layout.
	 */
	protected void attachView(RelativeLayout layout, SpenPageDoc doc, Point pageSize) {
		this.context = SPDViewer.getInstance();
		this.container = layout;
		this.pageDoc = doc;
		this.pageSize = pageSize;
		this.spenView = new SpenView(this.context);
		this.spenView.setToolTypeAction(2, 0);
		this.spenView.setBlankColor(-3684409);
		this.container.addView(this.spenView);
		this.spenView.setPageDoc(this.pageDoc, true);
		this.spenView.setTouchListener(this.touchRelay);
		this.spenView.setReplayListener(this.replayRelay);
		this.spenView.setFlickListener(this.flickRelay);
		this.spenView.setScrollBarEnabled(false);
		// The control relay is created per attach and not kept in a field.
		this.spenView.setControlListener(new ControlRelay(this));
		this.spenView.setPageEffectListener(this.pageEffectListener);
	}

	/**
	 * Listeners are detached before the document is removed and the view closed, so callbacks stop
	 * reaching the relays during teardown. A second call finds spenView and container null and
	 * changes nothing more.
	 */
	protected void release() {
		if (this.spenView != null) {
			this.spenView.setTouchListener(null);
			this.spenView.setReplayListener(null);
			this.spenView.setFlickListener((SpenFlickListener) null);
			this.spenView.setPageDoc(null, false);
			this.spenView.close();
			this.container.removeView(this.spenView);
			clearViewTree(this.spenView, false);
			this.spenView = null;
		}
		// Runs even without a pen view, removing any children left in the container.
		clearViewTree(this.container, false);
		this.pageDoc = null;
		this.container = null;
		this.context = null;
	}

	public void updateScreenBuffer() {
		if (getSpenView() != null) {
			getSpenView().updateScreenFrameBuffer();
		}
	}

	/**
	 * Walks the tree depth-first, clearing children before their group is emptied, and drops
	 * ImageView drawables. Every call in this class passes disable as false, so backgrounds stay
	 * in place.
	 */
	@SuppressLint("NewApi")
	private static void clearViewTree(View view, boolean disable) {
		if (view != null) {
			if (disable) {
				// setBackground exists only from API 16; older versions use the deprecated setter.
				if (Build.VERSION.SDK_INT >= 16) {
					view.setBackground(null);
				} else {
					view.setBackgroundDrawable(null);
				}
				if (view.getBackground() != null) {
					view.getBackground().setCallback(null);
				}
			}
			if (view instanceof ViewGroup) {
				ViewGroup group = (ViewGroup) view;
				int cnt = group.getChildCount();
				for (int i = 0; i < cnt; i++) {
					clearViewTree(group.getChildAt(i), disable);
				}
				// AdapterView throws UnsupportedOperationException from removeAllViews, so its
				// children are only visited.
				if (!(view instanceof AdapterView)) {
					group.removeAllViews();
				}
			}
			if (view instanceof ImageView) {
				((ImageView) view).setImageDrawable(null);
			}
		}
	}

	public boolean isTransitioning() {
		return this.transitioning;
	}

	/**
	 * LEFT maps to effect 1 only for RIGHT; LEFT and NONE both use effect 0. The new ViewerFacade
	 * shares the static page manager, so prepareDoc reaches the open document's manager.
	 */
	protected void turnPage(TransitionEffect style, boolean slide) {
		int effect = 0;
		switch (style) {
		case TRANSITION_EFFECT_LEFT:
			effect = 0;
			break;
		case TRANSITION_EFFECT_RIGHT:
			effect = 1;
			break;
		}
		// Any open selection control is closed before the document is replaced.
		this.spenView.closeControl();
		ViewerFacade helper = new ViewerFacade();
		// Set before the swap so isTransitioning is already true when the effect starts.
		this.transitioning = true;
		if (slide) {
			PointF panPoint = new PointF(0.0f, 0.0f);
			// The document is set at the current vertical pan; the slide branch then moves the pan
			// to the top-left.
			this.spenView.setPageDoc(helper.prepareDoc(this.pageDoc), effect, -1, this.spenView.getPan().y);
			this.spenView.setPan(panPoint);
		} else {
			this.spenView.setPageDoc(helper.prepareDoc(this.pageDoc), effect, -1, this.spenView.getPan().y);
		}
		this.spenView.update();
	}

	protected SpenView getSpenView() {
		return this.spenView;
	}

	protected PageEditor getEditor() {
		return this;
	}

	public void setPlaybackListener(ProgressCallback listener) {
		this.playbackListener = listener;
	}

	/**
	 * Changes only the field. The view shows the new document at the next turnPage.
	 */
	protected void setPageDoc2(SpenPageDoc pageDoc) {
		this.pageDoc = pageDoc;
	}

	protected SpenPageDoc getPageDoc() {
		return this.pageDoc;
	}

	/**
	 * Needs an attached view; spenView is null before attachView and after release.
	 */
	public PointF getPan() {
		return this.spenView.getPan();
	}

	public float getZoomRatio() {
		// With no view the ratio is 1.0, so isZoomed reports false.
		return this.spenView == null ? 1.0f : this.spenView.getZoomRatio();
	}

	/**
	 * The document opens at the display's width, so a ratio over 1 is zoomed in.
	 */
	public boolean isZoomed() {
		return getZoomRatio() > 1.0f;
	}

	public void stopPlayback() {
		// Replay is stopped only when its state is non-zero, but end() is sent to the listener
		// either way.
		if (!(this.spenView == null || this.spenView.getReplayState() == 0)) {
			this.spenView.stopReplay();
		}
		if (this.playbackListener != null) {
			this.playbackListener.end();
		}
	}

	// Keeps the vertical pan within the drawn content, rounded up to whole page heights
	protected void clampPan() {
		// Example: a page height of 1000 and a drawn bottom of 2500 give (int)(2.5 + 1) = 3, a
		// height of 3000 and a maximum pan of 2000. A pan y of 2400 becomes (0, 2000). A bottom of
		// exactly 2000 also gives 3000, and a bottom at or under 1000 allows no vertical pan.
		// Clamping also resets x to 0. This needs attachView to have run.
		if (this.pageDoc != null) {
			this.drawnRect = this.pageDoc.getDrawnRectOfAllObject();
			float height;
			if (this.drawnRect.bottom <= ((float) this.pageSize.y)) {
				height = ((float) this.pageSize.y) + 0.0f;
			} else {
				height = ((float) (this.pageSize.y * ((int) ((this.drawnRect.bottom / ((float) this.pageSize.y)) + 1.0f))))
						+ 0.0f;
			}
			PointF pointF = this.spenView.getPan();
			if (pointF.y > height - ((float) this.pageSize.y)) {
				this.spenView.setPan(new PointF(0.0f, height - ((float) this.pageSize.y)));
			}
		}
	}

	public void setTouchListener(SpenTouchListener listener) {
		this.touchListener = listener;
	}
}
