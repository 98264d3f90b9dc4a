/*
 * Hides mConsumeTouchLayout on any touch and returns true, so each event is consumed and goes no
 * further.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.MotionEvent;
import android.view.View;

class SpenSettingTextLayout$12
  implements View.OnTouchListener
{
  final SpenSettingTextLayout this$0;

  SpenSettingTextLayout$12(SpenSettingTextLayout paramSpenSettingTextLayout)
  {
    this.this$0 = paramSpenSettingTextLayout;
  }

  public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    if (this.this$0.mConsumeTouchLayout != null) {
      this.this$0.mConsumeTouchLayout.setVisibility(8);
    }
    return true;
  }
}
