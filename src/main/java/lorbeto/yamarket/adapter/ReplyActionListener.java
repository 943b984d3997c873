/*
 * Opens the detail screen of the slogan's post on click, but only when UiUtils.checkLoggedIn
 * returns true for the item's context.
 */
package lorbeto.yamarket.adapter;

import android.view.View;

import com.melleno.ui.Navigator;
import com.melleno.ui.UiUtils;

class ReplyActionListener implements View.OnClickListener {
	 
	final SloganReplyItem item;
	  
	ReplyActionListener(SloganReplyItem item) {
		this.item = item;  
	}

	public void onClick(View v) {
		if (UiUtils.checkLoggedIn(item.context))
			Navigator.openSloganDetail(item.context, item.slogan.getPost());
	}
}
