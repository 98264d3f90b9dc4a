package com.samsung.android.sdk.pen.settingui;

import android.util.Log;
import android.view.View;

import com.samsung.android.sdk.pen.SpenSettingTextInfo;

class SpenSettingTextLayout$8 implements View.OnClickListener {
    final SpenSettingTextLayout this$0;

    SpenSettingTextLayout$8(SpenSettingTextLayout this$0) {
        this.this$0 = this$0;
    }

    public void onClick(View v) {
        Log.d("SpenSettingTextLayout", "mBulletButtonListener - onClick");
        if (this.this$0.mBulletBtn.isSelected()) {
            this.this$0.mBulletBtn.setSelected(false);
            this.this$0.setRippleSelected(this.this$0.mBulletBtn, false);
        } else {
            this.this$0.mBulletBtn.setSelected(true);
            this.this$0.setRippleSelected(this.this$0.mBulletBtn, true);
        }
        // With no interface attached, only the button and its ripple flip, and
        // mSettingInfo.bulletType stays as it was.
        if (this.this$0.mSettingViewTextInterface != null) {
            SpenSettingTextInfo info = this.this$0.mSettingViewTextInterface.getTextSettingInfo();
            if (this.this$0.mBulletBtn.isSelected()) {
                info.bulletType = 8;
            } else {
                info.bulletType = 0;
            }
            // The cached copy takes its value from info, so both hold the same value before it is
            // sent.
            this.this$0.mSettingInfo.bulletType = info.bulletType;
            this.this$0.mSettingViewTextInterface.setTextSettingInfo(info);
        }
    }
}
