/*
 * Static helpers that load drawables, bitmaps, layouts, strings, dimensions and integers by name
 * from the resources of the package named by Spen.getSpenPackageName(), rotate points, and read or
 * adjust line, shape and text box objects. Each resource helper gets that package's Resources from
 * PackageManager and then resolves the name with getIdentifier. When the package cannot be found,
 * it prints the stack trace and returns null or 0 instead of throwing. The class holds no mutable
 * state, so calls need no particular order.
 */
package com.samsung.android.sdk.pen.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;

import com.samsung.android.drawable.patch.SprDrawable;
import com.samsung.android.sdk.pen.Spen;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectLine;
import com.samsung.android.sdk.pen.document.SpenObjectShapeBase;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.document.shapeeffect.SpenLineStyleEffect;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class SpenControlUtil {

	public final static String SPEN_FEEDBACK_HAPTIC = "spen_feedback_haptic";
	public final static String SPEN_FEEDBACK_HAPTIC_PEN_GESTURE = "spen_feedback_haptic_pen_gesture";

	public static final int VIBE_TEXT_SELECTION = 22;
	/**
	 * Returns true only when both haptic settings read exactly 1; a setting that is absent counts
	 * as 0. A null context, or any Exception or Error raised while reading, gives false.
	 */
	public static boolean isHapticEnabled(Context context){
		boolean bEnabled = false;
		try{
			if(context != null){
				if(Settings.System.getInt(context.getContentResolver(), SPEN_FEEDBACK_HAPTIC, 0) == 1 &&
						Settings.System.getInt(context.getContentResolver(), SPEN_FEEDBACK_HAPTIC_PEN_GESTURE, 0) == 1){
					bEnabled = true;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
		return bEnabled;
	}
	/**
	 * Returns null for a null context or a missing package; otherwise decoding of the named
	 * drawable is left to SpenScreenCodecDecoder.
	 */
	public static Drawable getDrawable(Context context, String resourceID){
		Drawable mdrawable = null;
		if(context != null) {
			PackageManager pm = context.getPackageManager();
			try {
				Resources res = pm.getResourcesForApplication(Spen.getSpenPackageName());
				int resourceId = res.getIdentifier(resourceID, "drawable", Spen.getSpenPackageName());
				mdrawable = SpenScreenCodecDecoder.getDrawable(res, resourceId);
			}catch(NameNotFoundException e){
				e.printStackTrace();
			}
		}
		return mdrawable;
	}
	/**
	 * The width and height are used only by the fallback path; a bitmap that BitmapFactory decodes
	 * keeps its own size.
	 */
	public static Bitmap getDrawableImage(Context context, String resourceID, int width, int height){
		Bitmap background = null;
		if(context != null){
			PackageManager pm = context.getPackageManager();
			try {
				Resources res = pm.getResourcesForApplication(Spen.getSpenPackageName());
				int bgId = res.getIdentifier(resourceID, "drawable", Spen.getSpenPackageName());
				try {
					background = BitmapFactory.decodeResource(res, bgId);
				}catch(OutOfMemoryError e){
					e.printStackTrace();
				}
				// BitmapFactory returns null for formats it cannot decode, and an OutOfMemoryError
				// also leaves null here. In either case the drawable is drawn into a new width x
				// height ARGB_8888 bitmap instead.
				if(background == null){
					Drawable drawable = SpenScreenCodecDecoder.getDrawable(res, bgId);
					background = Bitmap.createBitmap(width, height, Config.ARGB_8888);
					Canvas bgcanvas = new Canvas(background);
					drawable.setBounds(0,0,width,height);
					drawable.draw(bgcanvas);
				}
			} catch (NameNotFoundException e) {
				e.printStackTrace();
				background = null;
			}
		}
		return background;
	}

	/**
	 * Returns null when the resource has fewer than 6 bytes or cannot be read; otherwise it
	 * returns the decoded image, scaled as decided below.
	 */
	static public Drawable resizeImage(Context context, Resources res, int resourceId, int width, int height, boolean noResize){
		BitmapDrawable resizeDrawable = null;
		InputStream is = res.openRawResource(resourceId);
		Bitmap resizeBitmap = null;
		if(is != null){
			byte imageHeader[] = new byte[6];

			try {
				int numRead = 0;
				numRead = is.read(imageHeader);
				// Reading the header consumed the start of the stream, so it is closed here and
				// the bitmap branch reopens the resource to decode from byte 0.
				is.close();

				if(numRead != 6){
					return null;
				}
			} catch (IOException e) {
				try {
					is.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				return null;
			}

			// The first three header bytes pick the loader: an "SPR" header is drawn through
			// SprDrawable at its intrinsic size, and anything else is decoded as a plain
			// bitmap image.
			if(imageHeader[0] == 'S' && imageHeader[1] == 'P' && imageHeader[2] == 'R'){
				Drawable drawable;
				drawable = SprDrawable.load(res, resourceId);
				int w = drawable.getIntrinsicWidth();
				int h = drawable.getIntrinsicHeight();
				resizeBitmap = Bitmap.createBitmap(w, h, Config.ARGB_8888);
				Canvas bgcanvas = new Canvas(resizeBitmap);
				drawable.setBounds(0,0,w,h);
				drawable.draw(bgcanvas);
			}else{
				is = res.openRawResource(resourceId);
				resizeBitmap = SpenScreenCodecDecoder.decodeStream(is);
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
					return null;
				}
			}
		}else {
			return null;
		}

		if(resizeBitmap == null){
			resizeDrawable = null;
		}else{
			context.getResources().getDisplayMetrics();

			int imageWidth = resizeBitmap.getWidth();
			int imageHeight = resizeBitmap.getHeight();

			float scaleWidth = ((float)width / (float)imageWidth);
			float scaleHeight = ((float)height / (float)imageHeight);

			// Scaling is skipped only when both ratios fall strictly between 0.99 and 1.1 and
			// noResize is false. For example, a 100x100 image with a 105x105 target gives 1.05 on
			// each axis and is kept as is, while a 120x120 target gives 1.2 and is scaled. When
			// noResize is true, the bitmap is always scaled.
			if(scaleWidth > 0.99 && scaleHeight > 0.99 && scaleWidth < 1.1 && scaleHeight < 1.1 && !noResize){
				resizeDrawable = new BitmapDrawable(res, resizeBitmap);
			}else{
				Matrix matrix = new Matrix();
				matrix.postScale(scaleWidth, scaleHeight);
				// With a 200x100 image and a 100x100 target, the scales are 0.5 and 1.0, so the
				// filtered copy comes out about 100x100.
				resizeBitmap = Bitmap.createBitmap(resizeBitmap, 0, 0, imageWidth, imageHeight, matrix, true);

				if(noResize){
					try{
						resizeDrawable = new BitmapDrawable(res, resizeBitmap);
					}catch (Exception e) {
						e.printStackTrace();
						resizeDrawable = null;
					}
				}else{
					resizeDrawable = new BitmapDrawable(res, resizeBitmap);
				}
			}
		}
		return resizeDrawable;
	}

	/**
	 * Returns null for any object whose type is not 8. For a line, it returns an Android Path
	 * converted from the object's path.
	 */
	public static Path getLinePath(SpenObjectBase objectBase){
		Path linePath = null;
		// 8: line object
		if(objectBase.getType() == 8) {
			SpenObjectLine objectLine = (SpenObjectLine)(objectBase);
			linePath = objectLine.getPath().copyToAndroidPath();
		}
		return linePath;
	}

	/**
	 * Returns 0 for any object that is not a line. For a line, the width is read by letting the
	 * object fill a fresh SpenLineStyleEffect.
	 */
	public static float getLineWidth(SpenObjectBase linePathObject){
		float lineWidth = 0f;
		// 8: line object
		if(linePathObject.getType() == 8){
			SpenObjectLine objectLine = (SpenObjectLine)(linePathObject);
			SpenLineStyleEffect lineStyleEffect = new SpenLineStyleEffect();
			objectLine.getLineStyleEffect(lineStyleEffect);
			lineWidth = lineStyleEffect.getWidth();
		}
		return lineWidth;
	}

	/**
	 * Objects other than shapes are left untouched. A selected point sets connection mode 0, and
	 * anything else sets mode 1.
	 */
	public static void setConnectionMode(SpenObjectBase object, boolean bPointSelected){
		// 7: shape object
		if(object.getType() == 7){
			if(bPointSelected){
				((SpenObjectShapeBase)(object)).setConnectionMode(0);
			}else{
				((SpenObjectShapeBase)(object)).setConnectionMode(1);
			}
		}
	}

	/**
	 * The context is not null-checked here, unlike in the other loaders. Returns null when the
	 * package is missing; the layout is inflated with no parent view.
	 */
	public static View getLayout(Context context, String layoutID){
		PackageManager pm = context.getPackageManager();
		View layout = null;

		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		try {
			Resources res = pm.getResourcesForApplication(Spen.getSpenPackageName());
			layout = inflater.inflate(res.getLayout(res.getIdentifier(layoutID, "layout", Spen.getSpenPackageName())), null);
		}catch(NameNotFoundException e){
			e.printStackTrace();
		}
		return layout;
	}
	/**
	 * Returns null for a null context, a missing package, or a name that resolves to identifier 0.
	 */
	public static String getMultiLanguage(Context context, String multiLanguageID){
		String ret = null;
		if(context != null){
			try {
				PackageManager pm = context.getPackageManager();
				Resources res = pm.getResourcesForApplication(Spen.getSpenPackageName());
				int langId = res.getIdentifier(multiLanguageID, "string", Spen.getSpenPackageName());
				if(langId != 0){
					ret = res.getString(langId);
				}
			}catch(NameNotFoundException e){
				e.printStackTrace();
			}
		}
		return ret;
	}
	/**
	 * Rotates (x, y) about the origin by an angle given in degrees, using the standard rotation
	 * formula. For example, (1, 0) rotated 90 degrees about (0, 0) gives roughly (0, 1), since cos
	 * 90 is only approximately 0 in double precision.
	 */
	public static PointF getRotatePoint(int x, int y, float originX, float originY, double angle){

		double radAngle = Math.toRadians(angle);

		double cosValue = Math.cos(radAngle);
		double sinValue = Math.sin(radAngle);

		double tempX = x - originX;
		double tempY = y - originY;

		float rotateX = (float) (tempX * cosValue - tempY * sinValue + originX);
		float rotateY = (float) (tempX * sinValue + tempY * cosValue + originY);

		PointF rotatePoint = new PointF(rotateX, rotateY);
		return rotatePoint;
	}

	/**
	 * Does the same rotation as getRotatePoint but takes float inputs and uses Matrix.setRotate,
	 * which pivots around (originX, originY).
	 */
	public static PointF getRelativePoint(float x, float y, float rotatedAngle, float originX, float originY){
		float[] position = { x, y };
		Matrix matrix = new Matrix();

		matrix.reset();
		matrix.setRotate(rotatedAngle, originX, originY);
		matrix.mapPoints(position);

		return new PointF(position[0], position[1]);
	}

	/**
	 * Returns false without changing anything when the list is null or holds more than 200
	 * objects; otherwise it returns true. Only text boxes are changed, and their auto-fit value is
	 * treated as two flags, 1 and 2, with 3 meaning both.
	 */
	public static boolean handleTouchUpEvent(ArrayList<SpenObjectBase> selectedObj, int contextMenu){
		boolean ret = true;
		if(selectedObj != null && selectedObj.size() <= 200){
			int autoFit;
			for(SpenObjectBase object : selectedObj){
				// 2: text box object
				if(object.getType() == 2){
					autoFit = ((SpenObjectTextBox)(object)).getAutoFitOption();
					// Menus 1, 3, 6 and 8 clear both flags. Menus 2 and 7 clear flag 2, so 3
					// becomes 1. Menus 4 and 5 clear flag 1, so 3 becomes 2. Any other menu value
					// leaves the option unchanged.
					switch(contextMenu){
						case 1:
						case 3:
						case 6:
						case 8:
							((SpenObjectTextBox)(object)).setAutoFitOption(0);
							break;
						case 2:
						case 7:
							if(autoFit == 2){
								autoFit = 0;
							}else if(autoFit == 3){
								autoFit = 1;
							}
							((SpenObjectTextBox)(object)).setAutoFitOption(autoFit);
							break;
						case 4:
						case 5:
							if(autoFit == 1){
								autoFit = 0;
							}else if(autoFit == 3){
								autoFit = 2;
							}
							((SpenObjectTextBox)(object)).setAutoFitOption(autoFit);
							break;
					}
				}
			}
		}else{
			ret = false;
		}
		return ret;
	}

	/**
	 * Returns 0 when the package is missing or when the lookup throws. An unknown name resolves to
	 * identifier 0, and getDimensionPixelSize then throws Resources.NotFoundException, which is
	 * caught here.
	 */
	public static int getDimensionPixelSize(Context context, String id){
		int ret = 0;
		PackageManager pm = context.getPackageManager();
		Resources res;
		try {
			res = pm.getResourcesForApplication(Spen.getSpenPackageName());
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			return ret;
		}

		try{
			int dimenId = res.getIdentifier(id, "dimen", Spen.getSpenPackageName());
			ret = res.getDimensionPixelSize(dimenId);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	/**
	 * Follows the same pattern as getDimensionPixelSize but reads an integer resource, and also
	 * falls back to 0 on any failure.
	 */
	public static int getInteger(Context context, String id){
		int ret = 0;
		PackageManager pm = context.getPackageManager();
		Resources res;
		try {
			res = pm.getResourcesForApplication(Spen.getSpenPackageName());
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			return ret;
		}
		try{
			int intId = res.getIdentifier(id, "integer", Spen.getSpenPackageName());
			ret = res.getInteger(intId);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
}
