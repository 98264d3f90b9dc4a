/*
 * Wraps a native brush engine object behind the SpenPenInterface plugin methods. The constructor
 * picks the handle width from Spen.osType() and creates the native object. Every public method
 * then forwards to a private Native_* helper, which picks the int or long overload of the matching
 * static native method. The bitmap field is shared by setBitmap, draw, redrawPen and onUnload, and
 * drawing happens only while a bitmap that is not recycled is held. Setters, draw and redrawPen
 * raise an unchecked error through SpenError when the native call returns false; construct, onLoad
 * and the property calls discard the result.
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

public class Brush implements SpenPenInterface {
    /**
     * Drawing target. setBitmap sets it; onUnload clears it, and draw or redrawPen clear it when
     * they find it recycled. While it is null, both drawing methods return without touching the
     * native brush.
     */
    private Bitmap mBitmap;
    // Native handles are passed as int on 32-bit systems and as long otherwise.
    private boolean mIs64;
    /**
     * Handle from native_init or native_init_64, widened to long. It is fixed for the object's
     * life and is passed to every native call, cast back to int on the 32-bit path.
     */
    public final long nativeBrush;

    /**
     * Each native entry point has an int-handle and a long-handle overload. Only the Native_*
     * helpers below choose between them, based on mIs64.
     */
    private static native ArrayList native_command(int nativeObj, int command, ArrayList arguments);

    private static native ArrayList native_command(long nativeObj, int command, ArrayList arguments);

    private static native boolean native_construct(int nativeObj);

    private static native boolean native_construct(long nativeObj);

    private static native boolean native_draw(int nativeObj, MotionEvent event, RectF dirtyRect, int toolType);

    private static native boolean native_draw(long nativeObj, MotionEvent event, RectF dirtyRect, int toolType);

    private static native boolean native_end(int nativeObj, MotionEvent event, RectF dirtyRect, int toolType);

    private static native boolean native_end(long nativeObj, MotionEvent event, RectF dirtyRect, int toolType);

    private static native void native_finalize(int nativeObj);

    private static native void native_finalize(long nativeObj);

    private static native String native_getAdvancedSetting(int nativeObj);

    private static native String native_getAdvancedSetting(long nativeObj);

    private static native int native_getColor(int nativeObj);

    private static native int native_getColor(long nativeObj);

    private static native float native_getMaxSettingValue(int nativeObj);

    private static native float native_getMaxSettingValue(long nativeObj);

    private static native float native_getMinSettingValue(int nativeObj);

    private static native float native_getMinSettingValue(long nativeObj);

    private static native boolean native_getPenAttribute(int nativeObj, int penAttribute);

    private static native boolean native_getPenAttribute(long nativeObj, int penAttribute);

    private static native boolean native_getProperty(int nativeObj, Bundle bundle);

    private static native boolean native_getProperty(long nativeObj, Bundle bundle);

    private static native float native_getSize(int nativeObj);

    private static native float native_getSize(long nativeObj);

    private static native RectF native_getStrokeRect(int nativeObj, PointF[] touchedPoints, float[] pressure, int[] timestamp, float penSize, boolean isCurve, String advancedSettingInfo);

    private static native RectF native_getStrokeRect(long nativeObj, PointF[] touchedPoints, float[] pressure, int[] timestamp, float penSize, boolean isCurve, String advancedSettingInfo);

    /**
     * The 32-bit variant returns an int handle and native_init_64 returns a long one. Native_init
     * widens either result to long.
     */
    private static native int native_init();

    private static native long native_init_64();

    private static native boolean native_isCurveEnabled(int nativeObj);

    private static native boolean native_isCurveEnabled(long nativeObj);

    private static native boolean native_move(int nativeObj, MotionEvent event, RectF dirtyRect, int toolType);

    private static native boolean native_move(long nativeObj, MotionEvent event, RectF dirtyRect, int toolType);

    private static native void native_onLoad(int nativeObj);

    private static native void native_onLoad(long nativeObj);

    private static native void native_onUnload(int nativeObj);

    private static native void native_onUnload(long nativeObj);

    private static native boolean native_redraw(int nativeObj, MotionEvent event, RectF dirtyRect, int toolType);

    private static native boolean native_redraw(long nativeObj, MotionEvent event, RectF dirtyRect, int toolType);

    private static native boolean native_setAdvancedSetting(int nativeObj, String advancedSetting);

    private static native boolean native_setAdvancedSetting(long nativeObj, String advancedSetting);

    private static native boolean native_setBitmap(int nativeObj, Bitmap bitmap);

    private static native boolean native_setBitmap(long nativeObj, Bitmap bitmap);

    private static native boolean native_setColor(int nativeObj, int color);

    private static native boolean native_setColor(long nativeObj, int color);

    private static native boolean native_setCurveEnabled(int nativeObj, boolean curveEnabled);

    private static native boolean native_setCurveEnabled(long nativeObj, boolean curveEnabled);

    private static native boolean native_setProperty(int nativeObj, Bundle bundle);

    private static native boolean native_setProperty(long nativeObj, Bundle bundle);

    private static native boolean native_setReferenceBitmap(int nativeObj, Bitmap referenceBitmap);

    private static native boolean native_setReferenceBitmap(long nativeObj, Bitmap referenceBitmap);

    private static native boolean native_setSize(int nativeObj, float size);

    private static native boolean native_setSize(long nativeObj, float size);

    private static native boolean native_start(int nativeObj, MotionEvent event, RectF dirtyRect, int toolType);

    private static native boolean native_start(long nativeObj, MotionEvent event, RectF dirtyRect, int toolType);

    /**
     * mIs64 must be set before Native_init runs, because that helper reads it to choose
     * native_init or native_init_64. If osType returns 32, mIs64 is false and the int path is
     * used; any other value selects the long path.
     */
    public Brush() {
        this.mIs64 = false;
        this.mIs64 = Spen.osType() != 32;
        this.nativeBrush = Native_init();
    }

    /**
     * Frees the native pen made in the constructor along with this object.
     */
    @Override
    protected void finalize() throws Throwable {
        if (mIs64) {
            native_finalize(nativeBrush);
        } else {
            native_finalize((int) nativeBrush);
        }
        super.finalize();
    }

    /**
     * The native result is discarded, so a failed construct raises no error here.
     */
    public void construct() {
        Native_construct(this.nativeBrush);
    }

    /**
     * The context argument is not used; only the native load hook runs.
     */
    public void onLoad(Context context) {
        Native_onLoad(this.nativeBrush);
    }

    /**
     * The bitmap reference is dropped before the native unload. After this, draw and redrawPen do
     * nothing until setBitmap supplies a new bitmap.
     */
    public void onUnload() {
        this.mBitmap = null;
        Native_onUnload(this.nativeBrush);
    }

    /**
     * The boolean from the native call is ignored, so a rejected bundle fails silently, unlike the
     * setters that throw.
     */
    public void setProperty(Bundle bundle) {
        Native_setProperty(this.nativeBrush, bundle);
    }

    /**
     * The native side fills the caller's bundle in place. A false result is ignored and leaves the
     * bundle as the native code left it.
     */
    public void getProperty(Bundle bundle) {
        Native_getProperty(this.nativeBrush, bundle);
    }

    /**
     * On the 32-bit path this is the int handle widened to long.
     */
    public long getNativeHandle() {
        return this.nativeBrush;
    }

    /**
     * Returns true for any key, including null.
     */
    public boolean unlock(String privateKey) {
        return true;
    }

    public String getPrivateKeyHint() {
        return null;
    }

    /**
     * Forwards one touch event to the native brush. Nothing happens without a bitmap. A recycled
     * bitmap is released and skipped, and a false native result is turned into an unchecked error.
     */
    public void draw(MotionEvent event, RectF dirtyRect) {
        if (this.mBitmap != null) {
            // A recycled bitmap cannot be drawn on. The reference is cleared, so later calls also
            // skip until setBitmap is called again.
            if (this.mBitmap.isRecycled()) {
                this.mBitmap = null;
                return;
            }
            // Writes 0 to pixel (0, 0) before the native call. Android's setPixel throws
            // IllegalStateException on an immutable bitmap, so the bitmap given to setBitmap must
            // be mutable.
            this.mBitmap.setPixel(0, 0, 0);
            // Only pointer index 0 supplies the tool type, so a multi-pointer event is classified
            // by its first pointer.
            if (!Native_draw(this.nativeBrush, event, dirtyRect, event.getToolType(0))) {
                // SpenError.getError() supplies the native error code, and toString() identifies
                // this pen instance in the report.
                SpenError.ThrowUncheckedException(SpenError.getError(), toString());
            }
        }
    }

    /**
     * Same guards and error path as draw, but calls native_redraw so the stroke is rendered again
     * into dirtyRect.
     */
    public void redrawPen(MotionEvent event, RectF dirtyRect) {
        if (this.mBitmap != null) {
            if (this.mBitmap.isRecycled()) {
                this.mBitmap = null;
                return;
            }
            this.mBitmap.setPixel(0, 0, 0);
            if (!Native_redraw(this.nativeBrush, event, dirtyRect, event.getToolType(0))) {
                SpenError.ThrowUncheckedException(SpenError.getError(), toString());
            }
        }
    }

    /**
     * The field is assigned before the native call. If the native side rejects the bitmap, mBitmap
     * still holds it when the error is thrown.
     */
    public void setBitmap(Bitmap bitmap) {
        this.mBitmap = bitmap;
        // Null skips the native call, so passing null only clears the Java reference and turns
        // drawing off.
        if (this.mBitmap != null && !Native_setBitmap(this.nativeBrush, this.mBitmap)) {
            SpenError.ThrowUncheckedException(SpenError.getError(), toString());
        }
    }

    public void setReferenceBitmap(Bitmap referenceBitmap) {
    }

    public Bitmap getBitmap() {
        return this.mBitmap;
    }

    /**
     * A false native result, for example from a size the native brush rejects, becomes an
     * unchecked SpenError exception.
     */
    public void setSize(float size) {
        if (!Native_setSize(this.nativeBrush, size)) {
            SpenError.ThrowUncheckedException(SpenError.getError(), toString());
        }
    }

    /**
     * Getters return the native value directly; they have no failure check.
     */
    public float getSize() {
        return Native_getSize(this.nativeBrush);
    }

    public float getMinSettingValue() {
        return Native_getMinSettingValue(this.nativeBrush);
    }

    public float getMaxSettingValue() {
        return Native_getMaxSettingValue(this.nativeBrush);
    }

    /**
     * The color int is passed unchanged to the native brush, and a rejection is reported like
     * setSize.
     */
    public void setColor(int color) {
        if (!Native_setColor(this.nativeBrush, color)) {
            SpenError.ThrowUncheckedException(SpenError.getError(), toString());
        }
    }

    public int getColor() {
        return Native_getColor(this.nativeBrush);
    }

    public void setCurveEnabled(boolean curveEnabled) {
        if (!Native_setCurveEnabled(this.nativeBrush, curveEnabled)) {
            SpenError.ThrowUncheckedException(SpenError.getError(), toString());
        }
    }

    public boolean isCurveEnabled() {
        return Native_isCurveEnabled(this.nativeBrush);
    }

    public void showAdvancedSetting(Context context, ChangeListener changeListener, ViewGroup viewGroup) {
    }

    public void hideAdvancedSetting() {
    }

    /**
     * The setting string goes to the native side unparsed, and a false result throws.
     */
    public void setAdvancedSetting(String advancedSetting) {
        if (!Native_setAdvancedSetting(this.nativeBrush, advancedSetting)) {
            SpenError.ThrowUncheckedException(SpenError.getError(), toString());
        }
    }

    public String getAdvancedSetting() {
        return Native_getAdvancedSetting(this.nativeBrush);
    }

    /**
     * The arrays and settings are passed straight through with no null or length checks here. The
     * bounding rectangle is computed and allocated natively.
     */
    public RectF getStrokeRect(PointF[] touchedPoints, float[] pressure, int[] timestamp, float penSize, boolean isCurve, String advancedSettingInfo) {
        return Native_getStrokeRect(this.nativeBrush, touchedPoints, pressure, timestamp, penSize, isCurve, advancedSettingInfo);
    }

    public boolean getPenAttribute(int penAttribute) {
        return Native_getPenAttribute(this.nativeBrush, penAttribute);
    }

    /**
     * Narrowing the handle later is lossless on the 32-bit path. For example, an int handle of -5
     * widens to -5L, and (int) -5L gives -5 again.
     */
    private long Native_init() {
        return this.mIs64 ? native_init_64() : native_init();
    }

    private boolean Native_construct(long nativeObj) {
        return this.mIs64 ? native_construct(nativeObj) : native_construct((int) nativeObj);
    }

    /**
     * The void native hooks return nothing, so this helper cannot report failure.
     */
    private void Native_onLoad(long nativeObj) {
        if (this.mIs64) {
            native_onLoad(nativeObj);
        } else {
            native_onLoad((int) nativeObj);
        }
    }

    private void Native_onUnload(long nativeObj) {
        if (this.mIs64) {
            native_onUnload(nativeObj);
        } else {
            native_onUnload((int) nativeObj);
        }
    }

    private boolean Native_setProperty(long nativeObj, Bundle bundle) {
        return this.mIs64 ? native_setProperty(nativeObj, bundle) : native_setProperty((int) nativeObj, bundle);
    }

    private boolean Native_getProperty(long nativeObj, Bundle bundle) {
        return this.mIs64 ? native_getProperty(nativeObj, bundle) : native_getProperty((int) nativeObj, bundle);
    }

    private boolean Native_draw(long nativeObj, MotionEvent event, RectF dirtyRect, int toolType) {
        return this.mIs64 ? native_draw(nativeObj, event, dirtyRect, toolType) : native_draw((int) nativeObj, event, dirtyRect, toolType);
    }

    private boolean Native_redraw(long nativeObj, MotionEvent event, RectF dirtyRect, int toolType) {
        return this.mIs64 ? native_redraw(nativeObj, event, dirtyRect, toolType) : native_redraw((int) nativeObj, event, dirtyRect, toolType);
    }

    private boolean Native_setBitmap(long nativeObj, Bitmap bitmap) {
        return this.mIs64 ? native_setBitmap(nativeObj, bitmap) : native_setBitmap((int) nativeObj, bitmap);
    }

    private boolean Native_setSize(long nativeObj, float size) {
        return this.mIs64 ? native_setSize(nativeObj, size) : native_setSize((int) nativeObj, size);
    }

    private float Native_getSize(long nativeObj) {
        return this.mIs64 ? native_getSize(nativeObj) : native_getSize((int) nativeObj);
    }

    private float Native_getMinSettingValue(long nativeObj) {
        return this.mIs64 ? native_getMinSettingValue(nativeObj) : native_getMinSettingValue((int) nativeObj);
    }

    private float Native_getMaxSettingValue(long nativeObj) {
        return this.mIs64 ? native_getMaxSettingValue(nativeObj) : native_getMaxSettingValue((int) nativeObj);
    }

    private boolean Native_setColor(long nativeObj, int color) {
        return this.mIs64 ? native_setColor(nativeObj, color) : native_setColor((int) nativeObj, color);
    }

    private int Native_getColor(long nativeObj) {
        return this.mIs64 ? native_getColor(nativeObj) : native_getColor((int) nativeObj);
    }

    private boolean Native_setCurveEnabled(long nativeObj, boolean curveEnabled) {
        return this.mIs64 ? native_setCurveEnabled(nativeObj, curveEnabled) : native_setCurveEnabled((int) nativeObj, curveEnabled);
    }

    private boolean Native_isCurveEnabled(long nativeObj) {
        return this.mIs64 ? native_isCurveEnabled(nativeObj) : native_isCurveEnabled((int) nativeObj);
    }

    private boolean Native_setAdvancedSetting(long nativeObj, String advancedSetting) {
        return this.mIs64 ? native_setAdvancedSetting(nativeObj, advancedSetting) : native_setAdvancedSetting((int) nativeObj, advancedSetting);
    }

    private String Native_getAdvancedSetting(long nativeObj) {
        return this.mIs64 ? native_getAdvancedSetting(nativeObj) : native_getAdvancedSetting((int) nativeObj);
    }

    /**
     * The stroke parameters are forwarded unchanged; only the handle width differs between the two
     * branches.
     */
    private RectF Native_getStrokeRect(long nativeObj, PointF[] touchedPoints, float[] pressure, int[] timestamp, float penSize, boolean isCurve, String advancedSettingInfo) {
        return this.mIs64 ? native_getStrokeRect(nativeObj, touchedPoints, pressure, timestamp, penSize, isCurve, advancedSettingInfo) : native_getStrokeRect((int) nativeObj, touchedPoints, pressure, timestamp, penSize, isCurve, advancedSettingInfo);
    }

    private boolean Native_getPenAttribute(long nativeObj, int penAttribute) {
        return this.mIs64 ? native_getPenAttribute(nativeObj, penAttribute) : native_getPenAttribute((int) nativeObj, penAttribute);
    }
}
