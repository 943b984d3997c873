/*
 * Lets the user pick one image from a grid of URLs passed as a JSON array in the "adImageAsset"
 * extra. onCreate sets the layout, finds the views, builds the nav bar with SelectImageCallback,
 * and posts message 0 through SelectImageHandler after 200 ms. loadImages turns each URL into a
 * grid item that reports a pick to onValue. A pick closes the activity with RESULT_OK and the URL
 * under "sloganImg"; the back key closes it with RESULT_CANCELED.
 */
package com.melleno.lorbeto.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import lorbeto.json.util.JsonHelper;
import lorbeto.navbar.NavBar;
import lorbeto.navbar.NavBarArgs;
import lorbeto.yamarket.content.callback.ValueCallback;
import lorbeto.yamarket.adapter.ImageGridItem;
import lorbeto.yamarket.content.model.ImageItem;
import lorbeto.yamarket.view.ItemListAdapter;

public class DrSelectImageActivity extends YABaseActivity implements ValueCallback {
	
	private GridView gridView;
	private View parentView;

	private void initViews() {
		parentView = findViewById(R.id.parentView);
		// The grid is looked up inside parentView, so initViews must run before the nav bar or the
		// images use these fields.
		gridView = (GridView)parentView.findViewById(R.id.gridView);
	}
	
	private void initTitleBar() {
		Bundle navBarArgs = NavBarArgs.putNavBarArgs(null, context.getString(R.string.product_image), true, 
				context.getString(R.string.dy_goback), false, context.getString(R.string.fresh));
		NavBar navBar = new NavBar(navBarArgs, parentView);
		navBar.setListener(new SelectImageCallback(this));
	}
	/**
	 * If the extra does not parse, urls is null and the grid keeps no adapter. Each view is cast
	 * to ImageGridItem so that this activity can be set as its listener.
	 */
	final void loadImages() {
		JSONArray urls = parseImageAssets();
		if ( urls != null ) {
			int length = urls.length();
			ArrayList imageItems = new ArrayList();
			for ( int i = 0; i < length; i ++ ) {
				String url = JsonHelper.optStringAt(urls, i);
				ImageItem imageItem = new ImageItem(url);
				ImageGridItem imageGridItem = (ImageGridItem)imageItem.createView(context);
				imageGridItem.setListener(this);
				imageItems.add( imageGridItem );
			}
			ItemListAdapter adapter = new ItemListAdapter( context, imageItems );
	        gridView.setAdapter(adapter);
		}
    }
	
	/**
	 * Returns null when the extra is not a valid JSON array; the exception is only printed.
	 */
	private JSONArray parseImageAssets() {
		Bundle data = getIntent().getExtras();
		String dataJson = data.getString("adImageAsset");
		JSONArray urls = null;
		try {
			urls = new JSONArray( dataJson );
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return urls;
	}
	
	@Override
	public void onValue(int action, Object value) {
        // A null value is ignored and the activity stays open; any other value must be a String
        // for the cast.
        if (value != null) {
        	Intent intent = new Intent();
        	Bundle bundle = new Bundle();
        	bundle.putString("sloganImg", (String)value);
        	intent.putExtras(bundle);
        	setResult(RESULT_OK, intent);
        	finish();
        }
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.dr_activity_selectimage);
		// Must be set before initTitleBar, which reads its strings through context.
		context = this;
		
		initViews();
		initTitleBar();
		// Message 0, delivered after a 200 ms delay.
		new SelectImageHandler( this ).sendEmptyMessageDelayed(0, 200);
	}
	
	    @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            boolean consumed = false;

            // Back is consumed and finishes with RESULT_CANCELED; every other key gets the default
            // handling.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                setResult(RESULT_CANCELED);
                finish();
                consumed = true;
            } else {
                consumed = super.onKeyDown(keyCode, event);
            }
        return consumed;
    }
}
