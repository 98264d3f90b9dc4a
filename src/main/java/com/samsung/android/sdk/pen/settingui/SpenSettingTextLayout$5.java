/*
 * Handles a choice from the font color popup, where the second argument selects the case. Case 8
 * opens the gradient popup. Case 9 saves the current pen and finger actions, then sets action 5
 * for both and shows the color picker; the picker's click handlers restore the saved actions. Any
 * other case applies the given color directly. Each case ends by updating the color bar's
 * accessibility description.
 */
package com.samsung.android.sdk.pen.settingui;

import com.samsung.android.sdk.pen.SpenSettingTextInfo;

class SpenSettingTextLayout$5
  implements SpenTextFontColorPopup.ColorChangedListener
{
  final SpenSettingTextLayout this$0;

  SpenSettingTextLayout$5(SpenSettingTextLayout paramSpenSettingTextLayout)
  {
    this.this$0 = paramSpenSettingTextLayout;
  }

  public void onColorChanged(int paramInt1, int paramInt2, String paramString)
  {
    if (paramInt2 == 8)
    {
      this.this$0.showColorGradientPopup();
      // The gradient and picker cases take the description from the color through
      // findContentDescriptionFromColor, not from the passed string.
      this.this$0.mCurrentFontColorDescription = this.this$0.findContentDescriptionFromColor(paramInt1);
    }
    else if (paramInt2 == 9)
    {
      // Switch both tool types into color picking mode
      if (this.this$0.mSettingViewInterface != null)
      {
        // The saved actions must be read before they are overwritten on the next lines, or the
        // picker could not restore them.
        this.this$0.mPreCanvasPenAction = this.this$0.mSettingViewInterface.getToolTypeAction(2);
        this.this$0.mPreCanvasFingerAction = this.this$0.mSettingViewInterface.getToolTypeAction(1);
        this.this$0.mSettingViewInterface.setToolTypeAction(2, 5);
        this.this$0.mSettingViewInterface.setToolTypeAction(1, 5);
      }
      if (this.this$0.mSpuitVisibilityListener != null) {
        this.this$0.mSpuitVisibilityListener.onVisibilityChanged(0);
      }
      this.this$0.mColorPickerSetting.show();
      this.this$0.mColorPickerSettingShown = true;
      this.this$0.mCurrentFontColorDescription = this.this$0.findContentDescriptionFromColor(paramInt1);
    }
    else
    {
      // Any value other than 8 or 9 is a concrete color and is stored at once.
      this.this$0.mSettingInfo.color = paramInt1;
      this.this$0.mTextColorBar.setBackgroundColor(paramInt1);
      if (this.this$0.mSettingViewTextInterface != null)
      {
        SpenSettingTextInfo localSpenSettingTextInfo = this.this$0.mSettingViewTextInterface.getTextSettingInfo();
        localSpenSettingTextInfo.color = paramInt1;
        this.this$0.mSettingViewTextInterface.setTextSettingInfo(localSpenSettingTextInfo);
        // The picker color is synced only when the text interface exists, so without one it can
        // hold an older color.
        this.this$0.mColorPickerSetting.setColorPickerColor(this.this$0.mSettingInfo.color);
      }
      this.this$0.mCurrentFontColorDescription = paramString;
    }
    // The description joins the localized label and the color description with a comma.
    this.this$0.mTextColorTTSView.setContentDescription(this.this$0.mUtilText.setString("pen_string_font_color") + "," + this.this$0.mCurrentFontColorDescription);
  }
}
