/*
 * Runs when the positive button of the unbind confirmation is pressed. It creates a UserRequest
 * and wraps it in a SnsUnbindCallback, so the callback can dismiss that request's wait dialog. It
 * then sends the unbind for the item's account.
 */
package lorbeto.yamarket.adapter;

import android.content.DialogInterface;

import lorbeto.yamarket.api.UserRequest;

class SnsUnbindConfirmListener implements DialogInterface.OnClickListener {

	final SnsAccountItem parent;

	SnsUnbindConfirmListener(SnsAccountItem parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		UserRequest unbinder = new UserRequest(parent.context);
		SnsUnbindCallback callback = new SnsUnbindCallback(this, this.parent.context, 
				unbinder);
		unbinder.unbindAccount(callback, this.parent.account);
	}

}
