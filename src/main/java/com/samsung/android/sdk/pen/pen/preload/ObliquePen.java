/*
 * Wraps a native oblique-pen object behind the SpenPenInterface plugin contract. The constructor
 * picks a 32- or 64-bit handle width from Spen.osType() and creates the native pen, and finalize
 * frees it. Most public methods forward to a private Native_ helper, which narrows the handle to
 * int when not 64-bit and calls the matching static native overload. Setters and drawing calls
 * check the native boolean result and turn false into an unchecked exception built from
 * SpenError.getError(). The target bitmap is also held on the Java side, and draw and redrawPen do
 * nothing while it is null or recycled.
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

/**
 * Instances are created with a no-argument constructor; the native object exists from then until
 * finalization, and construct and onLoad forward to native code without touching Java state.
 */
public class ObliquePen implements SpenPenInterface {
    /**
     * Set in the constructor only; false only when osType() returns exactly 32, so any other value
     * takes the long-handle path.
     */
    private boolean mIs64 = false;
    /**
     * Opaque native handle returned by Native_init and exposed through getNativeHandle. On 32-bit
     * it came from an int and was widened, so the (int) casts in the helpers give back the same
     * value.
     */
    public final long nativeObliquePen;
    /**
     * Bitmap last given to setBitmap; null means draw and redrawPen skip native drawing entirely.
     */
    private Bitmap mBitmap;

    public ObliquePen() {
        if (Spen.osType() != 32) {
            mIs64 = true;
        }

        // Must run after mIs64 is set above, because Native_init reads it to choose between
        // native_init and native_init_64; the handle is final, so it cannot be replaced later.
        nativeObliquePen = Native_init();
    }

    /**
     * Frees the native pen made in the constructor along with this object.
     */
    @Override
    protected void finalize() throws Throwable {
        // Frees the handle through the same width it was created with.
        if (mIs64) {
            native_finalize(nativeObliquePen);
        } else {
            native_finalize((int) nativeObliquePen);
        }
        super.finalize();
    }

    /**
     * The boolean from Native_construct is dropped, so a native failure here raises nothing,
     * unlike the setters below.
     */
    public void construct() {
        Native_construct(nativeObliquePen);
    }

    @Override
    public void onLoad(Context context) {
        // The Context is not passed on; only the handle reaches native code.
        Native_onLoad(nativeObliquePen);
    }

    @Override
    public String getPrivateKeyHint() {
        // No private key hint is given.
        return null;
    }

    @Override
    public boolean unlock(String key) {
        // Returns true for any key, null included, without consulting native code.
        return true;
    }

    @Override
    public void onUnload() {
        // Clearing the Java reference first means later draw or redrawPen calls are skipped until
        // setBitmap supplies a new bitmap.
        mBitmap = null;
        Native_onUnload(nativeObliquePen);
    }

    @Override
    public void setProperty(Bundle args) {
        // The result of the native call is ignored, so no exception is raised here.
        Native_setProperty(nativeObliquePen, args);
    }

    @Override
    public void getProperty(Bundle args) {
        // The same Bundle goes to native code; the native result is ignored here as well.
        Native_getProperty(nativeObliquePen, args);
    }

    @Override
    public long getNativeHandle() {
        return nativeObliquePen;
    }

    @Override
    public void draw(MotionEvent event, RectF displayRect) {
        if (mBitmap != null) {
            // A recycled bitmap is dropped instead of drawn into; this call and later ones return
            // silently until setBitmap is called again.
            if (mBitmap.isRecycled()) {
                mBitmap = null;
            } else {
                // Writes 0 to pixel (0, 0) before the native draw; Bitmap.setPixel throws
                // IllegalStateException on an immutable bitmap, so such a bitmap fails here before
                // native code runs.
                mBitmap.setPixel(0, 0, 0);
                // The tool type is read from pointer index 0 only. On false,
                // ThrowUncheckedException is given the current SpenError code and this object's
                // toString().
                if (!Native_draw(nativeObliquePen, event, displayRect, event.getToolType(0))) {
                    SpenError.ThrowUncheckedException(SpenError.getError(), this.toString());
                }
            }
        }
    }

    @Override
    public void redrawPen(MotionEvent event, RectF displayRect) {
        // Same guard and recycle handling as draw, but routed to Native_redraw.
        if (mBitmap != null) {
            if (mBitmap.isRecycled()) {
                mBitmap = null;
            } else {
                mBitmap.setPixel(0, 0, 0);
                if (!Native_redraw(nativeObliquePen, event, displayRect, event.getToolType(0))) {
                    SpenError.ThrowUncheckedException(SpenError.getError(), this.toString());
                }
            }
        }
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        // Stored before the null check, so passing null clears the Java reference and the native
        // side is not called at all.
        mBitmap = bitmap;

        if (mBitmap != null) {
            // On failure the exception is raised after mBitmap was already assigned, so the Java
            // side keeps the new bitmap even though native code rejected it.
            if (!Native_setBitmap(nativeObliquePen, mBitmap)) {
                SpenError.ThrowUncheckedException(SpenError.getError(), this.toString());
            }
        }
    }

    @Override
    public Bitmap getBitmap() {
        return mBitmap;
    }

    /**
     * The reference bitmap is ignored; nothing is stored or forwarded.
     */
    @Override
    public void setReferenceBitmap(Bitmap bitmap) {

    }

    @Override
    public void setSize(float size) {
        // A false result from native code, for example for a size it rejects, becomes an unchecked
        // exception.
        if (!Native_setSize(nativeObliquePen, size)) {
            SpenError.ThrowUncheckedException(SpenError.getError(), this.toString());
        }
    }

    @Override
    public float getSize() {
        // Read back from native code each time; no size is cached on the Java side.
        return Native_getSize(nativeObliquePen);
    }

    @Override
    public float getMinSettingValue() {
        // The min and max both come from native code, so any range check is made there.
        return Native_getMinSettingValue(nativeObliquePen);
    }

    @Override
    public float getMaxSettingValue() {
        return Native_getMaxSettingValue(nativeObliquePen);
    }

    @Override
    public void setColor(int color) {
        // The int color is passed unchanged, and rejection is reported the same way as in setSize.
        if (!Native_setColor(nativeObliquePen, color)) {
            SpenError.ThrowUncheckedException(SpenError.getError(), this.toString());
        }
    }

    @Override
    public int getColor() {
        return Native_getColor(nativeObliquePen);
    }

    @Override
    public void setCurveEnabled(boolean enabled) {
        // Curve smoothing is a native setting, read back through isCurveEnabled.
        if (!Native_setCurveEnabled(nativeObliquePen, enabled)) {
            SpenError.ThrowUncheckedException(SpenError.getError(), this.toString());
        }
    }

    @Override
    public boolean isCurveEnabled() {
        return Native_isCurveEnabled(nativeObliquePen);
    }

    @Override
    public void setAdvancedSetting(String setting) {
        // The setting string is forwarded as is, and a false result throws.
        if (!Native_setAdvancedSetting(nativeObliquePen, setting)) {
            SpenError.ThrowUncheckedException(SpenError.getError(), this.toString());
        }
    }

    @Override
    public String getAdvancedSetting() {
        return Native_getAdvancedSetting(nativeObliquePen);
    }

    /**
     * No settings UI is shown; context, listener and container are unused.
     */
    @Override
    public void showAdvancedSetting(Context context, SpenPenInterface.ChangeListener listener, ViewGroup container) {

    }

    @Override
    public void hideAdvancedSetting() {

    }

    @Override
    public RectF getStrokeRect(PointF[] points, float[] pressure, int[] times, float width,
        boolean curve, String settings) {
        // Computes bounds from the given arrays, width, curve flag and settings through the native
        // pen without using mBitmap, so it works even when no bitmap is set.
        return Native_getStrokeRect(nativeObliquePen, points, pressure, times, width, curve, settings);
    }

    @Override
    public boolean getPenAttribute(int attribute) {
        // The attribute id is passed straight to native code and its boolean returned.
        return Native_getPenAttribute(nativeObliquePen, attribute);
    }

    // On 32-bit systems the native handle is passed as an int.
    private long Native_init() {
        // native_init returns an int, which the conditional widens to long before it is stored.
        return mIs64 ? native_init_64() : native_init();
    }

    private boolean Native_construct(long nativePtr) {
        // Each helper below follows this pattern: mIs64 picks the long overload or the int
        // overload with the narrowed handle; Java selects the overload from the argument's static
        // type.
        return mIs64 ? native_construct(nativePtr) : native_construct((int) nativePtr);
    }

    private void Native_onLoad(long nativePtr) {
        if (mIs64)
            native_onLoad(nativePtr);
        else
            native_onLoad((int) nativePtr);
    }

    private void Native_onUnload(long nativePtr) {
        if (mIs64)
            native_onUnload(nativePtr);
        else
            native_onUnload((int) nativePtr);
    }

    private boolean Native_setProperty(long nativePtr, Bundle args) {
        return mIs64 ? native_setProperty(nativePtr, args) : native_setProperty((int) nativePtr, args);
    }

    private boolean Native_getProperty(long nativePtr, Bundle args) {
        return mIs64 ? native_getProperty(nativePtr, args) : native_getProperty((int) nativePtr, args);
    }

    /**
     * toolType comes from the caller, draw passing event.getToolType(0).
     */
    private boolean Native_draw(long nativePtr, MotionEvent event, RectF displayRect, int toolType) {
        return mIs64 ? native_draw(nativePtr, event, displayRect, toolType) : native_draw((int) nativePtr, event,
            displayRect, toolType);
    }

    private boolean Native_redraw(long nativePtr, MotionEvent event, RectF displayRect, int toolType) {
        return mIs64 ? native_redraw(nativePtr, event, displayRect, toolType) : native_redraw((int) nativePtr, event,
            displayRect, toolType);
    }

    private boolean Native_setBitmap(long nativePtr, Bitmap bitmap) {
        // The Bitmap object itself is passed to native code.
        return mIs64 ? native_setBitmap(nativePtr, bitmap) : native_setBitmap((int) nativePtr, bitmap);
    }

    private boolean Native_setSize(long nativePtr, float size) {
        return mIs64 ? native_setSize(nativePtr, size) : native_setSize((int) nativePtr, size);
    }

    private float Native_getSize(long nativePtr) {
        return mIs64 ? native_getSize(nativePtr) : native_getSize((int) nativePtr);
    }

    private float Native_getMinSettingValue(long nativePtr) {
        return mIs64 ? native_getMinSettingValue(nativePtr) : native_getMinSettingValue((int) nativePtr);
    }

    private float Native_getMaxSettingValue(long nativePtr) {
        return mIs64 ? native_getMaxSettingValue(nativePtr) : native_getMaxSettingValue((int) nativePtr);
    }

    private boolean Native_setColor(long nativePtr, int color) {
        return mIs64 ? native_setColor(nativePtr, color) : native_setColor((int) nativePtr, color);
    }

    private int Native_getColor(long nativePtr) {
        return mIs64 ? native_getColor(nativePtr) : native_getColor((int) nativePtr);
    }

    private boolean Native_setCurveEnabled(long nativePtr, boolean enabled) {
        return mIs64 ? native_setCurveEnabled(nativePtr, enabled) : native_setCurveEnabled((int) nativePtr, enabled);
    }

    private boolean Native_isCurveEnabled(long nativePtr) {
        return mIs64 ? native_isCurveEnabled(nativePtr) : native_isCurveEnabled((int) nativePtr);
    }

    private boolean Native_setAdvancedSetting(long nativePtr, String setting) {
        return mIs64 ? native_setAdvancedSetting(nativePtr, setting) : native_setAdvancedSetting((int) nativePtr,
            setting);
    }

    private String Native_getAdvancedSetting(long nativePtr) {
        return mIs64 ? native_getAdvancedSetting(nativePtr) : native_getAdvancedSetting((int) nativePtr);
    }

    private RectF Native_getStrokeRect(long nativePtr, PointF[] points, float[] pressure, int[] times,
            float width, boolean curve, String settings) {
        // Arrays and settings are passed without copying or checking in Java.
        return mIs64 ? native_getStrokeRect(nativePtr, points, pressure, times, width, curve, settings)
            : native_getStrokeRect((int) nativePtr, points, pressure, times, width, curve, settings);
    }

    private boolean Native_getPenAttribute(long nativePtr, int attribute) {
        return mIs64 ? native_getPenAttribute(nativePtr, attribute) : native_getPenAttribute((int) nativePtr, attribute);
    }

    /**
     * The two init entry points need distinct names because Java cannot overload methods that
     * differ only in return type.
     */
    private static native int native_init();

    private static native long native_init_64();

    /**
     * Every other native entry point comes as an int and a long overload of the same name, both
     * static, taking the handle as the first argument.
     */
    private static native boolean native_construct(int obliquePen);

    private static native boolean native_construct(long obliquePen);

    private static native void native_onLoad(int obliquePen);

    private static native void native_onLoad(long obliquePen);

    private static native boolean native_setProperty(int obliquePen, Bundle args);

    private static native boolean native_setProperty(long obliquePen, Bundle args);

    private static native boolean native_getProperty(int obliquePen, Bundle args);

    private static native boolean native_getProperty(long obliquePen, Bundle args);

    private static native boolean native_draw(int obliquePen, MotionEvent event, RectF displayRect, int toolType);

    private static native boolean native_draw(long obliquePen, MotionEvent event, RectF displayRect, int toolType);

    private static native boolean native_redraw(int obliquePen, MotionEvent event, RectF displayRect, int toolType);

    private static native boolean native_redraw(long obliquePen, MotionEvent event, RectF displayRect, int toolType);

    private static native boolean native_start(int obliquePen, MotionEvent event, RectF displayRect, int toolType);

    private static native boolean native_start(long obliquePen, MotionEvent event, RectF displayRect, int toolType);

    private static native boolean native_move(int obliquePen, MotionEvent event, RectF displayRect, int toolType);

    private static native boolean native_move(long obliquePen, MotionEvent event, RectF displayRect, int toolType);

    private static native boolean native_end(int obliquePen, MotionEvent event, RectF displayRect, int toolType);

    private static native boolean native_end(long obliquePen, MotionEvent event, RectF displayRect, int toolType);

    private static native void native_onUnload(int obliquePen);

    private static native void native_onUnload(long obliquePen);

    private static native boolean native_setBitmap(int obliquePen, Bitmap bitmap);

    private static native boolean native_setBitmap(long obliquePen, Bitmap bitmap);

    private static native boolean native_setReferenceBitmap(int obliquePen, Bitmap bitmap);

    private static native boolean native_setReferenceBitmap(long obliquePen, Bitmap bitmap);

    private static native boolean native_setSize(int obliquePen, float size);

    private static native boolean native_setSize(long obliquePen, float size);

    private static native float native_getSize(int obliquePen);

    private static native float native_getSize(long obliquePen);

    private static native float native_getMinSettingValue(int obliquePen);

    private static native float native_getMinSettingValue(long obliquePen);

    private static native float native_getMaxSettingValue(int obliquePen);

    private static native float native_getMaxSettingValue(long obliquePen);

    private static native boolean native_setColor(int obliquePen, int color);

    private static native boolean native_setColor(long obliquePen, int color);

    private static native int native_getColor(int obliquePen);

    private static native int native_getColor(long obliquePen);

    private static native boolean native_setCurveEnabled(int obliquePen, boolean enabled);

    private static native boolean native_setCurveEnabled(long obliquePen, boolean enabled);

    private static native boolean native_isCurveEnabled(int obliquePen);

    private static native boolean native_isCurveEnabled(long obliquePen);

    private static native boolean native_setAdvancedSetting(int obliquePen, String setting);

    private static native boolean native_setAdvancedSetting(long obliquePen, String setting);

    private static native String native_getAdvancedSetting(int obliquePen);

    private static native String native_getAdvancedSetting(long obliquePen);

    private static native RectF native_getStrokeRect(int obliquePen, PointF[] points, float[] pressure,
        int[] times, float width, boolean curve, String settings);

    private static native RectF native_getStrokeRect(long obliquePen, PointF[] points, float[] pressure,
        int[] times, float width, boolean curve, String settings);

    /**
     * Called only from finalize, using the width that matches mIs64.
     */
    private static native void native_finalize(int obliquePen);

    private static native void native_finalize(long obliquePen);

    private static native ArrayList native_command(int obliquePen, int commandId, ArrayList objectList);

    private static native ArrayList native_command(long obliquePen, int commandId, ArrayList objectList);

    private static native boolean native_getPenAttribute(int obliquePen, int attribute);

    private static native boolean native_getPenAttribute(long obliquePen, int attribute);
}
