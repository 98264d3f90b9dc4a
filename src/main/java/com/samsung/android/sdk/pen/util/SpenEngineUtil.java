/*
 * Static helpers for a pen-drawing engine that work without shared objects. They map rectangles
 * between scaled and offset coordinate spaces, grow float rectangles into covering integer ones,
 * and merge bounds. They also probe device state: a camera-lock system property, camera
 * availability, screen orientation and the pen-hover link-preview settings. Others seed default
 * text spans and paragraphs on a shape, pack strokes into a smart-clip tag, and compute a text
 * object's inset region. The only shared state is the two cached Class fields, which are loaded on
 * first use and reused by later calls; hidden platform APIs are reached through reflection.
 */
package com.samsung.android.sdk.pen.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

import com.samsung.android.hermes.object.HermesStroke;
import com.samsung.android.hermes.object.HermesStrokes;
import com.samsung.android.sdk.look.smartclip.SlookSmartClipDataElement;
import com.samsung.android.sdk.pen.SpenSettingTextInfo;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.sdk.pen.document.textspan.SpenAlignmentParagraph;
import com.samsung.android.sdk.pen.document.textspan.SpenBoldSpan;
import com.samsung.android.sdk.pen.document.textspan.SpenBulletParagraph;
import com.samsung.android.sdk.pen.document.textspan.SpenFontNameSpan;
import com.samsung.android.sdk.pen.document.textspan.SpenFontSizeSpan;
import com.samsung.android.sdk.pen.document.textspan.SpenForegroundColorSpan;
import com.samsung.android.sdk.pen.document.textspan.SpenItalicSpan;
import com.samsung.android.sdk.pen.document.textspan.SpenLineSpacingParagraph;
import com.samsung.android.sdk.pen.document.textspan.SpenUnderlineSpan;
import com.samsung.android.smartclip.SmartClipMetaTagImpl;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class SpenEngineUtil {
    public static final String SPEN_FEEDBACK_HAPTIC = "spen_feedback_haptic";
    public static final String SPEN_FEEDBACK_HAPTIC_PEN_GESTURE = "spen_feedback_haptic_pen_gesture";
    private static final String PEN_HOVERING = "pen_hovering";
    private static final String PEN_HOVERING_LINK_PREVIEW = "pen_hovering_link_preview";
    /**
     * Passed as the user-id argument to Settings.System.getIntForUser in isLinkPreviewEnabled.
     */
    private static final int USER_CURRENT_OR_SELF = -3;

    public final static int ACTION_PEN_DOWN = 0x000000D3;
    public final static int ACTION_PEN_UP = 0x000000D4;
    public final static int ACTION_PEN_MOVE = 0x000000D5;
    public final static int SDK_VERSION = Build.VERSION.SDK_INT;
    /**
     * Picked once when the class loads, from the running API level: 22 below API 23 and 50022 from
     * API 23 on.
     */
    public final static int VIBE_TEXT_SELECTION = SDK_VERSION < 23 ? 22 : 50022;


    /**
     * Undoes relativeCoordinate by dividing by ratio and then adding the offset, e.g. in.left 200,
     * ratio 2, xOffset 10 gives 110. Each out field is read from in before it is written, so out
     * may be the same object as in. A ratio of zero yields infinite or NaN edges.
     */
    public static void absoluteCoordinate(RectF out, RectF in, float xOffset, float yOffset, float ratio) {
        out.left = (in.left / ratio) + xOffset;
        out.right = (in.right / ratio) + xOffset;
        out.top = (in.top / ratio) + yOffset;
        out.bottom = (in.bottom / ratio) + yOffset;
    }

    /**
     * The int cast truncates toward zero rather than flooring, so -0.5 becomes 0 and 3.9 becomes
     * 3; use ExtendRectFromRectF when full coverage matters.
     */
    public static void absoluteCoordinate(Rect out, float left, float top, float right, float bottom, float xOffset, float yOffset, float ratio) {
        out.left = (int) ((left / ratio) + xOffset);
        out.right = (int) ((right / ratio) + xOffset);
        out.top = (int) ((top / ratio) + yOffset);
        out.bottom = (int) ((bottom / ratio) + yOffset);
    }

    /**
     * Subtracts the offset and then multiplies by ratio, e.g. 110 with xOffset 10 and ratio 2
     * gives 200, which absoluteCoordinate maps back to 110.
     */
    public static void relativeCoordinate(RectF out, RectF in, float xOffset, float yOffset, float ratio) {
        out.left = (in.left - xOffset) * ratio;
        out.right = (in.right - xOffset) * ratio;
        out.top = (in.top - yOffset) * ratio;
        out.bottom = (in.bottom - yOffset) * ratio;
    }

    /**
     * Floors left/top and ceils right/bottom so the integer rect fully covers the float one, e.g.
     * (1.2, 0.5, 3.1, 2.0) becomes (1, 0, 4, 2).
     */
    public static Rect MakeNewExtendRect(RectF rect) {
        return new Rect((int) Math.floor(rect.left), (int) Math.floor(rect.top),
                (int) Math.ceil(rect.right), (int) Math.ceil(rect.bottom));
    }

    /**
     * Same covering rounding as MakeNewExtendRect, but it writes into a caller-supplied rect
     * instead of allocating.
     */
    public static void ExtendRectFromRectF(Rect out, RectF pin) {
        out.left = (int) Math.floor(pin.left);
        out.top = (int) Math.floor(pin.top);
        out.right = (int) Math.ceil(pin.right);
        out.bottom = (int) Math.ceil(pin.bottom);
    }

    /**
     * Expects a non-null rect; only the RectF overload below logs a null marker.
     */
    public static void printRect(String TAG, String msg, Rect rect) {
        Log.d(TAG, msg + " (" + rect.left + ", " + rect.top + ") "
                + "(" + rect.right + ", " + rect.bottom + ") " + "w = " + rect.width() + " h = " + rect.height());
    }

    public static void printRect(String TAG, String msg, RectF rect) {
        if (rect == null) {
            Log.d(TAG, msg + " null");
        } else {
            Log.d(TAG, msg + " (" + rect.left + ", " + rect.top + ") "
                    + "(" + rect.right + ", " + rect.bottom + ") " + "w = " + rect.width() + " h = " + rect.height());
        }
    }

    /**
     * Grows rect in place to the union of both rectangles. A rectangle counts as empty when left
     * >= right or top >= bottom. A null or empty rect2 leaves rect unchanged, and an empty rect is
     * replaced by a copy of rect2. Example: (0,0,10,10) joined with (5,-2,20,8) becomes
     * (0,-2,20,10).
     */
    public static void joinRect(RectF rect, RectF rect2) {

        if (rect == null || rect2 == null || (rect2.left >= rect2.right) || (rect2.top >= rect2.bottom)) {
            return;
        }
        if (rect.left >= rect.right || rect.top >= rect.bottom) {
            rect.left = rect2.left;
            rect.right = rect2.right;
            rect.top = rect2.top;
            rect.bottom = rect2.bottom;
            return;
        }

        if (rect2.left < rect.left) {
            rect.left = rect2.left;
        }
        if (rect2.top < rect.top) {
            rect.top = rect2.top;
        }
        if (rect2.right > rect.right) {
            rect.right = rect2.right;
        }
        if (rect2.bottom > rect.bottom) {
            rect.bottom = rect2.bottom;
        }
    }

    /**
     * Returns false only when the property reads exactly "camera_lock.enabled". A failed
     * reflective lookup leaves cameraLock null and returns true, so the camera is treated as
     * allowed.
     */
    public static boolean checkMDMCameraLock(Context context) {
        String cameraLock = null;
        try {
            // SystemProperties is a hidden platform class, so its static get(String) is located
            // and invoked by reflection with a null receiver.
            Class<?> SystemProperties = Class.forName("android.os.SystemProperties", true,
                    context.getClassLoader());
            Class[] typeArgs = new Class[1];
            typeArgs[0] = String.class;
            Method get = SystemProperties.getMethod("get", typeArgs);
            Object[] paramArgs = new Object[1];
            paramArgs[0] = new String("persist.sys.camera_lock");
            cameraLock = (String) get.invoke(null, paramArgs);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        if (cameraLock == null) {
            return true;
        }
        return !"camera_lock.enabled".equals(cameraLock);
    }

    /**
     * Probes by actually opening the default camera; any exception from open is read as "in use".
     * The finally block releases a successfully opened camera, so the probe never keeps it. If
     * open returns null (no back-facing camera), the result stays false.
     */
    public static boolean isCameraInUse() {
        boolean result = false;
        Camera c = null;
        try {
            c = Camera.open();
        } catch (Exception e) {
            result = true;
        } finally {
            if (c != null) c.release();
        }
        return result;
    }

    /**
     * Combines the configuration orientation with the display rotation to tell normal from
     * reversed orientations. For example, landscape with ROTATION_270 gives reverse landscape, and
     * portrait with ROTATION_90 gives reverse portrait. Any other configuration orientation leaves
     * ret at -1, the value of SCREEN_ORIENTATION_UNSPECIFIED.
     */
    public static int getScreenOrientation(Context context) {
        Display d = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int displayRotation;
        displayRotation = d.getRotation();
        int ret = -1;
        switch (context.getResources().getConfiguration().orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                if (displayRotation == Surface.ROTATION_0
                        || displayRotation == Surface.ROTATION_90) {
                    ret = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                } else {
                    ret = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                }
                break;

            case Configuration.ORIENTATION_PORTRAIT:
                if (displayRotation == Surface.ROTATION_0
                        || displayRotation == Surface.ROTATION_270) {
                    ret = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                } else {
                    ret = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                }
                break;
        }
        return ret;
    }

    /**
     * Cached by the first successful lookup in either showHermes or dismissHermes and reused by
     * both afterwards.
     */
    private static Class hermesManagerClass = null;

    @SuppressWarnings("unchecked")
    public static void showHermes(Context context, String text, Rect rect) {

        // If the class cannot be found, the method returns without effect and the field stays
        // null, so the next call tries the lookup again.
        if (hermesManagerClass == null) {
            try {
                hermesManagerClass = Class.forName("com.samsung.android.hermes.HermesServiceManager");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                return;

            }
        }
        Class[] args = new Class[1];
        args[0] = Context.class;
        Object obj;
        try {
            // A fresh manager instance is built from the given context on every call; no instance
            // is kept between calls.
            Constructor constructor = hermesManagerClass.getConstructor(args);
            constructor.setAccessible(true);
            obj = constructor.newInstance(context);

            args = new Class[3];
            args[0] = String.class;
            args[1] = Rect.class;
            args[2] = int.class;
            // Looks up a public showHermes(String, Rect, int) and calls it with the text, the rect
            // and the fixed int 1.
            Method method = hermesManagerClass.getMethod("showHermes", args);
            method.invoke(obj, text, rect, 1);

        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (NoClassDefFoundError e2) {
            e2.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }

    }

    @SuppressWarnings("unchecked")
    public static void dismissHermes(Context context) {
        if (hermesManagerClass == null) {
            try {
                hermesManagerClass = Class.forName("com.samsung.android.hermes.HermesServiceManager");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                return;
            }
        }
        Class[] args = new Class[1];
        args[0] = Context.class;
        Object obj;
        try {
            Constructor constructor = hermesManagerClass.getConstructor(args);
            constructor.setAccessible(true);
            obj = constructor.newInstance(context);

            // An empty parameter-type array makes getMethod match only the no-argument overload.
            args = new Class[0];
            Method method = hermesManagerClass.getMethod("dismissHermes", args);
            method.invoke(obj);

        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (NoClassDefFoundError e2) {
            e2.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the reflected Settings.System class after the first successful lookup, for reuse by
     * later calls.
     */
    private static Class systemClass = null;

    @SuppressWarnings("unchecked")
    public static boolean isLinkPreviewEnabled(Context context, int toolTipMode) {
        boolean ret = false;
        if (systemClass == null) {
            try {
                systemClass = Class.forName("android.provider.Settings$System");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                return ret;
            }
        }

        switch (toolTipMode) {
            case 2:
                try {
                    Class[] args = new Class[4];
                    args[0] = ContentResolver.class;
                    args[1] = String.class;
                    args[2] = int.class;
                    args[3] = int.class;
                    // getIntForUser is not public SDK API, so it is reached by reflection; the
                    // default of 0 makes a missing setting count as off.
                    Method method = systemClass.getMethod("getIntForUser", args);
                    ret = ((int) method.invoke(null, context.getContentResolver(), PEN_HOVERING, 0, USER_CURRENT_OR_SELF) == 1);
                    if (ret) {
                        // The link-preview setting is read only when hovering is on. If this
                        // second read throws, ret keeps the true from the first read.
                        ret = ((int) method.invoke(null, context.getContentResolver(), PEN_HOVERING_LINK_PREVIEW, 0, USER_CURRENT_OR_SELF) == 1);
                    }

                } catch (NoSuchMethodError error) {
                    error.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                }
                return ret;
            default:
                break;
        }
        return ret;
    }

    @SuppressWarnings("unchecked")
    public static void applyTextSetting(SpenObjectShape objectText, SpenSettingTextInfo info) {

        if (objectText == null || info == null) {
            return;
        }
        Log.d("Spen", "applyTextSetting()");

        // A null text gives length 0, so the spans are created over an empty range rather than
        // skipped.
        int length = (objectText.getText() != null) ? objectText.getText().length() : 0;

        if (objectText.getTextSpan() == null) {
            ArrayList targetSpans = new ArrayList<>();

            SpenFontSizeSpan sizeSpan = new SpenFontSizeSpan();
            sizeSpan.setPosition(0, length);
            sizeSpan.setSize(info.size);
            targetSpans.add(sizeSpan);
            Log.d("Spen", "size = " + info.size);

            SpenForegroundColorSpan colorSpan = new SpenForegroundColorSpan();
            colorSpan.setPosition(0, length);
            colorSpan.setColor(info.color);
            targetSpans.add(colorSpan);
            Log.d("Spen", "color = " + info.color);

            // style bits: 1 = bold, 2 = italic, 4 = underline
            SpenBoldSpan boldSpan = new SpenBoldSpan();
            boldSpan.setPosition(0, length);
            // Each style bit is tested on its own, e.g. style 5 enables bold and underline but not
            // italic.
            boldSpan.setBoldStyleEnabled((info.style & 1) == 1);
            targetSpans.add(boldSpan);
            Log.d("Spen", "bold = " + (boldSpan.isBoldStyleEnabled() ? "true" : "false"));

            SpenItalicSpan italicSpan = new SpenItalicSpan();
            italicSpan.setPosition(0, length);
            italicSpan.setItalicStyleEnabled((info.style & 2) == 2);
            targetSpans.add(italicSpan);
            Log.d("Spen", "italic = " + (italicSpan.isItalicStyleEnabled() ? "true" : "false"));

            SpenUnderlineSpan underlineSpan = new SpenUnderlineSpan();
            underlineSpan.setPosition(0, length);
            underlineSpan.setUnderlineStyleEnabled((info.style & 4) == 4);
            targetSpans.add(underlineSpan);
            Log.d("Spen", "underline = " + (underlineSpan.isUnderlineStyleEnabled() ? "true" : "false"));

            SpenFontNameSpan fontSpan = new SpenFontNameSpan();
            fontSpan.setPosition(0, length);
            fontSpan.setName(info.font);
            targetSpans.add(fontSpan);
            Log.d("Spen", "font = " + info.font);

            // The whole list is set at once, so the shape receives all six spans together in this
            // order: size, color, bold, italic, underline, font.
            objectText.setTextSpan(targetSpans);
        }

        if (objectText.getTextParagraph() == null) {
            ArrayList targetParagraphs = new ArrayList<>();

            SpenAlignmentParagraph alignmentParagraph = new SpenAlignmentParagraph();
            alignmentParagraph.setAlignment(info.align);
            alignmentParagraph.setPosition(0, length);
            targetParagraphs.add(alignmentParagraph);
            Log.d("Spen", "align = " + info.align);

            SpenBulletParagraph bulletParagraph = new SpenBulletParagraph();
            bulletParagraph.setBulletType(info.bulletType);
            targetParagraphs.add(bulletParagraph);
            Log.d("Spen", "bullet = " + info.bulletType);

            SpenLineSpacingParagraph lineSpacingParagraph = new SpenLineSpacingParagraph();
            lineSpacingParagraph.setLineSpacingType(info.lineSpacingType);
            lineSpacingParagraph.setLineSpacing(info.lineSpacing);
            lineSpacingParagraph.setPosition(0, length);
            targetParagraphs.add(lineSpacingParagraph);
            Log.d("Spen", "lineSpacing = " + info.lineSpacingType);

            objectText.setTextParagraph(targetParagraphs);
        }
    }

    /**
     * Returns the view's top-left corner in screen coordinates, read from getLocationOnScreen's
     * two-element array.
     */
    public static Point getScreenPointOfView(View view) {
        Point ret = new Point();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        ret.x = location[0];
        ret.y = location[1];
        return ret;
    }

    @SuppressWarnings("unchecked")
    public static int extractSmartClipData(ArrayList objects, SlookSmartClipDataElement clip) {

        int ret = 1;
        try {

            HermesStrokes hermesStrokes = new HermesStrokes();
            if (objects != null) {
                for (SpenObjectBase object : (ArrayList<SpenObjectBase>) objects) {
                    SpenObjectStroke stroke = ((SpenObjectStroke) object);
                    // strokes tagged with type 1 are skipped
                    if (stroke.getExtraDataInt("strokeType") != 1) {
                        HermesStroke hermes = new HermesStroke();
                        hermes.setPoints(stroke.getPoints());
                        hermesStrokes.addStroke(hermes);
                    }
                }
            }

            // The tag is attached only when at least one stroke passed the type filter, so a clip
            // gets no empty stroke tag.
            if (hermesStrokes.size() > 0) {
                clip.addTag(new SmartClipMetaTagImpl("stroke", "", hermesStrokes));
            }
        } catch (Exception e) {
            Log.e("Spen", "extractSmartClipData() Exception: " + e.getMessage());
            ret = 0;

        } catch (NoClassDefFoundError e) {
            Log.e("Spen", "extractSmartClipData() Error: " + e.getMessage());
            ret = 0;
        }
        return ret;
    }

    /**
     * Insets the object's rect by its four base margins. It then rotates the two corners about the
     * rect centre and rotates them back by the same angle about their new midpoint. The net effect
     * is an unrotated inset rectangle, shifted so its centre sits where the rotation moves the
     * inset centre. Example: rect 0..100 by 0..50 with left margin 10 and rotation 180 gives an
     * inset of 10..100 whose centre 55 maps to 45, so rtDst becomes 0..90 by 0..50.
     */
    public static void getTextRegionRect(SpenObjectShape objectText, RectF rtDst) {

        float[] points = new float[4];
        points[0] = objectText.getRect().left + objectText.getLeftBaseMargin();
        points[1] = objectText.getRect().top + objectText.getTopBaseMargin();
        points[2] = objectText.getRect().right - objectText.getRightBaseMargin();
        points[3] = objectText.getRect().bottom - objectText.getBottomBaseMargin();

        Matrix m = new Matrix();
        m.setRotate(objectText.getRotation(), objectText.getRect().centerX(), objectText.getRect().centerY());
        m.mapPoints(points);
        m.reset();
        // The second pivot is the rotated midpoint, so this rotation restores the corners'
        // original offsets from the centre and keeps width and height unchanged.
        m.setRotate(-objectText.getRotation(), (points[0] + points[2]) / 2.0f, (points[1] + points[3]) / 2.0f);
        m.mapPoints(points);

        rtDst.set(points[0], points[1], points[2], points[3]);
    }

}
