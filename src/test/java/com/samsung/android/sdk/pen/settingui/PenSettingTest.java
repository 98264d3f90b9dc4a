/*
 * Drives the pen settings panel on top of a simple canvas view under Robolectric with native
 * graphics, and checks what the panel hands to the canvas. setUp builds an activity whose root
 * holds the canvas and, above it, a RelativeLayout that hosts the panel, gives the canvas the one
 * page of a note written to a temporary file, and links panel and canvas. Each test then works the
 * panel's widgets by touch, clicks or direct seekbar changes, and idles the main looper so posted
 * work runs. Results are read back through canvas.getPenSettingInfo() or the panel's own fields.
 * Pens are found by their view tag, palette swatches by a base id plus an index, and dialog
 * widgets by a tree search on type and text.
 */
package com.samsung.android.sdk.pen.settingui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.samsung.android.sdk.pen.Spen;
import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.document.NoteFiles;
import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.engine.SpenSimpleView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The pen panel over a simple canvas view, as a host shows it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PenSettingTest {
    /**
     * Pen names that the panel and canvas use are this prefix plus a short name, and each pen
     * button carries the full name as its tag, so penButton and the name assertions both depend on
     * it.
     */
    static final String PRELOAD = "com.samsung.android.sdk.pen.pen.preload.";
    /**
     * One-page note of 400 by 600 whose page background is 0xff00ff00; the eyedropper test expects
     * to sample exactly that value, so a change here must be matched there.
     */
    static final String NOTE = "{'width':400,'height':600,'pages':[{'id':'a','backgroundColor':'#ff00ff00','objects':[]}]}";

    /**
     * A fresh temporary directory for each test; setUp writes the note file into it, so no note
     * file is shared between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    Activity activity;
    SpenSimpleView canvas;
    SpenSettingPenLayout pen;
    /**
     * Smaller of the display's width and height in pixels, read once in setUp; only the size test
     * uses it, to scale expected pen sizes.
     */
    float canvasSize;

    /**
     * Runs everything queued on the main looper that is due now, without moving the clock; delayed
     * messages stay queued, which is why some tests use idleFor instead.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sends a down and then an up at the view's centre, 50 ms apart, so the view handles a real
     * tap rather than a direct click call; the final idle lets click work that the view posts run
     * before the caller asserts.
     */
    static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /**
     * The activity's screen: the canvas view with the canvas layout over it, which is returned.
     */
    static RelativeLayout host(Activity activity, View canvas) {
        // Root and both children are fixed at 720 by 1280; the container is added after the
        // canvas, so it sits above the canvas in drawing and touch order.
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root, new ViewGroup.LayoutParams(720, 1280));
        root.addView(canvas, new FrameLayout.LayoutParams(720, 1280));
        RelativeLayout container = new RelativeLayout(activity);
        root.addView(container, new FrameLayout.LayoutParams(720, 1280));
        // Lets anything posted while the views attach run before the caller uses them.
        idle();
        return container;
    }

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The pen SDK is initialised on the activity before the canvas and panel are created on
        // the following lines.
        new Spen().initialize(activity, 0, 0, false);
        canvas = new SpenSimpleView(activity);
        RelativeLayout container = host(activity, canvas);
        // Writes NOTE to a new temp file, opens it as a note document and hands its page 0 to the
        // canvas, so the canvas has a page before the panel is linked to it.
        canvas.setPageDoc(new SpenNoteDoc(activity, NoteFiles.write(folder.newFile(), NOTE).getPath(), 400, 0, true).getPage(0), true);
        // The container is passed in here and also becomes the panel's parent on the next line;
        // the empty string is passed unchanged, as the panel rebuilt in
        // aNewPanelTakesUpTheSavedPenAndItsSize does too.
        pen = new SpenSettingPenLayout(activity, "", container);
        container.addView(pen);
        pen.setCanvasView(canvas);
        pen.setViewMode(SpenSettingPenLayout.VIEW_MODE_NORMAL);
        pen.setPosition(0, 0);
        pen.setVisibility(View.VISIBLE);
        idle();
        // The size test's expected values are slider units times this value divided by 360.
        canvasSize = Math.min(activity.getResources().getDisplayMetrics().widthPixels,
                activity.getResources().getDisplayMetrics().heightPixels);
    }

    /**
     * Linear search of the panel's pen-type views for the one tagged PRELOAD + name; if none
     * matches it fails the test with the short name as the message.
     */
    View penButton(String name) {
        for (View view : pen.mPenTypeView) {
            if ((PRELOAD + name).equals(view.getTag())) {
                return view;
            }
        }
        throw new AssertionError(name);
    }

    /**
     * Depth-first, pre-order search that returns the first view of the given type whose text
     * equals text, or the first of that type at all when text is null, and null if nothing
     * matches. With non-null text the view is cast to TextView, so type must then be TextView or a
     * subclass.
     */
    static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Taps the swatch whose view id is the base id plus index, found anywhere under the activity;
     * in these tests index 8 opens the colour wheel popup, 9 enters the eyedropper, and the others
     * set a colour directly.
     */
    void palette(int index) {
        tap(activity.findViewById(12071003 + index));
    }

    /**
     * Selecting a pen sends its full name to the canvas and marks its button selected; choosing
     * another pen clears the first button's selected state.
     */
    @Test
    public void choosingAPenTypeGivesTheCanvasItsName() {
        tap(penButton("Marker"));
        assertEquals(PRELOAD + "Marker", canvas.getPenSettingInfo().name);
        assertTrue(penButton("Marker").isSelected());
        tap(penButton("FountainPen"));
        assertEquals(PRELOAD + "FountainPen", canvas.getPenSettingInfo().name);
        assertFalse(penButton("Marker").isSelected());
    }

    @Test
    public void theSliderAndItsButtonsSetTheSize() {
        SeekBar bar = pen.mPenSizeSeekbarView.mSeekBar;
        float min = pen.mMinPensize;
        // The tests expect the canvas size to be (progress / 10 + mMinPensize) * canvasSize / 360:
        // progress 50 gives 5 + min, so with min 1 and canvasSize 720 that is 6 * 720 / 360 = 12.
        bar.setProgress(50);
        idle();
        assertEquals((5 + min) * canvasSize / 360, canvas.getPenSettingInfo().size, 0.01f);
        // Plus moves the bar one step, to 51, which the check expects as 5.1 + min.
        pen.mPenSizeSeekbarView.mPlusButton.performClick();
        idle();
        assertEquals((5.1f + min) * canvasSize / 360, canvas.getPenSettingInfo().size, 0.01f);
        // Two minus clicks from 51 land on 49, giving 4.9 + min, and the last assertion shows the
        // bar itself follows the buttons.
        pen.mPenSizeSeekbarView.mMinusButton.performClick();
        pen.mPenSizeSeekbarView.mMinusButton.performClick();
        idle();
        assertEquals((4.9f + min) * canvasSize / 360, canvas.getPenSettingInfo().size, 0.01f);
        assertEquals(49, bar.getProgress());
    }

    @Test
    public void aPaletteSwatchColoursThePen() {
        palette(2);
        assertEquals(0xffe53935, canvas.getPenSettingInfo().color);
        palette(7);
        assertEquals(0xff8e24aa, canvas.getPenSettingInfo().color);
    }

    @Test
    public void theColourWheelColoursThePenOnDone() {
        palette(8);
        // palette(8) opens the gradation popup as a dialog, so Robolectric's record of the latest
        // dialog returns it.
        SpenColorGradationPopup popup = (SpenColorGradationPopup) ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        View wheel = find(popup.getWindow().getDecorView(), SpenColorGradationPopup.GradientView.class, null);
        long t = SystemClock.uptimeMillis();
        // Presses 2 pixels inside the wheel's right edge at mid height; only a down event is sent,
        // and the test expects 0xffff0000 for that spot.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, wheel.getWidth() - 2, wheel.getHeight() / 2f, 0));
        // DONE is located by its text inside the popup's window, so the colour reaches the canvas
        // only after this click, and the click also dismisses the popup.
        find(popup.getWindow().getDecorView(), TextView.class, "DONE").performClick();
        idle();
        assertEquals(0xffff0000, canvas.getPenSettingInfo().color);
        assertFalse(popup.isShowing());
    }

    @Test
    public void theBodysScrollerTellsWhenAFlingHasComeToRest() {
        // A scroller built for this test alone, holding a 5000-pixel-tall child in a
        // 300-pixel-high frame so a fling has plenty of room to travel.
        SpenPenScrollView scroller = new SpenPenScrollView(activity);
        View body = new View(activity);
        body.setMinimumHeight(5000);
        scroller.addView(body);
        ((ViewGroup) pen.getParent()).addView(scroller, new RelativeLayout.LayoutParams(100, 300));
        idle();
        ArrayList<Integer> states = new ArrayList<Integer>();
        // A one-element array, so the anonymous listener can write to it; it holds the scroll
        // position seen at the latest state change.
        int[] restAt = {-1};
        scroller.setOnScrollChangedListener(new SpenPenScrollView.scrollChangedListener() {
            @Override
            public void onScrollStateChanged(int state) {
                states.add(state);
                restAt[0] = scroller.getScrollY();
            }
        });
        // Positive velocity, so scrollY grows from 0, as the later assertion expects.
        scroller.fling(4000);
        // The display's part: a frame each 16 ms computes the scroll.
        for (int i = 0; i < 300; i++) {
            // 300 frames of 16 ms cover 4.8 simulated seconds, long enough here for the fling to
            // stop.
            scroller.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        // Exactly two changes in this order, FLING when the fling starts and IDLE when it stops,
        // with no repeated reports on later frames.
        assertEquals(Arrays.asList(SpenPenScrollView.SCROLL_STATE_FLING, SpenPenScrollView.SCROLL_STATE_IDLE), states);
        assertTrue(scroller.getScrollY() > 0);
        // The last callback was IDLE, so its recorded position equal to the final one shows that
        // IDLE came only after the scroll stopped moving.
        assertEquals(scroller.getScrollY(), restAt[0]);
    }

    @Test
    public void theMarkerHasAnOpacityBar() {
        // The opacity bar is hidden for the ink pen and shown for the marker.
        tap(penButton("InkPen"));
        assertEquals(View.GONE, pen.mPenAlphaSeekbarView.getVisibility());
        tap(penButton("Marker"));
        assertEquals(View.VISIBLE, pen.mPenAlphaSeekbarView.getVisibility());
        pen.mPenAlphaSeekbarView.mSeekBar.setProgress(50);
        idle();
        // The top byte of the colour is its alpha; >>> keeps it unsigned, since >> would
        // sign-extend any alpha of 128 or more into a negative number. Progress 50 is expected to
        // give alpha 129.
        assertEquals(129, canvas.getPenSettingInfo().color >>> 24);
    }

    @Test
    public void theEyedropperPicksAColourFromTheCanvas() {
        // The canvas only reports the sampled colour; this listener is what carries it into the
        // panel, through getInfo and setInfo.
        canvas.setColorPickerListener((color, x, y) -> {
            SpenSettingPenInfo info = pen.getInfo();
            info.color = color;
            pen.setInfo(info);
        });
        // Entering the eyedropper sets action 5 for tool types 1 and 2 (MotionEvent's finger and
        // stylus) and hides the panel.
        palette(9);
        assertEquals(5, canvas.getToolTypeAction(1));
        assertEquals(5, canvas.getToolTypeAction(2));
        assertEquals(View.GONE, pen.getVisibility());
        // A single pointer marked as a stylus, so the canvas handles it under tool type 2.
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties()};
        properties[0].toolType = MotionEvent.TOOL_TYPE_STYLUS;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords()};
        coords[0].x = 300;
        coords[0].y = 400;
        long t = SystemClock.uptimeMillis();
        // Long obtain form: one pointer, then meta state 0, button state 0, x and y precision 1,
        // and device, edge flags, source and flags all 0. The colour expected afterwards is the
        // page background from NOTE.
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        assertEquals(0xff00ff00, pen.mColorPickerSetting.getColorPickerCurrentColor());
        // Confirms the picked colour; idleFor moves the clock 300 ms so delayed messages run,
        // after which the stylus action is back to 2 and the picker is hidden.
        pen.mColorPickerSetting.mColorPickerCurrentColor.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(0xff00ff00, canvas.getPenSettingInfo().color);
        assertEquals(2, canvas.getToolTypeAction(2));
        assertEquals(View.GONE, pen.mColorPickerSetting.getColorPickerSettingVisible());
    }

    @Test
    public void leavingTheEyedropperShowsThePanelAndGivesTheCanvasItsActionsBack() {
        // Saved before entering the eyedropper, so the exit is checked against the real earlier
        // value rather than a constant.
        int fingerAction = canvas.getToolTypeAction(1);
        palette(9);
        pen.mColorPickerSetting.mColorPickerdExitBtn.performClick();
        idle();
        assertEquals(View.VISIBLE, pen.getVisibility());
        assertEquals(fingerAction, canvas.getToolTypeAction(1));
        assertEquals(2, canvas.getToolTypeAction(2));
        // Nothing was picked, so the canvas keeps the starting colour 0xff000000.
        assertEquals(0xff000000, canvas.getPenSettingInfo().color);
    }

    @Test
    public void aFavouriteIsSavedAndChosenAgain() {
        ArrayList<SpenSettingPenInfo> favourites = new ArrayList<SpenSettingPenInfo>();
        // Copies name, colour and size into a new object, so the list keeps its own record of the
        // values passed at save time.
        pen.setPresetListener(info -> {
            SpenSettingPenInfo copy = new SpenSettingPenInfo();
            copy.name = info.name;
            copy.color = info.color;
            copy.size = info.size;
            favourites.add(copy);
        });
        // The view mode is switched before the pen and swatch are chosen, and ADD is searched for
        // under the panel by its text.
        pen.setViewMode(SpenSettingPenLayout.VIEW_MODE_FAVORITE);
        idle();
        tap(penButton("Marker"));
        palette(6);
        find(pen, TextView.class, "ADD").performClick();
        idle();
        assertEquals(1, favourites.size());
        assertEquals(PRELOAD + "Marker", favourites.get(0).name);
        pen.setViewMode(SpenSettingPenLayout.VIEW_MODE_NORMAL);
        // InkPen is chosen first, so restoring the favourite has to change the pen name back to
        // Marker.
        tap(penButton("InkPen"));
        pen.setInfo(favourites.get(0));
        assertEquals(PRELOAD + "Marker", canvas.getPenSettingInfo().name);
        assertEquals(favourites.get(0).color, canvas.getPenSettingInfo().color);
    }

    @Test
    public void getInfoMirrorsWhatWasChosen() {
        // Pen, colour and size are set through the widgets, then the panel's getInfo and the
        // canvas must agree on all three, the size exactly.
        tap(penButton("ObliquePen"));
        palette(4);
        pen.mPenSizeSeekbarView.mSeekBar.setProgress(30);
        idle();
        SpenSettingPenInfo info = pen.getInfo();
        SpenSettingPenInfo onCanvas = canvas.getPenSettingInfo();
        assertEquals(onCanvas.name, info.name);
        assertEquals(onCanvas.color, info.color);
        assertEquals(onCanvas.size, info.size, 0);
    }

    @Test
    public void aNewPanelTakesUpTheSavedPenAndItsSize() {
        tap(penButton("Marker"));
        pen.mPenSizeSeekbarView.mSeekBar.setProgress(30);
        idle();
        float size = pen.getInfo().size;
        // The first panel is closed and the canvas info reset to a default object, so the Marker
        // name on the canvas can only come back from the new panel.
        pen.close();
        RelativeLayout container = new RelativeLayout(activity);
        ((ViewGroup) canvas.getParent()).addView(container, new FrameLayout.LayoutParams(720, 1280));
        canvas.setPenSettingInfo(new SpenSettingPenInfo());
        SpenSettingPenLayout again = new SpenSettingPenLayout(activity, "", container);
        container.addView(again);
        again.setCanvasView(canvas);
        idle();
        // The new panel takes up the previous pen and size once linked by setCanvasView, and
        // writes them to the canvas as well.
        assertEquals(PRELOAD + "Marker", again.getInfo().name);
        assertEquals(size, again.getInfo().size, 0.01f);
        assertEquals(PRELOAD + "Marker", canvas.getPenSettingInfo().name);
    }

    @Test
    public void setInfoRefusesAnUnknownPenAndMakesAnInvisibleColourVisible() {
        SpenSettingPenInfo info = new SpenSettingPenInfo();
        info.name = PRELOAD + "Pencil";
        // Pencil is not one of the panel's pens, so setInfo throws IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> pen.setInfo(info));
        info.name = PRELOAD + "InkPen";
        info.color = 0x00ff0000;
        // A fully transparent colour on the ink pen is replaced by opaque black, 0xff000000.
        pen.setInfo(info);
        assertEquals(0xff000000, canvas.getPenSettingInfo().color);
        info.name = PRELOAD + "Marker";
        info.color = 0x00ff0000;
        // On the marker the same colour keeps its RGB and gets alpha 1, giving 0x01ff0000.
        pen.setInfo(info);
        assertEquals(0x01ff0000, canvas.getPenSettingInfo().color);
    }
}
