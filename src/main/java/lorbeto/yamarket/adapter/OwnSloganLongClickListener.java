/*
 * Long-press handler that shows the manage dialog only when the post's user id equals the app's
 * user id, and consumes the press in that case.
 */
package lorbeto.yamarket.adapter;

import android.view.View;

class OwnSloganLongClickListener implements View.OnLongClickListener {
	final OwnPostView owner;

	OwnSloganLongClickListener(OwnPostView ownPostView) {
		this.owner = ownPostView;
	}

	@Override
	public boolean onLongClick(View v) {
		if (owner.slogan.getUserId() == owner.app.getUserId()) {
			owner.showManageDialog();
			return true;
		}
		return false;
	}
}
