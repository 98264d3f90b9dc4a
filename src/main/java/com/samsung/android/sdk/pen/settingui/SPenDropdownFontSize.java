/*
 * Presents font sizes as a popup list anchored to a view, each entry a decimal string shown as a
 * plain integer, with the current size highlighted in the caller's colour. The constructor builds
 * a frame holding a ListView backed by an inner ArrayAdapter over the caller's list; show finds
 * the current size, stores its index for the adapter and scrolls there. Selection is reported by
 * row position through onItemClick or, below SDK 19, through a click listener on each row's text,
 * and every path ends in dismiss. dismiss runs close, which releases views, listener and list, so
 * the popup serves a single opening.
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

import java.util.ArrayList;
import java.util.List;

class SPenDropdownFontSize extends SPenDropdownView implements OnItemClickListener {

    protected static final String mDefaultPath = "";

    private View root;
    private FrameLayout mDropdownLayout;
    private ListView mListView;
    private ArrayAdapter mAdapter;
    /**
     * Index painted in SELECTED_ICON_COLOR; -1 highlights no row because no position is negative.
     */
    int mSelectedIndex = -1;
    private ArrayList mItemList;

    private static final String mDropdownPressPath = "tw_spinner_list_pressed_holo_light";
    private static final String mDropdownFocusPath = "tw_spinner_list_focused_holo_light";
    private static final String mDropdownNormalPath = "";

    /**
     * Set once from layout dimensions; FONT_SIZE doubles as text size in pixels and as row
     * padding.
     */
    final float FONT_SIZE;
    SizeDropdownSelectListner mListener = null;
    final int LIST_ITEM_HEIGHT;
    /**
     * Overwritten by iconColor in the constructor, so this default only lives until then.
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

        // The list is the caller's object and also backs the adapter, so this empties it
        // everywhere.
        if(mItemList != null) {
            mItemList.clear();
            mItemList = null;
        }

        super.close();
    }

    @SuppressLint("NewApi")
    public SPenDropdownFontSize(View anchor, ArrayList itemList, int width, int height, Rect padding, int iconColor) {
        super(anchor, width, height, padding);

        // Items must be Strings holding decimal integers, because the adapter casts and parses
        // each one.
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

        // simple_list_item_1 only satisfies the ArrayAdapter constructor; rows are actually
        // inflated from simple_spinner_item.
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
    public void show(View anchor, String textSize) {

        if (mItemList != null) {
            // The argument must equal an entry exactly: "10" matches "10" but "010" does not,
            // since indexOf compares with equals. The index is stored before the -1 check so a
            // missing size clears the highlight.
            int index = mItemList.indexOf(textSize);
            mSelectedIndex = index;
            if (index != -1) {
                mListView.setSelection(index);
            }

            root.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            root.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            super.show(anchor);
        }
    }

    /**
     * The configuration argument is not read; the popup simply closes.
     */
    public void changeOrientation(Configuration config) {
        dismiss();
    }

    public interface SizeDropdownSelectListner {
        /**
         * position indexes the item list given to the constructor.
         */
        public void onSelectItem(int position);
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                            long arg3) {

        // Call the listener before dismiss, since close sets mListener to null.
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

    public void setOnItemSelectListner(SizeDropdownSelectListner listener) {
        mListener = listener;
    }

    @TargetApi(16)
    private class ListAdapter extends ArrayAdapter {

        /**
         * Replaced in the constructor by the caller's list, so reads see the same entries as the
         * base adapter.
         */
        List items = new ArrayList ();
        Context context;

        public ListAdapter(Context context, int textViewResourceId, List objects) {
            super(context, textViewResourceId, objects);

            items = objects;
            this.context = context;

        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) LayoutInflater.from(context);
                convertView = inflater.inflate(android.R.layout.simple_spinner_item, parent, false);
            }

            TextView text = (TextView) convertView.findViewById(android.R.id.text1);

            if (text != null) {
                text.setSingleLine(true);
                text.setEllipsize(TextUtils.TruncateAt.END);
                // An entry like "08" is shown as "8" after parsing; a non-numeric entry throws
                // NumberFormatException here and is not caught.
                text.setText (String.format("%d", Integer.parseInt((String) items.get(position))));
                text.setTextColor (Color.BLACK);
                text.setTextSize (TypedValue.COMPLEX_UNIT_PX, FONT_SIZE);
                text.setGravity (Gravity.CENTER_VERTICAL | Gravity.LEFT);
                // Only the left side is padded in this view, whereas getView pads both sides.
                text.setPadding ((int)FONT_SIZE, 0, 0, 0);
                text.setMinimumHeight(LIST_ITEM_HEIGHT);
            }

            // At SDK 19 exactly, the selector background is applied unless an accessibility
            // manager is present and enabled.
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

        @Override
        @TargetApi(16)
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) LayoutInflater.from (context);
                convertView = inflater.inflate(android.R.layout.simple_spinner_item, parent, false);
            }

            TextView text = (TextView) convertView.findViewById(android.R.id.text1);

            if (text != null) {
                text.setSingleLine(true);
                text.setEllipsize(TextUtils.TruncateAt.END);
                text.setText (String.format("%d", Integer.parseInt((String) items.get(position))));
                // The tag carries the row index that mOnItemClickListener parses back.
                text.setTag(position);
                text.setTextColor (Color.BLACK);
                text.setTextSize (TypedValue.COMPLEX_UNIT_PX, FONT_SIZE);
                text.setGravity (Gravity.CENTER_VERTICAL | Gravity.LEFT);
                text.setPadding((int) FONT_SIZE, 0, (int) FONT_SIZE, 0);
                text.setMinimumHeight(LIST_ITEM_HEIGHT);

                // Setting black in the else branch resets recycled rows that were highlighted
                // before.
                if (mSelectedIndex == position) {
                    text.setTextColor(SELECTED_ICON_COLOR);
                } else {
                    text.setTextColor(Color.BLACK);
                }

                // Below SDK 19 clicks are taken by the text view; otherwise onItemClick handles
                // them.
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
     * Used only below SDK 19; ignores views without a tag and prints, without dismissing, when the
     * tag does not parse as an integer.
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

                // Comes after the listener call because dismiss runs close, which nulls mListener.
                dismiss();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    };
}
