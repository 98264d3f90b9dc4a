/*
 * Loads a VML shape description from the app's assets, parses it, and turns it into a bitmap that
 * can optionally be mirrored. The asset text goes through VmlPullParser to get metadata entries. A
 * VGraphics instance then draws them either as a line bitmap, for three specific line-shape
 * assets, or as a recorded picture converted to a bitmap. The latest results sit in two static
 * fields, so each call overwrites what the previous call left there.
 */
package com.samsung.android.snote.control.core.fileconverter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.PictureDrawable;

import com.samsung.android.snote.control.core.object.shape.vml.draw.VGraphics;
import com.samsung.android.snote.control.core.object.shape.vml.parser.pull.VmlPullParser;
import com.samsung.android.snote.control.core.object.shape.vml.util.VUtilBitmap;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.util.EncodingUtils;

public class HtmlToBitmapForConvert {
	/**
	 * Static result of the most recent render before mirroring, replaced by every call that gets
	 * past reading the asset.
	 */
	public static Bitmap mShapeBitmap;

	/**
	 * Mirrored copy from the most recent call whose degree was not 0; it keeps its old value when
	 * a later call returns early or uses degree 0.
	 */
	public static Bitmap mirror;

	/**
	 * Reads a VML shape from the assets and renders it to a bitmap.
	 *
	 * @param degree 0 keeps the bitmap as is, 1 flips it vertically,
	 *               2 horizontally and 3 both ways
	 * @see Bitmap
	 */
	public static Bitmap getShapeBitmap(Context context, String shapeName, float strokeSize, String strokeColor, String fillColor, float width, float height, float viewWidth, float viewHeight, int degree) {
		String xmlContent = null;

		AssetManager assets = context.getAssets();

		InputStream inputStream = null;
		try {
			inputStream = assets.open(shapeName);

			// available() is taken as the whole asset size; an empty asset gives null instead of
			// an empty parse.
			int size = inputStream.available();
			if(size <= 0) {
				inputStream.close();
				return null;
			}

			byte[] buffer = new byte[size];
			// A single read fills the buffer; if it reads zero bytes or returns -1, the method
			// returns null.
			int readSize = inputStream.read(buffer);
			if(readSize <= 0) {
				inputStream.close();
				return null;
			}

			inputStream.close();

			// The bytes are decoded as UTF-8 and handed to the VML parser as text.
			xmlContent = EncodingUtils.getString(buffer, "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
	
			if (inputStream != null) {
				try {
						inputStream.close();
				} catch (IOException ee) {
					ee.printStackTrace();
				}
			}

			// Any failure to open or read the asset yields null after the stream has been closed.
			return null;
		}

		// extract meta data
		VmlPullParser vmlParser = new VmlPullParser();
		vmlParser.setVmlData(xmlContent);
		vmlParser.parse();

		ArrayList metaDataInfos = vmlParser.getMetaDataInfos();

		VGraphics graphics = new VGraphics();
		graphics.setMetaDataInfos(metaDataInfos);
		graphics.setStrokeSize(strokeSize);
		graphics.setStrokeColor(strokeColor);
		graphics.setFillColor(fillColor);

		// Only these three asset paths are drawn as lines: the first has no arrows, the second has
		// an arrow at the end, and the third has arrows at both start and end.
		if (shapeName.equals("preload/shape/panel_shape_icon_01_01_normal.html")
			|| shapeName.equals("preload/shape/panel_shape_icon_01_02_normal.html")
			|| shapeName.equals("preload/shape/panel_shape_icon_01_03_normal.html")) {
			graphics.setIsLineObject(true);
			if (shapeName.equals("preload/shape/panel_shape_icon_01_02_normal.html")) {
				graphics.setIsArrowEd(true);
			}
			else if (shapeName.equals("preload/shape/panel_shape_icon_01_03_normal.html")) {
				graphics.setIsArrowSt(true);
				graphics.setIsArrowEd(true);
			}
		}
		else {
			graphics.setIsLineObject(false);
		}

		if (graphics.getIsLineObject() == true) {
			// The float sizes are truncated to int here, so 99.7 becomes 99.
			mShapeBitmap = graphics.makeLineBitmap((int) width, (int) height, (int) viewWidth, (int) viewHeight);
		}
		else {
			// RectF takes left, top, right, bottom, so the bounds run from (width, height) to
			// (viewWidth, viewHeight); with 0, 0, 100, 50 the recording area is 100 by 50.
			graphics.makePictureDrawable(new RectF(width, height, viewWidth, viewHeight));
			PictureDrawable pictureDrawable = graphics.getPictureDrawable();
			// If no picture was produced, the result is null rather than the previous call's.
			mShapeBitmap = null;
			if (pictureDrawable != null) {
				mShapeBitmap = VUtilBitmap.toBitmap(pictureDrawable);
			}
		}

		if (degree == 0) {
			return mShapeBitmap;
		}
		else {
			if (mShapeBitmap == null) {
				return mShapeBitmap;
			}

			int w = mShapeBitmap.getWidth();
			int h = mShapeBitmap.getHeight();

			//Create the matrix object.
			Matrix matrix = new Matrix();

			//Mirror the bitmap according to the requested mode.
			switch (degree)
			{
			case 1:
				// Negating the y scale flips top to bottom, and negating x flips left to right;
				// any degree other than 1 to 3 leaves the identity matrix, so the result is an
				// unflipped copy.
				matrix.preScale(1, -1);
				break;
			case 2:
				matrix.preScale(-1, 1);
				break;
			case 3:
				matrix.preScale(-1, -1);
				break;
			default:
				break;
			}

			//Create a new bitmap.
			mirror = Bitmap.createBitmap(mShapeBitmap, 0, 0, w, h, matrix, false);
			return mirror;
		}
	}

}
