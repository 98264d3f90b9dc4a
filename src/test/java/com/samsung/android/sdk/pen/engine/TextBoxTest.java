/*
 * Drives an opened text box end to end under Robolectric with native graphics. Each test starts
 * from a one-page note whose only object is a text box, shown in a SpenView inside a 400 by 800
 * layout. The setup taps the object with the text tool, picks up the control and text views that
 * the tap adds to the parent, and keeps the box's InputConnection so tests can type as a keyboard
 * would. Tests then check what reaches the SpenObjectTextBox itself (text, cursor, spans) and the
 * box view's selection, delete popup and scrolling.
 */
package com.samsung.android.sdk.pen.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.RelativeLayout;

import com.samsung.android.sdk.pen.Spen;
import com.samsung.android.sdk.pen.SpenSettingTextInfo;
import com.samsung.android.sdk.pen.document.NoteFiles;
import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.document.textspan.SpenBoldSpan;
import com.samsung.android.sdk.pen.document.textspan.SpenFontSizeSpan;
import com.samsung.android.sdk.pen.document.textspan.SpenForegroundColorSpan;
import com.samsung.android.sdk.pen.document.textspan.SpenTextSpanBase;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextBoxTest {
    /**
     * The note has one 200 by 300 page holding a single object of type 2, which the setup casts to
     * SpenObjectTextBox; its rect spans 20..180 across and 20..70 down.
     */
    static final String NOTE = "{'width':200,'height':300,'pages':[{'id':'a','objects':[{'type':2,'rect':[20,20,180,70]}]}]}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    Activity activity;
    RelativeLayout parent;
    SpenView view;
    SpenObjectTextBox object;
    SpenControlTextBox control;
    SpenTextBox box;
    InputConnection input;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        new Spen().initialize(activity, 0, 0, false);
        parent = new RelativeLayout(activity);
        activity.setContentView(parent, new ViewGroup.LayoutParams(400, 800));
        view = new SpenView(activity);
        parent.addView(view, new RelativeLayout.LayoutParams(400, 800));
        // The note is written to a fresh temporary file for each test, so tests share no document
        // state; page 0 is its only page.
        SpenPageDoc page = new SpenNoteDoc(activity, NoteFiles.write(folder.newFile(), NOTE).getPath(), 200, 0, true).getPage(0);
        object = (SpenObjectTextBox) page.getObjectList().get(0);
        view.setPageDoc(page, true);
        // Runs the work that setting the page posts to the paused main looper before the view is
        // touched.
        idle();
        // A tap with the text tool (action 7) on the text box opens it for editing.
        view.setToolTypeAction(MotionEvent.TOOL_TYPE_FINGER, 7);
        tap(view, 200, 200);
        // The tap adds the editing views to the parent, not to the SpenView, so all children are
        // scanned; both must be found, since every test uses both.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof SpenControlTextBox) {
                control = (SpenControlTextBox) child;
            } else if (child instanceof SpenTextBox) {
                box = (SpenTextBox) child;
            }
        }
        assertNotNull(control);
        assertNotNull(box);
        // Text committed through this connection goes into the box and on to the object, which is
        // where the tests read it back.
        input = box.onCreateInputConnection(new EditorInfo());
    }

    /**
     * Robolectric's main looper is paused, so queued posts only run when this drains them; call it
     * after anything that posts layout or UI work.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A quick tap: DOWN and UP at one point 10 ms apart, built by SpenViewTest.event, then the
     * looper is drained so the tap's effects are visible.
     */
    static void tap(View target, float x, float y) {
        long down = SystemClock.uptimeMillis();
        target.dispatchTouchEvent(SpenViewTest.event(down, MotionEvent.ACTION_DOWN, x, y));
        target.dispatchTouchEvent(SpenViewTest.event(down + 10, MotionEvent.ACTION_UP, x, y));
        idle();
    }

    /**
     * Selects [start, end) through the control, then writes back its current text settings with
     * style 1, the given size and the given colour so they apply to that selection; fields not set
     * here keep the control's values.
     */
    void boldSizeAndColour(int start, int end, int size, int color) {
        control.setSelection(start, end);
        SpenSettingTextInfo info = control.getTextSettingInfo();
        info.style = 1;
        info.size = size;
        info.color = color;
        control.setTextSettingInfo(info);
    }

    @Test
    public void typingIntoTheOpenedTextBoxWritesTheObjectsText() {
        input.commitText("Hello", 1);
        input.commitText(" world", 1);
        assertEquals("Hello world", object.getText());
        // The cursor ends after the last commit: 5 + 6 = 11 characters.
        assertEquals(11, object.getCursorPosition());
    }

    @Test
    public void theCursorMovesAndADoubleTapSelectsTheWord() {
        input.commitText("Hello world", 1);
        // Drains the looper so the box lays out the new text before cursor rectangles are asked
        // for.
        idle();
        box.setCursorPos(2);
        assertEquals(2, object.getCursorPosition());

        // Offset 8 falls inside "world" (6..11), so the centre of its cursor rect is a point on
        // that word.
        Rect letter = box.getCursorRect(8);
        long down = SystemClock.uptimeMillis();
        box.dispatchTouchEvent(SpenViewTest.event(down, MotionEvent.ACTION_DOWN, letter.centerX(), letter.centerY()));
        box.dispatchTouchEvent(SpenViewTest.event(down + 20, MotionEvent.ACTION_UP, letter.centerX(), letter.centerY()));
        // The second tap starts 80 ms after the first, so the pair counts as a double tap; it
        // selects 6..11, the word without its leading space.
        box.dispatchTouchEvent(SpenViewTest.event(down + 80, MotionEvent.ACTION_DOWN, letter.centerX(), letter.centerY()));
        box.dispatchTouchEvent(SpenViewTest.event(down + 100, MotionEvent.ACTION_UP, letter.centerX(), letter.centerY()));
        assertEquals(6, android.text.Selection.getSelectionStart(box.mEditable));
        assertEquals(11, android.text.Selection.getSelectionEnd(box.mEditable));
    }

    @Test
    public void boldSizeAndColourSetOnTheSelectionReachTheObject() {
        input.commitText("Hello world", 1);
        boldSizeAndColour(6, 11, 20, 0xFFFF0000);
        boolean bold = false;
        boolean size = false;
        boolean color = false;
        for (SpenTextSpanBase span : object.getTextSpan()) {
            // Only spans lying exactly on 6..11 count; each of the three flags must be set by at
            // least one span.
            boolean onWorld = span.getStart() == 6 && span.getEnd() == 11;
            bold |= onWorld && span instanceof SpenBoldSpan && ((SpenBoldSpan) span).isBoldStyleEnabled();
            size |= onWorld && span instanceof SpenFontSizeSpan && ((SpenFontSizeSpan) span).getSize() == 20;
            color |= onWorld && span instanceof SpenForegroundColorSpan && ((SpenForegroundColorSpan) span).getColor() == 0xFFFF0000;
        }
        assertTrue(bold && size && color);
    }

    @Test
    public void typingAfterAStyleChangeAndADeleteKeepsTheTextAndTheStyledSpans() {
        input.commitText("Pack my box with jugs", 1);
        // Offsets 8..11 cover "box"; with the cursor at 11 the two one-character deletes remove
        // "x" and then "o", and "ag" turns the remaining "b" into "bag".
        boldSizeAndColour(8, 11, 24, 0xFF0000FF);
        box.setCursorPos(11);
        input.deleteSurroundingText(1, 0);
        input.deleteSurroundingText(1, 0);
        input.commitText("ag", 1);
        idle();
        assertEquals("Pack my bag with jugs", object.getText());
        boolean bold = false;
        boolean size = false;
        boolean color = false;
        // Span positions are not checked here, only that a bold span, a size-24 span and a blue
        // span still exist after the edit.
        for (SpenTextSpanBase span : object.getTextSpan()) {
            bold |= span instanceof SpenBoldSpan && ((SpenBoldSpan) span).isBoldStyleEnabled();
            size |= span instanceof SpenFontSizeSpan && ((SpenFontSizeSpan) span).getSize() == 24;
            color |= span instanceof SpenForegroundColorSpan && ((SpenForegroundColorSpan) span).getColor() == 0xFF0000FF;
        }
        assertTrue(bold && size && color);
    }

    @Test
    public void theDeletePopupTakesBackWhatVoiceInputWrote() {
        // Makes a voice input method the default, after which committed text brings up the box's
        // delete popup.
        Settings.Secure.putString(activity.getContentResolver(), "default_input_method",
                "com.google.android.googlequicksearchbox/com.google.android.voicesearch.ime.VoiceInputMethodService");
        input.commitText("Hello", 1);
        input.commitText(" world", 1);
        View popup = box.mDeleteTextPopup.getDeleteTextPopupView();
        assertEquals(View.VISIBLE, popup.getVisibility());
        // A touch on the popup removes only the last commit, " world", and hides the popup.
        popup.dispatchTouchEvent(SpenViewTest.event(SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1));
        assertEquals("Hello", object.getText());
        assertEquals(View.GONE, popup.getVisibility());
    }

    @Test
    public void aLongTextScrollsWithinTheBox() {
        // Twenty lines of "line i" make the text taller than the box, so it can scroll.
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 20; i++) {
            text.append("line ").append(i).append('\n');
        }
        input.commitText(text, 1);
        idle();
        assertTrue(box.Native_getHeight(box.mNativeTextView) > 0);
        // Read before any scrolling: typing to the end left the box panned down, which the last
        // assertion checks.
        float before = box.Native_getPan(box.mNativeTextView);
        // A large negative scroll stops at a pan of 0 rather than going below it; scrolling 30
        // from there gives a pan of 30.
        box.scrollTextbox(-1000);
        assertEquals(0, box.Native_getPan(box.mNativeTextView), 0);
        box.scrollTextbox(30);
        assertEquals(30, box.Native_getPan(box.mNativeTextView), 0.01f);
        assertTrue(before > 0);
    }
}
