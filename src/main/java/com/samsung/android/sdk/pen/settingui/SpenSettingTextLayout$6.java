/*
 * Hides mConsumeTouchLayout 100 ms after a popup is dismissed, so touches pass through again once
 * a dropdown closes.
 */
package com.samsung.android.sdk.pen.settingui;

import android.os.Handler;
import android.widget.PopupWindow;

class SpenSettingTextLayout$6
  implements PopupWindow.OnDismissListener
{
  final SpenSettingTextLayout this$0;

  SpenSettingTextLayout$6(SpenSettingTextLayout paramSpenSettingTextLayout)
  {
    this.this$0 = paramSpenSettingTextLayout;
  }

  public void onDismiss()
  {
    // new Handler() binds to the looper of the thread calling onDismiss, and the hide runs there
    // after the delay.
    new Handler().postDelayed(new Runnable()
    {
      public void run()
      {
        if (SpenSettingTextLayout$6.this.this$0.mConsumeTouchLayout != null) {
          SpenSettingTextLayout$6.this.this$0.mConsumeTouchLayout.setVisibility(8);
        }
      }
    }
    , 100L);
  }
}
