package lorbeto.yamarket.adapter;

import android.content.DialogInterface;

class DeleteDialogListener implements DialogInterface.OnClickListener {
	final PostTypeBView owner;

	DeleteDialogListener(PostTypeBView postTypeBView) {
		this.owner = postTypeBView;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			owner.deleteSlogan();
		}
	}

}
