/*
 * Static helpers that start each screen from a given context. Each builds an Intent for one
 * activity, adds extras, and starts it. The extras can be an id, a model serialised to a JSON
 * string, or navigation bar settings from NavBarArgs.putNavBarArgs. Some helpers first record an
 * analytics event through AnalyticsUtil. None of them checks its arguments, so every model passed
 * in must be non-null for its id or JSON to be read.
 */
package com.melleno.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import lorbeto.yamarket.content.model.JsonEntity;
import com.app.stats.AnalyticsUtil;
import com.melleno.lorbeto.android.DrAdOfSloganActivity;
import com.melleno.lorbeto.android.DrBeginnerGuideActivity;
import com.melleno.lorbeto.android.DrIncomeTalentActivity;
import com.melleno.lorbeto.android.DrLoginActivity;
import com.melleno.lorbeto.android.DrSloganDetailActivity;
import com.melleno.lorbeto.android.DrSloganPublishActivity;
import com.melleno.lorbeto.android.DrUserSNSListActivity;
import com.melleno.lorbeto.android.DrViewUserInfoActivity;
import com.melleno.lorbeto.android.DrWriteMessageActivity;
import com.melleno.lorbeto.android.DyFeedbackActivity;
import com.melleno.lorbeto.android.DySysSettingActivity;
import com.melleno.lorbeto.android.R;

import lorbeto.navbar.NavBarArgs;
import lorbeto.yamarket.content.model.AdItem;
import lorbeto.yamarket.content.model.MessageSummary;
import lorbeto.yamarket.content.model.Post;
import lorbeto.yamarket.content.model.User;

public class Navigator {
	/**
	 * Records the Feedback event first, and starts the navbar bundle from null. It is the only
	 * call here that passes true as the fifth argument together with a label string after it.
	 */
	public static void openFeedback(Context context) {
		AnalyticsUtil.onEvent(context, "Feedback");
		Intent intent = new Intent(context, DyFeedbackActivity.class);
		
		Bundle navbarArgs = NavBarArgs.putNavBarArgs(null, context.getString(R.string.more_feedback), true, context.getString(R.string.dy_goback), true, context.getString(R.string.dr_title_Post));
		intent.putExtras(navbarArgs);
		context.startActivity(intent);
	}
	
	/**
	 * Records UserInfoClick and sends only the entity's id under userId, not its JSON.
	 */
	public static void openUserInfo(Context context, JsonEntity data) {
		AnalyticsUtil.onEvent(context, "UserInfoClick");
		Intent intent = new Intent();
		intent.setClass(context, DrViewUserInfoActivity.class);
        Bundle userId = new Bundle();
        userId.putInt("userId", data.getId());
        intent.putExtras(userId);
        context.startActivity(intent);
	}
	
	/**
	 * The user's JSON travels in the same bundle given to putNavBarArgs, and the bundle that call
	 * returns is what gets attached to the intent.
	 */
	public static void openBoundSns(Context context, User user) {
		Intent snsList = new Intent();
		Bundle args = new Bundle();
		args.putString("user", user.toJson().toString());
		snsList.putExtras(NavBarArgs.putNavBarArgs(args, context.getString(R.string.bindedSns),
				true, context.getString(R.string.dy_goback), false, null));
		snsList.setClass(context, DrUserSNSListActivity.class);
		context.startActivity(snsList);
	}
	
	/**
	 * The ad is sent as JSON under the key DrModelAd, alongside the detail title and back-button
	 * settings.
	 */
	public static void openAdDetail(Context context, AdItem data) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("DrModelAd", data.toJson().toString());
		intent.putExtras(NavBarArgs.putNavBarArgs(bundle, context.getString(R.string.dr_title_Ad_Detail),
				true, context.getString(R.string.dy_goback), false, null));
		intent.setClass(context, DrAdOfSloganActivity.class);
		context.startActivity(intent);
	}
	
	/**
	 * The id comes from the message's user, so getMessageUser must return non-null; no navigation
	 * bar settings are added.
	 */
	public static void openWriteMessage(Context context, MessageSummary message) {
		Intent intent = new Intent(context, DrWriteMessageActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("userId",
				message.getMessageUser().getId());
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
	
	/**
	 * The post is sent as JSON under the key slogan, with the detail title and back-button
	 * settings.
	 */
	public static void openSloganDetail(Context context, Post data) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("slogan", data.toJson().toString());
		intent.putExtras(NavBarArgs.putNavBarArgs(bundle, context.getString(R.string.dr_title_slogan_Detail),
				true, context.getString(R.string.dy_goback), false, null));

		intent.setClass(context, DrSloganDetailActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Starts the guide with no extras.
	 */
	public static void openBeginnerGuide(Context context) {
		Intent intent = new Intent(context, DrBeginnerGuideActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Sends only the post's id, under sloganId, with no navigation bar settings.
	 */
	public static void openSloganPublish(Context context, Post data) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(context, DrSloganPublishActivity.class);
        bundle.putInt("sloganId", data.getId());
        intent.putExtras(bundle);
        intent.setClass(context, DrSloganPublishActivity.class);
        context.startActivity(intent);
	}

	/**
	 * Records the SYSSetting event before starting the settings screen with its title and
	 * back-button settings.
	 */
	public static void openSettings(Context context) {
		AnalyticsUtil.onEvent(context, "SYSSetting");
        Bundle navbarArgs = NavBarArgs.putNavBarArgs(null,
                context.getString(R.string.more_setting), true, context.getString(R.string.dy_goback), false, null);
        Intent intent = new Intent(context, DySysSettingActivity.class);
        intent.putExtras(navbarArgs);
		context.startActivity(intent);
	}

	/**
	 * Both login click listeners end here; the login screen gets no extras.
	 */
	public static void openLogin(Context context) {
        Intent intent = new Intent(context, DrLoginActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Adds only navigation bar settings and records no event.
	 */
	public static void openIncomeTalent(Context context) {
        Intent intent = new Intent(context, DrIncomeTalentActivity.class);
        Bundle navbarArgs = NavBarArgs.putNavBarArgs(null, context.getString(R.string.more_talent_title), true, context.getString(R.string.dy_goback), false, null);
        intent.putExtras(navbarArgs);
        
		context.startActivity(intent);
	}

}
