/*
 * Exposes a native marker pen engine through SpenPenInterface. Construction obtains a native
 * handle, and most interface methods relay it and their arguments to static native methods.
 * Private Native_ helpers pick the long-handle overload on a 64-bit OS, or narrow the handle and
 * pick the int overload on a 32-bit one, according to mIs64 fixed in the constructor. The only
 * Java-side state is the target bitmap, checked by draw and redrawPen before forwarding. A false
 * native result from most setters is raised as an unchecked exception through SpenError.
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

public class Marker implements SpenPenInterface {
    /**
     * Bitmap last given to setBitmap. While it is null, drawing calls are skipped, and onUnload
     * resets it to null.
     */
    private Bitmap mBitmap;
    /**
     * Fixed in the constructor before Native_init runs and consulted by every helper and by
     * finalize. It must keep the value it had when the handle was made, so the handle always meets
     * the matching overload width.
     */
    private boolean mIs64 = false;
    /**
     * Result of native_init_64, or of native_init widened to long on a 32-bit OS. Because of the
     * widening, narrowing with (int) restores the original: -7 becomes -7L and then -7 again.
     * Exposed unchanged by getNativeHandle.
     */
    public final long nativeMarker;

    public Marker() {
        // Exactly 32 chooses int handles; every other value chooses long handles. It precedes
        // Native_init because that helper reads mIs64.
        if (Spen.osType() == 32) {
            this.mIs64 = false;
        } else {
            this.mIs64 = true;
        }
        this.nativeMarker = Native_init();
    }

    /**
     * Frees the native pen made in the constructor along with this object.
     */
    @Override
    protected void finalize() throws Throwable {
        // Applies the helpers' width test, so the handle is freed through the overload matching
        // its creation.
        if (mIs64) {
            native_finalize(nativeMarker);
        } else {
            native_finalize((int) nativeMarker);
        }
        super.finalize();
    }

    public void construct() {
        // The native construct result is thrown away, so a failure raises nothing here.
        Native_construct(this.nativeMarker);
    }

    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface
    public void onLoad(Context context) {
        // Context is ignored; native code receives only the handle.
        Native_onLoad(this.nativeMarker);
    }

    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface
    public String getPrivateKeyHint() {
        // No key is needed. The hint is null, and unlock answers true for any input, including
        // null.
        return null;
    }

    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface
    public boolean unlock(String privateKey) {
        return true;
    }

    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface
    public void onUnload() {
        // The Java reference is cleared first, so drawing does nothing until a later setBitmap.
        this.mBitmap = null;
        Native_onUnload(this.nativeMarker);
    }

    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface
    public void setProperty(Bundle data) {
        // The boolean from both property calls is discarded. getProperty is void, so results can
        // return only inside the caller's Bundle.
        Native_setProperty(this.nativeMarker, data);
    }

    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface
    public void getProperty(Bundle data) {
        Native_getProperty(this.nativeMarker, data);
    }

    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface
    public long getNativeHandle() {
        // Holds the widened int handle when running on a 32-bit OS.
        return this.nativeMarker;
    }

    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface
    public void draw(MotionEvent event, RectF dirty) {
        if (this.mBitmap != null) {
            if (this.mBitmap.isRecycled()) {
                this.mBitmap = null;
                return;
            }
            // Bitmap.setPixel throws IllegalStateException for a recycled or immutable bitmap. The
            // recycled test above stops a recycled one before this write.
            this.mBitmap.setPixel(0, 0, 0);
            // The tool type is taken from pointer 0 only. A false result is raised via
            // SpenError.ThrowUncheckedException with SpenError.getError() and toString().
            if (!Native_draw(this.nativeMarker, event, dirty, event.getToolType(0))) {
                SpenError.ThrowUncheckedException(SpenError.getError(), toString());
            }
        }
    }

    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface
    public void redrawPen(MotionEvent event, RectF dirty) {
        if (this.mBitmap != null) {
            if (this.mBitmap.isRecycled()) {
                this.mBitmap = null;
                return;
            }
            this.mBitmap.setPixel(0, 0, 0);
            if (!Native_redraw(this.nativeMarker, event, dirty, event.getToolType(0))) {
                SpenError.ThrowUncheckedException(SpenError.getError(), toString());
            }
        }
    }

    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface
    public void setBitmap(Bitmap bitmap) {
        // Assigned before native code sees it. A rejected bitmap still throws, yet getBitmap then
        // returns that bitmap. Null is stored without any native call.
        this.mBitmap = bitmap;
        if (this.mBitmap != null && !Native_setBitmap(this.nativeMarker, this.mBitmap)) {
            SpenError.ThrowUncheckedException(SpenError.getError(), toString());
        }
    }

    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface
    public Bitmap getBitmap() {
        return this.mBitmap;
    }

    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface
    public void setReferenceBitmap(Bitmap referenceBitmap) {
    }

    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface
    public void setSize(float size) {
        if (!Native_setSize(this.nativeMarker, size)) {
            SpenError.ThrowUncheckedException(SpenError.getError(), toString());
        }
    }

    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface
    public float getSize() {
        return Native_getSize(this.nativeMarker);
    }

    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface
    public float getMinSettingValue() {
        return Native_getMinSettingValue(this.nativeMarker);
    }

    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface
    public float getMaxSettingValue() {
        return Native_getMaxSettingValue(this.nativeMarker);
    }

    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface
    public void setColor(int color) {
        if (!Native_setColor(this.nativeMarker, color)) {
            SpenError.ThrowUncheckedException(SpenError.getError(), toString());
        }
    }

    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface
    public int getColor() {
        return Native_getColor(this.nativeMarker);
    }

    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface
    public void setCurveEnabled(boolean flag) {
        if (!Native_setCurveEnabled(this.nativeMarker, flag)) {
            SpenError.ThrowUncheckedException(SpenError.getError(), toString());
        }
    }

    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface
    public boolean isCurveEnabled() {
        return Native_isCurveEnabled(this.nativeMarker);
    }

    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface
    public void setAdvancedSetting(String xmlStr) {
        if (!Native_setAdvancedSetting(this.nativeMarker, xmlStr)) {
            SpenError.ThrowUncheckedException(SpenError.getError(), toString());
        }
    }

    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface
    public String getAdvancedSetting() {
        return Native_getAdvancedSetting(this.nativeMarker);
    }

    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface
    public void showAdvancedSetting(Context context, SpenPenInterface.ChangeListener listener, ViewGroup parent) {
    }

    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface
    public void hideAdvancedSetting() {
    }

    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface
    public RectF getStrokeRect(PointF[] point, float[] pressure, int[] toolType, float size, boolean cutOffEnable, String advancedSetting) {
        return Native_getStrokeRect(this.nativeMarker, point, pressure, toolType, size, cutOffEnable, advancedSetting);
    }

    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface
    public boolean getPenAttribute(int attribute) {
        return Native_getPenAttribute(this.nativeMarker, attribute);
    }

    private long Native_init() {
        // Either passes native_init_64's long through, or widens native_init's int to long.
        if (this.mIs64) {
            return native_init_64();
        }
        return native_init();
    }

    private boolean Native_construct(long handle) {
        // Every two-way Native_ helper is built this way: the long overload receives the handle as
        // is, or the int overload receives it narrowed by (int). Only the low 32 bits survive,
        // which loses nothing for a handle born as an int: 2048L becomes 2048.
        if (this.mIs64) {
            return native_construct(handle);
        }
        return native_construct((int) handle);
    }

    private void Native_onLoad(long handle) {
        // Void calls switch on width in the same way, with no result to test.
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
        // The tool type is a separate argument next to the event; callers supply pointer 0's
        // value.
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
     * Native entry points come in int-handle and long-handle pairs, chosen in the helpers by
     * mIs64.
     */
    private static native boolean native_construct(int handle);

    private static native boolean native_construct(long handle);

    private static native boolean native_draw(int handle, MotionEvent event, RectF dirty, int toolType);

    private static native boolean native_draw(long handle, MotionEvent event, RectF dirty, int toolType);

    private static native boolean native_end(int handle, MotionEvent event, RectF dirty, int toolType);

    private static native boolean native_end(long handle, MotionEvent event, RectF dirty, int toolType);

    /**
     * Called only from finalize.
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
     * native_init returns an int handle for a 32-bit OS and native_init_64 a long one; Native_init
     * is their only caller.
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

    private static native boolean native_setReferenceBitmap(int handle, Bitmap bitmap);

    private static native boolean native_setReferenceBitmap(long handle, Bitmap bitmap);

    private static native boolean native_setSize(int handle, float size);

    private static native boolean native_setSize(long handle, float size);

    private static native boolean native_start(int handle, MotionEvent event, RectF dirty, int toolType);

    private static native boolean native_start(long handle, MotionEvent event, RectF dirty, int toolType);
}
