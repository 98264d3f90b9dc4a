/*
 * Renders a VectorDocument as an Android Drawable. It rasterises the document into a bitmap at the
 * canvas's effective pixel size, then blits, tiles or nine-patches that bitmap into the
 * destination rect. Document, paint, tint, gravity, tile modes and a shared bitmap cache live in a
 * NinePatchState, which is the ConstantState other drawables share until mutate copies it. The
 * static loader sniffs the stream header to choose binary or XML parsing and falls back to a
 * placeholder document on failure, while inflate reads the same data plus layout attributes. Once
 * start creates a frame or animator task, draw renders each frame into a private offscreen bitmap
 * instead of the cache.
 */
package com.samsung.android.drawable.patch;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.Resources.Theme;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Shader.TileMode;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import com.samsung.android.drawable.animation.AbstractAnimationTask;
import com.samsung.android.drawable.animation.AnimatorSetTask;
import com.samsung.android.drawable.animation.FrameAnimationTask;
import com.samsung.android.drawable.patch.document.VectorDocument;
import com.samsung.android.drawable.patch.data.element.FillElement;
import com.samsung.android.drawable.patch.data.element.RectElement;
import com.samsung.android.drawable.patch.data.element.shader.LinearGradientShader;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class SprDrawable extends Drawable implements Animatable {
	
	/**
	 * Hidden Drawable methods are looked up once by reflection and stay null if the lookup fails.
	 * Calls through a null method throw and are caught, so tinting is skipped, isRtl reports false
	 * and updateBounds leaves destRect unchanged.
	 */
	private static final Method updateTintFilterMethod;
	private static final Method layoutDirectionMethod;
	
	static {
		Method updateTintFilterMethod2 = null;
		try {
			updateTintFilterMethod2 = Drawable.class.getDeclaredMethod("updateTintFilter", PorterDuffColorFilter.class, ColorStateList.class, Mode.class);
		} catch (Exception e) {
		}
		updateTintFilterMethod = updateTintFilterMethod2;
		
		Method layoutDirectionMethod2 = updateTintFilterMethod;
		try {
			layoutDirectionMethod2 = Drawable.class.getMethod("getLayoutDirection");
		} catch (Exception e) {
		}
		layoutDirectionMethod = layoutDirectionMethod2;
	}

	/**
	 * Null after the no-arg constructor until inflate sets it.
	 */
	private NinePatchState state = null;

	private boolean mutated = false;

	/**
	 * Static render taken from state.cache at the current draw size; it is released back to the
	 * cache when ensureBitmap replaces it or in finalize.
	 */
	private Bitmap cachedBitmap = null;

	/**
	 * The same object as state.document, except after start copies a shared document for
	 * animation.
	 */
	protected VectorDocument document = null;

	/**
	 * Built from state.tint and state.tintMode; null means draw applies no tint.
	 */
	private PorterDuffColorFilter tintFilter = null;

	private AbstractAnimationTask animation = null;

	/**
	 * Per-frame render target; once created, draw uses it in preference to cachedBitmap.
	 */
	private Bitmap offscreenBitmap = null;

	/**
	 * Target of the blit: the full bounds when tiling, otherwise the intrinsic size placed inside
	 * the bounds by gravity.
	 */
	private Rect destRect = new Rect();

	/**
	 * tintMatrix holds the RTL flip for the shader and also marks that a flip is in effect;
	 * mirrorMatrix stays identity and is used to undo the flip.
	 */
	private Matrix tintMatrix = null;
	private Matrix mirrorMatrix = null;

	/**
	 * Scratch objects reused by draw to read the canvas transform without allocating on every
	 * frame.
	 */
	private final Matrix drawMatrix = new Matrix();
	private final float[] matrixValues = new float[9];

	public SprDrawable() {
		super();
	}

	/**
	 * Bounds start as the document rectangle times state.scale, rounded; for example, right 24 at
	 * scale 3 gives 72.
	 */
	public SprDrawable(VectorDocument document) {
		super();

		state = new NinePatchState(document);
		this.document = state.document;
		super.setBounds(Math.round(this.document.left * state.scale), Math.round(this.document.top * state.scale), Math.round(this.document.right * state.scale), Math.round(this.document.bottom * state.scale));
	}

	/**
	 * Builds from an existing state; unlike the document constructor, it also rebuilds the tint
	 * filter from the state's tint and mode.
	 */
	public SprDrawable(NinePatchState state) {
		super();

		this.state = state;
		document = this.state.document;
		super.setBounds(Math.round(document.left * state.scale), Math.round(document.top * state.scale), Math.round(document.right * state.scale), Math.round(document.bottom * state.scale));

		tintFilter = createTintFilter(tintFilter, state.tint, state.tintMode);
	}

	@Override
	protected void finalize() throws Throwable {
		// Stops any animation and releases this instance's hold on its cached bitmap in the shared
		// cache.
		super.finalize();

		stop();

		if (cachedBitmap != null) {
			state.cache.releaseBitmap(cachedBitmap);
			cachedBitmap = null;
		}

		state = null;
		document = null;
		tintFilter = null;
		animation = null;
		offscreenBitmap = null;
		destRect = null;
	}

	@Override
	public void draw(Canvas canvas) {
		// Nothing is drawn when the bounds or gravity leave an empty destination.
		if (destRect.width() <= 0 || destRect.height() <= 0) {
			return;
		}

		int width;
		int height;
		// Tiling renders at intrinsic size so the shader repeats the image at its natural scale;
		// otherwise the bitmap is sized to the device pixels it will cover.
		if (state.tileModeX != null || state.tileModeY != null) {
			width = getIntrinsicWidth();
			height = getIntrinsicHeight();
		} else {
			canvas.getMatrix(drawMatrix);
			drawMatrix.getValues(matrixValues);

			// Under skew or rotation these matrix entries are not pure scales, so the branch below
			// falls back to the existing bitmap size or the destRect size.
			float scaleX = Math.abs(matrixValues[0]);
			float scaleY = Math.abs(matrixValues[4]);

			if (matrixValues[Matrix.MSKEW_X] != 0.0f || matrixValues[Matrix.MSKEW_Y] != 0.0f) {
				width = (cachedBitmap != null) ? cachedBitmap.getWidth() : destRect.width();
				height = (cachedBitmap != null) ? cachedBitmap.getHeight() : destRect.height();
			} else {
				// Assume no shear and no rotation
				int contentWidth = (int) (scaleX * destRect.width());
				int contentHeight = (int) (scaleY * destRect.height());

				// Each side is capped at 2048 pixels. A 100x50 destRect under a 3x canvas scale
				// renders at 300x150, while a 30x scale would ask for 3000 and gets 2048.
				width = Math.min(2048, contentWidth);
				height = Math.min(2048, contentHeight);
			}

		}

		// Bitmap.createBitmap rejects a zero or negative size, which a zero scale or zero
		// intrinsic size would produce.
		if (width <= 0 || height <= 0) {
			return;
		}

		boolean animate = isRunning();
		Paint paint = state.paint;

		// Locked on the state because its patch, paint shader and dither flag are shared by every
		// drawable built from it.
		synchronized (state) {

			// Nine-patch documents draw through state.patch, which is created once per state on
			// first use.
			if (state.hasPadding) {
				if (state.patch == null) {
					state.createPatch();
				}
			} else if (animate) {
				// The animation task chooses the frame and the document redraws it offscreen. The
				// bitmap is reallocated only on a size change; otherwise it is cleared so the
				// previous frame does not show through.
				int currentFrame = animation.getCurrentFrame();
				document.setCurrentFrame(currentFrame);

				Canvas offscreenCanvas;
				if (offscreenBitmap == null || offscreenBitmap.getWidth() != width || offscreenBitmap.getHeight() != height) {
					offscreenBitmap = Bitmap.createBitmap(width, height, Config.ARGB_8888);
					offscreenCanvas = new Canvas(offscreenBitmap);
				} else {
					offscreenCanvas = new Canvas(offscreenBitmap);
					offscreenCanvas.drawColor(0, Mode.CLEAR);
				}

				document.draw(offscreenCanvas, state.scale, width, height, currentFrame);
			} else {
				// Static case: reuse or render a cached bitmap of exactly this size.
				ensureBitmap(width, height);
			}

			// The shader is rebuilt only after a tile-mode change (dither flag) or while
			// animating. A missing axis mode falls back to CLAMP, and with no tiling the shader is
			// removed so the plain bitmap path below runs.
			if (state.dither || animate) {
				if (state.tileModeX != null || state.tileModeY != null) {
					Shader.TileMode tileModeX = state.tileModeX;
					Shader.TileMode tileModeY = state.tileModeY;
					tileModeX = (tileModeX == null) ? Shader.TileMode.CLAMP : tileModeX;
					tileModeY = (tileModeY == null) ? Shader.TileMode.CLAMP : tileModeY;
					paint.setShader(new BitmapShader((offscreenBitmap != null) ? offscreenBitmap : cachedBitmap, tileModeX, tileModeY));
				} else {
					paint.setShader(null);
				}
				state.dither = false;
			}

		}

		boolean needMirroring = false;
		// The tint applies only when no explicit color filter is set, and it is removed after
		// drawing so the shared paint does not keep it.
		if (tintFilter != null && paint.getColorFilter() == null) {
			paint.setColorFilter(tintFilter);
			needMirroring = true;
		}

		Shader shader = paint.getShader();

		// Mirroring requires autoMirrored and an RTL layout direction.
		boolean isRtl = isRtl();
		if (shader == null) {
			if (state.hasPadding) {
				state.patch.draw(canvas, destRect, paint);
			} else {
				// Flips horizontally by translating by destRect's width and then negating x.
				if (isRtl) {
					float offset = destRect.right - destRect.left;
					canvas.save();
					canvas.translate(offset, 0);
					canvas.scale(-1.0f, 1.0f);
				}
				canvas.drawBitmap((offscreenBitmap != null) ? offscreenBitmap : cachedBitmap, null, destRect, paint);
				if (animate) {
					// Called after each animated frame has been drawn.
					animation.onReset();
				}
				if (isRtl) {
					canvas.restore();
				}
			}
		} else {
			// With a shader, the flip goes into the shader's local matrix instead of the canvas.
			// When the direction returns to LTR, the identity matrix replaces the earlier flip and
			// tintMatrix is cleared.
			if (isRtl) {
				if (tintMatrix == null) {
					tintMatrix = new Matrix();
				}
				tintMatrix.setTranslate(destRect.right - destRect.left, 0);
				tintMatrix.preScale(-1.0f, 1.0f);
				shader.setLocalMatrix(tintMatrix);
				paint.setShader(shader);
			} else if (tintMatrix != null) {
				tintMatrix = null;
				if (mirrorMatrix == null) {
					mirrorMatrix = new Matrix();
				}
				shader.setLocalMatrix(mirrorMatrix);
				paint.setShader(shader);
			}

			canvas.drawRect(destRect, paint);
		}

		if (needMirroring) {
			paint.setColorFilter(null);
		}
	}

	@Override
	public int getIntrinsicWidth() {
		return state.getWidth();
	}

	@Override
	public int getIntrinsicHeight() {
		return state.getHeight();
	}

	/**
	 * Recomputes destRect after a bounds change or a tile-mode change. Gravity placement uses the
	 * resolved layout direction.
	 */
	private void updateBounds() {
		if (state.tileModeX != null || state.tileModeY != null) {
			copyBounds(destRect);
		} else {

			try {
				Rect bounds = getBounds();
				final int layoutDirection = (Integer) layoutDirectionMethod.invoke(this);
				Gravity.apply(state.gravity, getIntrinsicWidth(), getIntrinsicHeight(), bounds, destRect, layoutDirection);
			} catch (Exception e) {
			}

		}
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);

		updateBounds();
	}

	@Override
	public boolean getPadding(Rect padding) {
		padding.set(Math.round(document.paddingLeft * state.scale), Math.round(document.paddingTop * state.scale), Math.round(document.paddingRight * state.scale),
			Math.round(document.paddingBottom * state.scale));
		// Reports true when any padding side is non-zero.
		return (document.paddingLeft != 0.0F || document.paddingTop != 0.0F || document.paddingRight != 0.0F || document.paddingBottom != 0.0F);
	}

	@Override
	public int getOpacity() {
		// Opaque only when the bitmap fills the bounds, has no alpha channel and the paint alpha
		// is full. Before the first static draw cachedBitmap is null, so this reports translucent.
		return (state.gravity == Gravity.FILL && cachedBitmap != null && !cachedBitmap.hasAlpha() && state.paint.getAlpha() >= 255) ? PixelFormat.OPAQUE : PixelFormat.TRANSLUCENT;
	}

	@Override
	public void setAlpha(int alpha) {
		// Alpha, color filter, tint and tile modes are written to the state, so until mutate they
		// affect every drawable sharing it.
		if (alpha != state.paint.getAlpha()) {
			state.paint.setAlpha(alpha);
		}
	}

	@Override
	public int getAlpha() {
		return state.paint.getAlpha();
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		state.paint.setColorFilter(colorFilter);
		invalidateSelf();
	}

	@Override
	public void setTintList(ColorStateList tint) {
		if (state.tint != tint) {
			state.tint = tint;
			tintFilter = createTintFilter(tintFilter, tint, state.tintMode);
			invalidateSelf();
		}
	}

	@Override
	public void setTintMode(Mode tintMode) {
		if (state.tintMode != tintMode) {
			state.tintMode = tintMode;
			tintFilter = createTintFilter(tintFilter, state.tint, tintMode);
			invalidateSelf();
		}
	}

	private static TileMode parseTileMode(int tileMode) {
		// Maps attribute values 0, 1 and 2 to CLAMP, REPEAT and MIRROR; any other value gives
		// null, meaning no tiling on that axis.
		switch (tileMode) {
		case 0:
			return TileMode.CLAMP;

		case 1:
			return TileMode.REPEAT;

		case 2:
			return TileMode.MIRROR;
		}

		return null;
	}

	public void setTileModeX(TileMode mode) {
		setTileModes(mode, state.tileModeY);
	}

	public final void setTileModeY(TileMode mode) {
		setTileModes(state.tileModeX, mode);
	}

	public void setTileModes(TileMode tileModeX, TileMode tileModeY) {
		// The dither flag makes the next draw rebuild or clear the bitmap shader, and updateBounds
		// switches destRect between full bounds and gravity placement.
		if (state.tileModeX != tileModeX || state.tileModeY != tileModeY) {
			state.tileModeX = tileModeX;
			state.tileModeY = tileModeY;
			state.dither = true;
			updateBounds();
			invalidateSelf();
		}
	}

	@Override
	public boolean isStateful() {
		return super.isStateful() || (state != null && state.tint != null && state.tint.isStateful());
	}

	@Override
	protected boolean onStateChange(int[] state) {
		boolean invalidateSelf = false;

		final NinePatchState s = this.state;
		// The filter is re-evaluated for the new state only when both tint and mode are set;
		// returning true tells the caller the drawable changed.
		if (s.tint != null && s.tintMode != null) {
			tintFilter = createTintFilter(tintFilter, s.tint, s.tintMode);
			invalidateSelf = true;
			invalidateSelf();
		}

		return invalidateSelf;
	}

	PorterDuffColorFilter createTintFilter(PorterDuffColorFilter oldFilter, ColorStateList tint, Mode tintMode) {
		PorterDuffColorFilter newFilter = null;
		// Delegates to the hidden Drawable method found in the static block, passing the old
		// filter. It returns null when that method is missing or the call throws, which turns
		// tinting off.
		if (updateTintFilterMethod != null) {
			updateTintFilterMethod.setAccessible(true);
			try {
				newFilter = (PorterDuffColorFilter) updateTintFilterMethod.invoke(this, oldFilter, tint, tintMode);
			} catch (Exception e) {
			}
			updateTintFilterMethod.setAccessible(false);
		}
		return newFilter;
	}

	private static VectorDocument parseDocument(String name, InputStream inputStream) throws IOException {
		BufferedInputStream inputReader = new BufferedInputStream(inputStream);
		byte[] header = new byte[3];

		if (name == null) {
			name = "n/a";
		}

		// Peeks at the first three bytes with mark and reset, so either parser still sees the
		// whole stream from its start.
		inputReader.mark(3);
		if (inputReader.read(header) < 3) {
			inputReader.close();
			throw new IOException("file is too short");
		}
		inputReader.reset();

		VectorDocument document;
		// Binary "SVF"/"SPR" header; anything else is parsed as XML
		if ((header[0] == 'S' && header[1] == 'V' && header[2] == 'F') || (header[0] == 'S' && header[1] == 'P' && header[2] == 'R')) {
			document = new VectorDocument(name, inputReader);
		} else {
			try {
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				factory.setNamespaceAware(true);
				XmlPullParser parser = factory.newPullParser();
				parser.setInput(inputReader, null);

				document = new VectorDocument(name, parser);
			} catch (XmlPullParserException exception) {
				// XML parse errors are rethrown as IOException carrying the parser's cause, so
				// callers handle one exception type.
				throw new IOException(exception.getCause());
			}
		}

		return document;
	}

	private static SprDrawable createPlaceholder(String name) {
		// Builds a 350x275 test card in which every coordinate is a unit times 5. It has seven
		// 50-wide, 200-high bars, a row of seven 25-high blocks below them, and a 50-high strip
		// with a two-stop horizontal gradient across the full width.
		VectorDocument document = new VectorDocument(name, 0, 0, 70 * 5, 55 * 5);

		// Each bar is a fill followed by the rectangle it paints.
		document.addElement(new FillElement((byte) 1, Color.argb(0xFF, 0xC8, 0xC8, 0xC8)));
		document.addElement(new RectElement(0, 0, 10 * 5, 40 * 5));

		document.addElement(new FillElement((byte) 1, Color.argb(0xFF, 0xFF, 0xFF, 0x00)));
		document.addElement(new RectElement(10 * 5, 0, 20 * 5, 40 * 5));

		document.addElement(new FillElement((byte) 1, Color.argb(0xFF, 0x00, 0xFF, 0xFF)));
		document.addElement(new RectElement(20 * 5, 0, 30 * 5, 40 * 5));

		document.addElement(new FillElement((byte) 1, Color.argb(0xFF, 0x00, 0xFF, 0x00)));
		document.addElement(new RectElement(30 * 5, 0, 40 * 5, 40 * 5));

		document.addElement(new FillElement((byte) 1, Color.argb(0xFF, 0xFF, 0x00, 0xFF)));
		document.addElement(new RectElement(40 * 5, 0, 50 * 5, 40 * 5));

		document.addElement(new FillElement((byte) 1, Color.argb(0xFF, 0xFF, 0x00, 0x00)));
		document.addElement(new RectElement(50 * 5, 0, 60 * 5, 40 * 5));

		document.addElement(new FillElement((byte) 1, Color.argb(0xFF, 0x00, 0x00, 0xFF)));
		document.addElement(new RectElement(60 * 5, 0, 70 * 5, 40 * 5));

		document.addElement(new FillElement((byte) 1, Color.argb(0xFF, 0x00, 0x00, 0xFF)));
		document.addElement(new RectElement(0, 40 * 5, 10 * 5, 45 * 5));

		document.addElement(new FillElement((byte) 1, Color.argb(0xFF, 0x00, 0x00, 0x00)));
		document.addElement(new RectElement(10 * 5, 40 * 5, 20 * 5, 45 * 5));

		document.addElement(new FillElement((byte) 1, Color.argb(0xFF, 0xFF, 0x00, 0xFF)));
		document.addElement(new RectElement(20 * 5, 40 * 5, 30 * 5, 45 * 5));

		document.addElement(new FillElement((byte) 1, Color.argb(0xFF, 0x00, 0x00, 0x00)));
		document.addElement(new RectElement(30 * 5, 40 * 5, 40 * 5, 45 * 5));

		document.addElement(new FillElement((byte) 1, Color.argb(0xFF, 0x00, 0xFF, 0xFF)));
		document.addElement(new RectElement(40 * 5, 40 * 5, 50 * 5, 45 * 5));

		document.addElement(new FillElement((byte) 1, Color.argb(0xFF, 0x00, 0x00, 0x00)));
		document.addElement(new RectElement(50 * 5, 40 * 5, 60 * 5, 45 * 5));

		document.addElement(new FillElement((byte) 1, Color.argb(0xFF, 0xC8, 0xC8, 0xC8)));
		document.addElement(new RectElement(60 * 5, 40 * 5, 70 * 5, 45 * 5));

		LinearGradientShader gradient = new LinearGradientShader();
		gradient.tileMode = 1;
		gradient.x0 = 0;
		gradient.y0 = 45 * 5;
		gradient.x1 = 70 * 5;
		gradient.y1 = 45 * 5;
		gradient.colors = new int[] { 0xFFFFFFFF, 0xFF000000 };
        gradient.positions = new float[] { 0, 1 };
        gradient.updateShader();

		document.addElement(new FillElement((byte) 3, gradient));
		document.addElement(new RectElement(0, 45 * 5, 70 * 5, 55 * 5));

		return new DebugSprDrawable(document);
	}

	public static SprDrawable load(Resources resources, int resId) {
		InputStream inputStream = null;
		try {
			// Opens, parses and wraps the raw resource in a new state. Any exception along this
			// path is printed and replaced by the placeholder named after the resource.
			inputStream = resources.openRawResource(resId);
			VectorDocument document = parseDocument(resources.getString(resId), inputStream);
			inputStream.close();
			return new SprDrawable(document);
		} catch (Exception exception) {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException exception2) {
					exception2.printStackTrace();
				}
			}
			exception.printStackTrace();
			return createPlaceholder(resources.getString(resId));
		}
	}

	@Override
	public ConstantState getConstantState() {
		// Folds this instance's changing configurations into the shared state before handing the
		// state out.
		state.changingConfigs |= getChangingConfigurations();
		return state;
	}

	@Override
	public void inflate(Resources resources, XmlPullParser parser, AttributeSet attributes) throws IOException, XmlPullParserException {
		inflate(resources, parser, attributes, null);
	}

	@Override
	@SuppressLint("NewApi")
	public void inflate(Resources resources, XmlPullParser parser, AttributeSet attributes, Theme theme) throws IOException, XmlPullParserException {
		InputStream inputStream = null;

		// A missing android:src is a parse error, and load failures surface as IOException rather
		// than a placeholder.
		int src = attributes.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", 0);
		if (src == 0) {
			throw new XmlPullParserException(parser.getPositionDescription() + ": <spr> requires a valid src attribute");
		}

		try {
			inputStream = resources.openRawResource(src);
			this.state = new NinePatchState(parseDocument(resources.getString(src), inputStream));
			inputStream.close();
		} catch (Exception exception) {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException exception2) {
					exception2.printStackTrace();
				}
			}
			throw new IOException(exception);
		}

		document = state.document;

		// tintMode goes through the hidden parseTintMode with SRC_IN as the default; if that call
		// fails, SRC_IN is used.
		int tintMode = attributes.getAttributeIntValue("http://schemas.android.com/apk/res/android", "tintMode", -1);
		if (tintMode != -1) {
			try {
				final Method method = Drawable.class.getMethod("parseTintMode", int.class, Mode.class);
				state.tintMode = (Mode) method.invoke(null, tintMode, Mode.SRC_IN);
			} catch (Exception exception) {
				state.tintMode = Mode.SRC_IN;
			}
		}

		ColorStateList tint;
		// The tint may be a color resource or a literal color string such as #FF0000.
		int tintColor = attributes.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "tint", 0);
		if (tintColor == 0) {
			String tintString = attributes.getAttributeValue("http://schemas.android.com/apk/res/android", "tint");
			if (tintString != null) {
				tint = ColorStateList.valueOf(Color.parseColor(tintString));
			} else {
				tint = null;
			}
		} else {
			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
				tint = resources.getColorStateList(tintColor);
			} else {
				tint = resources.getColorStateList(tintColor, null);
			}
		}
		if (tint != null) {
			setTintList(tint);
		}

		int gravity = attributes.getAttributeIntValue("http://schemas.android.com/apk/res/android", "gravity", -1);
		if (gravity != -1) {
			state.gravity = gravity;
		}

		state.autoMirrored = attributes.getAttributeBooleanValue("http://schemas.android.com/apk/res/android", "autoMirrored", state.autoMirrored);

		// Alpha is a fraction, given inline or as an @-prefixed resource id, scaled to 0-255 by
		// truncation: 0.5 gives 127, and an absent value means 255.
		int alpha = 255;
		String alphaString = attributes.getAttributeValue("http://schemas.android.com/apk/res/android", "alpha");
		if (alphaString != null) {
			float alphaFloat;
			if (alphaString.startsWith("@")) {
				TypedValue value = new TypedValue();
				resources.getValue(Integer.parseInt(alphaString.substring(1)), value, true);
				alphaFloat = value.getFloat();
			} else {
				alphaFloat = Float.parseFloat(alphaString);
			}
			alpha = (int) (alphaFloat * 255.0f);
		}
		state.paint.setAlpha(alpha);

		// tileMode sets both axes first; tileModeX and tileModeY then override their own axis.
		int tileMode = attributes.getAttributeIntValue("http://schemas.android.com/apk/res/android", "tileMode", -1);
		if (tileMode != -1) {
			TileMode mode = parseTileMode(tileMode);
			setTileModes(mode, mode);
		}

		int tileModeX = attributes.getAttributeIntValue("http://schemas.android.com/apk/res/android", "tileModeX", -1);
		if (tileModeX != -1) {
			setTileModeX(parseTileMode(tileModeX));
		}

		int tileModeY = attributes.getAttributeIntValue("http://schemas.android.com/apk/res/android", "tileModeY", -1);
		if (tileModeY != -1) {
			setTileModeY(parseTileMode(tileModeY));
		}

		// Bounds are reset to the scaled document rectangle, as in the constructors.
		super.setBounds(Math.round(document.left * state.scale), Math.round(document.top * state.scale), Math.round(document.right * state.scale), Math.round(document.bottom * state.scale));
	}

	@Override
	public String toString() {
		// Debug summary of the bounds, the load time and the document's element, segment and
		// attribute names.
		return "" + document.left + "," + document.top + "-" + document.right + "," + document.bottom + "\n" + //
			"Loading:" + document.getLoadingTime() + "ms\n" + //
			"Element:" + document.getElementName() + "\n" + //
			"Segment:" + document.getSegmentName() + "\n" + //
			"Attribute:" + document.getAttributeName();
	}

	static float getDensity() {
		return Resources.getSystem().getDisplayMetrics().density;
	}

	@Override
	public Drawable mutate() {
		// The state is copied only the first time, so later changes to paint, tint or tile modes
		// no longer reach drawables sharing the original state.
		if (!mutated && super.mutate() == this) {
			state = new NinePatchState(state);
			mutated = true;
		}
		return this;
	}

	private boolean isRtl() {
		final int layoutDirection;
		try {
			// Falls back to false when the layout-direction method is missing or the call fails.
			layoutDirection = (Integer) layoutDirectionMethod.invoke(this);
		} catch (Exception e) {
			return false;
		}
		return isAutoMirrored() && layoutDirection == View.LAYOUT_DIRECTION_RTL;
	}

	@Override
    public void setAutoMirrored(boolean mirrored) {
        if (state.autoMirrored != mirrored) {
        	state.autoMirrored = mirrored;
            invalidateSelf();
        }
    }
    
	@Override
    public boolean isAutoMirrored() {
        return state.autoMirrored;
    }
	
	@Override
	public int getChangingConfigurations() {
		return super.getChangingConfigurations() | state.getChangingConfigurations();
	}

	@Override
	public void start() {
		// The current task is always stopped first. A document with several frames gets a frame
		// task; otherwise a document with elements gets an animator task, on a private copy when
		// it is shared. An empty single-frame document starts nothing, and isRunning stays false.
		stop();
		if (document.getFrameCount() > 1) {
			animation = new FrameAnimationTask(this, document);
		} else {
			if (document.getElements().size() > 0) {
				if (document.isShared()) {
					try {
						document = document.copy();
					} catch (CloneNotSupportedException e) {
						throw new RuntimeException(e);
					}
				}
				animation = new AnimatorSetTask(this, document);
			}
		}
		if (animation != null) {
			animation.start();
		}
	}

	@Override
	public void stop() {
		if (animation != null) {
			animation.stop();
			animation = null;
		}
	}

	@Override
	public boolean isRunning() {
		return (animation != null && animation.isRunning());
	}

	private void ensureBitmap(int width, int height) {
		// Keeps cachedBitmap matching width x height. The old bitmap is released to the cache and
		// a same-size bitmap is looked up; only when none exists is a new one rendered and added.
		// The result is retained in either case.
		if (cachedBitmap == null || cachedBitmap.getWidth() != width || cachedBitmap.getHeight() != height) {
			if (cachedBitmap != null) {
				state.cache.releaseBitmap(cachedBitmap);
				cachedBitmap = null;
			}
			cachedBitmap = state.cache.findBitmap(width, height);
			if (cachedBitmap == null) {
				// Selects frame 0 unless a frame has already been chosen.
				if (!document.isFrameSet()) {
					document.setCurrentFrame(0);
				}
				cachedBitmap = Bitmap.createBitmap(width, height, Config.ARGB_8888);
				if (cachedBitmap != null) {
					Canvas canvas = new Canvas(cachedBitmap);
					document.draw(canvas, state.scale, width, height, 0);
					state.cache.addBitmap(cachedBitmap);
				}
			}
			state.cache.retainBitmap(cachedBitmap);
		}
	}
}
