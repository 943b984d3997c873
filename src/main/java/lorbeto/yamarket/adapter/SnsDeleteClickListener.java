/*
 * Forwards a click on an account row's button to SnsAccountItem.onDeleteClick, which unbinds or
 * binds.
 */
package lorbeto.yamarket.adapter;

import android.view.View;

class SnsDeleteClickListener implements View.OnClickListener {

	final SnsAccountItem parent;
	SnsDeleteClickListener(SnsAccountItem parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		parent.onDeleteClick();
	}
}
