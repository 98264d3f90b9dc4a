/*
 * Opens the color pallet dialog when the text color button is clicked.
 */
package com.samsung.android.sdk.pen.settingui;

import android.util.Log;
import android.view.View;

class SpenSettingTextLayout$4
  implements View.OnClickListener
{
  final SpenSettingTextLayout this$0;

  SpenSettingTextLayout$4(SpenSettingTextLayout paramSpenSettingTextLayout)
  {
    this.this$0 = paramSpenSettingTextLayout;
  }

  public void onClick(View paramView)
  {
    Log.d("SpenSettingTextLayout", "mTextColorButtonListener - onClick");
    this.this$0.showColorPalletDialog();
  }
}
