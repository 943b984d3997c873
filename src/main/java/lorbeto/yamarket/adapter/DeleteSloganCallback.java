/*
 * Handles a post delete reply: the wait dialog always closes, a success removes the row, updates
 * the list and publishes the slogan to the list manager, and the server message is toasted either
 * way.
 */
package lorbeto.yamarket.adapter;

import android.widget.Toast;

import com.melleno.lorbeto.android.YAThisApp;
import com.share.net.RequestData;

import lorbeto.yamarket.content.callback.ResponseCallback;
import lorbeto.yamarket.api.SloganRequest;

class DeleteSloganCallback implements ResponseCallback {
	private final SloganRequest deleteTask;
	final PostView owner;

	DeleteSloganCallback(PostView postView, SloganRequest task) {
		this.owner = postView;
		deleteTask = task;
	}

	@Override
	public void onResponse(RequestData request, int errorCode, String msg,Object result) {
		deleteTask.dismissWaitDialog();
		if (errorCode == 0) {
			owner.getAdapter().removeItem(owner);
			owner.getAdapter().notifyDataSetChanged();
			((YAThisApp)owner.context.getApplicationContext()).getListManager().publish(2,owner.slogan);
		}
		Toast.makeText(owner.context, msg, Toast.LENGTH_SHORT).show();
	}
}
