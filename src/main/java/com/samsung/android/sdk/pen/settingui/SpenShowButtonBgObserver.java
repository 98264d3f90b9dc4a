package com.samsung.android.sdk.pen.settingui;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;

import com.samsung.android.sdk.pen.util.SPenUtilImage;

import java.util.ArrayList;

class SpenShowButtonBgObserver extends ContentObserver {
    private static final int mSdkVersion = Build.VERSION.SDK_INT;
    /**
     * Set once in the constructor, it stays false on API levels below 21 or when the lookup throws
     * NoClassDefFoundError.
     */
    private boolean SHOW_BTN_BG = false;
    private final SPenUtilImage mImageUtil;
    /**
     * mViewList, mImagePathList, mOnColorList and mOffColorList are parallel lists, so index i of
     * each describes the same button.
     */
    private ArrayList mImagePathList;
    private ArrayList mOffColorList;
    private ArrayList mOnColorList;
    private ContentResolver mResolver;
    private ArrayList mViewList;

    public SpenShowButtonBgObserver(Context context, SPenUtilImage imageUtil) {
        super(new Handler());
        this.mImageUtil = imageUtil;
        if (mSdkVersion >= 21) {
            try {
                this.SHOW_BTN_BG = Settings.System.getInt(context.getContentResolver(), "show_button_background", 0) != 0;
            } catch (NoClassDefFoundError e) {
                e.printStackTrace();
            }
        }
        if (this.SHOW_BTN_BG) {
            this.mViewList = new ArrayList();
            this.mImagePathList = new ArrayList();
            this.mOnColorList = new ArrayList();
            this.mOffColorList = new ArrayList();
            this.mResolver = context.getContentResolver();
            this.mResolver.registerContentObserver(Settings.System.getUriFor("show_button_background"), false, this);
        }
    }

    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        // mViewList is null when the setting was off at construction or after close, which makes
        // this a no-op.
        if (this.mViewList != null) {
            for (int i = 0; i < this.mViewList.size(); i++) {
                setButtonBackground((View) this.mViewList.get(i), (String) this.mImagePathList.get(i), ((Integer) this.mOnColorList.get(i)).intValue(), ((Integer) this.mOffColorList.get(i)).intValue());
            }
        }
    }

    public void setButtonBackground(View view, String onImage, int onColor, int offColor) {
        if (mSdkVersion > 19) {
            // The live setting is read again here, so turning it off falls back to an off-colour
            // ripple with no image. When SHOW_BTN_BG is false, mResolver is null, but the
            // short-circuit skips the lookup.
            if (this.SHOW_BTN_BG && Settings.System.getInt(this.mResolver, "show_button_background", 0) > 0) {
                view.setBackground(new RippleDrawable(this.mImageUtil.getColorStateList(onColor), this.mImageUtil.setDrawableImg(onImage), null));
            } else {
                view.setBackground(new RippleDrawable(this.mImageUtil.getColorStateList(offColor), null, null));
            }
        }
    }

    public void addButtonBackground(View view, String onImage, int onColor, int offColor) {
        if (this.SHOW_BTN_BG) {
            this.mViewList.add(view);
            this.mImagePathList.add(onImage);
            this.mOnColorList.add(Integer.valueOf(onColor));
            this.mOffColorList.add(Integer.valueOf(offColor));
        }
        // The background is applied even when the view is not tracked, but then it will not follow
        // later setting changes.
        setButtonBackground(view, onImage, onColor, offColor);
    }

    /**
     * Call this at most once: it nulls the lists and the resolver, so a second call while
     * SHOW_BTN_BG is true would throw NullPointerException.
     */
    public void close() {
        if (this.SHOW_BTN_BG) {
            for (int i = 0; i < this.mViewList.size(); i++) {
                View view = (View) this.mViewList.get(i);
                this.mImageUtil.unbindDrawables(view);
            }
            this.mViewList.clear();
            this.mImagePathList.clear();
            this.mOnColorList.clear();
            this.mOffColorList.clear();
            this.mViewList = null;
            this.mImagePathList = null;
            this.mOnColorList = null;
            this.mOffColorList = null;
            this.mResolver.unregisterContentObserver(this);
            this.mResolver = null;
        }
    }
}
