/*
 * Holds shared drawing state for SprDrawable: the vector document, a filtered paint, tint, gravity
 * and tiling settings, and a nine-patch built lazily from the document at a density-derived scale.
 * createPatch loads and renders the document into an ARGB bitmap and wraps it with a chunk whose
 * stretch bounds come from the document's scaled insets. The copy constructor recomputes the
 * scale, drops and rebuilds the source's patch when the scale changed, and then shares the bitmap,
 * patch and cache by reference.
 */
package com.samsung.android.drawable.patch;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;

import com.samsung.android.drawable.patch.cache.ResourceCacheEntry;
import com.samsung.android.drawable.patch.document.VectorDocument;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Shared state behind every SprDrawable made from one document; the nine-patch bitmap is built
 * lazily at the current density scale.
 */
final class NinePatchState extends Drawable.ConstantState {
	final VectorDocument document;
	/**
	 * This is the ratio of SprDrawable.getDensity() to the document's baseSize; bitmap sizes and
	 * insets are multiplied by it.
	 */
	float scale = 0;
	final Paint paint;
	final boolean hasPadding;
	/**
	 * The patch and bitmap stay null until createPatch runs, and are cleared again when a copy
	 * sees a different scale.
	 */
	NinePatch patch = null;
	private Bitmap bitmap = null;

	ColorStateList tint = null;
	PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;
	boolean autoMirrored = false;
	int gravity = Gravity.FILL;
	int changingConfigs;
	boolean dither = false;
	Shader.TileMode tileModeX = null;
	Shader.TileMode tileModeY = null;

	/**
	 * The cache entry is keyed by the document's name and hashCode, and copies share it.
	 */
	ResourceCacheEntry cache;

	NinePatchState(VectorDocument source)
	{
		document = source;
		// True when any inset is nonzero; only then does the copy constructor build the patch
		// eagerly.
		hasPadding = (document.insetLeft != 0) ||
					 (document.insetTop != 0) ||
					 (document.insetRight != 0) ||
					 (document.insetBottom != 0);

		paint = new Paint();
		paint.setFilterBitmap(true);

		scale = SprDrawable.getDensity() / document.baseSize;
		cache = new ResourceCacheEntry(document.name, document.hashCode());
	}

	NinePatchState(NinePatchState state)
	{
		document = state.document;
		hasPadding = state.hasPadding;
		// The paint is copied, while the patch, bitmap and cache below are shared with the source
		// state.
		paint = new Paint(state.paint);
		scale = SprDrawable.getDensity() / document.baseSize;

		// This writes to the source state, so every drawable sharing it gets a bitmap at the new
		// scale.
		if (scale != state.scale) {
			state.scale = scale;
			state.patch = null;
			state.bitmap = null;
		}

		if(state.hasPadding && state.patch == null) {
			state.createPatch();
		}

		cache = state.cache;
		bitmap = state.bitmap;
		patch = state.patch;
		tint = state.tint;
		tintMode = state.tintMode;
		autoMirrored = state.autoMirrored;
		gravity = state.gravity;
		changingConfigs = state.changingConfigs;
		dither = state.dither;
		tileModeX = state.tileModeX;
		tileModeY = state.tileModeY;
	}

	final void createPatch()
	{
		// This does nothing once a patch exists; callers clear patch to force a rebuild.
		if (patch == null) {
			if (!document.isLoaded())
				document.load(0);

			final int width = getWidth();
			final int height = getHeight();

			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

			if (bitmap != null) {
				Canvas c = new Canvas(bitmap);
				document.draw(c, scale, width, height, 0);
			}

			// With scale 2, insetLeft 5 gives xStart 10, and on a width of 100, insetRight 5 gives
			// xEnd 90.
			final int xStart = Math.round(document.insetLeft * scale);
			final int yStart = Math.round(document.insetTop * scale);
			final int xEnd = width - Math.round(document.insetRight * scale);
			final int yEnd = height - Math.round(document.insetBottom * scale);
			// When the insets meet or cross, the end is forced to start + 1, so each stretch span
			// is at least one pixel wide.
			ByteBuffer buf = buildChunkBuffer(xStart, yStart, (xEnd <= xStart) ? xStart + 1 : xEnd, (yEnd <= yStart) ? yStart + 1 : yEnd);
			patch = new NinePatch(bitmap, buf.array());
		}
	}

	public int getWidth() {
		// Each edge is rounded separately: left 1, right 25 and scale 1.5 give round(37.5) -
		// round(1.5) = 38 - 2 = 36.
		final int right = Math.round(document.right * scale);
		final int left = Math.round(document.left * scale);
		return right - left;
	}

	public int getHeight() {
		final int bottom = Math.round(document.bottom * scale);
		final int top = Math.round(document.top * scale);
		return bottom - top;
	}

	// Serialized nine-patch chunk: one stretchable span per axis and nine regions, all marked as non-transparent.
	private ByteBuffer buildChunkBuffer(int insetLeft, int insetTop, int insetRight, int insetBottom) {
		// 84 bytes = 4 count bytes + 7 header ints + 4 position ints + 9 region ints, written in
		// native order.
		ByteBuffer buffer = ByteBuffer.allocate(84).order(ByteOrder.nativeOrder());
		buffer.put((byte)1);
		// The counts 2, 2 and 9 match the two x positions, two y positions and nine region ints
		// written below.
		buffer.put((byte)2);
		buffer.put((byte)2);
		buffer.put((byte)9);
		buffer.putInt(0);
		buffer.putInt(0);
		buffer.putInt(0);
		buffer.putInt(0);
		buffer.putInt(0);
		buffer.putInt(0);
		buffer.putInt(0);
		// The x bounds (left, right) are written before the y bounds (top, bottom), all in scaled
		// pixels.
		buffer.putInt(insetLeft);
		buffer.putInt(insetRight);
		buffer.putInt(insetTop);
		buffer.putInt(insetBottom);
		buffer.putInt(0x00000001);
		buffer.putInt(0x00000001);
		buffer.putInt(0x00000001);
		buffer.putInt(0x00000001);
		buffer.putInt(0x00000001);
		buffer.putInt(0x00000001);
		buffer.putInt(0x00000001);
		buffer.putInt(0x00000001);
		buffer.putInt(0x00000001);
		return buffer;
	}

	@Override
	public int getChangingConfigurations() {
		// ColorStateList.getChangingConfigurations exists only from API 23, so older versions
		// report the stored flags alone.
		if (Build.VERSION.SDK_INT < 23) {
			return changingConfigs;
		} else {
			return changingConfigs | (tint != null ? tint.getChangingConfigurations() : 0);
		}
	}

	@Override
	public Drawable newDrawable() {
		return new SprDrawable(this);
	}

	@Override
	public Drawable newDrawable(Resources res) {
		// Resources are ignored, and the new drawable shares this state just like the no-argument
		// form.
		return new SprDrawable(this);
	}
}
