package lorbeto.yamarket.adapter;

import android.content.DialogInterface;

import com.melleno.ui.Navigator;

class OwnSloganDialogListener implements DialogInterface.OnClickListener {
	final PostTypeAView owner;

	OwnSloganDialogListener(PostTypeAView postTypeAView) {
		this.owner = postTypeAView;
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
