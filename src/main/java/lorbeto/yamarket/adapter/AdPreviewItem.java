/*
 * Shows a zoomable preview image for a NamedItem using the view-holder pattern. A fresh row gets a
 * new AdPreviewHolder stored in its tag, and a recycled row gives its tag back. Either way the
 * holder field is set before bindImage displays the image and attaches the zoom listener.
 * bindImage reads zoomListener at bind time, so a listener set after getView only reaches the
 * image on the next bind.
 */
package lorbeto.yamarket.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.melleno.lorbeto.android.R;
import com.share.android.image.ImageViewCallback;
import com.share.view.TaMoveImage;
import com.share.view.ZoomListener;

import lorbeto.yamarket.content.model.NamedItem;

public class AdPreviewItem extends BaseItem {
    private NamedItem info;
    private ImageViewCallback imageDisplayer;
    private ZoomListener zoomListener;

    public AdPreviewItem(Context context, NamedItem info) {
        super(context);
        this.info = info;
        this.imageDisplayer = new ImageViewCallback(R.drawable.img_replace_adpreview, 1000);
    }

    @Override
    public lorbeto.yamarket.content.model.BaseItem getItem() {
        return info;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {

    }

    @Override
    public View getView(View convertView) {
        View view = null;
        if (convertView == null) {
            // a new view and holder: an earlier view may now show another item or still be shown
            Log.i("test", "convertView is null");
            view = LayoutInflater.from(context).inflate(R.layout.dr_listitem_ad_image, null);
            holder = new AdPreviewHolder();
            holder.rootView = view;

            // holder was just created, so obtainHolder skips its null branch and only fills in
            // imageView.
            holder = obtainHolder(view, holder);

            view.setTag(holder);
        } else {
            view = convertView;
            this.holder = (AdPreviewHolder) view.getTag();
        }
        // The returned view is always the holder's root.
        view = holder.rootView;
        bindImage(holder);
        return view;
    }

    private AdPreviewHolder obtainHolder(View rootView, AdPreviewHolder holder) {
        if (holder == null) {
            holder = new AdPreviewHolder();
            holder.rootView = rootView;
        }
        holder.imageView = (TaMoveImage) rootView.findViewById(R.id.photo);
        return holder;
    }

    AdPreviewHolder holder;

    private void bindImage(AdPreviewHolder holder) {
        // Skipped for a null item, so a recycled row keeps its previous image and listener;
        // zoomListener may also still be null here if setListener was not called.
        if (info != null) {
            imageDisplayer.display(holder.imageView, info.getId(), info.getName());
            holder.imageView.setListener(zoomListener);
        }
    }

    /**
     * Only stores the listener; it is applied to the image view during the next getView.
     */
    public void setListener(ZoomListener listener) {
        this.zoomListener = listener;
    }
}
