/*
 * Income-ranking screen that loads a list through a TalentLoader bound to the group_activity view.
 * loadIncome reads the current user from the user manager and sends that user's id as the userId
 * request parameter. refresh passes through to the loader's refreshList.
 */
package com.melleno.lorbeto.android;

import android.os.Bundle;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import com.melleno.lorbeto.android.list.loader.BaseListLoader;
import com.melleno.lorbeto.android.list.loader.TalentLoader;

import lorbeto.yamarket.content.callback.Refreshable;
import lorbeto.yamarket.content.callback.ResponseCallback;
import lorbeto.yamarket.content.callback.Tagged;
import lorbeto.yamarket.content.model.User;

public class DrIncomeTalentActivity extends DrNavagationActivityBase implements Tagged,Refreshable {
	private BaseListLoader presenter;
	private View groupView;
	User userInfo;
	private void initViews(){
		groupView = findViewById(R.id.group_activity);
		// The presenter must exist before onCreate calls loadIncome.
		presenter = new TalentLoader(this,groupView,this);
	}
	@Override
	public void onLeftClick() {
		super.onLeftClick();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dy_more_incometalent);
		
		initViews();
		loadIncome(null,false);
	}
	
    public void loadIncome(ResponseCallback callback , boolean isRefresh){
    	// Reads the user on every call, so each load uses whoever is logged in at that moment.
    	userInfo=app.getUserManager().getUser();
    	 JSONObject requestParam = new JSONObject();
 		try {
 			requestParam.put("userId", userInfo.getId());
 		} catch (JSONException e) {
 			e.printStackTrace();
 		}
 		// isRefresh is not used here; the callback array holds a single element, which may be
 		// null.
 		presenter.load(new ResponseCallback[] { callback }, requestParam);	
    }
	@Override
	public void refresh() {
		presenter.refreshList();
	}
}
