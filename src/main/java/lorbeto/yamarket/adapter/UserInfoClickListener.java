/*
 * Avatar tap handler. It logs an analytics event on every tap, then, only if the user is logged
 * in, opens the user info screen with the author's id as the int extra userId.
 */
package lorbeto.yamarket.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.melleno.lorbeto.android.DrViewUserInfoActivity;
import com.melleno.ui.UiUtils;
import com.app.stats.AnalyticsUtil;

class UserInfoClickListener implements View.OnClickListener {
	final PostView owner;

	UserInfoClickListener(PostView postView) {
		this.owner = postView;
	}

	@Override
	public void onClick(View v) {
		AnalyticsUtil.onEvent(owner.context, "UserInfoClick");
		if (UiUtils.checkLoggedIn(owner.context)) {
			Intent intent = new Intent(owner.context, DrViewUserInfoActivity.class);
			Bundle data = new Bundle();
			data.putInt("userId", owner.slogan.getUserId());
			intent.putExtras(data);
			owner.context.startActivity(intent);
		}
	}
}
