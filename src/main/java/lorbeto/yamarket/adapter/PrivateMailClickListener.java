/*
 * Row click handler that hides the unread marker in the owner's current holder, then opens the
 * write-message screen for the conversation via Navigator.
 */
package lorbeto.yamarket.adapter;

import android.view.View;

import com.melleno.ui.Navigator;

class PrivateMailClickListener implements View.OnClickListener {
    final PrivateMailContactItem owner;

    PrivateMailClickListener(PrivateMailContactItem privateMailContactItem) {
        owner = privateMailContactItem;
    }

    @Override
    public void onClick(View v) {
        owner.holder.unreadView.setVisibility(View.GONE);
        Navigator.openWriteMessage(owner.context, owner.info);
    }
}
