/*
 * Reapplies the stored mVisibility through postVisibility when run, so a visibility change can be
 * deferred and posted.
 */
package com.samsung.android.sdk.pen.settingui;

class SpenSettingTextLayout$13
  implements Runnable
{
  final SpenSettingTextLayout this$0;

  SpenSettingTextLayout$13(SpenSettingTextLayout paramSpenSettingTextLayout)
  {
    this.this$0 = paramSpenSettingTextLayout;
  }

  public void run()
  {
    this.this$0.postVisibility(this.this$0.mVisibility);
  }
}
