/*
 * Switches the stylus hover pointer icon by calling static methods of android.view.PointerIcon
 * through reflection, and only acts when the device reports the hovering UI feature and that class
 * loads. A caller stores a drawable with setPointerDrawable and a hotspot point with
 * setPenHoverPoint. onHoverEvent then shows that custom icon on hover enter and removes it on
 * hover exit, keeping the returned icon id in between. Reflected methods are looked up once and
 * cached. The last icon type set is kept in a static field shared by all instances, and
 * setSpenIconMore posts this object to its handler so run toggles the "more" icon on the handler's
 * thread.
 */
package com.samsung.android.sdk.pen.engine;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.MotionEvent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class SpenHoverPointerIconWrapper extends Handler implements Runnable {
    /**
     * Type codes passed as the first int to setHoveringSpenIcon; getIconType returns one of these
     * or whatever int was last passed to setHoveringSpenIcon(int).
     */
    public static final int HOVERING_SPENICON_CUSTOM = 0;
    public static final int HOVERING_SPENICON_DEFAULT = 1;
    public static final int HOVERING_SPENICON_CURSOR = 2;
    public static final int HOVERING_SPENICON_MORE = 10;

    /**
     * Reflective handles cached on first use; the two setHoveringSpenIcon fields hold different
     * overloads, (int, Drawable, Point) and (int, int).
     */
    private Method mSetHoveringSpenIcon;
    private Method mSetHoveringSpenIcon2;
    private Method mRemoveHoveringSpenCustomIcon;

    /**
     * PointerIcon class, or null when the feature is absent or the class fails to load; the icon
     * methods check it first and do nothing, or return -1 or false, when it is null.
     */
    private Class mKlass = null;

    private Drawable mHoverDrawable = null;
    private Point mHoverPoint = null;
    private boolean mIsSpenIconMore = false;
    /**
     * True from a custom icon call until removeHoveringIcon runs; it gates removal, so a hover
     * exit with no prior custom icon does nothing.
     */
    private boolean mHoverEnable = false;
    /**
     * Id returned by the custom icon call and later passed to removeHoveringSpenCustomIcon; it is
     * -1 after any skipped or failed attempt.
     */
    private int mHoverIconID = -1;

    /**
     * Static, so every instance sees the type most recently set by any of them.
     */
    private static int mIconType = HOVERING_SPENICON_DEFAULT;

    /**
     * As a Handler built with the no-argument constructor, the wrapper binds to the creating
     * thread's Looper, and posts from setSpenIconMore run on that thread.
     */
    public SpenHoverPointerIconWrapper(Context context) {
        // The pointer icon API is only looked up on devices with the hovering UI feature
        PackageManager mgr = context.getPackageManager();
        if (mgr != null && mgr.hasSystemFeature("com.sec.feature.hovering_ui")) {
            try {
                mKlass = Class.forName("android.view.PointerIcon");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Kept only when PointerIcon is available, so on other devices getPointerDrawable keeps
     * returning null.
     */
    public void setPointerDrawable(Drawable drawable) {
        if (mKlass != null) {
            mHoverDrawable = drawable;
        }
    }

    public Drawable getPointerDrawable() {
        return mHoverDrawable;
    }

    /**
     * Needs both the stored drawable (setPointerDrawable) and hotspot (setPenHoverPoint); if
     * either is missing it returns -1 without touching mHoverEnable.
     */
    public int setCustomHoveringSpenIcon() {
        if (mKlass == null || mHoverDrawable == null || mHoverPoint == null) {
            mHoverIconID = -1;
            return mHoverIconID;
        }
        try {
            // The lookup runs once; later calls reuse the cached Method.
            if (mSetHoveringSpenIcon == null) {
                Class[] param = new Class[3];
                param[0] = Integer.TYPE;
                param[1] = Drawable.class;
                param[2] = Point.class;
                mSetHoveringSpenIcon = mKlass
                         .getMethod("setHoveringSpenIcon", param);
            }

            // Raised before invoke, so a failing call still leaves removal enabled, with id -1.
            mHoverEnable = true;
            Object[] args = new Object[3];
            args[0] = HOVERING_SPENICON_CUSTOM;
            args[1] = mHoverDrawable;
            args[2] = mHoverPoint;
            // The target is static, hence the null receiver; the boxed Integer result is unboxed
            // into the id.
            mHoverIconID = (Integer) mSetHoveringSpenIcon
                     .invoke(null, args);
            mIconType = HOVERING_SPENICON_CUSTOM;
            return mHoverIconID;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        mHoverIconID = -1;
        return mHoverIconID;
    }

    /**
     * Works like the no-argument form but takes the drawable and point directly, with no null
     * check, and stores neither of them.
     */
    public int setCustomHoveringSpenIcon(Drawable hoverDrawable, Point hoverPoint) {
        if (mKlass == null) {
            mHoverIconID = -1;
            return mHoverIconID;
        }
        try {
            if (mSetHoveringSpenIcon == null) {
                Class[] param = new Class[3];
                param[0] = Integer.TYPE;
                param[1] = Drawable.class;
                param[2] = Point.class;
                mSetHoveringSpenIcon = mKlass
                         .getMethod("setHoveringSpenIcon", param);
            }

            mHoverEnable = true;
            Object[] args = new Object[3];
            args[0] = HOVERING_SPENICON_CUSTOM;
            args[1] = hoverDrawable;
            args[2] = hoverPoint;
            mHoverIconID = (Integer) mSetHoveringSpenIcon
                     .invoke(null, args);
            mIconType = HOVERING_SPENICON_CUSTOM;
            return mHoverIconID;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        mHoverIconID = -1;
        return mHoverIconID;
    }

    /**
     * Switches to a built-in icon type through the (int, int) overload; mIconType changes only
     * after a successful invoke, and failures are just printed.
     */
    public void setHoveringSpenIcon(int type) {
        if (mKlass == null) {
            return;
        }
        try {
            if (mSetHoveringSpenIcon2 == null) {
                Class[] param2 = new Class[2];
                param2[0] = Integer.TYPE;
                param2[1] = Integer.TYPE;
                mSetHoveringSpenIcon2 = mKlass
                         .getMethod("setHoveringSpenIcon", param2);
            }
            Object[] args = new Object[2];
            args[0] = type;
            args[1] = -1;
            mSetHoveringSpenIcon2.invoke(null, args);
            mIconType = type;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when a custom icon was active and the removal call succeeded.
     */
    public boolean removeHoveringIcon() {
        if (mKlass == null || !mHoverEnable) {
            return false;
        }
        try {
            if (mRemoveHoveringSpenCustomIcon == null) {
                Class[] param = new Class[1];
                param[0] = Integer.TYPE;
                mRemoveHoveringSpenCustomIcon = mKlass
                         .getMethod("removeHoveringSpenCustomIcon", param);
            }

            // Cleared first, so a second hover exit is a no-op; the default icon, which also
            // resets mIconType, is restored before the custom id is released.
            mHoverEnable = false;
            setHoveringSpenIcon(HOVERING_SPENICON_DEFAULT);
            Object[] args = new Object[1];
            args[0] = mHoverIconID;
            mRemoveHoveringSpenCustomIcon.invoke(null, args);
            return true;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Picks the hotspot for the given pen class by exact name match: null gets (12, 70) and any
     * unlisted name gets (50, 50). The same Point object is reused and overwritten on every call.
     */
    public synchronized void setPenHoverPoint(String penClassName) {
        if (mHoverPoint == null) {
            mHoverPoint = new Point();
        }

        if (penClassName == null) {
            mHoverPoint.set(12, 70);
        } else if (penClassName
                 .compareTo("com.samsung.android.sdk.pen.pen.preload.FountainPen") == 0) {
            mHoverPoint.set(3, 70);
        } else if (penClassName
                 .compareTo("com.samsung.android.sdk.pen.pen.preload.MontblancFountainPen") == 0) {
            mHoverPoint.set(3, 70);
        } else if (penClassName
                 .compareTo("com.samsung.android.sdk.pen.pen.preload.ObliquePen") == 0) {
            mHoverPoint.set(12, 70);
        } else if (penClassName
                 .compareTo("com.samsung.android.sdk.pen.pen.preload.MontblancCalligraphyPen") == 0) {
            mHoverPoint.set(12, 70);
        } else if (penClassName
                 .compareTo("com.samsung.android.sdk.pen.pen.preload.InkPen") == 0) {
            mHoverPoint.set(3, 70);
        } else if (penClassName
                 .compareTo("com.samsung.android.sdk.pen.pen.preload.Pencil") == 0) {
            mHoverPoint.set(4, 70);
        } else if (penClassName
                 .compareTo("com.samsung.android.sdk.pen.pen.preload.Marker") == 0) {
            mHoverPoint.set(6, 70);
        } else if (penClassName
                 .compareTo("com.samsung.android.sdk.pen.pen.preload.Brush") == 0) {
            mHoverPoint.set(3, 70);
        } else if (penClassName
                 .compareTo("com.samsung.android.sdk.pen.pen.preload.Beautify") == 0) {
            mHoverPoint.set(8, 70);
        } else if (penClassName
                 .compareTo("com.samsung.android.sdk.pen.pen.preload.ChineseBrush") == 0) {
            mHoverPoint.set(3, 70);
        } else if (penClassName
                 .compareTo("com.samsung.android.sdk.pen.pen.preload.MagicPen") == 0) {
            mHoverPoint.set(4, 70);
        } else {
            /* DEFAULT */
            mHoverPoint.set(50, 50);
        }
    }

    public static int getIconType() {
        return mIconType;
    }

    /**
     * Only records the flag here; the icon change happens later in run, on the handler's thread.
     */
    public void setSpenIconMore(boolean enable) {
        if (mKlass != null) {
            mIsSpenIconMore = enable;
            post(this);
        }
    }

    @Override
    public void run() {
        if (mKlass == null) {
            return;
        }
        // Calls only when the current type differs from the wanted one, so enabling twice sends
        // one call; disabling restores DEFAULT only if MORE is current, which leaves a custom icon
        // alone.
        if (mIsSpenIconMore) {
            if (getIconType() != HOVERING_SPENICON_MORE) {
                setHoveringSpenIcon(HOVERING_SPENICON_MORE);
            }
        } else {
            if (getIconType() == HOVERING_SPENICON_MORE) {
                setHoveringSpenIcon(HOVERING_SPENICON_DEFAULT);
            }
        }
    }

    /**
     * Hover enter shows the stored custom icon and hover exit removes it; other actions, such as
     * hover move, are ignored.
     */
    public void onHoverEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
            setCustomHoveringSpenIcon();
        } else if (event.getAction() == MotionEvent.ACTION_HOVER_EXIT) {
            removeHoveringIcon();
        }
    }
}
