/*
 * Holds one note row's file path, display title, date and cover path, plus its lock, enabled and
 * type flags, for the list adapter.
 */
package com.samsung.spdviewer.list;

public class NoteItem {
    private String filePath = "";
    private String coverPath = "";
    private String title = "";
    private long date = 0L;
    private boolean enabled = true;
    private boolean locked = false;
    private boolean snb = false;

    /**
     * The title must contain the extension matching isSnb. lastIndexOf cuts at its last
     * occurrence, so "Trip.spd" becomes "Trip" and "a.spd.spd" becomes "a.spd"; a missing
     * extension gives -1 and substring throws.
     */
    public NoteItem(String filePath, String title, long date,
            boolean enabled, String coverPath, Boolean locked, boolean isSnb) {
        setFilePath(filePath);
        // Remove '.spd' or '.snb'
        if (isSnb) {
            setTitle(title.substring(0, title.lastIndexOf(".snb")));
        } else {
            setTitle(title.substring(0, title.lastIndexOf(".spd")));
        }
        setDate(date);
        setEnabled(enabled);
        setCoverPath(coverPath);
        setLocked(locked);
        setSnb(isSnb);
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    /**
     * The argument is unboxed, so passing null throws a NullPointerException.
     */
    public void setLocked(Boolean locked) {
        this.locked = locked;
    }

    public void setFilePath(String fileName) {
        this.filePath = fileName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setSnb(boolean snb) {
        this.snb = snb;
    }

    public boolean isLocked() {
        return locked;
    }

    /**
     * A null cover path makes CoverLoadTask ask the note file for one and store it here.
     */
    public String getCoverPath() {
        return coverPath;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getTitle() {
        return title;
    }

    public long getDate() {
        return date;
    }

    public boolean isSnb() {
        return snb;
    }
}
