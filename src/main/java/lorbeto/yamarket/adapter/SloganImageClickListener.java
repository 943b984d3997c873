/*
 * Opens an image preview dialog for the URL captured at bind time, so each tap shows the picture
 * that row was bound with.
 */
package lorbeto.yamarket.adapter;

import android.view.View;

import lorbeto.yamarket.view.ImagePreviewDialog;

class SloganImageClickListener implements View.OnClickListener {
	final PostView owner;
	private final String url;

	SloganImageClickListener(PostView postView, String url) {
		this.owner = postView;
		this.url = url;
	}

	@Override
	public void onClick(View v) {
		new ImagePreviewDialog(owner.context,this.url).show();
	}
}
