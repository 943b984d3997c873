/*
 * Handles the result of an account unbind request. Its wait dialog is closed through the
 * UserRequest that sent the request. On success it marks the account unbound and removes it from
 * the current user's SNS accounts by SNS user id. It then has the setting activity reload and
 * redraw its list, which needs the item's settingActivity to be set.
 */
package lorbeto.yamarket.adapter;

import android.content.Context;

import com.share.net.RequestData;
import org.json.JSONObject;
import lorbeto.yamarket.api.UserRequest;
import lorbeto.yamarket.command.ToastResultListener;

class SnsUnbindCallback extends ToastResultListener {

	private final UserRequest unbinder;
	final SnsUnbindConfirmListener parent;

	SnsUnbindCallback(SnsUnbindConfirmListener parent, Context context, UserRequest unbinder) {
		super(context);
		this.parent = parent;
		this.unbinder = unbinder;
	}

	@Override
	public void dismissWaitDialog() {
		this.unbinder.dismissWaitDialog();
	}

	public void onSuccess(RequestData data, String msg, JSONObject jsonObj) {
		this.parent.parent.account.setBound(false);
		this.parent.parent.app.getUserManager()
				.getUser()
				.removeSnsAccount(this.parent.parent.account.getSnsUserId());

		this.parent.parent.settingActivity
		.loadAccountList();
		this.parent.parent.settingActivity
		.refreshList();
	}
}
