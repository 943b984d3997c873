/*
 * Shows one ad banner as a gallery cell. getView reuses the given row or inflates a new one, then
 * looks up the photo ImageView. It then asks an ImageViewCallback to display the banner image,
 * keyed by the banner's id and image URL. A click on the item opens the banner through
 * AdBanner.open. getView always calls bindViews, so photoView always points at the view bound most
 * recently.
 */
package lorbeto.yamarket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.melleno.lorbeto.android.R;
import com.melleno.lorbeto.android.YAThisApp;
import com.share.android.image.ImageViewCallback;

import lorbeto.yamarket.content.model.AdBanner;

public class AdImageItem extends BaseItem {
    private AdBanner info;
    private ImageView photoView;
    private ImageViewCallback imageDisplayer;

    public AdImageItem(Context ctx, AdBanner banner) {
        super(ctx);
        this.info = banner;
        // One displayer per item, built from a drawable resource and a number passed as given, and
        // reused by every loadImage call.
        this.imageDisplayer = new ImageViewCallback(R.drawable.img_replace_adspace, 600);
    }

    @Override
    public View getView(View convertView) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.itme_gallery, null);
        }

        bindViews(view);
        bindListeners();
        loadImage();
        return view;
    }

    private void bindViews(View view) {
        YAThisApp application = (YAThisApp) context.getApplicationContext();
        photoView = (ImageView) view.findViewById(R.id.photo);
        int w = (int) (application.getAppConfig().getWidth() / 2.2);
    }

    private void bindListeners() {

    }

    /**
     * Skipped when info is null, so a recycled view keeps the image it already showed.
     */
    private void loadImage() {
        if (info != null) {
            imageDisplayer.display(photoView, info.getId(), info.getBannerImage().getUrl());
        }
    }

    @Override
    public lorbeto.yamarket.content.model.BaseItem getItem() {
        return info;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        info.open(context);
    }
}
