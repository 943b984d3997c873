package lorbeto.yamarket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.melleno.lorbeto.android.R;
import com.common.core.data.model.ImageResult;

import lorbeto.json.util.JsonHelper;
import lorbeto.yamarket.content.callback.ImageCallback;
import lorbeto.yamarket.content.callback.ValueCallback;
import lorbeto.yamarket.content.model.ImageItem;

/**
 * Grid cell showing one image. A click passes the image URL to a ValueCallback.
 */
public class ImageGridItem extends BaseItem implements ImageCallback {
    ImageItem info;
    private ImageView imageView;
    ValueCallback valueCallback;

    public ImageGridItem(Context ctx, ImageItem item) {
        super(ctx);
        info = item;
    }

    @Override
    public View getView(View convertView) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_grid_image, null);
        }
        // Looked up on every call because the cell may be recycled from another item.
        bindViews(view);
        bindData();
        return view;
    }

    private void bindViews(View view) {
        imageView = (ImageView) view.findViewById(R.id.photo);
    }

    private void bindData() {
        if (info != null) {
            JsonHelper.setImage(imageView, JsonHelper.loadImage(info.getImage(), context, (byte) 2, this, 0));
            // Tagged with the image URL, so onImage can tell whether the cell still shows this item.
            imageView.setTag(info.getImage().getUrl());
        }
        // The listener is set even when info is null. A click still needs info and valueCallback to be
        // non-null.
        imageView.setOnClickListener(new ImageGridClickListener(this));
    }

    @Override
    public lorbeto.yamarket.content.model.BaseItem getItem() {
        return info;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        JsonHelper.showToast(context, "test", Toast.LENGTH_LONG);
    }

    @Override
    public void onImage(int role, ImageResult res) {
        if (imageView != null && info.getImage().getUrl().equals(imageView.getTag()))
            imageView.setImageBitmap(res.getBitmap());
    }

    /**
     * Must be set before the cell can be clicked, because the click handler reads valueCallback
     * directly.
     */
    public void setListener(ValueCallback listener) {
        valueCallback = listener;
    }
}
