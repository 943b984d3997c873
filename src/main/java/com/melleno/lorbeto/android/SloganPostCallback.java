/*
 * Handles the result of posting a new slogan. An error with code 10101 and a JSON body becomes a
 * dialog that shows the existing post's author and text and lets the user publish anyway; every
 * other error goes to the superclass toast. On success, the returned slogan is parsed, handed to
 * the list manager under list 1 and announced with a toast, and then the writing screen is closed.
 */
package com.melleno.lorbeto.android;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

import com.share.net.RequestData;

import org.json.JSONObject;

import lorbeto.json.util.JsonHelper;
import lorbeto.yamarket.content.model.Post;
import lorbeto.yamarket.api.ApiRequest;
import lorbeto.yamarket.command.ToastResultListener;

class SloganPostCallback extends ToastResultListener
{
	final DrWriteSloganActivity activity;

	SloganPostCallback(DrWriteSloganActivity activity, Context context, ApiRequest request)
	{
		super(context, request);
		this.activity = activity;
	}

	@Override
	public void showErrorToast(RequestData data, int errorId, String message, JSONObject json)
	{
		// 10101: the same content already exists; offer to publish it anyway
		if ((errorId == 10101) && (json != null))
		{
			// A 10101 response without a "slogan" object shows nothing; other codes get the
			// superclass's toast below.
			JSONObject slogan = JsonHelper.optObject(json, "slogan");
			if (slogan != null)
			{
				Post newSlogan = new Post();
				newSlogan.fromJson(slogan);
				// The current user is attached through copyFromUser before the nickname is read for
				// the message.
				newSlogan.copyFromUser(this.activity.app.getUserManager().getUser());
				if (errorId == 10101)
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(this.activity.context);
					builder.setTitle(R.string.tip_content_exist);
					builder.setMessage(new StringBuilder(String.valueOf(newSlogan.getNickName())).append(":").append(newSlogan.getContent()).toString());
					// The positive button resubmits this post through the activity, with the delay
					// time only when delay is checked; cancel just closes the dialog.
					builder.setPositiveButton(R.string.publish, new DuplicateSloganDialogListener(this, newSlogan));
					builder.setNegativeButton(R.string.ya_cancel, null);
					builder.show();
				}
			}
		}
		else super.showErrorToast(data, errorId, message, json);
	}

	@Override
	public void onSuccess(RequestData data, String message, JSONObject json)
	{
		// Without a slogan object, nothing happens on success: no toast is shown and the screen
		// stays open.
		JSONObject slogan = JsonHelper.optObject(json, "slogan");
		if (slogan != null)
		{
			Post newSlogan = new Post();
			newSlogan.fromJson(slogan);
			this.activity.app.getListManager().publish(1, newSlogan);
			Toast.makeText(this.activity.context, message, Toast.LENGTH_SHORT).show();
			this.activity.finish();
		}
	}
}
