package lorbeto.yamarket.adapter;

import android.view.View;

import lorbeto.yamarket.view.ImagePreviewDialog;

/**
 * Shows a preview of replyImageUrl as it is at click time, not at construction.
 */
class ImagePreviewListener implements View.OnClickListener {
	
	final SloganReplyItem item;
	ImagePreviewListener(SloganReplyItem item) {
		this.item = item;
	}
	 
	public void onClick(View v) {
		new ImagePreviewDialog(item.context, item.replyImageUrl).show();
	}
}
