/*
 * Shows one image full-screen in a black theme with no title bar. The layout's photo view is a
 * TaMoveImage, whose listener is given a DismissCallback holding this dialog, and
 * ImageViewCallback loads the image at url into that view.
 */
package lorbeto.yamarket.view;

import android.app.Dialog;
import android.content.Context;

import com.melleno.lorbeto.android.R;
import com.share.android.image.ImageViewCallback;
import com.share.view.TaMoveImage;

/**
 * Full-screen preview of one image from its URL. The image can be zoomed; a single tap closes the
 * dialog.
 */
public class ImagePreviewDialog extends Dialog {

    public ImagePreviewDialog(Context context, String url) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // The photo view only exists after setContentView, so findViewById must come after this
        // line.
        setContentView(R.layout.dr_listitem_ad_image);
        TaMoveImage image = (TaMoveImage) findViewById(R.id.photo);
        // DismissCallback is given the dialog so that it can close it.
        image.setListener(new DismissCallback(this));
        // The placeholder drawable and the other arguments go to ImageViewCallback, which puts the
        // image for url into the photo view.
        new ImageViewCallback(R.drawable.img_replace_adpreview, 1000).display(image, 0, url);
    }
}
