/*
 * Opens the font-name dropdown, after closing any other open dropdown or the color dialog, and
 * blocks other touches with mConsumeTouchLayout while it is open. Picking a font stores the name,
 * sends the matching font to the text setting interface and mSettingInfo, and shows the name on
 * mFontTypeButton in that typeface. On SDK versions below 16 the label is trimmed by hand to fit.
 */
package com.samsung.android.sdk.pen.settingui;

import android.graphics.Paint;
import android.view.View;

import com.samsung.android.sdk.pen.SpenSettingTextInfo;
import com.samsung.android.sdk.pen.util.SpenFont;

import java.util.ArrayList;

class SpenSettingTextLayout$2
  implements View.OnClickListener
{
  final SpenSettingTextLayout this$0;

  SpenSettingTextLayout$2(SpenSettingTextLayout paramSpenSettingTextLayout)
  {
    this.this$0 = paramSpenSettingTextLayout;
  }

  public void onClick(View paramView)
  {
    if ((this.this$0.mFontSizeDropdown != null) && (this.this$0.mFontSizeDropdown.isShowing())) {
      this.this$0.mFontSizeDropdown.dismiss();
    }
    if ((this.this$0.mTextAlignDropdown != null) && (this.this$0.mTextAlignDropdown.isShowing())) {
      this.this$0.mTextAlignDropdown.dismiss();
    }
    if ((this.this$0.mTextColorPalletDialog != null) && (this.this$0.mTextColorPalletDialog.isShowing())) {
      this.this$0.mTextColorPalletDialog.dismiss();
    }
    // Rebuilding only happens when no name dropdown is showing, so repeated clicks do not stack
    // popups.
    if ((this.this$0.mFontNameDropdown == null) || (!this.this$0.mFontNameDropdown.isShowing()))
    {
      this.this$0.mConsumeTouchLayout.setVisibility(0);
      this.this$0.mConsumeTouchLayout.bringToFront();
      // Unlike the size dropdown, the list from SpenFont.getFontList is passed directly, not
      // copied.
      this.this$0.mFontNameDropdown = new SPenDropdownFontName(paramView, (ArrayList)SpenFont.getFontList(), this.this$0.DROPDOWN_FONT_NAME_WIDTH, this.this$0.DROPDOWN_HEIGHT, this.this$0.mMovableRect, this.this$0.mSelectedItemColor);
      this.this$0.mFontNameDropdown.setOnItemSelectListner(new SPenDropdownFontName.NameDropdownSelectListner()
      {
        public void onSelectItem(int paramAnonymousInt)
        {
          SpenSettingTextLayout$2.this.this$0.mConsumeTouchLayout.setVisibility(8);
          // The selected index is read against a fresh getFontList call, so it relies on that list
          // keeping the same order as the one shown.
          SpenSettingTextLayout$2.this.this$0.mCurrentFontName = ((String)SpenFont.getFontList().get(paramAnonymousInt));
          if (SpenSettingTextLayout$2.this.this$0.mSettingViewTextInterface != null)
          {
            SpenSettingTextInfo localSpenSettingTextInfo = SpenSettingTextLayout$2.this.this$0.mSettingViewTextInterface.getTextSettingInfo();
            // The name goes back to an index through indexOf, which gives the first match if two
            // entries share a name.
            localSpenSettingTextInfo.font = SpenFont.getFontName(SpenFont.getFontList().indexOf(SpenSettingTextLayout$2.this.this$0.mCurrentFontName));
            SpenSettingTextLayout$2.this.this$0.mSettingViewTextInterface.setTextSettingInfo(localSpenSettingTextInfo);
            // mSettingInfo.font changes only when the text interface exists; otherwise only the
            // button label changes.
            SpenSettingTextLayout$2.this.this$0.mSettingInfo.font = localSpenSettingTextInfo.font;
          }
          if (SpenSettingTextLayout.SDK_VERSION < 16)
          {
            // Shorten the font name with "..." so it fits the button
            String str2 = SpenSettingTextLayout$2.this.this$0.mCurrentFontName;
            Paint localPaint = new Paint();
            // Widths are measured with a default Paint, not the button's own paint, and then
            // converted through getIntValueAppliedDensity.
            int i = SpenSettingTextLayout$2.this.this$0.mUtilImage.getIntValueAppliedDensity(localPaint.measureText(str2));
            if ((SpenSettingTextLayout$2.this.this$0.mCurrentFontName != null) && (i >= -SpenSettingTextLayout$2.this.this$0.FONT_NAME_ELLIP_SIZE_END + SpenSettingTextLayout$2.this.this$0.mFontTypeButton.getWidth()))
            {
              // Example: a button 200 wide with FONT_NAME_ELLIP_SIZE_END of 20 gives a limit of
              // 180; a name measuring 230 loses one last character per pass until the name plus
              // "..." measures at most 180.
              for (; i > -SpenSettingTextLayout$2.this.this$0.FONT_NAME_ELLIP_SIZE_END + SpenSettingTextLayout$2.this.this$0.mFontTypeButton.getWidth(); i = SpenSettingTextLayout$2.this.this$0.mUtilImage.getIntValueAppliedDensity(localPaint.measureText(str2) + localPaint.measureText("...")))
                str2 = str2.substring(0, -1 + str2.length());
              SpenSettingTextLayout$2.this.this$0.mFontTypeButton.setText(str2 + "...");
            }
            else
            {
              SpenSettingTextLayout$2.this.this$0.mFontTypeButton.setText(SpenSettingTextLayout$2.this.this$0.mCurrentFontName);
            }
          }
          else
          {
            SpenSettingTextLayout$2.this.this$0.mFontTypeButton.setText(SpenSettingTextLayout$2.this.this$0.mCurrentFontName);
          }
          // The typeface is chosen by the selected index, not by the stored name.
          SpenSettingTextLayout$2.this.this$0.mFontTypeButton.setTypeface(SpenFont.getTypeFace(paramAnonymousInt));
        }
      });
      this.this$0.mFontNameDropdown.show(this.this$0.mCanvasLayout, this.this$0.mCurrentFontName);
      this.this$0.mFontNameDropdown.setOnDismissListener(this.this$0.mOnPopupDismissListener);
    }
  }
}
