/*
 * Gradient color picker callback that applies a picked color to the current pen and pushes it to
 * each color-showing widget of the settings layout. It acts only when all of these hold: a pen
 * interface is attached, the current pen name maps to a plugin index other than -1 with a loaded
 * plugin object, that plugin is not the preload MagicPen, and the pen interface returns settings.
 */
package com.samsung.android.sdk.pen.settingui;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;

class SpenSettingPenLayout$28 implements SpenColorGradationPopup.ColorPickerGradientChangedListener {
    final /* synthetic */ SpenSettingPenLayout this$0;

    SpenSettingPenLayout$28(SpenSettingPenLayout this$0) {
        this.this$0 = this$0;
    }

    public void onColorChanged(int color) {
        if (this.this$0.mSettingViewPenInterface != null) {
            int pluginIndex = this.this$0.mPenPluginManager.getPenPluginIndexByPenName(this.this$0.mSettingInfo.name);
            // An index of -1 means the current pen name has no plugin; both that and a missing
            // plugin object stop the update.
            if (pluginIndex != -1 && ((SpenPenPluginInfo) this.this$0.mPenPluginInfoList.get(pluginIndex)).getPenPluginObject() != null) {
                if (pluginIndex != this.this$0.mPenPluginManager.getPenPluginIndexByPenName("com.samsung.android.sdk.pen.pen.preload.MagicPen")) {
                    SpenSettingPenInfo penSettingInfo = this.this$0.mSettingViewPenInterface.getPenSettingInfo();
                    if (penSettingInfo != null) {
                        this.this$0.mPenSizeSeekbarView.setColor(color);
                        // Example: with mPenAlpha 128 and a picked color of 0xFF00FF00, the stored
                        // color becomes 0x8000FF00.
                        if (((SpenPenPluginInfo) this.this$0.mPenPluginInfoList.get(pluginIndex)).getPenPluginObject().getPenAttribute(1)) {
                            // keep the current pen alpha, take only the RGB part of the picked color
                            penSettingInfo.color = (this.this$0.mPenAlpha << 24) | (16777215 & color);
                        } else {
                            penSettingInfo.color = color;
                        }
                        // The shared setting info is updated before the plugin and the widgets, so
                        // all of them receive the same ARGB value.
                        this.this$0.mSettingInfo.color = penSettingInfo.color;
                        ((SpenPenPluginInfo) this.this$0.mPenPluginInfoList.get(this.this$0.mPenNameIndex)).getPenPluginObject().setColor(penSettingInfo.color);
                        this.this$0.mColorPickerSetting.setColorPickerColor(penSettingInfo.color);
                        this.this$0.setBeautifyAdvanceSeekbarColor(penSettingInfo.color);
                        this.this$0.mPenAlphaSeekbarView.setColor(penSettingInfo.color);
                        this.this$0.mPenPreview.setStrokeColor(penSettingInfo.color);
                        this.this$0.mPenPreview.invalidate();
                        this.this$0.mColorPaletteView.setColor(penSettingInfo.color);
                        // In view mode 12 the color stays local to this layout and is not written
                        // back to the pen interface.
                        if (this.this$0.mViewMode != 12) {
                            this.this$0.mSettingViewPenInterface.setPenSettingInfo(this.this$0.mSettingInfo);
                        }
                        this.this$0.setPenPreviewDescription();
                    }
                }
            }
        }
    }
}
