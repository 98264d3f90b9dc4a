/*
 * Scroll listener for the pen settings scroll view that ignores every scroll change, because its
 * body is empty.
 */
package com.samsung.android.sdk.pen.settingui;

class SpenSettingPenLayout$26 implements SpenPenScrollView.scrollChangedListener {
    final /* synthetic */ SpenSettingPenLayout this$0;

    SpenSettingPenLayout$26(SpenSettingPenLayout this$0) {
        this.this$0 = this$0;
    }

    public void scrollChanged(int l) {
    }
}
