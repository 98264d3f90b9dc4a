/*
 * Wraps one native calligraphy pen object behind the SpenPenInterface plug-in contract by keeping
 * its native handle and forwarding each call through JNI. The constructor decides once whether the
 * platform is 32- or 64-bit and creates the native object. Every later call goes through a private
 * Native_ helper that picks the int or long overload of the matching native method from that flag.
 * Drawing only reaches native code after setBitmap has supplied a live bitmap. A false result from
 * the native draw, redraw, bitmap, size, color, curve or advanced-setting calls becomes an
 * unchecked exception through SpenError, and finalize releases the native object.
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
 * This class manages a native MontblancCalligraphyPen object.
 */
public class MontblancCalligraphyPen implements SpenPenInterface {
	/**
	 * Handle returned by native_init or native_init_64 and passed to every native call for the
	 * life of this object; on a 32-bit platform it is an int widened to long.
	 */
	public final long nativeMontblancCalligraphyPen;
	/**
	 * True unless Spen.osType() reports exactly 32, so any other value takes the long-handle path.
	 * It must be set before the handle is created because Native_init reads it.
	 */
	private boolean mIs64 = false;
	/**
	 * Target bitmap last given to setBitmap; while null, draw and redrawPen do nothing. It is
	 * cleared by onUnload and when a recycled bitmap is found.
	 */
	private Bitmap mBitmap;

	public MontblancCalligraphyPen() {
		// This assignment has to come before the next line: Native_init picks native_init_64 or
		// native_init from mIs64, and with the field still false it would always take the 32-bit
		// path.
		mIs64 = (Spen.osType() != 32 ? true : false);
		nativeMontblancCalligraphyPen = Native_init();
	}

	/**
	 * Frees the native pen made in the constructor along with this object.
	 */
	@Override
	protected void finalize() throws Throwable {
		// The handle came from the same mIs64 branch at creation, so on 32-bit the cast back to
		// int returns exactly the value native_init produced.
		if (mIs64) {
			native_finalize(nativeMontblancCalligraphyPen);
		} else {
			native_finalize((int) nativeMontblancCalligraphyPen);
		}
		super.finalize();
	}

	/**
	 * Runs the native construct step on the handle made in the constructor; its boolean result is
	 * dropped, so a native failure here raises nothing, unlike setSize or setColor.
	 */
	public void construct() {
		Native_construct(nativeMontblancCalligraphyPen);
	}

	/**
	 * The context is not passed on; only the handle reaches native onLoad.
	 */
	@Override
	public void onLoad(Context context) {
		Native_onLoad(nativeMontblancCalligraphyPen);
	}

	/**
	 * No key hint is offered, and unlock below returns true for any key, null included, so this
	 * pen never stays locked.
	 */
	@Override
	public String getPrivateKeyHint() {
		return null;
	}

	@Override
	public boolean unlock(String key) {
		return true;
	}

	/**
	 * Clearing mBitmap first makes draw and redrawPen no-ops after unloading until setBitmap is
	 * called again.
	 */
	@Override
	public void onUnload() {
		mBitmap = null;
		Native_onUnload(nativeMontblancCalligraphyPen);
	}

	/**
	 * The native side reads from or fills the given bundle; here and in getProperty the native
	 * boolean result is ignored.
	 */
	@Override
	public void setProperty(Bundle bundle) {
		Native_setProperty(nativeMontblancCalligraphyPen, bundle);
	}

	@Override
	public void getProperty(Bundle bundle) {
		Native_getProperty(nativeMontblancCalligraphyPen, bundle);
	}

	/**
	 * Returns the same value every native call receives, so on a 32-bit platform it fits in an
	 * int.
	 */
	@Override
	public long getNativeHandle() {
		return nativeMontblancCalligraphyPen;
	}

	/**
	 * With no bitmap set the call returns silently. The tool type of pointer index 0 is passed as
	 * the native tool argument, so in a multi-pointer event only the first pointer's tool counts.
	 */
	@Override
	public void draw(MotionEvent e, RectF rect) {
		if (mBitmap != null) {
			// A recycled bitmap is dropped instead of used; Android's setPixel throws on a
			// recycled bitmap, so this check must stay before it. Later calls stay no-ops until a
			// new bitmap is set.
			if (mBitmap.isRecycled()) {
				mBitmap = null;
				return;
			}

			// Writes 0 to the pixel at (0, 0) before the native call; Android throws
			// IllegalStateException here if the bitmap is immutable.
			mBitmap.setPixel(0, 0, 0);

			if (!Native_draw(nativeMontblancCalligraphyPen, e, rect, e.getToolType(0))) {
				// SpenError.getError() supplies the error code left by the failed native call, and
				// toString() names this pen instance in the exception.
				SpenError.ThrowUncheckedException(SpenError.getError(), toString());
			}
		}
	}

	/**
	 * Same null and recycled guards and error handling as draw, but forwards to native redraw.
	 */
	@Override
	public void redrawPen(MotionEvent e, RectF rect) {
		if (mBitmap != null) {
			if (mBitmap.isRecycled()) {
				mBitmap = null;
				return;
			}

			mBitmap.setPixel(0, 0, 0);

			if (!Native_redraw(nativeMontblancCalligraphyPen, e, rect, e.getToolType(0))) {
				SpenError.ThrowUncheckedException(SpenError.getError(), toString());
			}
		}
	}

	/**
	 * The field is assigned before the native call, so if native setBitmap fails and throws,
	 * getBitmap still returns the new bitmap. Passing null clears the field without telling the
	 * native side.
	 */
	@Override
	public void setBitmap(Bitmap bitmap) {
		mBitmap = bitmap;
		if (mBitmap != null) {
			if (!Native_setBitmap(nativeMontblancCalligraphyPen, mBitmap)) {
				SpenError.ThrowUncheckedException(SpenError.getError(), toString());
			}
		}
	}

	@Override
	public Bitmap getBitmap() {
		return mBitmap;
	}

	/**
	 * Does nothing; the reference bitmap is neither stored nor sent to native code.
	 */
	@Override
	public void setReferenceBitmap(Bitmap bitmap) {
	}

	/**
	 * No range check against getMinSettingValue or getMaxSettingValue happens in Java; the value
	 * goes straight to native setSize.
	 */
	@Override
	public void setSize(float size) {
		if (!Native_setSize(nativeMontblancCalligraphyPen, size)) {
			SpenError.ThrowUncheckedException(SpenError.getError(), toString());
		}
	}

	@Override
	public float getSize() {
		return Native_getSize(nativeMontblancCalligraphyPen);
	}

	/**
	 * Both bounds are read from the native pen on each call, not cached.
	 */
	@Override
	public float getMinSettingValue() {
		return Native_getMinSettingValue(nativeMontblancCalligraphyPen);
	}

	@Override
	public float getMaxSettingValue() {
		return Native_getMaxSettingValue(nativeMontblancCalligraphyPen);
	}

	@Override
	public void setColor(int color) {
		if (!Native_setColor(nativeMontblancCalligraphyPen, color)) {
			SpenError.ThrowUncheckedException(SpenError.getError(), toString());
		}
	}

	@Override
	public int getColor() {
		return Native_getColor(nativeMontblancCalligraphyPen);
	}

	@Override
	public void setCurveEnabled(boolean enabled) {
		if (!Native_setCurveEnabled(nativeMontblancCalligraphyPen, enabled)) {
			SpenError.ThrowUncheckedException(SpenError.getError(), toString());
		}
	}

	@Override
	public boolean isCurveEnabled() {
		return Native_isCurveEnabled(nativeMontblancCalligraphyPen);
	}

	@Override
	public void setAdvancedSetting(String setting) {
		if (!Native_setAdvancedSetting(nativeMontblancCalligraphyPen, setting)) {
			SpenError.ThrowUncheckedException(SpenError.getError(), toString());
		}
	}

	@Override
	public String getAdvancedSetting() {
		return Native_getAdvancedSetting(nativeMontblancCalligraphyPen);
	}

	/**
	 * Shows nothing and adds no views to the container; hideAdvancedSetting is likewise empty.
	 */
	@Override
	public void showAdvancedSetting(Context context, SpenPenInterface.ChangeListener changeListener, ViewGroup container) {
	}

	@Override
	public void hideAdvancedSetting() {
	}

	/**
	 * The size, curve flag and setting string come from the arguments, not from getSize,
	 * isCurveEnabled or getAdvancedSetting, and the arrays are forwarded unchanged.
	 */
	@Override
	public RectF getStrokeRect(PointF[] point, float[] pressure, int[] orientation,
			float size, boolean isCurve, String setting) {
		return Native_getStrokeRect(nativeMontblancCalligraphyPen, point,
				pressure, orientation, size, isCurve, setting);
	}

	@Override
	public boolean getPenAttribute(int attribute) {
		return Native_getPenAttribute(nativeMontblancCalligraphyPen, attribute);
	}

	/**
	 * The int from native_init widens to long without loss, so both branches fill the same long
	 * field.
	 */
	private long Native_init() {
		return mIs64 ? native_init_64() : native_init();
	}

	private boolean Native_construct(long handle) {
		return mIs64 ? native_construct(handle) : native_construct((int)handle);
	}

	private void Native_onLoad(long handle) {
		if (mIs64) {
			native_onLoad(handle);
		} else {
			native_onLoad((int)handle);
		}
	}

	private void Native_onUnload(long handle) {
		if (mIs64) {
			native_onUnload(handle);
		} else {
			native_onUnload((int)handle);
		}
	}

	private boolean Native_setProperty(long handle, Bundle bundle) {
		return mIs64 ? native_setProperty(handle, bundle) : native_setProperty((int)handle, bundle);
	}

	private boolean Native_getProperty(long handle, Bundle bundle) {
		return mIs64 ? native_getProperty(handle, bundle) : native_getProperty((int)handle, bundle);
	}

	private boolean Native_draw(long handle, MotionEvent event, RectF rect, int iTool) {
		return mIs64 ? native_draw(handle, event, rect, iTool) : native_draw((int)handle, event, rect, iTool);
	}

	private boolean Native_redraw(long handle, MotionEvent event, RectF rect, int iTool) {
		return mIs64 ? native_redraw(handle, event, rect, iTool) : native_redraw((int)handle, event, rect, iTool);
	}

	private boolean Native_setBitmap(long handle, Bitmap bitmap) {
		return mIs64 ? native_setBitmap(handle, bitmap) : native_setBitmap((int)handle, bitmap);
	}

	private boolean Native_setSize(long handle, float size) {
		return mIs64 ? native_setSize(handle, size) : native_setSize((int)handle, size);
	}

	private float Native_getSize(long handle) {
		return mIs64 ? native_getSize(handle) : native_getSize((int)handle);
	}

	private float Native_getMinSettingValue(long handle) {
		return mIs64 ? native_getMinSettingValue(handle) : native_getMinSettingValue((int)handle);
	}

	private float Native_getMaxSettingValue(long handle) {
		return mIs64 ? native_getMaxSettingValue(handle) : native_getMaxSettingValue((int)handle);
	}

	private boolean Native_setColor(long handle, int color) {
		return mIs64 ? native_setColor(handle, color) : native_setColor((int)handle, color);
	}

	private int Native_getColor(long handle) {
		return mIs64 ? native_getColor(handle) : native_getColor((int)handle);
	}

	private boolean Native_setCurveEnabled(long handle, boolean enabled) {
		return mIs64 ? native_setCurveEnabled(handle, enabled) : native_setCurveEnabled((int)handle, enabled);
	}

	private boolean Native_isCurveEnabled(long handle) {
		return mIs64 ? native_isCurveEnabled(handle) : native_isCurveEnabled((int)handle);
	}

	private boolean Native_setAdvancedSetting(long handle, String setting) {
		return mIs64 ? native_setAdvancedSetting(handle, setting) : native_setAdvancedSetting((int)handle, setting);
	}

	private String Native_getAdvancedSetting(long handle) {
		return mIs64 ? native_getAdvancedSetting(handle) : native_getAdvancedSetting((int)handle);
	}

	private RectF Native_getStrokeRect(long handle, PointF[] pointArr, float[] pressureArr, int[] orientationArr,
		float size, boolean isCurve, String penSettingInfo) {
		return mIs64 ? native_getStrokeRect(handle, pointArr, pressureArr, orientationArr, size, isCurve, penSettingInfo)
					 : native_getStrokeRect((int)handle, pointArr, pressureArr, orientationArr, size, isCurve, penSettingInfo);
	}

	private boolean Native_getPenAttribute(long handle, int attribute) {
		return mIs64 ? native_getPenAttribute(handle, attribute) : native_getPenAttribute((int)handle, attribute);
	}

	/**
	 * Overloads taking an int handle, used when mIs64 is false; each Native_ helper casts the
	 * stored long down to int for these.
	 */
	private static native int native_init();
	private static native boolean native_construct(int handle);
	private static native void native_onLoad(int handle);
	private static native void native_onUnload(int handle);
	private static native void native_finalize(int handle);

	private static native boolean native_setProperty(int handle, Bundle bundle);
	private static native boolean native_getProperty(int handle, Bundle bundle);
	private static native boolean native_draw(int handle, MotionEvent event, RectF rect, int iTool);
	private static native boolean native_redraw(int handle, MotionEvent event, RectF rect, int iTool);
	private static native boolean native_setBitmap(int handle, Bitmap bitmap);
	private static native boolean native_setReferenceBitmap(int handle, Bitmap bitmap);

	private static native boolean native_setSize(int handle, float size);
	private static native float native_getSize(int handle);
	private static native float native_getMinSettingValue(int handle);
	private static native float native_getMaxSettingValue(int handle);
	private static native boolean native_setColor(int handle, int color);
	private static native int native_getColor(int handle);
	private static native boolean native_setCurveEnabled(int handle, boolean enabled);
	private static native boolean native_isCurveEnabled(int handle);
	private static native boolean native_setAdvancedSetting(int handle, String setting);
	private static native String native_getAdvancedSetting(int handle);

	private static native RectF native_getStrokeRect(int handle, PointF[] pointArr, float[] pressureArr,
			int[] orientationArr, float size, boolean isCurve, String penSettingInfo);

	private static native ArrayList native_command(int handle, int iCommand, ArrayList data);
	private static native boolean native_getPenAttribute(int handle, int attribute);

	/**
	 * Overloads taking the full long handle, used when mIs64 is true.
	 */
	private static native long native_init_64();
	private static native boolean native_construct(long handle);
	private static native void native_onLoad(long handle);
	private static native void native_onUnload(long handle);
	private static native void native_finalize(long handle);

	private static native boolean native_setProperty(long handle, Bundle bundle);
	private static native boolean native_getProperty(long handle, Bundle bundle);
	private static native boolean native_draw(long handle, MotionEvent event, RectF rect, int iTool);
	private static native boolean native_redraw(long handle, MotionEvent event, RectF rect, int iTool);
	private static native boolean native_setBitmap(long handle, Bitmap bitmap);
	private static native boolean native_setReferenceBitmap(long handle, Bitmap bitmap);

	private static native boolean native_setSize(long handle, float size);
	private static native float native_getSize(long handle);
	private static native float native_getMinSettingValue(long handle);
	private static native float native_getMaxSettingValue(long handle);
	private static native boolean native_setColor(long handle, int color);
	private static native int native_getColor(long handle);
	private static native boolean native_setCurveEnabled(long handle, boolean enabled);
	private static native boolean native_isCurveEnabled(long handle);
	private static native boolean native_setAdvancedSetting(long handle, String setting);
	private static native String native_getAdvancedSetting(long handle);

	private static native RectF native_getStrokeRect(long handle, PointF[] pointArr, float[] pressureArr,
			int[] orientationArr, float size, boolean isCurve, String penSettingInfo);

	private static native ArrayList native_command(long handle, int iCommand, ArrayList data);
	private static native boolean native_getPenAttribute(long handle, int attribute);

	private static native boolean native_start(int handle, MotionEvent event, RectF rect, int iTool);
	private static native boolean native_move(int handle, MotionEvent event, RectF rect, int iTool);
	private static native boolean native_end(int handle, MotionEvent event, RectF rect, int iTool);
	private static native boolean native_start(long handle, MotionEvent event, RectF rect, int iTool);
	private static native boolean native_move(long handle, MotionEvent event, RectF rect, int iTool);
	private static native boolean native_end(long handle, MotionEvent event, RectF rect, int iTool);

}
