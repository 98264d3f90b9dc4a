/*
 * Shows an undecorated, non-dimming popup dialog with delete, rename and details actions for one
 * note file, placed beside a touch point. The constructor works out the window position from the
 * touch coordinates and decides whether the popup sits above or below that point. onCreate shows
 * the matching arrow and wires all three rows to a single FileInfoClickListener, and show()
 * applies the stored position. deleteFile removes the file and, only on success, broadcasts a
 * media intent for its folder. A touch outside the window cancels the popup.
 */
package com.samsung.spdviewer.notefile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.samsung.spdviewer.R;

import java.io.File;

public class NoteFilePopup extends Dialog {

    /**
     * Window coordinates produced by computePosition and applied in show().
     */
    private int posX = 0;
    private int posY = 0;
    /**
     * True when the popup is placed above the touch point; onCreate then shows the down arrow
     * instead of the up arrow.
     */
    private boolean anchorAbove = false;

    boolean canRename = false;
    String filePath;

    final Context context;

    /**
     * One listener serves all three rows; it keeps this popup and reads its fields at click time.
     */
    private final View.OnClickListener clickListener = new FileInfoClickListener(this);

    private void setCanRename(boolean canRename) {
        this.canRename = canRename;
    }

    private void computePosition(int x, int y) {
        int dialogWidth = (int) context.getResources().getDimension(R.dimen.list_info_popup_dialog_width);
        int dialogMarginTop = (int) context.getResources().getDimension(R.dimen.list_info_popup_dialog_margin_top);
        int dialogHeight = (int) context.getResources().getDimension(R.dimen.list_info_popup_dialog_height);
        int yOffset = 10;
        // The popup's left edge sits one dialog width left of x, so its right edge lines up with
        // x; the value is not clamped and can be negative.
        int xCoord = x - dialogWidth;
        int yCoord = 0;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();

        Display display = wm.getDefaultDisplay();
        display.getSize(size);

        int screenHeight = size.y;
        // The popup goes above when it would not fit below: with screen height 1920, margin 20,
        // height 300 and offset 10 the limit is 1590, so y = 1600 gives 1280 above, and y = 1500
        // gives 1520 below.
        if (y > screenHeight - dialogMarginTop - dialogHeight - yOffset) {
            yCoord = y - dialogMarginTop - dialogHeight;
            // This is the only place anchorAbove becomes true, and computePosition runs once, from
            // the constructor.
            anchorAbove = true;
        } else {
            yCoord = y + dialogMarginTop;
        }

        posX = xCoord;
        posY = yCoord;
    }

    public NoteFilePopup(Context context, String fileName, int x, int y, boolean canRenameFile) {
        super(context, R.style.style_popup_dialog);
        this.context = context;
        this.filePath = fileName;
        // The position must be known before onCreate, which reads anchorAbove, and before show(),
        // which applies posX and posY.
        computePosition(x, y);
        setCanRename(canRenameFile);
        initWindow();
    }

    private void initWindow() {
        // requestWindowFeature must run before any content is set, and onCreate sets it later, so
        // it is called here in the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Transparent background and no dim, so only the popup's own layout shows over the screen.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    final void deleteFile() {
        File noteFile = new File(filePath);
        // The media broadcast goes out only when the delete succeeded; a failed delete does
        // nothing more.
        if (noteFile.delete()) {
            notifyMediaScanner(noteFile);
        }
    }

    private void notifyMediaScanner(File file) {
        // From API 19 the scan-file action is sent; earlier releases get the mounted action
        // instead.
        boolean isKitKat = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT;
        File rootDir = file.getParentFile();
        // The intent's data is the parent folder, not the deleted file; the file's path travels in
        // the OLD_FILE_PATH extra, together with an is_delete flag.
        Uri fileUri = Uri.fromFile(rootDir);
        Intent broadcastIntent;

        if (isKitKat) {
            broadcastIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        } else {
            broadcastIntent = new Intent("android.intent.action.MEDIA_MOUNTED");
        }
        broadcastIntent.setData(fileUri);
        broadcastIntent.putExtra("OLD_FILE_PATH", file.getAbsolutePath());
        broadcastIntent.putExtra("is_delete", true);
        context.sendBroadcast(broadcastIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_info_popup_view);

        ImageView upArrow = (ImageView) this.findViewById(R.id.file_info_popup_dialog_layout_details_picker_up);
        ImageView downArrow = (ImageView) this.findViewById(R.id.file_info_popup_dialog_layout_details_picker_down);

        // Exactly one of the two arrows is made visible, chosen by where computePosition placed
        // the popup.
        if (anchorAbove) {
            downArrow.setVisibility(View.VISIBLE);
        } else {
            upArrow.setVisibility(View.VISIBLE);
        }

        LinearLayout deleteLayout = (LinearLayout) this.findViewById(R.id.file_info_popup_dialog_layout_delete);
        LinearLayout renameLayout = (LinearLayout) this.findViewById(R.id.file_info_popup_dialog_layout_rename);
        LinearLayout detailsLayout = (LinearLayout) this.findViewById(R.id.file_info_popup_dialog_layout_details);

        deleteLayout.setOnClickListener(clickListener);
        renameLayout.setOnClickListener(clickListener);
        detailsLayout.setOnClickListener(clickListener);

        Log.d("FileInfoPopup", "oncreate called");
        this.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Top-left gravity makes the x and y set in show() act as offsets from the top-left
        // corner.
        this.getWindow().setGravity(Gravity.TOP | Gravity.LEFT);
        // Not-touch-modal lets outside touches reach the windows behind, and watch-outside-touch
        // delivers ACTION_OUTSIDE so onTouchEvent can cancel the popup.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);

    }

    @Override
    public void show() {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();

        if (context != null) {
            // The stored position is applied only when the context is an Activity; otherwise the
            // window keeps its default placement.
            if (context instanceof Activity) {
                layoutParams.x = posX;
                layoutParams.y = posY;
            }
        }
        getWindow().setAttributes(layoutParams);
        super.show();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean eventConsumed = false;
        // An outside touch cancels the popup, which also fires any cancel listener; every other
        // event is returned as not consumed.
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            Log.d("FileInfoPopup", "touch outside");
            this.cancel();
            eventConsumed = true;
        }

        return eventConsumed;
    }

}
