/*
 * Adapts a natively implemented pen to SpenPenInterface. It creates the native object in the
 * constructor, stores its handle, and routes every interface call to a static native method with
 * that handle. Because each native method has both an int-handle and a long-handle form, private
 * Native_* helpers choose the form from mIs64, which is fixed at construction. draw and redrawPen
 * render only after setBitmap has supplied a live bitmap, and onUnload forgets it. A false native
 * result from a setter, draw, redraw or setBitmap becomes an unchecked SpenError, but construct,
 * onLoad, setProperty and getProperty discard theirs.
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

public class InkPen implements SpenPenInterface {
    /**
     * Bitmap given to setBitmap; it gates both draw paths and is cleared on unload or when it is
     * found recycled.
     */
    private Bitmap mBitmap;
    /**
     * Any Spen.osType() value except 32 makes this true, routing calls to the long-handle
     * overloads.
     */
    private boolean mIs64 = false;
    /**
     * Native pen handle kept as a long on both paths. native_init's int result widens into it, so
     * the later (int) casts restore the original value exactly. It is final and set once in the
     * constructor.
     */
    public final long nativeInkPen;

    /**
     * The declarations come in int/long pairs for 32-bit and 64-bit handles. init is the
     * exception, split into native_init and native_init_64 because return type alone cannot
     * distinguish overloads.
     */
    private static native boolean native_construct(int handle);

    private static native boolean native_construct(long handle);

    private static native int native_init();

    private static native long native_init_64();

    private static native void native_onLoad(int handle);

    private static native void native_onLoad(long handle);

    private static native void native_onUnload(int handle);

    private static native void native_onUnload(long handle);

    private static native void native_finalize(int handle);

    private static native void native_finalize(long handle);

    private static native boolean native_start(int handle, MotionEvent motionEvent, RectF buffer, int inputTool);

    private static native boolean native_start(long handle, MotionEvent motionEvent, RectF buffer, int inputTool);

    private static native boolean native_move(int handle, MotionEvent motionEvent, RectF buffer, int inputTool);

    private static native boolean native_move(long handle, MotionEvent motionEvent, RectF buffer, int inputTool);

    private static native boolean native_end(int handle, MotionEvent motionEvent, RectF buffer, int inputTool);

    private static native boolean native_end(long handle, MotionEvent motionEvent, RectF buffer, int inputTool);

    private static native boolean native_setProperty(int handle, Bundle data);

    private static native boolean native_setProperty(long handle, Bundle data);

    private static native boolean native_getProperty(int handle, Bundle data);

    private static native boolean native_getProperty(long handle, Bundle data);

    private static native boolean native_draw(int handle, MotionEvent motionEvent, RectF updatedRect, int inputTool);

    private static native boolean native_draw(long handle, MotionEvent motionEvent, RectF updatedRect, int inputTool);

    private static native boolean native_redraw(int handle, MotionEvent motionEvent, RectF updatedRect, int inputTool);

    private static native boolean native_redraw(long handle, MotionEvent motionEvent, RectF updatedRect, int inputTool);

    private static native boolean native_setBitmap(int handle, Bitmap bitmap);

    private static native boolean native_setBitmap(long handle, Bitmap bitmap);

    private static native boolean native_setReferenceBitmap(int handle, Bitmap bitmap);

    private static native boolean native_setReferenceBitmap(long handle, Bitmap bitmap);

    private static native boolean native_setSize(int handle, float size);

    private static native boolean native_setSize(long handle, float size);

    private static native float native_getSize(int handle);

    private static native float native_getSize(long handle);

    private static native float native_getMinSettingValue(int handle);

    private static native float native_getMinSettingValue(long handle);

    private static native float native_getMaxSettingValue(int handle);

    private static native float native_getMaxSettingValue(long handle);

    private static native boolean native_setColor(int handle, int color);

    private static native boolean native_setColor(long handle, int color);

    private static native int native_getColor(int handle);

    private static native int native_getColor(long handle);

    private static native boolean native_setCurveEnabled(int handle, boolean curve);

    private static native boolean native_setCurveEnabled(long handle, boolean curve);

    private static native boolean native_isCurveEnabled(int handle);

    private static native boolean native_isCurveEnabled(long handle);

    private static native boolean native_setAdvancedSetting(int handle, String advancedSetting);

    private static native boolean native_setAdvancedSetting(long handle, String advancedSetting);

    private static native String native_getAdvancedSetting(int handle);

    private static native String native_getAdvancedSetting(long handle);

    private static native RectF native_getStrokeRect(int handle, PointF[] points, float[] pressure, int[] timeGap, float size, boolean curve, String penName);

    private static native RectF native_getStrokeRect(long handle, PointF[] points, float[] pressure, int[] timeGap, float size, boolean curve, String penName);

    private static native boolean native_getPenAttribute(int handle, int attributeType);

    private static native boolean native_getPenAttribute(long handle, int attributeType);

    private static native ArrayList native_command(int handle, int commandCode, ArrayList listParamObj);

    private static native ArrayList native_command(long handle, int commandCode, ArrayList listParamObj);

    public InkPen() {
        // The width flag has to be known before Native_init runs, since that helper branches on
        // it; a reported osType of 64 picks native_init_64.
        this.mIs64 = Spen.osType() != 32;
        this.nativeInkPen = Native_init();
    }

    /**
     * Frees the native pen made in the constructor along with this object.
     */
    @Override
    protected void finalize() throws Throwable {
        // Frees the native object with the overload that matches its width, for example a long
        // handle of -5 goes back as int -5 on a 32-bit runtime.
        if (mIs64) {
            native_finalize(nativeInkPen);
        } else {
            native_finalize((int) nativeInkPen);
        }
        // Called only after the native object has been released.
        super.finalize();
    }

    /**
     * The native boolean is not checked, so construct never reports failure.
     */
    public void construct() {
        Native_construct(this.nativeInkPen);
    }

    /**
     * Only the handle is passed to native code; the Context is not used.
     */
    public void onLoad(Context context) {
        Native_onLoad(this.nativeInkPen);
    }

    public String getPrivateKeyHint() {
        return null;
    }

    /**
     * Accepts every key, null included, since it never reads the argument.
     */
    public boolean unlock(String privateKey) {
        return true;
    }

    public void onUnload() {
        // Dropping the reference before the native unload makes draw and redrawPen return without
        // work until another setBitmap.
        this.mBitmap = null;
        Native_onUnload(this.nativeInkPen);
    }

    /**
     * Ignores the native return value; getProperty does the same and writes its results into the
     * Bundle the caller supplies.
     */
    public void setProperty(Bundle property) {
        Native_setProperty(this.nativeInkPen, property);
    }

    public void getProperty(Bundle property) {
        Native_getProperty(this.nativeInkPen, property);
    }

    /**
     * Returns the same long handle on both the 32-bit and 64-bit paths.
     */
    public long getNativeHandle() {
        return this.nativeInkPen;
    }

    /**
     * With no bitmap nothing happens. A recycled bitmap is set to null so that the check fails
     * fast on later calls, and only a live bitmap reaches native drawing.
     */
    public void draw(MotionEvent motionEvent, RectF updatedRect) {
        if (this.mBitmap != null) {
            if (this.mBitmap.isRecycled()) {
                this.mBitmap = null;
            } else {
                // Sets pixel (0,0) to zero before drawing. Bitmap.setPixel would throw on a
                // recycled or immutable bitmap, so it has to come after the recycled check.
                this.mBitmap.setPixel(0, 0, 0);
                // Sends the first pointer's tool type as inputTool. A false return raises
                // SpenError.getError() with this object's toString() through
                // SpenError.ThrowUncheckedException.
                if (!Native_draw(this.nativeInkPen, motionEvent, updatedRect, motionEvent.getToolType(0))) {
                    SpenError.ThrowUncheckedException(SpenError.getError(), toString());
                }
            }
        }
    }

    /**
     * Mirrors draw step for step but ends in the native redraw call.
     */
    public void redrawPen(MotionEvent motionEvent, RectF updatedRect) {
        if (this.mBitmap != null) {
            if (this.mBitmap.isRecycled()) {
                this.mBitmap = null;
            } else {
                this.mBitmap.setPixel(0, 0, 0);
                if (!Native_redraw(this.nativeInkPen, motionEvent, updatedRect, motionEvent.getToolType(0))) {
                    SpenError.ThrowUncheckedException(SpenError.getError(), toString());
                }
            }
        }
    }

    public void setBitmap(Bitmap bitmap) {
        this.mBitmap = bitmap;
        // The field is updated first, so a bitmap the native side refuses is still kept in mBitmap
        // when the error is thrown. Passing null only clears the field and skips the native call.
        if (this.mBitmap != null && !Native_setBitmap(this.nativeInkPen, this.mBitmap)) {
            SpenError.ThrowUncheckedException(SpenError.getError(), toString());
        }
    }

    public Bitmap getBitmap() {
        return this.mBitmap;
    }

    public void setReferenceBitmap(Bitmap bitmap) {
    }

    public void setSize(float size) {
        // Setters share this shape: a false native result raises an unchecked SpenError. No
        // Java-side comparison against getMinSettingValue or getMaxSettingValue happens first.
        if (!Native_setSize(this.nativeInkPen, size)) {
            SpenError.ThrowUncheckedException(SpenError.getError(), toString());
        }
    }

    public float getSize() {
        return Native_getSize(this.nativeInkPen);
    }

    public float getMinSettingValue() {
        return Native_getMinSettingValue(this.nativeInkPen);
    }

    public float getMaxSettingValue() {
        return Native_getMaxSettingValue(this.nativeInkPen);
    }

    public void setColor(int color) {
        if (!Native_setColor(this.nativeInkPen, color)) {
            SpenError.ThrowUncheckedException(SpenError.getError(), toString());
        }
    }

    public int getColor() {
        return Native_getColor(this.nativeInkPen);
    }

    public void setCurveEnabled(boolean curve) {
        if (!Native_setCurveEnabled(this.nativeInkPen, curve)) {
            SpenError.ThrowUncheckedException(SpenError.getError(), toString());
        }
    }

    public boolean isCurveEnabled() {
        return Native_isCurveEnabled(this.nativeInkPen);
    }

    public void setAdvancedSetting(String advancedSetting) {
        if (!Native_setAdvancedSetting(this.nativeInkPen, advancedSetting)) {
            SpenError.ThrowUncheckedException(SpenError.getError(), toString());
        }
    }

    public String getAdvancedSetting() {
        return Native_getAdvancedSetting(this.nativeInkPen);
    }

    public void showAdvancedSetting(Context context, SpenPenInterface.ChangeListener changeListener, ViewGroup parent) {
    }

    public void hideAdvancedSetting() {
    }

    /**
     * Passes the point, pressure and time-gap arrays through without checking in Java that their
     * lengths agree. The explicit size and curve arguments go to native code instead of the pen's
     * getters.
     */
    public RectF getStrokeRect(PointF[] point, float[] pressure, int[] timeGap, float size, boolean curve, String penName) {
        return Native_getStrokeRect(this.nativeInkPen, point, pressure, timeGap, size, curve, penName);
    }

    public boolean getPenAttribute(int attributeType) {
        return Native_getPenAttribute(this.nativeInkPen, attributeType);
    }

    private long Native_init() {
        // The 32-bit path's int result is widened to long, which is what lets the (int) casts in
        // the helpers below recover it exactly.
        return this.mIs64 ? native_init_64() : native_init();
    }

    private boolean Native_construct(long handle) {
        // This dispatch is repeated by every helper that follows: the handle is sent unchanged
        // when mIs64 is true and cast to int otherwise.
        return this.mIs64 ? native_construct(handle) : native_construct((int) handle);
    }

    private void Native_onLoad(long handle) {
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
        return this.mIs64 ? native_setProperty(handle, data) : native_setProperty((int) handle, data);
    }

    private boolean Native_getProperty(long handle, Bundle data) {
        return this.mIs64 ? native_getProperty(handle, data) : native_getProperty((int) handle, data);
    }

    private boolean Native_draw(long handle, MotionEvent motionEvent, RectF updatedRect, int inputTool) {
        return this.mIs64 ? native_draw(handle, motionEvent, updatedRect, inputTool) : native_draw((int) handle, motionEvent, updatedRect, inputTool);
    }

    private boolean Native_redraw(long handle, MotionEvent motionEvent, RectF updatedRect, int inputTool) {
        return this.mIs64 ? native_redraw(handle, motionEvent, updatedRect, inputTool) : native_redraw((int) handle, motionEvent, updatedRect, inputTool);
    }

    private boolean Native_setBitmap(long handle, Bitmap bitmap) {
        return this.mIs64 ? native_setBitmap(handle, bitmap) : native_setBitmap((int) handle, bitmap);
    }

    private boolean Native_setSize(long handle, float size) {
        return this.mIs64 ? native_setSize(handle, size) : native_setSize((int) handle, size);
    }

    private float Native_getSize(long handle) {
        return this.mIs64 ? native_getSize(handle) : native_getSize((int) handle);
    }

    private float Native_getMinSettingValue(long handle) {
        return this.mIs64 ? native_getMinSettingValue(handle) : native_getMinSettingValue((int) handle);
    }

    private float Native_getMaxSettingValue(long handle) {
        return this.mIs64 ? native_getMaxSettingValue(handle) : native_getMaxSettingValue((int) handle);
    }

    /**
     * Forwards its int argument to the native side as the pen color.
     */
    private boolean Native_setColor(long handle, int size) {
        return this.mIs64 ? native_setColor(handle, size) : native_setColor((int) handle, size);
    }

    private int Native_getColor(long handle) {
        return this.mIs64 ? native_getColor(handle) : native_getColor((int) handle);
    }

    private boolean Native_setCurveEnabled(long handle, boolean enabled) {
        return this.mIs64 ? native_setCurveEnabled(handle, enabled) : native_setCurveEnabled((int) handle, enabled);
    }

    private boolean Native_isCurveEnabled(long handle) {
        return this.mIs64 ? native_isCurveEnabled(handle) : native_isCurveEnabled((int) handle);
    }

    private boolean Native_setAdvancedSetting(long handle, String advancedSetting) {
        return this.mIs64 ? native_setAdvancedSetting(handle, advancedSetting) : native_setAdvancedSetting((int) handle, advancedSetting);
    }

    private String Native_getAdvancedSetting(long handle) {
        return this.mIs64 ? native_getAdvancedSetting(handle) : native_getAdvancedSetting((int) handle);
    }

    private RectF Native_getStrokeRect(long handle, PointF[] point, float[] pressure, int[] timeGap, float size, boolean curve, String penName) {
        return this.mIs64 ? native_getStrokeRect(handle, point, pressure, timeGap, size, curve, penName) : native_getStrokeRect((int) handle, point, pressure, timeGap, size, curve, penName);
    }

    private boolean Native_getPenAttribute(long handle, int attributeType) {
        return this.mIs64 ? native_getPenAttribute(handle, attributeType) : native_getPenAttribute((int) handle, attributeType);
    }
}
