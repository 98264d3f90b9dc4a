/*
 * Pairs the points of source strokes with points along one destination outline so that each source
 * point has a target to move toward. The first addStartPoints call picks the outline point nearest
 * the first source point as the queue start. It then matches the whole stroke once forward and
 * once backward around the queue, and keeps the direction with the lower average distance. Later
 * calls resume from the pivot where the previous stroke's matching stopped. The first getter call
 * runs optimize once, so every stroke must be added before either list is read.
 */
package com.samsung.android.sdk.pen.engine;

import android.graphics.PointF;
import android.util.Log;

import com.samsung.android.sdk.pen.util.Profiler;
import com.samsung.android.sdk.pen.util.StopWatch;

import java.util.ArrayList;

class AnimationPointGenerator {
    final SpenStrokeAnimation mAnimation;
    CirclePointQueue mDstPointQueue = null;
    float mDstPointDistance;

    boolean mOptimized = false;
    ArrayList mStartPointList;
    ArrayList mEndPointList;
    int mMatchedPivot;
    float mAverageDistance;

    public AnimationPointGenerator(SpenStrokeAnimation aniamtion, PointF[] dstPoints) {
        mAnimation = aniamtion;

        // The queue keeps dstPoints itself, so the PointF objects in mEndPointList are the same
        // instances the queue returns, which optimize compares with !=.
        mDstPointQueue = new CirclePointQueue(dstPoints);
        mOptimized = false;

        mStartPointList = new ArrayList();
        mEndPointList = new ArrayList();

        int i;
        // Finds the first point after index 0 that differs from dstPoints[0], stopping at the last
        // index. For [(0,0),(0,0),(3,4)] the loop stops at i=2. With a single point, i is 0 and
        // the distance is from the point to itself.
        for (i=Math.min(1, dstPoints.length-1); (i < dstPoints.length-1) && dstPoints[0].equals(dstPoints[i]); i++) {}
        mDstPointDistance = aniamtion.getDistance(dstPoints[0], dstPoints[i]);
    }

    public boolean addStartPoints(PointF[] srcPoints) {
        StopWatch watch = new StopWatch(Thread.currentThread().getStackTrace()[2].getMethodName());
        if(mOptimized) {
            Log.e("SpenStrokeAnimation", "AnimationPointGenerator Fail to addStartPoints. Add points before get Points");
        }
        // Source points are thinned with twice the spacing of the outline's first step, so source
        // points are generally no denser than outline points.
        srcPoints = mAnimation.reducePoints(srcPoints, mDstPointDistance*2);

        if(mStartPointList.size() == 0) {   // start point list is empty. this is first method call.
            int matchStartPevot = -1;
            // Acts as an upper bound: if every distance is at least this value, no pivot is chosen
            // and the call fails.
            float minimumDistance = 1000000;
            // Starting from pivot 0, this scans one full lap on a closed outline, or every index
            // on an open one.
            while(!mDstPointQueue.isEnded()) {
                float distance = mAnimation.getDistance(srcPoints[0], mDstPointQueue.getPoint());
                if (distance < minimumDistance) {
                    minimumDistance = distance;
                    matchStartPevot = mDstPointQueue.mPivot;
                }
                mDstPointQueue.next();
            }
            if(matchStartPevot == -1) {
                Log.e("SpenStrokeAnimation", "AnimationPointGenerator cannot find min Distance point");
                return false;
            }
            mDstPointQueue.mStart = matchStartPevot;
            mDstPointQueue.reset();

            PointF[] forwardPointList = getMatchPoints(srcPoints);
            float forwardDistance = getAverageDistance(srcPoints, forwardPointList);
            // Saved before the backward pass because reset() would overwrite the pivot.
            int forwardLastPivot = mDstPointQueue.getPivot();

            mDstPointQueue.mReverse = true;
            // Rewinds to the same nearest start point, so both directions begin from one point.
            mDstPointQueue.reset();
            PointF[] backwardPointList = getMatchPoints(srcPoints);
            float backwardDistance = getAverageDistance(srcPoints, backwardPointList);

            // On a tie the backward list is kept and mReverse stays true.
            if(forwardDistance < backwardDistance) {   // select forward list
                mEndPointList.add(forwardPointList);
                mDstPointQueue.mReverse = false;
                mMatchedPivot = forwardLastPivot;
                // Each branch records mAverageDistance for the direction it keeps.
                mAverageDistance = forwardDistance;
            }
            else {  // select backward list
                mEndPointList.add(backwardPointList);
                mMatchedPivot = mDstPointQueue.getPivot();
                mAverageDistance = backwardDistance;
            }
            // Later calls do not start from here; they jump to mMatchedPivot instead.
            mDstPointQueue.reset();
        }
        else {
            // Resuming at the last matched pivot lets each new stroke continue along the outline
            // instead of restarting at the start point.
            mDstPointQueue.setPivot(mMatchedPivot);
            mEndPointList.add(getMatchPoints(srcPoints));
            mMatchedPivot = mDstPointQueue.getPivot();
        }

        mStartPointList.add(srcPoints);
        Profiler.getInstance().addCallEvent(watch.stop());
        return true;
    }

    public float getAverageDistance() {
        return mAverageDistance;
    }

    public ArrayList getEndPointList() {
        if(!mOptimized) {
            optimize();
        }
        return mEndPointList;
    }

    public ArrayList getStartPointList() {
        if(!mOptimized) {
            optimize();
        }
        return mStartPointList;
    }

    /**
     * Expects dstPoints to be at least as long as srcPoints; an empty srcPoints gives 0/0, which
     * is NaN.
     */
    private float getAverageDistance(PointF[] srcPoints, PointF[] dstPoints) {
        float totalDistance = 0;
        for(int i = 0; i < srcPoints.length; i++) {
            totalDistance += mAnimation.getDistance(srcPoints[i], dstPoints[i]);
        }
        return totalDistance/srcPoints.length;
    }

    /**
     * The first source point takes the current queue point without any search. Each later point
     * takes the nearest of the current point and the next seven, and the pivot then moves there,
     * so matches never step backward. On a tie the earlier point wins. Once the queue has ended,
     * the remaining points all get the current point.
     */
    protected PointF[] getMatchPoints(PointF[] srcPoints) {
        PointF[] points = new PointF[srcPoints.length];

        points[0] = mDstPointQueue.getPoint();
        for(int i = 1; i < srcPoints.length; i++) {
            if(mDstPointQueue.isEnded()) {
                points[i] = mDstPointQueue.getPoint();
                continue;
            }
            float minimumDistance = mAnimation.getDistance(srcPoints[i], mDstPointQueue.getPoint());
            int nextPivot = mDstPointQueue.getPivot();
            // look ahead up to 7 destination points for the closest one
            for(int repeat = 0; repeat < 7; repeat++) {
                if(mDstPointQueue.isEnded()) {
                    break;
                }
                mDstPointQueue.next();
                float distance = mAnimation.getDistance(srcPoints[i], mDstPointQueue.getPoint());
                if(distance < minimumDistance) {
                    minimumDistance = distance;
                    nextPivot = mDstPointQueue.getPivot();
                }
            }
            // Moves the cursor back from the end of the look-ahead to the chosen point.
            mDstPointQueue.setPivot(nextPivot);
            points[i] = mDstPointQueue.getPoint();
        }
        return points;
    }

    /**
     * Expands each pair so every outline point passed over gets its own entry, repeating the
     * source point. For example, source [s0,s1] matched to [d0,d3] becomes [s0,s1,s1,s1] paired
     * with [d0,d1,d2,d3].
     */
    private void optimize() {
        StopWatch watch = new StopWatch(Thread.currentThread().getStackTrace()[2].getMethodName());
        mDstPointQueue.reset();
        for(int index = 0; index < mStartPointList.size(); index++) {
            PointF[] srcPoints = (PointF[]) mStartPointList.get(index);
            PointF[] dstPoints = (PointF[]) mEndPointList.get(index);
            ArrayList points = new ArrayList();
            ArrayList velocities = new ArrayList();
            for(int i = 0; i < srcPoints.length; i++) {
                // Steps past the point already used by the previous source point before searching
                // for this match.
                if(dstPoints[i] != mDstPointQueue.getPoint()) {
                    mDstPointQueue.next();
                }
                while (dstPoints[i] != mDstPointQueue.getPoint()) {
                    points.add(srcPoints[i]);
                    velocities.add(mDstPointQueue.getPoint());
                    mDstPointQueue.next();
                }
                points.add(srcPoints[i]);
                velocities.add(dstPoints[i]);
            }
            if(index == mStartPointList.size()-1) {
                // The last stroke is padded until the queue ends, so the outline's remaining
                // points are still reached, all paired with the final source point.
                while (!mDstPointQueue.isEnded()) {
                    mDstPointQueue.next();
                    points.add(srcPoints[srcPoints.length-1]);
                    velocities.add(mDstPointQueue.getPoint());
                }
            }
            mStartPointList.remove(index);
            mStartPointList.add(index, points.toArray( new PointF[points.size() ]));

            mEndPointList.remove(index);
            mEndPointList.add(index, velocities.toArray( new PointF[velocities.size()]));
            mOptimized = true;
        }
        Profiler.getInstance().addCallEvent(watch.stop());
    }
}
