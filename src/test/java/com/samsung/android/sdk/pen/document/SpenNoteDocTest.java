/*
 * Opens note files written by NoteFiles and checks what the document layer reads back. This covers
 * page sizes scaled to the requested width, page fields and objects, password locking, static
 * header queries, hit testing by type filter, and attached files extracted to an internal
 * directory. Every test builds its file in a temporary folder through note(), from the NOTE JSON
 * or a string-edited copy. note() also adds a cover image and a voice memo whose contents are the
 * short strings "png" and "sound", so reads can be checked.
 */
package com.samsung.android.sdk.pen.document;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.RectF;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SpenNoteDocTest {
    /**
     * The first page holds a stroke (type 1), a voice tag (type 4, extra data Type 23) and a shape
     * (type 7). The second page has no objects and its own size and orientation.
     */
    static final String NOTE = "{'appName':'Snote','formatVersion':18,'orientation':0,'width':360,'height':640,"
            + "'cover':'cover/1_thumbnail_default_note_cover_03.png',"
            + "'extraData':{'VoiceMemo':['voice/a.m4a'],'VoiceMemo_DisplayName':['Meeting']},"
            + "'pages':[{'id':'first','tags':['work','home'],'backgroundColor':'#ffeeeeee','objects':["
            + "{'type':1,'color':'#ff0000ff','points':[[10,10],[50,30]]},"
            + "{'type':4,'rect':[100,100,140,140],'extraData':{'Type':23,'filePath':'spd://voice/a.m4a','time':5000}},"
            + "{'type':7,'rect':[90,90,200,200]}]},"
            + "{'id':'second','width':640,'height':360,'orientation':1}]}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Returns the path of a fresh temporary file on each call, so tests never share a note.
     */
    private String note(String json) throws Exception {
        return NoteFiles.write(folder.newFile(), json, "cover/1_thumbnail_default_note_cover_03.png", "png",
                "voice/a.m4a", "sound").getPath();
    }

    @Test
    public void opensANoteAtTheGivenWidthWithItsPages() throws Exception {
        // Opening a 360-wide note at 720 doubles every size, so the height of 640 becomes 1280.
        SpenNoteDoc doc = new SpenNoteDoc(context, note(NOTE), 720, 0, true);
        assertEquals(720, doc.getWidth());
        assertEquals(0, doc.getOrientation());
        assertEquals(2, doc.getPageCount());

        SpenPageDoc first = doc.getPage(0);
        assertEquals("first", first.getId());
        assertEquals(720, first.getWidth());
        assertEquals(1280, first.getHeight());
        assertEquals(0xffeeeeee, first.getBackgroundColor());
        assertEquals(Arrays.asList("work", "home"), first.getTag());
        assertEquals(3, first.getObjectList().size());
        assertTrue(first.hasRecordedObject());
        // The stroke's points are scaled with the page: (10,10)-(50,30) becomes (20,20)-(100,60).
        SpenObjectStroke stroke = (SpenObjectStroke) first.getObjectList().get(0);
        assertEquals(new RectF(20, 20, 100, 60), stroke.getRect());
        assertEquals(0xff0000ff, stroke.getColor());
        // This rect is the union of all three scaled rects. The shape's (90,90,200,200) doubled
        // gives the right and bottom of 400, while the left and top sit half a unit outside the
        // stroke's 20.
        assertEquals(new RectF(19.5f, 19.5f, 400, 400), first.getDrawnRectOfAllObject());

        SpenPageDoc second = doc.getPage(1);
        assertEquals(1, second.getOrientation());
        // The second page's own width of 640 is doubled to 1280, and its orientation 1 is kept
        // apart from the note's 0.
        assertEquals(1280, second.getWidth());
        assertTrue(second.getTag().isEmpty());
        assertFalse(second.hasRecordedObject());

        doc.close();
        // Closing the document invalidates pages already taken from it.
        assertFalse(first.isValid());
    }

    @Test
    public void aLockedNoteOpensOnlyWithItsPassword() throws Exception {
        // Inserting the password key before appName keeps the JSON valid while locking the note.
        String path = note(NOTE.replace("'appName'", "'password':'1234','appName'"));
        assertTrue(SpenNoteFile.isLocked(path));
        assertEquals(2, new SpenNoteDoc(context, path, "1234", 360, 0, true).getPageCount());
        assertThrows(SpenInvalidPasswordException.class, () -> new SpenNoteDoc(context, path, "4321", 360, 0, true));
        // Omitting the password is refused the same way as a wrong one.
        assertThrows(SpenInvalidPasswordException.class, () -> new SpenNoteDoc(context, path, 360, 0, true));
    }

    @Test
    public void staticQueriesReadTheHeaderAndTheCover() throws Exception {
        String path = note(NOTE);
        assertFalse(SpenNoteFile.isLocked(path));
        assertEquals("Snote", SpenNoteFile.getAppName(path));
        assertEquals(18, SpenNoteFile.getFormatVersion(path));
        assertEquals(0, SpenNoteFile.getOrientation(path));
        // The cover is extracted to a file named after the last part of its entry path, holding
        // the bytes note() wrote.
        File cover = new File(SpenNoteFile.getCoverImagePath(context, path));
        assertEquals("1_thumbnail_default_note_cover_03.png", cover.getName());
        assertEquals("png", new String(Files.readAllBytes(cover.toPath())));
    }

    @Test
    public void aFileThatIsNotANoteIsRefused() throws Exception {
        // A plain-text file with the note extension makes the header queries answer false or null
        // without throwing, while opening it throws. A path that does not exist throws
        // FileNotFoundException instead.
        File text = folder.newFile("plain.spd");
        try (FileOutputStream out = new FileOutputStream(text)) {
            out.write("not a note".getBytes());
        }
        String path = text.getPath();
        assertFalse(SpenNoteFile.isLocked(path));
        assertNull(SpenNoteFile.getAppName(path));
        assertNull(SpenNoteFile.getCoverImagePath(context, path));
        assertThrows(SpenUnsupportedTypeException.class, () -> new SpenNoteDoc(context, path, 360, 0, true));
        assertThrows(FileNotFoundException.class, () -> new SpenNoteDoc(context, path + ".missing", 360, 0, true));
    }

    @Test
    public void findsObjectsAtAPositionByTypeAndReadsAVoiceTag() throws Exception {
        // Opened at 360, the page is not scaled, so object rects stay as written in NOTE.
        SpenPageDoc page = new SpenNoteDoc(context, note(NOTE), 360, 0, true).getPage(0);
        // Both the voice tag (a container, filter 8) and the shape (filter 64) lie under (120, 120).
        ArrayList tags = page.findObjectAtPosition(8, 120, 120);
        assertEquals(1, tags.size());
        SpenObjectBase tag = (SpenObjectBase) tags.get(0);
        assertEquals(23, tag.getExtraDataInt("Type"));
        assertEquals("spd://voice/a.m4a", tag.getExtraDataString("filePath"));
        assertEquals(5000, tag.getExtraDataInt("time"));
        // A key absent from the extra data reads as 0.
        assertEquals(0, tag.getExtraDataInt("missing"));

        assertEquals(2, page.findObjectAtPosition(8 | 64, 120, 120).size());
        // Filter 1 selects only the stroke, which lies far from (120, 120).
        assertTrue(page.findObjectAtPosition(1, 120, 120).isEmpty());
        // Of the tag and the shape, the shape is returned as the top object; it comes after the
        // tag in the page's object list.
        assertEquals(7, page.findTopObjectAtPosition(64 | 8, 120, 120).getType());
        assertNull(page.findTopObjectAtPosition(1, 120, 120));
        // (52, 30) is two units past the stroke's end at (50, 30), yet the stroke is found when
        // the extra argument 3 is given.
        assertEquals(1, page.findTopObjectAtPosition(1, 52, 30, 3).getType());
    }

    @Test
    public void attachedVoiceMemosComeWithTheirDisplayNames() throws Exception {
        SpenNoteDoc doc = new SpenNoteDoc(context, note(NOTE), 360, 0, true);
        // The two attached files match the cover and voice entries that note() adds next to
        // note.json.
        assertEquals(2, doc.getAttachedFileCount());
        assertArrayEquals(new String[] {"voice/a.m4a"}, doc.getExtraDataStringArray("VoiceMemo"));
        assertArrayEquals(new String[] {"Meeting"}, doc.getExtraDataStringArray("VoiceMemo_DisplayName"));
        File memo = new File(doc.getAttachedFile("voice/a.m4a"));
        // Attached files are extracted under the document's internal directory, keeping their
        // entry path.
        assertEquals(new File(doc.getInternalDirectory(), "voice/a.m4a"), memo);
        assertEquals("sound", new String(Files.readAllBytes(memo.toPath())));
        assertNull(doc.getAttachedFile("voice/b.m4a"));

        doc.close();
        // Closing the document removes the extracted files.
        assertFalse(memo.exists());
    }
}
