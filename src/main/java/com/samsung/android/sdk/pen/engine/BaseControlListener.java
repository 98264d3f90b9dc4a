package com.samsung.android.sdk.pen.engine;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.ViewGroup;

import com.samsung.android.sdk.pen.document.SpenObjectBase;

import java.util.ArrayList;

class BaseControlListener implements SpenControlBase.ActionListener {
    final SpenSimpleView simpleView;

    BaseControlListener(SpenSimpleView spenSimpleView) {
        this.simpleView = spenSimpleView;
    }

    public void onVisibleUpdated(ArrayList objectList, boolean visible, boolean drawImmediately) {
        Log.d("SpenSimpleView", "onVisibleUpdated : visible = " + (visible ? "true" : "false") + ", drawImmediately = " + (drawImmediately ? "true" : "false"));
        if (objectList == null) {
            Log.d("SpenSimpleView", "onVisibleUpdated : objectList is null.");
        } else if (objectList.size() == 0 || objectList.get(0) == null) {
            Log.d("SpenSimpleView", "onVisibleUpdated : the size of list is zero.");
        }
    }

    public void onMenuSelected(ArrayList objectList, int menuId) {
        if (this.simpleView.mControlListener != null) {
            this.simpleView.mControlListener.onMenuSelected(objectList, menuId);
        }
    }

    public void onRectChanged(RectF newRect, SpenObjectBase object) {
        if (this.simpleView.mControlListener != null) {
            this.simpleView.mControlListener.onRectChanged(newRect, object);
        }
    }

    public int onRequestPixel(int screenX, int screenY) {
        if (this.simpleView.nativeSimple == 0) {
            Log.e("SpenSimpleView", "onRequestPixel : nativeCanvas is not created");
        }
        return 0;
    }

    public void onRequestScroll(float x, float y) {
        PointF pan = this.simpleView.getPan();
        if (pan != null) {
            pan.x += x;
            pan.y += y;
            this.simpleView.setPan(pan);
        }
    }

    public void onClosed(ArrayList objectList) {
        Log.d("SpenSimpleView", "BaseControlListener onClosed");
        if (this.simpleView.mControl != null) {
            ViewGroup spenSimpleViewGroup = (ViewGroup) this.simpleView.getParent();
            if (spenSimpleViewGroup != null) {
                spenSimpleViewGroup.removeView(this.simpleView.mControl);
            }
        }
        if (this.simpleView.mPageDoc != null && this.simpleView.mPageDoc.isValid()) {
            try {
                this.simpleView.mPageDoc.selectObject((SpenObjectBase) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.simpleView.mControl = null;
        if (this.simpleView.mControlListener != null) {
            this.simpleView.mControlListener.onClosed(objectList);
        }
        if (this.simpleView.mPageDoc != null && this.simpleView.mPageDoc.isValid() && this.simpleView.mPageDoc.getObjectCount(true) > 0) {
            this.simpleView.update();
        }
    }

    public void onObjectChanged(ArrayList objectList) {
        Log.d("SpenSimpleView", "onObjectChanged");
        if (this.simpleView.mControl != null) {
            if (this.simpleView.mControlListener != null) {
                this.simpleView.mControlListener.onObjectChanged(objectList);
            }
            this.simpleView.update();
        }
    }

    public Drawable onRequestHoveringImage() {
        return this.simpleView.mHoverPointer == null ? null : this.simpleView.mHoverPointer.getPointerDrawable();
    }

    public void onRotationChanged(float angle, SpenObjectBase object) {
        if (this.simpleView.mControlListener != null) {
            this.simpleView.mControlListener.onRotationChanged(angle, object);
        }
    }

    public void onRequestCoordinateInfo(SpenControlBase.CoordinateInfo coordinateinfo) {
        coordinateinfo.frameRect.set(this.simpleView.mScreenStartX, this.simpleView.mScreenStartY, this.simpleView.mScreenStartX + this.simpleView.mRtoCvsItstFrmWidth, this.simpleView.mScreenStartY + this.simpleView.mRtoCvsItstFrmHeight);
        coordinateinfo.pan = this.simpleView.getPan();
        coordinateinfo.zoomRatio = this.simpleView.getZoomRatio();
    }

    public Bitmap onRequestBackground() {
        return this.simpleView.captureCurrentView(true);
    }
}
