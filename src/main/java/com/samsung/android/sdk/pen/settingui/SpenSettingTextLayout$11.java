/*
 * Handles a click while the color picker setting is visible. It commits the current color and
 * restores the saved pen and finger actions, even when the color is 0. It then notifies the spuit
 * listener, hides the picker and reopens the color pallet dialog, so control returns from the
 * picker to the pallet.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.View;

import com.samsung.android.sdk.pen.SpenSettingTextInfo;

class SpenSettingTextLayout$11
  implements View.OnClickListener
{
  final SpenSettingTextLayout this$0;

  SpenSettingTextLayout$11(SpenSettingTextLayout paramSpenSettingTextLayout)
  {
    this.this$0 = paramSpenSettingTextLayout;
  }

  public void onClick(View paramView)
  {
    if (this.this$0.mColorPickerSetting.getColorPickerSettingVisible() == 0)
    {
      if ((this.this$0.mSettingViewInterface != null) && (this.this$0.mSettingViewTextInterface != null))
      {
        this.this$0.mSettingViewInterface.setToolTypeAction(2, this.this$0.mPreCanvasPenAction);
        this.this$0.mSettingViewInterface.setToolTypeAction(1, this.this$0.mPreCanvasFingerAction);
        SpenSettingTextInfo localSpenSettingTextInfo = this.this$0.mSettingViewTextInterface.getTextSettingInfo();
        localSpenSettingTextInfo.color = this.this$0.mSettingInfo.color;
        this.this$0.mSettingViewTextInterface.setTextSettingInfo(localSpenSettingTextInfo);
      }
      // Here the spuit listener is told before the picker hides, which is the reverse of the order
      // in the other picker click handler.
      if (this.this$0.mSpuitVisibilityListener != null) {
        this.this$0.mSpuitVisibilityListener.onVisibilityChanged(8);
      }
      this.this$0.mColorPickerSetting.hide();
      this.this$0.mColorPickerSettingShown = false;
      // The pallet is shown last, after mColorPickerSettingShown is cleared.
      this.this$0.showColorPalletDialog();
    }
  }
}
