package lorbeto.yamarket.adapter;

import android.view.View;

class OwnSloganLongClickListener implements View.OnLongClickListener {
	final PostTypeAView owner;

	OwnSloganLongClickListener(PostTypeAView postTypeAView) {
		this.owner = postTypeAView;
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
