/*
 * Drives a horizontal page-turn gesture on a canvas, where the current page and a neighbouring
 * page slide side by side. onTouch turns finger movement into an offset from an anchor x (mDownX),
 * and calculateRect turns that offset into source and destination rectangles for two bitmap layer
 * lists, which drawAnimation paints with a shadow on the incoming piece. On release, getDirection
 * picks the previous page, the next page or a snap back, and whether a ValueAnimator must finish
 * the motion; startAnimator(int) runs the same motion without touch. setScreenResolution and
 * setCanvasInfo must come before setPageDoc, which derives every page's scale and placement from
 * them.
 */
package com.samsung.android.sdk.pen.engine;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.view.MotionEvent;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;

import com.samsung.android.sdk.pen.document.SpenPageDoc;

import java.util.ArrayList;

class SpenPageDragHandler {
    private static final String TAG = "SpenPageTurn";

    /**
     * Effect codes: LEFT brings in the previous page (finger moves right, dx > 0), RIGHT brings in
     * the next page (dx < 0), NONE keeps the current page.
     */
    public static final int PAGE_TRANSITION_EFFECT_LEFT = 0;
    public static final int PAGE_TRANSITION_EFFECT_RIGHT = 1;
    public static final int PAGE_TRANSITION_EFFECT_NONE = 2;

    /**
     * Pixel distance used by getDirection: a release closer than canvasWidth/8 but farther than
     * this from the anchor still animates back to rest; within it the page snaps back at once.
     */
    private static final float PAGE_TURN_ANIMATION_THRESHOLD = 50;
    /**
     * Total absolute horizontal travel below this keeps the gesture a tap, so the page does not
     * move and no release or finish is reported.
     */
    private static final float PAGE_TURN_TAP_THRESHOLD = 50;
    /**
     * Animation length in milliseconds after a finger release; the 300 ms value below is for a
     * turn started by startAnimator(int).
     */
    private static final int PAGE_TURN_ANIMATION_DURATION = 200;
    private static final int PAGE_ADD_ANIMATION_DURATION = 300;
    /**
     * Tolerance for comparing the float anchor with the canvas right edge in calculateRect.
     */
    private static final float EPSILON = 0.0000001f;

    private Drawable mDrawableShadow;
    private Paint mBackPaint;
    /**
     * Written as a side effect of getDirection and read in ACTION_UP right after it; cleared at
     * the start of each onTouch.
     */
    private boolean mNeedAnimation;

    /**
     * Geometry of the current, previous and next page; a neighbour whose pageDoc is null disables
     * turning in that direction.
     */
    private PageInfo mPageInfo;
    private PageInfo mPrevPageInfo;
    private PageInfo mNextPageInfo;

    /**
     * The two pieces drawn each frame: the left piece and the right piece, which also receives the
     * shadow.
     */
    private Screenshot mLeftScreen;
    private Screenshot mRightScreen;

    private int mScreenWidth;
    private int mScreenHeight;
    private int mCanvasWidth;
    private int mCanvasHeight;

    /**
     * Offset of the page motion from mDownX; finish uses its sign to report a direction.
     */
    float mDx = 0.0f;
    private float mPrevX;
    /**
     * Anchor of the gesture; rebased when a touch interrupts an animation and moved along with the
     * finger by calculateRect when there is no neighbour to reveal.
     */
    float mDownX;
    /**
     * Sum of absolute x steps, so back-and-forth jitter counts: moves of +30 then -30 give 60,
     * leaving tap mode even though dx is 0.
     */
    private float mMoveSumX = 0.0f;

    Listener mListener = null;

    /**
     * mWorking spans a whole gesture including its animation; mForceWorking marks a
     * startAnimator(int) turn and blocks touch and finish until that animation ends.
     */
    boolean mWorking = false;
    private boolean mTap = false;
    boolean mAnimating = false;
    boolean mForceWorking = false;
    private ValueAnimator mAnimator = null;

    public interface Listener {
        void onRelease(int effect);
        void onFinish(int effect, float panY);
        void onUpdate();
        void onDrag();
    }

    /**
     * One page's layout: width and height come from the page document, ratio is canvas width
     * divided by page width, startX..endX and startY..endY are its screen placement, and panY is
     * its vertical scroll, added to the top and bottom of the source rectangle.
     */
    static class PageInfo {
        SpenPageDoc pageDoc;
        public float ratio;
        public int width;
        public int height;
        public int startX;
        public int startY;
        public int endX;
        public int endY;
        public float panY;
        ArrayList canvasLayer;

        /**
         * Resets to an empty layout with ratio 1 rather than 0.
         */
        public void clean() {
            this.pageDoc = null;
            this.canvasLayer = null;
            this.width = 0;
            this.height = 0;
            this.ratio = 1f;
            this.startX = 0;
            this.endX = 0;
            this.startY = 0;
            this.endY = 0;
            this.panY = 0;
        }
    }

    /**
     * One drawn piece: every bitmap in layer is drawn in list order with the same src crop and dst
     * screen rectangle.
     */
    static class Screenshot {
        public Rect src = new Rect();
        public Rect dst = new Rect();
        public ArrayList layer;

        public void clean() {
            this.src.setEmpty();
            this.dst.setEmpty();
            this.layer = null;
        }
    }

    /**
     * All records are allocated once and reused across gestures until close releases them.
     */
    SpenPageDragHandler(Listener listener) {
        mListener = listener;
        mPageInfo = new PageInfo();
        mPrevPageInfo = new PageInfo();
        mNextPageInfo = new PageInfo();
        mLeftScreen = new Screenshot();
        mRightScreen = new Screenshot();
    }

    /**
     * Screen size is used to centre short neighbour pages, to cap neighbour scroll and to decide
     * whether drawAnimation must fill the background.
     */
    public void setScreenResolution(int w, int h) {
        mScreenWidth = w;
        mScreenHeight = h;
    }

    /**
     * Only the canvas origin is stored in the page record here; endX and endY are derived later in
     * setPageDoc.
     */
    public void setCanvasInfo(int x, int y, int w, int h) {
        Log.d(TAG, "page drag: setCanvasInfo: x = " + x + ", y = " + y + ", w = " + w + ", h = " + h);
        mPageInfo.startX = x;
        mPageInfo.startY = y;
        mCanvasWidth = w;
        mCanvasHeight = h;
    }

    /**
     * The scroll is truncated to a whole value although the field is a float.
     */
    public void setPanY(float panY) {
        mPageInfo.panY = (int) panY;
    }

    /**
     * pageDoc is dereferenced unconditionally, while either neighbour may be null. Example: canvas
     * width 1080 and page 720x1280 give ratio 1.5 and endY = startY + 1920. A neighbour of the
     * same size copies the current geometry; a differently sized one gets its own ratio and is
     * top-aligned if its scaled height exceeds the screen, else centred: screen height 2000 and
     * neighbour 1080x1440 give ratio 1, startY 280, endY 1720.
     */
    public void setPageDoc(SpenPageDoc prevPageDoc, SpenPageDoc pageDoc, SpenPageDoc nextPageDoc,
                           ArrayList prevCanvasLayer, ArrayList canvasLayer, ArrayList nextCanvasLayer) {
        mPageInfo.pageDoc = pageDoc;
        mPageInfo.canvasLayer = canvasLayer;
        mPageInfo.width = pageDoc.getWidth();
        mPageInfo.height = pageDoc.getHeight();
        mPageInfo.ratio = mCanvasWidth / (float) mPageInfo.width;
        mPageInfo.endX = mPageInfo.startX + mCanvasWidth;
        mPageInfo.endY = (int) (mPageInfo.startY + mPageInfo.ratio * mPageInfo.height);

        mPrevPageInfo.pageDoc = prevPageDoc;
        mPrevPageInfo.canvasLayer = prevCanvasLayer;
        if (mPrevPageInfo.pageDoc != null) {
            mPrevPageInfo.width = prevPageDoc.getWidth();
            mPrevPageInfo.height = prevPageDoc.getHeight();
            mPrevPageInfo.startX = mPageInfo.startX;
            mPrevPageInfo.endX = mPageInfo.endX;
            if (mPrevPageInfo.width != mPageInfo.width ||
                    mPrevPageInfo.height != mPageInfo.height) {
                mPrevPageInfo.ratio = mCanvasWidth / (float) mPrevPageInfo.width;
                if (mPrevPageInfo.ratio * mPrevPageInfo.height > mScreenHeight) {
                    mPrevPageInfo.startY = 0;
                } else {
                    mPrevPageInfo.startY = (int) ((mScreenHeight - mPrevPageInfo.ratio * mPrevPageInfo.height) / 2.0f);
                }
                mPrevPageInfo.endY = (int) (mPrevPageInfo.startY + mPrevPageInfo.ratio * mPrevPageInfo.height);
            } else {
                mPrevPageInfo.ratio = mPageInfo.ratio;
                mPrevPageInfo.startY = mPageInfo.startY;
                mPrevPageInfo.endY = mPageInfo.endY;
            }
        }

        mNextPageInfo.pageDoc = nextPageDoc;
        mNextPageInfo.canvasLayer = nextCanvasLayer;
        if (mNextPageInfo.pageDoc != null) {
            mNextPageInfo.width = nextPageDoc.getWidth();
            mNextPageInfo.height = nextPageDoc.getHeight();
            mNextPageInfo.startX = mPageInfo.startX;
            mNextPageInfo.endX = mPageInfo.endX;
            if (mNextPageInfo.width != mPageInfo.width ||
                    mNextPageInfo.height != mPageInfo.height) {
                mNextPageInfo.ratio = mCanvasWidth / (float) mNextPageInfo.width;
                if (mNextPageInfo.ratio * mNextPageInfo.height > mScreenHeight) {
                    mNextPageInfo.startY = 0;
                } else {
                    mNextPageInfo.startY = (int) ((mScreenHeight - mNextPageInfo.ratio * mNextPageInfo.height) / 2.0f);
                }
                mNextPageInfo.endY = (int) (mNextPageInfo.startY + mNextPageInfo.ratio * mNextPageInfo.height);
            } else {
                mNextPageInfo.ratio = mPageInfo.ratio;
                mNextPageInfo.startY = mPageInfo.startY;
                mNextPageInfo.endY = mPageInfo.endY;
            }
        }

        // tolerate a 1px rounding difference; otherwise grow the canvas height to the page height
        int pageHeight = (int) (mPageInfo.height * mPageInfo.ratio);
        // Example: page height 1280 at ratio 1.5 gives 1920; with canvas height 1800 the
        // difference 120 exceeds 1, so the canvas height becomes 1920.
        if ((pageHeight - mCanvasHeight) > 1.0f) {
            mCanvasHeight = pageHeight;
            mPageInfo.endY = mPageInfo.startY + pageHeight;
        }

        Log.d(TAG, "page drag: pageWidth = "
                + mPageInfo.width + ", pageHeight = " + mPageInfo.height + ", ratio = " + mPageInfo.ratio);
    }

    /**
     * Paint for the background fill in drawAnimation.
     */
    public void setPaint(Paint backPaint) {
        mBackPaint = backPaint;
    }

    /**
     * Shadow stretched over the right piece's destination each frame.
     */
    public void setDrawableShadow(Drawable drawableShadow) {
        mDrawableShadow = drawableShadow;
    }

    public boolean isWorking() {
        return mWorking;
    }

    public boolean isForceWorking() {
        return mForceWorking;
    }

    public boolean isTap() {
        return mTap;
    }

    /**
     * Does nothing during a startAnimator(int) turn. Cancelling clears mAnimating in
     * onAnimationCancel, so the animator's own end callback does not report onFinish and the only
     * report is the one here, whose direction comes from the sign and size of mDx.
     */
    public void finish(boolean notify) {
        if (!mForceWorking) {
            if (mAnimating) {
                mAnimator.cancel();
            }
            mWorking = false;
            if (notify && mListener != null) {
                int effect = getDirection(mDx);
                mListener.onRelease(effect);
                mListener.onFinish(effect, getPanY(effect));
            }
            mDx = 0.0f;
            mTap = false;
        }
    }

    /**
     * Other methods dereference the records nulled here, so the handler cannot be used after this
     * call.
     */
    public void close() {
        if ((mAnimator != null) && (mAnimating)) {
            mAnimator.cancel();
            mAnimator = null;
        }
        if (mPageInfo != null) {
            mPageInfo.clean();
            mPageInfo = null;
        }
        if (mPrevPageInfo != null) {
            mPrevPageInfo.clean();
            mPrevPageInfo = null;
        }
        if (mNextPageInfo != null) {
            mNextPageInfo.clean();
            mNextPageInfo = null;
        }
        if (mLeftScreen != null) {
            mLeftScreen.clean();
            mLeftScreen = null;
        }
        if (mRightScreen != null) {
            mRightScreen.clean();
            mRightScreen = null;
        }
        mListener = null;
    }

    /**
     * Draws only after calculateRect has assigned both layer lists; a null list, such as a missing
     * neighbour's layer, is logged instead. The background is filled only when the canvas does not
     * cover the screen exactly at the origin, so bare areas are painted over.
     */
    public void drawAnimation(Canvas canvas) {
        if (mPageInfo.pageDoc != null) {
            if (mLeftScreen.layer != null && mRightScreen.layer != null) {
                if (mPageInfo.startX != 0 || mPageInfo.startY != 0 || mCanvasWidth != mScreenWidth || mCanvasHeight != mScreenHeight) {
                    canvas.drawRect(new RectF(0, 0, mScreenWidth, mScreenHeight), mBackPaint);
                }
                for (Bitmap bitmap : (ArrayList<Bitmap>) mLeftScreen.layer) {
                    canvas.drawBitmap(bitmap, mLeftScreen.src, mLeftScreen.dst, null);
                }
                for (Bitmap bitmap : (ArrayList<Bitmap>) mRightScreen.layer) {
                    canvas.drawBitmap(bitmap, mRightScreen.src, mRightScreen.dst, null);
                }
                mDrawableShadow.setBounds(mRightScreen.dst);
                mDrawableShadow.draw(canvas);
            } else {
                Log.e(TAG, "page drag: screen is null. left = "
                        + mLeftScreen.layer + ", right = " + mRightScreen.layer);
            }
        }
    }

    /**
     * The current page's scroll is refreshed on every event before any rectangle is computed,
     * because calculateRect copies it into the neighbours.
     */
    public void onTouch(MotionEvent event, float panY) {
        if (mPageInfo.pageDoc != null) {
            if (mWorking) {
                // A stylus arriving as a second pointer ends the drag and reports the result.
                if ((event.getPointerCount() > 1) && (event.getToolType(1) == MotionEvent.TOOL_TYPE_STYLUS)) {
                    finish(true);
                    return;
                }
            }
            mPageInfo.panY = (int) panY;
            mNeedAnimation = false;
            if (mForceWorking) {
                mDx = 0.0f;
                mTap = false;
            } else {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Pressing during an animation keeps the page where it is: the anchor is
                        // rebased so currX - mDownX equals the animated offset, and the cancel
                        // leaves mWorking set so this drag continues the gesture.
                        if (mAnimating) {
                            mDownX = event.getX() - mDx;
                            mAnimator.cancel();
                        } else {
                            mWorking = true;
                            mMoveSumX = 0.0f;
                            mPrevX = mDownX = event.getX();
                            mDx = 0.0f;
                        }
                        // With currX equal to the anchor the offset is zero, so the rectangles
                        // show the current page unshifted.
                        calculateRect(mDownX);
                    break;

                    case MotionEvent.ACTION_MOVE:
                        if (mWorking) {
                            float currX = event.getX();
                            // Rectangles are only recomputed once travel leaves the tap range;
                            // because the sum only grows, a gesture never returns to tap mode
                            // after that.
                            mMoveSumX += Math.abs(currX - mPrevX);
                            mPrevX = currX;
                            mDx = currX - mDownX;
                            if ((mMoveSumX < PAGE_TURN_TAP_THRESHOLD) && (mMoveSumX > -PAGE_TURN_TAP_THRESHOLD)) {
                                mTap = true;
                            } else {
                                mTap = false;
                                if (mListener != null) {
                                    mListener.onDrag();
                                }
                                calculateRect(event.getX());
                            }
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        if (mWorking) {
                            float currX = event.getX();
                            // getDirection also sets mNeedAnimation. Example, canvas width 1080
                            // with a previous page: release at +300 exceeds 135, so LEFT animates;
                            // +100 gives NONE with an animation back; +30 gives NONE at once;
                            // +1080 gives LEFT without animation since the turn is already
                            // complete.
                            int effect = getDirection(currX - mDownX);
                            if (mNeedAnimation) {
                                mListener.onRelease(effect);
                                startAnimator(effect, currX, PAGE_TURN_ANIMATION_DURATION);
                            } else {
                                // Without an animation the rectangles return to rest and the
                                // listener hears of the result immediately, unless the gesture
                                // stayed a tap.
                                calculateRect(mDownX);
                                mWorking = false;
                                if (!mTap) {
                                    mListener.onRelease(effect);
                                    mListener.onFinish(effect, getPanY(effect));
                                }
                                mDx = 0.0f;
                            }
                            mTap = false;
                        }
                        break;

                    // A second finger ends the drag and reports the result.
                    case MotionEvent.ACTION_POINTER_DOWN:
                        finish(true);
                        break;
                }
            }
        }
    }

    /**
     * Places the anchor at the edge the turn starts from, 0 for LEFT or the canvas right edge for
     * RIGHT, so the first computed offset is zero and calculateRect resolves the direction from
     * the anchor alone; NONE is ignored.
     */
    public void startAnimator(int effect) {
        switch (effect) {
            case PAGE_TRANSITION_EFFECT_LEFT:
                mDownX = 0;
                break;
            case PAGE_TRANSITION_EFFECT_RIGHT:
                mDownX = mPageInfo.startX + mCanvasWidth;
                break;
            default:
                return;
        }
        mWorking = true;
        mForceWorking = true;
        if (mListener != null) {
            mListener.onRelease(effect);
        }
        startAnimator(effect, mDownX, PAGE_ADD_ANIMATION_DURATION);
    }

    /**
     * Clamps the offset to one canvas width, picks the page pair, then converts the screen offset
     * into each page's own units by dividing by its ratio. Example: canvas 1080, both pages 720
     * wide (ratio 1.5), dx = +300 gives 200 page units; the previous page's columns 520..720 fill
     * startX..startX+300 and the current page's columns 0..520 fill startX+300..endX.
     */
    final void calculateRect(float currX) {
        float dx = currX - mDownX;
        int effect;
        PageInfo prevPageInfo;
        PageInfo nextPageInfo;
        float prevDx;
        float nextDx;

        if (dx < -mCanvasWidth) {
            dx = -mCanvasWidth;
        } else if (dx > mCanvasWidth) {
            dx = mCanvasWidth;
        }

        if (dx > 0) {
            effect = PAGE_TRANSITION_EFFECT_LEFT;
        } else if (dx < 0) {
            effect = PAGE_TRANSITION_EFFECT_RIGHT;
        } else if (mDownX == 0) {
            effect = PAGE_TRANSITION_EFFECT_LEFT;
        } else if (Math.abs(mDownX - (mPageInfo.startX + mCanvasWidth)) < EPSILON) {
            effect = PAGE_TRANSITION_EFFECT_RIGHT;
        } else {
            effect = PAGE_TRANSITION_EFFECT_NONE;
        }

        if (effect == PAGE_TRANSITION_EFFECT_LEFT) {
            mLeftScreen.layer = mPrevPageInfo.canvasLayer;
            mRightScreen.layer = mPageInfo.canvasLayer;
            // A neighbour shows its top if the current page is at the top or the neighbour is
            // centred; a top-aligned neighbour inherits the current scroll capped at its own
            // maximum. Example: height 1500 at ratio 1.5 on a 2000-pixel screen caps at 250, so a
            // scroll of 400 becomes 250.
            if (mPageInfo.panY == 0) {
                mPrevPageInfo.panY = 0;
            } else {
                if (mPrevPageInfo.startY == 0) {
                    mPrevPageInfo.panY = mPageInfo.panY;
                    float prevMaxPanY = (mPrevPageInfo.height * mPrevPageInfo.ratio) - mScreenHeight;
                    if (mPrevPageInfo.panY > prevMaxPanY) {
                        mPrevPageInfo.panY = prevMaxPanY;
                    }
                } else {
                    mPrevPageInfo.panY = 0;
                }
            }
            prevPageInfo = mPrevPageInfo;
            nextPageInfo = mPageInfo;
            prevDx = dx / mPrevPageInfo.ratio;
            nextDx = dx / mPageInfo.ratio;
        } else if (effect == PAGE_TRANSITION_EFFECT_RIGHT) {
            mLeftScreen.layer = mPageInfo.canvasLayer;
            mRightScreen.layer = mNextPageInfo.canvasLayer;
            if (mPageInfo.panY == 0) {
                mNextPageInfo.panY = 0;
            } else {
                if (mNextPageInfo.startY == 0) {
                    mNextPageInfo.panY = mPageInfo.panY;
                    float nextMaxPanY = (mNextPageInfo.height * mNextPageInfo.ratio) - mScreenHeight;
                    if (mNextPageInfo.panY > nextMaxPanY) {
                        mNextPageInfo.panY = nextMaxPanY;
                    }
                } else {
                    mNextPageInfo.panY = 0;
                }
            }
            prevPageInfo = mPageInfo;
            nextPageInfo = mNextPageInfo;
            prevDx = dx / mPageInfo.ratio;
            nextDx = dx / mNextPageInfo.ratio;
        } else {
            // No direction: both pieces take the current page and the offsets stay zero.
            mLeftScreen.layer = mPageInfo.canvasLayer;
            mRightScreen.layer = mPageInfo.canvasLayer;
            prevPageInfo = mPageInfo;
            nextPageInfo = mPageInfo;
            prevDx = 0;
            nextDx = 0;
        }

        if (dx > 0) {
            if (mPrevPageInfo.pageDoc != null) {
                mLeftScreen.src.set(prevPageInfo.width - (int) prevDx,
                        (int) prevPageInfo.panY, prevPageInfo.width, prevPageInfo.height + (int) prevPageInfo.panY);
                mLeftScreen.dst.set(prevPageInfo.startX, prevPageInfo.startY,
                        (int) (prevPageInfo.startX + dx), prevPageInfo.endY);

                mRightScreen.src.set(0,
                        (int) nextPageInfo.panY, nextPageInfo.width - (int) nextDx, nextPageInfo.height + (int) nextPageInfo.panY);
                mRightScreen.dst.set((int) (nextPageInfo.startX + dx),
                        nextPageInfo.startY, nextPageInfo.endX, nextPageInfo.endY);
            } else {
                mDownX = currX;
                mLeftScreen.src.setEmpty();
                mLeftScreen.dst.setEmpty();
                mRightScreen.src.set(0,
                        (int) mPageInfo.panY, mPageInfo.width, mPageInfo.height + (int) mPageInfo.panY);
                mRightScreen.dst.set(mPageInfo.startX, mPageInfo.startY, mPageInfo.endX, mPageInfo.endY);
            }
        } else if (dx < 0) {
            if (mNextPageInfo.pageDoc != null) {
                // Next-page case: the current page's columns from -prevDx to its width shrink into
                // startX..endX+dx, and the next page's first -nextDx columns fill the strip at the
                // right edge.
                mLeftScreen.src.set(-(int) prevDx,
                        (int) prevPageInfo.panY, prevPageInfo.width, prevPageInfo.height + (int) prevPageInfo.panY);
                mLeftScreen.dst.set(prevPageInfo.startX, prevPageInfo.startY, prevPageInfo.endX + (int) dx, prevPageInfo.endY);

                mRightScreen.src.set(0,
                        (int) nextPageInfo.panY, -(int) nextDx, nextPageInfo.height + (int) nextPageInfo.panY);
                mRightScreen.dst.set(nextPageInfo.endX + (int) dx, nextPageInfo.startY, nextPageInfo.endX, nextPageInfo.endY);
            } else {
                // No next page: same anchor tracking as the left case, with the current page kept
                // whole in the left piece.
                mDownX = currX;
                mLeftScreen.src.set(0,
                        (int) mPageInfo.panY, mPageInfo.width, mPageInfo.height + (int) mPageInfo.panY);
                mLeftScreen.dst.set(mPageInfo.startX, mPageInfo.startY, mPageInfo.endX, mPageInfo.endY);
                mRightScreen.src.setEmpty();
                mRightScreen.dst.setEmpty();
            }
        } else {
            // An anchor at 0 marks a programmatic left turn, so the current page goes in the right
            // piece where the shadow is drawn; otherwise it goes in the left piece.
            if (mDownX == 0) {
                mLeftScreen.src.setEmpty();
                mLeftScreen.dst.setEmpty();

                mRightScreen.src.set(0,
                        (int) mPageInfo.panY, mPageInfo.width, mPageInfo.height + (int) mPageInfo.panY);
                mRightScreen.dst.set(mPageInfo.startX, mPageInfo.startY, mPageInfo.endX, mPageInfo.endY);
            } else {
                mLeftScreen.src.set(0,
                        (int) mPageInfo.panY, mPageInfo.width, mPageInfo.height + (int) mPageInfo.panY);
                mLeftScreen.dst.set(mPageInfo.startX, mPageInfo.startY, mPageInfo.endX, mPageInfo.endY);
                mRightScreen.src.setEmpty();
                mRightScreen.dst.setEmpty();
            }
        }
    }

    /**
     * Animates x from startX to a target: a full canvas width right of the anchor for LEFT, a full
     * width left for RIGHT, and back to the anchor for NONE, since startX - dx equals mDownX.
     * Example: anchor 500, release 800, LEFT animates 800 to 1580, and calculateRect clamps the
     * offset at 1080.
     */
    private void startAnimator(final int effect, final float startX, int duration) {
        float dx = startX - mDownX;
        float endX = 0.0f;

        switch (effect) {
            case PAGE_TRANSITION_EFFECT_LEFT:
                endX = mCanvasWidth + mDownX;
                break;
            case PAGE_TRANSITION_EFFECT_RIGHT:
                endX = mDownX - mCanvasWidth;
                break;
            case PAGE_TRANSITION_EFFECT_NONE:
                endX = startX - dx;
                break;
        }

        mAnimator = ValueAnimator.ofFloat(startX, endX);
        // On newer platforms the cubic curve with control points (0,0) and (0.2,1) starts fast and
        // eases out; older ones move linearly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mAnimator.setInterpolator(new PathInterpolator(0.0f, 0f, 0.2f, 1f));
        } else {
            LinearInterpolator interpolator = new LinearInterpolator();
            interpolator.getInterpolation(0.8f);
            mAnimator.setInterpolator(interpolator);
        }
        mAnimator.setDuration(duration);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float newX = (float) valueAnimator.getAnimatedValue();
                // A frame equal to the start value is skipped, so the rectangles from the last
                // touch remain.
                if (startX != newX) {
                    calculateRect(newX);
                    mDx = newX - mDownX;
                    if (mListener != null) {
                        mListener.onUpdate();
                    }
                }
            }
        });
        mAnimator.addListener(new ValueAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                mAnimating = true;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {}

            @Override
            public void onAnimationEnd(Animator animator) {
                if (mAnimating) {
                    mWorking = false;
                    mAnimating = false;
                    if (mListener != null) {
                        mListener.onFinish(effect, getPanY(effect));
                    }
                    mDx = 0.0f;
                }
                mForceWorking = false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                mAnimating = false;
            }
        });
        mAnimator.start();
    }

    /**
     * Classifies a release offset and sets mNeedAnimation. A full canvas width commits without
     * animation; beyond one eighth of the width commits with animation if that neighbour exists,
     * else falls back to NONE; smaller offsets stay NONE and animate back only past 50 pixels.
     */
    private int getDirection(float dx) {
        int effect;

        if (dx >= mCanvasWidth) {
            effect = PAGE_TRANSITION_EFFECT_LEFT;
            mNeedAnimation = false;
        } else if (dx <= -mCanvasWidth) {
            effect = PAGE_TRANSITION_EFFECT_RIGHT;
            mNeedAnimation = false;
        } else if (dx == 0) {
            effect = PAGE_TRANSITION_EFFECT_NONE;
            mNeedAnimation = false;
        } else if (dx > mCanvasWidth / 8) {
            if (mPrevPageInfo.pageDoc != null) {
                effect = PAGE_TRANSITION_EFFECT_LEFT;
                mNeedAnimation = true;
            } else {
                effect = PAGE_TRANSITION_EFFECT_NONE;
                mNeedAnimation = false;
            }
        } else if (dx < -mCanvasWidth / 8) {
            if (mNextPageInfo.pageDoc != null) {
                effect = PAGE_TRANSITION_EFFECT_RIGHT;
                mNeedAnimation = true;
            } else {
                effect = PAGE_TRANSITION_EFFECT_NONE;
                mNeedAnimation = false;
            }
        } else {
            if ((dx > PAGE_TURN_ANIMATION_THRESHOLD) || (dx < -PAGE_TURN_ANIMATION_THRESHOLD)) {
                effect = PAGE_TRANSITION_EFFECT_NONE;
                mNeedAnimation = true;
            } else {
                effect = PAGE_TRANSITION_EFFECT_NONE;
                mNeedAnimation = false;
            }
        }

        return effect;
    }

    /**
     * Returns the scroll of the page that will be shown after the effect, as calculateRect last
     * set it; an unknown code gives 0.
     */
    final float getPanY(int effect) {
        float panY = 0;
        switch (effect) {
            case SpenPageDragHandler.PAGE_TRANSITION_EFFECT_LEFT:
                panY = mPrevPageInfo.panY;
                break;
            case SpenPageDragHandler.PAGE_TRANSITION_EFFECT_RIGHT:
                panY = mNextPageInfo.panY;
                break;
            case SpenPageDragHandler.PAGE_TRANSITION_EFFECT_NONE:
                panY = mPageInfo.panY;
                break;
        }
        return panY;
    }
}
