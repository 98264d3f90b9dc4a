/*
 * Applies pan and zoom changes from the smart-scale gesture detector to the view through setPan
 * and setZoom; flick, update and frame-buffer callbacks do nothing, and onFlick reports a flick as
 * not handled.
 */
package com.samsung.android.sdk.pen.engine;

import android.graphics.PointF;

class SpenSimpleSurfaceView$OnSmartScaleGestureDetectorListener implements SpenSmartScaleGestureDetector.Listener
{
  final SpenSimpleSurfaceView surfaceView;

  SpenSimpleSurfaceView$OnSmartScaleGestureDetectorListener(SpenSimpleSurfaceView view)
  {
    surfaceView = view;
  }

  public void onChangePan(float x, float y)
  {
    surfaceView.setPan(new PointF(x, y));
  }

  public void onChangeScale(float centerX, float centerY, float ratio)
  {
    surfaceView.setZoom(centerX, centerY, ratio);
  }

  public boolean onFlick(int direction){
    return false;
  }

  public void onUpdate()
  {
  }

  public void onUpdateScreenFrameBuffer()
  {
  }
}
