/*
 * Hosts a full-screen note viewer. It takes a file path from the launching intent and, if the file
 * exists, creates the document facade, note canvas, navigation bar, voice memo fragment and
 * gesture detector; otherwise it shows a not-found dialog. Listener objects created as fields
 * receive this activity and relay bar, gesture, voice, canvas, animation and timer events back to
 * it. A floating button strip slides in and out with translate animations and is scheduled to hide
 * after a timer. Printing hands the contents of a cache directory to the platform print framework
 * or to a print intent, depending on the API level.
 */
package com.samsung.spdviewer.notefile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.samsung.spdviewer.R;
import com.samsung.spdviewer.notefile.View.PreviewController;
import com.samsung.spdviewer.notefile.document.ViewerFacade;
import com.samsung.spdviewer.notefile.voice.VoiceMemoCallback;
import com.samsung.spdviewer.notefile.voice.VoiceMemoFragment;
import com.samsung.spdviewer.print.PrintHelper;
import com.samsung.spdviewer.print.SpdFiles;

import java.io.File;
import java.util.Timer;

public class ViewerActivity extends Activity implements View.OnTouchListener {

    /**
     * Static, so the path of the most recently opened file outlives the activity instance and can
     * be read from other classes.
     */
    public static String filePath = null;
    ViewerFacade document;
    NavigationBarView navBar;
    private RelativeLayout navLayout;
    private NoteCanvas noteCanvas;
    private PasswordDialog voicePlayer;
    /**
     * pendingPath and needsReload are static, so onPause can save the voice player state and
     * onResume can restore it, even on a new instance.
     */
    private static String pendingPath = null;
    private static boolean needsReload = false;
    private GestureDetector gestures;
    VoiceMemoFragment voiceMemoFragment;
    Context context;
    PreviewController sketchPanel = null;

    Animation showAnim, hideAnim;
    private Timer autoHideTimer;
    /**
     * Height of the floating strip in pixels; the slide animations move the strip by exactly this
     * distance.
     */
    private int barHeight;
    LinearLayout floatingButtons;
     private ImageButton shortcutButton, printButton;
    LinearLayout menuLayout;
    /**
     * These listeners are built during construction with this, so they exist before onCreate runs.
     */
    private final Animation.AnimationListener animListener = new ToolbarAnimationListener(this);
    public View.OnClickListener clickListener = new ViewerButtonClickListener(this);
    private final VoiceMemoCallback voiceListener = new VoiceViewListener(this);
    final NavigationListener navListener = new ViewerNavigationControls(this);
    private final GestureDetector.OnGestureListener gestureListener = new ViewerGestureListener(this);
    private final VoiceTagListener navigationCallback = new ViewerVoiceTagListener(this);
    private final NoteCanvasActionListener sketchCallback = new ViewerCanvasActionListener(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        context=this;
        setContentView(R.layout.viewer_activity);
        autoHideTimer = new Timer();
        barHeight = this.context.getResources().getDimensionPixelSize(R.dimen.floating_bar_height);
        // The strip slides from one bar height above into place over 300 ms and back up over 550
        // ms. With a 60-pixel bar, show runs from -60 to 0 and hide runs from 0 to -60.
        showAnim = createSlideAnimation(-barHeight, 0, 300);
        hideAnim = createSlideAnimation(0, -barHeight, 550);
        floatingButtons = (LinearLayout) findViewById(R.id.floating_buttons);

        // Starts removed from layout; openDocument reveals it through showFloatingButtons.
        floatingButtons.setVisibility(View.GONE);
        navLayout=(RelativeLayout)findViewById(R.id.nav);
        navLayout.setOnTouchListener(this);

        shortcutButton= (ImageButton) findViewById(R.id.btn_setasshortcut);
        printButton   = (ImageButton) findViewById(R.id.btn_print);
        shortcutButton.setOnClickListener(clickListener);
        printButton.setOnClickListener(clickListener);
        Intent i = getIntent();
        // Only the path of the data URI is used. A missing URI, or a path with no file behind it,
        // shows the not-found dialog instead of opening.
        if(i!=null && i.getData()!=null)
        {
            filePath=i.getData().getPath();
            File f=new File(filePath);
            if(f!=null && f.exists())
                openDocument();

            else showNotFoundDialog();
        }
        else showNotFoundDialog();
    }

    @Override
    protected void onResume() {
        // needsReload was set by onPause while the voice player was showing, so the player is
        // reopened with its saved path.
        if (needsReload) {
            voicePlayer.show();
            if (pendingPath != null) {
                voicePlayer.setPath(pendingPath);
            }
        }
        super.onResume();
    }

    private Animation createSlideAnimation(int from, int to, int duration) {
        // Moves only along Y, by pixel deltas from the view's laid-out position.
        Animation anim = new TranslateAnimation(0, 0, from, to);
        anim.setDuration(duration);
        // Keeps the start transformation applied before the animation begins.
        anim.setFillBefore(true);
        anim.setAnimationListener(animListener);
        return anim;
    }


    public void showFloatingButtons() {
        floatingButtons.startAnimation(showAnim);
        floatingButtons.setVisibility(View.VISIBLE);
        // A cancelled Timer can't schedule again, so a fresh one is made. The 6000 ms task
        // restarts on each show, so the countdown runs from the latest show. This is skipped after
        // onDestroy nulls the timer.
        if (null != autoHideTimer) {
            autoHideTimer.cancel();
            autoHideTimer.purge();
            autoHideTimer = new Timer();
            autoHideTimer.schedule(new ViewerTimerTask(this), 6000);
        }
    }

    /**
     * Only cancels the countdown and starts the slide-out; visibility is not changed here.
     */
    public void hideFloatingButtons() {
        if (null != autoHideTimer) {
            autoHideTimer.cancel();
            autoHideTimer.purge();
        }
        floatingButtons.startAnimation(hideAnim);
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (menuLayout.getVisibility() == View.VISIBLE) {
            menuLayout.setVisibility(View.GONE);
        } else if (voiceMemoFragment.isVisible()) {
            voiceMemoFragment.hidePlayer();

        }
        return false;
    }

    public void toggleFloatingButtons() {
        // Cancelling a running animation first lets the check below act on the current visibility.
        // Because show sets VISIBLE at once, a toggle during the slide-in hides the strip.
        if (floatingButtons.getAnimation() != null) {
            floatingButtons.getAnimation().cancel();
        }
        if (floatingButtons.getVisibility() == View.VISIBLE) {
            hideFloatingButtons();
        } else {
            showFloatingButtons();
        }
    }

    private void openDocument()
    {
        document = new ViewerFacade();
        noteCanvas=new NoteCanvas(this);
        noteCanvas.setVoiceTagListener(navigationCallback);
        noteCanvas.setPenListener(sketchCallback);
        setupNavigationBar();
        setupVoiceMemo();
        gestures=new GestureDetector(this,gestureListener);
        document.setPageListener(new ViewerDocumentListener(this));
         document.getEditor().setPlaybackListener(new ViewerSketchListener(this));
        showFloatingButtons();
    }

    private void setupVoiceMemo() {
        // commit is asynchronous, but setCallback acts on the fragment object directly, so setting
        // the callback does not depend on when the transaction runs.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        voiceMemoFragment = new VoiceMemoFragment();
        transaction.replace(R.id.container_voicememo, voiceMemoFragment);
        transaction.commit();
        this.voiceMemoFragment.setCallback(voiceListener);
    }

    private void setupNavigationBar() {
        // setup must run before refreshNavigationBar, because updatePageCount calls the listener's
        // populateTags.
        navBar=(NavigationBarView)findViewById(R.id.navibar_view);
        navBar.setLayoutShow(true);
        navBar.setup(navListener);
        if(document.isOpen()) refreshNavigationBar();
    }

    /**
     * Deletes each entry directly inside the print cache directory, then starts the thumbnail save
     * task. A subdirectory that is not empty stays, since File.delete fails on it.
     */
    public void deleteCachedPrints() {
        File f=new File(SpdFiles.printCacheDir);
        if(f.exists())
        {
            File files[]=f.listFiles();
            for(int i=0;i<files.length;i++){
             if(files[i].exists() && files[i]!=null){
                 files[i].delete();
            }
            }
        }
        startClearTask();
    }

    private void startClearTask() {
        new ThumbnailSaveTask(this).execute();

    }

    /**
     * Above API level 19 the cache folder goes to PrintHelper, which builds a PDF through the
     * print framework. On lower levels an intent is sent with the folder URI, a title and the note
     * path as subject. A failed start, such as no matching activity, is only logged.
     */
    final void printPages() {
        File f=new File(SpdFiles.printCacheDir);
        if(f!=null && f.exists()) {
            if (Build.VERSION.SDK_INT > 19) {
                Log.d("SPD Viewer","printfolder contents"+f.getAbsolutePath()+"   \n" +
                        " no of files in folder"+f.list().length);
                new PrintHelper().print2(context,null,f);

            }
            else {
                Intent sendIntent = new Intent("com.sec.android.app.mobileprint.PRINT");
                sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
                sendIntent.putExtra(Intent.EXTRA_TITLE, context.getResources().getString(
                        R.string.string_s_note));
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, filePath);
                try {
                    context.startActivity(sendIntent);
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        }
    }

    /**
     * Returns the first free name of the form path.ext, path(1).ext, path(2).ext and so on. With
     * "/n/a.jpg" already present, path "/n/a" and ext "jpg" yield "/n/a(1).jpg".
     */
    final String uniqueFileName(String path, String ext) {
        int index = 0;
        File f = new File(path + "." + ext );
        while (f.exists()) {
            f = new File(path+"(" + ++index + ")." + ext);
        }
        return f.getAbsolutePath();
    }
    private void showNotFoundDialog() {
        // The dialog's OK button and key listener are separate helper objects that hold this
        // activity.
        final AlertDialog.Builder builder = new AlertDialog.Builder(
                ViewerActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
        builder.setTitle(R.string.string_attention);
        builder.setMessage(R.string.string_note_not_found_it_may_have_been_moved_desc);
        builder.setPositiveButton(android.R.string.ok, new ViewerExitDialogListener(this));

        builder.setOnKeyListener(new ViewerKeyListener(this)
        );
        builder.show();
    }
    @Override
    protected void onDestroy() {
        // Closes the document only when it is open, releases the canvas, and detaches the listener
        // from both animations so they no longer refer to this activity through it.
        if (document != null) {
            if(document.isOpen()){
                document.closeViewer();
                document = null;
            }
        }
        if (noteCanvas != null) {
            noteCanvas.release();
            noteCanvas=null;
        }

        if (voicePlayer != null) {

            voicePlayer = null;
            pendingPath = null;
        }
        if (showAnim != null) {
            showAnim.setAnimationListener(null);
        }
        if (hideAnim != null) {

            hideAnim.setAnimationListener(null);
        }
        if (autoHideTimer != null) {
            autoHideTimer.cancel();
            autoHideTimer.purge();
        }
               if (clickListener != null) {
            clickListener = null;
        }
        // Nulled so a later showFloatingButtons skips the timer instead of using a cancelled one.
        autoHideTimer = null;

 Log.e("SPD Viewer","onDestroy");
        System.gc();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // The player state is copied into the static fields before dismissing, so onResume can
        // bring it back.
        if (voicePlayer != null && voicePlayer.isShowing()) {
            needsReload = true;
            pendingPath = voicePlayer.getPath();
            voicePlayer.dismiss();
        }
        if(document!=null)
         stopSketchEngine();
        super.onPause();
    }

    /**
     * Stops sketch playback, clears the bar's sketch state, and always returns true.
     */
    final boolean stopSketchEngine() {
        document.getEditor().stopPlayback();
        navBar.setViewSketchActivate(false);
        return true;
    }

    /**
     * Closes both the voice player and the menu if they are open, unlike back and touch handling,
     * which close one at a time.
     */
    final void hideOverlays() {
         if(voiceMemoFragment.isVisible()) voiceMemoFragment.hidePlayer();
        if(menuLayout.getVisibility()==View.VISIBLE) menuLayout.setVisibility(View.GONE);
     }

    /**
     * Pages are zero-based. On page 0 of 3 prev is off, on page 2 of 3 next is off, and on the
     * only page of 1 both are off.
     */
    private void updateNavState() {
        boolean xprev=true,xnext=true;
        if(document.getCurrentPage()==0) xprev=false;
        if(document.getCurrentPage()+1==document.getPageCount()) xnext=false;
        navBar.setNavEnabled(xprev,xnext);

    }

    /**
     * Passes the current page, the page count and the modified flag to the bar, then recomputes
     * whether prev and next are enabled.
     */
    final void refreshNavigationBar() {
        navBar.updatePageCount(document.getCurrentPage(),document.getPageCount(),document.isDocumentModified());
        updateNavState();

    }



    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
         // While the document isn't open, every touch is swallowed by returning true without
         // dispatching. Gestures are fed only when no sketch panel exists or it is hidden. Normal
         // dispatch always follows, so child views still see the event.
         boolean result=true;
        if (!document.isOpen()) {
            Log.d("SPD Viewer","Helper is not initialized");
            return result;
        }
        if (sketchPanel == null
                || (sketchPanel != null && !sketchPanel.isShowing())) {
            gestures.onTouchEvent(event);
        }
        result=super.dispatchTouchEvent(event);
        return result;
    }

    @Override
    public void onBackPressed() {
        // Back closes one layer at a time, in order: sketch panel, menu, voice player. Only when
        // none is open does the default handling run.
        if(sketchPanel!=null && sketchPanel.isShowing())
            sketchPanel.hide();
        else {
            if(menuLayout.getVisibility()==View.VISIBLE){
                menuLayout.setVisibility(View.GONE);
            }
            else if(voiceMemoFragment.isVisible()){
                voiceMemoFragment.hidePlayer();
            }

            else super.onBackPressed();
        }
    }
}
