/*
 * Shows a list of push notices through a PushNoticeLoader bound to the activity's root group, with
 * a fixed nav bar title. onCreate sets the layout, then initViews builds the loader and makes the
 * first loadData call. Each loadData call sends the latest stored type-2 notice's currentTime and
 * type as the request payload, then saves any type-2 notice carried in the launch intent. refresh
 * asks the loader to redraw its list.
 */
package com.melleno.lorbeto.android;

import android.os.Bundle;
import android.view.View;

import com.melleno.lorbeto.android.list.loader.BaseListLoader;
import com.melleno.lorbeto.android.list.loader.PushNoticeLoader;

import org.json.JSONException;
import org.json.JSONObject;

import lorbeto.navbar.NavBarArgs;
import lorbeto.yamarket.content.PushNotifier;
import lorbeto.yamarket.content.callback.Refreshable;
import lorbeto.yamarket.content.callback.ResponseCallback;
import lorbeto.yamarket.content.callback.Tagged;
import lorbeto.yamarket.content.model.PushNotice;
import lorbeto.yamarket.content.model.NotificationList;

public class DrPushNoticeListActivity extends YABaseActivity implements Tagged, Refreshable {
	private View activityView;
	private BaseListLoader presenter;
	
	private void initViews( ) {
		activityView = findViewById(R.id.group_activity);
		// The loader is built before loadData runs, because loadData calls presenter.load straight
		// away.
		presenter = new PushNoticeLoader( this, activityView, null);
		NavBarArgs.setTitle(activityView, "通知");
		loadData( null, false );
	}
	
	private void showPushNotice() {
		Bundle extras = getIntent().getExtras();
		// Only a type-2 notice in the intent extras is handled, read as a JSON string under
		// "newNotification"; on a parse error the trace is printed and nothing is saved.
		if (PushNotifier.hasNoticeOfType(extras, 2)) {
			String json = extras.getString("newNotification");
			try {
				JSONObject data = new JSONObject(json);
				PushNotice notice = new NotificationList().newNotification();
				notice.parseFrom(data);
				app.getService().getPollManager().saveNotice(notice);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public void loadData( ResponseCallback listener, boolean scrollTop ) {
		JSONObject payload = new JSONObject();
		try {
			// The payload is keyed to the stored type-2 notice; if building the JSON fails, the
			// load still runs with whatever fields were already added.
			PushNotice noticeInfo = PushNotifier.loadNotice(context, 2);
			payload.put("currentTime", noticeInfo.currentTime );
			payload.put( "type", noticeInfo.type );
		} catch (JSONException e) {
			e.printStackTrace();
		}
		presenter.load(new ResponseCallback[]{ listener }, payload );
		// Runs after the load has started and on every loadData call, so an intent notice reaches
		// the poll manager each time data is reloaded.
		showPushNotice();
	}

	@Override
	public void refresh() {
		presenter.refreshList();
	};

	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.dr_user_sysnotice );
		initViews();
	}
}
