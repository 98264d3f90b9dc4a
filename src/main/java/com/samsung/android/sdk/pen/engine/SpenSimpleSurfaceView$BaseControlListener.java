/*
 * Relays callbacks from the selection control attached to a SpenSimpleSurfaceView back into that
 * view, reading and writing its package-visible fields directly. Closing removes the control view
 * from the surface's parent, clears the page selection and nulls the view's control before the
 * client listener hears of it. Change events go to the client listener and trigger a redraw.
 * Request callbacks answer the control with the view's frame rectangle, pan, zoom, a screen
 * capture or the hover pointer image. setControl creates one instance for each control it
 * installs.
 */
package com.samsung.android.sdk.pen.engine;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.ViewGroup;

import com.samsung.android.sdk.pen.document.SpenObjectBase;

import java.util.ArrayList;

class SpenSimpleSurfaceView$BaseControlListener implements SpenControlBase.ActionListener
{
  final SpenSimpleSurfaceView surfaceView;

  SpenSimpleSurfaceView$BaseControlListener(SpenSimpleSurfaceView view)
  {
    surfaceView = view;
  }

  public void onClosed(ArrayList objectList)
  {
    Log.d("SpenSimpleSurfaceView", "BaseControlListener onClosed");
    if (surfaceView.mControl != null)
    {
      // setControl added the control to the surface's parent, so it is removed from that same
      // parent; if the surface is already detached there is nothing to remove.
      ViewGroup parent = (ViewGroup)surfaceView.getParent();
      if (parent != null) {
        parent.removeView(surfaceView.mControl);
      }
    }
    if ((surfaceView.mPageDoc != null) && (surfaceView.mPageDoc.isValid())) {
      try
      {
        // Passing null clears the page's selection; an exception here is only printed so the close
        // still completes.
        surfaceView.mPageDoc.selectObject((SpenObjectBase) null);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    // The loop body runs once and returns.
    while (true)
    {
      // mControl is cleared before the client is told, so a client calling getControl from
      // onClosed sees null.
      surfaceView.mControl = null;
      if (surfaceView.mControlListener != null) {
        surfaceView.mControlListener.onClosed(objectList);
      }
      // The redraw is skipped when the page is gone or holds no objects.
      if ((surfaceView.mPageDoc != null) && (surfaceView.mPageDoc.isValid()) && (surfaceView.mPageDoc.getObjectCount(true) > 0)) {
        surfaceView.update();
      }
      return;
    }
  }

  public void onObjectChanged(ArrayList objectList)
  {
    Log.d("SpenSimpleSurfaceView", "onObjectChanged");
    // Changes are forwarded and redrawn only while a control is attached; otherwise nothing
    // happens.
    if (surfaceView.mControl != null) {
      if (surfaceView.mControlListener != null) {
        surfaceView.mControlListener.onObjectChanged(objectList);
      }
    }
    else {
      return;
    }
    surfaceView.update();
  }

  public void onVisibleUpdated(ArrayList objectList, boolean visible, boolean drawImmediately)
  {
    Log.d("SpenSimpleSurfaceView", "onVisibleUpdated : visible = " + (visible ? "true" : "false") + ", drawImmediately = " + (drawImmediately ? "true" : "false"));
    if (objectList == null) {
      Log.d("SpenSimpleSurfaceView", "onVisibleUpdated : objectList is null.");
    } else if (objectList.size() == 0 || objectList.get(0) == null) {
      Log.d("SpenSimpleSurfaceView", "onVisibleUpdated : the size of list is zero.");
    }
  }

  public void onRectChanged(RectF rect, SpenObjectBase object)
  {
    if (surfaceView.mControlListener != null) {
      surfaceView.mControlListener.onRectChanged(rect, object);
    }
  }

  public void onRotationChanged(float angle, SpenObjectBase object)
  {
    if (surfaceView.mControlListener != null) {
      surfaceView.mControlListener.onRotationChanged(angle, object);
    }
  }

  public void onMenuSelected(ArrayList objectList, int itemId)
  {
    if (surfaceView.mControlListener != null) {
      surfaceView.mControlListener.onMenuSelected(objectList, itemId);
    }
  }

  public void onRequestCoordinateInfo(SpenControlBase.CoordinateInfo coordinateInfo)
  {
    // The frame rectangle is the on-screen area the canvas occupies, as computed by the view's
    // onZoom; e.g. start 150,0 with frame size 500x1200 gives the rect 150,0,650,1200.
    coordinateInfo.frameRect.set(surfaceView.mScreenStartX, surfaceView.mScreenStartY, surfaceView.mScreenStartX + surfaceView.mRtoCvsItstFrmWidth, surfaceView.mScreenStartY + surfaceView.mRtoCvsItstFrmHeight);
    coordinateInfo.pan = surfaceView.getPan();
    coordinateInfo.zoomRatio = surfaceView.getZoomRatio();
  }

  public void onRequestScroll(float dx, float dy)
  {
    // getPan returns a new point each call, so it can be shifted in place; it is null once the
    // native engine is released, and the scroll is then dropped.
    PointF pan = surfaceView.getPan();
    if (pan == null){
      return;
    }
    pan.x += dx;
    pan.y += dy;
    surfaceView.setPan(pan);
  }

  public Bitmap onRequestBackground()
  {
    return surfaceView.captureCurrentView(true);
  }

  public Drawable onRequestHoveringImage()
  {
    if (surfaceView.mHoverPointer == null){
      return null;
    }
    return surfaceView.mHoverPointer.getPointerDrawable();
  }

  public int onRequestPixel(int x, int y)
  {
    // The result is 0 either way; this branch only adds an error log when the native engine is
    // gone.
    if (surfaceView.nativeSimple == 0L)
    {
      Log.e("SpenSimpleSurfaceView", "onRequestPixel : nativeCanvas is not created");
      return 0;
    }
    return 0;
  }
}
