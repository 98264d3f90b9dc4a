/*
 * Listens for colour picks in the gradation popup and copies the chosen colour into the layout's
 * cached settings, the colour bar, the spoken description and the palette dialog. When a text
 * settings interface is attached, the colour also goes to that interface and to the colour picker.
 */
package com.samsung.android.sdk.pen.settingui;

import com.samsung.android.sdk.pen.SpenSettingTextInfo;

class SpenSettingTextLayout$7 implements SpenColorGradationPopup.ColorPickerGradientChangedListener {
    final SpenSettingTextLayout this$0;

    SpenSettingTextLayout$7(SpenSettingTextLayout this$0) {
        this.this$0 = this$0;
    }

    public void onColorChanged(int color) {
        this.this$0.mSettingInfo.color = color;
        this.this$0.mTextColorBar.setBackgroundColor(color);
        this.this$0.mCurrentFontColorDescription = this.this$0.findContentDescriptionFromColor(color);
        // The spoken description joins the font colour label and the colour's name with a comma.
        this.this$0.mTextColorTTSView.setContentDescription(this.this$0.mUtilText.setString("pen_string_font_color") + "," + this.this$0.mCurrentFontColorDescription);
        if (this.this$0.mSettingViewTextInterface != null) {
            // The current info is read back first so its other fields are kept, and only its
            // colour is replaced before it is written back.
            SpenSettingTextInfo info = this.this$0.mSettingViewTextInterface.getTextSettingInfo();
            info.color = color;
            this.this$0.mSettingViewTextInterface.setTextSettingInfo(info);
            this.this$0.mColorPickerSetting.setColorPickerColor(this.this$0.mSettingInfo.color);
        }
        this.this$0.mTextColorPalletDialog.setColorPalette(color);
    }
}
