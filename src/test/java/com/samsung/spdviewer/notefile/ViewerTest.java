/*
 * Robolectric tests that open note files in ViewerActivity through a VIEW intent and drive it with
 * clicks, synthetic touch events and looper waits. They then check the page label, preview strip,
 * thumbnails, tag menu, voice playback, printing and the launcher shortcut broadcast. Each test
 * gets a fresh voice service from setUp and reads its state directly. Every action is followed by
 * AppTest.pause or AppTest.settle before any state is read. One print test swaps in two shadows
 * that keep the print adapter and each rendered page's centre colour in static fields.
 */
package com.samsung.spdviewer.notefile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.samsung.android.sdk.pen.document.NoteFiles;
import com.samsung.spdviewer.AppTest;
import com.samsung.spdviewer.R;
import com.samsung.spdviewer.notefile.View.PreviewHorizontalScrollView;
import com.samsung.spdviewer.notefile.cache.PageGridAdapter;
import com.samsung.spdviewer.notefile.document.PageViewHelper;
import com.samsung.spdviewer.notefile.voice.PlaybackState;
import com.samsung.spdviewer.notefile.voice.SpdVoiceService;
import com.samsung.spdviewer.notefile.voice.VoiceServiceHost;
import com.samsung.spdviewer.notefile.voice.VoiceTag;
import com.samsung.spdviewer.print.SpdFiles;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Native graphics mode makes bitmaps and canvases really render, so the pixel colours read by the
 * thumbnail and print tests reflect what was drawn.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewerTest {
    /**
     * One page holding a voice tag whose rect spans 100 to 140 on both axes, so its centre is
     * (120, 120), with a start time of 5000 ms; the voice test writes the archive entry
     * voice/a.m4a beside it.
     */
    static final String VOICE_NOTE = "{'appName':'Snote','width':360,'height':640,"
            + "'extraData':{'VoiceMemo':['voice/a.m4a'],'VoiceMemo_DisplayName':['Meeting']},"
            + "'pages':[{'id':'1','objects':[{'type':4,'rect':[100,100,140,140],"
            + "'extraData':{'Type':23,'filePath':'spd://voice/a.m4a','time':5000}}]}]}";

    /**
     * Three pages with opaque red, green and blue backgrounds, so a centre pixel tells which page
     * a bitmap shows.
     */
    static final String COLOURS = "{'width':360,'height':640,'pages':[{'id':'1','backgroundColor':'#ffff0000'},"
            + "{'id':'2','backgroundColor':'#ff00ff00'},{'id':'3','backgroundColor':'#ff0000ff'}]}";

    SpdVoiceService service;

    @Before
    public void setUp() {
        // A new service before every test keeps playback state and tags from one test out of the
        // next.
        service = VoiceServiceHost.install();
    }

    /**
     * setup runs the activity through create, start and resume with the file URI as its data, and
     * the pause lets the note's loading work finish before the caller inspects it.
     */
    static ViewerActivity open(File note) throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(note));
        ViewerActivity viewer = Robolectric.buildActivity(ViewerActivity.class, intent).setup().get();
        AppTest.pause();
        return viewer;
    }

    /**
     * The page-count label reads "current / total", for example "2 / 3".
     */
    static String label(ViewerActivity viewer) {
        return ((TextView) viewer.findViewById(R.id.navigation_bar_page_count)).getText().toString();
    }

    @Test
    public void pagesTurnWithTheButtonsAndBySwipeAndTheLabelFollows() throws Exception {
        ViewerActivity viewer = open(AppTest.note("Trip.spd", AppTest.NOTE));
        assertEquals("1 / 3", label(viewer));
        viewer.findViewById(R.id.navigation_bar_next_page).performClick();
        AppTest.pause();
        assertEquals("2 / 3", label(viewer));

        // A right-to-left drag from x 300 to x 20, 280 px in 40 ms, counts as a swipe forward, so
        // page 2 becomes page 3.
        long t = SystemClock.uptimeMillis();
        viewer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 300, 0));
        viewer.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200, 300, 0));
        viewer.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 20, 300, 0));
        AppTest.pause();
        assertEquals("3 / 3", label(viewer));
    }

    @Test
    public void aLockedNoteWithAWrongPasswordIsNotShown() throws Exception {
        // The replace puts a password key at the front of the note JSON, while the intent supplies
        // a different one, so the viewer must refuse to open and finish.
        File note = AppTest.note("Locked.spd", AppTest.NOTE.replace("{'appName'", "{'password':'pw','appName'"));
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(note)).putExtra("password", "wrong");
        ViewerActivity viewer = Robolectric.buildActivity(ViewerActivity.class, intent).setup().get();
        AppTest.pause();
        assertTrue(viewer.isFinishing());
        assertEquals("Incorrect password. Enter a valid password.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePreviewStripJumpsToATappedPage() throws Exception {
        ViewerActivity viewer = open(AppTest.note("Trip.spd", AppTest.NOTE));
        // Tapping the page count opens the sketch panel that holds the horizontal preview strip.
        viewer.findViewById(R.id.navigation_bar_page_count).performClick();
        AppTest.pause();
        assertTrue(viewer.sketchPanel.isShowing());
        PreviewHorizontalScrollView strip = (PreviewHorizontalScrollView) viewer.findViewById(R.id.note_editpage_preview_listview);
        assertEquals(3, strip.getAdapter().getCount());
        View third = strip.getChildAt(2);
        long t = SystemClock.uptimeMillis();
        // The tap lands on the centre of the third preview, and idling the main looper for 500 ms
        // lets any delayed tap handling run before the label is checked.
        float x = third.getLeft() + third.getWidth() / 2f;
        float y = third.getTop() + third.getHeight() / 2f;
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        AppTest.pause();
        assertEquals("3 / 3", label(viewer));
    }

    /** The centre colour of a preview row's thumbnail. */
    static int thumbnail(View row) {
        // Assumes the thumbnail ImageView holds a BitmapDrawable; any other drawable throws
        // ClassCastException here.
        Bitmap shown = ((BitmapDrawable) ((ImageView) row.findViewById(R.id.thumbnail)).getDrawable()).getBitmap();
        return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
    }

    @Test
    public void aThumbnailThatEndsLateStaysOffARowNowShowingAnotherPage() throws Exception {
        ViewerActivity viewer = open(AppTest.note("Colours.spd", COLOURS));
        PageGridAdapter adapter = new PageGridAdapter(viewer, new PageViewHelper(viewer));
        FrameLayout parent = new FrameLayout(viewer);
        // The row is first bound to index 2 (blue) and the test waits until its thumbnail is
        // really blue.
        View row = adapter.getView(2, null, parent);
        AppTest.settle(() -> thumbnail(row) == Color.BLUE);
        // Rebinding the same row to index 1 (green) and straight back to 2 starts a green load
        // that may finish after the row shows page 2 again; the row must stay blue.
        adapter.getView(1, row, parent);
        adapter.getView(2, row, parent);
        AppTest.pause();
        assertEquals(Color.BLUE, thumbnail(row));
    }

    @Test
    public void theTagMenuListsThePagesTags() throws Exception {
        ViewerActivity viewer = open(AppTest.note("Trip.spd", AppTest.NOTE));
        View tagButton = viewer.findViewById(R.id.navigation_bar_tag);
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.navigation_bar_btn_layout_viewmode_tag).getVisibility());
        tagButton.performClick();
        assertEquals(View.VISIBLE, viewer.menuLayout.getVisibility());
        // The title of the first tag row in the menu must be "work".
        TextView tag = (TextView) viewer.menuLayout.findViewById(R.id.spdviewer_tag_item_title);
        assertEquals("work", tag.getText().toString());
    }

    @Test
    public void aVoiceMemoPlaysFromTheListAndFromItsTagOnThePage() throws Exception {
        // The note is written with an archive entry voice/a.m4a whose content is "sound", matching
        // the path the note's VoiceMemo list and tag refer to.
        ViewerActivity viewer = open(NoteFiles.write(new File(Environment.getExternalStorageDirectory(), "Memo.spd"),
                VOICE_NOTE, "voice/a.m4a", "sound"));
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.navigation_bar_btn_layout_viewmode_left).getVisibility());
        viewer.findViewById(R.id.navigation_bar_voice_recording).performClick();
        AppTest.pause();
        ListView list = (ListView) viewer.findViewById(R.id.voicelist);
        assertEquals(1, list.getAdapter().getCount());
        // The list is laid out first so that getChildAt(0) returns a row to click.
        AppTest.layout(list);
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(PlaybackState.STATE_PLAY, service.getState());
        // Stopping here makes the later STATE_PLAY check prove that the tag tap started a new
        // playback.
        service.stop();

        // A tap on the voice tag plays its memo from the tag's time.
        PointF pan = viewer.document.getEditor().getPan();
        float ratio = viewer.document.getEditor().getZoomRatio();
        View page = null;
        android.view.ViewGroup canvas = (android.view.ViewGroup) viewer.findViewById(R.id.canvasLayout);
        // Keeps the last SpenView child of the canvas layout; if none exists, page stays null and
        // the dispatch below throws.
        for (int i = 0; i < canvas.getChildCount(); i++) {
            page = canvas.getChildAt(i) instanceof com.samsung.android.sdk.pen.engine.SpenView ? canvas.getChildAt(i) : page;
        }
        // The tag centre (120, 120) in page coordinates becomes view coordinates by subtracting
        // the pan and scaling by the zoom; with pan (20, 0) and ratio 2 that gives (200, 240).
        float x = (120 - pan.x) * ratio;
        float y = (120 - pan.y) * ratio;
        long t = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
        AppTest.pause();
        assertEquals(PlaybackState.STATE_PLAY, service.getState());
        // Playback must start from the tag's 5000 ms mark, with up to one second allowed for
        // progress since the tap.
        assertTrue(service.getPosition() >= 5000 && service.getPosition() < 6000);
    }

    @Test
    public void printingSavesAnImageOfEachPage() throws Exception {
        ViewerActivity viewer = open(AppTest.note("Trip.spd", AppTest.NOTE));
        viewer.findViewById(R.id.btn_print).performClick();
        // Print rendering writes one image per page into the print cache directory; the wait ends
        // once three files exist.
        File cache = new File(SpdFiles.printCacheDir);
        AppTest.settle(() -> cache.list() != null && cache.list().length == 3);
        String[] pages = cache.list();
        // Sorting gives a fixed order to the names returned by list, which has none.
        java.util.Arrays.sort(pages);
        assertEquals(3, pages.length);
        assertTrue(pages[0], pages[0].endsWith(".jpg"));
    }

    /**
     * Does the print framework's part: keeps the adapter the app hands to PrintManager.print.
     */
    @Implements(PrintManager.class)
    public static class PrintDriver {
        /**
         * Static so the test can reach the adapter after the app's print call; it stays null until
         * print runs.
         */
        static PrintDocumentAdapter adapter;

        @Implementation
        protected PrintJob print(String name, PrintDocumentAdapter documentAdapter, PrintAttributes attributes) {
            adapter = documentAdapter;
            // No PrintJob is created; the test calls the adapter's layout and write steps itself.
            return null;
        }
    }

    /**
     * Does the platform's part for the PDF natives: each page is a bitmap, and the centre pixel of
     * each finished page is recorded in order.
     */
    @Implements(PdfDocument.class)
    public static class RecordingPdfDocument {
        /**
         * Static and shared by every shadowed document, so the test clears it before printing.
         */
        static final List<Integer> pages = new ArrayList<>();
        private Bitmap current;

        @Implementation
        protected PdfDocument.Page startPage(PdfDocument.PageInfo info) {
            // Each page draws into a fresh ARGB bitmap of the page's own size, reached through a
            // Page built by reflection around a Canvas on that bitmap.
            current = Bitmap.createBitmap(info.getPageWidth(), info.getPageHeight(), Bitmap.Config.ARGB_8888);
            return ReflectionHelpers.callConstructor(PdfDocument.Page.class,
                    ClassParameter.from(Canvas.class, new Canvas(current)), ClassParameter.from(PdfDocument.PageInfo.class, info));
        }

        @Implementation
        protected void finishPage(PdfDocument.Page page) {
            // Relies on startPage having run for this page, since it reads the bitmap that call
            // made.
            pages.add(current.getPixel(current.getWidth() / 2, current.getHeight() / 2));
        }

        @Implementation
        protected void writeTo(OutputStream out) throws IOException {
            // Writes a short text marker in place of real PDF bytes, which is enough for the
            // file-length check.
            out.write(("%PDF pages " + pages.size()).getBytes());
        }

        /**
         * Empty so closing the document releases no natives.
         */
        @Implementation
        protected void close() {
        }
    }

    @Test
    @Config(shadows = {PrintDriver.class, RecordingPdfDocument.class})
    public void printWritesThePagesInPageOrder() throws Exception {
        RecordingPdfDocument.pages.clear();
        ViewerActivity viewer = open(AppTest.note("Colours.spd", COLOURS));
        viewer.findViewById(R.id.btn_print).performClick();
        AppTest.settle(() -> PrintDriver.adapter != null);
        // A7 media at 72 dpi with no margins; the adapter lays the pages out for these attributes.
        PrintAttributes attributes = new PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A7)
                .setResolution(new PrintAttributes.Resolution("r", "r", 72, 72))
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS).build();
        // The old attributes and extras are null and the layout callback is empty, so the layout
        // result itself is not checked.
        PrintDriver.adapter.onLayout(null, attributes, new CancellationSignal(),
                new PrintDocumentAdapter.LayoutResultCallback() { }, null);
        File pdf = new File(viewer.getCacheDir(), "print.pdf");
        // A one-element array lets the anonymous callback set a flag the enclosing method can
        // read.
        boolean[] written = {false};
        try (ParcelFileDescriptor out = ParcelFileDescriptor.open(pdf,
                ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_CREATE)) {
            PrintDriver.adapter.onWrite(new PageRange[] {PageRange.ALL_PAGES}, out, new CancellationSignal(),
                    new PrintDocumentAdapter.WriteResultCallback() {
                        @Override
                        public void onWriteFinished(PageRange[] pages) {
                            written[0] = true;
                        }
                    });
            // Waiting inside the try keeps the descriptor open until the adapter reports the write
            // finished.
            AppTest.settle(() -> written[0]);
        }
        assertTrue(written[0] && pdf.length() > 0);
        List<Integer> pages = RecordingPdfDocument.pages;
        assertEquals(3, pages.size());
        // Pages must reach the PDF in page order: red, then green, then blue.
        assertTrue(Color.red(pages.get(0)) > 200 && Color.green(pages.get(1)) > 200 && Color.blue(pages.get(2)) > 200);
    }

    @Test
    public void theVoiceTagsFollowThePage() throws Exception {
        // Two pages each carry one tag for the same memo, at 1000 ms and 7000 ms.
        String note = "{'width':360,'height':640,'extraData':{'VoiceMemo':['voice/a.m4a']},'pages':["
                + "{'id':'1','objects':[{'type':4,'rect':[0,0,9,9],'extraData':{'Type':23,'filePath':'spd://voice/a.m4a','time':1000}}]},"
                + "{'id':'2','objects':[{'type':4,'rect':[0,0,9,9],'extraData':{'Type':23,'filePath':'spd://voice/a.m4a','time':7000}}]}]}";
        ViewerActivity viewer = open(NoteFiles.write(new File(Environment.getExternalStorageDirectory(), "Tags.spd"),
                note, "voice/a.m4a", "sound"));
        // After opening, the service holds the first page's tag.
        assertEquals(1000, ((VoiceTag) service.getTags().get(0)).time);
        viewer.findViewById(R.id.navigation_bar_next_page).performClick();
        AppTest.pause();
        assertEquals("2 / 2", label(viewer));
        // Turning the page replaces the tag list rather than adding to it, leaving only the 7000
        // ms tag.
        assertEquals(1, service.getTags().size());
        assertEquals(7000, ((VoiceTag) service.getTags().get(0)).time);
    }

    @Test
    public void theShortcutButtonAsksTheLauncherForAShortcut() throws Exception {
        File note = AppTest.note("Trip.spd", AppTest.NOTE);
        ViewerActivity viewer = open(note);
        viewer.findViewById(R.id.btn_setasshortcut).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The shortcut is only requested after the confirmation dialog's positive button is
        // pressed.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTest.pause();
        Intent broadcast = null;
        // Keeps the last install-shortcut broadcast; if none was sent, broadcast stays null and
        // the next line throws.
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            broadcast = "com.android.launcher.action.INSTALL_SHORTCUT".equals(intent.getAction()) ? intent : broadcast;
        }
        // The shortcut name is the file name without its .spd extension.
        assertEquals("Trip", broadcast.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent target = broadcast.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        // The shortcut's intent reopens the same file path in ViewerActivity.
        assertEquals(note.getPath(), target.getData().getPath());
        assertEquals(ViewerActivity.class.getName(), target.getComponent().getClassName());
    }
}
