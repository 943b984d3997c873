/*
 * Manage-dialog handler for the user's own post: option 0 deletes the slogan, and any other option
 * opens the publish screen with that slogan.
 */
package lorbeto.yamarket.adapter;

import android.content.DialogInterface;

import com.melleno.ui.Navigator;

class OwnSloganDialogListener implements DialogInterface.OnClickListener {
	final OwnPostView owner;

	OwnSloganDialogListener(OwnPostView ownPostView) {
		this.owner = ownPostView;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			owner.deleteSlogan();
		} else {
			Navigator.openSloganPublish(owner.context, owner.slogan);
		}

	}

}
