/*
 * Relays events from the on-screen selection control to the owning direct view. When the control
 * closes, it is detached and the page selection is cleared. After object changes the view is
 * redrawn, and native visibility updates for the first listed object run either at once or after a
 * short delay. The control's requests for frame geometry, pan, zoom, scrolling, hover image and
 * pixel colours are answered from the view's fields. Several callbacks also pass the event on to
 * the view's optional mControlListener, and a nativeDirect of 0 is treated as having no native
 * engine.
 */
package com.samsung.android.sdk.pen.engine;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.samsung.android.sdk.pen.document.SpenObjectBase;

import java.util.ArrayList;

class SpenDirectView$BaseControlListener implements SpenControlBase.ActionListener {
    /**
     * The view whose fields every callback reads and writes; it is set once at construction.
     */
    final SpenDirectView directView;

    SpenDirectView$BaseControlListener(SpenDirectView spenDirectView) {
        this.directView = spenDirectView;
    }

    /**
     * Teardown runs in a fixed order: the control is removed from the layout, the page selection
     * is cleared, mControl is nulled, the listener is told, and the view is redrawn.
     */
    public void onClosed(ArrayList objectList) {
        Log.d("SpenDirectView", "BaseControlListener onClosed");
        if (this.directView.mControl != null && this.directView.mParentLayout != null) {
            this.directView.mParentLayout.removeView(this.directView.mControl);
        }
        if (this.directView.mPageDoc != null && this.directView.mPageDoc.isValid()) {
            // An exception from selectObject is printed and swallowed, so the rest of the teardown
            // still runs.
            try {
                // Passing null clears the current selection in the page.
                this.directView.mPageDoc.selectObject((SpenObjectBase) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Cleared before the listener call, so the listener already sees the view without an
        // active control.
        this.directView.mControl = null;
        if (this.directView.mControlListener != null) {
            this.directView.mControlListener.onClosed(objectList);
        }
        // The view is only redrawn when the page is still valid and holds at least one object.
        if (this.directView.mPageDoc != null && this.directView.mPageDoc.isValid() && this.directView.mPageDoc.getObjectCount(true) > 0) {
            this.directView.update();
        }
    }

    /**
     * The change is dropped entirely, not even relayed, unless a native engine exists and a
     * control is open.
     */
    public void onObjectChanged(ArrayList arrayList) {
        Log.d("SpenDirectView", "onObjectChanged");
        if (this.directView.nativeDirect != 0 && this.directView.mControl != null) {
            if (this.directView.mControlListener != null) {
                this.directView.mControlListener.onObjectChanged(arrayList);
            }
            this.directView.update();
        }
    }

    /**
     * Only the first object of the list is used, and a null list, an empty list or a null first
     * element only gets logged. Each direction cancels the other direction's pending runnable, so
     * the latest request wins.
     */
    public void onVisibleUpdated(ArrayList objList, boolean isVisible, boolean isDrawImmediately) {
        Log.d("SpenDirectView", "onVisibleUpdated : visible = " + (isVisible ? "true" : "false") + ", drawImmediately = " + (isDrawImmediately ? "true" : "false"));
        if (objList == null) {
            Log.d("SpenDirectView", "onVisibleUpdated : objectList is null.");
        } else if (objList.size() == 0 || objList.get(0) == null) {
            Log.d("SpenDirectView", "onVisibleUpdated : the size of list is zero.");
        } else if (!isVisible) {
            // Cancel any pending show so that it cannot undo this hide after the delay.
            if (this.directView.mTextVisibleUpdateRunnable != null) {
                this.directView.mTextUpdateHandler.removeCallbacks(this.directView.mTextVisibleUpdateRunnable);
            }
            if (isDrawImmediately) {
                // The immediate path calls native synchronously with the handle of the control's
                // own object, so it needs mControl to be non-null.
                Log.d("SpenDirectView", "onVisibleUpdated : handle = " + this.directView.mControl.getObjectBase().getRuntimeHandle());
                SpenDirectView.Native_inVisibleUpdate(this.directView.nativeDirect, this.directView.mControl.getObjectBase().getRuntimeHandle(), false, false);
                return;
            }
            // One runnable per direction is reused; it is re-pointed at the current page document
            // and object before it is posted again.
            if (this.directView.mTextInvisibleUpdateRunnable == null) {
                this.directView.mTextInvisibleUpdateRunnable = new SpenDirectView$UpdateRunnable(this.directView, this.directView.mPageDoc, (SpenObjectBase) objList.get(0), false);
            } else {
                this.directView.mTextInvisibleUpdateRunnable.setPageDoc(this.directView.mPageDoc);
                this.directView.mTextInvisibleUpdateRunnable.setObject((SpenObjectBase) objList.get(0));
            }
            // The update runs 20 ms later on mTextUpdateHandler.
            this.directView.mTextUpdateHandler.postDelayed(this.directView.mTextInvisibleUpdateRunnable, 20);
        } else if (isVisible) {
            // Cancel any pending hide so that it cannot undo this show.
            if (this.directView.mTextInvisibleUpdateRunnable != null) {
                this.directView.mTextUpdateHandler.removeCallbacks(this.directView.mTextInvisibleUpdateRunnable);
            }
            if (isDrawImmediately) {
                Log.d("SpenDirectView", "onVisibleUpdated : handle = " + this.directView.mControl.getObjectBase().getRuntimeHandle());
                SpenDirectView.Native_inVisibleUpdate(this.directView.nativeDirect, this.directView.mControl.getObjectBase().getRuntimeHandle(), true, true);
                return;
            }
            if (this.directView.mTextVisibleUpdateRunnable == null) {
                this.directView.mTextVisibleUpdateRunnable = new SpenDirectView$UpdateRunnable(this.directView, this.directView.mPageDoc, (SpenObjectBase) objList.get(0), true);
            } else {
                this.directView.mTextVisibleUpdateRunnable.setPageDoc(this.directView.mPageDoc);
                this.directView.mTextVisibleUpdateRunnable.setObject((SpenObjectBase) objList.get(0));
            }
            this.directView.mTextUpdateHandler.postDelayed(this.directView.mTextVisibleUpdateRunnable, 20);
        }
    }

    public void onRectChanged(RectF rect, SpenObjectBase objBase) {
        if (this.directView.mControlListener != null) {
            this.directView.mControlListener.onRectChanged(rect, objBase);
        }
    }

    public void onRotationChanged(float rotation, SpenObjectBase objBase) {
        if (this.directView.mControlListener != null) {
            this.directView.mControlListener.onRotationChanged(rotation, objBase);
        }
    }

    public void onMenuSelected(ArrayList objectList, int itemId) {
        if (this.directView.mControlListener != null) {
            this.directView.mControlListener.onMenuSelected(objectList, itemId);
        }
    }

    /**
     * Fills the frame as the screen start offset plus the ratio-canvas frame size. For example,
     * start (10, 20) with size 300x400 gives the rect (10, 20, 310, 420).
     */
    public void onRequestCoordinateInfo(SpenControlBase.CoordinateInfo coordinateInfo) {
        coordinateInfo.frameRect.set((float) this.directView.mScreenStartX, (float) this.directView.mScreenStartY, (float) (this.directView.mScreenStartX + this.directView.mRtoCvsItstFrmWidth), (float) (this.directView.mScreenStartY + this.directView.mRtoCvsItstFrmHeight));
        coordinateInfo.pan = this.directView.getPan();
        coordinateInfo.zoomRatio = this.directView.getZoomRatio();
    }

    /**
     * Adds the scroll deltas to the current native pan. For example, pan (100, 50) with x = 5 and
     * y = -10 becomes (105, 40). The last flag passed to Native_setPan is true for an editable
     * text box, and otherwise true only when mRatio is exactly 1.0f.
     */
    public void onRequestScroll(float x, float y) {
        if (this.directView.nativeDirect != 0) {
            PointF pan = new PointF();
            SpenDirectView.Native_getPan(this.directView.nativeDirect, pan);
            pan.x += x;
            pan.y += y;
            if (this.directView.isEditableTextBox()) {
                SpenDirectView.Native_setPan(this.directView.nativeDirect, pan.x, pan.y, true);
            } else {
                SpenDirectView.Native_setPan(this.directView.nativeDirect, pan.x, pan.y, this.directView.mRatio == 1.0f);
            }
        }
    }

    /**
     * No background bitmap is supplied to the control.
     */
    public Bitmap onRequestBackground() {
        return null;
    }

    public Drawable onRequestHoveringImage() {
        return this.directView.mHoverDrawable;
    }

    /**
     * Returns the frame buffer colour at (x, y), or 0 when there is no buffer or the point lies
     * outside [0, width) x [0, height). For example, x = 100 on a 100-pixel-wide bitmap gives 0.
     */
    public int onRequestPixel(int x, int y) {
        if (this.directView.mFrameBuffer != null) {
            Bitmap bitmap = this.directView.mFrameBuffer;
            if (bitmap.getWidth() > x && bitmap.getHeight() > y && x >= 0 && y >= 0) {
                return bitmap.getPixel(x, y);
            }
        }
        return 0;
    }
}
