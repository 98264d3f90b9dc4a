/*
 * Binds NoteItem rows into a list view and opens a tapped note in the viewer. getView fills a
 * recycled row through ViewHolder and resolves its cover: .snb notes get a fixed bitmap, and other
 * notes get a cached index into defaultCovers or a CoverLoadTask that computes and caches that
 * index. Taps go through openNote: locked files go to a password dialog, small .spd files go
 * straight to ViewerActivity, and large or .snb files go through OpenNoteTask, which converts .snb
 * to .spd first. defaultCovers, coverIndexByName and inflater are static and set again by each
 * constructor, so the adapter created last sets them for all.
 */
package com.samsung.spdviewer.list;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenNoteFile;
import com.samsung.android.snote.control.core.fileconverter.SnbConverter;
import com.samsung.spdviewer.R;
import com.samsung.spdviewer.SPDViewer;
import com.samsung.spdviewer.notefile.PasswordDialog;
import com.samsung.spdviewer.notefile.ViewerActivity;
import com.samsung.spdviewer.print.SpdFiles;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class NoteListAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Holds NoteItem objects, which getView and ItemClickListener cast on every read.
     */
    ArrayList items;
    Activity activity;
    Context context;
    public Resources resources;
    private static LayoutInflater inflater = null;
    /**
     * Maps a note's file path to an Integer index into defaultCovers; its limit counts the sizes
     * from ThumbnailCache.sizeOf, not the number of entries.
     */
    private LruCache coverCache;
    private View.OnClickListener infoClickListener;
    public boolean hideInfo = false;
    public boolean snbSelected = false;
    /**
     * Set by ItemClickListener before openNote; copySnbToCache uses it as the file name of the
     * .snb copy.
     */
    public String currentTitle = null;
    /**
     * Created by OpenNoteTask.onPreExecute and dismissed by DismissRunnable; a second task
     * replaces the reference to the first dialog.
     */
    public ProgressDialog progressDialog;
    private SnbConverter snbConverter = null;

    /**
     * Indices 0 to 9 are the numbered default covers and 10 and 11 the two special covers.
     * getCachedCover serves only 0 to 10, so the .snb cover at 11 never comes from the cache.
     */
    static Bitmap[] defaultCovers;
    /**
     * Maps the two characters before "_thumbnail_" in a cover path to a default cover index;
     * getCoverIndex reads it.
     */
    private static HashMap coverIndexByName;

    public NoteListAdapter( Activity a, ArrayList notes, Resources res, Context context,
                View.OnClickListener infoListener, boolean hide) {

        activity = a;
        items = notes;
        resources = res;
        this.context = context;
        initThumbnailCache();
        infoClickListener = infoListener;
        hideInfo = hide;
        defaultCovers = new Bitmap[12];
        defaultCovers[0] = BitmapFactory.decodeResource(resources,
                R.drawable.snote_viewer_default_cover_icon_00);
        defaultCovers[1] = BitmapFactory.decodeResource(resources,
                R.drawable.snote_viewer_default_cover_icon_01);
        defaultCovers[2] = BitmapFactory.decodeResource(resources,
                R.drawable.snote_viewer_default_cover_icon_02);
        defaultCovers[3] = BitmapFactory.decodeResource(resources,
                R.drawable.snote_viewer_default_cover_icon_03);
        defaultCovers[4] = BitmapFactory.decodeResource(resources,
                R.drawable.snote_viewer_default_cover_icon_04);
        defaultCovers[5] = BitmapFactory.decodeResource(resources,
                R.drawable.snote_viewer_default_cover_icon_05);
        defaultCovers[6] = BitmapFactory.decodeResource(resources,
                R.drawable.snote_viewer_default_cover_icon_06);
        defaultCovers[7] = BitmapFactory.decodeResource(resources,
                R.drawable.snote_viewer_default_cover_icon_07);
        defaultCovers[8] = BitmapFactory.decodeResource(resources,
                R.drawable.snote_viewer_default_cover_icon_08);
        defaultCovers[9] = BitmapFactory.decodeResource(resources,
                R.drawable.snote_viewer_default_cover_icon_09);
        defaultCovers[10] = BitmapFactory.decodeResource(resources,
                R.drawable.snote_viewer_montblanc_cover_icon);
        defaultCovers[11] = BitmapFactory.decodeResource(resources,
                R.drawable.snote_viewer_snb_cover_icon);

        coverIndexByName = new HashMap(10);
        coverIndexByName.put("17", 1);
        coverIndexByName.put("16", 2);
        coverIndexByName.put("15", 3);
        coverIndexByName.put("14", 4);
        coverIndexByName.put("13", 5);
        coverIndexByName.put("12", 6);
        coverIndexByName.put("11", 7);
        coverIndexByName.put("10", 8);
        coverIndexByName.put("18", 9);
        snbConverter = new SnbConverter();
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // An empty list still reports one row so the list has a view to show, and getView hides
        // that row.
        return items.size() <= 0 ? 1 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * When convertView is given, the holder stored in its tag is reused. A new click listener is
     * attached on each bind because a recycled view may have belonged to another position.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        ViewHolder holder;

        if (convertView == null) {
            vi = inflater.inflate(R.layout.list_item_layout, null);
            holder = new ViewHolder();
            holder.title = (TextView) vi.findViewById(R.id.name);
            holder.date = (TextView) vi.findViewById(R.id.date);
            holder.coverIcon = (ImageView) vi.findViewById(R.id.cover_icon);
            holder.lockIcon = (ImageView) vi.findViewById(R.id.lock_icon);
            holder.infoIcon = (ImageView) vi
                .findViewById(R.id.list_item_info);
            // hideInfo is applied only when a row is inflated, so changing it later affects only
            // new rows.
            if (hideInfo) {
                holder.infoIcon.setVisibility(View.GONE);
            }
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }
        // This is the placeholder row of an empty list; it is hidden and returned before any item
        // is read.
        if (items.size() <= 0) {
            vi.setVisibility(View.GONE);
            return vi;
        } else {
            // A recycled view may have been hidden as the empty placeholder, so it is made visible
            // again here.
            vi.setVisibility(View.VISIBLE);
        }
            NoteItem item = (NoteItem) items.get(position);
            holder.title.setText(item.getTitle());

            holder.date.setText("" + formatDate(item.getDate()));

            if (item.isLocked()) {
                holder.lockIcon.setVisibility(View.VISIBLE);
            } else {
                holder.lockIcon.setVisibility(View.GONE);
            }
            loadCover(item, holder.coverIcon);
            vi.setOnClickListener(new ItemClickListener(this, position));
            holder.infoIcon.setOnClickListener(infoClickListener);
        return vi;
    }

    /**
     * A row with no file path gets no cover change. When a bitmap is at hand, shouldLoadCover is
     * still called, with its result ignored, to cancel any pending task on this view so that task
     * cannot later replace the image. Otherwise a task starts only if no task for the same item is
     * already running, and the WorkerDrawable placeholder lets later binds find that task.
     */
    private void loadCover(NoteItem item, ImageView coverIcon) {
        Bitmap coverImage = null;
        if (item != null && item.getFilePath() != null && !item.getFilePath().isEmpty()) {
            if (item.isSnb()) {
                coverImage = defaultCovers[11];
            } else {
                coverImage = getCachedCover(item.getFilePath());
            }
            if (coverImage != null) {
                shouldLoadCover(item, coverIcon);
                coverIcon.setImageBitmap(coverImage);
            } else if (shouldLoadCover(item, coverIcon)) {
                CoverLoadTask coverTask = new CoverLoadTask(this, item, coverIcon);
                WorkerDrawable wd = new WorkerDrawable(resources, null, coverTask);
                coverIcon.setImageDrawable(wd);
                coverTask.execute(new Void[0]);
            }
        }
    }

    /**
     * Returns false when the view's pending task already loads the same item; NoteItem does not
     * override equals, so this means the same object. A task for another item, or one with a null
     * item, is cancelled with interruption and true is returned. A cancelled AsyncTask never
     * reaches onPostExecute, so it will not set its bitmap. With no pending task the result is
     * true.
     */
    public static boolean shouldLoadCover(Object item, ImageView covericon) {
        CoverLoadTask oldTask = findLoaderTask(covericon);
        if (oldTask != null) {
            boolean itemToLoadNull = oldTask.item == null;
            if (itemToLoadNull || !oldTask.item.equals(item)) {
                oldTask.cancel(true);
            } else {
                return false;
            }
            Log.d("SPDListAdapter",  "cancelPotentialWork - cancelled work for " + item);
        }
        return true;
    }

    /**
     * Finds the task through the WorkerDrawable set by loadCover; it returns null for a null view,
     * for any other drawable, and for a task that has already been garbage-collected.
     */
    private static CoverLoadTask findLoaderTask(ImageView imageView) {
        CoverLoadTask result = null;
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof WorkerDrawable) {
                result = ((WorkerDrawable) drawable).getWorker();
            }
        }
        return result;
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * The budget is one sixteenth of the heap limit in kilobytes. A 256 MB limit gives 262144 / 16
     * = 16384, which is compared with the entry sizes from ThumbnailCache.
     */
    private void initThumbnailCache() {
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        int cacheSize = maxMemory / 16;
        ThumbnailCache thumbnailCache = new ThumbnailCache(this, cacheSize);
        coverCache = thumbnailCache;
    }

    /**
     * Returns defaultCovers[index] only for cached indices 0 to 10; a missing key or an index of
     * 11 gives null.
     */
    public Bitmap getCachedCover(String key) {
        int index;
        if (coverCache.get(key) != null) {
            index = (Integer) coverCache.get(key);
        } else {
            index = -1;
        }
        return index > -1 && index < 11 ? defaultCovers[index] : null;
    }

    public int getCachedCoverIndex(String key) {
        int index = coverCache.get(key) != null ? (Integer) coverCache.get(key) : -1;
        return index > -1 && index < 11 ? index : -1;
    }

    /**
     * Writes only when no usable index is cached, so the first index stored for a path is kept; a
     * stored 11 counts as unusable and is overwritten.
     */
    public void cacheCoverIndex(String key, int index) {
        if (getCachedCover(key) == null) {
            coverCache.put(key, index);
        }
    }

    /**
     * French and Korean locales get fixed patterns, and every other language gets the system short
     * date format. The 24-hour setting changes only the French pattern, which has a leading space
     * in 12-hour mode.
     */
    private String formatDate(long time) {
        String dateFormat = null;
        Context applicationContext = activity.getApplicationContext();
        String pattern = null;

        if (android.text.format.DateFormat.is24HourFormat(applicationContext)) {
            String lang = applicationContext.getResources().getConfiguration().locale.getLanguage();
            if ("fr".equals(lang)) {
                pattern = "d MMM yyyy";
            } else if ("ko".equals(lang)) {
                pattern = "yyyy. MM. dd.";
            } else {
                return android.text.format.DateFormat.getDateFormat(applicationContext).format(time);
            }
        } else {
            String lang = applicationContext.getResources().getConfiguration().locale.getLanguage();
            if ("fr".equals(lang)) {
                pattern = " d MMM yyyy";
            } else if ("ko".equals(lang)) {
                pattern = "yyyy. MM. dd.";
            } else {
                return android.text.format.DateFormat.getDateFormat(applicationContext).format(time);
            }
        }
        dateFormat = new SimpleDateFormat(pattern).format(time);
        return dateFormat;
    }

    /**
     * True when SpenNoteFile reports an app name other than the one compared here and a format
     * version of at least 18.
     */
    final boolean isSupportedNote(String note) {
        return !"S Note".equals(SpenNoteFile.getAppName(note))
                && SpenNoteFile.getFormatVersion(note) >= 18;
    }

    /**
     * For example, "/c/12_thumbnail_a.png" gives the key "12", which maps to 6. In a default cover
     * path the folder is the two characters before "_thumbnail_": "/7" gives 10, and any other
     * folder uses the digit after the last "_0", so "_04" gives 4. A key containing "/", an
     * unknown key, "NO_ITEMS", an empty name, or a name with neither marker gives 0.
     */
    final int getCoverIndex(String coverName) {
        int index = 0;
        if (coverName.equals("NO_ITEMS") || coverName.isEmpty()) {
            return index;
        }
        if (coverName.contains("thumbnail_default_note_cover_")) {
            // Index 10 is the Montblanc cover
            int defaultIndex = 10;
            String folder = coverName.substring(coverName.indexOf("_thumbnail_") - 2,
                    coverName.indexOf("_thumbnail_"));
            if (!folder.equalsIgnoreCase("/7")) {
                int digit = coverName.charAt(coverName.lastIndexOf("_0") + 2) - '0';
                defaultIndex = digit < 10 ? digit : 0;
            }
            index = defaultIndex;
        } else if (coverName.contains("_thumbnail_")) {
            String indexStr = coverName.substring(coverName.indexOf("_thumbnail_") - 2,
                    coverName.indexOf("_thumbnail_"));
            if (indexStr.contains("/")) {
                index = 0;
            } else if (indexStr != null && !indexStr.isEmpty() && coverIndexByName.get(indexStr) != null) {
                index = (Integer) coverIndexByName.get(indexStr);
            }
            if (index <= 0) {
                index = 0;
            }
        }
        return index;
    }

   /**
    * Chooses the route by file type as SpdFiles judges it; a path of neither type is ignored.
    */
   final void openNote(String filePath) {
        if (SpdFiles.isSpdFile(filePath)) {
            openSpdNote(filePath);
        } else if (SpdFiles.isSnbFile(filePath)) {
            openSnbNote(filePath);
        }

    }

    /**
     * The page count decides the route: a note under 10 pages opens in the viewer at once, and a
     * larger one goes through OpenNoteTask with a progress dialog. countPages returns 0 on
     * failure, so an unlocked file it cannot read takes the direct route.
     */
    private void openSpdNote(String filePath) {
        if (SpenNoteFile.isLocked(filePath)) {
            final String fileUri = filePath;
            String title = fileUri.substring(fileUri.lastIndexOf("/") + 1);
            PasswordDialog dialog = new PasswordDialog(activity, title,
                    fileUri, 0);
            dialog.setUnlockListener( new PasswordCallback(this, filePath) );
            dialog.show();
        } else if (countPages(filePath, null) < 10) {
            launchViewer(Uri.fromFile(new File(filePath)), null);
        } else {
            OpenNoteTask openTask = new OpenNoteTask(this, filePath, null, 0, 0, false);
            openTask.execute(new Void[0]);
        }
    }

    /**
     * The converter is initialised with the display size on each call. minSize and maxSize are the
     * shorter and longer display sides and are passed on to conversion, through LockedSnbCallback
     * for locked files.
     */
    private void openSnbNote(String filePath) {
        Point xy = SpdFiles.getDisplaySize(context);
        int minSize = Math.min(xy.x, xy.y);
        int maxSize = Math.max(xy.x, xy.y);
        snbConverter.initSdk(context.getFilesDir().getAbsolutePath(), xy.x, xy.y, 10);
        if (snbConverter.isLockedSnbFile(filePath)) {
            final String fileUri = filePath;
            String title = fileUri.substring(fileUri.lastIndexOf("/") + 1);
            PasswordDialog dialog = new PasswordDialog(activity, title, fileUri, 0);
            LockedSnbCallback listener = new LockedSnbCallback(this, filePath, minSize, maxSize);
            dialog.setUnlockListener(listener);
            dialog.show();
        } else {
            OpenNoteTask task = new OpenNoteTask(this, filePath, null, minSize, maxSize, true);
            task.execute(new Void[0]);
        }
    }

    /**
     * The password is sent as the "password" extra only when one is given. The result comes back
     * to the activity with request code 1, and a missing viewer activity is only logged.
     */
    final void launchViewer(Uri fileUri, String password) {
        Intent intent = new Intent(Intent.ACTION_VIEW, fileUri);
        if (password != null) {
            intent.putExtra("password", password);
        }
        intent.setClass(activity, ViewerActivity.class);
        try {
            activity.startActivityForResult(intent, 1);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the document only to read its page count, with the shorter display side as one of its
     * size arguments, then closes it; any exception yields 0.
     */
    final int countPages(String path, String password) {
        int pageCount = 0;
        try {
            SpenNoteDoc doc = new SpenNoteDoc(SPDViewer.getInstance(),
                    path, password,
                    Math.min(SpdFiles.getDisplaySize(context).x, SpdFiles.getDisplaySize(context).y),
                    0, true);
            pageCount = doc.getPageCount();
            doc.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pageCount;
    }

    /**
     * Copies the .snb file into SpdFiles.snbToSpdDir under currentTitle, then converts the copy
     * into a file of the same name ending in ".spd". With currentTitle "Trip", the copy is
     * "<dir>/Trip.snb" and the result "<dir>/Trip.spd". The Uri is returned only if conversion
     * returned a document and that file exists and is not empty; otherwise the result is null.
     */
    final Uri convertSnbToSpd(String filePath, String password, int minSize, int maxSize) {
        String output = null;
        String newFileName = null;
        output = copySnbToCache(filePath);
        if (output != null) {
            newFileName = output.replace(".snb", ".spd");
            if (snbConverter.getNoteDoc(output, newFileName, context.getFilesDir().getAbsolutePath(), password, context, minSize, maxSize) != null) {
                if (fileExists(newFileName)) {
                    return Uri.fromFile(new File(newFileName));
                } else {
                    Log.e("SPDListAdapter", "Convert fail. newFileName does not exist.");
                }
            }
        }
        return null;
    }

    private boolean fileExists( String path ) {
        File f = new File( path );
        return f.exists() && f.length() > 0;
    }

    /**
     * Streams the file in 1024-byte chunks and overwrites any earlier copy of the same name; any
     * exception is logged and gives null.
     */
    private String copySnbToCache(String filePath) {
        String output = null;
        File f = null;
        String path  = SpdFiles.snbToSpdDir;
        try {
            f = new File(path);
            if (f != null && !f.exists()) {
                f.mkdirs();
            }

            output = path + "/" + currentTitle + ".snb";

            File snb = null;
            File save = null;

            snb = new File(filePath);
            save = new File(output);

            FileInputStream fis = new FileInputStream(snb);
            FileOutputStream fos = new FileOutputStream(save);
            int length;
            byte[] buffer = new byte[1024];
            while ((length = fis.read(buffer)) > 0) {
                fos.write(buffer, 0, length);
            }
            fis.close();
            fos.close();
        } catch (Exception e) {
            Log.e("not copied!", e.getMessage());
            output = null;
        }
        return output;
    }

}
