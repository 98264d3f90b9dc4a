/*
 * Finishes stroke frame operations. On completion, a container marked 1 is appended to the page;
 * the frame is then made visible and re-marked 2, one of its two children is shown according to
 * the frame type, the view is redrawn and the result is relayed. On cancel, the frame is shown
 * again unless the low bit of the action is set, and the cancel is always relayed.
 */
package com.samsung.android.sdk.pen.engine;

import com.samsung.android.sdk.pen.document.SpenObjectContainer;

class SpenDirectViewStrokeFrameListener implements SpenStrokeFrameListener {
    final SpenDirectView directView;

    SpenDirectViewStrokeFrameListener(SpenDirectView spenDirectView) {
        this.directView = spenDirectView;
    }

    public void onCompleted(int frameType, SpenObjectContainer strokeFrame) {
        // The pending frame reference is cleared first in both outcomes.
        this.directView.mStrokeFrame = null;
        // Only a container marked 1 is appended; since the marker is then set to 2, completing the
        // same container again does not append it twice.
        if (strokeFrame.getExtraDataInt("STROKE_FRAME") == 1) {
            this.directView.mPageDoc.appendObject(strokeFrame);
        }
        strokeFrame.setVisibility(true);
        strokeFrame.setExtraDataInt("STROKE_FRAME", 2);
        // Type 0 shows child 0 and hides child 1, and type 1 does the reverse; any other type
        // leaves the children and mStrokeFrameType unchanged.
        if (frameType == 0) {
            strokeFrame.getObject(0).setVisibility(true);
            strokeFrame.getObject(1).setVisibility(false);
            this.directView.mStrokeFrameType = frameType;
        } else if (frameType == 1) {
            strokeFrame.getObject(1).setVisibility(true);
            strokeFrame.getObject(0).setVisibility(false);
            this.directView.mStrokeFrameType = frameType;
        }
        this.directView.update();
        if (this.directView.mUpdateStrokeFrameListener != null) {
            this.directView.mUpdateStrokeFrameListener.onCompleted(frameType, strokeFrame);
        }
    }

    public void onCanceled(int action, SpenObjectContainer strokeFrame) {
        this.directView.mStrokeFrame = null;
        // If the low bit of the action is set, or the frame is null, the frame is not made visible
        // and no redraw happens.
        if ((action & 1) == 0 && strokeFrame != null) {
            strokeFrame.setVisibility(true);
            this.directView.update();
        }
        if (this.directView.mUpdateStrokeFrameListener != null) {
            this.directView.mUpdateStrokeFrameListener.onCanceled(action, strokeFrame);
        }
    }
}
