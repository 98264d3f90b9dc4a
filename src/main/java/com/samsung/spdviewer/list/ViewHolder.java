/*
 * Keeps a list row's child views in the row's tag so getView skips repeated lookups.
 */
package com.samsung.spdviewer.list;

import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {
    public TextView title;
    public TextView date;
    public ImageView coverIcon;
    public ImageView lockIcon;
    public ImageView infoIcon;
}
