package com.samsung.android.snote.control.core.object.shape.vml.util;

/**
 * Angle helpers, in degrees with y pointing down as on an Android canvas.
 */
public class VUtilMath
{
    public static double degreeToRadian(float degree)
    {
        return Math.toRadians(degree);
    }

    public static double radianToDegree(double radian)
    {
        return Math.toDegrees(radian);
    }

    /**
     * The angle at the centre (cx, cy) from the ray through (x1, y1) to the ray through (x2, y2).
     * As a start angle it lies in [0, 360); as a sweep it lies in (0, 360] clockwise and in
     * [-360, 0) otherwise. The base angle is not needed for either.
     */
    public static double getThreePointDegree(float x1, float y1, float cx, float cy, float x2, float y2, boolean clockwise, float base, boolean isStart)
    {
        // Difference of the two ray angles, in (-360, 360) before wrapping. Rays through (1,0) and
        // (0,1) from the origin give 90, which with y down is clockwise on screen.
        double angle = Math.toDegrees(Math.atan2(y2 - cy, x2 - cx) - Math.atan2(y1 - cy, x1 - cx));
        if (isStart)
        {
            // The double modulo also maps negative values: -90 becomes 270.
            angle = ((angle % 360) + 360) % 360;
        }
        else if (clockwise)
        {
            while (angle <= 0) angle += 360;
            while (angle > 360) angle -= 360;
        }
        else
        {
            while (angle >= 0) angle -= 360;
            while (angle < -360) angle += 360;
        }
        return angle;
    }
}
