/*
 * Keeps the outline state of shapes, text boxes and lines: line style and color, connection mode,
 * text with its character spans and paragraph styles, the cursor, the auto-fit option and the base
 * margins. Connection points come from the rect and rotation of the base object. Text edits end in
 * insert or removeText, which rewrite the start and end of each span and paragraph so they stay on
 * the same characters; removeText also moves the cursor, and insertTextAtCursor and replaceText
 * set it. copy clones each span and paragraph, so later edits of either object leave the other's
 * styles where they were.
 */
package com.samsung.android.sdk.pen.document;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Patterns;

import com.samsung.android.sdk.pen.document.shapeeffect.SpenLineColorEffect;
import com.samsung.android.sdk.pen.document.shapeeffect.SpenLineStyleEffect;
import com.samsung.android.sdk.pen.document.textspan.SpenHyperTextSpan;
import com.samsung.android.sdk.pen.document.textspan.SpenTextParagraphBase;
import com.samsung.android.sdk.pen.document.textspan.SpenTextSpanBase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Base of the objects that have an outline and may hold text: shapes, text boxes and lines. Their
 * magnetic connection points, where lines attach, are the middles of the four sides of the rect,
 * top, right, bottom and left, turned with the object. Text edits move the character and paragraph
 * styles along with the characters.
 */
public class SpenObjectShapeBase extends SpenObjectBase {
    /**
     * The field is never reassigned: setLineStyleEffect and copy pass values in through its set
     * method, and getLineStyleEffect writes them out into the caller's effect.
     */
    private SpenLineStyleEffect mLineStyleEffect = new SpenLineStyleEffect();
    /**
     * Only the solid color reaches it, through setLineColorEffect and copy.
     */
    private SpenLineColorEffect mLineColorEffect = new SpenLineColorEffect();
    private int mConnectionMode = 0;
    /**
     * Null means no text; length() counts it as 0 and insert treats it as empty.
     */
    private String mText = null;
    /**
     * Null until a list is set or a span appended. Starts and ends are character indexes into
     * mText with the end exclusive, as findTextSpan and parseHyperText use them.
     */
    private ArrayList<SpenTextSpanBase> mTextSpans = null;
    private ArrayList<SpenTextParagraphBase> mTextParagraphs = null;
    /**
     * Kept within 0..length(): setText clamps it, setCursorPosition checks it and each edit
     * recomputes it.
     */
    private int mCursorPosition = 0;
    boolean mTextReadOnly = false;
    private int mAutoFitOption = 0;
    private float mLeftMargin = 0;
    private float mTopMargin = 0;
    private float mRightMargin = 0;
    private float mBottomMargin = 0;

    protected SpenObjectShapeBase(int type) {
        super(type);
    }

    /**
     * The range check in getMagneticConnectionPoint and the loop in
     * getNearestMagneticConnectionPointIndex both go by this count rather than a fixed 4.
     */
    public int getMagneticConnectionPointCount() {
        return 4;
    }

    /**
     * Takes the middle of one side of the unturned rect and turns it by getRotation() degrees
     * about the rect's centre. For rect (0, 0, 10, 10) turned 90 degrees, index 0 starts at (5, 0)
     * and comes out at (10, 5), the middle of the right side on screen.
     */
    public PointF getMagneticConnectionPoint(int index) {
        if (index < 0 || index >= getMagneticConnectionPointCount()) {
            throw new IndexOutOfBoundsException("index(" + index + ") is out of range.");
        }
        RectF rect = getRect();
        float[] point;
        switch (index) {
            case 0:
                point = new float[] {rect.centerX(), rect.top};
                break;
            case 1:
                point = new float[] {rect.right, rect.centerY()};
                break;
            case 2:
                point = new float[] {rect.centerX(), rect.bottom};
                break;
            // Once the range check has passed, only index 3 reaches here, the middle of the left
            // side.
            default:
                point = new float[] {rect.left, rect.centerY()};
                break;
        }
        Matrix matrix = new Matrix();
        matrix.setRotate(getRotation(), rect.centerX(), rect.centerY());
        matrix.mapPoints(point);
        return new PointF(point[0], point[1]);
    }

    /**
     * The index of the magnetic connection point nearest to (x, y).
     */
    public int getNearestMagneticConnectionPointIndex(float x, float y) {
        // Stays -1 only when the count is 0 and no point is compared.
        int nearest = -1;
        float best = Float.MAX_VALUE;
        for (int i = 0; i < getMagneticConnectionPointCount(); i++) {
            PointF point = getMagneticConnectionPoint(i);
            float distance = PointF.length(point.x - x, point.y - y);
            // The strict comparison keeps the lower index on a tie, so a point equally far from
            // points 0 and 1 yields 0.
            if (distance < best) {
                best = distance;
                nearest = i;
            }
        }
        return nearest;
    }

    /**
     * 1 while a connection point of this object is chosen, 0 otherwise.
     */
    public void setConnectionMode(int mode) {
        // Stored as given; nothing here checks the value.
        mConnectionMode = mode;
    }

    public void setLineStyleEffect(SpenLineStyleEffect effect) {
        mLineStyleEffect.set(effect);
    }

    /**
     * Copies this object's line style into the given effect.
     */
    public void getLineStyleEffect(SpenLineStyleEffect effect) {
        effect.set(mLineStyleEffect);
    }

    public void setLineColorEffect(SpenLineColorEffect effect) {
        mLineColorEffect.setSolidColor(effect.getSolidColor());
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
        // Keeps the cursor inside the new text: a cursor at 10 moves to 3 when the new text is
        // "abc", and null text puts it at 0.
        mCursorPosition = Math.min(mCursorPosition, length());
    }

    public ArrayList<SpenTextSpanBase> getTextSpan() {
        // A new list holding the same span objects, so adding to it leaves this object alone,
        // while moving a span taken from it moves this object's span.
        return (mTextSpans == null) ? null : new ArrayList<SpenTextSpanBase>(mTextSpans);
    }

    public void setTextSpan(ArrayList spans) {
        // The raw list is copied unchecked; each element must be a SpenTextSpanBase, or the loops
        // over mTextSpans throw ClassCastException.
        mTextSpans = (spans == null) ? null : new ArrayList<SpenTextSpanBase>(spans);
    }

    public void appendTextSpan(SpenTextSpanBase span) {
        if (mTextSpans == null) {
            mTextSpans = new ArrayList<SpenTextSpanBase>();
        }
        mTextSpans.add(span);
    }

    /**
     * The spans that cover any character from start to end, both included; null when there are
     * none.
     */
    public ArrayList<SpenTextSpanBase> findTextSpan(int start, int end) {
        if (mTextSpans == null) {
            return null;
        }
        ArrayList<SpenTextSpanBase> found = new ArrayList<SpenTextSpanBase>();
        for (SpenTextSpanBase span : mTextSpans) {
            // Overlap test with an inclusive query end and an exclusive span end: a span 6..12 is
            // found for 7..7 and for 0..6, but not for 0..5.
            if (span.getStart() <= end && span.getEnd() > start) {
                found.add(span);
            }
        }
        // An empty result becomes null, so callers test for null rather than for size 0.
        return found.isEmpty() ? null : found;
    }

    public ArrayList<SpenTextParagraphBase> getTextParagraph() {
        // Returns the stored list itself, so changes made through it change this object's
        // paragraphs.
        return mTextParagraphs;
    }

    public void setTextParagraph(ArrayList paragraphs) {
        mTextParagraphs = (paragraphs == null) ? null : new ArrayList<SpenTextParagraphBase>(paragraphs);
    }

    public int getCursorPosition() {
        return mCursorPosition;
    }

    public void setCursorPosition(int position) {
        // A position equal to length() is allowed and places the cursor after the last character.
        if (position < 0 || position > length()) {
            throw new IndexOutOfBoundsException("position(" + position + ") is out of range.");
        }
        mCursorPosition = position;
    }

    /**
     * Inserts at the cursor and moves the cursor past the new text.
     */
    public void insertTextAtCursor(String text) {
        // The position is read before insert, which checks its range and throws before the cursor
        // is touched.
        int position = mCursorPosition;
        insert(text, position);
        mCursorPosition = position + text.length();
    }

    /**
     * Replaces count characters from start with the text; the cursor ends after it.
     */
    public void replaceText(String text, int start, int count) {
        // Removal comes first so the insert position and the shifts insert applies are measured in
        // the shortened text; a span touching start then grows over the new text by insert's
        // rules.
        removeText(start, count);
        insert(text, start);
        mCursorPosition = start + text.length();
    }

    public void removeText(int start, int count) {
        // Only a range lying wholly inside the text passes; with null text only start 0 and count
        // 0 do.
        if (start < 0 || count < 0 || start + count > length()) {
            throw new IndexOutOfBoundsException("start(" + start + ") or count(" + count + ") is out of range.");
        }
        mText = mText == null ? null : mText.substring(0, start) + mText.substring(start + count);
        int end = start + count;
        if (mTextSpans != null) {
            for (SpenTextSpanBase span : mTextSpans) {
                span.setPosition(shrink(span.getStart(), start, end), shrink(span.getEnd(), start, end));
            }
        }
        if (mTextParagraphs != null) {
            for (SpenTextParagraphBase paragraph : mTextParagraphs) {
                paragraph.setPosition(shrink(paragraph.getStart(), start, end), shrink(paragraph.getEnd(), start, end));
            }
        }
        // A cursor inside the removed range lands on start.
        mCursorPosition = shrink(mCursorPosition, start, end);
    }

    public boolean isTextReadOnlyEnabled() {
        return mTextReadOnly;
    }

    /**
     * Marks the e-mail addresses, web addresses and telephone numbers in the text with hypertext
     * spans, in place of the earlier ones.
     */
    public void parseHyperText() {
        // Old hypertext spans go through Iterator.remove, the way to drop items from an ArrayList
        // while iterating it; spans of other kinds stay.
        if (mTextSpans != null) {
            for (Iterator<SpenTextSpanBase> i = mTextSpans.iterator(); i.hasNext();) {
                if (i.next() instanceof SpenHyperTextSpan) {
                    i.remove();
                }
            }
        }
        // With no text only the removal above takes effect.
        if (mText == null) {
            return;
        }
        // One flag per character, set for every character of an accepted match, so a later pattern
        // cannot claim text an earlier one took.
        boolean[] taken = new boolean[mText.length()];
        // Order matters: e-mail runs first, so the domain inside an address is already taken when
        // the web pattern finds it.
        Pattern[] patterns = {Patterns.EMAIL_ADDRESS, Patterns.WEB_URL, Patterns.PHONE};
        int[] types = {SpenHyperTextSpan.HYPER_TEXT_EMAIL, SpenHyperTextSpan.HYPER_TEXT_URL, SpenHyperTextSpan.HYPER_TEXT_TEL};
        for (int p = 0; p < patterns.length; p++) {
            Matcher matcher = patterns[p].matcher(mText);
            while (matcher.find()) {
                // Only the first and last characters of a match are checked against earlier
                // matches.
                if (!taken[matcher.start()] && !taken[matcher.end() - 1]) {
                    for (int i = matcher.start(); i < matcher.end(); i++) {
                        taken[i] = true;
                    }
                    appendTextSpan(new SpenHyperTextSpan(matcher.start(), matcher.end(), types[p]));
                }
            }
        }
    }

    public int getAutoFitOption() {
        return mAutoFitOption;
    }

    public void setAutoFitOption(int option) {
        mAutoFitOption = option;
    }

    public float getLeftBaseMargin() {
        return mLeftMargin;
    }

    public float getTopBaseMargin() {
        return mTopMargin;
    }

    public float getRightBaseMargin() {
        return mRightMargin;
    }

    public float getBottomBaseMargin() {
        return mBottomMargin;
    }

    @Override
    public void copy(SpenObjectBase source) {
        // The base object's state is copied first; the rest runs only when the source is a shape
        // too.
        super.copy(source);
        if (source instanceof SpenObjectShapeBase) {
            SpenObjectShapeBase shape = (SpenObjectShapeBase) source;
            mLineStyleEffect.set(shape.mLineStyleEffect);
            mLineColorEffect.setSolidColor(shape.mLineColorEffect.getSolidColor());
            mConnectionMode = shape.mConnectionMode;
            // Java strings are immutable, so sharing the text ties nothing together; the spans and
            // paragraphs below are cloned because insert and removeText change them in place.
            mText = shape.mText;
            mTextSpans = shape.mTextSpans == null ? null : new ArrayList<SpenTextSpanBase>(shape.mTextSpans);
            for (int i = 0; mTextSpans != null && i < mTextSpans.size(); i++) {
                mTextSpans.set(i, mTextSpans.get(i).clone());
            }
            mTextParagraphs = shape.mTextParagraphs == null ? null : new ArrayList<SpenTextParagraphBase>(shape.mTextParagraphs);
            for (int i = 0; mTextParagraphs != null && i < mTextParagraphs.size(); i++) {
                mTextParagraphs.set(i, mTextParagraphs.get(i).clone());
            }
            // The cursor is copied as is; it fits because the text came with it.
            mCursorPosition = shape.mCursorPosition;
            mTextReadOnly = shape.mTextReadOnly;
            mAutoFitOption = shape.mAutoFitOption;
        }
    }

    private int length() {
        return mText == null ? 0 : mText.length();
    }

    /**
     * Inserts the text; styles that reach the position grow with it, those after it move on.
     */
    private void insert(String text, int position) {
        if (position < 0 || position > length()) {
            throw new IndexOutOfBoundsException("position(" + position + ") is out of range.");
        }
        // Null text counts as empty, so inserting at 0 into an object with no text creates the
        // text.
        String old = mText == null ? "" : mText;
        mText = old.substring(0, position) + text + old.substring(position);
        int k = text.length();
        if (mTextSpans != null) {
            for (SpenTextSpanBase span : mTextSpans) {
                // A start equal to position stays while an end equal to position moves, so a span
                // touching the insert point grows over the new text. Inserting ">> " at 0 moves a
                // span 6..11 to 9..14; inserting "!" at 14 then moves only its end, to 15.
                span.setPosition(span.getStart() > position ? span.getStart() + k : span.getStart(),
                        span.getEnd() >= position ? span.getEnd() + k : span.getEnd());
            }
        }
        if (mTextParagraphs != null) {
            for (SpenTextParagraphBase paragraph : mTextParagraphs) {
                // Paragraphs shift by the same rules as spans.
                paragraph.setPosition(paragraph.getStart() > position ? paragraph.getStart() + k : paragraph.getStart(),
                        paragraph.getEnd() >= position ? paragraph.getEnd() + k : paragraph.getEnd());
            }
        }
    }

    /**
     * Where a position ends up once the characters from start up to end are removed.
     */
    private static int shrink(int position, int start, int end) {
        // Positions up to start stay; later ones move back by the removed count but never before
        // start. With start 6 and end 11, 12 becomes 7 and 8 becomes 6.
        if (position <= start) {
            return position;
        }
        return Math.max(start, position - (end - start));
    }
}
