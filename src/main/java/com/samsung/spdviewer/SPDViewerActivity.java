/*
 * Lists the .spd and .snb notes on external storage and keeps that list in step with file changes.
 * onCreate builds the adapter and starts a LoadFilesTask, which scans through loadFileList in the
 * background and fills items on the UI thread; later resumes rescan. A FileChangeReceiver,
 * registered in onCreate and unregistered in onDestroy, renames or removes entries through
 * updateFile. The activity keeps the open NoteFilePopup and its row so both can be rebuilt after a
 * configuration change.
 */
package com.samsung.spdviewer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.samsung.android.sdk.pen.document.SpenNoteFile;
import com.samsung.android.snote.control.core.fileconverter.SnbConverter;
import com.samsung.spdviewer.list.NoteItem;
import com.samsung.spdviewer.list.NoteListAdapter;
import com.samsung.spdviewer.notefile.NoteFilePopup;
import com.samsung.spdviewer.print.SpdFiles;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;

public class SPDViewerActivity extends Activity {

  ListView listView;
  Context context = null;
  NoteListAdapter adapter;
  /**
   * Set by LoadFilesTask once a scan finishes; onCreate passes it to setupAdapter, which builds a
   * new list only while it is false.
   */
  boolean loaded = false;
  private BroadcastReceiver receiver;
  Activity activity = null;
  private boolean skipResumeLoad = false;

  public OnClickListener itemClickListener;
  View selectedView;
  NoteFilePopup popup;

  /**
   * Holds NoteItem objects and is shared with the adapter built in setupAdapter; later code
   * changes it in place and then calls notifyDataSetChanged.
   */
  ArrayList items;

  public SPDViewerActivity() {
    super();
    itemClickListener = new ItemClickListener(this);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.list_viewer_layout);
    context = getApplicationContext();
    listView = (ListView) findViewById(R.id.list1);
    activity = this;
    setupAdapter(loaded);

    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
    intentFilter.addAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
    intentFilter.addDataScheme("file");
    receiver = new FileChangeReceiver(this);
    // FileChangeReceiver reads the OLD_FILE_PATH and is_delete extras from these media scanner
    // broadcasts on file URIs.
    registerReceiver(receiver, intentFilter);
    skipResumeLoad = true;
  }

  @Override
  protected void onResume() {

    // skipResumeLoad makes the first onResume after onCreate skip the rescan, because
    // LoadFilesTask is already loading the list. The rescan runs in the background as well.
    if (items != null && items.size() >= 0 && !skipResumeLoad) {
      new LoadFilesTask(this, false).execute();
    }

    skipResumeLoad = false;
    super.onResume();
  }

  /**
   * Applies one file change to the shown list without a rescan. A delete removes the first item
   * whose path equals oldPath and shows the empty layout if none remain; otherwise the first match
   * takes the new path from uri, a title cut from it and any cached cover index. Nothing changes
   * if no item has oldPath.
   */
  final void updateFile(Uri uri, String oldPath, boolean isDelete) throws URISyntaxException {
    if (isDelete) {
      // Delete the item if is delete is true
      for (int i = 0; i < items.size(); i++) {
        if (((NoteItem) items.get(i)).getFilePath().equals(oldPath)) {
          items.remove(i);
          adapter.notifyDataSetChanged();
          if (items.isEmpty()) {
            showList(false);
          }
          return;
        }
      }
    } else {
      // Update the item if is delete is false
      File newFile;
      String currentItemPath;
      newFile = new File(new URI(uri.toString()));
      for (NoteItem ni : (ArrayList<NoteItem>) items) {
        currentItemPath = ni.getFilePath();
        if (currentItemPath.equals(oldPath)) {
          ni.setFilePath(newFile.getAbsolutePath());
          // Example: /sdcard/Notes/Memo.spd gives Memo, the text after the last slash with the
          // extension removed.
          String newTitle = ni.getFilePath().substring(ni.getFilePath().lastIndexOf('/') + 1);
          if (ni.isSnb()) {
            newTitle = newTitle.replace(".snb", "");
          } else {
            newTitle = newTitle.replace(".spd", "");
          }

          ni.setTitle(newTitle);
          // A cover index above -1 cached under the old path is copied to the new path so the
          // cover is not lost on rename.
          int age = adapter.getCachedCoverIndex(oldPath);
          if (age > -1) {
            adapter.cacheCoverIndex(ni.getFilePath(), age);
          }
          Log.d("SPDViewerActivity", "new path=" + newTitle + " and file name =" + ni.getFilePath());
          adapter.notifyDataSetChanged();
          break;
        }
      }
    }
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
  }

  public boolean onCreateOptionsMenu(Menu menu) {
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    return super.onPrepareOptionsMenu(menu);
  }

  /**
   * Does nothing when loaded is true; otherwise it replaces items and the adapter with empty ones
   * and starts a fresh scan.
   */
  void setupAdapter(Boolean loaded) {
    if (!loaded) {
      items = new ArrayList();
      adapter = new NoteListAdapter(this, items, this.getResources(), context, itemClickListener, false);
      listView.setAdapter(adapter);
      new LoadFilesTask(this, loaded).execute();
    }
  }

  public void onConfigurationChanged(Configuration newConfig) {
    Log.d("SPDViewerActivity", "onconfiguration changed called");
    super.onConfigurationChanged(newConfig);
    if (popup != null && popup.isShowing()) {
      Log.d("SPDViewerActivity", "popup is showing");
      popup.dismiss();
      // After the popup is dismissed, PopupClickRunnable clicks the same row 200 ms later, so the
      // popup is rebuilt at the row's position in the new layout.
      new Handler().postDelayed(new PopupClickRunnable(this), 200);
    }
  }

  /**
   * Called from a background thread by LoadFilesTask; it returns the notes it finds, and leaves
   * items, which the list shows, to the UI thread.
   */
  public ArrayList loadFileList() {
    ArrayList found = new ArrayList();
    try {
      String extPath = Environment.getExternalStorageDirectory().toString();
      String path = "";
      // ls -R prints a line ending in a colon for each directory, followed by its entries; grep
      // keeps only those header lines and names ending in .spd or .snb.
      String cmd = "ls -R " + extPath + " | grep -e \":$\" -e \"\\.spd$\" -e \"\\.snb$\"";
      Process process = Runtime.getRuntime().exec(new String[] {"sh", "-c", cmd});
      BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));

      String item;
      while ((item = reader.readLine()) != null) {
        if (item.endsWith(":")) {
          // A header sets the directory for the names that follow, and path stays empty until the
          // first header. Example: /sdcard/Notes: then Memo.spd gives /sdcard/Notes/Memo.spd.
          path = item.substring(0, item.length() - 1);
        }
        if (SpdFiles.isSpdOrSnbFile(item)) {
          boolean isSnb;
          if (SpdFiles.isSnbFile(item)) {
            isSnb = true;

          } else {
            isSnb = false;
          }
          String filePath = path + "/" + item;
          long fileDate = new File(filePath).lastModified();
          boolean isLocked = false;

          if (isSnb) {
            SnbConverter snbConverter = new SnbConverter();
            isLocked = snbConverter.isLockedSnbFile(filePath);
          } else {
            isLocked = SpenNoteFile.isLocked(filePath);
          }
          // The lock state is read per file, through the SNB converter for .snb files and the pen
          // SDK for .spd files.
          found.add(new NoteItem(filePath, item, fileDate, true, null, isLocked, isSnb));
        }
      }
    } catch (IOException e) {
      // An IOException ends the scan and returns whatever was found so far.
      e.printStackTrace();
    }
    return found;
  }

  void showList(boolean show) {
    RelativeLayout spdListLayout = (RelativeLayout) findViewById(R.id.spd_list);
    LinearLayout noSpdLayout = (LinearLayout) findViewById(R.id.noSpdLayout);
    if (show) {
      spdListLayout.setVisibility(View.VISIBLE);
      noSpdLayout.setVisibility(View.GONE);

    } else {
      noSpdLayout.setVisibility(View.VISIBLE);
      spdListLayout.setVisibility(View.GONE);

    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Check which request we're responding to
    NoteListAdapter adAdapter = adapter;
    if (requestCode == 1) {
      if (resultCode == RESULT_CANCELED) {
        if (adAdapter.snbSelected) {
        }
      }
    }
  }

  @Override
  protected void onDestroy() {
    popup = null;
    selectedView = null;
    // Unregisters the receiver added in onCreate, so no further broadcast reaches this destroyed
    // activity.
    items.clear();
    unregisterReceiver(receiver);
    super.onDestroy();
  }

  @Override
  public void onBackPressed() {
    // Sends the task to the background instead of finishing, so Back keeps the activity and its
    // loaded list.
    moveTaskToBack(true);
  }
}
