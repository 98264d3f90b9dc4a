/*
 * Wraps a pen engine that lives in native code behind SpenPenInterface. The constructor gets a
 * native handle, and most interface methods pass that handle and their arguments to a static
 * native method. Each call goes through a private Native_ wrapper. On a 64-bit OS the wrapper uses
 * the long overload; otherwise it narrows the handle and uses the int overload. That choice comes
 * from mIs64, which is set once in the constructor. Java keeps only the target bitmap, which draw
 * and redrawPen check before forwarding events. Most setters turn a false native result into an
 * unchecked exception through SpenError.
 */
package com.samsung.android.sdk.pen.pen.preload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.samsung.android.sdk.pen.Spen;
import com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface;
import com.samsung.android.sdk.pen.util.SpenError;

import java.util.ArrayList;

public class MagicPen implements SpenPenInterface {
    /**
     * Target bitmap from the last setBitmap call. While it is null, draw and redrawPen do nothing,
     * and onUnload resets it to null.
     */
    private Bitmap mBitmap;
    /**
     * Set once in the constructor before the handle is created, then read by every wrapper and by
     * finalize. The handle width it selects has to match the native_init variant that made the
     * handle.
     */
    private boolean mIs64 = false;
    /**
     * Handle from native_init_64 or native_init. On a 32-bit OS it is an int widened to long, so
     * each (int) cast gives back the same value: -5 widens to -5L and narrows back to -5.
     * getNativeHandle returns it unchanged.
     */
    public final long nativeMagicPen;

    public MagicPen() {
        // Only a result of exactly 32 selects the int-handle path; any other value selects the
        // long one. This has to happen before Native_init below, which reads mIs64.
        if (Spen.osType() == 32) {
            mIs64 = false;
        } else {
            mIs64 = true;
        }
        this.nativeMagicPen = Native_init();
    }

    /**
     * Frees the native pen made in the constructor along with this object.
     */
    @Override
    protected void finalize() throws Throwable {
        // Uses the same width test as the wrappers, so the handle is released through the overload
        // that matches how it was created.
        if (mIs64) {
            native_finalize(nativeMagicPen);
        } else {
            native_finalize((int) nativeMagicPen);
        }
        super.finalize();
    }

    public void construct() {
        // The boolean from the native construct step is discarded, so a failure here raises no
        // exception.
        Native_construct(this.nativeMagicPen);
    }

    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface
    public void onLoad(Context context) {
        // The Context is not passed on; only the handle reaches native code.
        Native_onLoad(this.nativeMagicPen);
    }

    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface
    public String getPrivateKeyHint() {
        // No key is required. The hint is null, and unlock returns true for any string, null
        // included.
        return null;
    }

    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface
    public boolean unlock(String privateKey) {
        return true;
    }

    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface
    public void onUnload() {
        // Drops the Java reference before the native unload, so drawing is a no-op until setBitmap
        // is called again.
        this.mBitmap = null;
        Native_onUnload(this.nativeMagicPen);
    }

    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface
    public void setProperty(Bundle data) {
        // setProperty and getProperty both ignore the native boolean. getProperty returns nothing,
        // so any values come back only through the Bundle the caller passed.
        Native_setProperty(this.nativeMagicPen, data);
    }

    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface
    public void getProperty(Bundle data) {
        Native_getProperty(this.nativeMagicPen, data);
    }

    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface
    public long getNativeHandle() {
        // On a 32-bit OS this is the widened int handle.
        return this.nativeMagicPen;
    }

    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface
    public void draw(MotionEvent event, RectF dirty) {
        // With no bitmap, nothing happens. A recycled bitmap is cleared and the call returns
        // without drawing, so later calls also skip until a new bitmap is set.
        if (this.mBitmap != null) {
            if (this.mBitmap.isRecycled()) {
                this.mBitmap = null;
                return;
            }
            // Bitmap.setPixel throws IllegalStateException on a recycled or immutable bitmap. The
            // recycled check above keeps a recycled bitmap from reaching this write.
            this.mBitmap.setPixel(0, 0, 0);
            // Only pointer 0's tool type is forwarded. A false result becomes an unchecked
            // exception built from SpenError.getError() and this object's toString().
            if (!Native_draw(this.nativeMagicPen, event, dirty, event.getToolType(0))) {
                SpenError.ThrowUncheckedException(SpenError.getError(), toString());
            }
        }
    }

    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface
    public void redrawPen(MotionEvent event, RectF dirty) {
        // Same bitmap checks and error handling as draw, but calls the native redraw entry
        // instead.
        if (this.mBitmap != null) {
            if (this.mBitmap.isRecycled()) {
                this.mBitmap = null;
                return;
            }
            this.mBitmap.setPixel(0, 0, 0);
            if (!Native_redraw(this.nativeMagicPen, event, dirty, event.getToolType(0))) {
                SpenError.ThrowUncheckedException(SpenError.getError(), toString());
            }
        }
    }

    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface
    public void setBitmap(Bitmap bitmap) {
        // The field is assigned before the native call. If native code rejects the bitmap, the
        // exception is thrown but getBitmap still returns the new bitmap. A null bitmap is stored
        // without telling native code.
        this.mBitmap = bitmap;
        if (this.mBitmap != null && !Native_setBitmap(this.nativeMagicPen, this.mBitmap)) {
            SpenError.ThrowUncheckedException(SpenError.getError(), toString());
        }
    }

    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface
    public Bitmap getBitmap() {
        return this.mBitmap;
    }

    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface
    public void setReferenceBitmap(Bitmap referenceBitmap) {
        // Calls the native overloads directly rather than through a wrapper, and discards their
        // boolean, so no failure is reported.
        if (this.mIs64) {
            native_setReferenceBitmap(this.nativeMagicPen, referenceBitmap);
        } else {
            native_setReferenceBitmap((int) this.nativeMagicPen, referenceBitmap);
        }
    }

    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface
    public void setSize(float size) {
        // setColor, setCurveEnabled and setAdvancedSetting follow the same rule: the value goes to
        // native code, and a false return becomes an unchecked exception via SpenError.
        if (!Native_setSize(this.nativeMagicPen, size)) {
            SpenError.ThrowUncheckedException(SpenError.getError(), toString());
        }
    }

    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface
    public float getSize() {
        // The getters return native values with no caching in Java, so each call crosses into
        // native code.
        return Native_getSize(this.nativeMagicPen);
    }

    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface
    public float getMinSettingValue() {
        // The min and max come from native code; no Java check keeps setSize between them.
        return Native_getMinSettingValue(this.nativeMagicPen);
    }

    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface
    public float getMaxSettingValue() {
        return Native_getMaxSettingValue(this.nativeMagicPen);
    }

    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface
    public void setColor(int color) {
        if (!Native_setColor(this.nativeMagicPen, color)) {
            SpenError.ThrowUncheckedException(SpenError.getError(), toString());
        }
    }

    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface
    public int getColor() {
        return Native_getColor(this.nativeMagicPen);
    }

    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface
    public void setCurveEnabled(boolean flag) {
        if (!Native_setCurveEnabled(this.nativeMagicPen, flag)) {
            SpenError.ThrowUncheckedException(SpenError.getError(), toString());
        }
    }

    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface
    public boolean isCurveEnabled() {
        return Native_isCurveEnabled(this.nativeMagicPen);
    }

    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface
    public void setAdvancedSetting(String xmlStr) {
        // The settings string is passed through as is, without parsing on the Java side.
        if (!Native_setAdvancedSetting(this.nativeMagicPen, xmlStr)) {
            SpenError.ThrowUncheckedException(SpenError.getError(), toString());
        }
    }

    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface
    public String getAdvancedSetting() {
        return Native_getAdvancedSetting(this.nativeMagicPen);
    }

    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface
    public void showAdvancedSetting(Context context, SpenPenInterface.ChangeListener listener, ViewGroup parent) {
    }

    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface
    public void hideAdvancedSetting() {
    }

    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface
    public RectF getStrokeRect(PointF[] point, float[] pressure, int[] toolType, float size, boolean cutOffEnable, String advancedSetting) {
        // Nothing is computed in Java. Points, pressures, tool types, size, cut-off flag and
        // settings string go straight to native code, which builds the returned RectF.
        return Native_getStrokeRect(this.nativeMagicPen, point, pressure, toolType, size, cutOffEnable, advancedSetting);
    }

    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface
    public boolean getPenAttribute(int attribute) {
        return Native_getPenAttribute(this.nativeMagicPen, attribute);
    }

    private long Native_init() {
        // Returns native_init_64's long directly, or widens native_init's int result to long.
        if (this.mIs64) {
            return native_init_64();
        }
        return native_init();
    }

    private boolean Native_construct(long handle) {
        // Every two-way Native_ wrapper has this shape: the long handle goes to the long overload,
        // or is narrowed with (int) for the int overload. Narrowing keeps the low 32 bits, which
        // is lossless because that handle came from an int: 1000L becomes 1000.
        if (this.mIs64) {
            return native_construct(handle);
        }
        return native_construct((int) handle);
    }

    private void Native_onLoad(long handle) {
        // Void native calls use the same width switch but have no result to check.
        if (this.mIs64) {
            native_onLoad(handle);
        } else {
            native_onLoad((int) handle);
        }
    }

    private void Native_onUnload(long handle) {
        if (this.mIs64) {
            native_onUnload(handle);
        } else {
            native_onUnload((int) handle);
        }
    }

    private boolean Native_setProperty(long handle, Bundle data) {
        if (this.mIs64) {
            return native_setProperty(handle, data);
        }
        return native_setProperty((int) handle, data);
    }

    private boolean Native_getProperty(long handle, Bundle data) {
        if (this.mIs64) {
            return native_getProperty(handle, data);
        }
        return native_getProperty((int) handle, data);
    }

    private boolean Native_draw(long handle, MotionEvent event, RectF dirty, int toolType) {
        // The tool type travels as a separate argument beside the event; callers pass the one read
        // from pointer 0.
        if (this.mIs64) {
            return native_draw(handle, event, dirty, toolType);
        }
        return native_draw((int) handle, event, dirty, toolType);
    }

    private boolean Native_redraw(long handle, MotionEvent event, RectF dirty, int toolType) {
        if (this.mIs64) {
            return native_redraw(handle, event, dirty, toolType);
        }
        return native_redraw((int) handle, event, dirty, toolType);
    }

    private boolean Native_setBitmap(long handle, Bitmap bitmap) {
        if (this.mIs64) {
            return native_setBitmap(handle, bitmap);
        }
        return native_setBitmap((int) handle, bitmap);
    }

    private boolean Native_setSize(long handle, float size) {
        if (this.mIs64) {
            return native_setSize(handle, size);
        }
        return native_setSize((int) handle, size);
    }

    private float Native_getSize(long handle) {
        if (this.mIs64) {
            return native_getSize(handle);
        }
        return native_getSize((int) handle);
    }

    private float Native_getMinSettingValue(long handle) {
        if (this.mIs64) {
            return native_getMinSettingValue(handle);
        }
        return native_getMinSettingValue((int) handle);
    }

    private float Native_getMaxSettingValue(long handle) {
        if (this.mIs64) {
            return native_getMaxSettingValue(handle);
        }
        return native_getMaxSettingValue((int) handle);
    }

    private boolean Native_setColor(long handle, int color) {
        if (this.mIs64) {
            return native_setColor(handle, color);
        }
        return native_setColor((int) handle, color);
    }

    private int Native_getColor(long handle) {
        if (this.mIs64) {
            return native_getColor(handle);
        }
        return native_getColor((int) handle);
    }

    private boolean Native_setCurveEnabled(long handle, boolean flag) {
        if (this.mIs64) {
            return native_setCurveEnabled(handle, flag);
        }
        return native_setCurveEnabled((int) handle, flag);
    }

    private boolean Native_isCurveEnabled(long handle) {
        if (this.mIs64) {
            return native_isCurveEnabled(handle);
        }
        return native_isCurveEnabled((int) handle);
    }

    private boolean Native_setAdvancedSetting(long handle, String xmlStr) {
        if (this.mIs64) {
            return native_setAdvancedSetting(handle, xmlStr);
        }
        return native_setAdvancedSetting((int) handle, xmlStr);
    }

    private String Native_getAdvancedSetting(long handle) {
        if (this.mIs64) {
            return native_getAdvancedSetting(handle);
        }
        return native_getAdvancedSetting((int) handle);
    }

    private RectF Native_getStrokeRect(long handle, PointF[] point, float[] pressure, int[] toolType, float size, boolean cutOffEnable, String advancedSetting) {
        if (this.mIs64) {
            return native_getStrokeRect(handle, point, pressure, toolType, size, cutOffEnable, advancedSetting);
        }
        return native_getStrokeRect((int) handle, point, pressure, toolType, size, cutOffEnable, advancedSetting);
    }

    private boolean Native_getPenAttribute(long handle, int attribute) {
        if (this.mIs64) {
            return native_getPenAttribute(handle, attribute);
        }
        return native_getPenAttribute((int) handle, attribute);
    }

    private static native ArrayList native_command(int handle, int command, ArrayList args);

    private static native ArrayList native_command(long handle, int command, ArrayList args);

    /**
     * Each native entry point is declared as an int-handle and long-handle pair; the wrappers pick
     * one from mIs64.
     */
    private static native boolean native_construct(int handle);

    private static native boolean native_construct(long handle);

    private static native boolean native_draw(int handle, MotionEvent event, RectF dirty, int toolType);

    private static native boolean native_draw(long handle, MotionEvent event, RectF dirty, int toolType);

    private static native boolean native_end(int handle, MotionEvent event, RectF dirty, int toolType);

    private static native boolean native_end(long handle, MotionEvent event, RectF dirty, int toolType);

    /**
     * Reached only from finalize.
     */
    private static native void native_finalize(int handle);

    private static native void native_finalize(long handle);

    private static native String native_getAdvancedSetting(int handle);

    private static native String native_getAdvancedSetting(long handle);

    private static native int native_getColor(int handle);

    private static native int native_getColor(long handle);

    private static native float native_getMaxSettingValue(int handle);

    private static native float native_getMaxSettingValue(long handle);

    private static native float native_getMinSettingValue(int handle);

    private static native float native_getMinSettingValue(long handle);

    private static native boolean native_getPenAttribute(int handle, int attribute);

    private static native boolean native_getPenAttribute(long handle, int attribute);

    private static native boolean native_getProperty(int handle, Bundle data);

    private static native boolean native_getProperty(long handle, Bundle data);

    private static native float native_getSize(int handle);

    private static native float native_getSize(long handle);

    private static native RectF native_getStrokeRect(int handle, PointF[] point, float[] pressure, int[] toolType, float size, boolean cutOffEnable, String advancedSetting);

    private static native RectF native_getStrokeRect(long handle, PointF[] point, float[] pressure, int[] toolType, float size, boolean cutOffEnable, String advancedSetting);

    /**
     * native_init yields an int handle for a 32-bit OS and native_init_64 a long one; only
     * Native_init calls them.
     */
    private static native int native_init();

    private static native long native_init_64();

    private static native boolean native_isCurveEnabled(int handle);

    private static native boolean native_isCurveEnabled(long handle);

    private static native boolean native_move(int handle, MotionEvent event, RectF dirty, int toolType);

    private static native boolean native_move(long handle, MotionEvent event, RectF dirty, int toolType);

    private static native void native_onLoad(int handle);

    private static native void native_onLoad(long handle);

    private static native void native_onUnload(int handle);

    private static native void native_onUnload(long handle);

    private static native boolean native_redraw(int handle, MotionEvent event, RectF dirty, int toolType);

    private static native boolean native_redraw(long handle, MotionEvent event, RectF dirty, int toolType);

    private static native boolean native_setAdvancedSetting(int handle, String xmlStr);

    private static native boolean native_setAdvancedSetting(long handle, String xmlStr);

    private static native boolean native_setBitmap(int handle, Bitmap bitmap);

    private static native boolean native_setBitmap(long handle, Bitmap bitmap);

    private static native boolean native_setColor(int handle, int color);

    private static native boolean native_setColor(long handle, int color);

    private static native boolean native_setCurveEnabled(int handle, boolean flag);

    private static native boolean native_setCurveEnabled(long handle, boolean flag);

    private static native boolean native_setProperty(int handle, Bundle data);

    private static native boolean native_setProperty(long handle, Bundle data);

    /**
     * Reached only from setReferenceBitmap, without a wrapper.
     */
    private static native boolean native_setReferenceBitmap(int handle, Bitmap bitmap);

    private static native boolean native_setReferenceBitmap(long handle, Bitmap bitmap);

    private static native boolean native_setSize(int handle, float size);

    private static native boolean native_setSize(long handle, float size);

    private static native boolean native_start(int handle, MotionEvent event, RectF dirty, int toolType);

    private static native boolean native_start(long handle, MotionEvent event, RectF dirty, int toolType);
}
