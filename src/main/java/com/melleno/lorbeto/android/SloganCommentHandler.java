/*
 * Handles the reply to a comment submitted on the slogan detail screen. The returned JSON becomes
 * a Comment whose view is appended to the presenter's list, and the list is then redrawn. The wait
 * dialog is closed through the request that was passed in.
 */
package com.melleno.lorbeto.android;

import android.content.Context;
import android.widget.Toast;

import org.json.JSONObject;

import com.share.net.RequestData;
import lorbeto.json.util.JsonHelper;
import lorbeto.yamarket.command.ToastResultListener;
import lorbeto.yamarket.api.SloganRequest;
import lorbeto.yamarket.content.model.Comment;

class SloganCommentHandler extends ToastResultListener {
	final DrSloganDetailActivity activity;
	private final SloganRequest request;

	SloganCommentHandler(DrSloganDetailActivity activity, Context context, SloganRequest request) {
		super(context);
		this.activity = activity;
		this.request = request;
	}

	@Override
	public void dismissWaitDialog() {
		request.dismissWaitDialog();
	}

	@Override
	public void onSuccess(RequestData requestData, String command, JSONObject response) {
		// The input box is cleared before the null check, so the typed text is gone even when the
		// reply is empty and only the toast appears.
		activity.commentEdit.setText("");
		if (response != null) {
			Comment comment = new Comment();
			comment.fromJson(response);
			activity.presenter.appendItem(comment.createView(activity.context));
			activity.presenter.refreshList();
		} else
			JsonHelper.showToast(activity.context, "提交评论信息后返回为空", Toast.LENGTH_SHORT);
	}
}
