package com.samsung.android.sdk.pen.document;

import com.samsung.android.sdk.pen.util.SpenError;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipFile;

/**
 * Stand-in for the native note-file signature lock, which can't be had here. A note locked with a
 * signature keeps the registered signatures' model in a file beside it, named after the note with
 * ".signature" added; unlocking removes it. A file that is not a note gives error 13, a failed
 * read or write error 11, and a model that is not the note's error 17.
 */
@Implements(SpenNoteFileSignature.class)
public class ShadowSpenNoteFileSignature {

    private static File signatureFile(String filePath) {
        return new File(filePath + ".signature");
    }

    private static boolean isNote(String filePath) {
        try (ZipFile zip = new ZipFile(filePath)) {
            return zip.getEntry(SpenNoteFile.NOTE_ENTRY) != null;
        } catch (IOException e) {
            return false;
        }
    }

    @Implementation
    protected static boolean NoteFileSignature_isLocked(String filePath) {
        return signatureFile(filePath).isFile();
    }

    @Implementation
    protected static boolean NoteFileSignature_lock(String filesDir, String filePath, String model) {
        if (!isNote(filePath)) {
            SpenError.setError(13);
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(signatureFile(filePath))) {
            out.write(model.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            SpenError.setError(11);
            return false;
        }
    }

    @Implementation
    protected static String NoteFileSignature_getSignatureData(String filesDir, String filePath) {
        if (!isNote(filePath)) {
            SpenError.setError(13);
            return null;
        }
        if (!signatureFile(filePath).isFile()) {
            SpenError.setError(17);
            return null;
        }
        try {
            return new String(Files.readAllBytes(signatureFile(filePath).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            SpenError.setError(11);
            return null;
        }
    }

    @Implementation
    protected static boolean NoteFileSignature_unlock(String filesDir, String filePath, String model) {
        String stored = NoteFileSignature_getSignatureData(filesDir, filePath);
        if (stored == null) {
            return false;
        }
        if (!stored.equals(model)) {
            SpenError.setError(17);
            return false;
        }
        if (!signatureFile(filePath).delete()) {
            SpenError.setError(11);
            return false;
        }
        return true;
    }
}
