/*
 * Turns horizontal drags on a page canvas into page-turn visuals. Touch events move an offset from
 * an anchor x, calculateRect maps it to source and destination rectangles for the current page and
 * its previous or next neighbor, and the Listener draws them. On release getDirection picks the
 * target (0 previous, 1 next, 2 stay) and either reports it at once or runs a ValueAnimator that
 * keeps feeding calculateRect. setScreenResolution and setCanvasInfo must run before setPageDoc,
 * which reads the canvas width and screen height. mWorking marks a live gesture, mAnimating a
 * running animator, and mForceWorking a startAnimator(int) turn that blocks touch and finish.
 */
package com.samsung.android.sdk.pen.engine;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.view.MotionEvent;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;

import com.samsung.android.sdk.pen.document.SpenPageDoc;

import java.util.ArrayList;

class SpenGLPageDragHandler {
    private static final String TAG = "SpenGLPageDragHandler";
    /**
     * The direction codes 0, 1 and 2 returned by getDirection and passed to onRelease, onFinish
     * and getPanY carry these same values.
     */
    public static final int PAGE_TRANSITION_EFFECT_LEFT = 0;
    public static final int PAGE_TRANSITION_EFFECT_RIGHT = 1;
    public static final int PAGE_TRANSITION_EFFECT_NONE = 2;
    /**
     * calculateRect stores 1 in mDraggingDirection for a positive drag, 2 for a negative one and 0
     * otherwise, the same numbers as these constants.
     */
    public static final int PAGE_DRAGGING_NONE = 0;
    public static final int PAGE_DRAGGING_LEFT = 1;
    public static final int PAGE_DRAGGING_RIGHT = 2;
    /**
     * The literals 200, 300 and 50 used in onTouch, startAnimator and getDirection have the same
     * values as these constants.
     */
    private static final int PAGE_TURN_ANIMATION_DURATION = 200;
    private static final int PAGE_ADD_ANIMATION_DURATION = 300;
    private static final float PAGE_TURN_ANIMATION_THRESHOLD = 50.0f;
    private static final float PAGE_TURN_TAP_THRESHOLD = 50.0f;
    /**
     * Tolerance for matching mDownX to the canvas right edge in calculateRect.
     */
    private static final float EPSILON = 1.0E-7f;
    /**
     * Anchor x from which every drag offset is measured; calculateRect moves it to the current x
     * when no neighbor page exists on the drag side, so dragging past the first or last page
     * builds up no offset.
     */
    float mDownX;
    /**
     * Last offset of the finger or animation from mDownX; finish derives its direction from it,
     * and ACTION_DOWN during an animation uses it to rebase mDownX.
     */
    float mDx = 0.0f;
    private float mPrevX;
    /**
     * Total absolute horizontal path of the gesture; while it stays below 50 the gesture counts as
     * a tap.
     */
    private float mMoveSumX = 0.0f;
    private int mCanvasWidth;
    /**
     * Grows in setPageDoc when the scaled page is taller than the canvas.
     */
    private int mCanvasHeight;
    private int mScreenWidth;
    private int mScreenHeight;
    /**
     * Set as a side effect of getDirection; onTouch clears it on every event so only the release's
     * own getDirection call decides whether to animate.
     */
    private boolean mNeedAnimation;
    private int mDraggingDirection;
    Listener mListener = null;
    /**
     * Geometry of the current page; mPrevPageInfo and mNextPageInfo hold the neighbors, with
     * pageDoc null when no neighbor exists on that side.
     */
    private PageInfo mPageInfo;
    private PageInfo mPrevPageInfo;
    private PageInfo mNextPageInfo;
    /**
     * Left and right halves of the current frame, rewritten by each calculateRect call and handed
     * to the Listener.
     */
    private Screenshot mLeftScreen;
    private Screenshot mRightScreen;
    boolean mWorking = false;
    private boolean mTap = false;
    boolean mAnimating = false;
    /**
     * True only during a turn started by startAnimator(int); cleared in onAnimationEnd, which the
     * animator also runs after a cancel.
     */
    boolean mForceWorking = false;
    private ValueAnimator mAnimator = null;

    /**
     * Callbacks that render and report a page turn: onDrawAnimation receives the frame's
     * rectangles, onDrag fires on each move past the tap threshold, onUpdate on each animation
     * frame, onRelease with the target direction when a turn is released, onFinished when the
     * gesture or animation ends, and onFinish with the direction and panY of the page to show.
     */
    public interface Listener {
        void onDrawAnimation(Rect leftSrc, Rect leftDst, Rect rightSrc, Rect rightDst, Rect screenRect, int direction, boolean isDrag);

        void onDrag();

        void onFinished();

        void onFinish(int direction, float panY);

        void onRelease(int direction);

        void onUpdate();
    }

    /**
     * Where one page sits on screen: width and height in page units, ratio as screen pixels per
     * page unit, startX..endX and startY..endY as the screen box, and panY as the vertical scroll
     * used as the top of source rectangles.
     */
    static class PageInfo {
        ArrayList canvasLayer;
        public int endX;
        public int endY;
        public int height;
        SpenPageDoc pageDoc;
        public float panY;
        public float ratio;
        public int startX;
        public int startY;
        public int width;

        PageInfo() {
        }

        /**
         * Resets to an empty page with ratio 1; close calls it before dropping the object.
         */
        public void clean() {
            this.pageDoc = null;
            this.canvasLayer = null;
            this.width = 0;
            this.height = 0;
            this.ratio = 1.0f;
            this.startX = 0;
            this.endX = 0;
            this.startY = 0;
            this.endY = 0;
            this.panY = 0.0f;
        }
    }

    /**
     * One layer slice to draw: src is the region taken from layer and dst the screen region it
     * fills; empty src and dst mark an unused side.
     */
    static class Screenshot {
        public ArrayList layer;
        public Rect src = new Rect();
        public Rect dst = new Rect();

        public Screenshot() {
        }

        public void clean() {
            this.src.setEmpty();
            this.dst.setEmpty();
            this.layer = null;
        }
    }

    /**
     * The page and screenshot holders are allocated once here and reused for every gesture until
     * close.
     */
    SpenGLPageDragHandler(Listener listener) {
        this.mListener = listener;
        this.mPageInfo = new PageInfo();
        this.mPrevPageInfo = new PageInfo();
        this.mNextPageInfo = new PageInfo();
        this.mLeftScreen = new Screenshot();
        this.mRightScreen = new Screenshot();
    }

    public void setScreenResolution(int screenWidth, int screenHeight) {
        this.mScreenWidth = screenWidth;
        this.mScreenHeight = screenHeight;
    }

    public void setCanvasInfo(int x, int y, int width, int height) {
        Log.d(TAG, "page drag: setCanvasInfo: x = " + x + ", y = " + y + ", w = " + width + ", h = " + height);
        this.mPageInfo.startX = x;
        this.mPageInfo.startY = y;
        this.mCanvasWidth = width;
        this.mCanvasHeight = height;
    }

    public void setPanY(float panY) {
        // Stored truncated to a whole number, as onTouch also does.
        this.mPageInfo.panY = (int) panY;
    }

    /**
     * Scale is canvas width over page width, so the current page always spans the canvas
     * horizontally; canvas 1080 and a 720 by 1000 page give ratio 1.5 and endY = startY + 1500.
     * page must be non-null, while either neighbor may be null.
     */
    public void setPageDoc(SpenPageDoc prevPage, SpenPageDoc page, SpenPageDoc nextPage, ArrayList prevLayer, ArrayList layer, ArrayList nextLayer) {
        this.mPageInfo.pageDoc = page;
        this.mPageInfo.canvasLayer = layer;
        this.mPageInfo.width = page.getWidth();
        this.mPageInfo.height = page.getHeight();
        this.mPageInfo.ratio = ((float) this.mCanvasWidth) / ((float) this.mPageInfo.width);
        this.mPageInfo.endX = this.mPageInfo.startX + this.mCanvasWidth;
        this.mPageInfo.endY = (int) (((float) this.mPageInfo.startY) + (((float) this.mPageInfo.height) * this.mPageInfo.ratio));
        this.mPrevPageInfo.pageDoc = prevPage;
        this.mPrevPageInfo.canvasLayer = prevLayer;
        // A neighbor of the same size reuses the current geometry; a different size is scaled to
        // the canvas width and centered vertically on the screen, or placed at the top when taller
        // than the screen. With screen height 1920 and a scaled height of 1500, startY is (1920 -
        // 1500) / 2 = 210 and endY 1710.
        if (prevPage != null) {
            this.mPrevPageInfo.width = prevPage.getWidth();
            this.mPrevPageInfo.height = prevPage.getHeight();
            this.mPrevPageInfo.startX = this.mPageInfo.startX;
            this.mPrevPageInfo.endX = this.mPageInfo.endX;
            if (this.mPrevPageInfo.width == this.mPageInfo.width && this.mPrevPageInfo.height == this.mPageInfo.height) {
                this.mPrevPageInfo.ratio = this.mPageInfo.ratio;
                this.mPrevPageInfo.startY = this.mPageInfo.startY;
                this.mPrevPageInfo.endY = this.mPageInfo.endY;
            } else {
                this.mPrevPageInfo.ratio = ((float) this.mCanvasWidth) / ((float) this.mPrevPageInfo.width);
                if (this.mPrevPageInfo.ratio * ((float) this.mPrevPageInfo.height) > ((float) this.mScreenHeight)) {
                    this.mPrevPageInfo.startY = 0;
                } else {
                    this.mPrevPageInfo.startY = (int) ((((float) this.mScreenHeight) - (this.mPrevPageInfo.ratio * ((float) this.mPrevPageInfo.height))) / 2.0f);
                }
                this.mPrevPageInfo.endY = (int) (((float) this.mPrevPageInfo.startY) + (this.mPrevPageInfo.ratio * ((float) this.mPrevPageInfo.height)));
            }
        }
        // Same placement rule as for the previous page.
        this.mNextPageInfo.pageDoc = nextPage;
        this.mNextPageInfo.canvasLayer = nextLayer;
        if (nextPage != null) {
            this.mNextPageInfo.width = nextPage.getWidth();
            this.mNextPageInfo.height = nextPage.getHeight();
            this.mNextPageInfo.startX = this.mPageInfo.startX;
            this.mNextPageInfo.endX = this.mPageInfo.endX;
            if (this.mNextPageInfo.width == this.mPageInfo.width && this.mNextPageInfo.height == this.mPageInfo.height) {
                this.mNextPageInfo.ratio = this.mPageInfo.ratio;
                this.mNextPageInfo.startY = this.mPageInfo.startY;
                this.mNextPageInfo.endY = this.mPageInfo.endY;
            } else {
                this.mNextPageInfo.ratio = ((float) this.mCanvasWidth) / ((float) this.mNextPageInfo.width);
                if (this.mNextPageInfo.ratio * ((float) this.mNextPageInfo.height) > ((float) this.mScreenHeight)) {
                    this.mNextPageInfo.startY = 0;
                } else {
                    this.mNextPageInfo.startY = (int) ((((float) this.mScreenHeight) - (this.mNextPageInfo.ratio * ((float) this.mNextPageInfo.height))) / 2.0f);
                }
                this.mNextPageInfo.endY = (int) (((float) this.mNextPageInfo.startY) + (this.mNextPageInfo.ratio * ((float) this.mNextPageInfo.height)));
            }
        }
        // Canvas height grows to the scaled page height when it is more than one pixel short, so
        // endY covers the whole page; a one-pixel rounding gap is left as is.
        int pageCanvasHeight = (int) (((float) this.mPageInfo.height) * this.mPageInfo.ratio);
        if (pageCanvasHeight - this.mCanvasHeight > 1) {
            this.mCanvasHeight = pageCanvasHeight;
            this.mPageInfo.endY = this.mPageInfo.startY + this.mCanvasHeight;
        }
        Log.d(TAG, "page drag: pageWidth = " + this.mPageInfo.width + ", pageHeight = " + this.mPageInfo.height + ", ratio = " + this.mPageInfo.ratio);
    }

    public void setPaint(Paint paint) {
    }

    public void setDrawableShadow(Drawable shadow) {
    }

    public boolean isWorking() {
        return this.mWorking;
    }

    public boolean isForceWorking() {
        return this.mForceWorking;
    }

    public boolean isTap() {
        return this.mTap;
    }

    /**
     * Does nothing during a startAnimator(int) turn. Cancelling the animator first clears
     * mAnimating through onAnimationCancel, so the animator's end callback skips its own finish
     * reporting and the result is reported here only. With release true the direction comes from
     * the last mDx, e.g. an mDx of a full canvas width yields 0.
     */
    public void finish(boolean release) {
        if (!this.mForceWorking) {
            if (this.mAnimating) {
                this.mAnimator.cancel();
            }
            this.mWorking = false;
            if (this.mListener != null && !this.mWorking) {
                this.mListener.onFinished();
            }
            if (release && this.mListener != null) {
                int direction = getDirection(this.mDx);
                this.mListener.onRelease(direction);
                this.mListener.onFinish(direction, getPanY(direction));
            }
            this.mDx = 0.0f;
            this.mTap = false;
        }
    }

    /**
     * Cancels a running animator and drops all page, layer and listener references; methods that
     * read mPageInfo or the screenshots cannot be used afterwards.
     */
    public void close() {
        if (this.mAnimator != null && this.mAnimating) {
            this.mAnimator.cancel();
            this.mAnimator = null;
        }
        if (this.mPageInfo != null) {
            this.mPageInfo.clean();
            this.mPageInfo = null;
        }
        if (this.mPrevPageInfo != null) {
            this.mPrevPageInfo.clean();
            this.mPrevPageInfo = null;
        }
        if (this.mNextPageInfo != null) {
            this.mNextPageInfo.clean();
            this.mNextPageInfo = null;
        }
        if (this.mLeftScreen != null) {
            this.mLeftScreen.clean();
            this.mLeftScreen = null;
        }
        if (this.mRightScreen != null) {
            this.mRightScreen.clean();
            this.mRightScreen = null;
        }
        this.mListener = null;
    }

    /**
     * Redraws the last computed rectangles with isDrag false; it needs layers on both sides, so a
     * frame where either side has no layer is logged instead of drawn.
     */
    public void drawAnimation(Canvas canvas) {
        if (this.mPageInfo.pageDoc != null) {
            if (this.mLeftScreen.layer == null || this.mRightScreen.layer == null) {
                Log.e(TAG, "page drag: screen is null. left = " + this.mLeftScreen.layer + ", right = " + this.mRightScreen.layer);
            } else if (this.mListener != null) {
                this.mListener.onDrawAnimation(this.mLeftScreen.src, this.mLeftScreen.dst, this.mRightScreen.src, this.mRightScreen.dst, new Rect(0, 0, this.mScreenWidth, this.mScreenHeight), this.mDraggingDirection, false);
            }
        }
    }

    public void onTouch(MotionEvent event, float panY) {
        if (this.mPageInfo.pageDoc != null) {
            // A second pointer that is a stylus ends the page drag
            if (this.mWorking && event.getPointerCount() > 1 && event.getToolType(1) == MotionEvent.TOOL_TYPE_STYLUS) {
                finish(true);
                return;
            }
            // panY is refreshed on every event so calculateRect and getPanY use the current
            // vertical scroll.
            this.mPageInfo.panY = (int) panY;
            this.mNeedAnimation = false;
            // During a startAnimator(int) turn touches are discarded and the drag offset is
            // zeroed.
            if (this.mForceWorking) {
                this.mDx = 0.0f;
                this.mTap = false;
                return;
            }
            float x;
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // Grabbing a page mid-animation continues the drag from where it is: mDownX
                    // becomes x - mDx, so with mDx 300 and a touch at 500 the anchor is 200 and
                    // the page keeps its 300-pixel offset, while mWorking stays true.
                    if (this.mAnimating) {
                        this.mDownX = event.getX() - this.mDx;
                        this.mAnimator.cancel();
                    } else {
                        this.mWorking = true;
                        this.mMoveSumX = 0.0f;
                        x = event.getX();
                        this.mDownX = x;
                        this.mPrevX = x;
                        this.mDx = 0.0f;
                    }
                    calculateRect(this.mDownX);
                    return;
                case MotionEvent.ACTION_UP:
                    if (this.mWorking) {
                        x = event.getX();
                        // getDirection also sets mNeedAnimation for this release.
                        int direction = getDirection(x - this.mDownX);
                        // An animated release slides from the release x to the target in 200 ms,
                        // and the animator's end callback reports the finish.
                        if (this.mNeedAnimation) {
                            this.mListener.onRelease(direction);
                            startAnimator(direction, x, 200);
                        } else {
                            // Without animation the rectangles are reset to zero offset and the
                            // result is reported at once; a tap gets only onFinished, while a
                            // press with no ACTION_MOVE leaves mTap false and so reports direction
                            // 2.
                            calculateRect(this.mDownX);
                            this.mWorking = false;
                            if (this.mListener != null && !this.mWorking) {
                                this.mListener.onFinished();
                            }
                            if (!this.mTap && this.mListener != null) {
                                this.mListener.onRelease(direction);
                                this.mListener.onFinish(direction, getPanY(direction));
                            }
                            this.mDx = 0.0f;
                        }
                        this.mTap = false;
                        return;
                    }
                    return;
                case MotionEvent.ACTION_MOVE:
                    if (this.mWorking) {
                        x = event.getX();
                        this.mMoveSumX += Math.abs(x - this.mPrevX);
                        // mPrevX is updated on every move, so each step is measured from the
                        // previous position and the sum follows the true path length.
                        this.mPrevX = x;
                        this.mDx = x - this.mDownX;
                        // Until 50 pixels of travel the gesture is a tap and nothing is drawn;
                        // since the sum only grows, every later move draws once it passes 50.
                        if (this.mMoveSumX < 50.0f && this.mMoveSumX > -50.0f) {
                            this.mTap = true;
                            return;
                        }
                        this.mTap = false;
                        if (this.mListener != null) {
                            this.mListener.onDrag();
                        }
                        calculateRect(event.getX());
                        if (this.mListener != null) {
                            this.mListener.onDrawAnimation(this.mLeftScreen.src, this.mLeftScreen.dst, this.mRightScreen.src, this.mRightScreen.dst, new Rect(0, 0, this.mScreenWidth, this.mScreenHeight), this.mDraggingDirection, true);
                            return;
                        }
                        return;
                    }
                    return;
                // A second finger ends the gesture as a release.
                case MotionEvent.ACTION_POINTER_DOWN:
                    finish(true);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Turns the page without a gesture: mDownX is set to 0 for direction 0 or to startX plus the
     * canvas width for direction 1, the two anchors calculateRect checks to pick a neighbor while
     * the offset is still zero; other directions are ignored. The animation then runs 300 ms from
     * zero offset to a full canvas width.
     */
    public void startAnimator(int direction) {
        switch (direction) {
            case 0:
                this.mDownX = 0.0f;
                break;
            case 1:
                this.mDownX = (float) (this.mPageInfo.startX + this.mCanvasWidth);
                break;
            default:
                return;
        }
        // Blocks touch input and finish until the animator ends.
        this.mWorking = true;
        this.mForceWorking = true;
        if (this.mListener != null) {
            this.mListener.onRelease(direction);
        }
        startAnimator(direction, this.mDownX, 300);
    }

    /**
     * Derives dragX = x - mDownX, clamped to plus or minus the canvas width, and from its sign
     * picks which neighbor shares the screen with the current page. Results go into mLeftScreen,
     * mRightScreen and mDraggingDirection for the Listener to draw; setPageDoc must have run
     * first.
     */
    final void calculateRect(float x) {
        int draggingOrientation;
        float ratio;
        float dragX = x - this.mDownX;
        if (dragX < ((float) (-this.mCanvasWidth))) {
            dragX = (float) (-this.mCanvasWidth);
        } else if (dragX > ((float) this.mCanvasWidth)) {
            dragX = (float) this.mCanvasWidth;
        }
        if (dragX > 0.0f) {
            draggingOrientation = 0;
            this.mDraggingDirection = 1;
        } else if (dragX < 0.0f) {
            draggingOrientation = 1;
            this.mDraggingDirection = 2;
        } else if (this.mDownX == 0.0f) {
            draggingOrientation = 0;
            this.mDraggingDirection = 1;
        } else if (Math.abs(this.mDownX - ((float) (this.mPageInfo.startX + this.mCanvasWidth))) < EPSILON) {
            draggingOrientation = 1;
            this.mDraggingDirection = 2;
        } else {
            this.mDraggingDirection = 0;
            draggingOrientation = 2;
        }
        float leftDxLimit = 0.0f;
        float rightDxLimit = 0.0f;
        PageInfo leftPage;
        PageInfo rightPage;
        float panY;
        float maxPanY;
        if (draggingOrientation == 0) {
            this.mLeftScreen.layer = this.mPrevPageInfo.canvasLayer;
            this.mRightScreen.layer = this.mPageInfo.canvasLayer;
            // The neighbor's pan follows the current page: 0 when the current page is unscrolled
            // or the neighbor is centered (startY not 0), otherwise the same pan capped at the
            // neighbor's scroll range. For a neighbor scaled to 2400 on a 1920 screen the cap is
            // 480, so a current pan of 600 becomes 480.
            if (this.mPageInfo.panY == 0.0f) {
                this.mPrevPageInfo.panY = 0.0f;
            } else if (this.mPrevPageInfo.startY == 0) {
                this.mPrevPageInfo.panY = this.mPageInfo.panY;
                panY = this.mPrevPageInfo.panY;
                ratio = this.mPrevPageInfo.ratio;
                maxPanY = (ratio * ((float) this.mPrevPageInfo.height)) - ((float) this.mScreenHeight);
                if (panY > maxPanY) {
                    this.mPrevPageInfo.panY = maxPanY;
                }
            } else {
                this.mPrevPageInfo.panY = 0.0f;
            }
            leftPage = this.mPrevPageInfo;
            rightPage = this.mPageInfo;
            // Dividing by the ratio turns the screen offset into page units for the source
            // rectangles; dragX 300 at ratio 1.5 is 200 units.
            leftDxLimit = dragX / this.mPrevPageInfo.ratio;
            rightDxLimit = dragX / this.mPageInfo.ratio;
        } else if (draggingOrientation == 1) {
            this.mLeftScreen.layer = this.mPageInfo.canvasLayer;
            this.mRightScreen.layer = this.mNextPageInfo.canvasLayer;
            // Same pan rule as for the previous page.
            if (this.mPageInfo.panY == 0.0f) {
                this.mNextPageInfo.panY = 0.0f;
            } else if (this.mNextPageInfo.startY == 0) {
                this.mNextPageInfo.panY = this.mPageInfo.panY;
                panY = this.mNextPageInfo.panY;
                ratio = this.mNextPageInfo.ratio;
                maxPanY = (ratio * ((float) this.mNextPageInfo.height)) - ((float) this.mScreenHeight);
                if (panY > maxPanY) {
                    this.mNextPageInfo.panY = maxPanY;
                }
            } else {
                this.mNextPageInfo.panY = 0.0f;
            }
            leftPage = this.mPageInfo;
            rightPage = this.mNextPageInfo;
            leftDxLimit = dragX / this.mPageInfo.ratio;
            rightDxLimit = dragX / this.mNextPageInfo.ratio;
        } else {
            this.mLeftScreen.layer = this.mPageInfo.canvasLayer;
            this.mRightScreen.layer = this.mPageInfo.canvasLayer;
            leftPage = this.mPageInfo;
            rightPage = this.mPageInfo;
        }
        // Positive drag with a previous page: the left side shows the previous page's rightmost
        // leftDxLimit units in a dst dragX pixels wide, the right side shows the current page
        // minus its rightmost rightDxLimit units. With page width 720, ratio 1.5 and dragX 300,
        // the previous page gives 520..720 and the current page 0..520, filling the remaining 780
        // pixels.
        if (dragX > 0.0f) {
            if (this.mPrevPageInfo.pageDoc != null) {
                this.mLeftScreen.src.set(leftPage.width - ((int) leftDxLimit), (int) leftPage.panY, leftPage.width, ((int) leftPage.panY) + leftPage.height);
                this.mLeftScreen.dst.set(leftPage.startX, leftPage.startY, (int) (leftPage.startX + dragX), leftPage.endY);
                this.mRightScreen.src.set(0, (int) rightPage.panY, rightPage.width - ((int) rightDxLimit), ((int) rightPage.panY) + rightPage.height);
                this.mRightScreen.dst.set((int) (rightPage.startX + dragX), rightPage.startY, rightPage.endX, rightPage.endY);
                return;
            }
            // No previous page: the anchor follows the finger so the offset stays zero, and the
            // current page is drawn whole.
            this.mDownX = x;
            this.mLeftScreen.src.setEmpty();
            this.mLeftScreen.dst.setEmpty();
            this.mRightScreen.src.set(0, (int) rightPage.panY, rightPage.width, ((int) rightPage.panY) + rightPage.height);
            this.mRightScreen.dst.set(rightPage.startX, rightPage.startY, rightPage.endX, rightPage.endY);
        } else if (dragX < 0.0f) {
            if (this.mNextPageInfo.pageDoc != null) {
                this.mLeftScreen.src.set(-((int) leftDxLimit), (int) leftPage.panY, leftPage.width, ((int) leftPage.panY) + leftPage.height);
                this.mLeftScreen.dst.set(leftPage.startX, leftPage.startY, leftPage.endX + ((int) dragX), leftPage.endY);
                this.mRightScreen.src.set(0, (int) rightPage.panY, -((int) rightDxLimit), ((int) rightPage.panY) + rightPage.height);
                this.mRightScreen.dst.set(rightPage.endX + ((int) dragX), rightPage.startY, rightPage.endX, rightPage.endY);
                return;
            }
            this.mDownX = x;
            this.mLeftScreen.src.set(0, (int) leftPage.panY, leftPage.width, ((int) leftPage.panY) + leftPage.height);
            this.mLeftScreen.dst.set(leftPage.startX, leftPage.startY, leftPage.endX, leftPage.endY);
            this.mRightScreen.src.setEmpty();
            this.mRightScreen.dst.setEmpty();
        } else if (this.mDownX == 0.0f) {
            this.mLeftScreen.src.setEmpty();
            this.mLeftScreen.dst.setEmpty();
            this.mRightScreen.src.set(0, (int) rightPage.panY, rightPage.width, ((int) rightPage.panY) + rightPage.height);
            this.mRightScreen.dst.set(rightPage.startX, rightPage.startY, rightPage.endX, rightPage.endY);
        } else {
            this.mLeftScreen.src.set(0, (int) leftPage.panY, leftPage.width, ((int) leftPage.panY) + leftPage.height);
            this.mLeftScreen.dst.set(leftPage.startX, leftPage.startY, leftPage.endX, leftPage.endY);
            this.mRightScreen.src.setEmpty();
            this.mRightScreen.dst.setEmpty();
        }
    }

    /**
     * Animates x from startX to the target for the direction: 0 ends at mDownX plus the canvas
     * width, 1 at mDownX minus it, 2 back at mDownX. For mDownX 100, release at 400 and canvas
     * 1080, direction 0 runs 400 to 1180, so the offset grows from 300 to the full 1080.
     */
    private void startAnimator(final int direction, float startX, int duration) {
        float dx = startX - this.mDownX;
        float endX = 0.0f;
        switch (direction) {
            case 0:
                endX = this.mDownX + ((float) this.mCanvasWidth);
                break;
            case 1:
                endX = this.mDownX - ((float) this.mCanvasWidth);
                break;
            case 2:
                endX = startX - dx;
                break;
        }
        this.mAnimator = ValueAnimator.ofFloat(new float[]{startX, endX});
        // API 21 and above use a cubic Bézier curve with control points (0, 0) and (0.2, 1); older
        // versions use a linear curve.
        if (Build.VERSION.SDK_INT >= 21) {
            this.mAnimator.setInterpolator(new PathInterpolator(0.0f, 0.0f, 0.2f, 1.0f));
        } else {
            LinearInterpolator interpolator = new LinearInterpolator();
            interpolator.getInterpolation(0.8f);
            this.mAnimator.setInterpolator(interpolator);
        }
        this.mAnimator.setDuration((long) duration);
        final float animStartX = startX;
        this.mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                float x = ((Float) animation.getAnimatedValue()).floatValue();
                // Frames whose value equals the start are skipped; each other frame recomputes the
                // rectangles and updates mDx so a touch during the animation can pick up from this
                // position.
                if (animStartX != x) {
                    SpenGLPageDragHandler.this.calculateRect(x);
                    SpenGLPageDragHandler.this.mDx = x - SpenGLPageDragHandler.this.mDownX;
                    if (SpenGLPageDragHandler.this.mListener != null) {
                        SpenGLPageDragHandler.this.mListener.onUpdate();
                    }
                }
            }
        });
        this.mAnimator.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {
                SpenGLPageDragHandler.this.mAnimating = true;
            }

            public void onAnimationRepeat(Animator animation) {
            }

            // A cancel clears mAnimating before this runs, so only a natural end reports
            // onFinished and onFinish; mForceWorking is cleared in both cases so touches are
            // accepted again.
            public void onAnimationEnd(Animator animation) {
                if (SpenGLPageDragHandler.this.mAnimating) {
                    SpenGLPageDragHandler.this.mWorking = false;
                    SpenGLPageDragHandler.this.mAnimating = false;
                    if (SpenGLPageDragHandler.this.mListener != null && !SpenGLPageDragHandler.this.mWorking) {
                        SpenGLPageDragHandler.this.mListener.onFinished();
                    }
                    if (SpenGLPageDragHandler.this.mListener != null) {
                        SpenGLPageDragHandler.this.mListener.onFinish(direction, SpenGLPageDragHandler.this.getPanY(direction));
                    }
                    SpenGLPageDragHandler.this.mDx = 0.0f;
                }
                SpenGLPageDragHandler.this.mForceWorking = false;
            }

            public void onAnimationCancel(Animator animation) {
                SpenGLPageDragHandler.this.mAnimating = false;
            }
        });
        this.mAnimator.start();
    }

    /**
     * Picks the target page from an offset and sets mNeedAnimation. A full canvas width finishes
     * without animation; beyond one eighth of the width the page turns to the neighbor with
     * animation if it exists; inside that band, ends included, the page stays, snapping back
     * animated only when the offset exceeds 50 pixels. With canvas 1080 the band is -135..135: dx
     * 200 gives 0 animated, dx 80 gives 2 animated, dx -30 gives 2 without animation.
     */
    private int getDirection(float dx) {
        if (dx >= ((float) this.mCanvasWidth)) {
            this.mNeedAnimation = false;
            return 0;
        } else if (dx <= ((float) (-this.mCanvasWidth))) {
            this.mNeedAnimation = false;
            return 1;
        } else if (dx == 0.0f) {
            this.mNeedAnimation = false;
            return 2;
        } else if (((float) (this.mCanvasWidth / 8)) < dx) {
            if (this.mPrevPageInfo.pageDoc != null) {
                this.mNeedAnimation = true;
                return 0;
            }
            this.mNeedAnimation = false;
            return 2;
        } else if (((float) (-this.mCanvasWidth / 8)) <= dx) {
            if ((50.0f < dx) || (-50.0f > dx)) {
                this.mNeedAnimation = true;
                return 2;
            }
            this.mNeedAnimation = false;
            return 2;
        } else if (this.mNextPageInfo.pageDoc != null) {
            this.mNeedAnimation = true;
            return 1;
        } else {
            this.mNeedAnimation = false;
            return 2;
        }
    }

    /**
     * Returns the pan of the page shown for a direction, as last set by calculateRect for
     * neighbors or by onTouch and setPanY for the current page; unknown directions give 0.
     */
    final float getPanY(int direction) {
        float panY = 0.0f;
        switch (direction) {
            case 0:
                return this.mPrevPageInfo.panY;
            case 1:
                return this.mNextPageInfo.panY;
            case 2:
                return this.mPageInfo.panY;
            default:
                return panY;
        }
    }
}
