/*
 * Runs the note viewer app end to end under Robolectric: note files are written into external
 * storage, the list activity is built and waited on, and the tests act through its rows, popups
 * and dialogs. Waiting means idling the main looper with short real sleeps in between, either
 * until a condition holds (settle) or for a fixed count (pause), because some work, such as the
 * rescan on resume, runs in the background. Rows are found by laying the list out at a fixed size
 * and matching their name text. Results are read from files on disk, the activity's items, toasts
 * and the intents it starts.
 */
package com.samsung.spdviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.samsung.android.sdk.pen.Spen;
import com.samsung.android.sdk.pen.document.NoteFiles;
import com.samsung.spdviewer.notefile.ViewerActivity;
import com.samsung.spdviewer.notefile.voice.VoiceServiceHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppTest {
    /**
     * Note JSON with three pages, the first one tagged, and a cover path; tests make a locked
     * variant by inserting a password key at the front.
     */
    public static final String NOTE = "{'appName':'Snote','width':360,'height':640,'cover':'cover/1_thumbnail_default_note_cover_03.png',"
            + "'pages':[{'id':'1','tags':['work']},{'id':'2'},{'id':'3'}]}";

    /**
     * Writes the JSON as a note under external storage at the given relative name, together with
     * the cover path and "png", and returns that file.
     */
    public static File note(String name, String json) throws Exception {
        return NoteFiles.write(new File(Environment.getExternalStorageDirectory(), name), json,
                "cover/1_thumbnail_default_note_cover_03.png", "png");
    }

    /**
     * Idles the main looper up to 250 times with 20 ms real sleeps, about 5 seconds at most,
     * stopping early once done holds; the sleeps give background threads time to finish. It never
     * fails by itself, so a condition that stays false falls through to the caller's assertions.
     * The last idle runs whatever was posted just as done became true.
     */
    public static void settle(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets posted work run for a moment.
     */
    public static void pause() throws Exception {
        // Ten rounds, about 200 ms of real time, for work that has no condition to wait on.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Waits for the activity's loaded flag, then lays the list out so rows exist as child views.
     */
    static SPDViewerActivity list() throws Exception {
        SPDViewerActivity activity = Robolectric.buildActivity(SPDViewerActivity.class).setup().get();
        settle(() -> activity.loaded);
        layout(activity.listView);
        return activity;
    }

    /**
     * A ListView only has child views for rows that fit after measure and layout, so this fixed
     * 480 by 800 pass is what makes rows findable; rows below that height stay out of reach.
     */
    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    /**
     * Lays the list out again first, since its items may have changed since the last pass, then
     * matches the name text, which is the file name without its extension; returns null when no
     * laid-out row has it.
     */
    static View row(SPDViewerActivity activity, String title) {
        layout(activity.listView);
        ListView list = activity.listView;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.name)).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    /** The rename dialog of a note's row, opened through its info popup. */
    static AlertDialog renameDialog(SPDViewerActivity activity, String title) {
        // Each click opens the next dialog, so the latest dialog here is the info popup, and the
        // latest alert dialog after the second click is the rename prompt.
        row(activity, title).findViewById(R.id.list_item_info).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.file_info_popup_dialog_layout_rename).performClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void theAppStartsThePenSdkInItsOwnPackage() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof SPDViewer);
        assertEquals("com.samsung.spdviewer", Spen.getSpenPackageName());
    }

    @Test
    public void theListShowsTheNotesWithCoversAndLockMarks() throws Exception {
        note("Notes/Trip.spd", NOTE);
        // Adding a password key to the JSON makes this note locked.
        note("Locked.spd", NOTE.replace("{'appName'", "{'password':'pw','appName'"));
        SPDViewerActivity activity = list();
        // Lets cover loading and row updates run before rows are read.
        pause();
        View trip = row(activity, "Trip");
        View locked = row(activity, "Locked");
        assertEquals(View.GONE, trip.findViewById(R.id.lock_icon).getVisibility());
        assertEquals(View.VISIBLE, locked.findViewById(R.id.lock_icon).getVisibility());
        // The stored cover names the fourth bundled cover.
        Bitmap cover = ((BitmapDrawable) ((ImageView) trip.findViewById(R.id.cover_icon)).getDrawable()).getBitmap();
        assertEquals(0xFFFB8C00, cover.getPixel(4, 100));
    }

    @Test
    public void withoutNotesTheListSaysSo() throws Exception {
        SPDViewerActivity activity = list();
        // With no note files the empty-state layout shows and the list view is hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noSpdLayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.spd_list).getVisibility());
    }

    @Test
    public void renameChecksTheNameAndDeleteRemovesTheNoteThroughThePopup() throws Exception {
        File trip = note("Trip.spd", NOTE);
        note("Taken.spd", NOTE);
        SPDViewerActivity activity = list();
        AlertDialog rename = renameDialog(activity, "Trip");
        EditText name = (EditText) rename.findViewById(R.id.text_input_dialog);
        // Checking runs as the text changes, with no button press: a taken name raises a toast and
        // disables the positive button.
        name.setText("Taken");
        assertEquals("File name already in use", ShadowToast.getTextOfLatestToast());
        assertFalse(rename.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        // Appending '/' gives 'Taken/', which is rejected as invalid rather than as taken.
        name.append("/");
        assertEquals("Invalid file name", ShadowToast.getTextOfLatestToast());
        name.setText("Holiday");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The rename completes asynchronously, so the test waits until the list shows the new name
        // before checking the disk.
        settle(() -> row(activity, "Holiday") != null);
        assertFalse(trip.exists());
        assertTrue(new File(trip.getParent(), "Holiday.spd").exists());
        assertNotNull(row(activity, "Holiday"));

        row(activity, "Holiday").findViewById(R.id.list_item_info).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.file_info_popup_dialog_layout_delete).performClick();
        // Delete needs the confirm dialog's positive button; afterwards the item count drops to 1,
        // leaving Taken.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(() -> activity.items.size() == 1);
        assertFalse(new File(trip.getParent(), "Holiday.spd").exists());
        assertEquals(1, activity.items.size());
    }

    @Test
    public void renameDropsABadCharacterWhereItIsTypedAndLeavesANoteThatTookTheName() throws Exception {
        File trip = note("Trip.spd", NOTE);
        SPDViewerActivity activity = list();
        AlertDialog rename = renameDialog(activity, "Trip");
        EditText name = (EditText) rename.findViewById(R.id.text_input_dialog);
        name.setText("Holiday");
        // Inserting '?' at index 3 would give 'Hol?iday'; just that character is removed with a
        // toast, leaving 'Holiday'.
        name.getText().insert(3, "?");
        assertEquals("Invalid file name", ShadowToast.getTextOfLatestToast());
        assertEquals("Holiday", name.getText().toString());

        // Holiday.spd is created only after the name was accepted, so the positive button is still
        // enabled.
        File holiday = note("Holiday.spd", NOTE);
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming then renames nothing: both files remain, so the existing note is not
        // overwritten.
        assertTrue(trip.exists() && holiday.exists());
    }

    @Test
    public void renamingAnSnbToAnotherSnbsNameIsRefused() throws Exception {
        File dup1 = note("Dup1.snb", NOTE);
        File dup2 = note("Dup2.snb", NOTE);
        SPDViewerActivity activity = list();
        AlertDialog rename = renameDialog(activity, "Dup1");
        ((EditText) rename.findViewById(R.id.text_input_dialog)).setText("Dup2");
        // The taken-name check covers .snb files as well.
        assertEquals("File name already in use", ShadowToast.getTextOfLatestToast());
        assertFalse(rename.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        assertTrue(dup1.exists() && dup2.exists());
    }

    @Test
    public void afterANoteIsRenamedOutsideTheAppAResumeShowsAndOpensTheNewName() throws Exception {
        File bad = note("Notes/Bad.spd", NOTE);
        ActivityController<SPDViewerActivity> controller = Robolectric.buildActivity(SPDViewerActivity.class).setup();
        SPDViewerActivity activity = controller.get();
        settle(() -> activity.loaded);
        assertNotNull(row(activity, "Bad"));
        // The file is renamed on disk while the activity is paused; resume is expected to rescan
        // and show Agenda.
        controller.pause();
        File agenda = new File(bad.getParent(), "Agenda.spd");
        assertTrue(bad.renameTo(agenda));
        controller.resume();
        settle(() -> row(activity, "Agenda") != null);
        row(activity, "Agenda").performClick();
        // Opening the row starts an activity whose data path is the new file.
        assertEquals(agenda.getPath(), shadowOf(activity).getNextStartedActivity().getData().getPath());
    }

    @Test
    public void aResumeRescansInTheBackgroundAndTheShownListChangesOnlyWhenItIsDone() throws Exception {
        note("Trip.spd", NOTE);
        ActivityController<SPDViewerActivity> controller = Robolectric.buildActivity(SPDViewerActivity.class).setup();
        SPDViewerActivity activity = controller.get();
        settle(() -> activity.loaded);
        controller.pause();
        note("Plan.spd", NOTE);
        ArrayList<Runnable> background = new ArrayList<Runnable>();
        // AsyncTask work is captured in this list instead of running, so the test chooses when the
        // background part runs.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        controller.resume();
        assertEquals(1, activity.items.size());
        // Running the first queued task alone leaves the items unchanged; they change only once
        // the main looper is idled afterwards.
        background.get(0).run();
        assertEquals(1, activity.items.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, activity.items.size());
        assertNotNull(row(activity, "Plan"));
    }

    @Test
    public void detailsTellTheAppSizeAndPath() throws Exception {
        File trip = note("Trip.spd", NOTE);
        SPDViewerActivity activity = list();
        row(activity, "Trip").findViewById(R.id.list_item_info).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.file_info_popup_dialog_layout_details).performClick();
        String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        // The message starts with the application line and a size of 0 KB for this small file, and
        // ends with the full path.
        assertTrue(message, message.startsWith("Application : S Note\n\nSize : 0 KB"));
        assertTrue(message, message.endsWith("Path : " + trip.getPath()));
    }

    @Test
    public void aNoteOpensInTheViewerAndALockedOneOnlyWithItsPassword() throws Exception {
        File trip = note("Trip.spd", NOTE);
        note("Locked.spd", NOTE.replace("{'appName'", "{'password':'pw','appName'"));
        SPDViewerActivity activity = list();
        row(activity, "Trip").performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewerActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(trip.getPath(), open.getData().getPath());

        // A locked note asks for its password first; the typed text reaches the viewer as the
        // 'password' extra.
        row(activity, "Locked").performClick();
        AlertDialog password = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) password.findViewById(R.id.insert_password)).setText("pw");
        password.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // pause lets posted work run before the started intent is read.
        pause();
        open = shadowOf(activity).getNextStartedActivity();
        assertEquals("pw", open.getStringExtra("password"));
    }

    @Test
    public void aNoteWithAHashInItsNameOpensAtItsFirstPage() throws Exception {
        VoiceServiceHost.install();
        // A '#' in a URI string starts a fragment, so the data path is compared whole to be sure '
        // #2.spd' was not cut off.
        File plan = note("Notes/Plan #2.spd", NOTE);
        SPDViewerActivity activity = list();
        row(activity, "Plan #2").performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(plan.getPath(), open.getData().getPath());
        ViewerActivity viewer = Robolectric.buildActivity(ViewerActivity.class, open).setup().get();
        pause();
        // The viewer opens on page 1 of the three pages in NOTE.
        assertEquals("1 / 3", ((TextView) viewer.findViewById(R.id.navigation_bar_page_count)).getText().toString());
    }

    @Test
    public void anSnbNoteOpensThroughTheConverter() throws Exception {
        File snb = note("Old.snb", NOTE);
        SPDViewerActivity activity = list();
        row(activity, "Old").performClick();
        // peek leaves the intent in place for the get on the next line; this waits until some
        // activity start has been recorded.
        settle(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent open = shadowOf(activity).getNextStartedActivity();
        String spd = open.getData().getPath();
        // The viewer receives a converted file named Old.spd with content, while the .snb file
        // stays in place.
        assertTrue(spd, spd.endsWith("Old.spd"));
        assertTrue(new File(spd).length() > 0);
        assertTrue(snb.exists());
    }

    @Test
    public void aMissingNoteGivesTheNotFoundDialog() throws Exception {
        // A file URI for a path that does not exist.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File("/nowhere/gone.spd")));
        ViewerActivity viewer = Robolectric.buildActivity(ViewerActivity.class, intent).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Note not found. It may have been moved or deleted.", shadowOf(dialog).getMessage().toString());
        // Confirming the not-found dialog finishes the viewer once posted work has run.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pause();
        assertTrue(viewer.isFinishing());
    }
}
