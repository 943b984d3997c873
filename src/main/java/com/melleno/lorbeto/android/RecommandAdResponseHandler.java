/*
 * Handles a successful recommended-ad request. It marks the activity as loaded and hands the
 * response's adSpaceList array to the activity to render. If the array is missing, a data-parse
 * error toast appears.
 */
package com.melleno.lorbeto.android;

import android.content.Context;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

import com.share.net.RequestData;
import lorbeto.json.util.JsonHelper;
import lorbeto.yamarket.command.ToastResultListener;

class RecommandAdResponseHandler extends ToastResultListener {
	final DrRecommandAdActivity activity;

	RecommandAdResponseHandler(DrRecommandAdActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(final RequestData requestData, String command, JSONObject response) {
		// This is set before the null check, so a null response still counts as loaded; in that
		// case nothing is rendered and no toast is shown.
		activity.isLoaded = true;
		if (response != null) {
			JSONArray jsonArray = JsonHelper.optArray(response, "adSpaceList");

			if (jsonArray != null) {
				System.out.println("requestAdcolumn==" + jsonArray.toString());
				activity.renderAds(jsonArray);
			} else
				JsonHelper.showToast(activity.context, activity.context.getString(R.string.dr_tip_dataparse_error),
						Toast.LENGTH_SHORT);
		}
	}
}
