/*
 * Drives the text settings panel attached to a SpenDirectView the way a user would, and checks
 * what reaches the canvas's SpenSettingTextInfo: font and size from dropdowns, style bits from the
 * bold, italic and underline buttons, colours from the palette and the colour wheel, alignment and
 * bullets. Dropdown lists are looked up by popup among every window the Robolectric window manager
 * holds, and choose clicks a row in the list found there. The host layout, tap, find and idle
 * helpers come from PenSettingTest.
 */
package com.samsung.android.sdk.pen.settingui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.sdk.pen.Spen;
import com.samsung.android.sdk.pen.SpenSettingTextInfo;
import com.samsung.android.sdk.pen.document.NoteFiles;
import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.engine.SpenDirectView;
import com.samsung.android.sdk.pen.util.SpenFont;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The text panel over a direct canvas view, as a host shows it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextSettingTest {
    /**
     * One blank 400 by 600 page with a white background and no objects.
     */
    static final String NOTE = "{'width':400,'height':600,'pages':[{'id':'a','backgroundColor':'#ffffffff','objects':[]}]}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    Activity activity;
    SpenDirectView canvas;
    SpenSettingTextLayout text;
    float canvasWidth;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        new Spen().initialize(activity, 0, 0, false);
        canvas = new SpenDirectView(activity);
        RelativeLayout container = PenSettingTest.host(activity, canvas);
        canvas.setPageDoc(new SpenNoteDoc(activity, NoteFiles.write(folder.newFile(), NOTE).getPath(), 400, 0, true).getPage(0), true);
        text = new SpenSettingTextLayout(activity, "", container);
        container.addView(text, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The panel reads its settings from the canvas given here and writes changes back to it.
        text.setCanvasView(canvas);
        text.setPosition(0, 0);
        text.setVisibility(View.VISIBLE);
        PenSettingTest.idle();
        // Text sizes are scaled by the shorter screen side over 360; with a side of 720, a size of
        // 20 is stored as 40.
        canvasWidth = Math.min(activity.getResources().getDisplayMetrics().widthPixels,
                activity.getResources().getDisplayMetrics().heightPixels);
    }

    <T extends View> T popup(Class<T> type) {
        // Looks in every window root rather than only the activity's layout, and skips matches
        // that are not shown so a closed list is not returned.
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews()) {
            T found = PenSettingTest.find(window, type, null);
            if (found != null && found.isShown()) {
                return found;
            }
        }
        // The error names the type that was not found.
        throw new AssertionError(type.getSimpleName());
    }

    void choose(View button, int position) {
        button.performClick();
        PenSettingTest.idle();
        AbsListView list = popup(AbsListView.class);
        // getChildAt counts only rows laid out in the list, so position must be among the visible
        // rows.
        list.performItemClick(list.getChildAt(position), position, 0);
        PenSettingTest.idle();
    }

    @Test
    public void aFontAndASizeAreChosenFromTheDropdowns() {
        choose(text.mFontTypeButton, 2);
        // Row 2 of the font list sets the font name for index 2 and shows the matching list entry
        // on the button.
        assertEquals(SpenFont.getFontName(2), canvas.getTextSettingInfo().font);
        assertEquals(SpenFont.getFontList().get(2), text.mFontTypeButton.getText().toString());
        choose(text.mFontSizeButton, 8);
        // Row 8 of the size list is 20, stored on the canvas as 20 × canvasWidth / 360 while the
        // button shows the unscaled 20.
        assertEquals(20 * canvasWidth / 360, canvas.getTextSettingInfo().size, 0.01f);
        assertEquals("20", text.mFontSizeButton.getText().toString());
        assertEquals(4, SpenFont.getFontList().size());
    }

    @Test
    public void boldItalicAndUnderlineSetTheStyleBits() {
        text.mBoldBtn.performClick();
        text.mUnderlineBtn.performClick();
        // Bold is bit 1 and underline bit 4, so together they give 5; adding italic (2) and
        // turning bold off leaves 2 + 4 = 6.
        assertEquals(5, canvas.getTextSettingInfo().style);
        text.mItalicBtn.performClick();
        text.mBoldBtn.performClick();
        assertEquals(6, canvas.getTextSettingInfo().style);
        assertFalse(text.mBoldBtn.isSelected());
    }

    @Test
    public void aPaletteSwatchColoursTheText() {
        text.mTextColorButton.performClick();
        PenSettingTest.idle();
        // The swatch found by this id is expected to set exactly this colour.
        PenSettingTest.tap(popup(SpenColorPalleteView.class).findViewById(12071003 + 2));
        assertEquals(0xffe53935, canvas.getTextSettingInfo().color);
    }

    @Test
    public void theColourWheelColoursTheText() {
        text.mTextColorButton.performClick();
        PenSettingTest.idle();
        // This palette entry opens the gradation popup as a dialog instead of setting a colour
        // itself.
        PenSettingTest.tap(popup(SpenColorPalleteView.class).findViewById(12071003 + 8));
        SpenColorGradationPopup wheelPopup = (SpenColorGradationPopup) ShadowDialog.getLatestDialog();
        View wheel = PenSettingTest.find(wheelPopup.getWindow().getDecorView(), SpenColorGradationPopup.GradientView.class, null);
        long t = SystemClock.uptimeMillis();
        // A touch two pixels in from the right edge at mid height picks pure red, which the canvas
        // only receives once DONE is pressed; DONE also closes the popup.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, wheel.getWidth() - 2, wheel.getHeight() / 2f, 0));
        PenSettingTest.find(wheelPopup.getWindow().getDecorView(), TextView.class, "DONE").performClick();
        PenSettingTest.idle();
        assertEquals(0xffff0000, canvas.getTextSettingInfo().color);
        assertFalse(wheelPopup.isShowing());
    }

    @Test
    public void theAlignDropdownSetsTheAlignment() {
        // Maps each dropdown row to its stored align value: row 1 stores 2 and row 2 stores 1.
        int[] align = {0, 2, 1, 3};
        for (int position = 0; position < 4; position++) {
            choose(text.mAlignBtn, position);
            assertEquals(align[position], canvas.getTextSettingInfo().align);
        }
    }

    @Test
    public void theBulletButtonTogglesTheBullet() {
        // The bullet button switches bulletType between 8 and 0.
        text.mBulletBtn.performClick();
        assertEquals(8, canvas.getTextSettingInfo().bulletType);
        text.mBulletBtn.performClick();
        assertEquals(0, canvas.getTextSettingInfo().bulletType);
    }

    @Test
    public void getInfoMirrorsWhatWasChosen() {
        choose(text.mFontTypeButton, 1);
        text.mItalicBtn.performClick();
        choose(text.mAlignBtn, 2);
        // getInfo builds its result from the panel's own state, which must agree with what the
        // canvas received.
        SpenSettingTextInfo info = text.getInfo();
        SpenSettingTextInfo onCanvas = canvas.getTextSettingInfo();
        assertEquals(onCanvas.font, info.font);
        assertEquals(onCanvas.style, info.style);
        assertEquals(onCanvas.align, info.align);
        assertTrue(text.mItalicBtn.isSelected());
    }

    @Test
    public void aNewPanelShowsTheCanvasTextSettings() {
        SpenSettingTextInfo info = canvas.getTextSettingInfo();
        // 28 in the panel's units, scaled the way the size dropdown scales; style 3 is bold plus
        // italic, and align 1 is shown as right alignment.
        info.size = 28 * canvasWidth / 360;
        info.style = 3;
        info.align = 1;
        info.bulletType = 8;
        info.font = SpenFont.getFontName(3);
        canvas.setTextSettingInfo(info);
        // Attaching the canvas again makes the panel read these settings back into its buttons.
        text.setCanvasView(canvas);
        assertEquals("28", text.mFontSizeButton.getText().toString());
        assertEquals(SpenFont.getFontList().get(3), text.mFontTypeButton.getText().toString());
        assertTrue(text.mBoldBtn.isSelected() && text.mItalicBtn.isSelected() && text.mBulletBtn.isSelected());
        assertFalse(text.mUnderlineBtn.isSelected());
        assertEquals("text_setting_align_right", text.mCurrentTextAlign);
    }
}
