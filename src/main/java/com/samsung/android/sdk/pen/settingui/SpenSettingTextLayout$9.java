package com.samsung.android.sdk.pen.settingui;

import android.util.Log;
import android.view.View;

import java.util.ArrayList;

class SpenSettingTextLayout$9 implements View.OnClickListener {
    final SpenSettingTextLayout this$0;

    SpenSettingTextLayout$9(SpenSettingTextLayout this$0) {
        this.this$0 = this$0;
    }

    public void onClick(View v) {
        Log.d("SpenSettingTextLayout", "mTextAlignButtonListener - onClick");
        if (this.this$0.mSettingInfo.isRTLmode) {
            Log.d("SpenSettingTextLayout", "mTextAlignButtonListener - RTL mode");
            return;
        }
        // The null checks let this run before a popup has ever been created.
        if (this.this$0.mFontSizeDropdown != null && this.this$0.mFontSizeDropdown.isShowing()) {
            this.this$0.mFontSizeDropdown.dismiss();
        }
        if (this.this$0.mFontNameDropdown != null && this.this$0.mFontNameDropdown.isShowing()) {
            this.this$0.mFontNameDropdown.dismiss();
        }
        if (this.this$0.mTextColorPalletDialog != null && this.this$0.mTextColorPalletDialog.isShowing()) {
            this.this$0.mTextColorPalletDialog.dismiss();
        }
        if (this.this$0.mTextAlignDropdown == null || !this.this$0.mTextAlignDropdown.isShowing()) {
            // The overlay is shown and raised above its siblings so it absorbs touches outside the
            // dropdown while it is open, and the item listener hides it again.
            this.this$0.mConsumeTouchLayout.setVisibility(View.VISIBLE);
            this.this$0.mConsumeTouchLayout.bringToFront();
            // The dropdown gets a shallow copy, so changes to its list leave mTextAlignList and
            // its order untouched; the selection listener indexes mTextAlignList by position.
            ArrayList<String> itemList = (ArrayList) this.this$0.mTextAlignList.clone();
            // A new dropdown is built on every open, with the current align name passed in as the
            // selected entry.
            this.this$0.mTextAlignDropdown = new SPenDropdownAlign(this.this$0.mAlignBtn, itemList, this.this$0.DROPDOWN_ALIGN_WIDTH, this.this$0.DROPDOWN_HEIGHT, this.this$0.mCurrentTextAlign, this.this$0.mMovableRect, this.this$0.mSelectedItemColor);
            this.this$0.mTextAlignDropdown.setOnItemSelectListner(new SpenSettingTextLayout$9$1(this));
            this.this$0.mTextAlignDropdown.show(this.this$0.mCanvasLayout, this.this$0.mCurrentTextAlign);
            this.this$0.mTextAlignDropdown.setOnDismissListener(this.this$0.mOnPopupDismissListener);
        }
    }
}
