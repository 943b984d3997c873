/*
 * Copies the checkbox state into the item's checked flag on each click, so isChecked and later
 * rebinds see the user's choice.
 */
package lorbeto.yamarket.adapter;

import android.view.View;

class SnsCheckChangeListener implements View.OnClickListener {

	final SnsSelectItem parent;

	SnsCheckChangeListener(SnsSelectItem parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		this.parent.checked = this.parent.checkBox.isChecked();
		System.out.println(this.parent.checked);
	}
}
