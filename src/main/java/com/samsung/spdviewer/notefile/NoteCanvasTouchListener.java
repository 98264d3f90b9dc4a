/*
 * Handles each touch on the canvas by closing any open selection and then checking for a voice tag
 * under the touch point. When one is found, it hands the tag's file path and time to the voice tag
 * listener and consumes the event.
 */
package com.samsung.spdviewer.notefile;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.samsung.android.sdk.pen.engine.SpenTouchListener;

class NoteCanvasTouchListener implements SpenTouchListener {
    final NoteCanvas noteCanvas;

    NoteCanvasTouchListener(final NoteCanvas noteCanvas) {
        this.noteCanvas = noteCanvas;
    }

    @Override
    public boolean onTouch(final View view, final MotionEvent motionEvent) {
        if (this.noteCanvas.penListener.isSelectionActive()) {
            this.noteCanvas.penListener.closeSelection();
        }
        float fX = motionEvent.getX();
        float fY = motionEvent.getY();
        StringBuffer path = new StringBuffer();
        StringBuffer time = new StringBuffer();
        boolean bPenTouch = false;
        boolean bVoiceTouch = this.noteCanvas.findVoiceTagAt(fX, fY, path, time);
        if (bVoiceTouch) {
            // The time buffer holds the decimal text of an int extra whenever a tag was found, so
            // the parse has a number to read.
            int seekTime = Integer.valueOf(time.toString());
            if (this.noteCanvas.voiceTagListener != null) {
                this.noteCanvas.voiceTagListener.onVoiceTagSelected(path.toString(), seekTime);
            }
            Log.e("NoteCanvas", "Can't pen write. mObjectManager.isSelectedVoiceTag == true");
            return true;
        }
        // Returning false lets the engine handle ordinary touches.
        return bPenTouch;
    }
}
