/*
 * Handles the result of publishing a slogan. On success it shows the server message, takes the
 * post from the request data's tag and publishes it to list 4, then closes the screen.
 */
package com.melleno.lorbeto.android;

import android.content.Context;
import android.widget.Toast;

import com.share.net.RequestData;

import org.json.JSONObject;

import lorbeto.json.util.JsonHelper;
import lorbeto.yamarket.content.model.Post;
import lorbeto.yamarket.api.ApiRequest;
import lorbeto.yamarket.command.ToastResultListener;

class SloganPublishCallback extends ToastResultListener
{
	final DrWriteSloganActivity activity;

	SloganPublishCallback(DrWriteSloganActivity activity, Context context, ApiRequest request)
	{
		super(context, request);
		this.activity = activity;
	}

	@Override
	public void onSuccess(RequestData data, String message, JSONObject json)
	{
		JsonHelper.showToast(this.activity.context, message, Toast.LENGTH_SHORT);
		// The request must carry its Post as the tag; any other tag type throws ClassCastException
		// here.
		Post slogan = (Post)data.getTag();
		this.activity.app.getListManager().publish(4, slogan);
		this.activity.finish();
	}
}
