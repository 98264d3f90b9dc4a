/*
 * Click handler shared by the style buttons that makes the clicked button the only selected one
 * and applies its style.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.View;
import android.widget.Button;

class SpenSettingPenLayout$27 implements View.OnClickListener {
    final /* synthetic */ SpenSettingPenLayout this$0;

    SpenSettingPenLayout$27(SpenSettingPenLayout this$0) {
        this.this$0 = this$0;
    }

    public void onClick(View v) {
        if (this.this$0.mMonblancStyleBtnViews != null) {
            for (int i = 0; i < this.this$0.mMonblancStyleBtnViews.size(); i++) {
                Button btn = (Button) this.this$0.mMonblancStyleBtnViews.get(i);
                // The list index of the clicked button becomes the current style, and every other
                // button is set unselected, so exactly one button ends up selected when the
                // clicked view is in the list.
                if (btn.equals(v)) {
                    this.this$0.mCurrentMonblancStyle = i;
                    this.this$0.setButtonState(btn, true);
                } else {
                    this.this$0.setButtonState(btn, false);
                }
            }
            // This runs even when no button matched, and then reapplies the previous style index.
            this.this$0.resetMonblancStyle(this.this$0.mCurrentMonblancStyle);
        }
    }
}
