/*
 * Publish-button handler that calls PostView.openWriteSlogan, only when the user is logged in.
 */
package lorbeto.yamarket.adapter;

import android.view.View;

import com.melleno.ui.UiUtils;

class WriteSloganClickListener implements View.OnClickListener {
	final PostView owner;
	WriteSloganClickListener(PostView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {		
		if (UiUtils.checkLoggedIn(owner.context)) {
			owner.openWriteSlogan();
		}
	}
}
