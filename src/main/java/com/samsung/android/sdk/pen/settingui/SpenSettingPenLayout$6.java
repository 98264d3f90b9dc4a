/*
 * Alpha seek bar listener that maps progress to the pen's alpha, rebuilds the current pen's ARGB
 * color, and pushes it to the preview, the seek bar, the pen interface and the plugin. It
 * remembers the last handled progress, so repeated callbacks with the same value do nothing. While
 * the magic pen is enabled, it keeps the alpha seek bar showing the alpha with color 0.
 */
package com.samsung.android.sdk.pen.settingui;

import android.widget.SeekBar;

class SpenSettingPenLayout$6 implements SPenSeekBarView.SPenSeekBarChangeListner {
    /**
     * This starts at -1, so the first progress of 0 or above is always handled.
     */
    int oldProgress = -1;
    final /* synthetic */ SpenSettingPenLayout this$0;

    SpenSettingPenLayout$6(SpenSettingPenLayout this$0) {
        this.this$0 = this$0;
    }

    public void onStopTrackingTouch(SeekBar seekBar, int progress) {
        // When the magic pen is enabled, follow-up work is posted at the front of the handler
        // queue so that it runs before other pending messages. The layout flag is cleared either
        // way.
        if (this.this$0.isMagicPenEnable) {
            this.this$0.handler.postAtFrontOfQueue(new SpenSettingPenLayout$6$1(this));
        }
        this.this$0.requestLayoutDisable = false;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean updated, int value) {
        int pluginIndex = this.this$0.mPenPluginManager.getPenPluginIndexByPenName(this.this$0.mSettingInfo.name);
        if (pluginIndex != -1 && ((SpenPenPluginInfo) this.this$0.mPenPluginInfoList.get(pluginIndex)).getPenPluginObject() != null && this.oldProgress != progress) {
            // A change reported as updated disables layout requests, but the MagicPen always keeps
            // them enabled.
            this.this$0.requestLayoutDisable = updated;
            if (this.this$0.mSettingInfo.name.equals("com.samsung.android.sdk.pen.pen.preload.MagicPen")) {
                this.this$0.requestLayoutDisable = false;
            }
            if (this.this$0.mPenAlphaPreview.getVisibility() == 0) {
                // The preview opacity follows progress as a fraction; for example, progress 50
                // gives 0.5.
                this.this$0.mPenAlphaPreview.setAlpha(((float) progress) / 100.0f);
            }
            this.oldProgress = progress;
            if (this.this$0.mSettingViewPenInterface != null) {
                if (((SpenPenPluginInfo) this.this$0.mPenPluginInfoList.get(pluginIndex)).getPenPluginObject().getPenAttribute(1)) {
                    // scale progress 0..99 to alpha 0..255, never fully transparent
                    this.this$0.mPenAlpha = Math.round(((float) progress) * 255.0f / 99.0f);
                    this.this$0.mPenAlpha = Math.max(this.this$0.mPenAlpha, 1);
                    this.this$0.mPenPreview.setStrokeAlpha(this.this$0.mPenAlpha);
                    this.this$0.mPenPreview.invalidate();
                    // Example: alpha 129 (0x81) with color 0xFF123456 gives 0x81123456.
                    this.this$0.mSettingInfo.color = this.this$0.mPenAlpha << 24 | (this.this$0.mSettingInfo.color & 16777215);
                    this.this$0.mPenAlphaSeekbarView.setColor(this.this$0.mSettingInfo.color);
                }
                if (this.this$0.mViewMode != 12) {
                    this.this$0.mSettingViewPenInterface.setPenSettingInfo(this.this$0.mSettingInfo);
                }
                ((SpenPenPluginInfo) this.this$0.mPenPluginInfoList.get(pluginIndex)).getPenPluginObject().setColor(this.this$0.mSettingInfo.color);
            }
            if (this.this$0.isMagicPenEnable && this.this$0.mPenAlphaSeekbarView != null) {
                this.this$0.mPenAlphaSeekbarView.setAlpha(this.this$0.mPenAlpha);
                this.this$0.mPenAlphaSeekbarView.setColor(0);
            }
        }
    }

    /**
     * At drag start, only the magic pen case does anything: it shows the current alpha on the seek
     * bar.
     */
    public void onStartTrackingTouch(SeekBar seekBar, int progress) {
        if (this.this$0.isMagicPenEnable) {
            this.this$0.mPenAlphaSeekbarView.setAlpha(this.this$0.mPenAlpha);
        }
    }

    public void onUpdate(boolean updated, int value) {
    }
}
