/*
 * Holds the handle of one native fountain pen object and exposes it through the SpenPenInterface
 * plug-in contract, passing each call on through JNI. At construction the pen checks once whether
 * the platform is 32- or 64-bit and creates the native object with the matching initializer. From
 * then on each public method calls a private Native_ helper, which casts the handle to int or
 * keeps it long according to that flag. Draw and redraw only reach native code once setBitmap has
 * supplied a bitmap that is not recycled. When a native draw, redraw, bitmap, size, color, curve
 * or advanced-setting call returns false, SpenError raises an unchecked exception, and finalize
 * frees the native object.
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
 * This class manages a native MontblancFountainPen object.
 */
public class MontblancFountainPen implements SpenPenInterface {
	/**
	 * Value from native_init or native_init_64 that identifies the native pen in every JNI call; a
	 * 32-bit handle is stored widened to long.
	 */
	public final long nativeMontblancFountainPen;
	/**
	 * Any Spen.osType() result other than 32 counts as 64-bit. Native_init reads this flag, so it
	 * has to be assigned before the handle.
	 */
	private boolean mIs64 = false;
	/**
	 * Bitmap the native pen draws into, set by setBitmap; a null value turns draw and redrawPen
	 * into no-ops.
	 */
	private Bitmap mBitmap;

	public MontblancFountainPen() {
		// Must run before Native_init on the next line, otherwise the flag would still hold false
		// and a 64-bit platform would get a 32-bit handle.
		mIs64 = (Spen.osType() != 32 ? true : false);
		nativeMontblancFountainPen = Native_init();
	}

	/**
	 * Frees the native pen made in the constructor along with this object.
	 */
	@Override
	protected void finalize() throws Throwable {
		// Uses the same flag as creation, so a 32-bit handle is cast back to the int that
		// native_init returned before it is freed.
		if (mIs64) {
			native_finalize(nativeMontblancFountainPen);
		} else {
			native_finalize((int) nativeMontblancFountainPen);
		}
		super.finalize();
	}

	/**
	 * Calls native construct on the handle; the returned boolean is discarded, so no exception
	 * follows a native failure here.
	 */
	public void construct() {
		Native_construct(nativeMontblancFountainPen);
	}

	/**
	 * Only the handle is passed to native onLoad; the context goes unused.
	 */
	@Override
	public void onLoad(Context context) {
		Native_onLoad(nativeMontblancFountainPen);
	}

	/**
	 * With a null hint and an unlock that returns true for any key, the pen is always usable.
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
	 * The bitmap reference is dropped before the native unload, so drawing stays disabled until
	 * setBitmap is called again.
	 */
	@Override
	public void onUnload() {
		mBitmap = null;
		Native_onUnload(nativeMontblancFountainPen);
	}

	/**
	 * The native pen reads or writes the bundle; the boolean from the native side is not checked
	 * here or in getProperty.
	 */
	@Override
	public void setProperty(Bundle bundle) {
		Native_setProperty(nativeMontblancFountainPen, bundle);
	}

	@Override
	public void getProperty(Bundle bundle) {
		Native_getProperty(nativeMontblancFountainPen, bundle);
	}

	/**
	 * Same handle the native calls receive; on a 32-bit platform its value fits in an int.
	 */
	@Override
	public long getNativeHandle() {
		return nativeMontblancFountainPen;
	}

	/**
	 * Returns quietly when no bitmap has been set. Only pointer index 0 supplies the tool type
	 * sent to native code.
	 */
	@Override
	public void draw(MotionEvent e, RectF rect) {
		if (mBitmap != null) {
			// setPixel throws on a recycled Android bitmap, so a recycled one is released here
			// first and the call returns; later calls do nothing until a new bitmap arrives.
			if (mBitmap.isRecycled()) {
				mBitmap = null;
				return;
			}

			// Sets the pixel at (0, 0) to 0 before native drawing; on an immutable bitmap Android
			// throws IllegalStateException at this line.
			mBitmap.setPixel(0, 0, 0);

			if (!Native_draw(nativeMontblancFountainPen, e, rect, e.getToolType(0))) {
				// The exception carries the code from SpenError.getError() and this pen's
				// toString() as its label.
				SpenError.ThrowUncheckedException(SpenError.getError(), toString());
			}
		}
	}

	/**
	 * Mirrors draw, with the same bitmap guards and error path, but calls native redraw.
	 */
	@Override
	public void redrawPen(MotionEvent e, RectF rect) {
		if (mBitmap != null) {
			if (mBitmap.isRecycled()) {
				mBitmap = null;
				return;
			}

			mBitmap.setPixel(0, 0, 0);

			if (!Native_redraw(nativeMontblancFountainPen, e, rect, e.getToolType(0))) {
				SpenError.ThrowUncheckedException(SpenError.getError(), toString());
			}
		}
	}

	/**
	 * The new bitmap is stored before native setBitmap runs, so it stays in place even when that
	 * call fails and throws. A null argument only clears the field; native code is not called.
	 */
	@Override
	public void setBitmap(Bitmap bitmap) {
		mBitmap = bitmap;
		if (mBitmap != null) {
			if (!Native_setBitmap(nativeMontblancFountainPen, mBitmap)) {
				SpenError.ThrowUncheckedException(SpenError.getError(), toString());
			}
		}
	}

	@Override
	public Bitmap getBitmap() {
		return mBitmap;
	}

	/**
	 * Empty: the reference bitmap is ignored.
	 */
	@Override
	public void setReferenceBitmap(Bitmap bitmap) {
	}

	/**
	 * The value is not checked against getMinSettingValue or getMaxSettingValue before it reaches
	 * native setSize.
	 */
	@Override
	public void setSize(float size) {
		if (!Native_setSize(nativeMontblancFountainPen, size)) {
			SpenError.ThrowUncheckedException(SpenError.getError(), toString());
		}
	}

	@Override
	public float getSize() {
		return Native_getSize(nativeMontblancFountainPen);
	}

	/**
	 * Read from the native pen on every call; nothing is cached in Java.
	 */
	@Override
	public float getMinSettingValue() {
		return Native_getMinSettingValue(nativeMontblancFountainPen);
	}

	@Override
	public float getMaxSettingValue() {
		return Native_getMaxSettingValue(nativeMontblancFountainPen);
	}

	@Override
	public void setColor(int color) {
		if (!Native_setColor(nativeMontblancFountainPen, color)) {
			SpenError.ThrowUncheckedException(SpenError.getError(), toString());
		}
	}

	@Override
	public int getColor() {
		return Native_getColor(nativeMontblancFountainPen);
	}

	@Override
	public void setCurveEnabled(boolean enabled) {
		if (!Native_setCurveEnabled(nativeMontblancFountainPen, enabled)) {
			SpenError.ThrowUncheckedException(SpenError.getError(), toString());
		}
	}

	@Override
	public boolean isCurveEnabled() {
		return Native_isCurveEnabled(nativeMontblancFountainPen);
	}

	@Override
	public void setAdvancedSetting(String setting) {
		if (!Native_setAdvancedSetting(nativeMontblancFountainPen, setting)) {
			SpenError.ThrowUncheckedException(SpenError.getError(), toString());
		}
	}

	@Override
	public String getAdvancedSetting() {
		return Native_getAdvancedSetting(nativeMontblancFountainPen);
	}

	/**
	 * No view is built or added to the container, and hideAdvancedSetting has nothing to remove.
	 */
	@Override
	public void showAdvancedSetting(Context context, SpenPenInterface.ChangeListener changeListener, ViewGroup container) {
	}

	@Override
	public void hideAdvancedSetting() {
	}

	/**
	 * Bounds are computed from the passed size, curve flag and setting rather than this pen's
	 * getters, and all arrays reach native code as given.
	 */
	@Override
	public RectF getStrokeRect(PointF[] point, float[] pressure, int[] orientation,
			float size, boolean isCurve, String setting) {
		return Native_getStrokeRect(nativeMontblancFountainPen, point,
				pressure, orientation, size, isCurve, setting);
	}

	@Override
	public boolean getPenAttribute(int attribute) {
		return Native_getPenAttribute(nativeMontblancFountainPen, attribute);
	}

	/**
	 * An int result from native_init widens to long unchanged, so one long field serves both
	 * platforms.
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
	 * int-handle overloads for the 32-bit path; the Native_ helpers cast the long field down to
	 * int before calling them.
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
	 * long-handle overloads called when mIs64 is true.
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
