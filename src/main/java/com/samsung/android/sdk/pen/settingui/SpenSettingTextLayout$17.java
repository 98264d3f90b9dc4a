/*
 * Moves an open text-align dropdown to the current mMovableRect when run. It does nothing unless
 * mHorizontalScrollView exists and the dropdown is showing.
 */
package com.samsung.android.sdk.pen.settingui;

class SpenSettingTextLayout$17
  implements Runnable
{
  final SpenSettingTextLayout this$0;

  SpenSettingTextLayout$17(SpenSettingTextLayout paramSpenSettingTextLayout)
  {
    this.this$0 = paramSpenSettingTextLayout;
  }

  public void run()
  {
    if ((this.this$0.mHorizontalScrollView != null) && (this.this$0.mTextAlignDropdown != null) && (this.this$0.mTextAlignDropdown.isShowing())) {
      this.this$0.mTextAlignDropdown.update(this.this$0.mMovableRect, true);
    }
  }
}
