/*
 * Builds a one-column grid of alignment choices inside a horizontally centred container and shows
 * it as a dropdown anchored to a view, using the window and helpers inherited from
 * SPenDropdownView. The caller constructs it, registers a listener with setOnItemSelectListner,
 * then calls show with the current value so the grid scrolls to that row. A tap reports the row
 * position and then dismisses. Dismissing always runs close, so each opening needs a new instance.
 */
package com.samsung.android.sdk.pen.settingui;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

class SPenDropdownAlign extends SPenDropdownView implements OnItemClickListener {

    private View root;
    private TextDropdownSelectListner mListener = null;
    private ArrayList mItemList;

    private GridView mGridView;
    private SpenDropdownAlignListAdapter mTextAlignImageAdapter;

    /**
     * Field initializers run after the superclass constructor returns, so this lookup relies on
     * mUtilLayout being set by then; the value fixes the grid's width, not the popup window's.
     */
    private int LIST_WIDTH = mUtilLayout.getDimensionPixelSize("text_dropdown_align_list_width");

    @Override
    protected void close() {

        root = null;
        mGridView = null;
        mListener = null;

        if (mItemList != null) {
            mItemList.clear();
            mItemList = null;
        }

        if (mTextAlignImageAdapter != null) {
            mTextAlignImageAdapter.close();
            mTextAlignImageAdapter = null;
        }

        super.close();
    }

    @SuppressLint("NewApi")
    public SPenDropdownAlign(View anchor, ArrayList itemList, int width, int height, String strDefault, Rect padding, int iconColor) {
        super(anchor, width, height, padding);

        // Held by reference and never given to the adapter; it is used only to find the row to
        // scroll to in show, and close clears it, which empties the caller's list too.
        mItemList = itemList;

        RelativeLayout mRelativeLayout = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mRelativeLayout.setLayoutParams(lp);

        mGridView = new GridView(mContext);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LIST_WIDTH, LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mGridView.setLayoutParams(layoutParams);
        mGridView.setNumColumns(1);
        mRelativeLayout.addView(mGridView);

        root = mRelativeLayout;

        setContentView(root);

        // The adapter gets strDefault and iconColor but not itemList, so a match found in show
        // lines up with a grid row only if the caller keeps both in the same order.
        mTextAlignImageAdapter = new SpenDropdownAlignListAdapter(mContext, "", strDefault, iconColor);
        mGridView.setAdapter(mTextAlignImageAdapter);
        mGridView.setOnItemClickListener(this);

        window.setWidth(width);
        window.setHeight(height);
    }

    public void show(View anchor, String text) {

        // Once close has nulled mItemList this does nothing. A text that is not in the list
        // (indexOf gives -1) still opens the popup, just without scrolling.
        if (mItemList != null) {
            int index = mItemList.indexOf(text);
            if (index != -1) {
                mGridView.setSelection(index);
            }

            root.setLayoutParams(new ViewGroup.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            root.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            super.show(anchor);
        }
    }

    public void changeOrientation(Configuration config) {
        dismiss();
    }

    public interface TextDropdownSelectListner {
        public void onSelectItem(int position);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position,
                            long id) {

        // The listener must be called before dismiss, because dismiss runs close, which nulls
        // mListener.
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

    public void setOnItemSelectListner(TextDropdownSelectListner listener) {
        mListener = listener;
    }
}
