/*
 * Feeds a grid with four text-alignment icons, one per position, using two parallel arrays indexed
 * by position for the drawable names and their spoken descriptions. getView builds or reuses an
 * ImageView for each cell and tints the icon whose name equals the given align string. getItem and
 * getItemId return placeholders (null and 0), so callers must work from the position alone.
 */
package com.samsung.android.sdk.pen.settingui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.samsung.android.sdk.pen.util.SPenUtilImage;
import com.samsung.android.sdk.pen.util.SPenUtilText;
import com.samsung.android.sdk.pen.util.SpenUtilLayout;

class SpenDropdownAlignListAdapter extends BaseAdapter {
    /**
     * This array and description are paired by index, and getCount uses this array's length, so
     * both must stay the same length.
     */
    private final String[] imagePath = new String[] {
            "text_setting_align_left", "text_setting_align_center", "text_setting_align_right", "text_setting_align_allcenter"
    };

    private final String[] description = new String[] {
            "pen_string_align_left", "pen_string_align_center", "pen_string_align_right", "pen_string_align_justify"
    };
    private Context mContext;
    /**
     * Compared against imagePath entries, so only one of those names highlights an icon.
     */
    private final String mAlign;
    private static final String mDefaultPath = "";

    protected static int mSdkVersion = Build.VERSION.SDK_INT;
    /**
     * The default is replaced by the constructor's align_color.
     */
    private int  SELECTED_ICON_COLOR = 0xFFFE4702;

    private int IMAGE_WIDTH;
    private int LIST_ITEM_HEIGHT;
    private int IMAGE_PADDING_LEFT;
    private int IMAGE_PADDING_TOP;
    private int IMAGE_PADDING_RIGHT;
    private int IMAGE_PADDING_BOTTOM;

    private SpenUtilLayout      mUtilLayout;
    private SPenUtilImage      mUtilImage;
    private SPenUtilText  mUtilText;

    public SpenDropdownAlignListAdapter(Context context, String imagePath, String align, int align_color) {
        mContext = context;
        mAlign = align;
        mUtilLayout = new SpenUtilLayout(context);
        mUtilImage = new SPenUtilImage(context, imagePath, 1f);
        mUtilText = new SPenUtilText(context);
        // Read as an integer resource and used for both the width and the height of each drawable.
        IMAGE_WIDTH = mUtilLayout.getInteger("text_dropdown_align_image_width");
        LIST_ITEM_HEIGHT = mUtilLayout.getDimensionPixelSize("text_dropdown_align_list_item_height");
        IMAGE_PADDING_LEFT = mUtilLayout.getDimensionPixelSize("text_dropdown_align_list_item_padding_left");
        IMAGE_PADDING_TOP = mUtilLayout.getDimensionPixelSize("text_dropdown_align_list_item_padding_top");
        IMAGE_PADDING_RIGHT = mUtilLayout.getDimensionPixelSize("text_dropdown_align_list_item_padding_right");
        IMAGE_PADDING_BOTTOM = mUtilLayout.getDimensionPixelSize("text_dropdown_align_list_item_padding_bottom");
        SELECTED_ICON_COLOR = align_color;
    }

    public int getCount() {
        return imagePath.length;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    /**
     * A convertView is reused only when it is an ImageView. The drawable, the description and the
     * color filter are reset on every call, so a recycled cell drops the previous position's
     * highlight.
     */
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        ImageView imageView;
        if (convertView != null && convertView instanceof ImageView) {
            imageView = (ImageView) convertView;
        } else {
            imageView = new ImageView(mContext);
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,
                    LIST_ITEM_HEIGHT);
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setPadding(IMAGE_PADDING_LEFT, IMAGE_PADDING_TOP, IMAGE_PADDING_RIGHT, IMAGE_PADDING_BOTTOM);
            imageView.setMinimumHeight(LIST_ITEM_HEIGHT);
        }

        String path = mDefaultPath + imagePath[position] + "";
        imageView.setImageDrawable(mUtilImage.setDrawableImg(path, IMAGE_WIDTH, IMAGE_WIDTH));
        imageView.setContentDescription(mUtilText.setString(description[position]));
        // Below API 19 a click is forwarded as an item click on the parent, which must be a
        // GridView for the cast to succeed.
        if (mSdkVersion < 19) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((GridView) parent).performItemClick(v, position, 0);
                }
            });
        }

        if (imagePath[position].equals(mAlign)) {
            // SRC_ATOP tints only the icon's non-transparent pixels with the selection color.
            imageView.setColorFilter(SELECTED_ICON_COLOR, PorterDuff.Mode.SRC_ATOP);
        } else {
            imageView.setColorFilter(null);
        }

        return imageView;
    }

    /**
     * Drops the context and utility references; getView after this would dereference nulls.
     */
    public void close() {
        mContext = null;
        mUtilLayout = null;
        mUtilText = null;
        mUtilImage = null;
    }
}
