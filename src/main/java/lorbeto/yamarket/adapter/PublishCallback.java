package lorbeto.yamarket.adapter;

import android.widget.Toast;

import com.melleno.lorbeto.android.YAThisApp;
import com.share.net.RequestData;

import lorbeto.yamarket.content.callback.ResponseCallback;
import lorbeto.yamarket.api.SloganRequest;

class PublishCallback implements ResponseCallback {
	private final SloganRequest publishTask;
	final PostView owner;

	PublishCallback(PostView postView, SloganRequest task) {
		this.owner = postView;
		publishTask = task;
	}

	@Override
	public void onResponse(RequestData request, int errorCode, String msg,Object result) {
		publishTask.dismissWaitDialog();
		if (errorCode == 0) {
			owner.getListener().removeItem(owner);
			owner.getListener().notifyDataSetChanged();
			((YAThisApp)owner.context.getApplicationContext()).getListManager().publish(2,owner.slogan);
		}
		Toast.makeText(owner.context, msg, Toast.LENGTH_SHORT).show();
	}
}
