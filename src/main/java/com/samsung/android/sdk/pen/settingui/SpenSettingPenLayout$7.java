/*
 * Size seek bar listener that converts progress into a stroke size scaled by the canvas size and
 * shows it in the pen preview. For the MagicPen it also resizes the alpha preview strip. At drag
 * end it notifies the registered seek bar listener and re-enables layout requests, and updates
 * flagged as updated forward their value to the canvas setting view.
 */
package com.samsung.android.sdk.pen.settingui;

import android.widget.RelativeLayout;
import android.widget.SeekBar;

class SpenSettingPenLayout$7 implements SPenSeekBarView.SPenSeekBarChangeListner {
    final /* synthetic */ SpenSettingPenLayout this$0;

    SpenSettingPenLayout$7(SpenSettingPenLayout this$0) {
        this.this$0 = this$0;
    }

    public void onStopTrackingTouch(SeekBar seekBar, int progress) {
        if (this.this$0.mSeekBarChangeListener != null) {
            this.this$0.mSeekBarChangeListener.onProgressChanged();
        }
        this.this$0.requestLayoutDisable = false;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean updated, int value) {
        if (((SpenPenPluginInfo) this.this$0.mPenPluginInfoList.get(this.this$0.mPenNameIndex)).getPenPluginObject() != null) {
            this.this$0.requestLayoutDisable = updated;
            if (this.this$0.mSettingInfo.name.equals("com.samsung.android.sdk.pen.pen.preload.MagicPen")) {
                this.this$0.requestLayoutDisable = false;
                // The strip height grows with progress from a default height and is converted to
                // pixels for the screen density. A width of -1 is MATCH_PARENT, and rule 13
                // centers the strip in its parent.
                float previewHeight = SpenSettingPenLayout.PEN_ALPHA_PREVIEW_HEIGHT_DEFAULT
                        + progress / SpenSettingPenLayout.PEN_ALPHA_PREVIEW_PROGRESS_DIVIDER;
                RelativeLayout.LayoutParams penAlphaPreviewParams = new RelativeLayout.LayoutParams(-1,
                        this.this$0.mDrawableImg.getIntValueAppliedDensity(previewHeight));
                penAlphaPreviewParams.addRule(13);
                this.this$0.mPenAlphaPreview.setLayoutParams(penAlphaPreviewParams);
            }
            // The size is progress in tenths plus the minimum size, scaled by canvas size over
            // 360. For example, progress 25, minimum 1 and canvas 720 give (2.5 + 1) * 720 / 360 =
            // 7.
            this.this$0.mSettingInfo.size = (((float) progress) / 10.0f + this.this$0.mMinPensize) * this.this$0.mCanvasSize / 360.0f;
            this.this$0.mPenPreview.setStrokeSize(this.this$0.mSettingInfo.size);
            this.this$0.mPenPreview.invalidate();
        }
    }

    public void onStartTrackingTouch(SeekBar seekBar, int progress) {
    }

    public void onUpdate(boolean updated, int value) {
        if (updated) {
            this.this$0.updateCanvasSettingView(value);
        }
    }
}
