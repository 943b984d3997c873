/*
 * Holds one grid cell's icon and label views, so ImageGridAdapter can reuse them without looking
 * them up again.
 */
package com.melleno.lorbeto.android;

import android.widget.ImageView;
import android.widget.TextView;

class GridViewHolder {

	ImageView icon;

	TextView nickname;

    final ImageGridAdapter adapter;

    GridViewHolder(ImageGridAdapter adapter) {
        this.adapter = adapter;
    }
}
