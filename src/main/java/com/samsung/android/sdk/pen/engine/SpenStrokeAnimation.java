/*
 * Builds morph animations that turn a set of input pen strokes into the strokes they become, then
 * produces the in-between strokes on demand. add() picks one strategy from the constructor's mode,
 * and in the mix mode also from returnType. Most strategies read the point arrays of the
 * SpenObjectStroke lists, then sort, pad, reorder and resample them until each start array has an
 * end array of equal length. They append one or two StrokeAnimator objects per pair to
 * mAnimatorList. Two-stage strategies pass 0 to .5 to the first animator and .5 to 1 to the
 * second, going through a center point, an axis line or a circle of points.
 * getAnimationStroke(degree) must come after add(): it eases degree and collects the strokes the
 * animators return, and most steps report timings to Profiler.getInstance().
 */
package com.samsung.android.sdk.pen.engine;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Log;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.sdk.pen.util.Profiler;
import com.samsung.android.sdk.pen.util.StopWatch;

import java.util.ArrayList;
import java.util.Iterator;

class SpenStrokeAnimation {
	private static final String TAG = "SpenStrokeAnimation";
	private static final boolean TRACKING = false;
	private static final boolean POINTMATCHLOG = false;
	
	/**
	 * Start value for the minimum searches in addNearestPointMatch and sortPointList.
	 * sortPointList compares it with getDistance results, which are squared, so there it stands
	 * for a plain distance of 1000. When no remaining stroke has an end that close to the chain's
	 * tail, the first remaining stroke is taken unreversed.
	 */
	private static final float MAX_DISTANCE = 1000000;
    /**
     * Mode values for the constructor; add() maps each to one strategy, and any value outside 1 to
     * 12 takes the same path as MODE_MIX.
     */
    public  static final int MODE_NEAREST_POINT_MATCHING 	= 1;
    public  static final int MODE_LINEAR 					= 2;
    public  static final int MODE_DOT 						= 3;
    public  static final int MODE_MULTIDOT 					= 4;
	public  static final int MODE_CIRCLE 					= 5;
	public  static final int MODE_HORIZONTAL_LINE 			= 6;
	public  static final int MODE_VERTICAL_LINE 			= 7;
	public  static final int MODE_DIAGONAL_LINE 			= 8;
	public  static final int MODE_HALF_MID 					= 9;
	public  static final int MODE_SAND		 				= 10;
	public  static final int MODE_MIX		 				= 11;
	public  static final int MODE_PROFILE	 				= 12;

	/**
	 * Read only by add(); the no-argument constructor replaces this initial value with
	 * MODE_NEAREST_POINT_MATCHING.
	 */
	private int mMode = MODE_MIX;
	
	/**
	 * Maps the raw degree in getAnimationStroke to an eased value, so motion starts and ends
	 * slowly: 0.25 becomes about 0.146 and 0.5 stays 0.5.
	 */
	private Interpolator mInterpolator = new AccelerateDecelerateInterpolator();
	
	/**
	 * Every strategy appends its StrokeAnimator objects here in creation order, and
	 * getAnimationStroke walks the list in that order. Nothing in these methods removes entries,
	 * so animators from earlier add() calls stay in the list.
	 */
	private ArrayList mAnimatorList = new ArrayList();
	ArrayList 		mAnimatedStrokeList;

	/**
	 * mode is stored unchecked; add() sends unknown values to addAutoAnimationStroke.
	 */
	public SpenStrokeAnimation(int mode) {
        mMode = mode;
	}

	public SpenStrokeAnimation() {
		this( MODE_NEAREST_POINT_MATCHING );
	}

	/**
	 * A null or empty output list means the input strokes only fade toward their center; otherwise
	 * the configured mode picks the strategy. arrayListInput is read at once for logging, so it
	 * must not be null. The strategies also read the pen, pressure, timestamp, size and color of
	 * its first stroke, so it needs at least one stroke.
	 */
	public void add(ArrayList arrayListInput, ArrayList arrayListOutput, int returnType) {
		if (arrayListOutput == null || arrayListOutput.size() <= 0) {
			Log.d(TAG, "Add Type:"+returnType+" input:"+arrayListInput.size());
            addFadeOutAnimationStroke(arrayListInput, returnType);
		} else {
			Log.d(TAG, "Add Type:"+returnType+" input:"+arrayListInput.size()+" output:"+arrayListOutput.size());
            switch (mMode) {
                case MODE_NEAREST_POINT_MATCHING:
                {
                	// With one output stroke all inputs morph into it directly; with several,
                	// addNearestPointMatch first assigns each input to its closest output.
                	if (arrayListOutput.size() == 1)
                		addConnectingAnimationStroke(arrayListInput, (SpenObjectStroke)arrayListOutput.get(0));
                	else
                		addNearestPointMatch(arrayListInput, arrayListOutput, returnType);
                    break;
                }
                case MODE_LINEAR:
                {
                    addLinearAnimationStroke(arrayListInput, arrayListOutput, returnType);
                    break;
                }
                case MODE_DOT:
                {
                    addDotAnimationStroke(arrayListInput, arrayListOutput, returnType);
                    break;
                }
                case MODE_MULTIDOT:
                {
                    addMultiDotAnimationStroke(arrayListInput, arrayListOutput, returnType);
                    break;
                }
				case MODE_CIRCLE:
				{
					addCircleAnimationStroke(arrayListInput, arrayListOutput, returnType);
					break;
				}
				case MODE_HORIZONTAL_LINE:
				{
					addHorizontalAnimationStroke(arrayListInput, arrayListOutput, returnType);
					break;
				}
				case MODE_VERTICAL_LINE:
				{
					addVerticalAnimationStroke(arrayListInput, arrayListOutput, returnType);
					break;
				}
				case MODE_DIAGONAL_LINE:
				{
					// Here returnType values 44 to 49 go through addVerticalHorizontal, which
					// checks the output's own slope; any other value uses the vertical-axis morph.
					switch (returnType) {
						case 44:
						case 45:
						case 46:
						case 47:
						case 48:
						case 49:
							addVerticalHorizontal(arrayListInput, arrayListOutput, returnType);
							break;
						default:
							addVerticalAnimationStroke(arrayListInput, arrayListOutput, returnType);
					}
					break;
				}
				case MODE_HALF_MID:
				{
					addHalfMidAnimationStroke(arrayListInput, arrayListOutput, returnType);
					break;
				}
				case MODE_SAND:
				{
					addSandAnimationStroke(arrayListInput, arrayListOutput, returnType);
					break;
				}
				case MODE_MIX:
				{
					addAutoAnimationStroke(arrayListInput, arrayListOutput, returnType);
					break;
				}
				case MODE_PROFILE:
				{
					// The loop body runs exactly once and calls every strategy in turn on the same
					// lists. Profile mode therefore stacks all their animators in mAnimatorList,
					// one set over another. The fade-out call runs too, even though the output is
					// non-empty in this branch.
					for (int i=0; i < 1; i++) {
						addConnectingAnimationStroke(arrayListInput, (SpenObjectStroke) arrayListOutput.get(0));
						addNearestPointMatch(arrayListInput, arrayListOutput, returnType);
						addLinearAnimationStroke(arrayListInput, arrayListOutput, returnType);
						addDotAnimationStroke(arrayListInput, arrayListOutput, returnType);
						addMultiDotAnimationStroke(arrayListInput, arrayListOutput, returnType);
						addCircleAnimationStroke(arrayListInput, arrayListOutput, returnType);
						addHorizontalAnimationStroke(arrayListInput, arrayListOutput, returnType);
						addVerticalAnimationStroke(arrayListInput, arrayListOutput, returnType);
						addVerticalHorizontal(arrayListInput, arrayListOutput, returnType);
						addHalfMidAnimationStroke(arrayListInput, arrayListOutput, returnType);
						addFadeOutAnimationStroke(arrayListInput, returnType);
					}
					break;
				}
                default:
                {
                    addAutoAnimationStroke(arrayListInput, arrayListOutput, returnType);
                    break;
                }
            }
        }
		// Only in profile mode, and only after the fade-out path ran, the Profiler's collected
		// events are cleared once the strategy has reported its timings.
		if (mMode == MODE_PROFILE && (arrayListOutput == null || arrayListOutput.size() == 0)) {
			Profiler.getInstance().clear();
		}
	}
	
	/**
	 * Picks a strategy from returnType. 11, 13 and 17 use the circle morph, 35 nearest-point
	 * matching, 44 to 49 the slope-based line morph, and 78 and 80 the vertical-axis morph. 21
	 * uses the split morphs below. Any other value connects directly to a single output or matches
	 * each input to the nearest of several outputs.
	 */
	private void addAutoAnimationStroke(ArrayList arrayListInput, ArrayList arrayListOutput, int returnType) {
		final StopWatch sw = new StopWatch(Thread.currentThread().getStackTrace()[2].getMethodName());
		switch(returnType) {
		case 11:
		case 13:
		case 17:
			addCircleAnimationStroke(arrayListInput, arrayListOutput, returnType);
			break;
		case 35:
			addNearestPointMatch(arrayListInput, arrayListOutput, returnType);
			break;
		case 44:
		case 45:
		case 46:
		case 47:
		case 48:
		case 49:
			addVerticalHorizontal(arrayListInput, arrayListOutput, returnType);
			break;
		case 78:
		case 80:
			addVerticalAnimationStroke(arrayListInput, arrayListOutput, returnType);
			break;
		case 21:
			// For returnType 21 the moon methods read only output stroke 0 and split it into two
			// groups. So they handle one input (split as well) or exactly two inputs; three or
			// more inputs fall back to the dot morph.
			if (arrayListInput.size() == 1)
				addMoonAnimationFor1Stroke(arrayListInput, arrayListOutput);
			else if (arrayListInput.size() == 2)
				addMoonAnimationFor2Stroke(arrayListInput, arrayListOutput);
			else
				addDotAnimationStroke(arrayListInput, arrayListOutput, returnType);
			break;
		default:
			if (arrayListOutput.size() == 1)
				addConnectingAnimationStroke(arrayListInput, (SpenObjectStroke)arrayListOutput.get(0));
			else
				addNearestPointMatch(arrayListInput, arrayListOutput, returnType);
			break;
		}
		Profiler.getInstance().addCallEvent(sw.stop());
	}
	
	/**
	 * Pairs the two input strokes with the two halves of the first output stroke and adds two
	 * animators that each run over the whole 0 to 1 range. Only inputs 0 and 1 and output 0 are
	 * read.
	 */
	private void addMoonAnimationFor2Stroke(ArrayList arrayListInput, ArrayList arrayListOutput) {
		PointF[] pointsIn1 = ((SpenObjectStroke)arrayListInput.get(0)).getPoints();
		PointF[] pointsIn2 = ((SpenObjectStroke)arrayListInput.get(1)).getPoints();
		PointF[] pointsOut = ((SpenObjectStroke)arrayListOutput.get(0)).getPoints();
		
		float longestDistance = 0;
		int cnt = 0;
		// Finds the output point farthest from pointsOut[0] but records the index one before it,
		// so cnt is the last index of the first group. Example on the x axis with x = 0, 1, 2, 3,
		// 2: i=1 sees point 2 (squared 4), i=2 sees point 3 (9), i=3 sees point 4 (4). So cnt = 2
		// and the groups are x 0,1,2 and x 3,2. With fewer than three points the loop is skipped
		// and cnt stays 0.
		for (int i = 1; i < pointsOut.length - 1; i++) {
			float distance = getDistance(pointsOut[0], pointsOut[i + 1]);
			if (longestDistance < distance) {
				longestDistance = distance;
				cnt = i;
			}
		}
		
		// Group 1 takes indices 0 to cnt and group 2 the rest, both as new PointF objects; for cnt
		// = 2 and five points that gives 3 and 2 points.
		PointF[] pointsOutGroup1 = new PointF[cnt+1];
		for (int i = 0; i <= cnt; i++) {
			pointsOutGroup1[i] = new PointF(0,0);
			pointsOutGroup1[i].x = pointsOut[i].x;
			pointsOutGroup1[i].y = pointsOut[i].y;
		}
		PointF[] pointsOutGroup2 = new PointF[pointsOut.length-cnt-1];
		int index = 0;
		for (int i = cnt+1; i < pointsOut.length; i++) {
			pointsOutGroup2[index] = new PointF(0,0);
			pointsOutGroup2[index].x = pointsOut[i].x;
			pointsOutGroup2[index].y = pointsOut[i].y;
			index++;
		}
		
		// sortOutInLine may reverse pointsIn1 in place; it returns both input arrays in the order
		// they pair with group 1 and group 2.
		ArrayList pointsIn = sortOutInLine(pointsIn1, pointsIn2); 
		ArrayList pointsOutGroup = new ArrayList();
		pointsOutGroup.add(pointsOutGroup1);
		pointsOutGroup.add(pointsOutGroup2);
		
		// Each input group is turned so that its first point is the end nearer the start of its
		// output group. adjustPointCount then resamples the shorter array of each pair to the
		// longer length, which the fm and ts sizing below relies on.
		setDirectionStroke((PointF[])pointsIn.get(0), (PointF[])pointsOutGroup.get(0));
		setDirectionStroke((PointF[])pointsIn.get(1), (PointF[])pointsOutGroup.get(1));
		adjustPointCount(pointsIn, pointsOutGroup);
		
		String pen = ((SpenObjectStroke)arrayListInput.get(0)).getPenName();
        float pressure = ((SpenObjectStroke)arrayListInput.get(0)).getPressures()[0];
		int time = ((SpenObjectStroke)arrayListInput.get(0)).getTimeStamps()[0];
        float penSize = ((SpenObjectStroke)arrayListInput.get(0)).getPenSize();
        int color = ((SpenObjectStroke)arrayListInput.get(0)).getColor();
		
        // fm and ts repeat the first input point's pressure and timestamp once per point of the
        // now equal-length pair.
        float[] fm = new float[((PointF[])pointsOutGroup.get(0)).length];
        int[] ts = new int[((PointF[])pointsOutGroup.get(0)).length];
        for (int j = 0; j < ((PointF[])pointsOutGroup.get(0)).length; j++) {
            fm[j] = pressure;
            ts[j] = time;
        }

        StrokeAnimator sa = new StrokeAnimator(pen, (PointF[])pointsIn.get(0), (PointF[])pointsOutGroup.get(0),
                fm, ts, penSize, color, 0f, 1f );
        mAnimatorList.add(sa);
        
        float[] fm2 = new float[((PointF[])pointsOutGroup.get(1)).length];
        int[] ts2 = new int[((PointF[])pointsOutGroup.get(1)).length];
        for (int j = 0; j < ((PointF[])pointsOutGroup.get(1)).length; j++) {
            fm2[j] = pressure;
            ts2[j] = time;
        }
		StrokeAnimator sa2 = new StrokeAnimator(pen, (PointF[])pointsIn.get(1), (PointF[])pointsOutGroup.get(1),
                fm2, ts2, penSize, color, 0f, 1f );
        mAnimatorList.add(sa2);
	}
	
	/**
	 * Splits the output the same way as the two-stroke case. It also cuts the single input stroke
	 * in two, at a point chosen by its position relative to the output's first group.
	 */
	private void addMoonAnimationFor1Stroke(ArrayList arrayListInput, ArrayList arrayListOutput) {
		PointF[] pointsOut = ((SpenObjectStroke)arrayListOutput.get(0)).getPoints();
		PointF[] pointsIn = ((SpenObjectStroke)arrayListInput.get(0)).getPoints();
		float longestDistance = 0;
		int cnt = 0;
		for (int i = 1; i < pointsOut.length - 1; i++) {
			float distance = getDistance(pointsOut[0], pointsOut[i + 1]);
			if (longestDistance < distance) {
				longestDistance = distance;
				cnt = i;
			}
		}
		
		PointF[] pointsOutGroup1 = new PointF[cnt+1];
		for (int i = 0; i <= cnt; i++) {
			pointsOutGroup1[i] = new PointF(0,0);
			pointsOutGroup1[i].x = pointsOut[i].x;
			pointsOutGroup1[i].y = pointsOut[i].y;
		}
		PointF[] pointsOutGroup2 = new PointF[pointsOut.length-cnt-1];
		int index = 0;
		for (int i = cnt+1; i < pointsOut.length; i++) {
			pointsOutGroup2[index] = new PointF(0,0);
			pointsOutGroup2[index].x = pointsOut[i].x;
			pointsOutGroup2[index].y = pointsOut[i].y;
			index++;
		}
		
		// Line l joins the output's first point and the end of group 1. up records the sign of
		// l.mA * x + l.mB - y at the group's middle point pointsOut[cnt/2]: 1 when negative, else
		// 0. Below, up decides which side of l supplies the maximum candidate and which the
		// minimum one.
		Line l = new Line(this, pointsOut[0], pointsOut[cnt]);
		int up = 0; 
		if ((l.mA * pointsOut[cnt/2].x + l.mB - pointsOut[cnt/2].y) < 0)	up = 1;
		else		up = 0;
		
		// lp is built from -1/l.mA and the midpoint of pointsOut[0] and pointsOut[cnt]; its sign
		// test splits the input points into two sides.
		PointF mid = new PointF(0,0);
		mid.x = (pointsOut[0].x+pointsOut[cnt].x)/2f;
		mid.y = (pointsOut[0].y+pointsOut[cnt].y)/2f;
		Line lp = new Line(this,  -1*(1/l.mA), mid);

		// Sentinels: max changes only when some point reaches a max branch, which the check after
		// the loops tests. Index 0 is the fallback for both searches, giving a first input group
		// of one point.
		float max = -9999999; 
		float min = 9999999; 
		int maxDistancePoint = 0;
		int minDistancePoint = 0;
		// only points on the other side of the perpendicular from the first input point are searched
		if ((lp.mA * pointsIn[0].x + lp.mB - pointsIn[0].y) >= 0) {
			// With up == 0, points where l's sign expression is zero or positive compete for the
			// smallest orthogonal distance to l, and the rest for the largest. The up == 1 branch
			// swaps the roles, with zero going to the minimum side.
			for (int i = 1; i < pointsIn.length; i++) {
				if ((lp.mA * pointsIn[i].x + lp.mB - pointsIn[i].y) < 0) {
					float linePosition = (l.mA * pointsIn[i].x + l.mB - pointsIn[i].y);
					if (up == 0) {
						float distance = l.getOrthogonalDistance(pointsIn[i]);
						if (linePosition >= 0) {
							if( distance < min) {
								min = distance;
								minDistancePoint = i;
							}
						} else {
							if( distance > max) {
								max = distance;
								maxDistancePoint = i;
							}
						}
					} else {
						float distance = l.getOrthogonalDistance(pointsIn[i]);
						if (linePosition > 0) {
							if(distance > max) {
								max = distance;
								maxDistancePoint = i;
							}
						} else {
							if( distance < min) {
								min = distance;
								minDistancePoint = i;
							}
						}
					}
				}
			}
		} else {
			// Mirror of the loop above for a first input point on the negative side of lp:
			// candidates must give a strictly positive lp value.
			for (int i = 1; i < pointsIn.length; i++) {
				if ((lp.mA * pointsIn[i].x + lp.mB - pointsIn[i].y) > 0) {
					float linePosition = (l.mA * pointsIn[i].x + l.mB - pointsIn[i].y);
					if (up == 0) {
						float distance = l.getOrthogonalDistance(pointsIn[i]);
						if (linePosition >= 0) {
							if( distance < min) {
								min = distance;
								minDistancePoint = i;
							}
						} else {
							if( distance > max) {
								max = distance;
								maxDistancePoint = i;
							}
						}
					} else {
						float distance = l.getOrthogonalDistance(pointsIn[i]);
						if (linePosition > 0) {
							if(distance > max) {
								max = distance;
								maxDistancePoint = i;
							}
						} else {
							if( distance < min) {
								min = distance;
								minDistancePoint = i;
							}
						}
					}
				}
			}
		}

		// A maximum candidate, when one exists, wins over the minimum one as the split index.
		if (max != -9999999) {
			minDistancePoint = maxDistancePoint;
		}
		// A split after the last point would leave the second group empty.
		if (minDistancePoint > 0 && minDistancePoint == pointsIn.length-1) {
			minDistancePoint--;
		}
		
		PointF[] pointsInGroup1 = new PointF[minDistancePoint+1];
		for (int i = 0; i <= minDistancePoint; i++) {
			pointsInGroup1[i] = new PointF(0,0);
			pointsInGroup1[i].x = pointsIn[i].x;
			pointsInGroup1[i].y = pointsIn[i].y;
		}
		PointF[] pointsInGroup2 = new PointF[pointsIn.length-minDistancePoint-1];
		int index2 = 0;
		for (int i = minDistancePoint+1; i < pointsIn.length; i++) {
			pointsInGroup2[index2] = new PointF(0,0);
			pointsInGroup2[index2].x = pointsIn[i].x;
			pointsInGroup2[index2].y = pointsIn[i].y;
			index2++;
		}

		// The two input halves are ordered by sortOutInLine before pairing, just as two separate
		// input strokes are in addMoonAnimationFor2Stroke.
		ArrayList pointsIn2 = sortOutInLine(pointsInGroup1, pointsInGroup2);
		
		ArrayList pointsOutGroup = new ArrayList();
		pointsOutGroup.add(pointsOutGroup1);
		pointsOutGroup.add(pointsOutGroup2);
		
		setDirectionStroke((PointF[])pointsIn2.get(0), (PointF[])pointsOutGroup.get(0));
		setDirectionStroke((PointF[])pointsIn2.get(1), (PointF[])pointsOutGroup.get(1));
		adjustPointCount(pointsIn2, pointsOutGroup);
		
		String pen = ((SpenObjectStroke)arrayListInput.get(0)).getPenName();
        float pressure = ((SpenObjectStroke)arrayListInput.get(0)).getPressures()[0];
		int time = ((SpenObjectStroke)arrayListInput.get(0)).getTimeStamps()[0];
        float penSize = ((SpenObjectStroke)arrayListInput.get(0)).getPenSize();
        int color = ((SpenObjectStroke)arrayListInput.get(0)).getColor();
		
        float[] fm = new float[((PointF[])pointsOutGroup.get(0)).length];
        int[] ts = new int[((PointF[])pointsOutGroup.get(0)).length];
        for (int j = 0; j < ((PointF[])pointsOutGroup.get(0)).length; j++) {
            fm[j] = pressure;
            ts[j] = time;
        }

        StrokeAnimator sa = new StrokeAnimator(pen, (PointF[])pointsIn2.get(0), (PointF[])pointsOutGroup.get(0),
                fm, ts, penSize, color, 0f, 1f );
        mAnimatorList.add(sa);
        
        float[] fm2 = new float[((PointF[])pointsOutGroup.get(1)).length];
        int[] ts2 = new int[((PointF[])pointsOutGroup.get(1)).length];
        for (int j = 0; j < ((PointF[])pointsOutGroup.get(1)).length; j++) {
            fm2[j] = pressure;
            ts2[j] = time;
        }
		StrokeAnimator sa2 = new StrokeAnimator(pen, (PointF[])pointsIn2.get(1), (PointF[])pointsOutGroup.get(1),
                fm2, ts2, penSize, color, 0f, 1f );
        mAnimatorList.add(sa2);
	}
	
	/**
	 * Used when there is no output. Each input stroke gets one animator, over the 0 to .5 range,
	 * from its own points to a copy pulled one tenth of the way toward the center of all input
	 * points. Example: with a center x of 200, a point at x = 100 ends at (100*9 + 200)/10 = 110.
	 */
	private void addFadeOutAnimationStroke(ArrayList arrayListInput, int returnType) {
		final StopWatch sw = new StopWatch(Thread.currentThread().getStackTrace()[2].getMethodName());
        ArrayList arrayListInputSorted = getSortedStroke(arrayListInput);

		String pen = ((SpenObjectStroke)arrayListInput.get(0)).getPenName();
        float pressure = ((SpenObjectStroke)arrayListInput.get(0)).getPressures()[0];
		int time = ((SpenObjectStroke)arrayListInput.get(0)).getTimeStamps()[0];
        float penSize = ((SpenObjectStroke)arrayListInput.get(0)).getPenSize();
        int color = ((SpenObjectStroke)arrayListInput.get(0)).getColor();

		// With only the first list given, getMidPoint returns the middle of that list's x range
		// (type 0) or y range (type 1); x from 0 to 400 gives 200.
		float midX = getMidPoint(arrayListInputSorted, null, 0 );
		float midY = getMidPoint(arrayListInputSorted, null, 1 );
		
		for (int i=0; i<arrayListInputSorted.size(); i++) {
			PointF[] in = (PointF[])arrayListInputSorted.get(i);
			PointF[] out = setMidPoints(in, midX, midY, 3);
			
	        float[] fm = new float[in.length];
	        int[] ts = new int[in.length];
	        for (int j = 0; j < in.length; j++) {
	            fm[j] = pressure;
	            ts[j] = time;
	        }

	        StrokeAnimator sa = new StrokeAnimator(pen, in, out,
	                fm, ts, penSize, color, 0f, .5f );
	        mAnimatorList.add( sa );
	    }
		Profiler.getInstance().addCallEvent(sw.stop());
	}
	
	/**
	 * Straight morph whose setup the half-mid, dot, multi-dot and circle methods share. Both sides
	 * are sorted by point count, stroke counts are made equal, each array is ordered from a start
	 * point found by makeStrokeToClockWise, and pairs are resampled to equal lengths. Each input
	 * array then animates to the output array at the same index over 0 to 1.
	 */
	private void addLinearAnimationStroke(ArrayList arrayListInput, ArrayList arrayListOutput, int returnType) {
		final StopWatch sw = new StopWatch(Thread.currentThread().getStackTrace()[2].getMethodName());
        ArrayList arrayListInputSorted = getSortedStroke(arrayListInput);
        ArrayList arrayListOutputSorted = getSortedStroke(arrayListOutput);
        // The loop below reads output i for every input i, so the counts must match. Several
        // outputs make adjustStrokeCount pad the shorter list with centroid arrays; a single
        // output merges all inputs into one chained array.
        if (arrayListOutput.size() > 1) adjustStrokeCount(arrayListInputSorted, arrayListOutputSorted);
        else makeMergeStroke(arrayListInputSorted);
    	
        // Any returnType other than 0 treats the arrays as open paths, so each gains one extra
        // point repeating its start. Both sides get it, so they stay aligned before
        // adjustPointCount.
        makeStrokeToClockWise(arrayListInputSorted, returnType);
    	makeStrokeToClockWise(arrayListOutputSorted, returnType);
        adjustPointCount(arrayListInputSorted, arrayListOutputSorted);
        
        // Pen, pressure, timestamp, size and color all come from the first input stroke and its
        // first point, and every point of every animator built here reuses them.
        String pen = ((SpenObjectStroke)arrayListInput.get(0)).getPenName();
        float pressure = ((SpenObjectStroke)arrayListInput.get(0)).getPressures()[0];
		int time = ((SpenObjectStroke)arrayListInput.get(0)).getTimeStamps()[0];
        float penSize = ((SpenObjectStroke)arrayListInput.get(0)).getPenSize();
        int color = ((SpenObjectStroke)arrayListInput.get(0)).getColor();
        
        for (int i = 0; i < arrayListInputSorted.size(); i++) {
            PointF[] pointsIn = (PointF[])arrayListInputSorted.get(i);
            PointF[] pointsOut = (PointF[])arrayListOutputSorted.get(i);
            float[] fm = new float[pointsIn.length];
            int[] ts = new int[pointsIn.length];
            for (int j = 0; j < pointsIn.length; j++) {
                fm[j] = pressure;
                ts[j] = time;
            }

            StrokeAnimator sa = new StrokeAnimator(pen, pointsIn, pointsOut,
                    fm, ts, penSize, color, 0f, 1f );
            mAnimatorList.add(sa);
        }
        Profiler.getInstance().addCallEvent(sw.stop());
	}
	
	/**
	 * Two-stage morph through an intermediate path. Each input point and its paired output point
	 * are averaged, then the averaged path is pulled three tenths of the way toward the center of
	 * all averaged points.
	 */
	private void addHalfMidAnimationStroke(ArrayList arrayListInput, ArrayList arrayListOutput, int returnType) {
		final StopWatch sw = new StopWatch(Thread.currentThread().getStackTrace()[2].getMethodName());
        ArrayList arrayListInputSorted = getSortedStroke(arrayListInput);
        ArrayList arrayListOutputSorted = getSortedStroke(arrayListOutput);
        ArrayList arrayListMid = new ArrayList();
        if (arrayListOutput.size() > 1) adjustStrokeCount(arrayListInputSorted, arrayListOutputSorted);
        else makeMergeStroke(arrayListInputSorted);
    	
        makeStrokeToClockWise(arrayListInputSorted, returnType);
    	makeStrokeToClockWise(arrayListOutputSorted, returnType);
        adjustPointCount(arrayListInputSorted, arrayListOutputSorted);
        
        String pen = ((SpenObjectStroke)arrayListInput.get(0)).getPenName();
        float pressure = ((SpenObjectStroke)arrayListInput.get(0)).getPressures()[0];
		int time = ((SpenObjectStroke)arrayListInput.get(0)).getTimeStamps()[0];
        float penSize = ((SpenObjectStroke)arrayListInput.get(0)).getPenSize();
        int color = ((SpenObjectStroke)arrayListInput.get(0)).getColor();
        
        for (int i = 0; i < arrayListInputSorted.size(); i++) {
            PointF[] pointsIn = (PointF[])arrayListInputSorted.get(i);
            PointF[] pointsOut = (PointF[])arrayListOutputSorted.get(i);
            PointF[] pointsMid = new PointF[pointsIn.length];

            // Example: input (0,0) and output (100,0) average to (50,0); with a center x of 200
            // the second loop moves it to (50*7 + 200*3)/10 = 95.
            for (int j = 0; j < pointsIn.length; j++) {
            	pointsMid[j] = new PointF(0,0);
				pointsMid[j].x = (pointsIn[j].x+pointsOut[j].x)/2f;
				pointsMid[j].y = (pointsIn[j].y+pointsOut[j].y)/2f;
            }
            arrayListMid.add(pointsMid);
		}
		
		float midX = getMidPoint(arrayListMid, null, 0);
		float midY = getMidPoint(arrayListMid, null, 1);
		
		for (int i = 0; i < arrayListMid.size(); i++) {
            PointF[] pointsIn = (PointF[])arrayListInputSorted.get(i);
            PointF[] pointsOut = (PointF[])arrayListOutputSorted.get(i);
            PointF[] pointsMid = (PointF[])arrayListMid.get(i);
            // The averaged points are changed in place only after getMidPoint has measured them,
            // so the center comes from the unpulled positions.
            for (int j = 0; j < pointsMid.length; j++) {
            	pointsMid[j].x = (pointsMid[j].x*7+midX*3)/10;
            	pointsMid[j].y = (pointsMid[j].y*7+midY*3)/10;
            }
            
            // One fm and ts pair serves both animators, which works because adjustPointCount made
            // pointsIn, pointsMid and pointsOut the same length.
            float[] fm = new float[pointsIn.length];
            int[] ts = new int[pointsIn.length];
            for (int j = 0; j < pointsIn.length; j++) {
                fm[j] = pressure;
                ts[j] = time;
            }

            StrokeAnimator sa = new StrokeAnimator(pen, pointsIn, pointsMid,
                    fm, ts, penSize, color, 0f, .5f );
            mAnimatorList.add( sa );
            StrokeAnimator sa2 = new StrokeAnimator(pen, pointsMid, pointsOut,
                    fm, ts, penSize, color, .5f, 1f );
            mAnimatorList.add( sa2 );
	    }
		Profiler.getInstance().addCallEvent(sw.stop());
	}
	
	/**
	 * Two-stage morph: every input point first collapses onto one shared center, the middle of the
	 * input's x and y ranges, and the output then grows out of that center.
	 */
	private void addDotAnimationStroke(ArrayList arrayListInput, ArrayList arrayListOutput, int returnType) {
		final StopWatch sw = new StopWatch(Thread.currentThread().getStackTrace()[2].getMethodName());
		ArrayList arrayListInputSorted = getSortedStroke(arrayListInput);
        ArrayList arrayListOutputSorted = getSortedStroke(arrayListOutput);
        if (arrayListOutput.size() > 1) adjustStrokeCount(arrayListInputSorted, arrayListOutputSorted);
        else makeMergeStroke(arrayListInputSorted);
    	
        makeStrokeToClockWise(arrayListInputSorted, returnType);
    	makeStrokeToClockWise(arrayListOutputSorted, returnType);
        adjustPointCount(arrayListInputSorted, arrayListOutputSorted);
        
        String pen = ((SpenObjectStroke)arrayListInput.get(0)).getPenName();
        float pressure = ((SpenObjectStroke)arrayListInput.get(0)).getPressures()[0];
		int time = ((SpenObjectStroke)arrayListInput.get(0)).getTimeStamps()[0];
        float penSize = ((SpenObjectStroke)arrayListInput.get(0)).getPenSize();
        int color = ((SpenObjectStroke)arrayListInput.get(0)).getColor();
        
		float midX = getMidPoint(arrayListInputSorted, null, 0 );
		float midY = getMidPoint(arrayListInputSorted, null, 1 );

		for (int i = 0; i < arrayListInputSorted.size(); i++) {
            PointF[] pointsIn = (PointF[])arrayListInputSorted.get(i);
            PointF[] pointsOut = (PointF[])arrayListOutputSorted.get(i);
            // Type 2 puts each point at (midX, midY); the mid array keeps the input length, so it
            // pairs point for point with both sides.
            PointF[] pointsMid = setMidPoints(pointsIn, midX, midY, 2 );
            float[] fm = new float[pointsIn.length];
            int[] ts = new int[pointsIn.length];
            for (int j = 0; j < pointsIn.length; j++) {
                fm[j] = pressure;
                ts[j] = time;
            }

            StrokeAnimator sa = new StrokeAnimator(pen, pointsIn, pointsMid,
                    fm, ts, penSize, color, 0f, .5f );
            mAnimatorList.add( sa );
            StrokeAnimator sa2 = new StrokeAnimator(pen, pointsMid, pointsOut,
                    fm, ts, penSize, color, .5f, 1f );
            mAnimatorList.add( sa2 );
	    }
		Profiler.getInstance().addCallEvent(sw.stop());
	}
	
	/**
	 * Like the dot morph, but each input array collapses to the center of its own bounding box
	 * instead of one shared center.
	 */
	private void addMultiDotAnimationStroke(ArrayList arrayListInput, ArrayList arrayListOutput, int returnType) {
		final StopWatch sw = new StopWatch(Thread.currentThread().getStackTrace()[2].getMethodName());
		ArrayList arrayListInputSorted = getSortedStroke(arrayListInput);
        ArrayList arrayListOutputSorted = getSortedStroke(arrayListOutput);
        
        if (arrayListOutput.size() > 1) adjustStrokeCount(arrayListInputSorted, arrayListOutputSorted);
        else makeMergeStroke(arrayListInputSorted);
    	
        makeStrokeToClockWise(arrayListInputSorted, returnType);
    	makeStrokeToClockWise(arrayListOutputSorted, returnType);
        adjustPointCount(arrayListInputSorted, arrayListOutputSorted);
        
        String pen = ((SpenObjectStroke)arrayListInput.get(0)).getPenName();
        float pressure = ((SpenObjectStroke)arrayListInput.get(0)).getPressures()[0];
		int time = ((SpenObjectStroke)arrayListInput.get(0)).getTimeStamps()[0];
        float penSize = ((SpenObjectStroke)arrayListInput.get(0)).getPenSize();
        int color = ((SpenObjectStroke)arrayListInput.get(0)).getColor();
		
		for (int i = 0; i < arrayListInputSorted.size(); i++) {
            PointF[] pointsIn = (PointF[])arrayListInputSorted.get(i);
            PointF[] pointsOut = (PointF[])arrayListOutputSorted.get(i);
            PointF[] pointsMid = new PointF[pointsIn.length];
			// Bounds start at point 0 and the loop scans points 1 onward. Example: points (0,0),
			// (10,4) and (6,8) give left 0, right 10, top 0, bottom 8 and a center of (5,4).
			float left = pointsIn[0].x;
            float right = pointsIn[0].x;
            float top = pointsIn[0].y;
            float bottom = pointsIn[0].y;
			for(int j = 0; j < pointsIn.length-1; j++){
				PointF point = pointsIn[j + 1];
				if (point.x < left) {
					left = point.x;
				}
				if (point.x > right) {
					right = point.x;
				}
				if (point.y < top) {
					top = point.y;
				}
				if (point.y > bottom) {
					bottom = point.y;
				}
            }
            float midX = (left + right) / 2.0F;
            float midY = (top + bottom) / 2.0F;
            // Each mid entry is a separate PointF, unlike the single shared centroid object in the
            // arrays that adjustStrokeCount adds.
            for (int j = 0; j < pointsIn.length; j++) {
            	pointsMid[j] = new PointF(0,0);
				pointsMid[j].x = midX;
				pointsMid[j].y = midY;
            }

			float[] fm = new float[pointsIn.length];
            int[] ts = new int[pointsIn.length];
            for (int j = 0; j < pointsIn.length; j++) {
                fm[j] = pressure;
                ts[j] = time;
            }

            StrokeAnimator sa = new StrokeAnimator(pen, pointsIn, pointsMid,
                    fm, ts, penSize, color, 0f, .5f );
            mAnimatorList.add( sa );
            StrokeAnimator sa2 = new StrokeAnimator(pen, pointsMid, pointsOut,
                    fm, ts, penSize, color, .5f, 1f );
            mAnimatorList.add( sa2 );
	    }
		Profiler.getInstance().addCallEvent(sw.stop());
	}
	
	/**
	 * Reads only output stroke 0. It finds the first segment after index 1 that is neither
	 * near-vertical nor near-horizontal, or decides from runs of such segments that the output is
	 * vertical or horizontal. Sloped outputs get the inputs projected onto a line through the
	 * output, and that line is then expanded back into the output. The returned version is 0 on
	 * every path.
	 */
	private int addVerticalHorizontal(ArrayList arrayListInput, ArrayList arrayListOutput, int returnType) {
		final StopWatch sw = new StopWatch(Thread.currentThread().getStackTrace()[2].getMethodName());
		float leftTop = 0;
		PointF[] pointsIn = ((SpenObjectStroke)arrayListOutput.get(0)).getPoints();
		int version = 0;
		int i;
		for (i = 0; i < pointsIn.length; i++)
			Log.d("tag", "x : "+pointsIn[i].x+", y : "+pointsIn[i].y);
		
		// count near-vertical (v) and near-horizontal (h) segments until the output's slope is decided
		float y,x,a;
		int v = 0, h = 0;
		// Segments run from point i to i+1, starting at i = 1. A change in x within 0.001 counts
		// toward v and a change in y within 0.001 toward h; the x test wins for repeated points.
		// Three vertical segments give v = 1, 2, then a = 9999999; three horizontal ones give h =
		// 1, 2, then a = 0. A segment with dx = 2 and dy = 4 sets a = 2, and leftTop to the y
		// where the line through point i meets x = 0.
		for (i = 1;; i++) {
			y = pointsIn[i].y - pointsIn[i + 1].y;
			x = pointsIn[i].x - pointsIn[i + 1].x;
			
			if (x <= 0.001 && x > -0.001) {
				if (v >= 2) {
					a = 9999999;
					break;
				}
				if (h < 2) {
					v++;
					continue;
				}
				a = 0;
				break;
			}
			if (y <= 0.001 && y > -0.001) {
				if (v >= 2) {
					a = 9999999;
					break;
				}
				if (h < 2) {
					h++;
					continue;
				}
				a = 0;
				break;
			}
			a = y / x;
			leftTop = pointsIn[i].y - pointsIn[i].x * a;
			break;
		}
		
		// 9999999 and 0 are markers compared by equality. A computed y/x cannot be exactly 0,
		// because a y change of 0 is caught by the horizontal test first.
		if (a == 9999999) {
			addVerticalAnimationStroke(arrayListInput, arrayListOutput, returnType);
		} else if (a == (float)0) {
			addHorizontalAnimationStroke(arrayListInput, arrayListOutput, returnType);
		} else {
			int k = i + 1;
			// For returnType 44 to 47, k stops at the second point that repeats its successor; for
			// 48 and 49, at the fifth. The k++ after each loop moves onto the repeated copy, and
			// a2 is the slope of the segment leaving it. Other returnType values use the vertical
			// morph instead.
			if (returnType >= 44 && returnType <= 47) {
                int j = 0;
                for (k = i + 1; j < 2; k++) {
                    if ((pointsIn[k].y == pointsIn[k + 1].y) && (pointsIn[k].x == pointsIn[k + 1].x)) {
                        j++;
                        if (j == 2) {
                            break;
                        }
                    }
                }
            	k++;
			} else if (returnType == 48 || returnType == 49) {
                int j = 0;
				for (k = i + 1; j < 5; k++) {
                    if ((pointsIn[k].y == pointsIn[k + 1].y) && (pointsIn[k].x == pointsIn[k + 1].x)) {
                        j++;
                        if (j == 5) {
                            break;
						}
					}
				}
            	k++;
			} else {
				addVerticalAnimationStroke(arrayListInput, arrayListOutput, returnType);
				return 0;
			}
		
			float a2 = (pointsIn[k].y - pointsIn[k + 1].y) / (pointsIn[k].x - pointsIn[k + 1].x);
			
			// leftTop becomes the average of the first segment's intercept and the intercept of a
			// line of slope a2 through point k, while the slope stays a. Example: leftTop 10 and
			// point k at (0,30) with a2 = 2 give (30 + 10)/2 = 20. An exact 0 result is replaced
			// by 1.
			leftTop = ((pointsIn[k].y - a2 * pointsIn[k].x) + leftTop) / (float)2;
			if(leftTop == 0)
				leftTop = (float)1;
			
			PointF[] pointsOut = new PointF[pointsIn.length];
			// pointsOut holds each output point as returned by getOrthogonalPoints of a line built
			// from a and leftTop; the second stage starts from it and ends on the output's own
			// points.
			for (i = 0; i < pointsIn.length; i++) {
				Line l = new Line(this, a, leftTop);
				pointsOut[i] = l.getOrthogonalPoints(pointsIn[i]);
				Log.d("tag", "mid_x : "+pointsOut[i].x+", mid_y : "+pointsOut[i].y);
			}
			
			String pen = ((SpenObjectStroke)arrayListInput.get(0)).getPenName();
            float pressure = ((SpenObjectStroke)arrayListInput.get(0)).getPressures()[0];
			int time = ((SpenObjectStroke)arrayListInput.get(0)).getTimeStamps()[0];
            float penSize = ((SpenObjectStroke)arrayListInput.get(0)).getPenSize();
            int color = ((SpenObjectStroke)arrayListInput.get(0)).getColor();
			
			// Every input stroke is projected onto y = a*x + leftTop along the perpendicular. b is
			// the intercept of the perpendicular through the point, and the two lines meet at x =
			// (b - leftTop)/(1/a + a). Example: a = 1, leftTop = 0 and point (0,2) give b = 2 and
			// the foot (1,1). a is non-zero here because a zero slope went to the horizontal
			// morph.
			for (int j = 0; j < arrayListInput.size(); j++) {
                PointF[] pointsIn2 = ((SpenObjectStroke)arrayListInput.get(j)).getPoints();
				PointF[] pointsMid = new PointF[pointsIn2.length];
                for (i = 0; i < pointsMid.length; i++) {
                	pointsMid[i] = new PointF(0,0);
                	float b = pointsIn2[i].y + pointsIn2[i].x/a;
                	pointsMid[i].x = (b - leftTop) / ((1/a) + a);
                	pointsMid[i].y = pointsMid[i].x * a + leftTop;
	            }
				
			    float[] fm = new float[pointsIn2.length];
	            int[] ts = new int[pointsIn2.length];
	            for (i = 0; i < pointsIn2.length; i++) {
	                fm[i] = pressure;
	                ts[i] = time;
                }
				StrokeAnimator sa = new StrokeAnimator(pen, pointsIn2, pointsMid, fm, ts, penSize, color, (float)0, (float)0.5);
                mAnimatorList.add(sa);
			}
			
			float[] fm = new float[pointsOut.length];
            int[] ts = new int[pointsOut.length];
            for (i = 0; i < pointsOut.length; i++) {
                fm[i] = pressure;
                ts[i] = time;
            }
			// Only output stroke 0 gets a second-stage animator, from its projection back onto its
			// own points over .5 to 1.
			StrokeAnimator sa = new StrokeAnimator(pen, pointsOut, pointsIn, fm, ts, penSize, color, (float)0.5, (float)1);
	        mAnimatorList.add(sa);
			Profiler.getInstance().addCallEvent(sw.stop());
        }
		return version;
	}
	
	/**
	 * Two-stage morph around a vertical axis at the middle of the output's x range. Inputs flatten
	 * onto x = midX, keeping their y values, over 0 to .5. Each output array then grows from its
	 * own flattened copy over .5 to 1. Example: output x from 20 to 80 gives midX 50, so input
	 * point (10,30) moves to (50,30). Input and output counts need not match here.
	 */
	private void addVerticalAnimationStroke(ArrayList arrayListInput, ArrayList arrayListOutput, int returnType) {
		PointF[] pointsIn = ((SpenObjectStroke)arrayListOutput.get(0)).getPoints();
		int i;
		// Only logs output points that repeat their successor; nothing here changes the data.
		for (i = 0; i < pointsIn.length; i++) {
			if (((i + 1) < pointsIn.length) && ((pointsIn[i].x == pointsIn[i + 1].x) && (pointsIn[i].y == pointsIn[i + 1].y))) {
				Log.d("tag", "x : "+pointsIn[i].x+", y : "+pointsIn[i].y);
				Log.d("tag", "x2 : "+pointsIn[i + 1].x+", y2 : "+pointsIn[i + 1].y);
			}
		}
		final StopWatch sw = new StopWatch(Thread.currentThread().getStackTrace()[2].getMethodName());
		ArrayList arrayListInputSorted = getSortedStroke(arrayListInput);
        ArrayList arrayListOutputSorted = getSortedStroke(arrayListOutput);
		
		String pen = ((SpenObjectStroke)arrayListInput.get(0)).getPenName();
        float pressure = ((SpenObjectStroke)arrayListInput.get(0)).getPressures()[0];
		int time = ((SpenObjectStroke)arrayListInput.get(0)).getTimeStamps()[0];
        float penSize = ((SpenObjectStroke)arrayListInput.get(0)).getPenSize();
        int color = ((SpenObjectStroke)arrayListInput.get(0)).getColor();
		
        float midX = getMidPoint(null, arrayListOutputSorted, 0);
        ArrayList arrayListInputMid = new ArrayList();
        for (i = 0; i < arrayListInputSorted.size(); i++) {
        	arrayListInputMid.add(i, setMidPoints((PointF[])arrayListInputSorted.get(i), midX, 0, 0));
        }
        
        for (i = 0; i < arrayListInputSorted.size(); i++) {
            PointF[] pointsIn2 = (PointF[])arrayListInputSorted.get(i);
            PointF[] pointsMid = (PointF[])arrayListInputMid.get(i);
		    float[] fm = new float[pointsIn2.length];
            int[] ts = new int[pointsIn2.length];
            for (int j = 0; j < pointsIn2.length; j++) {
                fm[j] = pressure;
                ts[j] = time;
            }
            StrokeAnimator sa = new StrokeAnimator(pen, pointsIn2, pointsMid, fm, ts, penSize, color, (float)0, (float)0.5);
            mAnimatorList.add(sa);
        }

        ArrayList arrayListOutputMid = new ArrayList();
        for (i = 0; i < arrayListOutputSorted.size(); i++) {
        	arrayListOutputMid.add(i, setMidPoints((PointF[])arrayListOutputSorted.get(i), midX, 0, 0));
        }
        
        for (i = 0; i < arrayListOutputMid.size(); i++) {
            PointF[] pointsIn2 = (PointF[])arrayListOutputMid.get(i);
            PointF[] pointsMid = (PointF[])arrayListOutputSorted.get(i);
		    float[] fm = new float[pointsIn2.length];
            int[] ts = new int[pointsIn2.length];
            for (int j = 0; j < pointsIn2.length; j++) {
                fm[j] = pressure;
                ts[j] = time;
            }
            StrokeAnimator sa = new StrokeAnimator(pen, pointsIn2, pointsMid, fm, ts, penSize, color, (float)0.5, (float)1);
            mAnimatorList.add(sa);
        }
		Profiler.getInstance().addCallEvent(sw.stop());
	}

	/**
	 * Same two stages as the vertical morph, mirrored: the axis is the horizontal line at the
	 * middle of the output's y range, and points keep their x values.
	 */
	private void addHorizontalAnimationStroke(ArrayList arrayListInput, ArrayList arrayListOutput, int returnType) {
		final StopWatch sw = new StopWatch(Thread.currentThread().getStackTrace()[2].getMethodName());
		ArrayList arrayListInputSorted = getSortedStroke(arrayListInput);
        ArrayList arrayListOutputSorted = getSortedStroke(arrayListOutput);
        int i;

		String pen = ((SpenObjectStroke)arrayListInput.get(0)).getPenName();
        float pressure = ((SpenObjectStroke)arrayListInput.get(0)).getPressures()[0];
		int time = ((SpenObjectStroke)arrayListInput.get(0)).getTimeStamps()[0];
        float penSize = ((SpenObjectStroke)arrayListInput.get(0)).getPenSize();
        int color = ((SpenObjectStroke)arrayListInput.get(0)).getColor();
		
        float midY = getMidPoint(null, arrayListOutputSorted, 1 );
        ArrayList arrayListInputMid = new ArrayList();
        for (i = 0; i < arrayListInputSorted.size(); i++) {
        	arrayListInputMid.add(i, setMidPoints((PointF[])arrayListInputSorted.get(i), 0, midY, 1));
        }
        
        for (i = 0; i < arrayListInputSorted.size(); i++) {
            PointF[] pointsIn2 = (PointF[])arrayListInputSorted.get(i);
            PointF[] pointsMid = (PointF[])arrayListInputMid.get(i);
		    float[] fm = new float[pointsIn2.length];
            int[] ts = new int[pointsIn2.length];
            for (int j = 0; j < pointsIn2.length; j++) {
                fm[j] = pressure;
                ts[j] = time;
            }
            StrokeAnimator sa = new StrokeAnimator(pen, pointsIn2, pointsMid, fm, ts, penSize, color, (float)0, (float)0.5);
            mAnimatorList.add(sa);
        }

        ArrayList arrayListOutputMid = new ArrayList();
        for (i = 0; i < arrayListOutputSorted.size(); i++) {
        	arrayListOutputMid.add(i, setMidPoints((PointF[])arrayListOutputSorted.get(i), 0, midY, 1));
        }
        
        for (i = 0; i < arrayListOutputMid.size(); i++) {
            PointF[] pointsIn2 = (PointF[])arrayListOutputMid.get(i);
            PointF[] pointsMid = (PointF[])arrayListOutputSorted.get(i);
		    float[] fm = new float[pointsIn2.length];
            int[] ts = new int[pointsIn2.length];
            for (int j = 0; j < pointsIn2.length; j++) {
                fm[j] = pressure;
                ts[j] = time;
            }
            StrokeAnimator sa = new StrokeAnimator(pen, pointsIn2, pointsMid, fm, ts, penSize, color, (float)0.5, (float)1);
            mAnimatorList.add(sa);
        }
		Profiler.getInstance().addCallEvent(sw.stop());
	}
	
	/**
	 * Reverses pointsIn1 in place when its last point is strictly nearer than its first to
	 * pointsIn2[0]; pointsIn2 is left unchanged. Example: pointsIn1 from (0,0) to (10,0) and
	 * pointsIn2 starting at (9,0) give squared distances 81 and 1, so pointsIn1 is reversed. The
	 * swap loop exchanges j-1 with length-j up to the middle, so an odd middle point stays put.
	 */
	private void setDirectionStroke(PointF[] pointsIn1, PointF[] pointsIn2) {
		PointF point = new PointF(0,0);
		float longestDistance = getDistance(pointsIn1[0], pointsIn2[0]);
    	if (longestDistance > getDistance(pointsIn1[pointsIn1.length-1], pointsIn2[0])) {
			for (int j = 1; j <= pointsIn1.length/2; j++) {
    			point = pointsIn1[j-1];
    			pointsIn1[j-1] = pointsIn1[pointsIn1.length-j];
    			pointsIn1[pointsIn1.length-j] = point;
    		}
    	}
	}
	
    /**
     * Decides which of two strokes comes first. After pointsIn1 is oriented, line l joins the
     * midpoint of the two first points to the midpoint of the two last points. lMid is
     * getOrthogonalLine at the middle of those. For each stroke the point nearest lMid is found,
     * and the stroke whose point is farther from l goes first; ties put pointsIn2 first. The
     * returned list holds the same arrays, not copies.
     */
    private ArrayList sortOutInLine(PointF[] pointsIn1, PointF[] pointsIn2) {
		PointF point = new PointF(0,0);
        PointF point2 = new PointF(0,0);
        PointF point3 = new PointF(0,0);
        PointF point4 = new PointF(0,0);
        PointF point5 = new PointF(0,0);
		float distance = 9999999;
		float distance2 = 9999999;
		float distance3 = 0;
		float distance4 = 0;
		
		//change direction for average point 
		setDirectionStroke(pointsIn1, pointsIn2);
		for (int j = 0; j < pointsIn1.length; j++)
    		Log.d("tag", "x : "+pointsIn1[j].x+", y : "+pointsIn1[j].y);
    	for (int j = 0; j < pointsIn2.length; j++)
    		Log.d("tag", "x : "+pointsIn2[j].x+", y : "+pointsIn2[j].y);
	    // find parallelline's direction
        point2.x = (pointsIn1[0].x+pointsIn2[0].x)/2;
        point2.y = (pointsIn1[0].y+pointsIn2[0].y)/2;
        point3.x = (pointsIn1[pointsIn1.length-1].x+pointsIn2[pointsIn2.length-1].x)/2;
        point3.y = (pointsIn1[pointsIn1.length-1].y+pointsIn2[pointsIn2.length-1].y)/2;
        Line l = new Line(this, point2, point3);
        
        // find vertical line
        point.x = (point2.x+point3.x)/2;
        point.y = (point2.y+point3.y)/2;
        Line lMid = l.getOrthogonalLine(point);

        // find 0'line point
        for (int j = 0; j < pointsIn1.length; j++) {
    		 distance3 = lMid.getOrthogonalDistance(pointsIn1[j]);
    		 if(distance > distance3) {
    			 point4 = pointsIn1[j];
    			 distance = distance3;
    		 }
        }
        for (int j = 0; j < pointsIn2.length; j++) {
    		 distance3 = lMid.getOrthogonalDistance(pointsIn2[j]);
    		 if(distance2 > distance3) {
    			 point5 = pointsIn2[j];
    			 distance2 = distance3;
    		 }
        }
        
        // find stroke Order
        distance3 = l.getOrthogonalDistance(point4);
        distance4 = l.getOrthogonalDistance(point5);
        ArrayList pointsIn = new ArrayList();
        if(distance3 > distance4) {
            pointsIn.add(pointsIn1);
            pointsIn.add(pointsIn2);
        } else {
            pointsIn.add(pointsIn2);
            pointsIn.add(pointsIn1);
        }
		return pointsIn;
    }

	/**
	 * Returns the middle of each list's x range (type 0) or y range (any other type), averaged
	 * when both lists are given. Example: points1 spanning x 0 to 100 and output spanning 200 to
	 * 300 give centers 50 and 250 and a result of 150.
	 */
	private float getMidPoint(ArrayList points1, ArrayList output, int type) {
		float minX1 = 9999999;
		float maxX1 = 0;
		float minX2 = 9999999;
		float maxX2 = 0;
		final StopWatch sw = new StopWatch(Thread.currentThread().getStackTrace()[2].getMethodName());
    	if (type == 0) {
    		if (points1 != null) {
    		    for (int i = 0; i < points1.size(); i++) {
    		    	for (int j = 0; j < ((PointF[])points1.get(i)).length; j++) {
    		    		if(minX1 > ((PointF[])points1.get(i))[j].x) minX1 = ((PointF[])points1.get(i))[j].x;
    		    		if(maxX1 < ((PointF[])points1.get(i))[j].x) maxX1 = ((PointF[])points1.get(i))[j].x;
    		    	}
    		    }
    		}
    		if (output != null) {
    		    for (int i = 0; i < output.size(); i++) {
    		    	for (int j = 0; j < ((PointF[])output.get(i)).length; j++) {
    		    		if(minX2 > ((PointF[])output.get(i))[j].x) minX2 = ((PointF[])output.get(i))[j].x;
    		    		if(maxX2 < ((PointF[])output.get(i))[j].x) maxX2 = ((PointF[])output.get(i))[j].x;
    		    	}
    		    }
    		}
    	} else {
    		if (points1 != null) {
    		    for (int i = 0; i < points1.size(); i++) {
    		    	for (int j = 0; j < ((PointF[])points1.get(i)).length; j++) {
    		    		if(minX1 > ((PointF[])points1.get(i))[j].y) minX1 = ((PointF[])points1.get(i))[j].y;
    		    		if(maxX1 < ((PointF[])points1.get(i))[j].y) maxX1 = ((PointF[])points1.get(i))[j].y;
    		    	}
    		    }
    		}
    		if (output != null) {
    		    for (int i = 0; i < output.size(); i++) {
    		    	for (int j = 0; j < ((PointF[])output.get(i)).length; j++) {
    		    		if(minX2 > ((PointF[])output.get(i))[j].y) minX2 = ((PointF[])output.get(i))[j].y;
    		    		if(maxX2 < ((PointF[])output.get(i))[j].y) maxX2 = ((PointF[])output.get(i))[j].y;
    		    	}
    		    }
    		}
    	}
    	float mid1 = (float)((float)(minX1+maxX1)/2);
    	float mid2 = (float)((float)(minX2+maxX2)/2);
    	float mid = (float)((float)(mid1+mid2)/2);
		Profiler.getInstance().addCallEvent(sw.stop());
		// When only one list was passed, the average is replaced by that list's center, since the
		// other center would come from the untouched start values.
		if (points1 == null) mid = mid2;
		else if (output == null) mid = mid1;
    	return mid;
	}
	
	/**
	 * Makes a new array of the same length. Type 0 moves every point to x = midX keeping y, type 1
	 * to y = midY keeping x, type 2 onto (midX, midY), and type 3 a tenth of the way toward (midX,
	 * midY). Any other type leaves the entries null.
	 */
	private PointF[] setMidPoints(PointF[] pointsArray, float midX, float midY, int type) {
		PointF[] points = new PointF[pointsArray.length];
		final StopWatch sw = new StopWatch(Thread.currentThread().getStackTrace()[2].getMethodName());
		switch (type) {
		case 0:
			for (int i = 0; i < pointsArray.length; i++) {
				points[i] = new PointF(0,0);
				points[i].x = midX;
				points[i].y = pointsArray[i].y;
			}
			break;
		case 1:
			for (int i = 0; i < pointsArray.length; i++) {
				points[i] = new PointF(0,0);
				points[i].x = pointsArray[i].x;
				points[i].y = midY;
			}
			break;
		case 2:
			for (int i = 0; i < pointsArray.length; i++) {
				points[i] = new PointF(0,0);
				points[i].x = midX;
				points[i].y = midY;
			}
			break;
		case 3:
			for (int i = 0; i < pointsArray.length; i++) {
				points[i] = new PointF(0,0);
				points[i].x = (pointsArray[i].x*9+midX)/10;
				points[i].y = (pointsArray[i].y*9+midY)/10;
			}
			break;
		default:
			break;
		}
		Profiler.getInstance().addCallEvent(sw.stop());
		return points;
	}
	
	/**
	 * Turns rectangle r into stroke point arrays through a SpenObjectShape created with argument 1
	 * and SpenShapeStrokeConverter, then fits them to pointsIn. adjustStrokeCount pads whichever
	 * list is shorter, the shape arrays are reordered like the strokes, and adjustPointCount
	 * resamples each pair. pointsIn is the caller's list and may gain padding arrays or resampled
	 * entries. An empty list is returned when the converter yields nothing.
	 */
	private ArrayList makeCirclePoint(ArrayList pointsIn, RectF r, int returnType) {
		final StopWatch sw = new StopWatch(Thread.currentThread().getStackTrace()[2].getMethodName());
		SpenShapeStrokeConverter shapeStrokeConverter = new SpenShapeStrokeConverter();
    	SpenObjectBase circleObj = new SpenObjectShape(1);
        circleObj.setRect(r, false);
        ArrayList circlePoints = shapeStrokeConverter.Convert(circleObj);
        ArrayList pointsCircle = new ArrayList();
        if(circlePoints != null && circlePoints.size() > 0) {
            for (Iterator<SpenObjectStroke> iterator = circlePoints.iterator(); iterator.hasNext();) {
                SpenObjectStroke point = iterator.next();
            	PointF[] pCircle = point.getPoints();
        		pointsCircle.add(pCircle);
	        }
            adjustStrokeCount(pointsIn, pointsCircle);
            makeStrokeToClockWise(pointsCircle, returnType);
            if (pointsCircle.size() > 0) {
            	adjustPointCount(pointsIn, pointsCircle);
            }
            Profiler.getInstance().addCallEvent(sw.stop());
        }
        return pointsCircle;
	}
	
	/**
	 * Unions the bounds of all input and output strokes and returns a square centered on that
	 * union, with half-side equal to half the smaller dimension times offsetRatio. Example: a 200
	 * by 100 union centered at (100,50) with ratio 0.7 gives offset 35 and the square
	 * (65,15)-(135,85). RectF.union sets an empty rectangle to the one added, so the initial
	 * zero-size r does not pull in the origin.
	 */
	private RectF getStrokeRectF(ArrayList arrayListInput, ArrayList arrayListOutput, float offsetRatio) {
		final StopWatch sw = new StopWatch(Thread.currentThread().getStackTrace()[2].getMethodName());
		RectF r = new RectF();
	    // The iterators cast every element to SpenObjectStroke, so both lists must hold strokes.
	    for (Iterator<SpenObjectStroke> iterator = arrayListInput.iterator(); iterator.hasNext();) {
	        SpenObjectStroke point = iterator.next();
	        RectF rf = point.getRect();
	        r.union(rf);
	    }
	    for (Iterator<SpenObjectStroke> iterator = arrayListOutput.iterator(); iterator.hasNext();) {
	        SpenObjectStroke point = iterator.next();
	        RectF rf = point.getRect();
	        r.union(rf);
	    }
		float midX = r.centerX();
		float midY = r.centerY();
		float offset = 1;
		if(r.width() > r.height()) offset = (float)(r.height()/2)*offsetRatio;
		else offset = (float)(r.width()/2)*offsetRatio;
		Profiler.getInstance().addCallEvent(sw.stop());
		return new RectF(midX-offset, midY-offset, midX+offset, midY+offset);
	}

	/**
	 * Two-stage morph through circle-shaped point sets. After the usual sort, count, ordering and
	 * resampling steps, the inputs move over 0 to .5 onto shape points fitted to them. A second
	 * shape set, fitted to the outputs, moves onto the outputs over .5 to 1. Both sets come from
	 * the same square r, sized at 0.7 of half the smaller side of all the strokes' bounds.
	 */
	private void addCircleAnimationStroke(ArrayList arrayListInput, ArrayList arrayListOutput, int returnType) {
		final StopWatch sw = new StopWatch(Thread.currentThread().getStackTrace()[2].getMethodName());
    	ArrayList arrayListInputSorted = getSortedStroke(arrayListInput);
        ArrayList arrayListOutputSorted = getSortedStroke(arrayListOutput);
                
        String pen = ((SpenObjectStroke)arrayListInput.get(0)).getPenName();
        float pressure = ((SpenObjectStroke)arrayListInput.get(0)).getPressures()[0];
		int time = ((SpenObjectStroke)arrayListInput.get(0)).getTimeStamps()[0];
        float penSize = ((SpenObjectStroke)arrayListInput.get(0)).getPenSize();
        int color = ((SpenObjectStroke)arrayListInput.get(0)).getColor();
        
        if (arrayListOutput.size() > 1 ) adjustStrokeCount(arrayListInputSorted, arrayListOutputSorted);
        else makeMergeStroke(arrayListInputSorted);
    	
        makeStrokeToClockWise(arrayListInputSorted, returnType);
    	makeStrokeToClockWise(arrayListOutputSorted, returnType);
        adjustPointCount(arrayListInputSorted, arrayListOutputSorted);

        RectF r = getStrokeRectF(arrayListInput, arrayListOutput, (float)0.7);
        ArrayList pointsCircle = makeCirclePoint(arrayListInputSorted, r, returnType);
        // Skipped when the converter gave no points, leaving that stage without animators.
        if(pointsCircle.size() > 0) {
		    for (int i = 0; i < arrayListInputSorted.size(); i++) {
                PointF[] pointsIn = (PointF[])arrayListInputSorted.get(i);
                PointF[] pointsOut = (PointF[])pointsCircle.get(i);
            	float[] fm = new float[pointsIn.length];
                int[] ts = new int[pointsIn.length];
                for (int j = 0; j < pointsIn.length; j++) {
                    fm[j] = pressure;
                    ts[j] = time;
                }
                StrokeAnimator sa = new StrokeAnimator(pen, pointsIn, pointsOut,
                        fm, ts, penSize, color, 0f, .5f );
                mAnimatorList.add(sa);
        	}
    	}

        // A separate shape set is built for the outputs because makeCirclePoint resamples the
        // shape arrays to the list it is given.
        ArrayList pointsCircleOut = makeCirclePoint(arrayListOutputSorted, r, returnType);
        if(pointsCircleOut.size() > 0) {
		    for (int i = 0; i < pointsCircleOut.size(); i++) {
                PointF[] pointsIn = (PointF[])pointsCircleOut.get(i);
                PointF[] pointsOut = (PointF[])arrayListOutputSorted.get(i);
            	float[] fm = new float[pointsIn.length];
                int[] ts = new int[pointsIn.length];
                for (int j = 0; j < pointsIn.length; j++) {
                    fm[j] = pressure;
                    ts[j] = time;
                }
                StrokeAnimator sa = new StrokeAnimator(pen, pointsIn, pointsOut,
                        fm, ts, penSize, color, .5f, 1f );
                mAnimatorList.add(sa);
        	}
    	}
		Profiler.getInstance().addCallEvent(sw.stop());
	}

	/**
	 * Collects each stroke's point array and bubble-sorts the arrays by length, shortest first;
	 * equal lengths keep their order. Example: lengths 5, 2, 3 become 2, 3, 5 in one pass. A moved
	 * array is replaced by a shallow clone, a new array holding the same PointF objects.
	 */
	private ArrayList getSortedStroke(ArrayList arrayList) {
		final StopWatch sw = new StopWatch(Thread.currentThread().getStackTrace()[2].getMethodName());
		PointF[] point = null;
		ArrayList points = new ArrayList();
		int i = 0;
    	for (Iterator<SpenObjectStroke> iterator = arrayList.iterator(); iterator.hasNext();) {
            SpenObjectStroke stroke = iterator.next();
            point = stroke.getPoints();
            points.add(i, point);
            i++;
	    }
    	
    	for (int l = i - 1; l > 0; l--) {
			for (int j = 0; j < l; j++) {
		    	if (((PointF[])points.get(j)).length > ((PointF[])points.get(j+1)).length) {
		    		PointF[] temp = ((PointF[])points.get(j)).clone();
		    		points.remove(j);
		    		points.add(j+1, temp);
		    	}
		    }
	    }
		Profiler.getInstance().addCallEvent(sw.stop());
		return points;
	}
	
	/**
	 * Chains all arrays into one and replaces the list's contents with that single array. It
	 * starts with array 0 and repeatedly appends the unused array whose start or end is nearest,
	 * by squared distance, to the last appended point, walking it backward when its end is nearer.
	 * Example: a tail at (10,0) and an array from (50,0) to (12,0) compare 1600 against 4, so that
	 * array goes in reversed. An empty array among the others makes it log and return with the
	 * list unchanged.
	 */
	private void makeMergeStroke(ArrayList lines) {
		final StopWatch sw = new StopWatch(Thread.currentThread().getStackTrace()[2].getMethodName());
		int arraySize = 0;
		for (Iterator<PointF[]> iterator = lines.iterator(); iterator.hasNext();) {
			PointF[] lineTemp = iterator.next();
			arraySize += lineTemp.length;
		}
		
		// sum has room for every point of every array and is filled in chain order as arrays are
		// appended.
		PointF[] sum = new PointF[arraySize];
		// initiate first array
		int j,sumIndex = 0;
		for (j = 0; j < ((PointF[])lines.get(0)).length; j++) {
			sum[j] = ((PointF[])lines.get(0))[j];
		}
		sumIndex = ((PointF[])lines.get(0)).length;
		sumIndex--;
		// firstX and firstY track the chain's current tail and are updated with every appended
		// point.
		float firstX = sum[sumIndex].x;
		float firstY = sum[sumIndex].y;
		sumIndex++;
		int nearestIndex = 0;
				
		// checkLine marks with 1 the arrays already in the chain.
		int[] checkLine = new int[lines.size()];
		int size = lines.size();
		float nearestDistance;
		boolean isheader;
		
		// check buffer	
		checkLine[0] = 1;			// first stroke already checked
		for (int i = 1; i < size; i++) {
			checkLine[i] = 0;		 // other strokes is not checked. 
		}
			
		for (int cnt = 1; cnt < size; cnt++) {
			nearestIndex = 0;
			nearestDistance = 1000;
			isheader = true;
			
			// Index 0 doubles as "none found", which works because array 0 is already in the
			// chain. The first unused array becomes the candidate regardless of the 1000 start
			// value. Later ones compare their start first and try their end only when the start
			// does not beat the current best.
			for (int i = 1; i < size; i++) {
				if (checkLine[i] != 1) {
					if (nearestIndex == 0) {
						PointF[] nextPoint = (PointF[])lines.get(i);
						if(nextPoint != null && nextPoint.length != 0) {
							float nextX = nextPoint[0].x;
							float nextY = nextPoint[0].y;
							float nextEndX = nextPoint[nextPoint.length-1].x;
							float nextEndY = nextPoint[nextPoint.length-1].y;
							
							if ((firstX - nextX) * (firstX - nextX) + (firstY - nextY) * (firstY - nextY) <= (firstX - nextEndX) * (firstX - nextEndX) + (firstY - nextEndY) * (firstY - nextEndY)) {
								nearestDistance = (firstX - nextX) * (firstX - nextX) + (firstY - nextY) * (firstY - nextY);
								isheader = true;
							} else {
								nearestDistance = (firstX - nextEndX) * (firstX - nextEndX) + (firstY - nextEndY) * (firstY - nextEndY);
								isheader = false;
							}
							nearestIndex = i;
						} else {
							Log.d("MergeStroke", "nextPoint is null");
							return;
						}
					} else {
		    			PointF[] nextPoint = (PointF[])lines.get(i);
		    			if(nextPoint != null && nextPoint.length != 0) {
			    			float nextX = nextPoint[0].x;
			    			float nextY = nextPoint[0].y;
			    			float nextEndX = nextPoint[nextPoint.length-1].x;
			    			float nextEndY = nextPoint[nextPoint.length-1].y;
			
			    			if (nearestDistance > (firstX - nextX)*(firstX - nextX) + (firstY - nextY)*(firstY - nextY)) {
			    				nearestDistance = (firstX - nextX)*(firstX - nextX) + (firstY - nextY)*(firstY - nextY);
								isheader = true;
								nearestIndex = i;
							} else if (nearestDistance > (firstX - nextEndX)*(firstX - nextEndX) + (firstY - nextEndY)*(firstY - nextEndY)) {
			    				nearestDistance = (firstX - nextEndX)*(firstX - nextEndX) + (firstY - nextEndY)*(firstY - nextEndY);
								isheader = false;
								nearestIndex = i;
							}
						} else {
							Log.d("MergeStroke", "nextPoint is null");
							return;
						}
					}
				}
			}
			
			if(nearestIndex == 0) break;
			checkLine[nearestIndex] = 1;		// nearest point is checked.
			PointF[] nearestPoint = (PointF[])lines.get(nearestIndex);
			if(isheader) {
				for (j = 0; j < nearestPoint.length; sumIndex++) {
					firstX = nearestPoint[j].x;
					firstY = nearestPoint[j].y;
					sum[sumIndex] = nearestPoint[j];				
					j++;
				}
			} else {
				for (j = nearestPoint.length-1; j >= 0; sumIndex++) {
					firstX = nearestPoint[j].x;
					firstY = nearestPoint[j].y;
					sum[sumIndex] = nearestPoint[j];
					j--;
				}
			}
		}
		
		lines.clear();
		lines.add(sum);
		Profiler.getInstance().addCallEvent(sw.stop());
	}
	
	/**
	 * Pads the shorter list until both lists have equal size. Each added array has the length of
	 * the matching extra array in the longer list, and every entry is the same PointF object, that
	 * array's centroid. Example: a third output with points (0,0), (10,0), (20,6) adds an input
	 * array of three references to (10,2). Equal sizes leave both lists unchanged.
	 */
	private void adjustStrokeCount(ArrayList pointsIn, ArrayList pointsOut) {
		final StopWatch sw = new StopWatch(Thread.currentThread().getStackTrace()[2].getMethodName());
		PointF midPoint;
    	int cntDiff = pointsOut.size()-pointsIn.size();
		if (cntDiff > 0) {
    		for (int i = pointsIn.size(); i < pointsOut.size(); i++) {
    			midPoint = new PointF(0,0);
    			for(int j = 0; j < ((PointF[])pointsOut.get(i)).length; j++) {
    				midPoint.x += ((PointF[])pointsOut.get(i))[j].x;
    				midPoint.y += ((PointF[])pointsOut.get(i))[j].y;
    			}
    			midPoint.x = (float)(midPoint.x/((PointF[])pointsOut.get(i)).length);
    			midPoint.y = (float)(midPoint.y/((PointF[])pointsOut.get(i)).length);
    			
    			PointF[] midPoints = new PointF[((PointF[])pointsOut.get(i)).length];
    			for(int j = 0; j < ((PointF[])pointsOut.get(i)).length; j++) {
    				midPoints[j] = midPoint;
    			}
        		pointsIn.add(midPoints);
    		}
    	} else if (cntDiff < 0) {
    		for (int i = pointsOut.size(); i < pointsIn.size(); i++) {
    			midPoint = new PointF(0,0);
    			for(int j = 0; j < ((PointF[])pointsIn.get(i)).length; j++) {
    				midPoint.x += ((PointF[])pointsIn.get(i))[j].x;
    				midPoint.y += ((PointF[])pointsIn.get(i))[j].y;
    			}
    			midPoint.x = (float)(midPoint.x/((PointF[])pointsIn.get(i)).length);
    			midPoint.y = (float)(midPoint.y/((PointF[])pointsIn.get(i)).length);
    			
    			PointF[] midPoints = new PointF[((PointF[])pointsIn.get(i)).length];
    			for(int j = 0; j < ((PointF[])pointsIn.get(i)).length; j++) {
    				midPoints[j] = midPoint;
    			}
        		pointsOut.add(midPoints);
    		}
    	}
		Profiler.getInstance().addCallEvent(sw.stop());
	}
	
	/**
	 * For each index of pointsIn, resamples the shorter array of the pair to the longer length by
	 * repeating points, and puts the new array into its list. pointsOut must have at least as many
	 * arrays as pointsIn. Pairs of equal length are left as they are.
	 */
	private void adjustPointCount(ArrayList pointsIn, ArrayList pointsOut) {
		final StopWatch sw = new StopWatch(Thread.currentThread().getStackTrace()[2].getMethodName());
		for (int i = 0; i < pointsIn.size(); i++) {
    		PointF[] pointsIn2 = (PointF[])pointsIn.get(i);
    		PointF[] pointsOut2 = (PointF[])pointsOut.get(i);
    		int inLength = pointsIn2.length;
    		int outLength = pointsOut2.length;
    		int cntDiff = inLength-outLength;
    		
    		// Input longer: output points are spread over the input length, and numCheck advances
    		// when j/numCheck reaches in/out. Example: 6 inputs and 3 outputs (boundary 2) give
    		// out0, out1, out1, out2, out2, out2. With one output point numCheck starts at 0; j/0
    		// is float infinity, and the cap keeps every entry at out0.
    		if(cntDiff > 0) {
    			PointF[] results = new PointF[inLength];
            	int index = 0;
            	float boundary = (float)inLength/outLength;
            	results[index] = pointsOut2[0];
            	index++;
            	
            	int numCheck = Math.min(1, outLength-1);
            	for (int j = 1; j < pointsIn2.length; j++, index++) {
                	results[index] = pointsOut2[numCheck];
                	float cursor = (float)j/numCheck;
                	if (cursor >= boundary) {
                		numCheck++;
                		if (numCheck >= outLength) numCheck = outLength-1;
                	}
            	}
            	pointsOut.remove(i);
            	pointsOut.add(i, results);
    		} else if(cntDiff < 0) {
    			PointF[] results = new PointF[outLength];
            	float boundary = (float)outLength/inLength;
            	
            	int numCheck = 0;
            	for (int j = 0; j < pointsOut2.length; j++) {
	                results[j] = pointsIn2[numCheck];
	                float cursor = (float)(j+1)/(numCheck+1);
	                if (cursor >= boundary) {
	                    numCheck++;
	                    if (numCheck >= inLength) numCheck = inLength-1;
	                }
            	}
            	pointsIn.remove(i);
            	pointsIn.add(i, results);
    		}
		}
		Profiler.getInstance().addCallEvent(sw.stop());
	}
	
	/**
	 * Replaces every array in the list with a reordered one. The middle of the array's x range is
	 * the axis for choosing a start point. shapeType 0 means a closed path and any other value an
	 * open one.
	 */
	private void makeStrokeToClockWise(ArrayList arrayList, int shapeType) {
		final StopWatch sw = new StopWatch(Thread.currentThread().getStackTrace()[2].getMethodName());
		PointF[] points;
		int size = arrayList.size();
		for (int i = 0; i < size; i++) {
			points = (PointF[])arrayList.get(i);
			int length = points.length;
	    	float leftX = points[0].x;
	    	float rightX = points[0].x;
	    	
			for(int j = 0; j < length-1; j++){
				PointF point = points[j + 1];
				if (point.x < leftX) leftX = point.x;
				if (point.x > rightX) rightX = point.x;
			}
			
			 points = arrangePointsToClockwise(0, length-1, points, (float)(leftX+rightX)/2, shapeType);
			 
	     	arrayList.remove(i);
	     	arrayList.add(i, points);
		}
		Profiler.getInstance().addCallEvent(sw.stop());
	}
	
	/**
	 * Looks at the neighbours of index point: the one before it (end when point is start) and the
	 * one after it (start when point is end). Returns false when the one before lies to the right
	 * of the one after, and true otherwise, including equal x. Example: x 5 before and x 3 after
	 * give false.
	 */
	private static boolean isPathToClockwize(int start, int point, int end, PointF[] points) {
		 int cutIndex = point != end ? point + 1 : start;
		 int signChoiceIndex = start == point ? end : point - 1;
		 float sign = points[signChoiceIndex].x - points[cutIndex].x;
		 if( sign > 0 ) {
			 return false;
		 }
		 return true;
	}
	
	/**
	 * Rotates the array to begin at a start index. Closed paths (shapeType 0) start at 0 and are
	 * either kept as they are or fully reversed from end to start. Open paths start at the index
	 * from getStartIndex, are walked forward or backward around it, and get one extra slot
	 * repeating the start point. Example: an open path p0 to p3 starting at 2 and walked forward
	 * gives p2, p3, p0, p1, p2.
	 */
	private PointF[] arrangePointsToClockwise(int start, int end, PointF[] path, float axisX, int shapeType) {
		final StopWatch sw = new StopWatch(Thread.currentThread().getStackTrace()[2].getMethodName());
	    boolean isPathClose = shapeType == 0;
	    boolean isPathClockwise = isPathClose;
	    int indexAtMinPositiveY = isPathClose? 0: getStartIndex(start, end, path, axisX);
	    if(isPathToClockwize(start, indexAtMinPositiveY, end, path) == true){
		    isPathClockwise = true;
	    }
	    else {
	    	if(isPathClose == true){
	    		isPathClockwise = false;
	    		indexAtMinPositiveY = end;
	    	}
	    }

	    PointF[] clockwisePoints;
		if (isPathClose) {
			clockwisePoints = new PointF[path.length];
		} else {
			clockwisePoints = new PointF[path.length+1];
		}
	    
	    int clockwiseIndex = 0;
	    if (isPathClockwise) {
	        for(int i = indexAtMinPositiveY; i <= end; i++, clockwiseIndex++){
	            clockwisePoints[clockwiseIndex] = path[i];
	        }
	        for(int i = start; i < indexAtMinPositiveY; i++, clockwiseIndex++){
	            clockwisePoints[clockwiseIndex] = path[i];
	        }
			if (isPathClose == false) {
				clockwisePoints[path.length] = path[indexAtMinPositiveY];
			}
	    } else {
	        for(int i = indexAtMinPositiveY; i >= start; i--, clockwiseIndex++){
	            clockwisePoints[clockwiseIndex] = path[i];
	        }
	        for(int i = end; i > indexAtMinPositiveY; i--, clockwiseIndex++){
	            clockwisePoints[clockwiseIndex] = path[i];
	        }
			if (isPathClose == false) {
				clockwisePoints[path.length] = path[indexAtMinPositiveY];
			}
	    }
		Profiler.getInstance().addCallEvent(sw.stop());
	    return clockwisePoints;
	}
	
	/**
	 * Walks each segment from start to end. Among segments that meet the vertical line x = axisX,
	 * it keeps the one whose crossing has the smallest y. Of that segment it returns the endpoint
	 * lying on the axis or, when the segment crosses it, the endpoint left of the axis. With no
	 * crossing the given start index comes back. Example: a segment from x 40 to x 60 around axis
	 * 50 returns the index of the x 40 point.
	 */
	private int getStartIndex(int start, int end, PointF[] points, float axisX) {
		final StopWatch sw = new StopWatch(Thread.currentThread().getStackTrace()[2].getMethodName());
        PointF head = points[start];
        float minimumCurbage = 9.8765434E08F;
        
		for(int i = start+1; i <= end; i++) {
			PointF next = points[i];
			PointF node = getCrossPointToXaxis(head, next, axisX);
	        if(node != null && minimumCurbage > node.y) {
		    	minimumCurbage = node.y;
		    	if(head.x == axisX) {
		    		start = i-1;
		    	} else if(next.x == axisX) {
		    		start = i;
		    	} else if(head.x < axisX && next.x > axisX) {
		    		start = i-1;
		    	} else if(head.x > axisX && next.x < axisX) {
		    		start = i;
		    	}
	        }
			head = next;
		}
		Profiler.getInstance().addCallEvent(sw.stop());
	    return start;
	}

	/**
	 * Returns null when both ends lie strictly on the same side of x = xAxis. For a vertical
	 * segment on the axis it returns the endpoint object with the larger y (startPoint on ties).
	 * Otherwise it returns a new point on the axis found by linear interpolation. Example: (0,0)
	 * to (10,20) with xAxis 5 gives (5,10).
	 */
	private PointF getCrossPointToXaxis(PointF startPoint, PointF endPoint, float xAxis) {
		final StopWatch sw = new StopWatch(Thread.currentThread().getStackTrace()[2].getMethodName());
		if(startPoint.x > xAxis && endPoint.x > xAxis
		  || startPoint.x < xAxis && endPoint.x < xAxis) {
			startPoint = null;
		} else if (endPoint.x == startPoint.x) {
			if(!(startPoint.y >= endPoint.y)) {
				startPoint = endPoint;
			}
		} else {
			float gradient = (endPoint.y - startPoint.y) / (endPoint.x - startPoint.x);
			PointF crossPoint = new PointF();
			crossPoint.x = xAxis;
			crossPoint.y = startPoint.y + gradient * (xAxis - startPoint.x);
			Profiler.getInstance().addCallEvent(sw.stop());
			return crossPoint;
		}
		return startPoint;
	}

	/**
	 * Returns a new list holding, in mAnimatorList order, each non-null result of
	 * getAnimatedStoke. degree is eased once, and every animator receives that same eased value
	 * whether it was added with 0 to .5 or .5 to 1.
	 */
	public ArrayList getAnimationStroke(float degree) {
		final StopWatch sw = new StopWatch(Thread.currentThread().getStackTrace()[2].getMethodName());
		float value = mInterpolator.getInterpolation(degree);

		ArrayList animatedStrokeList = new ArrayList();
        
        for (Iterator<StrokeAnimator> iterator = mAnimatorList.iterator(); iterator.hasNext();) {
            StrokeAnimator sa = iterator.next();
            SpenObjectStroke os = sa.getAnimatedStoke(value);
            if (os != null)
                animatedStrokeList.add(os);
        }
		Profiler.getInstance().addCallEvent(sw.stop());
        return animatedStrokeList;
	}

    /**
     * Gives each input stroke to one output stroke, then connects each group. Every input is
     * measured against every output with a new AnimationPointGenerator, and the output with the
     * smallest getAverageDistance wins. Ties go to the earlier output, and output 0 wins when no
     * result is below MAX_DISTANCE. Outputs that receive no input get no animator.
     */
    private void addNearestPointMatch(ArrayList arrayListInput, ArrayList arrayListOutput, int returnType) {
    	final StopWatch sw = new StopWatch(Thread.currentThread().getStackTrace()[2].getMethodName());
    	ArrayList arrayListOutputPoints = new ArrayList();
    	ArrayList arrayListPoints = new ArrayList();
    	
    	for (Iterator<SpenObjectStroke> iterator = arrayListOutput.iterator(); iterator.hasNext();) {
            SpenObjectStroke stroke = iterator.next();
            PointF[] point = stroke.getPoints();
            arrayListOutputPoints.add(point);
            ArrayList arrayListEach = new ArrayList(); 
            arrayListPoints.add(arrayListEach);
	    }
    	
    	ArrayList gridInputArrayListOutput = new ArrayList();
    	int cnt = 0;
    	int closeStroke;
    	float minAverageDistance;
    	for (Iterator<SpenObjectStroke> iterator = arrayListInput.iterator(); iterator.hasNext();) {
            SpenObjectStroke stroke = iterator.next();
            PointF[] pointsInput = stroke.getPoints();
            
            // rearrange the input points before matching them against the output
            if(returnType == 35) {
                // For returnType 35 the input points go through makeStrokeToClockWise with shape
                // type 80, an open path, so they gain a repeated start point. The whole
                // accumulated list is passed each time, so earlier entries are reordered again,
                // but only entry cnt is read.
                gridInputArrayListOutput.add(((SpenObjectStroke)arrayListInput.get(cnt)).getPoints());
                makeStrokeToClockWise(gridInputArrayListOutput, 80);
                pointsInput = (PointF[])gridInputArrayListOutput.get(cnt);
                cnt++;
            } 
            minAverageDistance = (float) MAX_DISTANCE;
            closeStroke = 0;

        	for(int i = 0; i < arrayListOutputPoints.size(); i++) {
                PointF[] strokePoints = (PointF[])arrayListOutputPoints.get(i);
                AnimationPointGenerator apg = new AnimationPointGenerator(this, strokePoints);
                apg.addStartPoints(pointsInput);
             	if (minAverageDistance > apg.getAverageDistance()) { 
             		minAverageDistance = apg.getAverageDistance();
            		closeStroke = i;
                }
        	}
			((ArrayList)arrayListPoints.get(closeStroke)).add(stroke);
    	}
    	
    	for (int i = 0; i < arrayListOutput.size(); i++) {
    		if(((ArrayList)arrayListPoints.get(i)).size() > 0) {
    			addConnectingAnimationStroke((ArrayList)arrayListPoints.get(i), (SpenObjectStroke)arrayListOutput.get(i));
        	}
    	}
		Profiler.getInstance().addCallEvent(sw.stop());
    }

    /**
     * Morphs a group of input strokes into one output stroke. sortPointList chains the inputs,
     * which are then fed in that order to one AnimationPointGenerator built on the output's
     * points. Each start array it returns is animated to the end array at the same index over 0 to
     * 1, so both returned lists must have the same size.
     */
    private void addConnectingAnimationStroke(ArrayList arrayListInput, SpenObjectStroke outputStroke) {
		final StopWatch sw = new StopWatch(Thread.currentThread().getStackTrace()[2].getMethodName());
		ArrayList pointList = new ArrayList();

    	SpenObjectStroke stroke = (SpenObjectStroke)arrayListInput.get(0);
    	String pen = stroke.getPenName();
        float pressure = stroke.getPressures()[0];
		int time = stroke.getTimeStamps()[0];
        float penSize = ((SpenObjectStroke)arrayListInput.get(0)).getPenSize();
        int color = ((SpenObjectStroke)arrayListInput.get(0)).getColor();
        
    	for (Iterator<SpenObjectStroke> iterator = arrayListInput.iterator(); iterator.hasNext();) {
            stroke = iterator.next();
            PointF[] point = stroke.getPoints();
            pointList.add(point);
	    }
    	
    	// sortPointList empties the list it is given; pointList is local here, so the caller's
    	// stroke list is untouched.
    	ArrayList arrayListInputSorted = sortPointList(pointList);
    	AnimationPointGenerator apg = new AnimationPointGenerator(this, outputStroke.getPoints());
        for (Iterator<PointF[]> iterator = arrayListInputSorted.iterator(); iterator.hasNext();) {
            PointF[] pointsIn = iterator.next();
            apg.addStartPoints(pointsIn);
        }
        ArrayList arrayListInputMatchedIndex = apg.getStartPointList();
        ArrayList arrayListOutputMatchedIndex = apg.getEndPointList();
        
        for (int i=0; i<arrayListInputMatchedIndex.size(); i++) {
            PointF[] pointsIn = (PointF[])arrayListInputMatchedIndex.get(i);
            PointF[] pointsOut = (PointF[])arrayListOutputMatchedIndex.get(i);

            float[] fm = new float[pointsIn.length];
            int[] ts = new int[pointsIn.length];
            for (int j = 0; j < pointsIn.length; j++) {
                fm[j] = pressure;
                ts[j] = time;
            }

            StrokeAnimator sa = new StrokeAnimator(pen, pointsIn, pointsOut,
                    fm, ts, penSize, color, 0f, 1f );
            mAnimatorList.add(sa);
        }
		Profiler.getInstance().addCallEvent(sw.stop());
    }

    /**
     * Greedy chain: it starts with array 0, then repeatedly takes the remaining array whose start
     * or end is nearest the current tail, reversing it when its end is nearer, until the passed
     * list is empty. A start wins ties, because an end must be strictly closer. When nothing lies
     * within MAX_DISTANCE, the first remaining array is taken unreversed.
     */
    private ArrayList sortPointList(ArrayList pointList) {
    	final StopWatch sw = new StopWatch(Thread.currentThread().getStackTrace()[2].getMethodName());
    	ArrayList arrayListNewPoint = new ArrayList();   
    	PointF[] inputQuick = (PointF[])pointList.get(0);
    	pointList.remove(0);
    	arrayListNewPoint.add(inputQuick);
    	PointF startPoint = inputQuick[inputQuick.length-1];
		float minDistance;
    	boolean isHeader;
    	
    	while (pointList.size() > 0) {
	    	PointF[] nearPoint = (PointF[])pointList.get(0);
	    	minDistance = (float) MAX_DISTANCE;
	    	isHeader = true;

	    	for (Iterator<PointF[]> iterator = pointList.iterator(); iterator.hasNext();) {
	            inputQuick = iterator.next();
	            float distanceStart = getDistance(startPoint, inputQuick[0]);
	            if (distanceStart < minDistance) {
		            minDistance = distanceStart;
	            	nearPoint = inputQuick;
	            	isHeader = true;
	            }
		    	float distanceEnd = getDistance(startPoint, inputQuick[inputQuick.length-1]);
	            if (distanceEnd < minDistance) {
		            minDistance = distanceEnd;
	            	nearPoint = inputQuick;
	            	isHeader = false;
	            }
	        }
            if (nearPoint != null) {
            	pointList.remove(nearPoint);
            	if (isHeader == false) {
	            	nearPoint = reversePoints(nearPoint);
	            }
            	arrayListNewPoint.add(nearPoint);
            	startPoint = nearPoint[nearPoint.length-1];
            }
    	}
		Profiler.getInstance().addCallEvent(sw.stop());
		return arrayListNewPoint;
    }

    /**
     * New array in reverse order that holds the same PointF objects.
     */
    private PointF[] reversePoints(PointF[] pointsIn) {
    	final StopWatch sw = new StopWatch(Thread.currentThread().getStackTrace()[2].getMethodName());
		PointF[] revPoints = new PointF[pointsIn.length];
    	for (int i=0; i < pointsIn.length; i++) {
    		revPoints[pointsIn.length-1-i] = pointsIn[i];
    	}
		Profiler.getInstance().addCallEvent(sw.stop());
    	return revPoints;
    }
    
	/**
	 * Squared Euclidean distance, with no square root. That suffices for the nearest-point
	 * comparisons here, but any threshold compared with it is squared too. Example: (0,0) to (3,4)
	 * gives 25.
	 */
	final float getDistance( PointF p0, PointF p1 ) {
        return (float) (p1.x - p0.x)*(p1.x - p0.x) + (p1.y - p0.y)*(p1.y - p0.y);
	}

	/**
	 * Keeps the first point and each point whose squared distance from the last kept point exceeds
	 * epsilon. Example: epsilon 4 and x positions 0, 1, 3, 4 on one line keep 0 and 3; the others
	 * lie at squared distance 1 from the last kept point.
	 */
	final PointF[] reducePoints(PointF[] points, float epsilon) {
		final StopWatch sw = new StopWatch(Thread.currentThread().getStackTrace()[2].getMethodName());
    	int pointAt = 0;
    	ArrayList arrayList = new ArrayList();
    	arrayList.add(points[0]);
    	for (int i=1; i<points.length; i++) {
    		if (getDistance(points[i], points[pointAt]) > epsilon) {
    			arrayList.add(points[i]);
    			pointAt = i;
    		}
    	}
    	Log.d(TAG, "reducePoints " + points.length + "->" + arrayList.size());
		Profiler.getInstance().addCallEvent(sw.stop());
    	PointF[] returnPoints = (PointF[]) arrayList.toArray(new PointF[arrayList.size()]);
    	return returnPoints;
	}
	
	/**
	 * Samples the strokes as short two-point segments along smoothed paths and returns exactly
	 * maxPoints*2 points. Each path runs straight to the midpoint of the first two points. It
	 * continues through quadratic curves that use each interior point as control and the next
	 * midpoint as end, then runs straight to the last point.
	 */
	private PointF[] makeLines(ArrayList input, int maxPoints) {
		PointF[] p = new PointF[maxPoints*2];
		Path[] path = new Path[input.size()];
		PathMeasure[] pathMeasure = new PathMeasure[input.size()];
		float[] lineLength = new float[input.size()];
		float lineLengthTotal = 0;
		float stepLength;
		
		// init
		int index = 0;
		for (Iterator<SpenObjectStroke> iterator = input.iterator(); iterator.hasNext();) {
            SpenObjectStroke stroke = iterator.next();
			path[index] = new Path();
			PointF[] points = stroke.getPoints();
            path[index].moveTo( points[0].x, points[0].y );
	        if (points.length <= 1) {
	            path[index].lineTo( points[0].x, points[0].y );
	        } else {
	            path[index].lineTo( (points[0].x+points[1].x)/2, (points[0].y+points[1].y)/2 );
	            for ( int n=1; n<points.length-1; n++ ) {
	                float cx = points[n].x;
	                float cy = points[n].y;
	                float tx = (points[n].x + points[n+1].x)/2;
	                float ty = (points[n].y + points[n+1].y)/2;
	                path[index].quadTo(cx, cy, tx, ty);
	            }
	            path[index].lineTo( points[points.length-1].x, points[points.length-1].y );
	        }
            pathMeasure[index] = new PathMeasure(path[index], false);
			lineLength[index] = pathMeasure[index].getLength();
			lineLengthTotal += lineLength[index];
			index++;
		}
		
		// start generate
		int getPointIndex;
		int setPointIndex = 0;
		float[] point = new float[4];
		// The step splits the total length over maxPoints minus the stroke count. Example: one
		// stroke 990 long and 100 points give 990/99 = 10.
		stepLength = lineLengthTotal/(maxPoints-index);
		for (getPointIndex = 0; getPointIndex < index; getPointIndex++) {
			float lengthTotal = 0;
			pathMeasure[getPointIndex].getPosTan(0, point, null);
			// Each pass writes the current position and the position one step further, so the
			// pairs run 0-10, 10-20 and so on. A pass that would step past the path's length, or
			// any pass with a non-positive step, writes the path's end instead and moves to the
			// next stroke.
			do {
				lengthTotal += stepLength;
				p[setPointIndex++] = new PointF( point[0], point[1] );
				if ( lineLength[getPointIndex] < lengthTotal || stepLength <= 0 ){
					pathMeasure[getPointIndex].getPosTan(lineLength[getPointIndex], point, null);
					p[setPointIndex++] = new PointF( point[0], point[1] );
					break;
				}
				pathMeasure[getPointIndex].getPosTan(lengthTotal, point, null);
				p[setPointIndex++] = new PointF( point[0], point[1] );
			} while(true);
		}
		
		// fill matchingPoints
		while (setPointIndex < maxPoints*2) {
			int fromIndex = setPointIndex - Math.min(4, setPointIndex);
			p[setPointIndex] = new PointF(p[fromIndex].x, p[fromIndex].y);  
			setPointIndex++;			
		}
		
		return p;
	}

	/**
	 * Particle morph: 100 four-point strokes each travel over 0 to .5 from a segment on the input
	 * to a random spot in the square that getStrokeRectF returns for ratio 1. Over .5 to 1 they go
	 * on to the matching segment of the output. Math.random makes each call differ. An empty
	 * output list returns before anything is added.
	 */
	private void addSandAnimationStroke(ArrayList arrayListInput, ArrayList arrayListOutput, int returnType) {
		final StopWatch sw = new StopWatch(Thread.currentThread().getStackTrace()[2].getMethodName());
		
		int maxPoints = 100;
		if ( arrayListOutput.size() == 0 ) {
			return;
		}
		PointF[] inputLinePoints = makeLines(arrayListInput, maxPoints);
		PointF[] outputLinePoints = makeLines(arrayListOutput, maxPoints);
		RectF r = getStrokeRectF(arrayListInput, arrayListOutput, (float)1);
		float wi = r.width();
		float hi = r.height();

		String pen = ((SpenObjectStroke)arrayListInput.get(0)).getPenName();
        float pressure = ((SpenObjectStroke)arrayListInput.get(0)).getPressures()[0];
		int time = ((SpenObjectStroke)arrayListInput.get(0)).getTimeStamps()[0];
        float penSize = ((SpenObjectStroke)arrayListInput.get(0)).getPenSize();
        int color = ((SpenObjectStroke)arrayListInput.get(0)).getColor();

        int sizeCount = 0;
		for (int i = 0; i < maxPoints; i++) {
            PointF[] pointsIn = new PointF[4];
            PointF[] pointsMid = new PointF[4];
            PointF[] pointsOut = new PointF[4];
            float liveX = (float)(Math.random()*wi+r.left);
            float liveY = (float)(Math.random()*hi+r.top);
            PointF p = new PointF(liveX, liveY);
            float liveX2 = (float)(Math.random()*10+p.x);
            float liveY2 = (float)(Math.random()*10+p.y);
            PointF p2 = new PointF(liveX2, liveY2);
            // Particle i uses sample points 2i and 2i+1 from both sides, each twice, so indices 0
            // to 199 cover the 200 points makeLines returns for maxPoints 100. The middle stroke
            // runs from p to p2, which is offset from p by 0 to 10 in x and in y.
            pointsIn[0] = new PointF(inputLinePoints[sizeCount].x, inputLinePoints[sizeCount].y);
            pointsMid[0] = new PointF(p.x, p.y);
            pointsOut[0] = new PointF(outputLinePoints[sizeCount].x, outputLinePoints[sizeCount].y);
            pointsIn[1] = new PointF(inputLinePoints[sizeCount].x, inputLinePoints[sizeCount].y);
            pointsMid[1] = new PointF(p.x, p.y);
            pointsOut[1] = new PointF(outputLinePoints[sizeCount].x, outputLinePoints[sizeCount].y);
            sizeCount++;
            pointsIn[2] = new PointF(inputLinePoints[sizeCount].x, inputLinePoints[sizeCount].y);
            pointsMid[2] = new PointF(p2.x, p2.y);
            pointsOut[2] = new PointF(outputLinePoints[sizeCount].x, outputLinePoints[sizeCount].y);
            pointsIn[3] = new PointF(inputLinePoints[sizeCount].x, inputLinePoints[sizeCount].y);
            pointsMid[3] = new PointF(p2.x, p2.y);
            pointsOut[3] = new PointF(outputLinePoints[sizeCount].x, outputLinePoints[sizeCount].y);
            sizeCount++;
            
            float[] fm = new float[pointsIn.length];
            int[] ts = new int[pointsIn.length];
            for (int j = 0; j < pointsIn.length; j++) {
                fm[j] = pressure;
                ts[j] = time;
            }
            StrokeAnimator sa = new StrokeAnimator(pen, pointsIn, pointsMid,
                    fm, ts, penSize, color, 0f, .5f );
            mAnimatorList.add( sa );
            StrokeAnimator sa2 = new StrokeAnimator(pen, pointsMid, pointsOut,
                    fm, ts, penSize, color, .5f, 1f );
            mAnimatorList.add( sa2 );
	    }
		Profiler.getInstance().addCallEvent(sw.stop());
	}
}
