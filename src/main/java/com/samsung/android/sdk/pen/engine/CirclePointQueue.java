/*
 * Walks a fixed array of outline points in either direction. mPivot is an unbounded logical
 * position and mIndex is the array slot it maps to. When the first and last points are equal, the
 * array is treated as a ring: the index wraps, and the walk ends after one full lap from mStart.
 * Otherwise the index clamps at the ends, and the walk ends when the pivot leaves 0..length-1.
 * Callers set mStart and mReverse directly and then call reset().
 */
package com.samsung.android.sdk.pen.engine;

import android.graphics.PointF;

class CirclePointQueue {
    PointF[] mPoints;
    public int mStart;
    public int mPivot;
    public boolean mReverse;

    int mIndex;
    boolean mIsCycle;

    public CirclePointQueue(PointF[] points) {
        mPoints = points;
        mPivot = 0;
        mStart = 0;
        mReverse = false;
        mIndex = 0;
        mIsCycle = mPoints[0].equals(mPoints[mPoints.length - 1]);
    }

    public PointF getPoint() {
        return mPoints[mIndex];
    }

    public void reset() {
        mPivot = mStart;
        mIndex = mStart;
    }

    public void next() {
        if (mReverse) {
            down();
        } else {
            up();
        }
    }

    public boolean isEnded() {
        if (mIsCycle) {
            if (mReverse) {
                // With length 5 and mStart 2, a reverse lap ends at pivot -3 and a forward lap
                // ends at pivot 7.
                return (mPivot <= mStart - mPoints.length) || (mPivot > mStart);
            } else {
                return (mPivot < mStart) || (mPivot >= mStart + mPoints.length);
            }
        } else {
            return (mPivot < 0) || (mPivot >= mPoints.length);
        }
    }

    public int getPivot() {
        return mPivot;
    }

    public void setPivot(int pivot) {
        mPivot = pivot;
        // Wraps even for an open array. For example, pivot -1 with length 5 gives ((-1 % 5) + 5) %
        // 5 = 4.
        if (pivot >= mPoints.length) {
            mIndex = pivot % mPoints.length;
        } else if (pivot < 0) {
            mIndex = ((pivot % mPoints.length) + mPoints.length) % mPoints.length;
        } else {
            mIndex = pivot;
        }
    }

    private void up() {
        mPivot++;
        mIndex++;
        if (mIndex >= mPoints.length) {
            if (mIsCycle) {
                mIndex = 0;
            } else {
                // Clamping keeps getPoint() valid while the pivot is already past the end.
                mIndex = mPoints.length - 1;
            }
        }
    }

    private void down() {
        mPivot--;
        mIndex--;
        if (mIndex < 0) {
            if(mIsCycle) {
                mIndex = mPoints.length - 1;
            } else {
                mIndex = 0;
            }
        }
    }
}
