package com.samsung.android.sdk.pen.document;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Writes note files in the format of the README: note.json (single quotes allowed, for
 * readability) and attached entries given as name, content pairs.
 */
public class NoteFiles {
    public static File write(File file, String json, String... entries) throws IOException {
        // Parent folders are created, and an existing file is overwritten.
        file.getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            zip.putNextEntry(new ZipEntry("note.json"));
            // Every single quote becomes a double quote, so the JSON cannot hold an apostrophe.
            zip.write(json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
            // Entries come in name, content pairs; an odd count fails on the last name.
            for (int i = 0; i < entries.length; i += 2) {
                zip.putNextEntry(new ZipEntry(entries[i]));
                zip.write(entries[i + 1].getBytes(StandardCharsets.UTF_8));
            }
        }
        return file;
    }
}
