/*
 * Holds a vector image as frames of groups of drawable elements and builds it from either a binary
 * stream or an XML pull parser. Both constructors fill the same header fields and the frames list,
 * and record how long they took in loadingTime. draw picks one frame, maps the document bounds
 * onto the target size and hands each group to drawGroup, which replays paint records onto two
 * Paints and draws rectangles with them. copy gives a drawable its own instance whose working
 * elements start again from each group's source elements, while getGroups, getElements and the
 * debug summaries read whichever frame setCurrentFrame last chose.
 */
package com.samsung.android.drawable.patch.document;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;

import com.samsung.android.drawable.patch.data.PathDataReader;
import com.samsung.android.drawable.patch.data.element.FillElement;
import com.samsung.android.drawable.patch.data.element.LineCapElement;
import com.samsung.android.drawable.patch.data.element.LineJoinElement;
import com.samsung.android.drawable.patch.data.element.MiterLimitElement;
import com.samsung.android.drawable.patch.data.element.OpacityElement;
import com.samsung.android.drawable.patch.data.element.PaintElement;
import com.samsung.android.drawable.patch.data.element.PathElement;
import com.samsung.android.drawable.patch.data.element.PathGroup;
import com.samsung.android.drawable.patch.data.element.RectElement;
import com.samsung.android.drawable.patch.data.element.StrokeElement;
import com.samsung.android.drawable.patch.data.element.StrokeWidthElement;
import com.samsung.android.drawable.patch.data.element.TransformElement;
import com.samsung.android.drawable.patch.document.group.AnimationGroup;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.TreeMap;

/**
 * A vector image: its bounds in document units, nine-patch insets, padding, and one or more
 * frames, each a list of groups of elements. The binary and XML forms are described in the
 * README.
 */
public class VectorDocument {
    public final String name;
    public float left, top, right, bottom;
    public float baseSize = 1.0f;
    public float insetLeft, insetTop, insetRight, insetBottom;
    public float paddingLeft, paddingTop, paddingRight, paddingBottom;
    public int frameInterval = 16;
    /** 0 plays endlessly. */
    public int repeatCount = 0;
    /** 2 loops the frames, anything else plays them forward and back. */
    public int playMode = 2;

    /**
     * The outer index is the frame and the inner list holds the groups drawn in order for that
     * frame; frames read from a stream or parser are appended in document order.
     */
    private ArrayList<ArrayList<AnimationGroup>> frames = new ArrayList<ArrayList<AnimationGroup>>();
    /**
     * Used by draw only once frameSet is true; getGroups clamps it to the last frame, so 5 with
     * three frames reads frame 2.
     */
    private int currentFrame = 0;
    private boolean frameSet = false;
    /**
     * Only copy sets this, so documents built by the constructors report isShared as true.
     */
    private boolean copied = false;
    private long loadingTime = 0;

    public VectorDocument(String name, float left, float top, float right, float bottom) {
        this.name = name;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * Reads the binary form; the stream starts at the three magic bytes.
     */
    public VectorDocument(String name, InputStream in) throws IOException {
        long start = SystemClock.uptimeMillis();
        this.name = name;
        PathDataReader reader = new PathDataReader(in);
        // The three leading bytes are consumed so the header floats start at byte offset 3; the 13
        // floats end at offset 55, the two ints follow, the play-mode byte sits at 63, the frame
        // count at 64, and the first frame starts at 68.
        reader.readFully(new byte[3]);
        left = reader.readFloat();
        top = reader.readFloat();
        right = reader.readFloat();
        bottom = reader.readFloat();
        baseSize = reader.readFloat();
        insetLeft = reader.readFloat();
        insetTop = reader.readFloat();
        insetRight = reader.readFloat();
        insetBottom = reader.readFloat();
        paddingLeft = reader.readFloat();
        paddingTop = reader.readFloat();
        paddingRight = reader.readFloat();
        paddingBottom = reader.readFloat();
        frameInterval = reader.readInt();
        repeatCount = reader.readInt();
        // The play mode is one signed byte widened to int.
        playMode = reader.readByte();
        int frameCount = reader.readInt();
        for (int f = 0; f < frameCount; f++) {
            ArrayList<AnimationGroup> groups = new ArrayList<AnimationGroup>();
            int groupCount = reader.readInt();
            for (int g = 0; g < groupCount; g++) {
                AnimationGroup group = new AnimationGroup();
                // Bit 0 turns on the default stroke and bit 1 the default fill, so flags 3 sets
                // both and 2 only the fill; higher bits are ignored.
                byte flags = reader.readByte();
                group.useDefaultStroke = (flags & 1) != 0;
                group.useDefaultFill = (flags & 2) != 0;
                group.alpha = reader.readFloat();
                int count = reader.readInt();
                for (int e = 0; e < count; e++) {
                    PathElement element = readElement(reader);
                    // The loop runs count times even when readElement skips an unknown record and
                    // returns null, so a group can end up with fewer elements than count.
                    if (element != null) {
                        group.addElement(element);
                    }
                }
                groups.add(group);
            }
            frames.add(groups);
        }
        // The time covers the whole parse and is measured on the uptime clock, which does not
        // advance in deep sleep.
        loadingTime = SystemClock.uptimeMillis() - start;
    }

    /**
     * Reads the XML form; the parser sits at the start of the document.
     */
    public VectorDocument(String name, XmlPullParser parser) throws IOException, XmlPullParserException {
        long start = SystemClock.uptimeMillis();
        this.name = name;
        AnimationGroup group = null;
        // Only start tags matter; an end tag does not close a group, so element tags after a
        // group's end tag still go to the most recent group until the next group tag.
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            String tag = parser.getName();
            // Missing attributes take the same defaults as the fields, such as baseSize 1 and
            // playMode 2; the int fields are cast from float, so "16.7" gives 16.
            if (tag.equals("spr")) {
                left = attribute(parser, "left", 0);
                top = attribute(parser, "top", 0);
                right = attribute(parser, "right", 0);
                bottom = attribute(parser, "bottom", 0);
                baseSize = attribute(parser, "baseSize", 1);
                insetLeft = attribute(parser, "insetLeft", 0);
                insetTop = attribute(parser, "insetTop", 0);
                insetRight = attribute(parser, "insetRight", 0);
                insetBottom = attribute(parser, "insetBottom", 0);
                paddingLeft = attribute(parser, "paddingLeft", 0);
                paddingTop = attribute(parser, "paddingTop", 0);
                paddingRight = attribute(parser, "paddingRight", 0);
                paddingBottom = attribute(parser, "paddingBottom", 0);
                frameInterval = (int) attribute(parser, "frameInterval", 16);
                repeatCount = (int) attribute(parser, "repeatCount", 0);
                playMode = (int) attribute(parser, "playMode", 2);
            } else if (tag.equals("frame")) {
                // Each frame tag starts a new, empty frame that the group tags after it fill.
                frames.add(new ArrayList<AnimationGroup>());
            } else if (tag.equals("group")) {
                group = new AnimationGroup();
                group.alpha = attribute(parser, "alpha", 1);
                // Boolean.parseBoolean yields true only for "true" in any letter case, so a
                // missing attribute gives false.
                group.useDefaultStroke = Boolean.parseBoolean(parser.getAttributeValue(null, "defaultStroke"));
                group.useDefaultFill = Boolean.parseBoolean(parser.getAttributeValue(null, "defaultFill"));
                // A group that comes before any frame tag opens an implicit first frame.
                if (frames.isEmpty()) {
                    frames.add(new ArrayList<AnimationGroup>());
                }
                frames.get(frames.size() - 1).add(group);
            } else if (group != null) {
                PathElement element = readElement(parser, tag);
                if (element == null) {
                    throw new XmlPullParserException("unknown element <" + tag + ">", parser, null);
                }
                group.addElement(element);
            }
        }
        loadingTime = SystemClock.uptimeMillis() - start;
    }

    /**
     * Each element is a tag byte, a payload length and the payload; unknown tags are skipped.
     */
    private static PathElement readElement(PathDataReader reader) throws IOException {
        // The length is used only to skip unknown tags; the constructors of known elements read
        // their own payload, so each must consume exactly length bytes for the next record to line
        // up.
        byte tag = reader.readByte();
        int length = reader.readInt();
        switch (tag) {
            case 1:
                return new RectElement(reader);
            case 3:
                return new OpacityElement(reader);
            case 32:
                return new StrokeElement(reader);
            case 35:
                return new FillElement(reader);
            case 37:
                return new LineCapElement(reader);
            case 38:
                return new LineJoinElement(reader);
            case 40:
                return new StrokeWidthElement(reader);
            case 41:
                return new MiterLimitElement(reader);
            case 64:
                return new TransformElement(reader);
            case 97:
                return new PathGroup(reader);
            default:
                // PathDataReader.skip keeps going until all length bytes are gone and throws
                // EOFException if the stream ends first.
                reader.skip(length);
                return null;
        }
    }

    private static PathElement readElement(XmlPullParser parser, String tag) {
        if (tag.equals("rect")) {
            return new RectElement(attribute(parser, "left", 0), attribute(parser, "top", 0),
                    attribute(parser, "right", 0), attribute(parser, "bottom", 0));
        } else if (tag.equals("fill")) {
            // Fill type 1 makes setPaint use this solid colour; Color.parseColor takes forms such
            // as "#RRGGBB" or "#AARRGGBB" and throws IllegalArgumentException on other text.
            return new FillElement((byte) 1, Color.parseColor(parser.getAttributeValue(null, "color")));
        } else if (tag.equals("stroke")) {
            return new StrokeElement((byte) 1, Color.parseColor(parser.getAttributeValue(null, "color")));
        } else if (tag.equals("strokeWidth")) {
            StrokeWidthElement element = new StrokeWidthElement();
            // Both width and rawWidth start at the given value; drawGroup draws with width.
            element.width = element.rawWidth = attribute(parser, "value", 1);
            return element;
        } else if (tag.equals("lineCap")) {
            LineCapElement element = new LineCapElement();
            // The float is truncated to a byte, so "1" becomes 1; drawGroup maps it onto Paint.Cap
            // modulo 3.
            element.cap = (byte) attribute(parser, "value", 1);
            return element;
        } else if (tag.equals("lineJoin")) {
            LineJoinElement element = new LineJoinElement();
            element.join = (byte) attribute(parser, "value", 1);
            return element;
        } else if (tag.equals("miterLimit")) {
            MiterLimitElement element = new MiterLimitElement();
            element.miterLimit = attribute(parser, "value", 4);
            return element;
        } else if (tag.equals("opacity")) {
            OpacityElement element = new OpacityElement();
            // Opacity is on a 0..255 scale; drawGroup divides it by 255.
            element.value = (int) attribute(parser, "value", 255);
            return element;
        } else if (tag.equals("transform")) {
            // Six values in the order of the binary form: scaleX, skewX, transX, skewY, scaleY, transY.
            String[] values = parser.getAttributeValue(null, "matrix").trim().split("[\\s,]+");
            // The last row stays 0, 0, 1 so the matrix is affine; the attribute must hold at least
            // six numbers separated by commas or whitespace, and any beyond six are ignored.
            float[] m = new float[] {0, 0, 0, 0, 0, 0, 0, 0, 1};
            for (int i = 0; i < 6; i++) {
                m[i] = Float.parseFloat(values[i]);
            }
            TransformElement element = new TransformElement();
            element.matrix.setValues(m);
            return element;
        }
        // Unknown tags give null, which the XML constructor turns into an exception.
        return null;
    }

    private static float attribute(XmlPullParser parser, String name, float defaultValue) {
        String value = parser.getAttributeValue(null, name);
        // An absent attribute yields the default; present text that is not a number makes
        // Float.parseFloat throw NumberFormatException.
        return value == null ? defaultValue : Float.parseFloat(value);
    }

    /**
     * Documents are read whole by their constructors.
     */
    public boolean isLoaded() {
        return true;
    }

    public void load(int frame) {
    }

    /**
     * From here on draw ignores its frame argument, as nothing in this class resets frameSet.
     */
    public void setCurrentFrame(int frame) {
        currentFrame = frame;
        frameSet = true;
    }

    public boolean isFrameSet() {
        return frameSet;
    }

    public int getFrameCount() {
        return frames.size();
    }

    /**
     * The groups of the current frame.
     */
    public ArrayList getGroups() {
        // Returns the frame's live list rather than a copy, so changes to it change the document;
        // a document with no frames yields a fresh empty list.
        return frames.isEmpty() ? new ArrayList() : frames.get(Math.min(currentFrame, frames.size() - 1));
    }

    /**
     * The working elements of every group of the current frame.
     */
    public ArrayList getElements() {
        ArrayList elements = new ArrayList();
        for (Object group : getGroups()) {
            // Each group contributes its working copies, not its source elements, in group order.
            elements.addAll(((AnimationGroup) group).elements);
        }
        return elements;
    }

    /**
     * Adds an element to the last group of the first frame, starting both when needed.
     */
    public void addElement(PathElement element) {
        if (frames.isEmpty()) {
            frames.add(new ArrayList<AnimationGroup>());
        }
        ArrayList<AnimationGroup> groups = frames.get(0);
        if (groups.isEmpty()) {
            groups.add(new AnimationGroup());
        }
        // AnimationGroup.addElement keeps the element as source and adds a clone of it to the
        // working elements that are drawn.
        groups.get(groups.size() - 1).addElement(element);
    }

    /**
     * A document is shared unless it is a copy made for one drawable to animate.
     */
    public boolean isShared() {
        return !copied;
    }

    public VectorDocument copy() throws CloneNotSupportedException {
        VectorDocument copy = new VectorDocument(name, left, top, right, bottom);
        copy.baseSize = baseSize;
        copy.insetLeft = insetLeft;
        copy.insetTop = insetTop;
        copy.insetRight = insetRight;
        copy.insetBottom = insetBottom;
        copy.paddingLeft = paddingLeft;
        copy.paddingTop = paddingTop;
        copy.paddingRight = paddingRight;
        copy.paddingBottom = paddingBottom;
        copy.frameInterval = frameInterval;
        copy.repeatCount = repeatCount;
        copy.playMode = playMode;
        // The copy starts on the same frame and frameSet state, so it draws what the original
        // draws until it is moved.
        copy.currentFrame = currentFrame;
        copy.frameSet = frameSet;
        copy.loadingTime = loadingTime;
        copy.copied = true;
        for (ArrayList<AnimationGroup> groups : frames) {
            ArrayList<AnimationGroup> groupsCopy = new ArrayList<AnimationGroup>();
            for (AnimationGroup group : groups) {
                // AnimationGroup.copy rebuilds each group from its source elements, so changes
                // already made to the original's working elements are not carried into the copy.
                groupsCopy.add(group.copy());
            }
            copy.frames.add(groupsCopy);
        }
        return copy;
    }

    /**
     * Draws a frame with the document bounds mapped onto 0..width x 0..height. A frame chosen with
     * setCurrentFrame wins over the argument. Each group draws its working elements in order: paint
     * elements set the fill and stroke for the shapes after them, and the group's transforms apply
     * to the whole group.
     */
    public void draw(Canvas canvas, float scale, int width, int height, int frame) {
        // For example, setCurrentFrame(2) followed by a draw with frame 0 draws frame 2.
        int index = frameSet ? currentFrame : frame;
        // Empty or inverted bounds would give a zero, infinite or negative scale, so nothing is
        // drawn; an index outside the frames also draws nothing.
        if (index < 0 || index >= frames.size() || right <= left || bottom <= top) {
            return;
        }
        canvas.save();
        // For bounds 10..34 across and width 48 the scale is 2, and the translate below then maps
        // document x 10 to 0 and 34 to 48.
        canvas.scale(width / (right - left), height / (bottom - top));
        canvas.translate(-left, -top);
        for (AnimationGroup group : frames.get(index)) {
            drawGroup(canvas, group);
        }
        // Pairs with the save above, so the caller's canvas matrix is unchanged afterwards.
        canvas.restore();
    }

    private static void drawGroup(Canvas canvas, AnimationGroup group) {
        // New Paints per call keep paint state from leaking between groups; fill and stroke start
        // switched off, so rectangles before the first fill or stroke record are not drawn.
        Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        Paint stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
        stroke.setStyle(Paint.Style.STROKE);
        boolean hasFill = false;
        boolean hasStroke = false;
        int opacity = 255;

        canvas.save();
        // Every transform in the group is concatenated before any element is drawn, so a transform
        // listed after a rectangle still moves it.
        for (Object o : group.elements) {
            if (o instanceof TransformElement) {
                canvas.concat(((TransformElement) o).matrix);
            }
        }
        for (Object o : group.elements) {
            PathElement element = (PathElement) o;
            // Each case casts by type code, so the code must match the element's class, such as 35
            // for FillElement; any other code is ignored here.
            switch (element.type) {
                case 35:
                    // A later fill record replaces the earlier one, and fill type 0 turns fill off
                    // for the rectangles after it.
                    hasFill = setPaint(fill, (PaintElement) element);
                    break;
                case 32:
                    hasStroke = setPaint(stroke, (PaintElement) element);
                    break;
                case 40:
                    stroke.setStrokeWidth(((StrokeWidthElement) element).width);
                    break;
                case 37:
                    // Paint.Cap lists BUTT, ROUND and SQUARE, so cap 4 gives 4 % 3 = 1, ROUND;
                    // joins map the same way onto MITER, ROUND and BEVEL.
                    stroke.setStrokeCap(Paint.Cap.values()[((LineCapElement) element).cap % 3]);
                    break;
                case 38:
                    stroke.setStrokeJoin(Paint.Join.values()[((LineJoinElement) element).join % 3]);
                    break;
                case 41:
                    stroke.setStrokeMiter(((MiterLimitElement) element).miterLimit);
                    break;
                case 3:
                    opacity = ((OpacityElement) element).value;
                    break;
                case 1:
                    RectElement rect = (RectElement) element;
                    // The group alpha is clamped to 0..1 and scaled by the latest opacity: 0.5
                    // with opacity 128 gives about 0.251.
                    float alpha = Math.max(0, Math.min(1, group.alpha)) * opacity / 255f;
                    // Fill is drawn before stroke, so the outline lies on top.
                    if (hasFill) {
                        drawRect(canvas, rect, fill, alpha);
                    }
                    if (hasStroke) {
                        drawRect(canvas, rect, stroke, alpha);
                    }
                    break;
            }
        }
        canvas.restore();
    }

    /**
     * Fill types 1 and 2 paint a colour, 3 and 4 a gradient; 0 paints nothing.
     */
    private static boolean setPaint(Paint paint, PaintElement element) {
        // The shader is cleared first so a colour record after a gradient does not keep the old
        // gradient.
        paint.setShader(null);
        switch (element.fillType) {
            case 1:
            case 2:
                paint.setColor(element.color);
                return true;
            case 3:
            case 4:
                // With a shader the paint colour only adds its alpha, so opaque black draws the
                // gradient at full strength.
                paint.setColor(Color.BLACK);
                paint.setShader(element.shader.shader);
                return true;
            default:
                return false;
        }
    }

    private static void drawRect(Canvas canvas, RectElement rect, Paint paint, float alpha) {
        int base = paint.getAlpha();
        // A paint alpha of 255 with factor 0.251 gives 64; the base alpha comes from the last
        // colour set and is restored afterwards so the next rectangle scales from it again.
        paint.setAlpha(Math.round(base * alpha));
        canvas.drawRect(rect.left, rect.top, rect.right, rect.bottom, paint);
        paint.setAlpha(base);
    }

    public long getLoadingTime() {
        return loadingTime;
    }

    /**
     * Debug text: the shapes of the current frame by kind.
     */
    public String getElementName() {
        return summary(true);
    }

    /**
     * Debug text: the frames and the groups of the current frame.
     */
    public String getSegmentName() {
        // Reads like "frames 3, groups 2".
        return "frames " + frames.size() + ", groups " + getGroups().size();
    }

    /**
     * Debug text: the paint, transform and animation records of the current frame by kind.
     */
    public String getAttributeName() {
        return summary(false);
    }

    private String summary(boolean shapes) {
        TreeMap<String, Integer> counts = new TreeMap<String, Integer>();
        for (Object o : getElements()) {
            // Only rectangles count as shapes; every other element is counted as an attribute
            // record.
            boolean shape = o instanceof RectElement;
            if (shape == shapes) {
                // Kinds come from the runtime class with "Element" removed, and TreeMap sorts
                // them, so the text reads like {Fill=1, Stroke=1, StrokeWidth=1}.
                String kind = o.getClass().getSimpleName().replace("Element", "");
                Integer count = counts.get(kind);
                counts.put(kind, count == null ? 1 : count + 1);
            }
        }
        return counts.toString();
    }
}
