/*
 * Shows the title and description of one ad, which arrives as a JSON string under the DrModelAd
 * extra. onCreate binds the two text views first because loadAdInfo writes into them right after
 * parsing.
 */
package com.melleno.lorbeto.android;

import android.os.Bundle;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import lorbeto.yamarket.content.model.AdItem;

public class DrAdDesInfoActivity extends DrNavagationActivityBase {

	private TextView descriptionView;
	private TextView titleView;
	private AdItem adModel;
	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.dy_appdetail_des );
	    bindViews();
	    
		loadAdInfo(getIntent().getExtras());
	}

	private void loadAdInfo(Bundle b){
		// Needs non-null extras. A malformed JSON string is only logged, and both views keep their
		// layout text.
		String adModelStr = b.getString("DrModelAd");
		
		try {

			JSONObject adModeJson = new JSONObject(adModelStr);
			adModel = new AdItem();		
			adModel.parse(adModeJson);

			descriptionView.setText(adModel.getDescription());
			titleView.setText(adModel.getTitle());
			// Fake bold draws the title bold without needing a bold typeface.
			titleView.getPaint().setFakeBoldText(true);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	private void bindViews(){
		descriptionView = (TextView) findViewById(R.id.textView_appdetailinfo_des);
		titleView = (TextView) findViewById(R.id.textview_appdetailinfo_title);
	}
	
	@Override
	public void onLeftClick() {
		super.onLeftClick();

	}

}
