/*
 * Builds an Android Path from a list of parsed path commands, scaling every coordinate and
 * shifting absolute ones by the offset passed in. createPath resets the shared static state and
 * then walks the list in order. For each entry it matches the command code string and calls the
 * overloaded createPathDraw for that data type. Each handler first lets its data object rebuild
 * its point list from its full command string, using the adjust and guide arrays, and then appends
 * segments. Handlers share the current pen point through currX/currY: quadrant arcs read it as
 * their start and relative commands advance it, so the list order matters. When the list is null
 * or empty, a rectangle over the coordinate box is drawn instead.
 */
package com.samsung.android.snote.control.core.object.shape.vml.draw.path;

import android.graphics.Path;
import android.graphics.RectF;

import com.samsung.android.snote.control.core.object.shape.vml.util.VUtilMath;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.attribute.VAttributeCore;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.attribute.VAttributeShape;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.common.VCommonPoint;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.pathdata.VPathDataAngleEllipse;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.pathdata.VPathDataAngleEllipseTo;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.pathdata.VPathDataArc;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.pathdata.VPathDataArcTo;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.pathdata.VPathDataClockWiseArc;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.pathdata.VPathDataClockWiseArcTo;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.pathdata.VPathDataClose;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.pathdata.VPathDataCurveTo;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.pathdata.VPathDataEllipticalQaudrantX;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.pathdata.VPathDataEllipticalQaudrantY;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.pathdata.VPathDataEnd;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.pathdata.VPathDataInfo;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.pathdata.VPathDataLineTo;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.pathdata.VPathDataMoveTo;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.pathdata.VPathDataNoFill;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.pathdata.VPathDataNoStroke;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.pathdata.VPathDataQuadraticbezier;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.pathdata.VPathDataRCurveTo;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.pathdata.VPathDataRLineTo;
import com.samsung.android.snote.control.core.object.shape.vml.vector.shape.pathdata.VPathDataRMoveTo;

import java.util.ArrayList;
import java.util.Iterator;

public class VDrawPath {
	/**
	 * First nonzero x and y reached by a moveTo during the last createPath call, tracked
	 * independently; they stay 0 while every move target on that axis is 0.
	 */
	public static float mSx = 0.0F;
	public static float mSy = 0.0F;
	/**
	 * Current point left when the last createPath call finished, copied from currX/currY after the
	 * command loop.
	 */
	public static float mEx = 0.0F;
	public static float mEy = 0.0F;
	/**
	 * Scaled current pen point shared by all handlers; absolute commands overwrite it, relative
	 * commands add to it, and the quadrant arcs use it as their start point.
	 */
	public static float currX = 0.0F;
	public static float currY = 0.0F;

	/**
	 * Selectors for the four arc layouts the two elliptical-quadrant handlers choose between; they
	 * are only used as switch labels there.
	 */
	public static final int QuarterPositionT = 0;
	public static final int QuarterPositionB = 1;
	public static final int QuarterPositionL = 2;
	public static final int QuarterPositionR = 3;

	/**
	 * Returns a new Path for one shape, with x/y as the unscaled offset and scaleX/scaleY applied
	 * after offsetting. The static fields are overwritten on every call, so they describe only the
	 * most recent shape.
	 */
	public static Path createPath(ArrayList<VPathDataInfo> pathList, float x,
			float y, float scaleX, float scaleY, float[] adjList,
			float[] gList, VAttributeCore core, VAttributeShape shape) {
		// Reset so that the moveTo handler can record the first start point afresh and end values
		// from a previous shape do not leak into this one.
		mSx = mSy = mEx = mEy = 0.0F;
		// The pen starts at the scaled offset, e.g. x=10 and scaleX=2 give currX=20; a quadrant
		// arc that comes before any move uses this as its start.
		currX = x * scaleX;
		currY = y * scaleY;
		Path path = new Path();
		// With no commands the shape falls back to its coordinate box outline instead of producing
		// an empty path.
		if (pathList == null || pathList.size() <= 0) {
			createPathDraw(x, y, scaleX, scaleY, adjList, gList, core, shape,
					path);
		} else {

			Iterator<?> iterator = pathList.iterator();
			while (iterator.hasNext()) {
				VPathDataInfo info = (VPathDataInfo) iterator.next();
				// Codes that match no branch are skipped without drawing. A null code throws from
				// compareToIgnoreCase, and a payload of the wrong type throws ClassCastException
				// at its cast.
				String type = info.getPathCmd();

				if ("#019"
						.compareToIgnoreCase(type) == 0) {
					createPathDraw(
							(VPathDataQuadraticbezier) info
									.getPathData(), x, y, scaleX, scaleY,
							adjList, gList, core, shape, path);
				} else if ("#018"
						.compareToIgnoreCase(type) == 0) {
					createPathDraw(
							(VPathDataEllipticalQaudrantY) info
									.getPathData(), x, y, scaleX, scaleY,
							adjList, gList, core, shape, path);
				} else if ("#017"
						.compareToIgnoreCase(type) == 0) {
					createPathDraw(
							(VPathDataEllipticalQaudrantX) info
									.getPathData(), x, y, scaleX, scaleY,
							adjList, gList, core, shape, path);
				} else if ("#016"
						.compareToIgnoreCase(type) == 0) {
					createPathDraw(
							(VPathDataClockWiseArc) info.getPathData(),
							x, y, scaleX, scaleY, adjList, gList, core, shape,
							path);
				} else if ("#015"
						.compareToIgnoreCase(type) == 0) {
					createPathDraw(
							(VPathDataClockWiseArcTo) info.getPathData(),
							x, y, scaleX, scaleY, adjList, gList, core, shape,
							path);
				} else if ("#014"
						.compareToIgnoreCase(type) == 0) {
					createPathDraw(
							(VPathDataArc) info.getPathData(), x, y,
							scaleX, scaleY, adjList, gList, core, shape, path);
				} else if ("#013"
						.compareToIgnoreCase(type) == 0) {
					createPathDraw(
							(VPathDataArcTo) info.getPathData(), x, y,
							scaleX, scaleY, adjList, gList, core, shape, path);
				} else if ("#012" 
						.compareToIgnoreCase(type) == 0) {
					createPathDraw(
							(VPathDataAngleEllipse) info.getPathData(), x,
							y, scaleX, scaleY, adjList, gList, core, shape,
							path);
				} else if ("#011"
						.compareToIgnoreCase(type) == 0) {
					createPathDraw(
							(VPathDataAngleEllipseTo) info.getPathData(),
							x, y, scaleX, scaleY, adjList, gList, core, shape,
							path);
				} else if ("#010" 
						.compareToIgnoreCase(type) == 0) {
					createPathDraw(
							(VPathDataNoStroke) info.getPathData(), x, y,
							scaleX, scaleY, adjList, gList, core, shape, path);
				} else if ("#009" 
						.compareToIgnoreCase(type) == 0) {
					createPathDraw(
							(VPathDataNoFill) info.getPathData(), x, y,
							scaleX, scaleY, adjList, gList, core, shape, path);
				} else if ("#008"
						.compareToIgnoreCase(type) == 0) {
					createPathDraw(
							(VPathDataEnd) info.getPathData(), x, y,
							scaleX, scaleY, adjList, gList, core, shape, path);
				} else if ("#007"
						.compareToIgnoreCase(type) == 0) {
					createPathDraw(
							(VPathDataClose) info.getPathData(), x, y,
							scaleX, scaleY, adjList, gList, core, shape, path);
				} else if ("#006" 
						.compareToIgnoreCase(type) == 0) {
					createPathDraw(
							(VPathDataRCurveTo) info.getPathData(), x, y,
							scaleX, scaleY, adjList, gList, core, shape, path);
				} else if ("#005"
						.compareToIgnoreCase(type) == 0) {
					createPathDraw(
							(VPathDataRLineTo) info.getPathData(), x, y,
							scaleX, scaleY, adjList, gList, core, shape, path);
				} else if ("#004"
						.compareToIgnoreCase(type) == 0) {
					createPathDraw(
							(VPathDataRMoveTo) info.getPathData(), x, y,
							scaleX, scaleY, adjList, gList, core, shape, path);
				} else if ("#003"
						.compareToIgnoreCase(type) == 0) {
					createPathDraw(
							(VPathDataCurveTo) info.getPathData(), x, y,
							scaleX, scaleY, adjList, gList, core, shape, path);
				} else if ("#002"
						.compareToIgnoreCase(type) == 0) {
					createPathDraw(
							(VPathDataLineTo) info.getPathData(), x, y,
							scaleX, scaleY, adjList, gList, core, shape, path);
				} else if ("#001"
						.compareToIgnoreCase(type) == 0) {
					createPathDraw(
							(VPathDataMoveTo) info.getPathData(), x, y,
							scaleX, scaleY, adjList, gList, core, shape, path);
				}
			}
		}
		// Taken after the loop so it reflects the last handler's update; Close and the
		// AngleEllipse handlers leave currX/currY unchanged.
		mEx = currX;
		mEy = currY;
		return path;
	}

	/**
	 * Fallback for an empty command list: it outlines the coordinate box, placed at the coordinate
	 * origin plus the offset and scaled.
	 */
	private static void createPathDraw(float ox, float oy, float scaleX,
			float scaleY, float[] adj, float[] g, VAttributeCore core,
			VAttributeShape shape, Path path) {
		// This move uses the unscaled offset, while the rectangle below uses scaled values.
		path.moveTo(ox, oy);
		// l and t briefly hold the box width and height so that r and b can be computed before l
		// and t are reused as the scaled top-left corner.
		float l = core.getCoordSize().getWidth();
		float t = core.getCoordSize().getHeight();
		float r = ox + core.getCoordOrigin().getSx() + l;
		float b = oy + core.getCoordOrigin().getSy() + t;
		l = (ox + core.getCoordOrigin().getSx()) * scaleX;
		t = (oy + core.getCoordOrigin().getSy()) * scaleY;
		r *= scaleX;
		b *= scaleY;
		// Example: offset (10,20), scale 2, origin (0,0), size 100x50 gives l=20, t=40, r=220,
		// b=140, added as a separate clockwise contour.
		path.addRect(l, t, r, b, Path.Direction.CW);
		// The current point ends at the scaled top-left corner of the box.
		currX = l;
		currY = t;
	}

	/**
	 * Each listed point is a control point for a quadratic segment, and every segment ends at the
	 * single end point held by the data object.
	 */
	private static void createPathDraw(VPathDataQuadraticbezier qb,
			float ox, float oy, float scaleX, float scaleY,
			float[] adjList, float[] gList, VAttributeCore core,
			VAttributeShape shape, Path path) {
		if (qb.getFullCmd() != null && qb.getFullCmd().length() > 0) {
			qb.makeListFromFullCmd(adjList, gList, core, shape);
		}
		float ex, ey;
		ArrayList<VCommonPoint> pointList = qb.getList();
		Iterator<VCommonPoint> iterator = pointList.iterator();
		VCommonPoint point;
		// The end point is computed once, so several control points produce several curves that
		// all finish at the same place.
		ex = (ox + qb.getEnd().getSx()) * scaleX;
		ey = (oy + qb.getEnd().getSy()) * scaleY;
		while (iterator.hasNext()) {
			point = iterator.next();
			float cpx = (ox + point.getSx()) * scaleX;
			float cpy = (oy + point.getSy()) * scaleY;
			path.quadTo(cpx, cpy, ex, ey);
		}
		// Set even when the point list is empty and nothing was drawn, so later commands continue
		// from the end point.
		currX = ex;
		currY = ey;
	}

	/**
	 * Draws a chain of quarter-ellipse arcs from the current point through each listed point.
	 * Even-indexed segments use the left/right layouts and odd-indexed ones use the top/bottom
	 * layouts, so the starting axis alternates.
	 */
	private static void createPathDraw(VPathDataEllipticalQaudrantY eqy,
			float ox, float oy, float scaleX, float scaleY,
			float[] adjList, float[] gList, VAttributeCore core,
			VAttributeShape shape, Path path) {
		if (eqy.getFullCmd() != null && eqy.getFullCmd().length() > 0) {
			eqy.makeListFromFullCmd(adjList, gList, core, shape);
		}
		ArrayList<VCommonPoint> pointList = eqy.getList();
		Iterator<VCommonPoint> iterator = pointList.iterator();
		int cnt = 0;
		while (iterator.hasNext()) {
			VCommonPoint vp = iterator.next();
			// Each arc starts where the previous segment ended, which is why currX/currY must be
			// correct before this handler runs.
			float cpx = currX;
			float cpy = currY;
			float edx = (ox + vp.getSx()) * scaleX;
			float edy = (oy + vp.getSy()) * scaleY;
			// Even points start along the x axis, odd points along the y axis
			boolean bRevertFlag = false;
			int type = QuarterPositionT;
			// On even segments the layout follows the x direction: moving right picks
			// QuarterPositionL and moving left picks QuarterPositionR.
			if (cnt % 2 == 0) {
				type = QuarterPositionL;
				if (cpx > edx) {
					type = QuarterPositionR;
				} else {
				}
				// A segment where x and y change in the same direction keeps the default
				// counterclockwise sweep here. Opposite directions, or no change on an axis, flip
				// it to a clockwise sweep.
				if (cpx < edx && cpy < edy || cpx > edx && cpy > edy) {
				} else {
					bRevertFlag = true;
				}
			} else {
				type = QuarterPositionT;
				if (cpy > edy) {
					type = QuarterPositionB;
				} else {
				}
				// On odd segments the test is inverted: same-direction movement flips to the
				// clockwise sweep.
				if (cpx < edx && cpy < edy || cpx > edx && cpy > edy) {
					bRevertFlag = true;
				} else {
				}
			}

			float sa = 0.0F;
			float sw = 0.0F;
			float l = 0.0F;
			float t = 0.0F;
			float r = 0.0F;
			float b = 0.0F;

			// Each oval is built by reflecting the start and end through each other, so its centre
			// lies on one axis of the start point and one radius equals each offset. Example,
			// reverted L: start (0,10), end (10,0) gives oval (0,0,20,20), starting at 180 and
			// sweeping 90 to reach 270, which is the end point.
			if (bRevertFlag) {
				switch (type) {
				case QuarterPositionL:
					sw = 90.0F;
					sa = 180.0F;
					l = cpx;
					t = edy;
					r = edx - (cpx - edx);
					b = cpy - (edy - cpy);
					break;
				case QuarterPositionB:
					sw = 90.0F;
					sa = 90.0F;
					l = edx;
					t = edy - (cpy - edy);
					r = cpx - (edx - cpx);
					b = cpy;
					break;
				case QuarterPositionR:
					sw = 90.0F;
					sa = 0.0F;
					l = edx - (cpx - edx);
					t = cpy - (edy - cpy);
					r = cpx;
					b = edy;
					break;
				case QuarterPositionT:
					sw = 90.0F;
					sa = 270.0F;
					l = cpx - (edx - cpx);
					t = cpy;
					r = edx;
					b = edy - (cpy - edy);
					break;
				}
			} else {
				switch (type) {
				// Example: start (0,0), end (10,10) on an even segment gives oval (0,-10,20,10),
				// centred at (10,0) with radii 10. Angle 180 is the start point, and sweeping -90
				// lands at 90, which is (10,10).
				case QuarterPositionL:
					sw = -90.0F;
					sa = 180.0F;
					l = cpx;
					t = cpy - (edy - cpy);
					r = edx - (cpx - edx);
					b = edy;
					break;
				case QuarterPositionB:
					sw = -90.0F;
					sa = 90.0F;
					l = cpx - (edx - cpx);
					t = edy - (cpy - edy);
					r = edx;
					b = cpy;
					break;
				case QuarterPositionR:
					sw = -90.0F;
					sa = 0.0F;
					l = edx - (cpx - edx);
					t = edy;
					r = cpx;
					b = cpy - (edy - cpy);
					break;
				case QuarterPositionT:
					sw = -90.0F;
					sa = 270.0F;
					l = edx;
					t = cpy;
					r = cpx - (edx - cpx);
					b = edy - (cpy - edy);
					break;
				}

			}
			RectF oval = new RectF(l, t, r, b);
			// The oval already passes through the current point at angle sa, so arcTo normally
			// adds no connecting line.
			path.arcTo(oval, sa, sw);
			// The listed point becomes the next segment's start, and cnt keeps the alternation
			// running.
			currX = edx;
			currY = edy;
			cnt++;
		}
	}

	/**
	 * Same quarter-ellipse chaining as the QaudrantY handler, but even-indexed segments take the
	 * top/bottom layouts and odd-indexed ones take left/right. The reflection and sweep tables are
	 * identical.
	 */
	private static void createPathDraw(VPathDataEllipticalQaudrantX eqx,
			float ox, float oy, float scaleX, float scaleY,
			float[] adjList, float[] gList, VAttributeCore core,
			VAttributeShape shape, Path path) {
		if (eqx.getFullCmd() != null && eqx.getFullCmd().length() > 0) {
			eqx.makeListFromFullCmd(adjList, gList, core, shape);
		}
		ArrayList<VCommonPoint> pointList = eqx.getList();
		Iterator<VCommonPoint> iterator = pointList.iterator();
		int cnt = 0;
		while (iterator.hasNext()) {
			VCommonPoint vp = iterator.next();
			float cpx = currX;
			float cpy = currY;
			float edx = (ox + vp.getSx()) * scaleX;
			float edy = (oy + vp.getSy()) * scaleY;
			// Even points start along the y axis, odd points along the x axis
			boolean bRevertFlag = false;
			int type = QuarterPositionT;
			// On even segments the layout follows the y direction: moving down picks
			// QuarterPositionT and moving up picks QuarterPositionB; same-direction movement sets
			// the clockwise flip.
			if (cnt % 2 == 0) {
				type = QuarterPositionT;
				if (cpy > edy) {
					type = QuarterPositionB;
				} else {
				}
				if (cpx < edx && cpy < edy || cpx > edx && cpy > edy) {
					bRevertFlag = true;
				} else {
				}
			} else {
				type = QuarterPositionL;
				if (cpx > edx) {
					type = QuarterPositionR;
				} else {
				}
				if (cpx < edx && cpy < edy || cpx > edx && cpy > edy) {
				} else {
					bRevertFlag = true;
				}
			}

			float sa = 0.0F;
			float sw = 0.0F;
			float l = 0.0F;
			float t = 0.0F;
			float r = 0.0F;
			float b = 0.0F;

			if (bRevertFlag) {
				switch (type) {
				case QuarterPositionL:
					sw = 90.0F;
					sa = 180.0F;
					l = cpx;
					t = edy;
					r = edx - (cpx - edx);
					b = cpy - (edy - cpy);
					break;
				case QuarterPositionB:
					sw = 90.0F;
					sa = 90.0F;
					l = edx;
					t = edy - (cpy - edy);
					r = cpx - (edx - cpx);
					b = cpy;
					break;
				case QuarterPositionR:
					sw = 90.0F;
					sa = 0.0F;
					l = edx - (cpx - edx);
					t = cpy - (edy - cpy);
					r = cpx;
					b = edy;
					break;
				case QuarterPositionT:
					sw = 90.0F;
					sa = 270.0F;
					l = cpx - (edx - cpx);
					t = cpy;
					r = edx;
					b = edy - (cpy - edy);
					break;
				}
			} else {
				switch (type) {
				case QuarterPositionL:
					sw = -90.0F;
					sa = 180.0F;
					l = cpx;
					t = cpy - (edy - cpy);
					r = edx - (cpx - edx);
					b = edy;
					break;
				case QuarterPositionB:
					sw = -90.0F;
					sa = 90.0F;
					l = cpx - (edx - cpx);
					t = edy - (cpy - edy);
					r = edx;
					b = cpy;
					break;
				case QuarterPositionR:
					sw = -90.0F;
					sa = 0.0F;
					l = edx - (cpx - edx);
					t = edy;
					r = cpx;
					b = cpy - (edy - cpy);
					break;
				case QuarterPositionT:
					sw = -90.0F;
					sa = 270.0F;
					l = edx;
					t = cpy;
					r = cpx - (edx - cpx);
					b = edy - (cpy - edy);
					break;
				}

			}
			RectF oval = new RectF(l, t, r, b);
			path.arcTo(oval, sa, sw);
			currX = edx;
			currY = edy;
			cnt++;
		}
	}

	/**
	 * Draws an arc on each listed bounding box, from the box's start point to its end point.
	 * Angles are measured in unscaled space, and the box is scaled only for drawing. The first arc
	 * is preceded by a move to its start point.
	 */
	private static void createPathDraw(VPathDataClockWiseArc ca, float ox,
			float oy, float scaleX, float scaleY, float[] adj,
			float[] g, VAttributeCore core, VAttributeShape shape, Path path) {
		if (ca.getFullCmd() != null && ca.getFullCmd().length() > 0) {
			ca.makeListFromFullCmd(adj, g, core, shape);
		}
		ArrayList<VPathDataClockWiseArc.Data> dataList = ca.getList();
		Iterator<VPathDataClockWiseArc.Data> iterator = dataList.iterator();
		boolean bTmpAdded = false;
		VPathDataClockWiseArc.Data data;
		while (iterator.hasNext()) {
			data = iterator.next();
			float sw;
			float sa;
			float l = data.getLeft() + ox;
			float t = data.getTop() + oy;
			float r = data.getRight() + ox;
			float b = data.getBottom() + oy;

			float sx = data.getStart().getSx() + ox;
			float sy = data.getStart().getSy() + oy;
			float ex = data.getEnd().getSx() + ox;
			float ey = data.getEnd().getSy() + oy;

			// w and h are the half-width and half-height, and cpx/cpy the box centre. A zero w or
			// h makes the divisions below produce NaN or infinity.
			float w = (r - l) / 2;
			float h = (b - t) / 2;

			float cpx = w + l;
			float cpy = h + t;

			// y offsets are rescaled by w / h so the points lie on a circle of radius w
			float dsx = (float) (w * Math.cos(Math.acos((sx - cpx) / w)) + cpx);
			float dsy = (float) (w * Math.sin(Math.asin((sy - cpy) / h)) + cpy);
			float dex = (float) (w * Math.cos(Math.acos((ex - cpx) / w)) + cpx);
			float dey = (float) (w * Math.sin(Math.asin((ey - cpy) / h)) + cpy);

			// Start angle of the start point measured from the ray pointing right from the centre
			// (cpx + w, cpy).
			sa = (float) VUtilMath.getThreePointDegree(cpx + w, cpy, cpx, cpy,
					dsx, dsy, true, 0, true);
			// Sweep from start to end point around the centre, given the start angle; the true
			// flag is what differs from the Arc handler.
			sw = (float) VUtilMath.getThreePointDegree(dsx, dsy, cpx, cpy, dex,
					dey, true, sa, false);

			// Only now is the box scaled, because the angles were found on the unscaled circle.
			l = (data.getLeft() + ox) * scaleX;
			t = (data.getTop() + oy) * scaleY;
			r = (data.getRight() + ox) * scaleX;
			b = (data.getBottom() + oy) * scaleY;

			RectF oval = new RectF(l, t, r, b);

			sx = (data.getStart().getSx() + ox) * scaleX;
			sy = (data.getStart().getSy() + oy) * scaleY;
			ex = (data.getEnd().getSx() + ox) * scaleX;
			ey = (data.getEnd().getSy() + oy) * scaleY;

			// Done only for the first listed arc, so later arcs in the same command join the
			// previous one through arcTo's connecting line.
			if (!bTmpAdded) {
				path.moveTo(sx, sy);
				bTmpAdded = true;
				currX = sx;
				currY = sy;
			}

			// arcTo adds a straight line from the current point to the arc's start when the two
			// differ.
			path.arcTo(oval, sa, sw);

			// The pen is recorded at the scaled data end point rather than at the arc's computed
			// end.
			currX = ex;
			currY = ey;
		}
	}

	/**
	 * Same angle and box computation as the ClockWiseArc handler, but with no initial move. The
	 * first arc is therefore joined to the current point by arcTo's connecting line.
	 */
	private static void createPathDraw(VPathDataClockWiseArcTo cat,
			float ox, float oy, float scaleX, float scaleY,
			float[] adj, float[] g, VAttributeCore core,
			VAttributeShape shape, Path path) {
		if (cat.getFullCmd() != null && cat.getFullCmd().length() > 0) {
			cat.makeListFromFullCmd(adj, g, core, shape);
		}
		ArrayList<VPathDataClockWiseArcTo.Data> dataList = cat
				.getList();
		Iterator<VPathDataClockWiseArcTo.Data> iterator = dataList
				.iterator();
		VPathDataClockWiseArcTo.Data data;
		while (iterator.hasNext()) {
			data = iterator.next();
			float l = data.getLeft() + ox;
			float t = data.getTop() + oy;
			float r = data.getRight() + ox;
			float b = data.getBottom() + oy;
			float sx = data.getStart().getSx() + ox;
			float sy = data.getStart().getSy() + oy;
			float ex = data.getEnd().getSx() + ox;
			float ey = data.getEnd().getSy() + oy;

			float w = (r - l) / 2;
			float h = (b - t) / 2;

			float cpx = w + l;
			float cpy = h + t;

			float dsx = (float) (w * Math.cos(Math.acos((sx - cpx) / w)) + cpx);
			float dsy = (float) (w * Math.sin(Math.asin((sy - cpy) / h)) + cpy);
			float dex = (float) (w * Math.cos(Math.acos((ex - cpx) / w)) + cpx);
			float dey = (float) (w * Math.sin(Math.asin((ey - cpy) / h)) + cpy);

			float sa = (float) VUtilMath.getThreePointDegree(cpx + w, cpy,
					cpx, cpy, dsx, dsy, true, 0, true);
			float sw = (float) VUtilMath.getThreePointDegree(dsx, dsy, cpx,
					cpy, dex, dey, true, sa, false);

			l = ((data.getLeft() + ox) * scaleX);
			t = ((data.getTop() + oy) * scaleY);
			r = ((data.getRight() + ox) * scaleX);
			b = ((data.getBottom() + oy) * scaleY);

			RectF oval = new RectF(l, t, r, b);

			sx = ((data.getStart().getSx() + ox) * scaleX);
			sy = ((data.getStart().getSy() + oy) * scaleY);
			ex = ((data.getEnd().getSx() + ox) * scaleX);
			ey = ((data.getEnd().getSy() + oy) * scaleY);

			// Without a preceding moveTo, arcTo draws from wherever the pen is to the arc start
			// before sweeping.
			path.arcTo(oval, sa, sw);

			currX = ex;
			currY = ey;

		}
	}

	/**
	 * Identical to the ClockWiseArc handler except for the false flag passed when computing the
	 * sweep; it also moves to the first start point before drawing.
	 */
	private static void createPathDraw(VPathDataArc ca, float ox, float oy,
			float scaleX, float scaleY, float[] adj, float[] g,
			VAttributeCore core, VAttributeShape shape, Path path) {
		if (ca.getFullCmd() != null && ca.getFullCmd().length() > 0) {
			ca.makeListFromFullCmd(adj, g, core, shape);
		}
		ArrayList<VPathDataArc.Data> dataList = ca.getList();
		Iterator<VPathDataArc.Data> iterator = dataList.iterator();
		boolean bTmpAdded = false;
		VPathDataArc.Data data;
		while (iterator.hasNext()) {
			data = iterator.next();
			float sw, sa;
			float l = data.getLeft() + ox;
			float t = data.getTop() + oy;
			float r = data.getRight() + ox;
			float b = data.getBottom() + oy;

			float sx = data.getStart().getSx() + ox;
			float sy = data.getStart().getSy() + oy;
			float ex = data.getEnd().getSx() + ox;
			float ey = data.getEnd().getSy() + oy;

			float w = (r - l) / 2;
			float h = (b - t) / 2;

			float cpx = w + l;
			float cpy = h + t;

			float dsx = (float) (w * Math.cos(Math.acos((sx - cpx) / w)) + cpx);
			float dsy = (float) (w * Math.sin(Math.asin((sy - cpy) / h)) + cpy);
			float dex = (float) (w * Math.cos(Math.acos((ex - cpx) / w)) + cpx);
			float dey = (float) (w * Math.sin(Math.asin((ey - cpy) / h)) + cpy);

			sa = (float) VUtilMath.getThreePointDegree(cpx + w, cpy, cpx, cpy,
					dsx, dsy, true, 0, true);
			// The false flag is the one difference from the clockwise variant's sweep calculation.
			sw = (float) VUtilMath.getThreePointDegree(dsx, dsy, cpx, cpy, dex,
					dey, false, sa, false);

			l = (data.getLeft() + ox) * scaleX;
			t = (data.getTop() + oy) * scaleY;
			r = (data.getRight() + ox) * scaleX;
			b = (data.getBottom() + oy) * scaleY;

			RectF oval = new RectF(l, t, r, b);

			sx = (data.getStart().getSx() + ox) * scaleX;
			sy = (data.getStart().getSy() + oy) * scaleY;
			ex = (data.getEnd().getSx() + ox) * scaleX;
			ey = (data.getEnd().getSy() + oy) * scaleY;

			// As in the clockwise variant, only the first arc starts with a move, so later arcs
			// connect by line.
			if (!bTmpAdded) {
				path.moveTo(sx, sy);
				bTmpAdded = true;
				currX = sx;
				currY = sy;
			}

			path.arcTo(oval, sa, sw);

			currX = ex;
			currY = ey;
		}
	}

	/**
	 * Identical to the ClockWiseArcTo handler except for the false sweep flag; there is no initial
	 * move, so arcs are linked to the current point.
	 */
	private static void createPathDraw(VPathDataArcTo at, float ox,
			float oy, float scaleX, float scaleY, float[] adj,
			float[] g, VAttributeCore core, VAttributeShape shape, Path path) {
		if (at.getFullCmd() != null && at.getFullCmd().length() > 0) {
			at.makeListFromFullCmd(adj, g, core, shape);
		}
		ArrayList<VPathDataArcTo.Data> dataList = at.getList();
		Iterator<VPathDataArcTo.Data> iterator = dataList.iterator();
		VPathDataArcTo.Data data;
		while (iterator.hasNext()) {
			data = iterator.next();
			float l = data.getLeft() + ox;
			float t = data.getTop() + oy;
			float r = data.getRight() + ox;
			float b = data.getBottom() + oy;
			float sx = data.getStart().getSx() + ox;
			float sy = data.getStart().getSy() + oy;
			float ex = data.getEnd().getSx() + ox;
			float ey = data.getEnd().getSy() + oy;

			float w = (r - l) / 2;
			float h = (b - t) / 2;

			float cpx = w + l;
			float cpy = h + t;

			float dsx = (float) (w * Math.cos(Math.acos((sx - cpx) / w)) + cpx);
			float dsy = (float) (w * Math.sin(Math.asin((sy - cpy) / h)) + cpy);
			float dex = (float) (w * Math.cos(Math.acos((ex - cpx) / w)) + cpx);
			float dey = (float) (w * Math.sin(Math.asin((ey - cpy) / h)) + cpy);

			float sa = (float) VUtilMath.getThreePointDegree(cpx + w, cpy,
					cpx, cpy, dsx, dsy, true, 0, true);
			// The false flag is the one difference from the ClockWiseArcTo sweep.
			float sw = (float) VUtilMath.getThreePointDegree(dsx, dsy, cpx,
					cpy, dex, dey, false, sa, false);

			l = ((data.getLeft() + ox) * scaleX);
			t = ((data.getTop() + oy) * scaleY);
			r = ((data.getRight() + ox) * scaleX);
			b = ((data.getBottom() + oy) * scaleY);

			RectF oval = new RectF(l, t, r, b);

			sx = ((data.getStart().getSx() + ox) * scaleX);
			sy = ((data.getStart().getSy() + oy) * scaleY);
			ex = ((data.getEnd().getSx() + ox) * scaleX);
			ey = ((data.getEnd().getSy() + oy) * scaleY);

			path.arcTo(oval, sa, sw);

			currX = ex;
			currY = ey;
		}
	}

	/**
	 * Draws an elliptical arc for each listed item. The item gives a centre, half-axis sizes and a
	 * start and end angle, all applied in scaled space.
	 */
	private static void createPathDraw(VPathDataAngleEllipse ae, float ox,
			float oy, float scaleX, float scaleY, float[] adj,
			float[] g, VAttributeCore core, VAttributeShape shape, Path path) {
		if (ae.getFullCmd() != null && ae.getFullCmd().length() > 0) {
			ae.makeListFromFullCmd(adj, g, core, shape);
		}
		ArrayList<VPathDataAngleEllipse.Data> dataList = ae.getList();
		Iterator<VPathDataAngleEllipse.Data> iterator = dataList.iterator();
		VPathDataAngleEllipse.Data data;
		while (iterator.hasNext()) {
			data = iterator.next();
			float l, t, r, b;

			// l and t first hold the scaled centre; the size is then used as half-axes on each
			// side of it.
			l = (data.getCenter().getSx() + ox) * scaleX;
			t = (data.getCenter().getSy() + oy) * scaleY;
			float sa = data.getStartAngle();
			float w = data.getSize().getWidth() * scaleX;
			float h = data.getSize().getHeight() * scaleY;

			// Example: centre (5,5), offset 0, scale 2, size (3,4) gives centre (10,10), half-axes
			// 6 and 8, and oval (4,2,16,18).
			r = l + w;
			b = t + h;
			l = l - w;
			t = t - h;
			RectF oval = new RectF(l, t, r, b);
			// The sweep is the negated end angle, so a positive value draws against arcTo's
			// clockwise direction; arcTo takes it mod 360, so a full turn is added as an oval.
			// This handler does not update currX/currY.
			if (Math.abs(data.getEndAngle()) >= 360)
				path.addOval(oval, Path.Direction.CCW);
			else
				path.arcTo(oval, sa, -data.getEndAngle());

		}

	}

	/**
	 * Same drawing as the AngleEllipse handler, with the same oval construction, full-turn check
	 * and negated sweep. It likewise leaves currX/currY unchanged.
	 */
	private static void createPathDraw(VPathDataAngleEllipseTo aeto,
			float ox, float oy, float scaleX, float scaleY,
			float[] adj, float[] g, VAttributeCore core,
			VAttributeShape shape, Path path) {
		if (aeto.getFullCmd() != null && aeto.getFullCmd().length() > 0) {
			aeto.makeListFromFullCmd(adj, g, core, shape);
		}
		ArrayList<VPathDataAngleEllipseTo.Data> dataList = aeto
				.getList();
		Iterator<VPathDataAngleEllipseTo.Data> iterator = dataList
				.iterator();
		VPathDataAngleEllipseTo.Data data;
		while (iterator.hasNext()) {
			data = iterator.next();
			float l, t, r, b;

			l = (data.getCenter().getSx() + ox) * scaleX;
			t = (data.getCenter().getSy() + oy) * scaleY;
			float sa = data.getStartAngle();
			float w = data.getSize().getWidth() * scaleX;
			float h = data.getSize().getHeight() * scaleY;

			r = l + w;
			b = t + h;
			l = l - w;
			t = t - h;
			RectF oval = new RectF(l, t, r, b);
			if (Math.abs(data.getEndAngle()) >= 360)
				path.addOval(oval, Path.Direction.CCW);
			else
				path.arcTo(oval, sa, -data.getEndAngle());

		}
	}

	/**
	 * Adds nothing to the path.
	 */
	private static void createPathDraw(VPathDataNoStroke ns, float ox,
			float oy, float scaleX, float scaleY, float[] adj,
			float[] g, VAttributeCore core, VAttributeShape shape, Path path) {
	}

	/**
	 * Adds nothing to the path.
	 */
	private static void createPathDraw(VPathDataNoFill nf, float ox,
			float oy, float scaleX, float scaleY, float[] adj,
			float[] g, VAttributeCore core, VAttributeShape shape, Path path) {
	}

	/**
	 * Adds nothing to the path.
	 */
	private static void createPathDraw(VPathDataEnd end, float ox, float oy,
			float scaleX, float scaleY, float[] adj, float[] g,
			VAttributeCore core, VAttributeShape shape, Path path) {
	}

	/**
	 * Closes the current contour back to its start; currX/currY keep the last drawn point rather
	 * than the contour start.
	 */
	private static void createPathDraw(VPathDataClose c, float ox, float oy,
			float scaleX, float scaleY, float[] adj, float[] g,
			VAttributeCore core, VAttributeShape shape, Path path) {
		path.close();
	}

	/**
	 * Draws cubic curves relative to the current point. Control and end offsets are scaled but
	 * never shifted by the origin, because they are differences rather than positions.
	 */
	private static void createPathDraw(VPathDataRCurveTo rct, float ox,
			float oy, float scaleX, float scaleY, float[] adj,
			float[] g, VAttributeCore core, VAttributeShape shape, Path path) {
		if (rct.getFullCmd() != null && rct.getFullCmd().length() > 0) {
			rct.makeListFromFullCmd(adj, g, core, shape);
		}
		ArrayList<VPathDataRCurveTo.Data> dataList = rct.getList();
		Iterator<VPathDataRCurveTo.Data> iterator = dataList.iterator();
		VPathDataRCurveTo.Data data;
		while (iterator.hasNext()) {
			data = iterator.next();
			// Both control points and the end are offsets from the segment's start point, as
			// rCubicTo expects.
			float cp1x = (data.getControl1().getSx() * scaleX);
			float cp1y = (data.getControl1().getSy() * scaleY);
			float cp2x = (data.getControl2().getSx() * scaleX);
			float cp2y = (data.getControl2().getSy() * scaleY);
			float ex = (data.getEnd().getSx() * scaleX);
			float ey = (data.getEnd().getSy() * scaleY);

			path.rCubicTo(cp1x, cp1y, cp2x, cp2y, ex, ey);

			// Only the end offset advances the pen; e.g. currX 20 with end offset 5 at scale 2
			// gives 30.
			currX += ex;
			currY += ey;

		}
	}

	/**
	 * Draws straight lines, each listed point being a scaled offset from the previous pen
	 * position; the origin offset is not added.
	 */
	private static void createPathDraw(VPathDataRLineTo rlt, float ox,
			float oy, float scaleX, float scaleY, float[] adj,
			float[] g, VAttributeCore core, VAttributeShape shape, Path path) {
		float x, y;
		if (rlt.getFullCmd() != null && rlt.getFullCmd().length() > 0) {
			rlt.makeListFromFullCmd(adj, g, core, shape);
		}
		ArrayList<VCommonPoint> pointList = rlt.getList();
		Iterator<VCommonPoint> iterator = pointList.iterator();
		VCommonPoint cp;
		while (iterator.hasNext()) {
			cp = iterator.next();
			x = cp.getSx() * scaleX;
			y = cp.getSy() * scaleY;
			path.rLineTo(x, y);

			// Keeps the shared pen in step with the path so that later quadrant arcs start from
			// the right place.
			currX += x;
			currY += y;
		}
	}

	/**
	 * Moves the pen by each listed scaled offset without drawing; each move starts a new contour.
	 * The origin offset is not added.
	 */
	private static void createPathDraw(VPathDataRMoveTo rmt, float ox,
			float oy, float scaleX, float scaleY, float[] adj,
			float[] g, VAttributeCore core, VAttributeShape shape, Path path) {
		float x, y;
		if (rmt.getFullCmd() != null && rmt.getFullCmd().length() > 0) {
			rmt.makeListFromFullCmd(adj, g, core, shape);
		}
		ArrayList<VCommonPoint> pointList = rmt.getList();
		Iterator<VCommonPoint> iterator = pointList.iterator();
		VCommonPoint cp;
		while (iterator.hasNext()) {
			cp = iterator.next();
			x = cp.getSx() * scaleX;
			y = cp.getSy() * scaleY;
			path.rMoveTo(x, y);

			currX += x;
			currY += y;
		}
	}

	/**
	 * Draws absolute cubic curves: both control points and the end are shifted by the offset and
	 * then scaled.
	 */
	private static void createPathDraw(VPathDataCurveTo ct, float ox,
			float oy, float scaleX, float scaleY, float[] adj,
			float[] g, VAttributeCore core, VAttributeShape shape, Path path) {
		if (ct.getFullCmd() != null && ct.getFullCmd().length() > 0) {
			ct.makeListFromFullCmd(adj, g, core, shape);
		}
		ArrayList<VPathDataCurveTo.Data> dataList = ct.getList();
		Iterator<VPathDataCurveTo.Data> iterator = dataList.iterator();
		VPathDataCurveTo.Data data;
		while (iterator.hasNext()) {
			data = iterator.next();
			float cp1x = (data.getControl1().getSx() + ox) * scaleX;
			float cp1y = (data.getControl1().getSy() + oy) * scaleY;
			float cp2x = (data.getControl2().getSx() + ox) * scaleX;
			float cp2y = (data.getControl2().getSy() + oy) * scaleY;
			float ex = (data.getEnd().getSx() + ox) * scaleX;
			float ey = (data.getEnd().getSy() + oy) * scaleY;
			path.cubicTo(cp1x, cp1y, cp2x, cp2y, ex, ey);
			currX = ex;
			currY = ey;
		}
	}

	/**
	 * Draws absolute straight lines to each listed point, shifted by the offset and then scaled,
	 * ending with the pen on the last point.
	 */
	private static void createPathDraw(VPathDataLineTo lt, float ox,
			float oy, float scaleX, float scaleY, float[] adj,
			float[] g, VAttributeCore core, VAttributeShape shape, Path path) {
		float x, y;
		if (lt.getFullCmd() != null && lt.getFullCmd().length() > 0) {
			lt.makeListFromFullCmd(adj, g, core, shape);
		}
		ArrayList<VCommonPoint> pointList = lt.getList();
		Iterator<VCommonPoint> iterator = pointList.iterator();
		VCommonPoint cp;
		while (iterator.hasNext()) {
			cp = iterator.next();
			x = (cp.getSx() + ox) * scaleX;
			y = (cp.getSy() + oy) * scaleY;
			path.lineTo(x, y);
			currX = x;
			currY = y;
		}
	}

	/**
	 * Starts a new contour at each listed point, shifted by the offset and scaled, and records the
	 * first nonzero start coordinates.
	 */
	private static void createPathDraw(VPathDataMoveTo mt, float ox,
			float oy, float scaleX, float scaleY, float[] adj,
			float[] g, VAttributeCore core, VAttributeShape shape, Path path) {
		float x, y;
		if (mt.getFullCmd() != null && mt.getFullCmd().length() > 0) {
			mt.makeListFromFullCmd(adj, g, core, shape);
		}
		ArrayList<VCommonPoint> pointList = mt.getList();
		Iterator<VCommonPoint> iterator = pointList.iterator();
		VCommonPoint point;
		while (iterator.hasNext()) {
			point = iterator.next();
			x = (point.getSx() + ox) * scaleX;
			y = (point.getSy() + oy) * scaleY;
			path.moveTo(x, y);
			currX = x;
			currY = y;
			// Only filled while still zero, so the first nonzero x and y are kept even if they
			// come from different moves.
			if (mSx == 0.0F)
				mSx = currX;
			if (mSy == 0.0F)
				mSy = currY;
		}
	}
}
