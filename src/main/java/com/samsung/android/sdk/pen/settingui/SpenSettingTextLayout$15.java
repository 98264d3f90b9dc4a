/*
 * Requests a new layout of the text setting layout when run, for posting that request to a later
 * time.
 */
package com.samsung.android.sdk.pen.settingui;

class SpenSettingTextLayout$15
  implements Runnable
{
  final SpenSettingTextLayout this$0;

  SpenSettingTextLayout$15(SpenSettingTextLayout paramSpenSettingTextLayout)
  {
    this.this$0 = paramSpenSettingTextLayout;
  }

  public void run()
  {
    this.this$0.requestLayout();
  }
}
