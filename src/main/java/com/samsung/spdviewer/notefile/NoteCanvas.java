/*
 * Hosts the note viewer's drawing canvas inside an activity. Construction inflates the canvas
 * stub, builds a ViewerFacade and attaches the touch listener to its editor. It then inserts the
 * page named by the activity's intent, finishing the activity if that insert fails. Later touches
 * flow from NoteCanvasTouchListener into findVoiceTagAt, which maps view coordinates to page
 * coordinates and looks for a voice tag there. release closes the viewer.
 */
package com.samsung.spdviewer.notefile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PointF;
import android.net.Uri;
import android.util.Log;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.engine.SpenTouchListener;
import com.samsung.spdviewer.R;
import com.samsung.spdviewer.notefile.document.PageParams;
import com.samsung.spdviewer.notefile.document.ViewerFacade;

import java.util.ArrayList;
import java.util.Objects;

public class NoteCanvas {
    /**
     * Created during field initialization, before the constructor body runs, so openDocument can
     * already register it with the editor.
     */
    private final SpenTouchListener touchListener = new NoteCanvasTouchListener(this);
    private ViewerFacade engine;
    VoiceTagListener voiceTagListener;
    /**
     * Must be set before the first touch arrives, because the touch listener calls it without a
     * null check.
     */
    NoteCanvasActionListener penListener;
    private Activity activity;
    private RelativeLayout canvasLayout;

    public NoteCanvas(final Activity activity) {
        this.initCanvas(activity);
    }

    public void setVoiceTagListener(final VoiceTagListener voiceTagListener) {
        this.voiceTagListener = voiceTagListener;
    }

    public void setPenListener(final NoteCanvasActionListener penListener) {
        this.penListener = penListener;
    }

    private void initCanvas(final Activity activity) {
        ViewStub stub = (ViewStub) activity.findViewById(R.id.note_canvas);
        stub.inflate();
        this.activity = activity;
        this.finishIfInitFailed();
    }

    private void finishIfInitFailed() {
        if (!this.openDocument()) {
            Log.e("NoteCanvas", "init() finish()");
            // finish() only schedules closing, so the constructor still returns a NoteCanvas whose
            // page was not inserted.
            this.activity.finish();
        }
    }

    private boolean openDocument() {
        Intent intent = this.activity.getIntent();
        Uri fileUri = intent.getData();
        this.canvasLayout = (RelativeLayout) this.activity.findViewById(R.id.canvasLayout);
        this.engine = new ViewerFacade();
        this.engine.initViewer();
        this.engine.getEditor().setTouchListener(this.touchListener);
        PageParams pageParams = new
                PageParams(Objects.requireNonNull(this.engine));
        pageParams.context = this.activity;
        pageParams.views.add(this.canvasLayout);
        // The intent must carry a data URI, whose path becomes the page title; the password is
        // null when that extra is absent.
        pageParams.title = fileUri.getPath();
        pageParams.subtitle = intent.getStringExtra("password");
        pageParams.pageIndex = intent.getIntExtra("pageindex", -1);
        return this.engine.insertPage(pageParams);
    }

    public void release() {
        // Only an open viewer is closed and dropped; otherwise the engine reference is kept.
        if (this.engine != null && this.engine.isOpen()) {
            this.engine.closeViewer();
            this.engine = null;
        }
    }

    /**
     * Returns true and appends the tag's file path and its time, as decimal text, to the two
     * buffers when a Type 23 object lies under the point. On false the buffers are left untouched,
     * so callers pass fresh ones.
     */
    protected boolean findVoiceTagAt(final float x,
                                     final float y,
                                     final StringBuffer buffer,
                                     final StringBuffer strTime) {
        PointF pointf = this.toCanvasPoint(new PointF(x, y));
        ArrayList objectList = this.engine.getCurrentPageDoc()
                .findObjectAtPosition(8, pointf.x, pointf.y);
        boolean bIsFound = false;
        int size = objectList.size();
        if (!(size == 0)) {
            int iType;
            Object obj;

            // Walks the hit list from its last entry to its first, so when several tags match, the
            // last one listed wins; null entries and Type 0 objects are skipped.
            for (int i = size - 1; i >= 0; --i) {
                obj = objectList.get(i);
                if (obj != null) {
                    iType = ((SpenObjectBase) obj).getExtraDataInt("Type");
                    if (iType != 0) {
                        // type 23 marks a voice tag object
                        if (iType == 23) {
                            buffer.append(((SpenObjectBase) obj).getExtraDataString("filePath"));
                            strTime.append(String.valueOf(((SpenObjectBase) obj).getExtraDataInt("time")));
                            bIsFound = true;
                            break;
                        }

                    }
                }
            }

            if (bIsFound) {
                return true;
            }
        }

        return false;
    }

    /**
     * Undoes the zoom, then adds the pan, overwriting the passed point; for example, (300, 200) at
     * zoom 2 with pan (50, 10) becomes (200, 110).
     */
    private PointF toCanvasPoint(PointF point) {
        PointF viewportPoint = this.engine.getEditor().getPan();
        float scale = this.engine.getEditor().getZoomRatio();
        point.x = point.x / scale + viewportPoint.x;
        point.y = point.y / scale + viewportPoint.y;
        return point;
    }
}
