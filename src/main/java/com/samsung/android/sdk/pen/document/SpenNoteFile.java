package com.samsung.android.sdk.pen.document;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Reads facts about a note file without opening it as a document. A note file is a ZIP archive
 * whose entry note.json holds the header and the pages, beside the attached files (README).
 */
public class SpenNoteFile {
    /**
     * The entry that holds the header and the pages; an archive without it is not read as a note.
     */
    static final String NOTE_ENTRY = "note.json";

    /**
     * The header and pages of the archive; null when it holds no note.json.
     */
    static JSONObject readNote(ZipFile zip) throws IOException, JSONException {
        ZipEntry entry = zip.getEntry(NOTE_ENTRY);
        if (entry == null) {
            return null;
        }
        try (InputStream in = zip.getInputStream(entry)) {
            // The whole entry is read into memory and decoded as UTF-8 before it is parsed.
            return new JSONObject(new String(readAll(in), StandardCharsets.UTF_8));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // A read into a non-empty buffer returns at least one byte or -1 at the end, so the loop
        // stops only at the end of the stream.
        for (int n; (n = in.read(buffer)) > 0;) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static void extract(ZipFile zip, ZipEntry entry, File target) throws IOException {
        // The fresh cache folder does not exist yet; it is made before the output file is opened
        // in it.
        target.getParentFile().mkdirs();
        try (InputStream in = zip.getInputStream(entry); OutputStream out = new FileOutputStream(target)) {
            out.write(readAll(in));
        }
    }

    /**
     * The header of a note file; null when the file is not a readable note.
     */
    private static JSONObject header(String path) {
        try (ZipFile zip = new ZipFile(path)) {
            return readNote(zip);
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    public static boolean isLocked(String path) {
        JSONObject header = header(path);
        // A missing or empty password counts as unlocked, and so does an unreadable file.
        return header != null && !header.optString("password", "").isEmpty();
    }

    /**
     * The name of the app that made the note; null for a file that is not a note.
     */
    public static String getAppName(String path) {
        JSONObject header = header(path);
        return header == null ? null : header.optString("appName", null);
    }

    public static int getFormatVersion(String path) {
        JSONObject header = header(path);
        // 0 stands both for a missing field and for a file that cannot be read.
        return header == null ? 0 : header.optInt("formatVersion", 0);
    }

    /**
     * 0 for portrait, 1 for landscape.
     */
    public static int getOrientation(String path) {
        JSONObject header = header(path);
        return header == null ? 0 : header.optInt("orientation", 0);
    }

    /**
     * Extracts the cover image into a new folder of the cache and returns its path, keeping the
     * entry's file name; null when the note has no cover.
     */
    public static String getCoverImagePath(Context context, String path) {
        try (ZipFile zip = new ZipFile(path)) {
            JSONObject note = readNote(zip);
            // A missing cover field and a cover naming no entry in the archive both end in null.
            String name = (note == null) ? null : note.optString("cover", null);
            ZipEntry entry = (name == null) ? null : zip.getEntry(name);
            if (entry == null) {
                return null;
            }
            // Each call uses a new folder name, so covers from different notes that share a file
            // name do not overwrite each other.
            File folder = new File(context.getCacheDir(), "cover_" + System.nanoTime());
            // Only the last element of the entry name is kept, so the file lands directly in the
            // new folder.
            File target = new File(folder, new File(name).getName());
            extract(zip, entry, target);
            return target.getPath();
        } catch (IOException | JSONException e) {
            return null;
        }
    }
}
