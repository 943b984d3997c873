/*
 * Feeds a grid with one cell per entry of GridItems.items, each showing the matching icon from
 * GridItems.icons and the platform name that SnsAuthFactory gives for that item. Cells are reused:
 * the first time a cell is built, its views are looked up and stored in a GridViewHolder kept as
 * the view's tag, and later calls only rebind data.
 */
package com.melleno.lorbeto.android;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import lorbeto.config.GridItems;
import lorbeto.sns.SnsAuthFactory;

final class ImageGridAdapter extends BaseAdapter {
    final DrLoginActivity activity;

    public ImageGridAdapter(DrLoginActivity activity, Context mContext) {
        super();
        this.activity = activity;
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
    }

    private Context mContext;

    protected LayoutInflater inflater;

    @Override
    public int getCount() {
        // GridItems.icons is read at the same positions, so it must be at least as long as items.
        return GridItems.items.length;
    }

    @Override
    public Object getItem(int position) {
        return GridItems.items[position];
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are stable only while GridItems.items does not
        // change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridViewHolder holder = null;
        // A null convertView means no recycled cell is available, so a new one is inflated and its
        // holder is attached as the tag for later reuse.
        if (convertView == null) {
            holder = new GridViewHolder(this);
            convertView = inflater.inflate(R.layout.dy_grid_list, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.ItemImage);
            holder.nickname = (TextView) convertView.findViewById(R.id.ItemText_nickName);
            convertView.setTag(holder);
        } else {
            holder = (GridViewHolder) convertView.getTag();
        }
        holder.icon.setImageResource(GridItems.icons[position]);
        holder.nickname.setText(SnsAuthFactory.getPlatformName(GridItems.items[position]));
        // Stores the cell's index on the icon, so code holding only the ImageView can find which
        // item it shows.
        holder.icon.setTag(position);
        return convertView;
    }
}
