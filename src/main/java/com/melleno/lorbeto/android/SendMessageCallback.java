/*
 * Handles the result of sending a private message. On success it always clears the input field.
 * When the server returns the sent message as JSON, it is parsed into a mail item, and that item's
 * view is appended to the activity's loader before the list is refreshed. Closing the wait dialog
 * closes both the superclass's dialog and the request's.
 */
package com.melleno.lorbeto.android;

import android.content.Context;
import android.widget.Toast;

import com.share.net.RequestData;

import org.json.JSONObject;

import lorbeto.json.util.JsonHelper;
import lorbeto.yamarket.content.model.PrivateMail;
import lorbeto.yamarket.api.ApiRequest;
import lorbeto.yamarket.api.SocialRequest;
import lorbeto.yamarket.command.ToastResultListener;

class SendMessageCallback extends ToastResultListener
{
	final DrWriteMessageActivity activity;
	private final SocialRequest request;

	SendMessageCallback(DrWriteMessageActivity activity,	Context context,
			ApiRequest apiRequest,
			SocialRequest request)
	{
		super(context, apiRequest);
		this.activity = activity;
		this.request = request;
	}

	@Override
	public void dismissWaitDialog()
	{
		super.dismissWaitDialog();
		this.request.dismissWaitDialog();
	}

	@Override
	public void onSuccess(RequestData requestData, String paramString, JSONObject jsonObject)
	{
		this.activity.contentEdit.setText("");
		if (jsonObject != null)
		{
			PrivateMail message = new PrivateMail();
			message.fromJson(jsonObject);
			this.activity.loader.addItem(message.createView(this.activity.context));
			this.activity.loader.refreshList();
		}
		else
		{
			// With no JSON body, nothing is added to the list; only a short toast is shown.
			JsonHelper.showToast(this.activity.context, "私信内容为空", Toast.LENGTH_SHORT);
		}
	}
}
