/*
 * A LinearLayout that passes each layout pass to an optional listener, so its owner can react to
 * the final child bounds.
 */
package com.samsung.android.sdk.pen.settingui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.LinearLayout;

@SuppressLint("WrongCall")
class SpenPenPalletView extends LinearLayout
{
    private onLayoutListner mPalletViewOnLayoutListner            = null;

    public SpenPenPalletView(Context context)
    {
        super(context);
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {

        super.onLayout(changed, l, t, r, b);
        // The listener runs after super.onLayout, so the children are already positioned when it
        // is called.
        if (mPalletViewOnLayoutListner != null)
        {
            mPalletViewOnLayoutListner.onLayout(changed, l, t, r, b);
        }
    }

    public void setOnLayoutListener(onLayoutListner listner)
    {
        mPalletViewOnLayoutListner = listner;
    }

    interface onLayoutListner
    {
        void onLayout(boolean changed, int l, int t, int r, int b);
    }

}
