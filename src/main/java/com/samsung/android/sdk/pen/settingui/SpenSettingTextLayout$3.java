/*
 * Toggles bold, italic or underline when one of those buttons is clicked, keeping the ripple state
 * in step with the selection. It then rebuilds the style bits from all three buttons. The result
 * goes to mSettingInfo.style and, if present, to the text setting interface.
 */
package com.samsung.android.sdk.pen.settingui;

import android.util.Log;
import android.view.View;

import com.samsung.android.sdk.pen.SpenSettingTextInfo;

class SpenSettingTextLayout$3
  implements View.OnClickListener
{
  final SpenSettingTextLayout this$0;

  SpenSettingTextLayout$3(SpenSettingTextLayout paramSpenSettingTextLayout)
  {
    this.this$0 = paramSpenSettingTextLayout;
  }

  public void onClick(View paramView)
  {
    Log.d("SpenSettingTextLayout", "mTextStyleListener - onClick");
    char c = '\000';
    // Only the clicked button is toggled; a click from any other view changes nothing but still
    // recomputes and pushes the style.
    if (paramView.equals(this.this$0.mBoldBtn))
    {
      if (this.this$0.mBoldBtn.isSelected())
      {
        this.this$0.mBoldBtn.setSelected(false);
        // setRippleSelected is kept paired with setSelected, so the ripple always matches the
        // selection state.
        this.this$0.setRippleSelected(this.this$0.mBoldBtn, false);
      }
      else
      {
        this.this$0.mBoldBtn.setSelected(true);
        this.this$0.setRippleSelected(this.this$0.mBoldBtn, true);
      }
    }
    else if (paramView.equals(this.this$0.mItalicBtn))
    {
      if (this.this$0.mItalicBtn.isSelected())
      {
        this.this$0.mItalicBtn.setSelected(false);
        this.this$0.setRippleSelected(this.this$0.mItalicBtn, false);
      }
      else
      {
        this.this$0.mItalicBtn.setSelected(true);
        this.this$0.setRippleSelected(this.this$0.mItalicBtn, true);
      }
    }
    else if (paramView.equals(this.this$0.mUnderlineBtn))
    {
      if (this.this$0.mUnderlineBtn.isSelected())
      {
        this.this$0.mUnderlineBtn.setSelected(false);
        this.this$0.setRippleSelected(this.this$0.mUnderlineBtn, false);
      }
      else
      {
        this.this$0.mUnderlineBtn.setSelected(true);
        this.this$0.setRippleSelected(this.this$0.mUnderlineBtn, true);
      }
    }
    // Style bits: 1 bold, 2 italic, 4 underline
    if (this.this$0.mBoldBtn.isSelected()) {
      // Example: bold and underline selected, italic not, gives 1 | 4 = 5.
      c = 0x0 | 0x1;
    }
    if (this.this$0.mItalicBtn.isSelected()) {
      c |= 2;
    }
    if (this.this$0.mUnderlineBtn.isSelected()) {
      c |= 4;
    }
    // The style is rebuilt from every button's state, not just the toggled one, so the stored
    // value always matches all three buttons.
    this.this$0.mSettingInfo.style = c;
    if (this.this$0.mSettingViewTextInterface != null)
    {
      SpenSettingTextInfo localSpenSettingTextInfo = this.this$0.mSettingViewTextInterface.getTextSettingInfo();
      localSpenSettingTextInfo.style = c;
      this.this$0.mSettingViewTextInterface.setTextSettingInfo(localSpenSettingTextInfo);
    }
  }
}
