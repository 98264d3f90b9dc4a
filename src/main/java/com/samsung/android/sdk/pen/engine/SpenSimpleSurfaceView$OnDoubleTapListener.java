/*
 * Turns a double tap into an animated zoom on the view, toggling between a fit-to-width ratio and
 * 1.5 times it. The tap is ignored while a control is open or when the first pointer's tool type
 * maps to action 0, 2, 3, 4, 5 or 8. The other callbacks do nothing and return false.
 */
package com.samsung.android.sdk.pen.engine;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

class SpenSimpleSurfaceView$OnDoubleTapListener implements GestureDetector.OnDoubleTapListener
{
  final SpenSimpleSurfaceView surfaceView;

  SpenSimpleSurfaceView$OnDoubleTapListener(SpenSimpleSurfaceView view)
  {
    surfaceView = view;
  }

  public boolean onDoubleTap(MotionEvent event)
  {
    if ((surfaceView.getToolTypeAction(event.getToolType(0)) != 2)
            && (surfaceView.getToolTypeAction(event.getToolType(0)) != 3)
            && (surfaceView.getToolTypeAction(event.getToolType(0)) != 4)
            && (surfaceView.getToolTypeAction(event.getToolType(0)) != 5)
            && (surfaceView.getToolTypeAction(event.getToolType(0)) != 8)
            && (surfaceView.getToolTypeAction(event.getToolType(0)) != 0)
            && (surfaceView.mControl == null))
    {
      Log.d("SpenSimpleSurfaceView", "one finger double tab");
      float zoomRatio = surfaceView.getZoomRatio();
      int zoomedWidth = (int)(surfaceView.getCanvasWidth() * zoomRatio);
      if (surfaceView.mIsStretch) {
        zoomedWidth = (int)(surfaceView.getCanvasWidth() * zoomRatio * surfaceView.mStretchRatio.x);
      }
      // Fit ratio is screen width over canvas width: screen 1080 and canvas 720 give 1.5; already
      // at 1080 pixels wide, the target becomes 1080*1.5/720 = 2.25, and another double tap
      // returns to 1.5.
      float targetRatio = (float) surfaceView.mScreenWidth / surfaceView.getCanvasWidth();
      if (zoomedWidth == surfaceView.mScreenWidth) {
        targetRatio = surfaceView.mScreenWidth * 1.5F / surfaceView.getCanvasWidth();
      }
      if (surfaceView.mSpenZoomAnimation != null) {
        surfaceView.mSpenZoomAnimation.startAnimation(event.getX(), event.getY(), zoomRatio, targetRatio);
      }
    }
    return false;
  }

  public boolean onDoubleTapEvent(MotionEvent event)
  {
    return false;
  }

  public boolean onSingleTapConfirmed(MotionEvent event)
  {
    return false;
  }
}
