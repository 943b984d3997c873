/*
 * Row tap handler that opens the slogan detail screen, but only when UiUtils.checkLoggedIn returns
 * true.
 */
package lorbeto.yamarket.adapter;

import android.view.View;

import com.melleno.ui.Navigator;
import com.melleno.ui.UiUtils;

class ItemClickListener implements View.OnClickListener {
	final PostView owner;

	ItemClickListener(PostView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (UiUtils.checkLoggedIn(owner.context)) {
			Navigator.openSloganDetail(owner.context, owner.slogan);
		}
	}
}
