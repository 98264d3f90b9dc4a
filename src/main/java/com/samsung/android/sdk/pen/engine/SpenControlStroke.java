/*
 * Attaches a SpenObjectStroke to SpenControlBase with smart guides off. It draws a highlight of
 * the stroke alongside the base control drawing and writes view rect changes back to the stroke.
 */
package com.samsung.android.sdk.pen.engine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.util.SpenError;

public class SpenControlStroke extends SpenControlBase {

    public SpenControlStroke(Context context, SpenPageDoc pageDoc) {
        super(context,pageDoc);
        setSmartGuideEnabled(false);
    }



    public void setObject(SpenObjectStroke strokeObject) {
        if (strokeObject != null) {
            setObjectBase(strokeObject);
        }
    }

    public SpenObjectStroke getObject() {
        return (SpenObjectStroke)getObjectBase();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // With dimming on, the base drawing goes first so the highlight lands on top of it.
        // Otherwise the highlight is drawn first and the control is drawn over it.
        if(isDimEnabled()) {
            super.onDraw(canvas);
            drawHighlightStroke(canvas, (SpenObjectStroke)getObjectBase());
        } else {
            drawHighlightStroke(canvas, (SpenObjectStroke)getObjectBase());
            super.onDraw(canvas);
        }
    }

    @Override
    protected void UpdateObjectRect(RectF viewRect, boolean checkObjectRotate) {
        // A null rect is passed to SpenError.ThrowUncheckedException and no update is made.
        if (viewRect == null) {
            SpenError.ThrowUncheckedException(7);
            return;
        }
        SpenObjectStroke strokeObject = getObject();
        RectF objRect = strokeObject.getRect();
        // The second setRect argument is true only when rotation checking is requested,
        // getTouchState returns -1 and the new rect fully contains the stroke's current rect.
        if (checkObjectRotate && getTouchState() == -1
                && viewRect.contains(objRect))
            strokeObject.setRect(viewRect, true);
        else
            strokeObject.setRect(viewRect, false);
    }

}
