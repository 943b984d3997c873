/*
 * Dialog handler for a published post: the first option (index 0) deletes the slogan, and any
 * other choice does nothing.
 */
package lorbeto.yamarket.adapter;

import android.content.DialogInterface;

class DeleteDialogListener implements DialogInterface.OnClickListener {
	final PublishedPostView owner;

	DeleteDialogListener(PublishedPostView publishedPostView) {
		this.owner = publishedPostView;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			owner.deleteSlogan();
		}
	}

}
