/*
 * Plays pen-writing sounds for stylus strokes through SmpsManager. registerPensoundSolution checks
 * device support, creates the manager and looks up the sound indices for pencil, marker, brush and
 * eraser. setPenSize maps a pen class name to one of those indices and a thickness normalized by
 * the pen's maximum size. onTouchHaptic then passes each qualifying touch event to generateSound,
 * switching to the eraser sound on a down event for tool types 3 and 4. setScreenInfo sets the
 * frame where sound may play, cancelStroke mutes the rest of a stroke, and
 * unregisterPensoundSolution, also reached through close, releases the manager.
 */
package com.samsung.android.sdk.pen.engine;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;

import com.samsung.audio.SmpsManager;

/**
 * Utility class to provide Haptic Sound service
 */
class SpenHapticSound {
    private static final String TAG = "SpenHapticSound";

    /**
     * Holds thickness already divided by the pen's maximum, while the eraser and remover fields
     * below hold raw sizes that are normalized on each down event.
     */
    private float mPenSize;
    private float mEraserSize;
    private float mRemoverSize;
    private boolean bIsSupportPenSound = false;
    private final Context mContext;
    private SmpsManager mSmps = null;
    /**
     * Sound indices stay -1 until registration reads them from the manager.
     */
    private int mIndexPencil = -1;
    private int mIndexMarker = -1;
    private int mIndexBrush = -1;
    private int mIndexEraser = -1;
    /**
     * Keeps its value across unregister and register, so a re-created manager gets the previously
     * chosen pen again.
     */
    private int activePen = -1;
    private boolean mIsCancelStroke = false;
    private boolean mIsMultiTouch = false;
    private int mRatioFrameWidth;
    private int mRatioFrameHeight;
    private int mFrameStartX;
    private int mFrameStartY;
    private static final String penNameInkPen = "com.samsung.android.sdk.pen.pen.preload.InkPen";
    private static final String penNameObliquePen = "com.samsung.android.sdk.pen.pen.preload.ObliquePen";
    private static final String penNamePencil = "com.samsung.android.sdk.pen.pen.preload.Pencil";
    private static final String penNameFountainPen = "com.samsung.android.sdk.pen.pen.preload.FountainPen";
    private static final String penNameBrush = "com.samsung.android.sdk.pen.pen.preload.Brush";
    private static final String penNameChineseBrush = "com.samsung.android.sdk.pen.pen.preload.ChineseBrush";
    private static final String penNameMarker = "com.samsung.android.sdk.pen.pen.preload.Marker";
    private static final String penNameMagicPen = "com.samsung.android.sdk.pen.pen.preload.MagicPen";

    public SpenHapticSound(Context parent) {
        mContext = parent;
    }

    public void close() {
        unregisterPensoundSolution();
    }

    public void registerPensoundSolution() {
        try {
            // Reading the support flag can fail with linkage or initialization errors when the
            // audio library is absent; each such error counts as unsupported and returns before
            // any manager is created.
            bIsSupportPenSound = SmpsManager.isSupport;
        } catch (UnsatisfiedLinkError e) {
            Log.d(TAG, "Smps is disabled in this model");
            bIsSupportPenSound = false;
            return;
        } catch (NoClassDefFoundError e) {
            Log.d(TAG, "Smps is disabled in this model");
            bIsSupportPenSound = false;
            return;
        } catch (ExceptionInInitializerError e) {
            Log.d(TAG, "Smps is disabled in this model");
            bIsSupportPenSound = false;
            return;
        } catch (NoSuchFieldError e) {
            Log.d(TAG, "Smps is disabled in this model");
            bIsSupportPenSound = false;
            return;
        }

        // Repeated calls keep the existing manager and indices instead of creating a second one.
        if (!bIsSupportPenSound || mSmps != null) {
            return;
        }

        Log.d(TAG, "registerPensoundSolution() - Start");
        try {
            mSmps = new SmpsManager(mContext);

            if (mSmps != null) {
                mIndexPencil = mSmps.getPenIndex(1);
                mIndexMarker = mSmps.getPenIndex(2);
                mIndexBrush = mSmps.getPenIndex(3);
                mIndexEraser = mSmps.getPenIndex(4);

                // A pen chosen earlier is restored; otherwise pencil becomes the default if the
                // manager reported one.
                if (activePen != -1) {
                    mSmps.setActivePen(activePen);
                } else if (mIndexPencil != -1) {
                    activePen = mIndexPencil;
                    mSmps.setActivePen(activePen);
                }
                Log.d(TAG, "registerPensoundSolution() - Success");
            }
        } catch (SecurityException e) {
            // If the constructor threw, mSmps stays null; either way the cleared flag makes
            // setPenSize return early and onTouchHaptic reject every event.
            bIsSupportPenSound = false;
            Log.d(TAG, "Smps is disabled in this model");
            Log.d(TAG, "" + e.getMessage());
        }
    }

    public synchronized void unregisterPensoundSolution() {
        if (!bIsSupportPenSound || mSmps == null) {
            return;
        }

        Log.d(TAG, "unregisterPensoundSolution() - Start");
        mSmps.onDestroy();
        // Clearing the reference lets registerPensoundSolution build a new manager later.
        mSmps = null;
        Log.d(TAG, "unregisterPensoundSolution() - End");
    }

    private int convertPenNameToMaxThicknessValue(String penName) {
        // Names not matched below leave the maximum at 0.
        int maxThickness = 0;

        // Example: an InkPen at size 32 has maximum 64, so setPenSize sends thickness 0.5.
        if (penName.equals(penNameInkPen) || penName.equals(penNameObliquePen)) {
            maxThickness = 64;
        } else if (penName.equals(penNamePencil) || penName.equals(penNameFountainPen)) {
            maxThickness = 32;
        } else if (penName.equals(penNameBrush) || penName.equals(penNameChineseBrush)) {
            maxThickness = 80;
        } else if (penName.equals(penNameMarker)) {
            maxThickness = 108;
        } else if (penName.equals(penNameMagicPen) || penName.equals("Eraser")) {
            maxThickness = 100;
        }

        return maxThickness;
    }

    /**
     * Always returns false; the sound is only a side effect.
     */
    public boolean onTouchHaptic(MotionEvent event, int toolType) {
        if (mSmps != null) {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_POINTER_DOWN) {
                // Once a second finger lands, the flag stays set until the next down, up or
                // cancel, so the whole rest of that gesture is silent.
                mIsMultiTouch = true;
            }
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP ||
                    action == MotionEvent.ACTION_CANCEL) {
                mIsMultiTouch = false;
            }

            // Only tool types 2, 8, 3 and 4 make sound; 3 and 4 select the eraser sound below.
            if (mIsMultiTouch || (toolType != 2 && toolType != 8
                    && toolType != 3
                    && toolType != 4)) {
                // Do nothing on multi-touch or for other tool types
                return false;
            }

            float touchX = event.getX();
            float touchY = event.getY();

            if (action == MotionEvent.ACTION_DOWN) {
                // Cleared before the checks below so a new stroke can sound again after
                // cancelStroke.
                mIsCancelStroke = false;
            }

            // Bounds are strict: with frameStartX 100 and width 500, x must lie strictly between
            // 100 and 600, so points on the frame edge are silent.
            if (mIsCancelStroke ||
                    touchX <= mFrameStartX || touchX >= (mFrameStartX + mRatioFrameWidth) ||
                    touchY <= mFrameStartY || touchY >= (mFrameStartY + mRatioFrameHeight) ||
                    !bIsSupportPenSound) {
                return false;
            }

            // Pen and thickness are set only at the start of a stroke; move and up events reuse
            // them.
            if (action == MotionEvent.ACTION_DOWN) {
                switch (toolType) {
                    case 3: {
                        mSmps.setActivePen(mIndexEraser);
                        // Eraser size is divided by 100, so a size of 50 gives 0.5; the remover
                        // uses the same maximum.
                        mSmps.setThickness(mEraserSize / convertPenNameToMaxThicknessValue("Eraser"));
                        break;
                    }
                    case 4: {
                        mSmps.setActivePen(mIndexEraser);
                        mSmps.setThickness(mRemoverSize / convertPenNameToMaxThicknessValue("Eraser"));
                        break;
                    }
                    default:
                        // Restores the pen sound after an eraser stroke, using the thickness
                        // setPenSize already normalized.
                        mSmps.setActivePen(activePen);
                        mSmps.setThickness(mPenSize);
                        break;
                }
            }

            Log.d(TAG, "generateSound() - " + activePen);
            mSmps.generateSound(event);
        }
        return false;
    }

    public synchronized void setPenSize(String penName, float size) {
        if (!bIsSupportPenSound || mSmps == null) {
            return;
        }

        // A name outside these groups leaves activePen unchanged, but the size is still divided
        // below.
        if (penName.equals(penNameInkPen) || penName.equals(penNamePencil)
                || penName.equals(penNameFountainPen) || penName.equals(penNameObliquePen)) {
            activePen = mIndexPencil;
        } else if (penName.equals(penNameBrush) || penName.equals(penNameChineseBrush)) {
            activePen = mIndexBrush;
        } else if (penName.equals(penNameMarker) || penName.equals(penNameMagicPen)) {
            activePen = mIndexMarker;
        }

        mSmps.setActivePen(activePen);

        // Example: a Marker at size 54 gives 54 / 108 = 0.5.
        mPenSize = size / convertPenNameToMaxThicknessValue(penName);

        mSmps.setThickness(mPenSize);
    }

    public synchronized void setEraserSize(float value) {
        mEraserSize = value;
    }

    public synchronized void setRemoverSize(float value) {
        mRemoverSize = value;
    }

    public synchronized void setScreenInfo(int ratioFrameWidth, int ratioFrameHeight, int frameStartX, int frameStartY) {
        // The frame origin is updated only when the width or height changes; a new origin with the
        // same size is ignored.
        if (mRatioFrameWidth != ratioFrameWidth || mRatioFrameHeight != ratioFrameHeight) {
            mRatioFrameWidth = ratioFrameWidth;
            mRatioFrameHeight = ratioFrameHeight;
            mFrameStartX = frameStartX;
            mFrameStartY = frameStartY;
        }
    }

    public synchronized void cancelStroke() {
        // Stays set until the next ACTION_DOWN reaches onTouchHaptic, which mutes the remaining
        // events of the current stroke.
        mIsCancelStroke = true;
    }
}
