/*
 * Holds drawing settings and a list of parsed VML metadata entries, and renders them either into
 * an Android Picture or, for line objects, into a line bitmap. The caller first sets the metadata
 * and style fields, then calls makePictureDrawable, and finally reads the result through
 * getPictureDrawable or getPicture. When the line-object flag is set, makeLineBitmap is used
 * instead. makePictureDrawable flattens groups, collects shape types and shapes, then draws each
 * shape or predefined shape; several shapes are recorded into one shared picture. Each drawn entry
 * rewrites the possible-fill flag, so after drawing it describes the last entry.
 */
package com.samsung.android.snote.control.core.object.shape.vml.draw;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.RectF;
import android.graphics.drawable.PictureDrawable;

import com.samsung.android.snote.control.core.object.shape.vml.draw.path.VDrawLinePath;
import com.samsung.android.snote.control.core.object.shape.vml.draw.predefined.VDrawArc;
import com.samsung.android.snote.control.core.object.shape.vml.draw.predefined.VDrawCurve;
import com.samsung.android.snote.control.core.object.shape.vml.draw.predefined.VDrawImage;
import com.samsung.android.snote.control.core.object.shape.vml.draw.predefined.VDrawLine;
import com.samsung.android.snote.control.core.object.shape.vml.draw.predefined.VDrawOval;
import com.samsung.android.snote.control.core.object.shape.vml.draw.predefined.VDrawPolyLine;
import com.samsung.android.snote.control.core.object.shape.vml.draw.predefined.VDrawRect;
import com.samsung.android.snote.control.core.object.shape.vml.draw.predefined.VDrawRoundRect;
import com.samsung.android.snote.control.core.object.shape.vml.draw.shape.VDrawShape;
import com.samsung.android.snote.control.core.object.shape.vml.util.VUtilString;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.metadata.VMetaDataGroup;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.metadata.VMetaDataInfo;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.metadata.VMetaDataPredefinedShape;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.metadata.VMetaDataShape;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.metadata.VMetaDataShapeType;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.predefined.VPredefinedArc;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.predefined.VPredefinedCurve;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.predefined.VPredefinedImage;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.predefined.VPredefinedLine;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.predefined.VPredefinedOval;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.predefined.VPredefinedPolyLine;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.predefined.VPredefinedRect;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.predefined.VPredefinedRoundRect;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Graphics
 * 
 */
public class VGraphics {
	/**
	 * Raw entries from the parser; an entry keyed group holds a nested list that
	 * makePictureDrawable flattens before drawing.
	 */
	private ArrayList mMetaDataInfos;

	/**
	 * Picture from the last makePictureDrawable call that drew something; getPictureDrawable wraps
	 * it.
	 */
	private Picture mPicture;
	private Canvas mCanvas;
	private Paint mPaint;

	/**
	 * Defaults for callers that set no style: a stroke of 4, and colors in #AARRGGBB form, so the
	 * default stroke is opaque black and the default fill has alpha 00.
	 */
	private float mStrokeSize = 4.0f;
	private String mStrokeColor = "#FF000000";
	private String mFillColor = "#00FFFFFF";
	private boolean mPossibleFill = false;
	private boolean mIsLineObject = false;
	private boolean mIsArrowSt = false;
	private boolean mIsArrowEd = false;

	/**
	 * Both lists are rebuilt on every makePictureDrawable call from the flattened entries; the
	 * shape list size decides between single and shared recording.
	 */
	private ArrayList mShapeTypeList;
	private ArrayList mShapeList;

	public ArrayList getMetaDataInfos() {
		return mMetaDataInfos;
	}

	public void setMetaDataInfos(ArrayList metaDataInfos) {
		mMetaDataInfos = metaDataInfos;
	}

	public Picture getPicture() {
		return mPicture;
	}

	public void setPicture(Picture picture) {
		mPicture = picture;
	}

	public Canvas getCanvas() {
		return mCanvas;
	}

	public void setCanvas(Canvas canvas) {
		mCanvas = canvas;
	}

	public Paint getPaint() {
		return mPaint;
	}

	public void setPaint(Paint paint) {
		mPaint = paint;
	}

	public float getStrokeSize() {
		return mStrokeSize;
	}

	public void setStrokeSize(float strokeSize) {
		mStrokeSize = strokeSize;
	}

	public String getStrokeColor() {
		return mStrokeColor;
	}

	public int getStrokeColorInt() {
		return VUtilString.parseColor(mStrokeColor);
	}

	public void setStrokeColor(String strokeColor) {
		mStrokeColor = strokeColor;
	}

	public void setStrokeColor(int strokeColor) {
		// Integer.toHexString gives lower-case hex without leading zeros, so 0xFF0000FF becomes
		// "#ff0000ff" while 0x00FF0000 becomes "#ff0000".
		mStrokeColor = "#" + Integer.toHexString(strokeColor);
	}

	public String getFillColor() {
		return mFillColor;
	}

	public void setFillColor(String fillColor) {
		mFillColor = fillColor;
	}

	public void setFillColor(int fillColor) {
		mFillColor = "#" + Integer.toHexString(fillColor);
	}

	/**
	 * @return boolean
	 *          True,  the last drawn shape can be filled
	 *          False, the last drawn shape cannot be filled
	 */
	public boolean getPossibleFill() {
		return mPossibleFill;
	}

	public void setPossibleFill(boolean possibleFill) {
		mPossibleFill = possibleFill;
	}

	public boolean getIsLineObject() {
		return mIsLineObject;
	}

	public void setIsLineObject(boolean fLineObj) {
		mIsLineObject = fLineObj;
	}

	/**
	 * Fixed margin of 100 that makeLineBitmap passes on to VDrawLinePath.
	 */
	public int getLinePathMargin() {
		return 100;
	}

	public boolean getIsArrowSt() {
		return mIsArrowSt;
	}

	public void setIsArrowSt(boolean enable) {
		mIsArrowSt = enable;	
	}

	public boolean getIsArrowEd() {
		return mIsArrowEd;
	}

	public void setIsArrowEd(boolean enable) {
		mIsArrowEd = enable;	
	}

	// ##################################################
	// Function
	// ##################################################
	public PictureDrawable getPictureDrawable() {
		// Wraps whatever mPicture holds at the time of the call, so it is meant to follow
		// makePictureDrawable; it builds a new drawable on each call and never returns null.
		return new PictureDrawable(mPicture);
	}

	public boolean makePictureDrawable(RectF bounds) {
		// Draws with the stroke size and colors stored on this instance.
		return makePictureDrawable(bounds, getStrokeSize(), getStrokeColor(), getFillColor());
	}

	/**
	 * Recurses into each group entry, so entries nested two or more levels deep are still added,
	 * in document order; the group entries themselves are never added.
	 */
	private static void addUngrouped(ArrayList metaDataInfos, ArrayList entries) {
		for(Iterator i = entries.iterator(); i.hasNext();) {
			VMetaDataInfo metaDataInfo = (VMetaDataInfo)i.next();
			if("group".compareToIgnoreCase(metaDataInfo.getKey()) == 0) {
				addUngrouped(metaDataInfos, ((VMetaDataGroup)metaDataInfo.getObject()).getMetaDataList());
			}
			else {
				metaDataInfos.add(metaDataInfo);
			}
		}
	}

	public boolean makePictureDrawable(RectF bounds, float strokeSize, String strokeColor, String fillColor) {
		// With nothing to draw it returns before touching mPicture, so any earlier picture stays
		// in place.
		if(mMetaDataInfos == null || mMetaDataInfos.isEmpty()) {
			return false;
		}

		// The children of a group, and of a group inside it, are drawn like top-level entries.
		ArrayList metaDataInfos = new ArrayList();
		addUngrouped(metaDataInfos, mMetaDataInfos);

		// Create shapetype list
		mShapeTypeList = new ArrayList();
		for(Iterator i = metaDataInfos.iterator(); i.hasNext();) {
			VMetaDataInfo metaDataInfo = (VMetaDataInfo)i.next();
			if("shapetype".compareToIgnoreCase(metaDataInfo.getKey()) == 0) {
				mShapeTypeList.add((VMetaDataShapeType)metaDataInfo.getObject());
			}
		}

		// Create shape list
		mShapeList = new ArrayList();
		for(Iterator i = metaDataInfos.iterator(); i.hasNext();) {
			VMetaDataInfo metaDataInfo = (VMetaDataInfo)i.next();
			if("shape".compareToIgnoreCase(metaDataInfo.getKey()) == 0) {
				// Each entry's object is cast by its key, so an object that does not match its key
				// throws ClassCastException.
				mShapeList.add((VMetaDataShape)metaDataInfo.getObject());
			}
		}

		// Several shapes are recorded into one shared picture.
		Picture picture = null;
		Canvas canvasSub = null;
		// The shared canvas is sized to the bounds' width and height truncated to int; with at
		// most one shape, VDrawShape.createPicture builds the picture itself.
		if(mShapeList.size() > 1) {
			picture =  new Picture();
			canvasSub = picture.beginRecording((int)bounds.width(), (int)bounds.height());
		}

		for(Iterator i = metaDataInfos.iterator(); i.hasNext();) {
			VMetaDataInfo metaDataInfo = (VMetaDataInfo)i.next();

			// Groups were replaced by their children above.
			if("group".compareToIgnoreCase(metaDataInfo.getKey()) == 0) {

			}
			else if("shape".compareToIgnoreCase(metaDataInfo.getKey()) == 0) {
				VMetaDataShape shape = (VMetaDataShape)metaDataInfo.getObject();
				VMetaDataShapeType shapeTypeSelected = null;

				String shapeType = shape.getType();
				if(shapeType != null && !shapeType.isEmpty() && mShapeTypeList != null && mShapeTypeList.size() > 0) {
					// The loop has no break, so when several shape types share the id, the last
					// one in the list is used.
					for(Iterator e = mShapeTypeList.iterator(); e.hasNext();) {
						VMetaDataShapeType shapeTypeXtra = (VMetaDataShapeType)e.next();
						if(shapeType.equals(shapeTypeXtra.getCoreAttrs().getId())) {
							shapeTypeSelected = shapeTypeXtra;
						}
					}
				}

				if(shapeTypeSelected != null) {
					// The fill rule comes from the matched shape type when there is one, otherwise
					// from the shape itself.
					setPossibleFill(shapeTypeSelected.getPossibleFill());
				}
				// Does not exist shape type matching with shape type.
				else {
					setPossibleFill(shape.getPossibleFill());
				}

				if(mShapeList.size() > 1) {
					VDrawShape.createMultiPicture(canvasSub, shape, bounds, strokeSize, strokeColor, fillColor, shapeTypeSelected, getIsLineObject());
				}
				else {
					picture = VDrawShape.createPicture(shape, bounds, strokeSize, strokeColor, fillColor, shapeTypeSelected, getIsLineObject());
					setPicture(picture);
				}
			}
			else if("predefinedshape".compareToIgnoreCase(metaDataInfo.getKey()) == 0) {
				VMetaDataPredefinedShape predefinedshape = (VMetaDataPredefinedShape)metaDataInfo.getObject();
				// Each predefined shape's picture is stored in mPicture, so a later drawn entry
				// replaces the picture of an earlier one.
				picture = makePictureSub(predefinedshape, bounds, strokeSize, strokeColor, fillColor);
				setPicture(picture);
			}
		}

		// Recording is ended only in the multi-shape case, after every entry has been visited.
		if(mShapeList.size() > 1 && picture != null) {
			picture.endRecording();
			setPicture(picture);
		}

		// Returns false on every path; callers read the result through getPicture or
		// getPictureDrawable.
		return false;
	}

	/**
	 * Matches the key case-insensitively against eight kinds: arc, curve, image, line and polyline
	 * are marked as not fillable, while rect, roundrect and oval are marked as fillable. An
	 * unknown key returns null and leaves the possible-fill flag unchanged.
	 */
	private Picture makePictureSub(VMetaDataPredefinedShape predefinedshape, RectF bounds, float strokeSize, String strokeColor, String fillColor) {
		Picture picture = null;
		if("arc".compareToIgnoreCase(predefinedshape.getKey()) == 0) {
			VPredefinedArc predefinedArc = (VPredefinedArc)predefinedshape.getObject();
			setPossibleFill(false);
			picture = VDrawArc.createPicture(predefinedArc, bounds, strokeSize, strokeColor, fillColor);
		}
		else if("curve".compareToIgnoreCase(predefinedshape.getKey()) == 0) {
			VPredefinedCurve predefinedCurve = (VPredefinedCurve)predefinedshape.getObject();
			setPossibleFill(false);
			picture = VDrawCurve.createPicture(predefinedCurve, bounds, strokeSize, strokeColor, fillColor);
		}
		else if("image".compareToIgnoreCase(predefinedshape.getKey()) == 0) {
			VPredefinedImage predefinedImage = (VPredefinedImage)predefinedshape.getObject();
			setPossibleFill(false);
			picture = VDrawImage.createPicture(predefinedImage, bounds, strokeSize, strokeColor, fillColor);
		}
		else if("line".compareToIgnoreCase(predefinedshape.getKey()) == 0) {
			VPredefinedLine predefinedLine = (VPredefinedLine)predefinedshape.getObject();
			setPossibleFill(false);
			picture = VDrawLine.createPicture(predefinedLine, bounds, strokeSize, strokeColor, fillColor);
		}
		else if("polyline".compareToIgnoreCase(predefinedshape.getKey()) == 0) {
			VPredefinedPolyLine predefinedPolyLine = (VPredefinedPolyLine)predefinedshape.getObject();
			setPossibleFill(false);
			picture = VDrawPolyLine.createPicture(predefinedPolyLine, bounds, strokeSize, strokeColor, fillColor);
		}
		else if("rect".compareToIgnoreCase(predefinedshape.getKey()) == 0) {
			VPredefinedRect predefinedRect = (VPredefinedRect)predefinedshape.getObject();
			setPossibleFill(true);
			picture = VDrawRect.createPicture(predefinedRect, bounds, strokeSize, strokeColor, fillColor);
		}
		else if("roundrect".compareToIgnoreCase(predefinedshape.getKey()) == 0) {
			VPredefinedRoundRect predefinedRoundRect = (VPredefinedRoundRect)predefinedshape.getObject();
			setPossibleFill(true);
			picture = VDrawRoundRect.createPicture(predefinedRoundRect, bounds, strokeSize, strokeColor, fillColor);
		}
		else if("oval".compareToIgnoreCase(predefinedshape.getKey()) == 0) {
			VPredefinedOval predefinedOval = (VPredefinedOval)predefinedshape.getObject();
			setPossibleFill(true);
			picture = VDrawOval.createPicture(predefinedOval, bounds, strokeSize, strokeColor, fillColor);
		}

		return picture;
	}

	public Bitmap makeLineBitmap(float width, float height, float viewWidth, float viewHeight) {
		// Line bitmaps use the stored stroke size, the stroke color parsed to an int and the two
		// arrow flags; the fill color plays no part.
		return VDrawLinePath.makeLineBitmap(width, height, viewWidth, viewHeight, getLinePathMargin(), getStrokeSize(), getStrokeColorInt(), getIsArrowSt(), getIsArrowEd());
	}
}
