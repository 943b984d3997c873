/*
 * Post row for the user's own posts: each getView attaches a long-click listener that leads to
 * showManageDialog, a list dialog offering delete and publish with a cancel button.
 */
package lorbeto.yamarket.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.melleno.lorbeto.android.R;

import lorbeto.yamarket.content.model.Post;

public class OwnPostView extends PostView{

	public OwnPostView(Context context, Post data) {
		super(context, data);
	}


	private void setLongClickListener(View itemView) {
		itemView.setOnLongClickListener(new OwnSloganLongClickListener(this));
	}

	final void showManageDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setNegativeButton(R.string.ya_cancel, null);
		// setItems reports the chosen index, 0 for delete and 1 for publish, to
		// OwnSloganDialogListener.
		String[] items = new String[]{context.getString(R.string.delete),context.getString(R.string.ya_publish)};
		builder.setItems(items, new OwnSloganDialogListener(this));
		builder.setTitle(R.string.manage_slogan);
		builder.show();
	}

	@Override
	public View getView(View convertView) {
		View view = super.getView(convertView);
		// Set on every call, since a recycled convertView may carry another row's listener.
		setLongClickListener(view);
		return view;
	}


	@Override
	public void openWriteSlogan() {
		super.openWriteSlogan();
	}
}
