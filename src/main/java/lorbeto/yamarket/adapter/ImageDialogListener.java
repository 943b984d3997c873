/*
 * Opens an image preview dialog for the item's replyImageUrl. The URL is read at click time, so
 * the dialog shows whatever the item's latest bind set.
 */
package lorbeto.yamarket.adapter;

import android.view.View;

import lorbeto.yamarket.view.ImagePreviewDialog;

class ImageDialogListener implements View.OnClickListener {
	
	final SloganReplyItem item;
	ImageDialogListener(SloganReplyItem item) {
		this.item = item;
	}

	public void onClick(View v) {
		new ImagePreviewDialog(item.context, item.replyImageUrl).show();
	}
}
