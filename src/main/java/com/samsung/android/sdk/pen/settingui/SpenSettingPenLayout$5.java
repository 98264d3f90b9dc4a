/*
 * Palette color callback that does one of three things: opens a dialog, starts on-canvas color
 * picking, or applies the picked color to the current pen. In every case it then re-enables layout
 * requests and lays out again. It acts only when the current pen name has a plugin index, that
 * index equals mPenNameIndex, the plugin object exists, and the plugin is not the preload
 * MagicPen. The type argument picks the branch: 8 shows a dialog, 9 starts picking, and any other
 * value is treated as a color to apply.
 */
package com.samsung.android.sdk.pen.settingui;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;

class SpenSettingPenLayout$5 implements SpenColorPalleteView.OnColorChangedListener {
    final /* synthetic */ SpenSettingPenLayout this$0;

    SpenSettingPenLayout$5(SpenSettingPenLayout this$0) {
        this.this$0 = this$0;
    }

    public void colorChanged(int color, int type, String hexColor) {
        int pluginIndex = this.this$0.mPenPluginManager.getPenPluginIndexByPenName(this.this$0.mSettingInfo.name);
        if (pluginIndex != -1 && this.this$0.mPenNameIndex == pluginIndex && ((SpenPenPluginInfo) this.this$0.mPenPluginInfoList.get(pluginIndex)).getPenPluginObject() != null
                && pluginIndex != this.this$0.mPenPluginManager.getPenPluginIndexByPenName("com.samsung.android.sdk.pen.pen.preload.MagicPen")) {
            if (type == 8) {
                this.this$0.showDialog();
            } else if (type == 9) {
                // Picking starts only when it is enabled and the layout is VISIBLE (0).
                if (this.this$0.mIsColorPickerEnabled && this.this$0.getVisibility() == 0) {
                    this.this$0.isColorPickerTool = true;
                    if (this.this$0.mSettingViewInterface != null) {
                        // The current actions of tool types 2, 1 and 3 are saved into fields
                        // before all three are set to action 5.
                        this.this$0.mPreCanvasPenAction = this.this$0.mSettingViewInterface.getToolTypeAction(2);
                        this.this$0.mPreCanvasFingerAction = this.this$0.mSettingViewInterface.getToolTypeAction(1);
                        this.this$0.mPreCanvasMouseAction = this.this$0.mSettingViewInterface.getToolTypeAction(3);
                        this.this$0.mSettingViewInterface.setToolTypeAction(2, 5);
                        this.this$0.mSettingViewInterface.setToolTypeAction(1, 5);
                        this.this$0.mSettingViewInterface.setToolTypeAction(3, 5);
                    }
                    if (this.this$0.mSpuitVisibilityListener != null) {
                        this.this$0.mSpuitVisibilityListener.onVisibilityChanged(0);
                    }
                    // The layout hides itself (GONE) while the picker is shown, and the picker is
                    // seeded with the current pen color when settings exist.
                    this.this$0.setVisibility(8);
                    SpenSettingPenInfo penSettingInfo = this.this$0.mSettingViewPenInterface.getPenSettingInfo();
                    if (penSettingInfo != null) {
                        this.this$0.mColorPickerSetting.setColorPickerColor(penSettingInfo.color);
                    }
                    this.this$0.mColorPickerSetting.show();
                }
            } else {
                this.this$0.mPenSizeSeekbarView.setColor(color);
                this.this$0.setBeautifyAdvanceSeekbarColor(color);
                if (this.this$0.mSettingViewPenInterface != null) {
                    SpenSettingPenInfo penSettingInfo2 = this.this$0.mSettingViewPenInterface.getPenSettingInfo();
                    if (penSettingInfo2 != null) {
                        // This uses the same alpha-keeping rule as the gradient picker; for
                        // example, mPenAlpha 1 and color 0xFFFF0000 give 0x01FF0000.
                        if (((SpenPenPluginInfo) this.this$0.mPenPluginInfoList.get(this.this$0.mPenNameIndex)).getPenPluginObject().getPenAttribute(1)) {
                            // keep the current pen alpha, take only the RGB part of the picked color
                            penSettingInfo2.color = (this.this$0.mPenAlpha << 24) | (16777215 & color);
                        } else {
                            penSettingInfo2.color = color;
                        }
                        this.this$0.mSettingInfo.color = penSettingInfo2.color;
                        this.this$0.mPenPreview.setStrokeColor(penSettingInfo2.color);
                        this.this$0.mPenPreview.invalidate();
                        this.this$0.mPenAlphaSeekbarView.setColor(penSettingInfo2.color);
                        ((SpenPenPluginInfo) this.this$0.mPenPluginInfoList.get(this.this$0.mPenNameIndex)).getPenPluginObject().setColor(penSettingInfo2.color);
                        this.this$0.mColorPickerSetting.setColorPickerColor(penSettingInfo2.color);
                        // In view mode 12 the change stays local and is not written back to the
                        // pen interface.
                        if (this.this$0.mViewMode != 12) {
                            this.this$0.mSettingViewPenInterface.setPenSettingInfo(this.this$0.mSettingInfo);
                        }
                    }
                }
            }
            // This runs after all three branches: it clears the flag that blocks layout requests,
            // refreshes the preview description, and then requests a layout.
            this.this$0.requestLayoutDisable = false;
            this.this$0.setPenPreviewDescription();
            this.this$0.requestLayout();
        }
    }
}
