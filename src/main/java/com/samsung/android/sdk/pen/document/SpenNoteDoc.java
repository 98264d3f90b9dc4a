/*
 * Opens a zipped note file: the constructor reads the note's JSON description, checks its
 * password, scales page sizes and object coordinates from the stored width to the requested one,
 * keeps note-level extra data, and extracts every other entry into a fresh cache folder as
 * attached files. readPage, readObject, points and color turn the JSON into page and object
 * instances, and a JSONException anywhere among them is reported as SpenUnsupportedTypeException.
 * close marks the note closed and deletes the extracted folder, after which the pages and
 * attached-file paths are no longer valid.
 */
package com.samsung.android.sdk.pen.document;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;

import com.samsung.android.sdk.pen.document.shapeeffect.SpenLineColorEffect;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * An open note: its pages, scaled to the width it was opened at, its extra data, and its attached
 * files, extracted into a folder of its own until it is closed. The file format is in the README.
 */
public class SpenNoteDoc {
    /**
     * The requested width, or the note's own width when the request is not above zero.
     */
    private final int mWidth;
    private final int mOrientation;
    private final File mInternalDirectory;
    private final ArrayList<SpenPageDoc> mPages = new ArrayList<SpenPageDoc>();
    private final ArrayList<String> mAttachedFiles = new ArrayList<String>();
    /**
     * Note-level extra data, one string array per key.
     */
    private final HashMap<String, String[]> mExtraStringArrays = new HashMap<String, String[]>();
    private boolean mClosed = false;

    public SpenNoteDoc(Context context, String path, int width, int mode, boolean loadAllPages)
            throws IOException, SpenUnsupportedTypeException {
        this(context, path, null, width, mode, loadAllPages);
    }

    /**
     * Opens a note at the given width; a locked note needs its password.
     */
    public SpenNoteDoc(Context context, String path, String password, int width, int mode, boolean loadAllPages)
            throws IOException, SpenUnsupportedTypeException {
        File file = new File(path);
        // Directories and missing paths fail before any zip is opened.
        if (!file.isFile()) {
            throw new FileNotFoundException(path);
        }
        ZipFile zip;
        try {
            zip = new ZipFile(file);
        } catch (ZipException e) {
            throw new SpenUnsupportedTypeException(path + " is not a note file.");
        }
        try {
            JSONObject note = SpenNoteFile.readNote(zip);
            if (note == null) {
                throw new SpenUnsupportedTypeException(path + " holds no " + SpenNoteFile.NOTE_ENTRY + ".");
            }
            // An absent or empty password in the note means no lock; otherwise the given one must
            // match exactly, so a null password never opens a locked note.
            String lock = note.optString("password", "");
            if (!lock.isEmpty() && !lock.equals(password)) {
                throw new SpenInvalidPasswordException("The password of " + path + " is wrong.");
            }
            mOrientation = note.optInt("orientation", 0);
            int noteWidth = note.optInt("width", 0);
            mWidth = (width > 0) ? width : noteWidth;
            // Opening a 720-wide note at 1080 gives scale 1.5; a requested width of 0 or less, or
            // a note with no width, leaves coordinates unscaled.
            float scale = (width > 0 && noteWidth > 0) ? (float) width / noteWidth : 1;

            JSONObject extra = note.optJSONObject("extraData");
            if (extra != null) {
                for (Iterator<String> keys = extra.keys(); keys.hasNext();) {
                    String key = keys.next();
                    // Every extra-data value must be a JSON array; anything else throws
                    // JSONException, reported as an unsupported type.
                    JSONArray values = extra.getJSONArray(key);
                    String[] strings = new String[values.length()];
                    for (int i = 0; i < strings.length; i++) {
                        strings[i] = values.getString(i);
                    }
                    mExtraStringArrays.put(key, strings);
                }
            }

            // nanoTime gives each open its own folder name, so two open notes do not share
            // attachments.
            mInternalDirectory = new File(context.getCacheDir(), "note_" + System.nanoTime());
            mInternalDirectory.mkdirs();
            for (Enumeration<? extends ZipEntry> entries = zip.entries(); entries.hasMoreElements();) {
                ZipEntry entry = entries.nextElement();
                File target = new File(mInternalDirectory, entry.getName());
                // Directories and the note description are skipped, and an entry whose name would
                // resolve outside the folder, such as one starting with "../", is not extracted.
                if (!entry.isDirectory() && !entry.getName().equals(SpenNoteFile.NOTE_ENTRY)
                        && target.getCanonicalPath().startsWith(mInternalDirectory.getCanonicalPath() + File.separator)) {
                    SpenNoteFile.extract(zip, entry, target);
                    mAttachedFiles.add(entry.getName());
                }
            }

            JSONArray pages = note.optJSONArray("pages");
            for (int i = 0; pages != null && i < pages.length(); i++) {
                // Pages are appended in array order, so the page index matches the JSON index.
                mPages.add(readPage(pages.getJSONObject(i), note, scale));
            }
        } catch (JSONException e) {
            throw new SpenUnsupportedTypeException(path + ": " + e.getMessage());
        } finally {
            // The zip is closed on success and on every failure.
            zip.close();
        }
    }

    private SpenPageDoc readPage(JSONObject page, JSONObject note, float scale) throws JSONException {
        ArrayList<String> tags = new ArrayList<String>();
        JSONArray tagArray = page.optJSONArray("tags");
        for (int i = 0; tagArray != null && i < tagArray.length(); i++) {
            tags.add(tagArray.getString(i));
        }
        // The id defaults to "page" plus the page's index, since mPages.size() counts the pages
        // already read; sizes fall back to the note's, then are scaled and rounded, so 720 at
        // scale 1.5 gives 1080.
        SpenPageDoc pageDoc = new SpenPageDoc(this, page.optString("id", "page" + mPages.size()),
                Math.round(page.optInt("width", note.optInt("width", 0)) * scale),
                Math.round(page.optInt("height", note.optInt("height", 0)) * scale),
                page.optInt("orientation", mOrientation),
                color(page, "backgroundColor", Color.WHITE), tags);
        JSONArray objects = page.optJSONArray("objects");
        for (int i = 0; objects != null && i < objects.length(); i++) {
            SpenObjectBase object = readObject(objects.getJSONObject(i), scale);
            if (object != null) {
                // Objects of unknown type come back null and are dropped.
                pageDoc.appendObject(object);
            }
        }
        return pageDoc;
    }

    /**
     * A stroke takes its points; a line its first and last point; other objects their rect. Objects
     * of unknown types are left out.
     */
    private static SpenObjectBase readObject(JSONObject json, float scale) throws JSONException {
        // Points are read before the type is checked so strokes and lines can use them; a missing
        // "type" throws JSONException.
        PointF[] points = points(json.optJSONArray("points"), scale);
        int color = color(json, "color", Color.BLACK);
        SpenObjectBase object;
        switch (json.getInt("type")) {
            case SpenObjectBase.TYPE_STROKE:
                SpenObjectStroke stroke = new SpenObjectStroke();
                // Each point gets a zero pressure and a zero time entry.
                stroke.setPoints(points, new float[points.length], new int[points.length]);
                stroke.setColor(color);
                object = stroke;
                break;
            case SpenObjectBase.TYPE_TEXT_BOX:
                object = new SpenObjectTextBox(false);
                break;
            case SpenObjectBase.TYPE_IMAGE:
                object = new SpenObjectImage();
                break;
            case SpenObjectBase.TYPE_CONTAINER:
                object = new SpenObjectContainer();
                break;
            case SpenObjectBase.TYPE_SHAPE:
                object = new SpenObjectShape();
                break;
            case SpenObjectBase.TYPE_LINE:
                // A line needs at least one point; with a single point its start and end coincide.
                object = new SpenObjectLine(SpenObjectLine.TYPE_STRAIGHT, points[0], points[points.length - 1]);
                break;
            default:
                return null;
        }
        JSONArray rect = json.optJSONArray("rect");
        if (rect != null) {
            // The rect is left, top, right, bottom, each scaled like the points.
            object.setRect(new RectF((float) rect.getDouble(0) * scale, (float) rect.getDouble(1) * scale,
                    (float) rect.getDouble(2) * scale, (float) rect.getDouble(3) * scale), false);
        }
        if (object instanceof SpenObjectShapeBase) {
            SpenLineColorEffect effect = new SpenLineColorEffect();
            effect.setSolidColor(color);
            ((SpenObjectShapeBase) object).setLineColorEffect(effect);
        }
        JSONObject extra = json.optJSONObject("extraData");
        if (extra != null) {
            for (Iterator<String> keys = extra.keys(); keys.hasNext();) {
                String key = keys.next();
                Object value = extra.get(key);
                // Numbers become ints by truncation, so 2.7 is stored as 2; booleans and other
                // values are stored as their text, such as "true".
                if (value instanceof Number) {
                    object.setExtraDataInt(key, ((Number) value).intValue());
                } else {
                    object.setExtraDataString(key, value.toString());
                }
            }
        }
        return object;
    }

    private static PointF[] points(JSONArray array, float scale) throws JSONException {
        PointF[] points = new PointF[array == null ? 0 : array.length()];
        for (int i = 0; i < points.length; i++) {
            JSONArray point = array.getJSONArray(i);
            points[i] = new PointF((float) point.getDouble(0) * scale, (float) point.getDouble(1) * scale);
        }
        return points;
    }

    /**
     * A colour given as a number (ARGB) or as text such as "#RRGGBB" or "#AARRGGBB".
     */
    private static int color(JSONObject json, String name, int defaultColor) throws JSONException {
        Object value = json.opt(name);
        if (value == null) {
            return defaultColor;
        }
        if (value instanceof Number) {
            // JSON numbers beyond int range wrap: 4278190080 (0xFF000000) becomes -16777216, the
            // same opaque black.
            return ((Number) value).intValue();
        }
        try {
            return Color.parseColor(value.toString());
        } catch (IllegalArgumentException e) {
            // Rethrown as JSONException so the constructor reports a bad colour as an unsupported
            // type.
            throw new JSONException("bad colour " + value);
        }
    }

    boolean isClosed() {
        return mClosed;
    }

    public int getPageCount() {
        return mPages.size();
    }

    public SpenPageDoc getPage(int index) {
        return mPages.get(index);
    }

    /**
     * The width the note was opened at.
     */
    public int getWidth() {
        return mWidth;
    }

    /**
     * 0 for portrait, 1 for landscape.
     */
    public int getOrientation() {
        return mOrientation;
    }

    public String[] getExtraDataStringArray(String name) {
        return mExtraStringArrays.get(name);
    }

    public int getAttachedFileCount() {
        return mAttachedFiles.size();
    }

    /**
     * The path of the extracted attached file of that name; null when there is none.
     */
    public String getAttachedFile(String name) {
        // Only names that were extracted resolve; others, including the note description, give
        // null.
        return mAttachedFiles.contains(name) ? new File(mInternalDirectory, name).getPath() : null;
    }

    /**
     * The folder that holds the attached files while the note is open.
     */
    public String getInternalDirectory() {
        return mInternalDirectory.getPath();
    }

    /**
     * Deletes the extracted files; the pages are no longer valid.
     */
    public void close() throws IOException {
        // The flag is set before deleting, and pages can check it through isClosed.
        mClosed = true;
        delete(mInternalDirectory);
    }

    private static void delete(File file) {
        // Children are deleted first because File.delete fails on a non-empty directory; listFiles
        // returns null for a plain file, which ends the recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
