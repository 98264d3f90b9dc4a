/*
 * Builds an Android Path for a VML shape and draws it filled and stroked, either into a new
 * Picture or onto a canvas the caller supplies. createPictureSub merges the shape with the shape
 * type it names, runs the formulas, widens the coordinate space to the farthest path point, and
 * then builds either a line path or a general path. It also writes the shape's attributes and the
 * integer area size into static fields. drawCanvas and createPicture read those fields afterwards,
 * so createPictureSub must run first, and concurrent calls share and overwrite this state.
 */
package com.samsung.android.snote.control.core.object.shape.vml.draw.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.RectF;

import com.samsung.android.snote.control.core.object.shape.vml.draw.path.VDrawLinePath;
import com.samsung.android.snote.control.core.object.shape.vml.draw.path.VDrawPath;
import com.samsung.android.snote.control.core.object.shape.vml.util.VUtilArray;
import com.samsung.android.snote.control.core.object.shape.vml.util.VUtilString;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.attribute.VAttributeCore;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.attribute.VAttributeShape;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.elements.VElementBase;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.elements.VElementFormulas;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.elements.VElementInfo;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.elements.VElementStroke;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.metadata.VMetaDataShape;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.metadata.VMetaDataShapeType;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.pathdata.VPathDataInfo;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.pathdata.VPathDataLineTo;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.pathdata.VPathDataMoveTo;

import java.util.ArrayList;

public class VDrawShape {
	/**
	 * Holds the shape's own attributes, which are set on every createPictureSub call. drawCanvas
	 * takes fill and stroke from this field, not from the merged shape-type attributes.
	 */
	private static VAttributeShape vShapeattr = null;
	/**
	 * The area width and height from the last createPictureSub call, truncated to int and used as
	 * the recording size.
	 */
	private static int dw = 0;
	private static int dh = 0;

	public static Picture createPicture(VMetaDataShape vmetaData, RectF areaF, float strokeWeightF, String strokeColor, String fillColor, VMetaDataShapeType vmetaShapeType, boolean isLine) {
		Picture pic = new Picture();
		Canvas canvas = null;

		Path path = null;

		// This call has to come before beginRecording because it is what sets dw and dh.
		path = createPictureSub(vmetaData, areaF, strokeWeightF, strokeColor, fillColor, vmetaShapeType, isLine);
		canvas = pic.beginRecording(dw, dh);
		// A null path makes the method return null instead of a recorded picture.
		if (drawCanvas(canvas, areaF, strokeWeightF, strokeColor, fillColor, path) == false)
			pic = null;
		else
			pic.endRecording();

		return pic;
	}

	public static Path createPictureSub(VMetaDataShape vmetaData, RectF areaF, float strokeWeightF, String strokeColor, String fillColor, VMetaDataShapeType vmetaShapeType, boolean isLine) {
		ArrayList<VElementInfo> elementList = null;
		ArrayList<Float> adj = null;
		ArrayList<VPathDataInfo> pathList = null;

		VElementFormulas vFormulas = null;
		VElementStroke vStroke = null;

		VAttributeCore coreAttr_wrong = null;
		VAttributeShape vShapeattr_wrong = null;
		ArrayList<Float> adj_wrong = null;
		ArrayList<VPathDataInfo> pathList_wrong = null;

		VElementFormulas vFormulas_wrong = null;
		VElementStroke vStroke_wrong = null;

		ArrayList<Float> adj_right = null;
		ArrayList<VPathDataInfo> pathList_right = null;

		VElementFormulas vFormulas_right = null;
		VElementStroke vStroke_right = null;

		// attribute
		VAttributeCore coreAttr = vmetaData.getCoreAttrs();
		vShapeattr = vmetaData.getShapeAttrs();
		adj = vmetaData.getAdj();
		pathList = vmetaData.getPathInfos();
		elementList = vmetaData.getElements();

		if (elementList != null && elementList.size() > 0) {
			for (VElementInfo velementinfo : elementList) {
				// Keys match regardless of case. If the same key appears twice, the later element
				// replaces the earlier one.
				if ("formulas".compareToIgnoreCase(velementinfo.getKey()) == 0) {
					vFormulas = (VElementFormulas) velementinfo.getObject();
				} else if ("stroke".compareToIgnoreCase(velementinfo.getKey()) == 0) {
					vStroke = (VElementStroke) velementinfo.getObject();
				}
			}
		}

		String type = vmetaData.getType();

		// values of the shape type this shape refers to
		if (vmetaShapeType != null && type != null) {
			// The shape type is used only when its id equals the shape's type string exactly, with
			// case counted.
			if (type.equals(vmetaShapeType.getCoreAttrs().getId()) == true) {
				coreAttr_wrong = vmetaShapeType.getCoreAttrs();
				vShapeattr_wrong = vmetaShapeType.getShapeAttrs();
				adj_wrong = vmetaShapeType.getAdj();
				pathList_wrong = vmetaShapeType.getPathInfos();
				// elementList is reused here, so from this point it holds the type's elements
				// rather than the shape's.
				elementList = vmetaShapeType.getElements();
				if (elementList != null && elementList.size() > 0) {
					for (VElementInfo velementinfo : elementList) {
						if ("formulas".compareToIgnoreCase(velementinfo.getKey()) == 0) {
							vFormulas_wrong = (VElementFormulas) velementinfo.getObject();
						} else if ("stroke".compareToIgnoreCase(velementinfo.getKey()) == 0) {
							vStroke_wrong = (VElementStroke) velementinfo.getObject();
						}
					}
				}
			}
		}

		// Path lists, adjust values, formulas and stroke prefer the shape's own data and fall back
		// to the type's. Core and shape attributes do the opposite: the type's win whenever a
		// matching type was found.
		pathList_right = (ArrayList<VPathDataInfo>) changeValue(pathList, pathList_wrong);
		VAttributeCore coreAttr_right = changeValue(coreAttr, coreAttr_wrong);
		VAttributeShape vShapeattr_right = changeValue(vShapeattr, vShapeattr_wrong);

		adj_right = changeValueFloat(adj, adj_wrong);

		vFormulas_right = (VElementFormulas) changeValue(vFormulas, vFormulas_wrong);
		float[] fArrayFormula = null;
		float[] fArrayAdj = null;
		if (vFormulas_right != null) {
			// Formulas are evaluated only when at least one exists. Otherwise both float arrays
			// stay null, and null is passed on to path expansion and to createPath.
			if (vFormulas_right.getList().size() > 0) {
				vFormulas_right.calculate(adj_right, coreAttr_right, vShapeattr_right);
				fArrayFormula = VUtilArray.toFloatArray(vFormulas_right.getValues());
				fArrayAdj = VUtilArray.toFloatArray(adj_right);
			}
		}

		VElementStroke vStroke1 = vStroke;
		vStroke_right = (VElementStroke) changeValue(vStroke1, vStroke_wrong);
		vStroke = vStroke_right;

		dw = (int) areaF.width();
		dh = (int) areaF.height();

		// The coordinate space starts at the coordsize and only grows below, never shrinks.
		float maxX = coreAttr_right.getCoordSize().getWidth();
		float maxY = coreAttr_right.getCoordSize().getHeight();
		// This is a fixed margin in coordinate units, added on each side before scaling.
		float margin = 4320.0f;

		float tmpX;
		float tmpY;

		// Path: widen the coordinate space to the farthest path point
		if (pathList_right != null && pathList_right.size() > 0) {
			tmpX = 0;
			tmpY = 0;
			for (VPathDataInfo pathInfo : pathList_right) {
				String cmd = pathInfo.getPathCmd();
				// Only the "#001" and "#002" commands expand their full command text and report a
				// maximum point. Any other command leaves tmpX and tmpY at the previous point,
				// which then just compares again.
				if ("#001".compareToIgnoreCase(cmd) == 0) {
					VPathDataMoveTo vmoveTo = (VPathDataMoveTo) pathInfo.getPathData();
					// The command text is resolved against the adjust and formula values first,
					// and only then is getMaxPoint read.
					if (vmoveTo.getFullCmd() != null && vmoveTo.getFullCmd().length() > 0) {
						vmoveTo.makeListFromFullCmd(fArrayAdj, fArrayFormula, coreAttr_right, vShapeattr_right);
					}

					tmpX = vmoveTo.getMaxPoint().getSx();
					tmpY = vmoveTo.getMaxPoint().getSy();
				} else if ("#002".compareToIgnoreCase(cmd) == 0) {
					VPathDataLineTo vlineTo = (VPathDataLineTo) pathInfo.getPathData();
					if (vlineTo.getFullCmd() != null && vlineTo.getFullCmd().length() > 0) {
						vlineTo.makeListFromFullCmd(fArrayAdj, fArrayFormula, coreAttr_right, vShapeattr_right);
					}

					tmpX = vlineTo.getMaxPoint().getSx();
					tmpY = vlineTo.getMaxPoint().getSy();
				}

				if (maxX < tmpX) {
					maxX = tmpX;
				}

				if (maxY < tmpY) {
					maxY = tmpY;
				}
			}
		}

		// For example, a 21600 coordsize with no point beyond it gives 21600 + 8640 = 30240. An
		// area 302.4 wide then gives rw = 0.01.
		float ww = maxX + margin * 2;
		float hh = maxY + margin * 2;

		float rw = areaF.width() / ww;
		float rh = areaF.height() / hh;

		// Line shapes ignore the path list and are built from the area, stroke weight and arrow
		// flags. The path expansion above still runs for them.
		if (isLine == true) {
			return getLinePath(areaF, strokeWeightF, vStroke);
		} else {
			return VDrawPath.createPath(pathList_right, margin, margin, rw, rh, fArrayAdj, fArrayFormula, coreAttr_right, vShapeattr_right);
		}
	}

	private static Path getLinePath(RectF areaF, float strokeweight, VElementStroke vStroke) {
		boolean startArrow = false;
		boolean endArrow = false;

		// Without a stroke element, both arrow ends are treated as absent.
		if (vStroke != null) {
			startArrow = vStroke.getStartArrow();
			endArrow = vStroke.getEndArrow();
		}

		Path destP = VDrawLinePath.createPath(areaF, 100.0f, strokeweight, startArrow, endArrow);

		return destP;
	}

	private static boolean drawCanvas(Canvas canvas, RectF areaF, float strokeWeightF, String strokeColor, String fillColor, Path path) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);

		// A null path returns false before any paint is applied, so nothing is drawn.
		if (path == null)
			return false;

		float strokeWeight;
		float d;
		String tmpStr;
		boolean isStroked;

		// fill
		tmpStr = insertValue(vShapeattr.getFillColor(), fillColor);
		// Fill follows the same rule as the rectangle drawers: the attribute flag, or a non-empty
		// caller colour, with transparent white when the colour is null.
		if (vShapeattr.getFill() == true || (fillColor != null && !fillColor.isEmpty())) {
			if (tmpStr != null)
				d = VUtilString.parseColor(tmpStr);
			else
				d = VUtilString.parseColor("#00FFFFFF");

			paint.setStyle(Paint.Style.FILL);
			paint.setColor((int) d);

			if (path != null)
				canvas.drawPath(path, paint);
		}

		// stroke
		if (strokeWeightF < 0)
			strokeWeight = vShapeattr.getStrokeWeight();
		else
			strokeWeight = strokeWeightF;

		tmpStr = insertValue(vShapeattr.getStrokeColor(), strokeColor);

		// Here the stroke flag is not consulted. An outline appears only when the weight is at
		// least 1 and a colour exists, so an attribute weight of 0.75 yields no stroke.
		if (strokeWeight >= 1f && tmpStr != null) {
			isStroked = true;
		} else {
			isStroked = false;
		}

		if (isStroked == true) {
			d = VUtilString.parseColor(tmpStr);

			paint.setStrokeWidth(strokeWeight);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeCap(Paint.Cap.ROUND);
			paint.setStrokeJoin(Paint.Join.MITER);
			paint.setStrokeMiter(1);
			paint.setColor((int) d);

			if (path != null)
				canvas.drawPath(path, paint);
		}

		return true;
	}

	/**
	 * Draws straight onto the caller's canvas, which lets several shapes share one surface. The
	 * boolean from drawCanvas is discarded, so a null path just draws nothing.
	 */
	public static void createMultiPicture(Canvas canvas, VMetaDataShape vmetaData, RectF areaF, float strokeWeightF, String strokeColor, String fillColor, VMetaDataShapeType vmetaShapeType, boolean isLine) {
		Path path = createPictureSub(vmetaData, areaF, strokeWeightF, strokeColor, fillColor, vmetaShapeType, isLine);
		drawCanvas(canvas, areaF, strokeWeightF, strokeColor, fillColor, path);
	}

	/**
	 * The caller's value wins unless it is null or empty. An empty string counts as absent.
	 */
	private static String insertValue(String defaultV, String userV) {
		if (userV == null || userV.isEmpty())
			return defaultV;

		return userV;
	}

	/**
	 * Returns the first non-empty list. Two empty lists give null rather than an empty list.
	 */
	private static ArrayList changeValue(ArrayList defaultV, ArrayList defaultV2) {
		if (defaultV != null && defaultV.size() > 0) {
			return defaultV;
		} else if (defaultV2 != null && defaultV2.size() > 0) {
			return defaultV2;
		} else {
			return null;
		}
	}

	/**
	 * The second argument, the shape type's attribute, takes precedence, and the first is used
	 * only when it is null.
	 */
	private static VAttributeCore changeValue(VAttributeCore sourceV, VAttributeCore targetV) {
		if (targetV == null) {
			return sourceV;
		}
		return targetV;
	}

	private static VAttributeShape changeValue(VAttributeShape sourceV, VAttributeShape targetV) {
		if (targetV == null) {
			return sourceV;
		}
		return targetV;
	}

	/**
	 * Unlike the list overload, this falls back to the second list even when that list is null or
	 * empty.
	 */
	private static ArrayList<Float> changeValueFloat(ArrayList<Float> defaultV, ArrayList<Float> defaultV2) {
		if (defaultV != null && defaultV.size() > 0) {
			return defaultV;
		} else {
			return defaultV2;
		}
	}

	/**
	 * Returns the first element if it is non-null, otherwise the second, with no emptiness check.
	 */
	private static VElementBase changeValue(VElementBase v1, VElementBase v2) {
		if (v1 == null) {
			return v2;
		}
		return v1;
	}

}
