package com.samsung.android.snote.control.core.fileconverter;

import android.content.Context;

import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Stand-in for the native SNB converter, which can't be had here. It reads an .snb as the
 * project's note format (a ZIP archive with note.json, README): the lock and the password come
 * from note.json's "password", and converting copies the archive to the .spd path the caller
 * gives, which it returns; a wrong password converts nothing (null).
 */
@Implements(SnbConverter.class)
public class ShadowSnbConverter {

    @Implementation
    protected boolean native_initSdk(String workDir, int screenWidth, int screenHeight, int logLevel) {
        return true;
    }

    @Implementation
    protected boolean native_isLockedSnbFile(String snbPath) {
        String password = password(snbPath);
        return password != null && !password.isEmpty();
    }

    @Implementation
    protected boolean native_isRightSnbPassword(String snbPath, String password, String workDir) {
        String lock = password(snbPath);
        return lock != null && (lock.isEmpty() || lock.equals(password));
    }

    /**
     * As its callers use it: the .snb, the .spd to write, the work folder, the password, the
     * context, and the shorter and longer screen side.
     */
    @Implementation
    protected String native_getNoteDoc(String snbPath, String spdPath, String workDir, String password, Context context,
            int minSide, int maxSide) {
        if (!native_isRightSnbPassword(snbPath, password, workDir)) {
            return null;
        }
        try (InputStream in = new FileInputStream(snbPath); OutputStream out = new FileOutputStream(spdPath)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0;) {
                out.write(buffer, 0, n);
            }
        } catch (java.io.IOException e) {
            return null;
        }
        return new File(spdPath).getPath();
    }

    /**
     * The note's password ("" for none), or null when the file is not a note archive.
     */
    private static String password(String path) {
        try (ZipFile zip = new ZipFile(path)) {
            ZipEntry entry = zip.getEntry("note.json");
            if (entry == null) {
                return null;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = zip.getInputStream(entry)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0;) {
                    bytes.write(buffer, 0, n);
                }
            }
            return new JSONObject(new String(bytes.toByteArray(), StandardCharsets.UTF_8)).optString("password", "");
        } catch (Exception e) {
            return null;
        }
    }
}
