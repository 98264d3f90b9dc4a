package com.samsung.android.sdk.pen.settingui;

import android.util.Log;
import android.view.View;

import com.samsung.android.sdk.pen.SpenSettingTextInfo;

class SpenSettingTextLayout$9$1 implements SPenDropdownAlign.TextDropdownSelectListner {
    final SpenSettingTextLayout$9 this$1;

    SpenSettingTextLayout$9$1(SpenSettingTextLayout$9 this$1) {
        this.this$1 = this$1;
    }

    public void onSelectItem(int position) {
        Log.d("SpenSettingTextLayout", "mTextAlignButtonListener - onSelectItem position=" + position);
        // This undoes the VISIBLE state set when the dropdown opened, so touches reach the layout
        // again.
        this.this$1.this$0.mConsumeTouchLayout.setVisibility(View.GONE);
        // position must be a valid index of mTextAlignList, or get throws
        // IndexOutOfBoundsException. The entry also serves as the drawable name for the icon
        // below.
        this.this$1.this$0.mCurrentTextAlign = (String) this.this$1.this$0.mTextAlignList.get(position);
        // Dropdown positions map to align values 0, 2, 1, 3
        switch (position) {
            case 0:
                // With no interface attached, nothing is stored, not even in mSettingInfo, though
                // the icon still changes.
                if (this.this$1.this$0.mSettingViewTextInterface != null) {
                    SpenSettingTextInfo textInfo = this.this$1.this$0.mSettingViewTextInterface.getTextSettingInfo();
                    textInfo.align = 0;
                    this.this$1.this$0.mSettingInfo.align = textInfo.align;
                    this.this$1.this$0.mSettingViewTextInterface.setTextSettingInfo(textInfo);
                    break;
                }
                break;
            case 1:
                if (this.this$1.this$0.mSettingViewTextInterface != null) {
                    SpenSettingTextInfo textInfo = this.this$1.this$0.mSettingViewTextInterface.getTextSettingInfo();
                    textInfo.align = 2;
                    this.this$1.this$0.mSettingInfo.align = textInfo.align;
                    this.this$1.this$0.mSettingViewTextInterface.setTextSettingInfo(textInfo);
                    break;
                }
                break;
            case 2:
                if (this.this$1.this$0.mSettingViewTextInterface != null) {
                    SpenSettingTextInfo textInfo = this.this$1.this$0.mSettingViewTextInterface.getTextSettingInfo();
                    textInfo.align = 1;
                    this.this$1.this$0.mSettingInfo.align = textInfo.align;
                    this.this$1.this$0.mSettingViewTextInterface.setTextSettingInfo(textInfo);
                    break;
                }
                break;
            case 3:
                if (this.this$1.this$0.mSettingViewTextInterface != null) {
                    SpenSettingTextInfo textInfo = this.this$1.this$0.mSettingViewTextInterface.getTextSettingInfo();
                    textInfo.align = 3;
                    this.this$1.this$0.mSettingInfo.align = textInfo.align;
                    this.this$1.this$0.mSettingViewTextInterface.setTextSettingInfo(textInfo);
                    break;
                }
                break;
        }
        // The icon is built from the align name at the icon size, and the image loader and
        // invalidate then make the button redraw.
        this.this$1.this$0.mAlignBtn.setImageDrawable(this.this$1.this$0.mUtilImage.setDrawableImg(this.this$1.this$0.mCurrentTextAlign, this.this$1.this$0.ICON_IMAGE_WIDTH, this.this$1.this$0.ICON_IMAGE_HEIGHT));
        this.this$1.this$0.mImageLoader.loadImage();
        this.this$1.this$0.mAlignBtn.invalidate();
    }
}
