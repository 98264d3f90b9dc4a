package com.samsung.android.sdk.pen.engine;

import com.samsung.android.sdk.pen.document.SpenObjectContainer;

/**
 * Handles stroke frame results for the owner view. Both callbacks clear mStrokeFrame, update the
 * view and then forward to the owner's update listener when one is set. Completion may append the
 * container to the page and chooses which of its two children is visible.
 */
class SpenGLInViewStrokeFrameListener implements SpenStrokeFrameListener {
	final SpenGLInView owner;
	SpenGLInViewStrokeFrameListener(SpenGLInView spenGLInView) {
		this.owner = spenGLInView;
	}

	@Override
	public void onCompleted(int type, SpenObjectContainer object) {
		this.owner.mStrokeFrame = null;
		// Only containers marked 1 are appended. Afterwards they are marked 2, so a later
		// completion does not append them again.
		if (object.getExtraDataInt("STROKE_FRAME") == 1) {
			this.owner.mPageDoc.appendObject(object);
		}
		object.setVisibility(true);
		object.setExtraDataInt("STROKE_FRAME", 2);
		// Type 0 shows child 0 and hides child 1, and type 1 does the reverse. Any other type
		// leaves both children and mStrokeFrameType unchanged.
		if (type == 0) {
			object.getObject(0).setVisibility(true);
			object.getObject(1).setVisibility(false);
			this.owner.mStrokeFrameType = type;
		} else if (type == 1) {
			object.getObject(1).setVisibility(true);
			object.getObject(0).setVisibility(false);
			this.owner.mStrokeFrameType = type;
		}
		this.owner.update();
		if (this.owner.mUpdateStrokeFrameListener != null) this.owner.mUpdateStrokeFrameListener.onCompleted(type, object);
	}

	@Override
	public void onCanceled(int type, SpenObjectContainer object) {
		this.owner.mStrokeFrame = null;
		// The object is reshown and redrawn only when the low bit of type is clear; e.g. type 2
		// reshows it and type 3 does not.
		if ((type & 1) == 0 && object != null) {
			object.setVisibility(true);
			this.owner.update();
		}
		if (this.owner.mUpdateStrokeFrameListener != null) this.owner.mUpdateStrokeFrameListener.onCanceled(type, object);
	}
}
