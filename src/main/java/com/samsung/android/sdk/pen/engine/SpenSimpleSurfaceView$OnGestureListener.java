/*
 * Receives the view's standard gesture callbacks and acts on only two: a fling whose down event
 * comes from a tool type mapped to action 1 is passed to the smart-scale detector and consumed,
 * and a long press goes to the client long-press listener if one is set. The other callbacks do
 * nothing and return false.
 */
package com.samsung.android.sdk.pen.engine;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

class SpenSimpleSurfaceView$OnGestureListener implements GestureDetector.OnGestureListener
{
  final SpenSimpleSurfaceView surfaceView;

  SpenSimpleSurfaceView$OnGestureListener(SpenSimpleSurfaceView view)
  {
    surfaceView = view;
  }

  public boolean onDown(MotionEvent event)
  {
    return false;
  }

  public boolean onFling(MotionEvent downEvent, MotionEvent moveEvent, float velocityX, float velocityY)
  {
    if ((downEvent != null) && (surfaceView.getToolTypeAction(downEvent.getToolType(0)) == 1))
    {
      surfaceView.mSmartScaleGestureDetector.onFling(downEvent, moveEvent, velocityX, velocityY);
      return true;
    }
    return false;
  }

  public void onLongPress(MotionEvent event)
  {
    if (surfaceView.mLongPressListener != null)
    {
      Log.d("SpenSimpleSurfaceView", "mLongPressListener.onLongPressed");
      surfaceView.mLongPressListener.onLongPressed(event);
    }
  }

  public boolean onScroll(MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY)
  {
    return false;
  }

  public void onShowPress(MotionEvent event)
  {
  }

  public boolean onSingleTapUp(MotionEvent event)
  {
    return false;
  }
}
