/*
 * Click handler on a reply row's user info: it logs an analytics event, then, only for a logged-in
 * user, opens DrViewUserInfoActivity for the user who wrote the post of item.slogan.
 */
package lorbeto.yamarket.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.app.stats.AnalyticsUtil;
import com.melleno.ui.UiUtils;
import com.melleno.lorbeto.android.DrViewUserInfoActivity;

class ReplyUserInfoClickListener implements View.OnClickListener {
	
	final SloganReplyItem item;
	ReplyUserInfoClickListener(SloganReplyItem item) {
		this.item = item;
	}

	/**
	 * The event is tracked before the login check, so it is counted even for users who are not
	 * logged in.
	 */
	public void onClick(View v) {
		AnalyticsUtil.onEvent(item.context, "UserInfoClick");
		// When checkLoggedIn returns false, no screen is started here.
		if (UiUtils.checkLoggedIn(item.context)) {
			Intent intent = new Intent(item.context,
					DrViewUserInfoActivity.class);
			Bundle bundle = new Bundle();
			// The post's user id is passed under the key "userId".
			bundle.putInt("userId", item.slogan.getPost().getUserId());
			intent.putExtras(bundle);
			item.context.startActivity(intent);
		}
	}
}
