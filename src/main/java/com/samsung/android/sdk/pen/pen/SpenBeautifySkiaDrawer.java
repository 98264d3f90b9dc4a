package com.samsung.android.sdk.pen.pen;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.EmbossMaskFilter;
import android.graphics.LinearGradient;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.Log;

public class SpenBeautifySkiaDrawer {
    private static final String LOG_TAG = "SpenBeautifySkiaDrawer";
    public static final int ADVANCEDSETTING_LINETYPE_GRADIENT = 1;
    public static final int ADVANCEDSETTING_LINETYPE_EMBOSS = 2;
    public static final int ADVANCEDSETTING_LINETYPE_BLUR = 3;
    public static final int GRADIENT_COLORS[] = { 0xFFFF0000, 0xFFFFA500, 0xFFFFFF00, 0xFF00FF00, 0xFF00FFFF, 0xFF0000FF, 0xFFA020F0 };

    Path resultPath = null;
    Paint beautifyPaint = null;

    public SpenBeautifySkiaDrawer() {
        this.resultPath = new Path();

        this.beautifyPaint = new Paint();
        this.beautifyPaint.setDither(true);
        this.beautifyPaint.setAntiAlias(true);
        // FILL style fills the path interior, so the stroke width, join and cap set here do not
        // change what jDrawPath draws.
        this.beautifyPaint.setStyle(Paint.Style.FILL);
        this.beautifyPaint.setStrokeJoin(Paint.Join.ROUND);
        this.beautifyPaint.setStrokeCap(Paint.Cap.ROUND);
        this.beautifyPaint.setStrokeWidth(1);
        this.beautifyPaint.setColor(0xff000000);
        this.beautifyPaint.setAlpha(255);
    }

    /**
     * @param fillingPointArray [in] the start address of the integer typed array.
     * @param countPoints [in] the counts of arrayIntegers. must be an even number.
     */
    public void jFillPath(int[] fillingPointArray, int countPoints) {
        boolean needToDraw = true;
        int countOfNodesForContour = 0;
        int offset = 0;
        int startOfContour = 0;

        Path fillPath = new Path();
        // resultPath is reset on every call, so each fill replaces the previous shape rather than
        // adding to it.
        resultPath.rewind();
        while (needToDraw) {
            countOfNodesForContour = 0;
            // Each node is an x,y pair, so the read position moves two ints per node. A trailing
            // odd int is never read.
            for ( ; offset + 1 < countPoints; offset = offset + 2, countOfNodesForContour++) {
                // the ending of bezier contour
                if ((fillingPointArray[offset] == 0xffff
                        && fillingPointArray[offset + 1] == 0xffff)
                    || (fillingPointArray[offset] == 0xffff
                        && fillingPointArray[offset + 1] == 0x07)) {
                    needToDraw = false;
                    break;
                }

                // new bezier contour marker
                if (fillingPointArray[offset] == 0xffff
                        && fillingPointArray[offset + 1] == 0x0000) {
                    if (countPoints >= countOfNodesForContour) {
                        fillPath.rewind();
                        setBezierContour(fillPath, fillingPointArray,
                                startOfContour, countOfNodesForContour);
                        resultPath.addPath(fillPath);
                    }
                    startOfContour = offset + 2;
                    offset = startOfContour;
                    break;
                }
            }
            // no points left to read
            if (offset + 1 >= countPoints) {
                needToDraw = false;
            }
        }
    }

    /**
     * Constructs contour by using cubic bezier path and ending the path by closing it.
     *
     * @param bezierPath: [in,out] constructed bezier path by using cubic bezier method
     * @param bezierNodes: [in] all nodes buffer for constructing the bezier path
     * @param startOfBezierNodes: [in] the offset index of bezierNodes to be begin
     * @param countOfBezierNodes: [in] the number of nodes for being constructed the
     *            bezier path. If the control points are
     *            the same to the anchor points of line segments, the path will be
     *            constructed by straight line
     */
    protected void setBezierContour(Path bezierPath, int[] bezierNodes,
            int startOfBezierNodes, int countOfBezierNodes) {

        // The first node is the start anchor. Later nodes feed cubic segments of two control
        // points and one end point.
        bezierPath.moveTo(bezierNodes[startOfBezierNodes],
                bezierNodes[startOfBezierNodes + 1]);
        for (int offset = 1; offset < countOfBezierNodes; offset += 4) {
            // A node at 0,0 stops the contour early, so a real point at the origin cannot be used
            // as a control point.
            if (bezierNodes[startOfBezierNodes + 2 * offset] == 0
                    && bezierNodes[startOfBezierNodes + 2 * offset + 1] == 0) {
                offset += 4;
                break;
            }
            bezierPath.cubicTo(
                    bezierNodes[startOfBezierNodes + 2 * offset],
                    bezierNodes[startOfBezierNodes + 2 * offset + 1],
                    bezierNodes[startOfBezierNodes + 2 * (offset + 1)],
                    bezierNodes[startOfBezierNodes + 2 * (offset + 1) + 1],
                    bezierNodes[startOfBezierNodes + 2 * (offset + 2)],
                    bezierNodes[startOfBezierNodes + 2 * (offset + 2) + 1]);
        }
        // Closing joins the last point back to the start anchor, so the fill region is always
        // closed.
        bezierPath.close();
    }

    /**
     * Draws beautified path by result path and paint.
     *
     * @param widthCanvas: [in] counts of horizontal pixels of canvas
     * @param heightCanvas: [in] counts of vertical pixels of canvas
     * @return bitmap holding the drawn beautified path
     */
    public Bitmap jDrawPath(int widthCanvas, int heightCanvas) {
        // A new bitmap is made on each call. Width and height must be positive. Path coordinates
        // are in bitmap pixels, and anything outside the bitmap is clipped.
        Bitmap canvasBitmap = Bitmap.createBitmap(widthCanvas, heightCanvas,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(canvasBitmap);
        canvas.drawPath(resultPath, beautifyPaint);
        return canvasBitmap;
    }

    /**
     * Shader and mask filter are cleared first so styles never stack, and an unsupported type
     * leaves the paint plain.
     */
    public void jBeautifyPaint_setLineStyle(int lineType) {
        this.beautifyPaint.setShader(null);
        this.beautifyPaint.setMaskFilter(null);
        switch (lineType) {
            // The gradient spans the bounds of the current result path, so call this after
            // jFillPath; a later fill keeps the old gradient geometry. REPEAT tiles the colours
            // beyond those bounds.
            case ADVANCEDSETTING_LINETYPE_GRADIENT:
                RectF bounds = new RectF();
                resultPath.computeBounds(bounds, false);
                Shader lg = new LinearGradient(bounds.left, bounds.top, bounds.right,
                        bounds.bottom, GRADIENT_COLORS, null, Shader.TileMode.REPEAT);
                this.beautifyPaint.setShader(lg);
                break;
            case ADVANCEDSETTING_LINETYPE_EMBOSS:
                float[] direction = {1, 1, 1};
                float light = 0.4f;
                float specular = 6;
                float blur = 3.5f;
                MaskFilter mf = new EmbossMaskFilter(direction, light, specular, blur);
                this.beautifyPaint.setMaskFilter(mf);
                break;
            case ADVANCEDSETTING_LINETYPE_BLUR:
                MaskFilter blurMaskFilter = new BlurMaskFilter(8, BlurMaskFilter.Blur.NORMAL);
                this.beautifyPaint.setMaskFilter(blurMaskFilter);
                break;
            default:
                Log.e(LOG_TAG, "setLineStyle does not support lineType = " + lineType);
                break;
        }
    }

    public void jBeautifyPaint_setStrokeWidth(float width) {
        this.beautifyPaint.setStrokeWidth(width);
    }

    public float jBeautifyPaint_getStrokeWidth() {
        return this.beautifyPaint.getStrokeWidth();
    }

    public void jBeautifyPaint_setColor(int color) {
        this.beautifyPaint.setColor(color);
    }

    public int jBeautifyPaint_getColor() {
        return this.beautifyPaint.getColor();
    }

    /**
     * The bounds come from the path's control points as well as its anchors, so they can be larger
     * than the drawn shape.
     */
    public RectF jResultPath_getBounds() {
        RectF bounds = new RectF();
        resultPath.computeBounds(bounds, false);
        return bounds;
    }

}
