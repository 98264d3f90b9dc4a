/*
 * Listener for a pen plugin's advanced-setting change; it copies the new text into the pen
 * settings held by the pen interface and writes those settings back.
 */
package com.samsung.android.sdk.pen.settingui;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface;

class SpenSettingPenLayout$3 implements SpenPenInterface.ChangeListener {
    final /* synthetic */ SpenSettingPenLayout this$0;

    SpenSettingPenLayout$3(SpenSettingPenLayout this$0) {
        this.this$0 = this$0;
    }

    public void onChanged(String text) {
        if (this.this$0.mSettingViewPenInterface != null) {
            SpenSettingPenInfo penSettingInfo = this.this$0.mSettingViewPenInterface.getPenSettingInfo();
            if (penSettingInfo != null) {
                // Without a pen interface nothing happens. With null settings, only the preview is
                // redrawn.
                penSettingInfo.advancedSetting = text;
                this.this$0.mSettingViewPenInterface.setPenSettingInfo(penSettingInfo);
            }
            this.this$0.mPenPreview.invalidate();
        }
    }
}
