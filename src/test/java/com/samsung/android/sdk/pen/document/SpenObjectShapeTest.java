/*
 * Robolectric tests of the shape and text-box objects: that insertions, removals and replacements
 * keep a bold span on the same word, that parseHyperText marks an e-mail and a web address, that
 * control points follow a widened rect and feed the path, and that copy gives the copy its own
 * control points and styles.
 */
package com.samsung.android.sdk.pen.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.PointF;
import android.graphics.RectF;

import com.samsung.android.sdk.pen.document.textspan.SpenAlignmentParagraph;
import com.samsung.android.sdk.pen.document.textspan.SpenBoldSpan;
import com.samsung.android.sdk.pen.document.textspan.SpenHyperTextSpan;
import com.samsung.android.sdk.pen.document.textspan.SpenTextParagraphBase;
import com.samsung.android.sdk.pen.document.textspan.SpenTextSpanBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SpenObjectShapeTest {

    @Test
    public void textEditsCarryTheirStylesAlong() {
        SpenObjectTextBox box = new SpenObjectTextBox(false);
        box.setText("hello world");
        box.appendTextSpan(new SpenBoldSpan(6, 11, 0, true));
        // The span object itself is taken from the list, so the later asserts read its live
        // positions after each edit.
        SpenTextSpanBase bold = box.getTextSpan().get(0);

        box.setCursorPosition(0);
        // Inserting three characters at 0 shifts the span from 6..11 to 9..14.
        box.insertTextAtCursor(">> ");
        assertEquals(">> hello world", box.getText());
        assertEquals(3, box.getCursorPosition());
        assertEquals(9, bold.getStart());
        assertEquals(14, bold.getEnd());

        // Typing at the end of a styled word extends the style.
        box.setCursorPosition(14);
        // The end 14 equals the insert position, so it moves to 15 while the start 9 stays.
        box.insertTextAtCursor("!");
        assertEquals(15, bold.getEnd());

        // Removing the three leading characters brings the span 9..15 back to 6..12.
        box.removeText(0, 3);
        assertEquals("hello world!", box.getText());
        assertEquals(6, bold.getStart());

        // Removing "world" (6..11) shrinks the span to 6..7; inserting "there" at 6 leaves its
        // start and pushes its end to 12.
        box.replaceText("there", 6, 5);
        assertEquals("hello there!", box.getText());
        assertEquals(6, bold.getStart());
        assertEquals(12, bold.getEnd());
        // The query 7..7 overlaps the span 6..12, while 0..5 ends before it starts.
        assertEquals(1, box.findTextSpan(7, 7).size());
        assertNull(box.findTextSpan(0, 5));
    }

    @Test
    public void linksInTheTextBecomeHyperTextSpans() {
        SpenObjectTextBox box = new SpenObjectTextBox(false);
        box.setText("mail me@example.com or see www.example.com");
        box.parseHyperText();
        ArrayList<SpenTextSpanBase> spans = box.getTextSpan();
        assertEquals(2, spans.size());
        // Position 6 lies in the address (5..19), position 30 in the web address, which starts at
        // 27.
        SpenHyperTextSpan mail = (SpenHyperTextSpan) box.findTextSpan(6, 6).get(0);
        assertEquals(SpenHyperTextSpan.HYPER_TEXT_EMAIL, mail.getHyperTextType());
        assertEquals("me@example.com", box.getText().substring(mail.getStart(), mail.getEnd()));
        SpenHyperTextSpan web = (SpenHyperTextSpan) box.findTextSpan(30, 30).get(0);
        assertEquals(SpenHyperTextSpan.HYPER_TEXT_URL, web.getHyperTextType());
    }

    @Test
    public void controlPointsReshapeTheOutlineAndFollowTheRect() {
        SpenObjectShape shape = new SpenObjectShape(1);
        shape.setRect(new RectF(0, 0, 10, 10), false);
        assertEquals(4, shape.getControlPointCount());
        // Drag control point 1 out past the right and top edges of the 10 by 10 rect.
        shape.moveControlPoint(1, new PointF(12, -2));
        shape.setRect(new RectF(0, 0, 20, 10), false);
        // Doubling the width doubles the point's x from 12 to 24; the height is unchanged, so y
        // stays -2.
        assertEquals(new PointF(24, -2), shape.getControlPoint(1));
        SpenPath path = new SpenPath();
        shape.getPath(path);
        assertEquals(24, path.getSegment()[1].x, 0.001f);
        // The expected (20, 10) is the point (0, 0) turned 180 degrees about the rect's centre
        // (10, 5).
        PointF turned = shape.getControlPoint(0, 180);
        assertEquals(20, turned.x, 0.001f);
        assertEquals(10, turned.y, 0.001f);
    }

    @Test
    public void aCopyMovesItsControlPointsAlone() {
        SpenObjectShape shape = new SpenObjectShape(1);
        shape.setRect(new RectF(0, 0, 10, 10), false);
        shape.moveControlPoint(1, new PointF(12, -2));
        SpenObjectShape copy = new SpenObjectShape(1);
        copy.copy(shape);
        // Only the copy's point moves, so copy must have given it a control point of its own.
        copy.moveControlPoint(1, new PointF(5, 5));
        assertEquals(new PointF(12, -2), shape.getControlPoint(1));
        assertEquals(new PointF(5, 5), copy.getControlPoint(1));
    }

    @Test
    public void editsOfACopyLeaveTheOriginalsStylesAlone() {
        SpenObjectTextBox box = new SpenObjectTextBox(false);
        box.setText("hello world");
        box.appendTextSpan(new SpenBoldSpan(6, 11, 0, true));
        ArrayList<SpenTextParagraphBase> paragraphs = new ArrayList<SpenTextParagraphBase>();
        paragraphs.add(new SpenAlignmentParagraph(6, 11, SpenAlignmentParagraph.ALIGN_CENTER));
        box.setTextParagraph(paragraphs);
        SpenObjectTextBox copy = new SpenObjectTextBox(false);
        // copy clones spans and paragraphs, so inserting into the copy moves only the copy's span
        // to 9 while the original's span and paragraph stay at 6.
        copy.copy(box);
        copy.setCursorPosition(0);
        copy.insertTextAtCursor(">> ");
        assertEquals(9, copy.getTextSpan().get(0).getStart());
        assertEquals(6, box.getTextSpan().get(0).getStart());
        assertEquals(6, box.getTextParagraph().get(0).getStart());
    }
}
