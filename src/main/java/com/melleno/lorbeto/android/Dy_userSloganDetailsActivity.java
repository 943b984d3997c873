/*
 * Shows the slogan list of one user who is passed in as JSON. loadData creates the list loader
 * over the activity's group view, parses the intent extra into user and shows its slogan count.
 * requestSlogans then asks the loader for type-2 slogans for that user's id, starting from the
 * first page.
 */
package com.melleno.lorbeto.android;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.common.core.data.model.ImageResult;
import com.melleno.lorbeto.android.list.loader.BaseListLoader;
import com.melleno.lorbeto.android.list.loader.UserSloganLoader;
import org.json.JSONException;
import org.json.JSONObject;
import lorbeto.yamarket.content.callback.ImageCallback;
import lorbeto.yamarket.content.callback.ItemCallback;
import lorbeto.yamarket.content.callback.Refreshable;
import lorbeto.yamarket.content.callback.ResponseCallback;
import lorbeto.yamarket.content.callback.Tagged;
import lorbeto.yamarket.content.model.Post;
import lorbeto.yamarket.content.model.User;

/**
 * 用户广告语列表
 */
public class Dy_userSloganDetailsActivity extends DrNavagationActivityBase
		implements Tagged, ItemCallback, ImageCallback, Refreshable {
	private BaseListLoader listLoader;
	private TextView shareCountView;
	User user;

	private void bindViews() {
		shareCountView=(TextView)findViewById(R.id.textview_mymoney);
	}
	
	private void loadData(){
		listLoader = new UserSloganLoader(this, findViewById(R.id.group_activity),
				this);

		Bundle bundle=this.getIntent().getExtras();
		// The caller must put the user's JSON under this key; if parsing fails, ob stays null and
		// is still passed to parseJson.
		String useraString=bundle.getString("userforstring");
		JSONObject ob = null;
		try {
			ob = new JSONObject(useraString);
			Log.i("////////////////////////", ob.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		user = new User();
		user.parseJson(ob);
		
		shareCountView.setText("共查到"+user.getSloganNumber()+"条广告语");
	}
	
	@Override
	public void onImage(int index, ImageResult result) {
	}

	@Override
	public void onItem(int type, Post slogan) {

	}

	public void requestSlogans(ResponseCallback responseHandler, boolean loading) {
		JSONObject json = new JSONObject();
		try {
			json.put("sloganType", 2);
			json.put("userId",user.getId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The page is reset before loading so each request starts from the first page; the
		// callback is wrapped in a one-element array even when it is null.
		listLoader.resetPage();
		listLoader.load(new ResponseCallback[] { responseHandler }, json);
}
	@Override
	public void refresh() {
		listLoader.refreshList();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dr_addetail_userslogan);
		bindViews();
		loadData();
		// Runs after loadData because the request reads user's id and uses listLoader.
		requestSlogans(null, false);
	}
}
