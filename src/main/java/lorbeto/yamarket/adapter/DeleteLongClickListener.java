/*
 * Long-press handler that offers deletion only when the slogan's user id equals the app's user id.
 * Returning false lets the press go on to normal handling.
 */
package lorbeto.yamarket.adapter;

import android.view.View;

class DeleteLongClickListener implements View.OnLongClickListener {
	final PublishedPostView owner;

	DeleteLongClickListener(PublishedPostView  publishedPostView) {
		this.owner = publishedPostView;
	}

	@Override
	public boolean onLongClick(View v) {
		if (owner.slogan.getUserId() == owner.app.getUserId()) {
			owner.showDeleteDialog();
			return true;
		}
		return false;
	}
}
