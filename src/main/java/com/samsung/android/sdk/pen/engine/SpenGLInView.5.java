package com.samsung.android.sdk.pen.engine;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.Log;
import com.samsung.android.sdk.pen.SpenSettingEraserInfo;
import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.SpenSettingRemoverInfo;
import com.samsung.android.sdk.pen.SpenSettingSelectionInfo;
import com.samsung.android.sdk.pen.SpenSettingTextInfo;
import com.samsung.android.sdk.pen.SpenSettingViewPenInterface.SpenBackgroundColorChangeListener;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.util.SpenError;

import java.util.ArrayList;

/**
 * Java-side wrapper around a native canvas handle. Nearly every method returns a neutral value (0,
 * false or null) or does nothing while nativeCanvas is 0.
 */
class SpenGLInView implements SpenInViewInterface {
    
    int mBitmapWidth = 0;                   // Captured image width
    int mBitmapHeight = 0;                  // Captured image height
    int mScreenStartX = 0;                  // Frame start x position
    int mScreenStartY = 0;                  // Frame start y position
    long nativeCanvas;                      // Native canvas handle
    SpenPageDoc mPageDoc = null;            // Contain information of page
    ArrayList mCanvasLayer = null;              // List of canvas layers
    private boolean mMagicPenEnabled = true;
    private SpenBackgroundColorChangeListener mBackgroundColorChangeListener = null;
    private SpenEraserChangeListener mEraserChangeListener = null;
    private SpenRemoverChangeListener mRemoverChangeListener = null;
    private SpenPenChangeListener mPenChangeListener = null;
    SpenTextChangeListener mTextChangeListener = null;
    private SpenSelectionChangeListener mSelectionChangeListener = null;
    SpenShapeChangeListener mShapeChangeListener = null;
    private SpenSettingTextInfo mTextSettingInfo = null;
    boolean mIsStrokeDrawing;               // Stroke drawing status
    boolean mIsEraserDrawing;               // Eraser drawing status
    private Paint mBlackPaint;              // Paint holding the blank color
    private SpenScrollBar mScroll = null;   // Contain information for scrollBar
    SpenGLPageDragHandler mPageDragHandler = null;
    SpenHoverPointerIconWrapper mHoverPointer = null;
    private SpenToolTip mToolTip = null;
    private boolean mIsToolTip = false;
    SpenNotePad mNotePad;               
    private boolean mIsStretch;
    private float mStretchXRatio;
    private float mStretchYRatio;
    SpenControlBase mControl;              // Currently focused object control
    SpenHapticSound mSpenHapticSound;   // Contain information of haptic sound

    @Override
    public Bitmap capturePage(float f, boolean z) {
        Bitmap bitmap = null;
        // Captures need a live native canvas and a non-null first layer; otherwise null is
        // returned. mCanvasLayer must not be null here, because it is dereferenced without a
        // check.
        if (nativeCanvas != 0 && mCanvasLayer.size() != 0 && mCanvasLayer.get(0) != null) {
            if (!z) {
                bitmap = capturePage(f);
            } else {
                Bitmap bitmap2 = null;
                try {
                    bitmap2 = Bitmap.createBitmap(mBitmapWidth, mBitmapHeight, Bitmap.Config.ARGB_8888);
                } catch (Throwable th) {
                    Log.e("SpenGLInView", "Failed to create bitmap");
                    // If creation fails, bitmap2 stays null; the null check below only matters
                    // when ThrowUncheckedException returns without throwing.
                    SpenError.ThrowUncheckedException(2, " : fail createBitmap.");
                }

                if (bitmap2 != null) {
                    ArrayList arrayList = new ArrayList();
                    arrayList.add(bitmap2);
                    // Native command 6 fills the full-size bitmap in place, so it must run before
                    // scaling; recycling comes after the scaled copy exists.
                    Native_command(nativeCanvas, 6, arrayList, arrayList.size());
                    // Scaled size is the captured size times f, truncated. Example: 1080x1920 with
                    // f = 0.5 gives 540x960; a small f can round a side down to 0.
                    bitmap = Bitmap.createScaledBitmap(bitmap2, (int) (((float) mBitmapWidth) * f), (int) (((float) mBitmapHeight) * f), true);
                    bitmap2.recycle();
                }
            }
        }
        return bitmap;
    }

    @Override
    public Bitmap capturePage(float f, int flags) {
        Bitmap bitmap = null;
        if (nativeCanvas != 0 && mCanvasLayer.size() != 0 && mCanvasLayer.get(0) != null) {
            if (flags == 0) {
                // A flags value of 0 means "use the default capture set", so callers cannot
                // request an empty capture.
                flags = 0x11000111;
            }
            Bitmap bitmap2 = null;
            try {
                bitmap2 = Bitmap.createBitmap(mBitmapWidth, mBitmapHeight, Bitmap.Config.ARGB_8888);
            } catch (Throwable th) {
                Log.e("SpenGLInView", "Failed to create bitmap");
                SpenError.ThrowUncheckedException(2, " : fail createBitmap.");
            }

            if (bitmap2 != null) {
                ArrayList arrayList = new ArrayList();
                arrayList.add(bitmap2);
                // Native command 9 reads the bitmap first and the flag mask second, so the list
                // order matters.
                arrayList.add(flags);
                Native_command(nativeCanvas, 9, arrayList, arrayList.size());
                bitmap = Bitmap.createScaledBitmap(bitmap2, (int) (((float) mBitmapWidth) * f), (int) (((float) mBitmapHeight) * f), true);
                bitmap2.recycle();
            }
        }
        return bitmap;
    }
    
    @Override
    public void setToolTypeAction(int toolType, int toolTypeAction) {
        // Tool changes are ignored while an eraser stroke is in progress; a pen stroke in progress
        // is cancelled first so it does not finish with the new tool.
        if (nativeCanvas != 0 && !mIsEraserDrawing) {
            if (mIsStrokeDrawing) {
                cancelStroke();
            }
            
            // Action 5 turns off touch on the focused control so its touches pass to the canvas;
            // tool type 5 never changes the control's touch state.
            if (mControl != null && toolType != 5) {
                if (toolTypeAction == 5) {
                    mControl.setTouchEnabled(false);
                } else {
                    mControl.setTouchEnabled(true);
                }
            }
            
            if (mScroll != null) {
                mScroll.setToolTypeAction(toolType, toolTypeAction);
            }
            
            // The hover icon is picked from the new action: 2 or 8 gives the pen icon, 3 the
            // eraser, 4 the remover, 5 the hover icon, 6 the selection icon, and anything else
            // clears it.
            if (mIsToolTip && mHoverPointer != null && mToolTip != null) {
                if (toolTypeAction == 2 || toolTypeAction == 8) {
                    mHoverPointer.setPointerDrawable(mToolTip.getDrawableImage(Native_getPenStyle(nativeCanvas), Native_getPenColor(nativeCanvas), Native_getPenSize(nativeCanvas)));
                    mHoverPointer.setPenHoverPoint(Native_getPenStyle(nativeCanvas));
                } else if (toolTypeAction == 3 && mToolTip != null) {
                    if (mIsStretch) {
                        mHoverPointer.setPointerDrawable(mToolTip.getDrawableEraserImage(Native_getEraserSize(nativeCanvas), mStretchXRatio, mStretchYRatio));
                    } else {
                        mHoverPointer.setPointerDrawable(mToolTip.getDrawableEraserImage(Native_getEraserSize(nativeCanvas)));
                    }
                    mHoverPointer.setPenHoverPoint(null);
                } else if (toolTypeAction == 4) {
                    int removerType = Native_getRemoverType(nativeCanvas);
                    // Remover type 0 uses a 20 icon size and type 1 uses 40; other types leave the
                    // previous drawable but still clear the hover point.
                    if (removerType == 0) {
                        if (mIsStretch) {
                            mHoverPointer.setPointerDrawable(mToolTip.getDrawableRemoverImage(20.0f, mStretchXRatio, mStretchYRatio));
                        } else {
                            mHoverPointer.setPointerDrawable(mToolTip.getDrawableRemoverImage(20));
                        }
                    } else if (removerType == 1) {
                        if (mIsStretch) {
                            mHoverPointer.setPointerDrawable(mToolTip.getDrawableRemoverImage(40.0f, mStretchXRatio, mStretchYRatio));
                        } else {
                            mHoverPointer.setPointerDrawable(mToolTip.getDrawableRemoverImage(40));
                        }
                    }
                    mHoverPointer.setPenHoverPoint(null);
                } else if (toolTypeAction == 5) {
                    mHoverPointer.setPointerDrawable(mToolTip.getDrawableHoverImage());
                    mHoverPointer.setPenHoverPoint(null);
                } else if (toolTypeAction == 6) {
                    mHoverPointer.setPointerDrawable(mToolTip.getDrawableSelectionImage(Native_getSelectionType(nativeCanvas)));
                    mHoverPointer.setPenHoverPoint(null);
                } else {
                    mHoverPointer.setPointerDrawable(null);
                    mHoverPointer.setPenHoverPoint(null);
                }
            }
            
            if (mNotePad != null) {
                mNotePad.setToolTypeAction(toolType, toolTypeAction);
                // The notepad is only given a drawable when one exists, so a cleared pointer
                // leaves its old drawable in place.
                if (mHoverPointer != null && mHoverPointer.getPointerDrawable() != null) {
                    mNotePad.setPointerDrawable(mHoverPointer.getPointerDrawable());
                }
            }
            
            // The native canvas is updated last, after all Java-side views reflect the new action.
            Native_setToolTypeAction(nativeCanvas, toolType, toolTypeAction);
        }
    }

    @Override
    public int getToolTypeAction(int toolType) {
        if (nativeCanvas == 0) {
            return 0;
        }
        
        return Native_getToolTypeAction(nativeCanvas, toolType);
    }

    @Override
    public void setZoomable(boolean zoomable) {
        if (nativeCanvas != 0) {
            Native_enableZoom(nativeCanvas, zoomable);
        }
        
    }

    @Override
    public boolean isZoomable() {
        boolean bRet = false;
        
        if (nativeCanvas == 0) {
            bRet = false;
        } else {
            bRet = Native_isZoomable(nativeCanvas);
        }
        
        return bRet;
    }

    @Override
    public void setZoom(float zoomRatio, float zoomX, float zoomY) {
        if (nativeCanvas != 0) {
            Native_setZoom(nativeCanvas, zoomRatio, zoomX, zoomY);
            updateNotepad();
        }
    }

    @Override
    public float getZoomRatio() {
        float fRet = 0;

        if (nativeCanvas != 0) {
            fRet = Native_getZoomRatio(nativeCanvas);
        }

        return fRet;
    }

    @Override
    public PointF getFrameStartPosition() {
        PointF startPosition = null;
        
        if (nativeCanvas != 0) {
            startPosition = new PointF(mScreenStartX, mScreenStartY);
        }
        
        return startPosition;
    }

    @Override
    public boolean setMaxZoomRatio(float maxZoomRatio) {
        boolean bRet = false;
        
        if (nativeCanvas != 0) {
            bRet = Native_setMaxZoomRatio(nativeCanvas, maxZoomRatio);
        }
        
        return bRet;
    }

    @Override
    public float getMaxZoomRatio() {
        float fRet = 0;
        
        if (nativeCanvas != 0) {
            fRet = Native_getMaxZoomRatio(nativeCanvas);
        }
        
        return fRet;
    }

    @Override
    public boolean setMinZoomRatio(float minZoomRatio) {
        boolean bRet = false;

        if (nativeCanvas != 0) {
            bRet = Native_setMinZoomRatio(nativeCanvas, minZoomRatio);
        }

        return bRet;
    }

    @Override
    public float getMinZoomRatio() {
        float fRet = 0;
        
        if (nativeCanvas != 0) {
            fRet = Native_getMinZoomRatio(nativeCanvas);
        }
        
        return fRet;
    }

    @Override
    public void setPan(PointF point) {
        if (nativeCanvas != 0) {
            // A positive pan on a focused text box or shape turns off the cursor check during the
            // scroll, so the view is not pulled back to the cursor.
            if( (point.x > 0 || point.y > 0) && 
                mControl != null &&  (mControl instanceof SpenTextBoxInterface) ) {
                if(mControl instanceof SpenControlTextBox) {
                    SpenControlTextBox control;
                    control = (SpenControlTextBox)mControl;
                    control.setCheckCursorOnScroll(false);
                }
                else if(mControl instanceof SpenControlShape) {
                    SpenControlShape control;
                    control = (SpenControlShape)mControl;
                    control.setCheckCursorOnScroll(false);
                }
            }
            // point must not be null; it is dereferenced here even when no control is focused.
            Native_setPan(nativeCanvas, point.x, point.y, true);
        }
    }

    @Override
    public PointF getPan() {
        PointF pan = null;
        
        if (nativeCanvas != 0) {
            pan = new PointF();
            Native_getPan(nativeCanvas, pan);
        }
        
        return pan;
    }

    @Override
    public void setBlankColor(int color) {
        if (nativeCanvas != 0) {
            // The Java paint keeps a copy of the blank color because getBlankColor reads it from
            // here and not from the native side.
            mBlackPaint.setColor(color);
            Native_setBlankColor(nativeCanvas, color);
            if (mPageDragHandler != null) {
                mPageDragHandler.setPaint(mBlackPaint);
            }
        }
    }

    @Override
    public int getBlankColor() {
        int nColor = 0;

        if (nativeCanvas != 0) {
            nColor = mBlackPaint.getColor();
        }

        return nColor;
    }

    @Override
    public int getCanvasWidth() {
        int nWidth = 0;
        
        if (nativeCanvas != 0 && mPageDoc != null) {
            nWidth = mPageDoc.getWidth();
        }
        
        return nWidth;
    }

    @Override
    public int getCanvasHeight() {
        int nHeight = 0;
        
        if (nativeCanvas != 0 && mPageDoc != null) {
            nHeight = mPageDoc.getHeight();
        }
        
        return nHeight;
    }

    @Override
    public void setBackgroundColorChangeListener(Object obj, SpenBackgroundColorChangeListener listener) {
        // The listener is only stored when obj is non-null; a null obj leaves the old listener in
        // place.
        if (obj != null) {
            Log.d("SpenGLInView", "setBackgroundColorListener");
            mBackgroundColorChangeListener = listener;
            if (mPageDoc != null && mPageDoc.isValid() && mBackgroundColorChangeListener != null) {
                boolean bIsBlankBG = true;
                
                // The background counts as blank unless there is no background image and the
                // color's alpha byte is below 0xff. Example: 0x80FFFFFF gives false, and
                // 0xFFFFFFFF gives true.
                if (!mPageDoc.hasBackgroundImage() && ((mPageDoc.getBackgroundColor() >> 24) & 0xff) != 0xff) {
                    bIsBlankBG = false;
                }
                
                // The listener fires only when the blank state differs from the last reported
                // value, which starts as true.
                if (bIsBlankBG != mMagicPenEnabled) {
                    mBackgroundColorChangeListener.onChanged(bIsBlankBG);
                    mMagicPenEnabled = bIsBlankBG;
                }
            }
        }
    }

    @Override
    public void setTextSettingInfo(SpenSettingTextInfo info) {
        if (nativeCanvas != 0 && info != null) {
            Log.d("SpenGLInView", "setTextSettingInfo()\nfont size = " + info.size);
            // With a focused control, the info goes to the control and listeners get mode 2;
            // mTextSettingInfo is left unchanged.
            if (mControl != null) {
                if (mControl instanceof SpenTextBoxInterface) {
                    ((SpenTextBoxInterface)mControl).setTextSettingInfo(info);
                }

                SpenObjectBase object = mControl.getObjectBase();
                if (object != null) {
                    // Object type 2 notifies the text listener and type 7 notifies the shape
                    // listener; other types notify nobody.
                    if (object.getType() == 2) {
                        if (mTextChangeListener != null) {
                            mTextChangeListener.onChanged(info, 2);
                        }
                        
                    } else if (object.getType() == 7) {
                        if (mShapeChangeListener != null) {
                            mShapeChangeListener.onTextChanged(info, 2);
                        }
                    }
                }
            } else {
                mTextSettingInfo = info;
                
                if (mIsToolTip && mHoverPointer != null) {
                    // The hover pointer is cleared only when no tool type is in action 5.
                    if (getToolTypeAction(1) != 5 && getToolTypeAction(2) != 5 && getToolTypeAction(4) != 5 && getToolTypeAction(3) != 5) {
                        mHoverPointer.setPointerDrawable(null);
                    }
                }
                
                if (mTextSettingInfo != null) {
                    // A negative size means "derive from the canvas width": width / 200 * 10.
                    // Example: a 1440-wide page gives 72.
                    if (mTextSettingInfo.size < 0.0f) {
                        // This writes into the caller's info object, because mTextSettingInfo
                        // holds that same reference.
                        mTextSettingInfo.size = ((float)(getCanvasWidth() / 200.0)) * 10.0f;
                    }
                    if (mTextSettingInfo.style < 0) {
                        mTextSettingInfo.style = 0;
                    }
                }

                if (mTextChangeListener != null) {
                    mTextChangeListener.onChanged(mTextSettingInfo, 1);
                }
                
                if (mShapeChangeListener != null) {
                    mShapeChangeListener.onTextChanged(mTextSettingInfo, 1);
                }
            }
        }
    }

    @Override
    public SpenSettingTextInfo getTextSettingInfo() {
        SpenSettingTextInfo info = null;
        
        if (nativeCanvas == 0) {
            info = null;
        } else if (mControl != null && mControl instanceof SpenTextBoxInterface) {
            SpenTextBoxInterface textBox;
            textBox = (SpenTextBoxInterface) mControl;
            info = textBox.getTextSettingInfo();
        } else {
            info = new SpenSettingTextInfo();
            // Default size is scaled by canvas width / 200. Example: 1440 gives a factor of 7.2.
            // This is overwritten when stored settings exist.
            info.size *= (float)(getCanvasWidth() / 200.0);
            
            if (mTextSettingInfo != null) {
                info.style = mTextSettingInfo.style;
                info.color = mTextSettingInfo.color;
                info.size = mTextSettingInfo.size;
                info.font = mTextSettingInfo.font;
                info.align = mTextSettingInfo.align;
                info.lineIndent = mTextSettingInfo.lineIndent;
                info.lineSpacing = mTextSettingInfo.lineSpacing;
                info.lineSpacingType = mTextSettingInfo.lineSpacingType;
                info.bulletType = mTextSettingInfo.bulletType;
                info.isRTLmode = mTextSettingInfo.isRTLmode;
            }
        }
        
        return info;
    }

    @Override
    public void setPenSettingInfo(SpenSettingPenInfo info) {
        // Pen settings are ignored while a stroke is being drawn, so a stroke never changes style
        // mid-way.
        if (nativeCanvas != 0 && mIsStrokeDrawing == false) {
            if (info != null) {
                if (mIsToolTip && mHoverPointer != null && mToolTip != null) {
                    if (getToolTypeAction(1) != 5 && getToolTypeAction(2) != 5 && getToolTypeAction(4) != 5 && getToolTypeAction(3) != 5) {
                        mHoverPointer.setPointerDrawable(mToolTip.getDrawableImage(info.name, info.color, info.size));
                        // The pen hover point is only set when tool type 2 is in a pen action (2
                        // or 8).
                        if (getToolTypeAction(2) == 2 || getToolTypeAction(2) == 8) {
                            mHoverPointer.setPenHoverPoint(info.name);
                        }
                    }
                }

                Native_setPenStyle(nativeCanvas, info.name);
                Native_setPenColor(nativeCanvas, info.color);
                Native_setPenSize(nativeCanvas, info.size);
                Native_enablePenCurve(nativeCanvas, info.isCurvable);
                Native_setAdvancedSetting(nativeCanvas, info.advancedSetting);
                
                if (mNotePad != null) {
                    mNotePad.setPenSettingInfo(info);
                    if (mHoverPointer != null && mHoverPointer.getPointerDrawable() != null) {
                        mNotePad.setPointerDrawable(mHoverPointer.getPointerDrawable());
                    }
                }
                if (mSpenHapticSound != null) {
                    // Haptics use the size read back from native, which may differ from info.size
                    // if the native side adjusts it.
                    float CurPenSize = Native_getPenSize(nativeCanvas);
                    mSpenHapticSound.setPenSize(info.name, CurPenSize);
                }
                if (mPenChangeListener != null) {
                    mPenChangeListener.onChanged(info);
                }
            }
        }
    }

    @Override
    public SpenSettingPenInfo getPenSettingInfo() {
        SpenSettingPenInfo info = null;
        
        if (nativeCanvas == 0) {
            info = null;
        } else {
            info = new SpenSettingPenInfo();
            info.name = Native_getPenStyle(nativeCanvas);
            info.size = Native_getPenSize(nativeCanvas);
            info.color = Native_getPenColor(nativeCanvas);
            info.isCurvable = Native_isPenCurve(nativeCanvas);
            info.advancedSetting = Native_getAdvancedSetting(nativeCanvas);
        }
        
        return info;
    }

    @Override
    public void setEraserSettingInfo(SpenSettingEraserInfo info) {
        // Eraser settings are ignored during an eraser stroke.
        if (nativeCanvas != 0 && mIsEraserDrawing == false) {
            if (info != null) {
                if (mIsToolTip && mHoverPointer != null && mToolTip != null) {
                    if (getToolTypeAction(1) != 5 && getToolTypeAction(2) != 5 && getToolTypeAction(4) != 5 && getToolTypeAction(3) != 5) {
                        if (mIsStretch) {
                            mHoverPointer.setPointerDrawable(mToolTip.getDrawableEraserImage(info.size, mStretchXRatio, mStretchYRatio));
                        } else {
                            mHoverPointer.setPointerDrawable(mToolTip.getDrawableEraserImage(info.size));
                        }
                    }
                }
                Native_setEraserType(nativeCanvas, info.type);
                Native_setEraserSize(nativeCanvas, info.size);
                
                if (mSpenHapticSound != null) {
                    // As with the pen, haptics get the size the native canvas actually accepted.
                    mSpenHapticSound.setEraserSize(Native_getEraserSize(nativeCanvas));
                }
                
                if (mNotePad != null) {
                    mNotePad.setEraserSettingInfo(info);
                    if (mHoverPointer != null && mHoverPointer.getPointerDrawable() != null) {
                        mNotePad.setPointerDrawable(mHoverPointer.getPointerDrawable());
                    }
                }

                if (mEraserChangeListener != null) {
                    mEraserChangeListener.onChanged(info);
                }
            }
        }
    }

    @Override
    public SpenSettingEraserInfo getEraserSettingInfo() {
        SpenSettingEraserInfo info = null;
        
        if (nativeCanvas == 0) {
            info = null;
        } else {
            info = new SpenSettingEraserInfo();
            info.size = Native_getEraserSize(nativeCanvas);
            info.type = Native_getEraserType(nativeCanvas);
        }
        
        return info;
    }

    @Override
    public void setRemoverSettingInfo(SpenSettingRemoverInfo info) {
        if (nativeCanvas != 0) {
            // A null info throws here, before any state changes, unlike the pen and eraser
            // setters, which ignore null.
            if (info == null) {
                SpenError.ThrowUncheckedException(7, " info instance must not be null");
            }
            
            if (mIsToolTip && mHoverPointer != null && mToolTip != null) {
                if (getToolTypeAction(1) != 5 && getToolTypeAction(2) != 5 && getToolTypeAction(4) != 5 && getToolTypeAction(3) != 5) {
                    // Only remover types 0 and 1 change the icon; other types still reach the
                    // native canvas.
                    if (info.type == 0) {
                        if (mIsStretch) {
                            mHoverPointer.setPointerDrawable(mToolTip.getDrawableRemoverImage(20.0f, mStretchXRatio, mStretchYRatio));
                        } else {
                            mHoverPointer.setPointerDrawable(mToolTip.getDrawableRemoverImage(20));
                        }
                    } else if (info.type == 1) {
                        if (mIsStretch) {
                            mHoverPointer.setPointerDrawable(mToolTip.getDrawableRemoverImage(40.0f, mStretchXRatio, mStretchYRatio));
                        } else {
                            mHoverPointer.setPointerDrawable(mToolTip.getDrawableRemoverImage(40));
                        }
                    }
                }
            }
            Native_setRemoverType(nativeCanvas, info.type);
            Native_setRemoverSize(nativeCanvas, info.size);
            
            if (mSpenHapticSound != null) {
                mSpenHapticSound.setRemoverSize(Native_getRemoverSize(nativeCanvas));
            }
            
            if (mNotePad != null) {
                mNotePad.setRemoverSettingInfo(info);
                if (mHoverPointer != null && mHoverPointer.getPointerDrawable() != null) {
                    mNotePad.setPointerDrawable(mHoverPointer.getPointerDrawable());
                }
            }
            
            if (mRemoverChangeListener != null) {
                mRemoverChangeListener.onChanged(info);
            }
        }
        
    }

    @Override
    public SpenSettingRemoverInfo getRemoverSettingInfo() {
        SpenSettingRemoverInfo info = null;
        
        if (nativeCanvas == 0) {
            info = null;
        } else {
            info = new SpenSettingRemoverInfo();
            info.type = Native_getRemoverType(nativeCanvas);
            info.size = Native_getRemoverSize(nativeCanvas);
        }
        
        return info;
    }

    @Override
    public void setSelectionSettingInfo(SpenSettingSelectionInfo info) {
        if (nativeCanvas != 0) {
            // Null info throws before the hover pointer or native state is touched.
            if (info == null) {
                SpenError.ThrowUncheckedException(7, " info instance must not be null");
            }
            if (mIsToolTip && mHoverPointer != null && mToolTip != null) {
                if (getToolTypeAction(1) != 5 && getToolTypeAction(2) != 5 && getToolTypeAction(4) != 5 && getToolTypeAction(3) != 5) {
                    mHoverPointer.setPointerDrawable(mToolTip.getDrawableSelectionImage(info.type));
                }
            }
            Native_setSelectionType(nativeCanvas, info.type);
            if (mSelectionChangeListener != null) {
                mSelectionChangeListener.onChanged(info);
            }
        }
    }
}
