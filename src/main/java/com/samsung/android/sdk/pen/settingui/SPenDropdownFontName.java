/*
 * Shows the available font names as a one-column list in a popup anchored to a view, each row set
 * in its own typeface and the current font highlighted in the caller's colour. show looks up the
 * current name, records its index for the adapter and scrolls to it before handing off to
 * SPenDropdownView.show. A choice arrives through the list's onItemClick or, below SDK 19, through
 * a click listener on each row's text; both paths report the position and then dismiss. Dismissing
 * always runs close, which drops views, listener and list, so an instance cannot be shown a second
 * time.
 */
package com.samsung.android.sdk.pen.settingui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.samsung.android.sdk.pen.util.SpenFont;

import java.util.ArrayList;
import java.util.List;

class SPenDropdownFontName extends SPenDropdownView implements OnItemClickListener {

    protected static final String mDefaultPath = "";

    private ArrayList mItemList;
    private View root;
    private FrameLayout mDropdownLayout;

    private ListView mListView;

    private ArrayAdapter mAdapter;

    private static final String mDropdownPressPath = "tw_spinner_list_pressed_holo_light";
    private static final String mDropdownFocusPath = "tw_spinner_list_focused_holo_light";
    private static final String mDropdownNormalPath = "";

    NameDropdownSelectListner mListener = null;
    /**
     * Row drawn in the selected colour; -1 matches no position, so every row stays black. Only
     * show changes it.
     */
    int mSelectedIndex = -1;

    /**
     * Both are read once in the constructor; FONT_SIZE serves as the pixel text size and as the
     * horizontal row padding.
     */
    final int LIST_ITEM_HEIGHT;
    final float FONT_SIZE;

    /**
     * Only a default; the constructor always replaces it with iconColor.
     */
    int SELECTED_ICON_COLOR = 0xFFFE4702;

    @Override
    protected void close() {

        root = null;
        mAdapter = null;
        mDropdownLayout = null;
        mListView = null;
        mListener = null;
        mAccessibilityManager = null;

        // This is the caller's list, shared with the adapter, so clearing it empties it for the
        // caller as well.
        if(mItemList != null) {
            mItemList.clear();
            mItemList = null;
        }

        super.close();
    }

    @SuppressWarnings("unchecked")
    @SuppressLint("NewApi")
    public SPenDropdownFontName(View anchor, ArrayList itemList, int width, int height, Rect padding, int iconColor) {
        super(anchor, width, height, padding);

        // The same list object backs the adapter below, so the rows, the lookup in show and the
        // typeface index all follow one order.
        mItemList = itemList;

        LIST_ITEM_HEIGHT = mUtilLayout.getDimensionPixelSize("text_dropdown_align_list_item_height");
        FONT_SIZE = mUtilLayout.getDimensionPixelSize("text_dropdown_font_size");
        SELECTED_ICON_COLOR = iconColor;

        mDropdownLayout = new FrameLayout(mContext);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mDropdownLayout.setLayoutParams(lp);

        mListView = new ListView(mContext);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,  LayoutParams.MATCH_PARENT);
        mListView.setLayoutParams(layoutParams);

        mDropdownLayout.addView(mListView);

        root = mDropdownLayout;

        setContentView(root);

        // simple_list_item_1 only seeds the base ArrayAdapter; both getView and getDropDownView
        // inflate simple_spinner_item for their rows.
        mAdapter = new ListAdapter (mContext,
                android.R.layout.simple_list_item_1,
                mItemList);

        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mListView.setDivider(null);

        window.setWidth(width);
        window.setHeight(height);
    }

    @SuppressLint("NewApi")
    public void show(View anchor, String text) {
        // mSelectedIndex is stored even when the name is missing, so -1 leaves every row black; it
        // must be set before super.show so getView sees it when the rows are drawn.
        if (mItemList != null) {
            int index = mItemList.indexOf(text);
            if (index != -1) {
                mListView.setSelection(index);
            }
            mSelectedIndex = index;

            root.setLayoutParams(new ViewGroup.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            root.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            super.show(anchor);
        }
    }

    /**
     * The configuration is ignored; any orientation change just closes the popup.
     */
    public void changeOrientation(Configuration config) {
        dismiss();
    }

    public interface NameDropdownSelectListner {
        /**
         * position is the index into the item list passed to the constructor.
         */
        public void onSelectItem(int position);
    }

    @SuppressLint("NewApi")
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                            long arg3) {

        // Notify first: dismiss runs close, which nulls mListener.
        if (mListener != null) {
            mListener.onSelectItem(position);
        }

        dismiss();
    }

    @Override
    public void dismiss() {

        super.dismiss();

        close();
    }

    public void setOnItemSelectListner(NameDropdownSelectListner listener) {
        mListener = listener;
    }

    /**
     * Keeps its own reference to the item list so both view methods can read the string at a
     * position; each item must be a CharSequence or the cast fails.
     */
    private class ListAdapter extends ArrayAdapter {

        List items = new ArrayList();
        Context context;

        public ListAdapter(Context context, int textViewResourceId, List objects) {
            super(context, textViewResourceId, objects);

            items = objects;
            this.context = context;

        }

        @Override
        @TargetApi(16)
        public View getDropDownView(int position, View convertView, ViewGroup parent) {

            // A recycled view is reused and all styling is applied again on each call, so nothing
            // from a previous position carries over.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_spinner_item, parent, false);
            }

            TextView text = (TextView) convertView.findViewById(android.R.id.text1);

            if (text != null) {
                text.setSingleLine(true);
                text.setEllipsize(TextUtils.TruncateAt.END);
                text.setText((CharSequence) items.get(position));
                text.setTextColor(Color.BLACK);
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, FONT_SIZE);
                text.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                text.setPadding((int)FONT_SIZE, 0, (int)FONT_SIZE, 0);
                text.setMinimumHeight(LIST_ITEM_HEIGHT);
                // The typeface is picked by position, so row 3 shows the string at index 3 in
                // typeface 3; names appear in their own font only if the list follows SpenFont's
                // order.
                text.setTypeface(SpenFont.getTypeFace(position));
            }

            // At exactly SDK 19 the row gets a pressed/focused selector background unless an
            // accessibility manager exists and is enabled; at other versions this method sets no
            // background.
            if (mSdkVersion == 19) {
                if (mAccessibilityManager == null) {
                    convertView.setBackground(mUtilImage.setDrawableSelectImg(mDefaultPath, mDropdownPressPath, mDropdownFocusPath));
                } else {
                    if (!mAccessibilityManager.isEnabled()) {
                        convertView.setBackground(mUtilImage.setDrawableSelectImg(mDefaultPath, mDropdownPressPath, mDropdownFocusPath));
                    }
                }
            }
            return convertView;
        }

        @TargetApi(16)
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_spinner_item, parent, false);
            }

            TextView text = (TextView) convertView.findViewById(android.R.id.text1);

            if (text != null) {
                text.setSingleLine(true);
                text.setEllipsize(TextUtils.TruncateAt.END);
                text.setText((CharSequence) items.get(position));
                // The Integer tag is what mOnItemClickListener parses back into the row index.
                text.setTag(position);
                text.setTextColor(Color.BLACK);
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, FONT_SIZE);
                text.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                text.setPadding((int)FONT_SIZE, 0, (int)FONT_SIZE, 0);
                text.setMinimumHeight(LIST_ITEM_HEIGHT);

                // Both branches set the colour, so a recycled view that was highlighted turns
                // black again.
                if (mSelectedIndex == position) {
                    text.setTextColor(SELECTED_ICON_COLOR);
                } else {
                    text.setTextColor(Color.BLACK);
                }

                text.setTypeface(SpenFont.getTypeFace(position));
                // Below SDK 19 the text view itself takes the click through mOnItemClickListener;
                // at other versions taps reach onItemClick instead.
                if (mSdkVersion < 19) {
                    text.setOnClickListener(mOnItemClickListener);
                }
            }

            if (mSdkVersion == 19) {
                if (mAccessibilityManager == null) {
                    convertView.setBackground(mUtilImage.setDrawableSelectImg(mDefaultPath, mDropdownPressPath, mDropdownFocusPath));
                } else {
                    if (!mAccessibilityManager.isEnabled()) {
                        convertView.setBackground(mUtilImage.setDrawableSelectImg(mDefaultPath, mDropdownPressPath, mDropdownFocusPath));
                    }
                }
            }

            return convertView;
        }
    }

    /**
     * Attached only below SDK 19. An untagged view is ignored; a tag that does not parse is
     * printed and leaves the popup open. The listener runs before dismiss because close nulls it.
     */
    final OnClickListener mOnItemClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {

            if (v.getTag() == null) {
                return;
            }

            try {
                int position = Integer.parseInt(v.getTag().toString());

                if (mListener != null) {
                    mListener.onSelectItem(position);
                }

                dismiss();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    };
}
