/*
 * Lists the forward records of one slogan through a PublishRecordLoader bound to the root group.
 * onCreate reads the slogan id from the extras, builds the loader and sets the title, then loads
 * with the id as the payload. refresh redraws the loader's list.
 */
package com.melleno.lorbeto.android;

import android.os.Bundle;
import android.view.View;

import com.melleno.lorbeto.android.list.loader.BaseListLoader;
import com.melleno.lorbeto.android.list.loader.PublishRecordLoader;
import com.common.core.data.model.ImageResult;

import org.json.JSONException;
import org.json.JSONObject;

import lorbeto.navbar.NavBarArgs;
import lorbeto.yamarket.content.callback.ImageCallback;
import lorbeto.yamarket.content.callback.Refreshable;
import lorbeto.yamarket.content.callback.ResponseCallback;
import lorbeto.yamarket.content.callback.Tagged;

public class DrSloganPublishActivity extends YABaseActivity implements Tagged, ImageCallback, Refreshable {

	private BaseListLoader presenter;
	private View activityView;
	/**
	 * Stays -1 when the intent has no extras; a bundle without the key gives 0 instead.
	 */
	int sloganId = -1;

	private void initViews() {
		activityView = findViewById( R.id.group_activity );
		presenter = new PublishRecordLoader( this, activityView, this );
		NavBarArgs.setTitle( activityView, context.getString(R.string.slogantranspond) );
	}

	private void readSloganId( Bundle bundle ) {
		if ( bundle != null ) {
			sloganId = bundle.getInt("sloganId");
		}
	}

	@Override
	public void onImage( int type, ImageResult imageResult ) {
	};

	public void loadData( ResponseCallback listener, boolean scrollTop ) {
		JSONObject json = new JSONObject();
		try {
			json.put("sloganId", sloganId );
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The load runs even if the JSON put failed, with an empty payload.
		presenter.load( new ResponseCallback[]{ listener }, json );
	}

	@Override
	public void refresh() {
		presenter.refreshList();
	}

	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView(R.layout.dr_activity_slogantranspond);
		// Read before loadData, whose payload carries sloganId.
		readSloganId(getIntent().getExtras());
		initViews( );
		loadData( null, true );
	}
}
