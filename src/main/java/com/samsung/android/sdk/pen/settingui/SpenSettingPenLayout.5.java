package com.samsung.android.sdk.pen.settingui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.SpenSettingViewInterface;
import com.samsung.android.sdk.pen.util.SPenUtilImage;
import com.samsung.android.sdk.pen.util.SPenUtilText;
import com.samsung.android.sdk.pen.util.SpenUtilImageLoader;
import java.util.ArrayList;
import java.util.Iterator;

@SuppressLint("ViewConstructor")
public class SpenSettingPenLayout extends RelativeLayout {
    private static int PEN_TYPE_LAYOUT_HEIGHT;
    private static int PEN_TYPE_SCROLL_VIEW_HEIGHT;
    private static int PEN_TYPE_SCROLL_VIEW_SIDE_PADDING;
    private static int PEN_TYPE_BUTTON_WIDTH;
    private static float PEN_TYPE_BUTTON_LEFT_MARGIN;
    private static int TOTAL_LAYOUT_WIDTH_INTEGER;
    private static int PEN_TYPE_SCROLL_VIEW_SIDE_PADDING_INTEGER;
    private static int EXIT_BUTTON_RIGHT_MARGIN;
    private static int PEN_BUTTON_WIDTH;
    private static int PEN_BUTTON_UNSELECTED_HEIGHT;
    private static final String mPenFocusedImagePath = SpenSettingPenLayout.mDefaultPath
            + "snote_popup_pensetting_focused";

    Context mPenContext;
    private static final int mSdkVersion = Build.VERSION.SDK_INT;
    private static final String penTypeBgPath = SpenSettingPenLayout.mDefaultPath + "snote_popup_pen_bg";
    ArrayList mPenPluginInfoList;
    SPenUtilImage mDrawableImg;
    private SpenUtilImageLoader mImageLoader;
    private SPenUtilText mStringUtil;
    ArrayList mPenTypeView = new ArrayList<>();
    SpenSettingViewInterface mSettingViewInterface = null;
    private View mPreviewLayout;
    SpenSettingPenInfo mSettingInfo;
    SpenColorPickerLayout mColorPickerSetting;
    SpenSettingPenLayout.SpenPenSpuitViewListener mSpuitVisibilityListener = null;
    private RelativeLayout mPenTypeLayout;
    private ViewGroup mPenTypeHorizontalScrollView;
    private HorizontalScrollView mPenTypeHorizontalScrollView2;
    private ArrayList mPenImages;
    private final View.OnFocusChangeListener mPenFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            // Moves the focus cursor over the focused pen button
            if (hasFocus) {
                // Offsets by the container's x because the cursor is a sibling of penTypeLayout,
                // not a child of it.
                mPenFocusedCursor.setX(penTypeLayout.getX() + view.getX());
                mPenFocusedCursor.setVisibility(View.VISIBLE);
            } else {
                mPenFocusedCursor.setVisibility(View.GONE);
            }
        }
    };
    private final View.OnTouchListener mPenTypeTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Selection happens on release only, and the touch is always consumed so the button's
            // own click handling never runs.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                penSelection(view);
            }
            return true;
        }
    };
    private final View.OnKeyListener mPenTypeKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {
            // Only Enter or D-pad centre on release selects; other keys are left to default focus
            // navigation.
            if (event.getAction() == KeyEvent.ACTION_UP
                    && (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {
                penSelection(view);
                return true;
            }
            return false;
        }
    };
    SpenPenPluginManager mPenPluginManager;
    private RelativeLayout localPenTypeViewGroup;
    View mPenFocusedCursor;
    private String mStartUpPreferencePenName = "";
    private final ArrayList mPenList = new ArrayList<>();
    private boolean mIsSetPenList = false;
    private boolean mPenFoundFlag = true;
    boolean isColorPickerTool = false;
    private RelativeLayout penTypeLayout = null;
    private boolean mPenButtonExisted = false;
    private boolean isMontblancMode = false;
    int mPreCanvasPenAction;
    int mPreCanvasFingerAction;
    int mPreCanvasMouseAction;
    int mNumberOfPenExist = 7;

    private void setPenContentDescription(String penName, View view, int index, int max, boolean tts) {
        String penDescription;
        // Checks run in order with contains(), so ChineseBrush must be tested before Brush and the
        // Montblanc names are matched by the shorter FountainPen and ObliquePen checks first. A
        // name matching nothing leaves the existing description unchanged.
        if(penName.contains("ChineseBrush")) {
            penDescription = this.mStringUtil.setString("pen_string_chinese_brush");
        } else if(penName.contains("Brush")) {
            penDescription = this.mStringUtil.setString("pen_string_brush");
        } else if(penName.contains("InkPen")) {
            penDescription = this.mStringUtil.setString("pen_string_pen");
        } else if(penName.contains("Marker")) {
            penDescription = this.mStringUtil.setString("pen_string_marker");
        } else if(penName.contains("Pencil")) {
            penDescription = this.mStringUtil.setString("pen_string_pencil");
        } else if(penName.contains("MagicPen")) {
            penDescription = this.mStringUtil.setString("pen_string_correction_pen");
        } else if(penName.contains("FountainPen")) {
            penDescription = this.mStringUtil.setString("pen_string_fountain_pen");
        } else if(penName.contains("ObliquePen")) {
            penDescription = this.mStringUtil.setString("pen_string_calligraphy_pen");
        } else if(penName.contains("MontblancFountainPen")) {
            penDescription = this.mStringUtil.setString("pen_string_fountain_pen");
        } else {
            if(!penName.contains("MontblancCalligraphyPen")) {
                return;
            }

            penDescription = this.mStringUtil.setString("pen_string_calligraphy_pen");
        }

        if(tts) {
            // Appends the one-based position, e.g. index 2 of 5 gives "3" and "5" in the
            // selected-tab phrase.
            penDescription = penDescription + "," + String.format(this.mStringUtil.setString("pen_string_tab_selected_tts"), new Object[]{Integer.valueOf(index + 1), Integer.valueOf(max)});
        }

        view.setContentDescription(penDescription);
    }

    private String getPenContentDescription(String penName) {
        String strRet = "";
        String[] pluginNames = penName.split("\\.");
        // Compares only the last dot-separated segment, e.g. "...preload.Pencil" gives "Pencil";
        // an unknown name returns an empty string.
        if(pluginNames[pluginNames.length - 1].equals("Brush")) {
            strRet = this.mStringUtil.setString("pen_string_brush");
        } else if(pluginNames[pluginNames.length - 1].equals("ChineseBrush")) {
            strRet = this.mStringUtil.setString("pen_string_chinese_brush");
        } else if(pluginNames[pluginNames.length - 1].equals("InkPen")) {
            strRet = this.mStringUtil.setString("pen_string_pen");
        } else if(pluginNames[pluginNames.length - 1].equals("Marker")) {
            strRet = this.mStringUtil.setString("pen_string_marker");
        } else if(pluginNames[pluginNames.length - 1].equals("Pencil")) {
            strRet = this.mStringUtil.setString("pen_string_pencil");
        } else if(pluginNames[pluginNames.length - 1].equals("MagicPen")) {
            strRet = this.mStringUtil.setString("pen_string_correction_pen");
        } else if(pluginNames[pluginNames.length - 1].equals("FountainPen")) {
            strRet = this.mStringUtil.setString("pen_string_fountain_pen");
        } else if(pluginNames[pluginNames.length - 1].equals("ObliquePen")) {
            strRet = this.mStringUtil.setString("pen_string_calligraphy_pen");
        } else if(pluginNames[pluginNames.length - 1].equals("MontblancFountainPen")) {
            strRet = this.mStringUtil.setString("pen_string_fountain_pen");
        } else if(pluginNames[pluginNames.length - 1].equals("MontblancCalligraphyPen")) {
            strRet = this.mStringUtil.setString("pen_string_calligraphy_pen");
        }

        return strRet;
    }

    @TargetApi(16)
    private void penTypeLayout() {
        this.penTypeLayout = new RelativeLayout(this.mPenContext);
        LayoutParams penTypeLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, PEN_TYPE_SCROLL_VIEW_HEIGHT);
        this.penTypeLayout.setLayoutParams(penTypeLayoutParams);
        this.penTypeLayout.setBackgroundColor(0);
        this.mPenTypeHorizontalScrollView = new RelativeLayout(this.mPenContext);
        this.mPenTypeHorizontalScrollView.setLayoutParams(penTypeLayoutParams);
        this.mPenTypeHorizontalScrollView.setPadding(PEN_TYPE_SCROLL_VIEW_SIDE_PADDING - EXIT_BUTTON_RIGHT_MARGIN, 0, PEN_TYPE_SCROLL_VIEW_SIDE_PADDING - EXIT_BUTTON_RIGHT_MARGIN, 0);
        this.mPenImages = new ArrayList();
        this.mPenPluginInfoList = this.mPenPluginManager.getPenPluginInfoList();
        int buttonCount = 0;
        int i = 0;
        Iterator iterator = mPenPluginInfoList.iterator();

        while(iterator.hasNext()) {
            SpenPenPluginInfo info = (SpenPenPluginInfo)iterator.next();
            // Beautify and Brush are kept out of the public pen list, while Beautify still gets a
            // hidden button below.
            if(!info.getPenName().equals("com.samsung.android.sdk.pen.pen.preload.Beautify") && !info.getPenName().equals("com.samsung.android.sdk.pen.pen.preload.Brush")) {
                this.mPenList.add(info.getPenName());
            }

            // Brush and the Montblanc pens get no button on the first build; setPenList creates
            // them on demand when requested.
            if(!info.getPenName().equals("com.samsung.android.sdk.pen.pen.preload.Brush") && !info.getPenName().equals("com.samsung.android.sdk.pen.pen.preload.MontblancFountainPen") && !info.getPenName().equals("com.samsung.android.sdk.pen.pen.preload.MontblancCalligraphyPen")) {
                RelativeLayout layout = new RelativeLayout(this.mPenContext);
                String iconImageUri = info.getPluginInfo().iconImageUri;
                String selectedIconImageUri = info.getPluginInfo().selectedIconImageUri;
                // The literal placeholder strings stand for a missing icon, so a fixed chinabrush
                // image is used in their place.
                if("iconImageUri".equals(iconImageUri)) {
                    iconImageUri = "snote_popup_pensetting_chinabrush_sdk4";
                }

                if("selectedIconImageURI".equals(selectedIconImageUri)) {
                    selectedIconImageUri = "snote_popup_pensetting_chinabrush_select_sdk4";
                }

                StateListDrawable drawable = this.mDrawableImg.setDrawableSelectedFocusImg(iconImageUri, selectedIconImageUri, selectedIconImageUri, iconImageUri, PEN_BUTTON_WIDTH, PEN_BUTTON_UNSELECTED_HEIGHT);
                this.mDrawableImg.setViewBackground(layout, drawable);
                layout.setTag(info.getPenName());
                layout.setFocusable(true);
                // Ids are consecutive from 1000 so each button can be placed right of the previous
                // one with rule 1 and id minus one.
                layout.setId(1000 + buttonCount);
                if(isBeautifyPen(info.getPenName())) {
                    layout.setVisibility(8);
                }

                LayoutParams penTypeButtonParams = new LayoutParams(PEN_TYPE_BUTTON_WIDTH, this.mDrawableImg.getIntValueAppliedDensity(PEN_BUTTON_UNSELECTED_HEIGHT));
                layout.setOnKeyListener(this.mPenTypeKeyListener);
                layout.setOnTouchListener(this.mPenTypeTouchListener);
                layout.setOnFocusChangeListener(this.mPenFocusChangeListener);
                if(buttonCount > 0) {
                    penTypeButtonParams.addRule(1, layout.getId() - 1);
                    penTypeButtonParams.leftMargin = this.mDrawableImg.getIntValueAppliedDensity(PEN_TYPE_BUTTON_LEFT_MARGIN);
                    this.penTypeLayout.addView(layout, penTypeButtonParams);
                } else {
                    penTypeButtonParams.addRule(9);
                    this.penTypeLayout.addView(layout, penTypeButtonParams);
                }

                ImageButton imgBtn = new ImageButton(this.mPenContext);
                imgBtn.setBackgroundColor(0);
                imgBtn.setClickable(false);
                imgBtn.setFocusable(false);
                imgBtn.setFocusableInTouchMode(false);
                RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(-1, -1);
                layout.addView(imgBtn, imgParams);
                this.mPenImages.add(layout);
                ++buttonCount;
                if(!isBeautifyPen(info.getPenName())) {
                    // i counts only visible buttons and is used as the total in the spoken
                    // position.
                    ++i;
                }
            }
        }

        for(int index = 0; index < this.mPenImages.size(); ++index) {
            this.setPenContentDescription(((View)this.mPenImages.get(index)).getTag().toString(), (View)this.mPenImages.get(index), index, i, true);
            // The inner ImageButton gets the bare name without position, so screen readers do not
            // announce the index twice.
            this.setPenContentDescription(((RelativeLayout)this.mPenImages.get(index)).getTag().toString(), ((RelativeLayout)this.mPenImages.get(index)).getChildAt(0), index, i, false);
        }

        this.mPenFocusedCursor = new View(this.mPenContext);
        LayoutParams cursorParams = new LayoutParams(PEN_TYPE_BUTTON_WIDTH, this.mDrawableImg.getIntValueAppliedDensity(PEN_BUTTON_UNSELECTED_HEIGHT));
        this.mPenFocusedCursor.setLayoutParams(cursorParams);
        this.mDrawableImg.setViewBackground(this.mPenFocusedCursor, this.mDrawableImg.setDrawableImg(mPenFocusedImagePath));
        this.mPenFocusedCursor.setVisibility(View.GONE);
        this.mPenTypeHorizontalScrollView.addView(this.penTypeLayout);
        // The cursor is added after penTypeLayout so it draws on top; onFocusChange positions it
        // using penTypeLayout's x plus the button's x.
        this.mPenTypeHorizontalScrollView.addView(this.mPenFocusedCursor);
        this.mPenTypeHorizontalScrollView2 = new HorizontalScrollView(this.mPenContext);
        this.mPenTypeHorizontalScrollView2.addView(this.mPenTypeHorizontalScrollView);
        this.mPenTypeHorizontalScrollView2.setFadingEdgeLength(0);
        this.mPenTypeHorizontalScrollView2.setHorizontalScrollBarEnabled(false);
        RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(-1, -2);
        this.mPenTypeLayout = new RelativeLayout(this.mPenContext);
        LayoutParams layoutParams = new LayoutParams(-1, PEN_TYPE_LAYOUT_HEIGHT);
        this.mPenTypeLayout.setLayoutParams(layoutParams);
        this.mImageLoader.addViewSetBackgroundImageLoad(this.mPenTypeLayout, penTypeBgPath);
        this.mPreviewLayout = this.preview();
        this.mPenTypeLayout.addView(this.mPreviewLayout);
        this.mPenTypeLayout.addView(this.mPenTypeHorizontalScrollView2, scrollParams);
    }

    public ArrayList getPenList() {
        // Returns a copy so callers cannot change the internal list.
        ArrayList arrList = new ArrayList();

        for(int i = 0; i < this.mPenList.size(); ++i) {
            arrList.add((String)this.mPenList.get(i));
        }

        return arrList;
    }

    final int getPenNameIndex(String penName) {
        // Returns -1 when no visible button carries this tag; the index follows mPenTypeView
        // order.
        int index = -1;

        for(int i = 0; i < this.mPenTypeView.size(); ++i) {
            if(((View)this.mPenTypeView.get(i)).getTag().toString().equals(penName)) {
                index = i;
                break;
            }
        }

        return index;
    }

    @SuppressLint({"InlinedApi"})
    @TargetApi(16)
    public void setPenList(ArrayList penList) {
        if(penList == null) {
            throw new IllegalArgumentException("E_INVALID_ARG : parameter \'penList\' is null.");
        } else {
            // An empty list leaves the current buttons untouched.
            if(penList.size() > 0) {
                int penCount;
                int buttonIndex;
                // Picking a new pen list while the spuit picker is open closes it and restores the
                // pen, finger and mouse actions saved when it opened (tool types 2, 1 and 3).
                if(this.mColorPickerSetting != null && this.mColorPickerSetting.mSpuitSettings.isShown()) {
                    this.isColorPickerTool = false;
                    this.mColorPickerSetting.hide();
                    if(this.mSettingViewInterface != null) {
                        this.mSettingViewInterface.setToolTypeAction(2, this.mPreCanvasPenAction);
                        this.mSettingViewInterface.setToolTypeAction(1, this.mPreCanvasFingerAction);
                        this.mSettingViewInterface.setToolTypeAction(3, this.mPreCanvasMouseAction);
                    }

                    if(this.mSpuitVisibilityListener != null) {
                        this.mSpuitVisibilityListener.onVisibilityChanged(8);
                    }
                }

                // Beautify is shown through the ChineseBrush button
                if(penList.contains("com.samsung.android.sdk.pen.pen.preload.Beautify")) {
                    // If ChineseBrush is absent, the first Beautify entry is renamed in place so
                    // the pen keeps its position; otherwise the duplicate is dropped. The caller's
                    // list is modified either way.
                    if(!penList.contains("com.samsung.android.sdk.pen.pen.preload.ChineseBrush")) {
                        for(penCount = 0; penCount < penList.size(); ++penCount) {
                            if("com.samsung.android.sdk.pen.pen.preload.Beautify".equals(penList.get(penCount))) {
                                penList.set(penCount, "com.samsung.android.sdk.pen.pen.preload.ChineseBrush");
                                break;
                            }
                        }
                    } else {
                        penList.remove("com.samsung.android.sdk.pen.pen.preload.Beautify");
                    }

                    this.setBeautifyOptionEnabled(true);
                }

                try {
                    this.mPenList.clear();
                    // Order matters: views are detached from their old parents before being
                    // re-added below, otherwise addView would fail because a child already has a
                    // parent.
                    this.penTypeLayout.removeAllViews();
                    this.mPenTypeHorizontalScrollView.removeAllViews();
                    // localPenTypeViewGroup is assigned in this method, so the first call throws
                    // NullPointerException here unless it was set elsewhere beforehand.
                    this.localPenTypeViewGroup.removeAllViews();
                    this.mPenTypeView.clear();
                    this.isMontblancMode = false;
                    if(penList.size() > 7) {
                        penCount = 7;
                    } else {
                        penCount = penList.size();
                    }

                    // Free width spread evenly between the visible buttons
                    float spacing = (float)(TOTAL_LAYOUT_WIDTH_INTEGER - 2 * PEN_TYPE_SCROLL_VIEW_SIDE_PADDING_INTEGER - PEN_BUTTON_WIDTH * penCount) / (float)(penCount - 1);
                    buttonIndex = 0;

                    for(int penIndex = 0; penIndex < penList.size(); ++penIndex) {
                        this.mPenButtonExisted = false;

                        for(int imageIndex = 0; imageIndex < this.mPenImages.size(); ++imageIndex) {
                            if(((String)penList.get(penIndex)).equals(((View)this.mPenImages.get(imageIndex)).getTag().toString())) {
                                this.mPenButtonExisted = true;
                                // Any Montblanc pen in the list switches the layout into Montblanc
                                // mode once; the flag was reset above so each call re-evaluates
                                // it.
                                if(!this.isMontblancMode && ("com.samsung.android.sdk.pen.pen.preload.MontblancFountainPen".equals(penList.get(penIndex)) || "com.samsung.android.sdk.pen.pen.preload.MontblancCalligraphyPen".equals(penList.get(penIndex)))) {
                                    this.setMontblancMode(true);
                                }

                                View penView = (View)this.mPenImages.get(imageIndex);
                                // Beautify buttons stay hidden and take no slot, so they neither
                                // advance buttonIndex nor enter mPenList.
                                if(isBeautifyPen(((View)this.mPenImages.get(imageIndex)).getTag().toString())) {
                                    penView.setVisibility(8);
                                } else {
                                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(PEN_TYPE_BUTTON_WIDTH, this.mDrawableImg.getIntValueAppliedDensity(PEN_BUTTON_UNSELECTED_HEIGHT));
                                    penView.setOnKeyListener(this.mPenTypeKeyListener);
                                    penView.setOnTouchListener(this.mPenTypeTouchListener);
                                    penView.setOnFocusChangeListener(this.mPenFocusChangeListener);
                                    if(buttonIndex > 0) {
                                        // Buttons are placed by absolute left margin (pitch times
                                        // index) rather than chained with rule 1 as in the initial
                                        // build, because existing button views are reused and
                                        // their ids no longer run consecutively in the new order.
                                        params.leftMargin = this.mDrawableImg.getIntValueAppliedDensity(PEN_BUTTON_WIDTH + spacing) * buttonIndex;
                                        this.penTypeLayout.addView(penView, params);
                                    } else {
                                        params.addRule(9);
                                        this.penTypeLayout.addView(penView, params);
                                    }

                                    // The spoken position uses penList.size() as the total, which
                                    // counts hidden or unmatched entries too.
                                    this.setPenContentDescription(((View)this.mPenImages.get(imageIndex)).getTag().toString(), penView, buttonIndex, penList.size(), true);
                                    this.setPenContentDescription(((RelativeLayout)this.mPenImages.get(imageIndex)).getTag().toString(), ((RelativeLayout)penView).getChildAt(0), buttonIndex, penList.size(), false);
                                    this.mPenList.add(penList.get(penIndex));
                                    ++buttonIndex;
                                }
                            }
                        }

                        // Pens with no cached button get a new one built from the plugin info and
                        // appended to mPenImages, so later calls reuse it.
                        if(!this.mPenButtonExisted) {
                            if(((String)penList.get(penIndex)).equals("com.samsung.android.sdk.pen.pen.preload.MontblancFountainPen") || ((String)penList.get(penIndex)).equals("com.samsung.android.sdk.pen.pen.preload.MontblancCalligraphyPen")) {
                                if(!this.isMontblancMode) {
                                    this.setMontblancMode(true);
                                }
                            }

                            RelativeLayout layout = new RelativeLayout(this.mPenContext);
                            int pluginIndex = this.mPenPluginManager.getPenPluginIndexByPenName((String)penList.get(penIndex));
                            // getPenPluginIndexByPenName must return a valid index for every name
                            // in penList; an out-of-range value ends up in the catch below.
                            SpenPenPluginInfo info = (SpenPenPluginInfo)this.mPenPluginInfoList.get(pluginIndex);
                            String iconImageUri = info.getPluginInfo().iconImageUri;
                            String selectedIconImageUri = info.getPluginInfo().selectedIconImageUri;
                            StateListDrawable drawable = this.mDrawableImg.setDrawableSelectedFocusImg(iconImageUri, selectedIconImageUri, selectedIconImageUri, iconImageUri, PEN_BUTTON_WIDTH, PEN_BUTTON_UNSELECTED_HEIGHT);
                            if(mSdkVersion < 16) {
                                layout.setBackgroundDrawable(drawable);
                            } else {
                                layout.setBackground(drawable);
                            }

                            layout.setTag(info.getPenName());
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(PEN_TYPE_BUTTON_WIDTH, this.mDrawableImg.getIntValueAppliedDensity(PEN_BUTTON_UNSELECTED_HEIGHT));
                            layout.setOnKeyListener(this.mPenTypeKeyListener);
                            layout.setOnTouchListener(this.mPenTypeTouchListener);
                            layout.setOnFocusChangeListener(this.mPenFocusChangeListener);
                            if(buttonIndex > 0) {
                                params.leftMargin = this.mDrawableImg.getIntValueAppliedDensity(PEN_BUTTON_WIDTH + spacing) * buttonIndex;
                                this.penTypeLayout.addView(layout, params);
                            } else {
                                params.addRule(9);
                                this.penTypeLayout.addView(layout, params);
                            }

                            ImageButton button = new ImageButton(this.mPenContext);
                            button.setBackgroundColor(0);
                            button.setClickable(false);
                            button.setFocusable(false);
                            button.setFocusableInTouchMode(false);
                            RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(-1, -1);
                            layout.addView(button, buttonParams);
                            this.setPenContentDescription(layout.getTag().toString(), layout, buttonIndex, penList.size(), true);
                            this.setPenContentDescription(layout.getTag().toString(), layout.getChildAt(0), buttonIndex, penList.size(), false);
                            this.mPenImages.add(layout);
                            this.mPenList.add(penList.get(penIndex));
                            ++buttonIndex;
                        }
                    }

                    this.mPenTypeHorizontalScrollView.addView(this.penTypeLayout);
                    this.mPenTypeHorizontalScrollView.addView(this.mPenFocusedCursor);
                    // Child 0 is penTypeLayout because it is added before the cursor; mPenTypeView
                    // is rebuilt from it so its order matches the on-screen button order that
                    // getPenNameIndex reports.
                    this.localPenTypeViewGroup = (RelativeLayout)this.mPenTypeHorizontalScrollView.getChildAt(0);

                    for(int index = 0; index < this.localPenTypeViewGroup.getChildCount(); ++index) {
                        this.mPenTypeView.add(this.localPenTypeViewGroup.getChildAt(index));
                    }

                    this.mNumberOfPenExist = this.mPenList.size();
                    FrameLayout.LayoutParams scrollParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, PEN_TYPE_SCROLL_VIEW_HEIGHT);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, PEN_TYPE_SCROLL_VIEW_HEIGHT);
                    layoutParams.addRule(13);
                    this.penTypeLayout.setLayoutParams(layoutParams);
                    this.mPenTypeHorizontalScrollView.setLayoutParams(scrollParams);
                    this.mPenFoundFlag = false;
                    if("".equals(this.mStartUpPreferencePenName) && this.mSettingInfo != null) {
                        this.mStartUpPreferencePenName = this.mSettingInfo.name;
                    }

                    Log.d("SpenSettingPenLayout", "setPenList - preference name: " + this.mStartUpPreferencePenName);

                    // Every button other than the match is deselected so that only one stays
                    // selected.
                    for(int index = 0; index < this.mPenTypeView.size(); ++index) {
                        if(((View)this.mPenTypeView.get(index)).getTag().toString().equals(this.mStartUpPreferencePenName)) {
                            this.mPenFoundFlag = true;
                            this.penSelection((View)this.mPenTypeView.get(index));
                        } else {
                            ((View)this.mPenTypeView.get(index)).setSelected(false);
                        }
                    }

                    if(!this.mPenFoundFlag) {
                        this.mIsSetPenList = true;
                        // Falls back to the first visible button when the remembered pen is absent
                        // from the new list; mIsSetPenList is raised for this call only and
                        // cleared after the try block. An empty mPenTypeView throws
                        // IndexOutOfBoundsException here, which the catch absorbs.
                        this.penSelection((View)this.mPenTypeView.get(0));
                        this.mPenFoundFlag = true;
                    }

                    // Cleared so a later call falls back to mSettingInfo.name again instead of
                    // reusing a stale name.
                    this.mStartUpPreferencePenName = "";
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }

                this.mIsSetPenList = false;
            }

        }
    }
}
