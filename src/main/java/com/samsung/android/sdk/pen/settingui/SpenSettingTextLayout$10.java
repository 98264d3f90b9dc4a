/*
 * Handles a click while the color picker setting is visible. It commits mSettingInfo.color to the
 * text settings, restores the pen and finger actions saved when the picker opened, hides the
 * picker and reports the spuit as gone.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.View;

import com.samsung.android.sdk.pen.SpenSettingTextInfo;

class SpenSettingTextLayout$10
  implements View.OnClickListener
{
  final SpenSettingTextLayout this$0;

  SpenSettingTextLayout$10(SpenSettingTextLayout paramSpenSettingTextLayout)
  {
    this.this$0 = paramSpenSettingTextLayout;
  }

  public void onClick(View paramView)
  {
    // Clicks are ignored unless getColorPickerSettingVisible returns 0.
    if (this.this$0.mColorPickerSetting.getColorPickerSettingVisible() == 0)
    {
      // A color of 0 skips the commit and the action restore, but the picker is still hidden
      // below.
      if ((this.this$0.mSettingInfo.color != 0) && (this.this$0.mSettingViewInterface != null) && (this.this$0.mSettingViewTextInterface != null))
      {
        // mPreCanvasPenAction and mPreCanvasFingerAction are filled when the picker is opened from
        // the color popup.
        this.this$0.mSettingViewInterface.setToolTypeAction(2, this.this$0.mPreCanvasPenAction);
        this.this$0.mSettingViewInterface.setToolTypeAction(1, this.this$0.mPreCanvasFingerAction);
        SpenSettingTextInfo localSpenSettingTextInfo = this.this$0.mSettingViewTextInterface.getTextSettingInfo();
        localSpenSettingTextInfo.color = this.this$0.mSettingInfo.color;
        this.this$0.mSettingViewTextInterface.setTextSettingInfo(localSpenSettingTextInfo);
      }
      this.this$0.mColorPickerSetting.hide();
      this.this$0.mColorPickerSettingShown = false;
      if (this.this$0.mSpuitVisibilityListener != null) {
        this.this$0.mSpuitVisibilityListener.onVisibilityChanged(8);
      }
    }
  }
}
