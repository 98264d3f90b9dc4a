/*
 * Opens the font-size dropdown when its button is clicked, after closing any other open dropdown
 * or the color pallet dialog, so only one popup shows at a time. While the dropdown is open,
 * mConsumeTouchLayout is shown and brought to the front. Picking a size hides that layout, scales
 * the chosen size by the canvas width, stores it in mSettingInfo, updates the button text and
 * pushes the size to the text setting interface.
 */
package com.samsung.android.sdk.pen.settingui;

import android.util.Log;
import android.view.View;

import com.samsung.android.sdk.pen.SpenSettingTextInfo;

import java.util.ArrayList;

class SpenSettingTextLayout$1
  implements View.OnClickListener
{
  final SpenSettingTextLayout this$0;

  SpenSettingTextLayout$1(SpenSettingTextLayout paramSpenSettingTextLayout)
  {
    this.this$0 = paramSpenSettingTextLayout;
  }

  public void onClick(View paramView)
  {
    if ((this.this$0.mFontNameDropdown != null) && (this.this$0.mFontNameDropdown.isShowing())) {
      this.this$0.mFontNameDropdown.dismiss();
    }
    if ((this.this$0.mTextAlignDropdown != null) && (this.this$0.mTextAlignDropdown.isShowing())) {
      this.this$0.mTextAlignDropdown.dismiss();
    }
    if ((this.this$0.mTextColorPalletDialog != null) && (this.this$0.mTextColorPalletDialog.isShowing())) {
      this.this$0.mTextColorPalletDialog.dismiss();
    }
    // A second click while the dropdown is already showing does nothing, so it is not built twice.
    if ((this.this$0.mFontSizeDropdown == null) || (!this.this$0.mFontSizeDropdown.isShowing()))
    {
      this.this$0.mConsumeTouchLayout.setVisibility(0);
      this.this$0.mConsumeTouchLayout.bringToFront();
      // The dropdown gets a shallow copy of mTextFontSizeList, so changes to the dropdown's list
      // leave this list's order unchanged; selection indexes still refer back to
      // mTextFontSizeList.
      ArrayList localArrayList = (ArrayList)this.this$0.mTextFontSizeList.clone();
      this.this$0.mFontSizeDropdown = new SPenDropdownFontSize(paramView, localArrayList, this.this$0.DROPDOWN_FONT_SIZE_WIDTH, this.this$0.DROPDOWN_HEIGHT, this.this$0.mMovableRect, this.this$0.mSelectedItemColor);
      this.this$0.mFontSizeDropdown.setOnItemSelectListner(new SPenDropdownFontSize.SizeDropdownSelectListner()
      {
        public void onSelectItem(int paramAnonymousInt)
        {
          float f;
          if ((SpenSettingTextLayout$1.this.this$0.mSettingViewInterface != null) && (SpenSettingTextLayout$1.this.this$0.localDisplayMetrics != null))
          {
            // Canvas width is the shorter display side
            if (SpenSettingTextLayout$1.this.this$0.localDisplayMetrics.widthPixels < SpenSettingTextLayout$1.this.this$0.localDisplayMetrics.heightPixels)
              SpenSettingTextLayout$1.this.this$0.mCanvasWidth = SpenSettingTextLayout$1.this.this$0.localDisplayMetrics.widthPixels;
            else
              SpenSettingTextLayout$1.this.this$0.mCanvasWidth = SpenSettingTextLayout$1.this.this$0.localDisplayMetrics.heightPixels;
            // These exact widths, and 0, are replaced by 1440; any other value from the display
            // metrics is kept.
            if ((SpenSettingTextLayout$1.this.this$0.mCanvasWidth == 0) || (SpenSettingTextLayout$1.this.this$0.mCanvasWidth == 1520) || (SpenSettingTextLayout$1.this.this$0.mCanvasWidth == 1532)) {
              SpenSettingTextLayout$1.this.this$0.mCanvasWidth = 1440;
            }
          }
          else
          {
            // With no setting interface or no display metrics, 1440 is used.
            SpenSettingTextLayout$1.this.this$0.mCanvasWidth = 1440;
          }
          SpenSettingTextLayout$1.this.this$0.mConsumeTouchLayout.setVisibility(8);
          // Example: a 1080 x 2220 display gives mCanvasWidth 1080 and f = 3.0, so choosing the
          // entry "12" stores size 36.0; a 1440 width gives f = 4.0.
          f = SpenSettingTextLayout$1.this.this$0.mCanvasWidth / 360.0F;
          // Entries must be decimal integer strings; otherwise Integer.valueOf throws here.
          SpenSettingTextLayout$1.this.this$0.mSettingInfo.size = (Integer.valueOf((String)SpenSettingTextLayout$1.this.this$0.mTextFontSizeList.get(paramAnonymousInt)).intValue() * f);
          SpenSettingTextLayout$1.this.this$0.mCurrentFontSize = ((String)SpenSettingTextLayout$1.this.this$0.mTextFontSizeList.get(paramAnonymousInt));
          Log.d("SpenSettingTextLayout", "FontSizeOnClickListener - CurrentFontSize=" + SpenSettingTextLayout$1.this.this$0.mCurrentFontSize);
          // Parsing and reformatting normalizes the label, so an entry "08" shows as "8".
          SpenSettingTextLayout$1.this.this$0.mFontSizeButton.setText(String.format("%d", new Object[] { Integer.valueOf(Integer.parseInt(SpenSettingTextLayout$1.this.this$0.mCurrentFontSize)) }));
          if (SpenSettingTextLayout$1.this.this$0.mSettingViewTextInterface != null)
          {
            // Reads the current info, changes only size and writes it back, so the other text
            // settings keep their values.
            SpenSettingTextInfo localSpenSettingTextInfo = SpenSettingTextLayout$1.this.this$0.mSettingViewTextInterface.getTextSettingInfo();
            localSpenSettingTextInfo.size = SpenSettingTextLayout$1.this.this$0.mSettingInfo.size;
            SpenSettingTextLayout$1.this.this$0.mSettingViewTextInterface.setTextSettingInfo(localSpenSettingTextInfo);
          }
        }
      });
      this.this$0.mFontSizeDropdown.show(this.this$0.mCanvasLayout, this.this$0.mCurrentFontSize);
      // The shared dismiss listener is attached after show, so each new dropdown instance gets it.
      this.this$0.mFontSizeDropdown.setOnDismissListener(this.this$0.mOnPopupDismissListener);
    }
  }
}
