/*
 * Keeps the text setting layout consistent after each layout pass of the view it listens to. It
 * refreshes mMovableRect and tracks rotation with two flags: mIsRotated marks a rotation still to
 * handle, and mIsRotated2 marks one just handled. It either repositions after a rotation or fixes
 * the width to the new bounds. When the bounds changed, it posts one more layout request, and it
 * ends by updating open popups.
 */
package com.samsung.android.sdk.pen.settingui;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

class SpenSettingTextLayout$16
  implements View.OnLayoutChangeListener
{
  final SpenSettingTextLayout this$0;

  SpenSettingTextLayout$16(SpenSettingTextLayout paramSpenSettingTextLayout)
  {
    this.this$0 = paramSpenSettingTextLayout;
  }

  public void onLayoutChange(View paramView, int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5, int paramInt6, int paramInt7, int paramInt8)
  {
    try
    {
      if (this.this$0.mCanvasLayout != null)
      {
        // mMovableRect is refreshed on every pass, even while hidden, so dropdowns built later get
        // the current area.
        this.this$0.mMovableRect.set(this.this$0.getMovableRect());
        // While GONE, a pending rotation moves into mIsRotated2 and the method returns, so no
        // location, layout-parameter or popup update happens.
        if (this.this$0.getVisibility() == 8)
        {
          if (this.this$0.mIsRotated)
          {
            this.this$0.mIsRotated = false;
            this.this$0.mIsRotated2 = true;
          }
          return;
        }
        // The first visible pass with no new rotation clears the marker left by an earlier one.
        if ((!this.this$0.mIsRotated) && (this.this$0.mIsRotated2)) {
          this.this$0.mIsRotated2 = false;
        }
        int[] arrayOfInt = new int[2];
        this.this$0.getLocationOnScreen(arrayOfInt);
        // mCurrentLocation always ends equal to the screen position read here.
        if ((this.this$0.mCurrentLocation[0] != arrayOfInt[0]) || (this.this$0.mCurrentLocation[1] != arrayOfInt[1]))
        {
          this.this$0.mCurrentLocation[0] = arrayOfInt[0];
          this.this$0.mCurrentLocation[1] = arrayOfInt[1];
        }
        if (this.this$0.mIsRotated)
        {
          Log.d("SpenSettingTextLayout", "mNeedRotateWhenSetPosition: " + this.this$0.mNeedRotateWhenSetPosition);
          // The position is rotated only when mNeedRotateWhenSetPosition is set; the flags and
          // mOldMovableRect are updated either way.
          if (this.this$0.mNeedRotateWhenSetPosition) {
            this.this$0.rotatePosition();
          }
          this.this$0.mIsRotated = false;
          this.this$0.mIsRotated2 = true;
          this.this$0.mOldMovableRect.set(this.this$0.getMovableRect());
        }
        else
        {
          // Example: bounds changing from (0,0,800,400) to (0,0,600,400) set the width to 600 and
          // the height to WRAP_CONTENT (-2).
          if ((paramInt1 != paramInt5) || (paramInt2 != paramInt6) || (paramInt3 != paramInt7) || (paramInt4 != paramInt8))
          {
            ViewGroup.MarginLayoutParams localMarginLayoutParams = (ViewGroup.MarginLayoutParams)this.this$0.getLayoutParams();
            localMarginLayoutParams.width = (paramInt3 - paramInt1);
            localMarginLayoutParams.height = -2;
            this.this$0.setLayoutParams(localMarginLayoutParams);
            Log.d("SpenSettingTextLayout", "onLayoutChange - update layout, width=" + localMarginLayoutParams.width);
          }
          // checkPosition runs on the non-rotation path only when mNeedRecalculateRotate is set.
          if (this.this$0.mNeedRecalculateRotate) {
            this.this$0.checkPosition();
          }
        }
        // The extra layout request is posted because requesting layout inside onLayoutChange would
        // happen during the current pass; only when the bounds changed, since that layout pass
        // calls this listener again.
        if ((paramInt1 != paramInt5) || (paramInt2 != paramInt6) || (paramInt3 != paramInt7) || (paramInt4 != paramInt8)) {
          new Handler().post(new Runnable()
          {
            public void run()
            {
              SpenSettingTextLayout$16.this.this$0.requestLayout();
            }
          });
        }
        // Open popups are updated after the layout decisions above, using the refreshed
        // mMovableRect.
        this.this$0.updatePopup();
      }
    }
    catch (NullPointerException localNullPointerException)
    {
      // A NullPointerException anywhere in the update is printed and the pass is abandoned, not
      // rethrown.
      localNullPointerException.printStackTrace();
    }
  }
}
