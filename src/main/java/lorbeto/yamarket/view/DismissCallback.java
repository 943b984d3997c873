/*
 * Zoom listener for an image preview dialog: a single tap dismisses the dialog, and zoom changes
 * are ignored.
 */
package lorbeto.yamarket.view;

import com.share.view.ZoomListener;

class DismissCallback implements ZoomListener {
    final ImagePreviewDialog dialog;

    DismissCallback(ImagePreviewDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSingleClick() {
        dialog.dismiss();
    }

    @Override
    public void onZoom(float f) {
    }
}
